/*
 * Wraps an Informix application node for browsing: on populate, each instance child of the wrapped
 * node gets an InfBrowseInstanceNode wrapper. The node reports "/" as its path separator and the
 * wrapped node's entity.
 */
package telnerex.ida.informix;

import telnerex.net.CvEntity;
import telnerex.treenode.BrowseAppTypeNode;
import telnerex.treenode.CommNetTreeNode;

public class InfBrowseAppTypeNode extends BrowseAppTypeNode {
    String separator = "/";
    private CvEntity appIdItem;

    public InfBrowseAppTypeNode(CommNetTreeNode node) {
        super(node);

        int sepType = 2;
        if (sepType == 2) {
            separator = "/";
        } else if (sepType == 1) {
            separator = "\\";
        }

        appIdItem = node.getEntity();
    }

    /**
     * Populates the source node first so its child count is current. Each child must be an
     * InfInstanceNode or the cast throws. isVirgin is cleared after sorting.
     */
    protected void populateChildren(CommNetTreeNode node) {
        node.populate();
        for (int i = 0; i < node.getRowCount(); i++) {
            CommNetTreeNode instanceNode = node.getLogicalChildAt(i);
            InfBrowseInstanceNode instance = new InfBrowseInstanceNode(instanceNode);
            InfInstanceNode instNode = (InfInstanceNode) instanceNode;
            InfInstanceData instData = instNode.getInstanceData();
            instData.dumpInstanceData();
            add(instance);
        }
        sortChildren();
        isVirgin = false;
    }

    @Override
    public String getSeparator() {
        return separator;
    }

    /**
     * Falls back to the superclass entity when the wrapped node had no entity at construction.
     */
    @Override
    public CvEntity getEntity() {
        if (appIdItem == null) {
            return super.getEntity();
        }
        return appIdItem;
    }


}
