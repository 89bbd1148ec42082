/*
 * Tree node for the MySQL agent of one client. The constructor wraps the client and app type in a
 * CvEntity whose lower levels are empty, held with the client's OS flag. loadFromServer asks the
 * server for the agent's instances with this node as the observer, so the reply arrives in update,
 * which turns each group of items into a MySqlInstanceNode child and, on the END message, tells
 * the explorers to refresh. The popup menu puts an All Tasks submenu holding New MySql Server in
 * front of the base menu; that entry opens the create dialog only if the agent lock is obtained.
 */
package telnerex.ida.mySql;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.frame.BaseFrame;
import telnerex.ida.sybase.SybaseApplicationData;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;
import telnerex.treenode.ApplicationNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * The MySQL agent of a client: its MySQL servers (instances) are its children; All Tasks offers a
 * new one.
 */
public class MySqlApplicationNode extends ApplicationNode {
    private final SybaseApplicationData m_data;

    public MySqlApplicationNode(IContext context, IdNameItem client, IdNameItem appType, boolean unixOS) {
        super(context, appType.getName(), appType.getId());
        // The three empty IdNameItems leave the instance, backup set and subclient levels unset;
        // update fills the instance level per server.
        m_data = new SybaseApplicationData(new CvEntity(context, client, appType, new IdNameItem(), new IdNameItem(),
                new IdNameItem(), null), unixOS);
    }

    /** The agent's entity and its client's OS. */
    public SybaseApplicationData getApplicationData() {
        return m_data;
    }

    public int getClientId() {
        return getClientID();
    }

    public void loadFromServer() {
        // Passing this node makes the reply come back through update below.
        server().getInstance(0, 0, getClientID(), getId(), this);
    }

    /**
     * Takes the servers (subtype 1009): each an INSTANCE_ITEM, its backup set, its properties and
     * an END_ITEM; other replies go to the base class.
     */
    public void update(Observable observable, Object arg) {
        GUIMessageIterator items = (GUIMessageIterator) arg;
        // Only subtype 1009 is handled here; every other reply keeps the base class behaviour.
        if (items.getSubType() != 1009) {
            super.update(observable, arg);
        } else if (items.getType() == GUIMessage.END) {
            // The END message carries no items, only the signal that the list is complete.
            notifyAllExplorers(-1);
        } else {
            try {
                IdNameItem instance = null;
                IdNameItem backupSet = new IdNameItem();
                // Properties gather across items until END_ITEM closes a server, then a fresh map
                // starts the next one.
                Map<String, String> properties = new HashMap<>();
                while (items.next()) {
                    int type = items.getItemType();
                    if (type == 2011) {
                        instance = items.getIdNameItem();
                    } else if (type == 2012) {
                        backupSet = items.getIdNameItem();
                    } else if (type == PROPERTY_ITEM) {
                        String property = items.getUTFString();
                        // The split is at the first '=', so "instanceOptions=3" gives key
                        // "instanceOptions", value "3", and "a=b=c" gives key "a", value "b=c".
                        properties.put(property.substring(0, property.indexOf('=')), property.substring(property.indexOf('=') + 1));
                    } else if (type == UTFOuputStream.END_ITEM) {
                        CvEntity appId = getEntity();
                        appId.setLevel(CvEntity.INSTANCE_ENTITY, instance);
                        // The backup set read in this group is passed on so the instance node can
                        // reach its subclients.
                        addSorted(new MySqlInstanceNode(getContext(), MySqlInstanceData.fromProperties(appId, properties,
                                m_data.getIsUnixOS()), backupSet));
                        properties = new HashMap<>();
                    }
                }
            } catch (IOException e) {
                // An IOException stops reading; servers already added stay in the tree.
                Logger.instance().println(e);
            }
        }
    }

    public String[] getPopupStrings() {
        String[] base = super.getPopupStrings();
        // Three extra slots hold the submenu opener, the new-server entry and the "<-" closer, so
        // a base menu of 5 entries gives 8.
        String[] menu = new String[base.length + 3];
        menu[0] = StringBank.ALL_TASKS.getI18n() + "->";
        menu[1] = MySqlStringBank.New_MySql_Server.getI18n();
        menu[2] = "<-";
        System.arraycopy(base, 0, menu, 3, base.length);
        return menu;
    }

    /** New MySql Server locks the agent while its dialog is open. */
    public void menuAction(String command) {
        if (!command.equals(MySqlStringBank.New_MySql_Server.getI18n())) {
            super.menuAction(command);
        } else if (getLock()) {
            new MySqlCreateInstanceDialog(BaseFrame.instance(), this, true).setVisible(true);
        } else {
            showError(getLockErrorMessage());
        }
    }
}
