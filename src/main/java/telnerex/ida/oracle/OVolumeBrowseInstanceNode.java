package telnerex.ida.oracle;

import telnerex.treenode.CommNetTreeNode;

/**
 * An Oracle instance browsed at volume level: its backed-up files rather than its tablespaces.
 */
public class OVolumeBrowseInstanceNode extends OBrowseInstanceNode {

    public OVolumeBrowseInstanceNode(CommNetTreeNode instance) {
        super(instance);
        setVolumeBrowse(true);
    }
}
