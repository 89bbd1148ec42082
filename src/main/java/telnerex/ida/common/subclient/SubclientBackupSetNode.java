/*
 * Represents one backup set as a tree node and, when loaded from the server, fills it with
 * subclient child nodes whose class depends on the app type of the agent above it.
 */
package telnerex.ida.common.subclient;

import telnerex.cte.component.dock.IContext;
import telnerex.ida.cloudConnector.CloudAppSubclientNode;
import telnerex.ida.unixfs.UnixSubClientNode;
import telnerex.net.GUIMessage;
import telnerex.net.IdNameItem;
import telnerex.treenode.BackupSetNode;

/**
 * A backup set of a file system or cloud apps agent; its subclients are those of the agent's kind.
 */
public class SubclientBackupSetNode extends BackupSetNode {

    public SubclientBackupSetNode(IContext context, IdNameItem backupSet) {
        super(context, backupSet.getName(), backupSet.getId(), null);
    }

    public void loadFromServer() {
        int appTypeId = getAppTypeId();
        // The app type is read once before loading, so every child gets the same choice: app type
        // 134 builds a CloudAppSubclientNode from the child's name and id, a Unix file system type
        // a UnixSubClientNode, and any other type an FsSubClientNode.
        SubclientAgentNode.loadChildren(this, (kind, child, properties) -> appTypeId == 134
                ? new CloudAppSubclientNode(getContext(), child.getName(), child.getId(), this)
                : GUIMessage.isUnixFileSystem(appTypeId) ? new UnixSubClientNode(getContext(), child, this)
                : new FsSubClientNode(getContext(), child, this));
    }
}
