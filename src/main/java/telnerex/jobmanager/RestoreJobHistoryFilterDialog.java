package telnerex.jobmanager;

import telnerex.treenode.CommNetTreeNode;

/**
 * The restore jobs of an entity, filtered by status and time range.
 */
public class RestoreJobHistoryFilterDialog extends BackupJobHistoryFilterDialog {

    public RestoreJobHistoryFilterDialog(CommNetTreeNode node, int clientId, int appTypeId, int instanceId, int backupSetId,
                                         int subclientId) {
        super(node, "restore", "Restore Job History of ", new int[]{clientId, appTypeId, instanceId, backupSetId, subclientId});
    }
}
