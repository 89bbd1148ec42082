/*
 * Carries one boolean for a virtualization subclient: whether the backup set's disk filters apply.
 * It stays false until it is set.
 */
package telnerex.msgs.App;

/** Virtualization properties of a subclient. */
public class VirtualServerSubclientProp {
    private boolean m_useBackupSetDiskFilters;

    public boolean getUseBackupSetDiskFilters() { return m_useBackupSetDiskFilters; }
    public void setUseBackupSetDiskFilters(boolean useBackupSetDiskFilters) { m_useBackupSetDiskFilters = useBackupSetDiskFilters; }
}
