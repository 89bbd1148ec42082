package telnerex.treenode;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.databrowse.BrowseWindow;
import telnerex.databrowse.ClientRootNode2;
import telnerex.frame.BaseFrame;
import telnerex.ida.objectserver.Manage3dfsSharesDialog;
import telnerex.net.CvEntity;
import telnerex.sys.ThreadPoolManager;

import javax.swing.JOptionPane;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * A backup set (or an instance that holds subclients the same way); its subclients are its
 * logical children.
 */
public class BackupSetNode extends CommNetTreeNode {
    /** The names of the subclients marked for delete. */
    protected final Vector<String> markForDeleteName = new Vector<>();

    public BackupSetNode(IContext context, String name, int id, CommNetTreeNode parent) {
        super(context, name, id);
        if (parent != null) {
            setParent(parent);
        }
    }

    public CvEntity getEntity() {
        return getEntity(CvEntity.BACKUPSET_ENTITY);
    }

    public int getClientId() {
        return getEntity().getClientId();
    }

    public String getClientName() {
        return getEntity().getClientName();
    }

    public int getAppTypeId() {
        return getEntity().getApplicationId();
    }

    public String getAppTypeName() {
        return getEntity().getAppName();
    }

    public boolean isDefault() {
        return isPropertySet("default");
    }

    public boolean isOnDemand() {
        return isPropertySet("onDemand");
    }

    public boolean hasSubclientPolicy() {
        return isPropertySet("subclientPolicy");
    }

    public boolean hasUserDefinedSubclients() {
        for (CommNetTreeNode child : getAllChildren()) {
            if (child instanceof SubClientNode && !((SubClientNode) child).isDefault()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMarkedForDeleteName(String subclientName) {
        return markForDeleteName.contains(subclientName);
    }

    public void gumRefresh() {
        markForDeleteName.clear();
        super.gumRefresh();
    }

    /**
     * The entries of the All Tasks submenu; a node that stands for an instance (a database
     * instance holding its subclients) can also be configured.
     */
    protected List<String> getAllTasksMenus() {
        List<String> menus = new ArrayList<>(Arrays.asList(StringBank.BACKUP.getI18n(), "",
                StringBank.BROWSE_BACKUP_DATA.getI18n(), StringBank.NEW_SUBCLIENT.getI18n(), Manage3dfsSharesDialog.MENU,
                "", StringBank.DELETE.getI18n()));
        if (getEntity().getInstanceId() == Id && getEntity().getBackupsetId() != Id) {
            menus.add(4, StringBank.CONFIGURE.getI18n());
        }
        return menus;
    }

    public String[] getPopupStrings() {
        List<String> strings = new ArrayList<>();
        strings.add(StringBank.ALL_TASKS.getI18n() + "->");
        strings.addAll(getAllTasksMenus());
        strings.addAll(Arrays.asList("<-", StringBank.VIEW_1.getI18n() + "->", StringBank.VIEW_BACKUP_HISTORY.getI18n(),
                StringBank.VIEW_RESTORE_HISTORY.getI18n(), StringBank.VIEW_SCHEDULES.getI18n(), "<-",
                StringBank.REFRESH.getI18n(), StringBank.PROPERTIES.getI18n()));
        return strings.toArray(new String[0]);
    }

    public void menuAction(String command) {
        if (command.equals(StringBank.NEW_SUBCLIENT.getI18n())) {
            executeNewActionInNewThread();
        } else if (command.equals(StringBank.DELETE.getI18n())) {
            deleteAction();
        } else if (command.equals(StringBank.BROWSE_BACKUP_DATA.getI18n())
                || command.equals(StringBank.BROWSE.getI18n())) {
            browseAction(false, false, true);
        } else if (command.equals(StringBank.RECONFIGURE.getI18n())) {
            reconfigureAction();
        } else if (command.equals(Manage3dfsSharesDialog.MENU)) {
            new Manage3dfsSharesDialog(this).setVisible(true);
        } else {
            super.menuAction(command);
        }
    }

    /**
     * Opens the restore browse of this backup set: of its volumes or its files, for a restore or
     * for a clone, after asking the browse options or at once with the latest data.
     */
    public void browseAction(boolean volumeBrowse, boolean createClone, boolean askOptions) {
        FsBrowseBackupSetNode node = ClientRootNode2.browseNodeOf(this);
        node.setVolumeBrowse(volumeBrowse);
        ClientRootNode2 root = new ClientRootNode2(node);
        root.setCreateClone(createClone);
        if (askOptions) {
            BrowseWindow.open(root);
        } else {
            new BrowseWindow(root).setVisible(true);
        }
    }

    protected void executeNewActionInNewThread() {
        ThreadPoolManager.runJobInSharedInstance(this::newAction);
    }

    /**
     * Asks for a name and creates a subclient of that name under this backup set at the server.
     */
    public void newAction() {
        String subclientName = JOptionPane.showInputDialog(BaseFrame.getInstance(), StringBank.SUBCLIENT_NAME2.getI18n(),
                StringBank.NEW_SUBCLIENT.getI18n(), JOptionPane.QUESTION_MESSAGE);
        if (subclientName == null || subclientName.trim().isEmpty()) {
            return;
        }
        changeEntity(CREATE_SUBCLIENT, subclientName.trim(), this);
    }

    protected void deleteAction() {
        deleteEntity();
    }

    /**
     * Clears the delete mark of the entity at the server.
     */
    protected void reconfigureAction() {
        changeEntity(RECONFIGURE, "", (CommNetTreeNode) getParent());
    }
}
