package telnerex.ida.unixfs;

import telnerex.cte.component.dock.IContext;
import telnerex.ida.common.subclient.FsSubClientNode;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;

/**
 * A subclient of a Unix file system (which may have 1-Touch recovery).
 */
public class UnixSubClientNode extends FsSubClientNode {

    public UnixSubClientNode(IContext context, IdNameItem subclient, CommNetTreeNode parent) {
        super(context, subclient, parent);
    }
}
