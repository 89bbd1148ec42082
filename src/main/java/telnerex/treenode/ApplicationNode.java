package telnerex.treenode;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * An agent (iDataAgent) of a client: the parent of its instances or backup sets. Its settings
 * (version, install date, activity control) are the properties the server keeps for it.
 */
public class ApplicationNode extends CommNetTreeNode {

    /**
     * Sends the agent's settings request with the items that name the agent (by default the
     * node's own).
     */
    public class Controller {
        private GUIServer.Items m_itemsToSend;

        public GUIServer.Items getItemsToSend() {
            return m_itemsToSend == null ? ApplicationNode.this.getItemsToSend() : m_itemsToSend;
        }

        public void setItemsToSend(GUIServer.Items items) {
            m_itemsToSend = items;
        }
    }

    /** The headings of the table of the agent's instances. */
    protected final Vector<String> columnNames = new Vector<>();
    private final Controller m_controller = new Controller();

    public ApplicationNode(IContext context, String name, int id) {
        super(context, name, id);
        columnNames.add(StringBank.NAME.getI18n());
    }

    public int getClientID() {
        return ((CommNetTreeNode) getParent()).getId();
    }

    public IdNameItem getClientIdNameItem() {
        return ((CommNetTreeNode) getParent()).getIdNameItem();
    }

    public String getClientComputerName() {
        return getParent().toString();
    }

    public CvEntity getEntity() {
        return getEntity(CvEntity.APPTYPE_ENTITY);
    }

    public Controller getController() {
        return m_controller;
    }

    /**
     * Asks the server for the agent's settings with the controller's items; the replies go to the
     * observer before this returns.
     */
    public void getAppTypeParams(Observer observer) {
        requestProperties(m_controller.getItemsToSend(), observer);
    }

    public String getVersion() {
        return getServerProperties().getOrDefault("version", "");
    }

    public String getInstalledDate() {
        return getServerProperties().getOrDefault("installDate", "");
    }

    /**
     * The activity control of the agent: 1 while backups and restores are enabled.
     */
    public int getCurrentActivityStatus() {
        return Integer.decode(getServerProperties().getOrDefault("activity", "1"));
    }

    /**
     * Takes the settings the server sent (subtype 1008); other replies go to the base class.
     */
    public void update(Observable observable, Object arg) {
        if (((GUIMessageIterator) arg).getSubType() == 1008) {
            extractParams(observable, arg);
            updateProperties();
        } else {
            super.update(observable, arg);
        }
    }

    /**
     * Tells the explorers that the agent's settings or its column headings changed.
     */
    public void updateProperties() {
        notifyAllExplorers(0);
    }

    public String[] getPopupStrings() {
        return new String[]{StringBank.VIEW_1.getI18n() + "->", StringBank.VIEW_BACKUP_HISTORY.getI18n(),
                StringBank.VIEW_RESTORE_HISTORY.getI18n(), StringBank.VIEW_SCHEDULES.getI18n(), "<-",
                StringBank.REFRESH.getI18n(), StringBank.PROPERTIES.getI18n()};
    }
}
