package telnerex.ida.oracle;

import telnerex.treenode.BrowseAppTypeNode;
import telnerex.treenode.CommNetTreeNode;

/**
 * The Oracle agent in the restore browse: a browse node for each of its instances.
 */
public class OBrowseAppTypeNode extends BrowseAppTypeNode {

    public OBrowseAppTypeNode(CommNetTreeNode agent) {
        super(agent);
    }

    protected void populateChildren(CommNetTreeNode node) {
        for (CommNetTreeNode child : node.getAllChildren()) {
            add(new OBrowseInstanceNode(child));
        }
        sortChildren();
    }

    public int getOracleClientBrowseAppTypeId() {
        return ((OApplicationNode) getSourceNode()).getOracleClientBrowseAppTypeId();
    }
}
