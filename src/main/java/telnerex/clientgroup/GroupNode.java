package telnerex.clientgroup;

import telnerex.cte.component.dock.IContext;
import telnerex.treenode.CommNetTreeNode;

/**
 * A client computer group; the clients of the group are its children.
 */
public class GroupNode extends CommNetTreeNode {

    public GroupNode(IContext context, String name, int id) {
        super(context, name, id);
    }
}
