/*
 * Bundles a subclient with its VM filter tree, its disk filter list and a flag, all held in plain
 * fields that are read and written through getters and setters.
 */
package telnerex.msgs.VirtualServer;

import telnerex.msgs.CvEntities.SubClientEntity;
import telnerex.msgs.EVGui.VMSubclientDiskFilterList;

/** The VM and disk filters of a virtualization subclient; sent to store them, answered to a get. */
public class VMSubclientFilters {
    /**
     * Each object field starts as a fresh empty object, so getters return non-null values until a
     * setter is given null; getters hand out the held object itself, so edits made through them
     * change this message.
     */
    private SubClientEntity m_subclient = new SubClientEntity();
    private VMSubClientEntity m_vmFilters = new VMSubClientEntity();
    private VMSubclientDiskFilterList m_diskFilters = new VMSubclientDiskFilterList();
    private boolean m_useBackupSetDiskFilters;

    public SubClientEntity getSubclient() { return m_subclient; }
    public void setSubclient(SubClientEntity subclient) { m_subclient = subclient; }
    public VMSubClientEntity getVmFilters() { return m_vmFilters; }
    public void setVmFilters(VMSubClientEntity vmFilters) { m_vmFilters = vmFilters; }
    public VMSubclientDiskFilterList getDiskFilters() { return m_diskFilters; }
    public void setDiskFilters(VMSubclientDiskFilterList diskFilters) { m_diskFilters = diskFilters; }
    public boolean getUseBackupSetDiskFilters() { return m_useBackupSetDiskFilters; }
    public void setUseBackupSetDiskFilters(boolean useBackupSetDiskFilters) { m_useBackupSetDiskFilters = useBackupSetDiskFilters; }
}
