package telnerex.ida.unixfs;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.databrowse.AbstractBrowseNode;
import telnerex.net.BrowseItem;

import java.util.Arrays;

/**
 * A backed-up folder or file of a Unix file system in a restore browse, with its size, type and
 * times.
 */
public class UnixBrowseDirNode extends AbstractBrowseNode {

    public UnixBrowseDirNode(IContext context, String name, long size, String type, int modified, int backupTime) {
        super(context, name, "Folder".equals(type));
        columnNames.addAll(Arrays.asList(StringBank.SELECTED.getI18n(), StringBank.NAME.getI18n(),
                StringBank.SIZE.getI18n(), StringBank.TYPE.getI18n(), BACKUP_TIME, MODIFIED_TIME));
        setBrowseItem(new BrowseItem(name, size, backupTime, modified, getAllowsChildren()));
    }
}
