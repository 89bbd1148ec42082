package telnerex.databrowse;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.net.BrowseItem;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import java.text.DateFormat;
import java.util.Date;

/**
 * A browse node below a backup set: a folder or file of the backed-up data, or a group of items
 * that an agent defines. Its children are loaded from its source path.
 */
public class AbstractBrowseNode extends CommNetBrowseTreeNode {
    public static final String BACKUP_TIME = "Backup Time";
    public static final String MODIFIED_TIME = "Modified Time";

    public AbstractBrowseNode(IContext context) {
        this(context, null, true);
    }

    public AbstractBrowseNode(IContext context, String name, boolean folder) {
        super(context, name, 0);
        setAllowsChildren(folder);
    }

    /**
     * Adds a child that has no screen of its own: a row of this node's table, not a folder
     * (a child with a screen is added with addLogicalChild).
     */
    public void add(MutableTreeNode child) {
        super.add(child);
        ((DefaultMutableTreeNode) child).setAllowsChildren(false);
    }

    /**
     * Shows the item: the node's values for its columns (name, size, type, times).
     */
    public void setBrowseItem(BrowseItem item) {
        properties.clear();
        properties.add(item.getName());
        for (int i = 2; i < columnNames.size(); i++) {
            String column = columnNames.get(i);
            if (column.equals(StringBank.SIZE.getI18n())) {
                properties.add(String.format("%,d", item.getSize()));
            } else if (column.equals(StringBank.TYPE.getI18n())) {
                properties.add(getFolderNameBasedOnFileType(item));
            } else if (column.equals(BACKUP_TIME)) {
                properties.add(formatTime(item.getBackupTime()));
            } else if (column.equals(MODIFIED_TIME)) {
                properties.add(formatTime(item.getModificationTime()));
            } else {
                properties.add("");
            }
        }
    }

    private static String formatTime(int seconds) {
        return seconds == 0 ? "" : DateFormat.getDateTimeInstance().format(new Date(seconds * 1000L));
    }
}
