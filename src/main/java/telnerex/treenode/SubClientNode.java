package telnerex.treenode;

import telnerex.cte.component.dock.IContext;

/**
 * A subclient: a leaf of the tree.
 */
public class SubClientNode extends CommNetTreeNode {

    public SubClientNode(IContext context, String name, int id, CommNetTreeNode parent, Object data) {
        super(context, name, id);
        setAllowsChildren(false);
        if (parent != null) {
            setParent(parent);
        }
    }
}
