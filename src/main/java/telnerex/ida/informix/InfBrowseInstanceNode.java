package telnerex.ida.informix;

import telnerex.oldschedule.ida.common.restore.RestoreOptionsArgument;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.FsBrowseBackupSetNode;

/**
 * An Informix instance in the restore browse: its backed-up dbspaces and logical logs. Its restore
 * is the instance's own (ON-Bar restores the server as a whole).
 */
public class InfBrowseInstanceNode extends FsBrowseBackupSetNode {

    public InfBrowseInstanceNode(CommNetTreeNode instance) {
        super(instance);
    }

    public int getBackupSetId() {
        return ((InfInstanceNode) getSourceNode()).getBackupSetId();
    }

    public RestoreOptionsArgument restoreAction() {
        ((InfInstanceNode) getSourceNode()).partRestoreAction();
        return null;
    }
}
