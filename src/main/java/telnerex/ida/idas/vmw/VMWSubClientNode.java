package telnerex.ida.idas.vmw;

import telnerex.cte.component.dock.IContext;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;
import telnerex.treenode.SubClientNode;

/**
 * A subclient of a virtualization instance (in one of its backup sets); Properties edits its
 * filters.
 */
public class VMWSubClientNode extends SubClientNode {
    private final int m_backupSetId;

    public VMWSubClientNode(IContext context, String name, int id, int backupSetId) {
        super(context, name, id, null, null);
        m_backupSetId = backupSetId;
    }

    public CvEntity getEntity() {
        CvEntity entity = super.getEntity();
        entity.setBackupsetId(m_backupSetId);
        return entity;
    }

    /**
     * Whether the subclient backs up from snapshots.
     */
    public boolean isSnap() {
        return isPropertySet("snap");
    }

    protected void propertyAction() {
        VMWSubclientPropertyDialog.open(this);
    }
}
