package telnerex.ida.oracle;

import telnerex.databrowse.AbstractBrowseNode;
import telnerex.treenode.CommNetTreeNode;

/**
 * The archive logs of an Oracle instance in the restore browse; its children are the backed-up
 * logs under its path.
 */
public class OBrowseLogsNode extends AbstractBrowseNode {

    public OBrowseLogsNode(CommNetTreeNode instance, boolean folder) {
        super(instance.getContext(), "Logs", folder);
        properties.add(toString());
    }
}
