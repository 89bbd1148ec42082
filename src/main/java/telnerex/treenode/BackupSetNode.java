package telnerex.treenode;

import telnerex.cte.component.dock.IContext;

/**
 * A backup set (or an instance that holds subclients the same way); its subclients are its
 * logical children.
 */
public class BackupSetNode extends CommNetTreeNode {

    public BackupSetNode(IContext context, String name, int id, CommNetTreeNode parent) {
        super(context, name, id);
        if (parent != null) {
            setParent(parent);
        }
    }
}
