/*
 * Shows a PostgreSQL backup set in the tree and loads its children as PostgreSQLSubClientNode
 * objects. For a dump based set, the menu gains a table level browse entry just after Browse
 * Backup Data. Either browse command builds a PostgresBrowseBackupSetNode and wraps it in a browse
 * node of the parent instance. That browse is at table level only for the table level command, and
 * it is a volume browse when the set is file system based. The result opens in a browse window,
 * and every other command goes to the base class.
 */
package telnerex.ida.postgresql;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.databrowse.BrowseWindow;
import telnerex.ida.common.subclient.SubclientAgentNode;
import telnerex.net.IdNameItem;
import telnerex.treenode.BackupSetNode;
import telnerex.treenode.CommNetTreeNode;

import java.util.List;

/**
 * A backup set of a PostgreSQL instance: dump based (its databases are browsed, also at table
 * level) or file system based (its volumes are). Its subclients are its children.
 */
public class PostgreSQLBackupSetNode extends BackupSetNode {
    /**
     * This string is both the menu text and the command that menuAction compares against, so the
     * two stay in step.
     */
    public static final String TABLE_LEVEL_BROWSE = "Table Level Browse and Restore";

    public PostgreSQLBackupSetNode(IContext context, IdNameItem backupSet) {
        super(context, backupSet.getName(), backupSet.getId(), null);
    }

    public boolean isFSBackupSet() {
        // True when the node's fsBased property is set; both the menu and the browse read it.
        return isPropertySet("fsBased");
    }

    public void loadFromServer() {
        // The kind and properties the loader passes are not used; each child becomes a subclient
        // node from its id/name item alone.
        SubclientAgentNode.loadChildren(this, (kind, child, properties) -> new PostgreSQLSubClientNode(getContext(), child));
    }

    protected List<String> getAllTasksMenus() {
        List<String> menus = super.getAllTasksMenus();
        if (!isFSBackupSet()) {
            // If Browse Backup Data is not in the list, indexOf gives -1, so the new entry is
            // inserted at index 0.
            menus.add(menus.indexOf(StringBank.BROWSE_BACKUP_DATA.getI18n()) + 1, TABLE_LEVEL_BROWSE);
        }
        return menus;
    }

    public void menuAction(String command) {
        if (command.equals(StringBank.BROWSE_BACKUP_DATA.getI18n()) || command.equals(TABLE_LEVEL_BROWSE)) {
            // The second argument is true only for the table level command, and the third is
            // always false here.
            PostgresBrowseBackupSetNode node = new PostgresBrowseBackupSetNode(this, command.equals(TABLE_LEVEL_BROWSE), false);
            node.setVolumeBrowse(isFSBackupSet());
            // The browse root is the parent instance's browse node, which holds this set's browse
            // as its single child.
            BrowseWindow.open(new PostgresBrowseInstanceNode((CommNetTreeNode) getParent(), node));
        } else {
            super.menuAction(command);
        }
    }
}
