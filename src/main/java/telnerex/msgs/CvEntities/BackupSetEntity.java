/*
 * Extends InstanceEntity, so a backup set carries its instance and client identity as well. It
 * adds only a backup set id and name.
 */
package telnerex.msgs.CvEntities;

/** A backup set of an instance. */
public class BackupSetEntity extends InstanceEntity {
    private int m_backupsetId;
    private String m_backupsetName;

    public int getBackupsetId() { return m_backupsetId; }
    public void setBackupsetId(int backupsetId) { m_backupsetId = backupsetId; }
    public String getBackupsetName() { return m_backupsetName; }
    public void setBackupsetName(String backupsetName) { m_backupsetName = backupsetName; }
}
