package telnerex.treenode;

import telnerex.cte.component.dock.IContext;
import telnerex.net.IdNameItem;

/**
 * An agent (iDataAgent) of a client: the parent of its instances or backup sets.
 */
public class ApplicationNode extends CommNetTreeNode {

    public ApplicationNode(IContext context, String name, int id) {
        super(context, name, id);
    }

    public int getClientID() {
        return ((CommNetTreeNode) getParent()).getId();
    }

    public IdNameItem getClientIdNameItem() {
        return ((CommNetTreeNode) getParent()).getIdNameItem();
    }
}
