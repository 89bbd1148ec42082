package telnerex.treenode;

import telnerex.cte.component.dock.IContext;
import telnerex.net.CvEntity;

/**
 * An instance of the Virtual Server agent (a vCenter, a cloud account, ...).
 */
public class VSInstanceNode extends CommNetTreeNode {

    public VSInstanceNode(IContext context, String name, int id) {
        super(context, name, id);
    }

    public CvEntity getEntity() {
        return getEntity(CvEntity.INSTANCE_ENTITY);
    }
}
