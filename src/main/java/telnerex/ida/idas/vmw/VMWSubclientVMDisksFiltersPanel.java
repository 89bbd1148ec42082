/*
 * Lists the disk paths or patterns a subclient leaves out, in one column. For a saved subclient,
 * the constructor reads the use-backup-set flag and the saved filters. loadFiltersAtStart adds the
 * backup set's filters as inherited rows and sets the flag; removeDisabledRows drops those rows
 * and clears it. getFiltersList returns only the subclient's own rows, and the flag is sent
 * alongside them.
 */
package telnerex.ida.idas.vmw;

import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.msgs.EVGui.VMSubclientDiskFilterList;
import telnerex.msgs.EVGui.VirtaulServerInstanceInfo;
import telnerex.msgs.VirtualServer.VMSubclientFilters;
import telnerex.treenode.SubClientNode;

import javax.swing.JOptionPane;

/**
 * The virtual disks a subclient leaves out (a disk path or pattern each), and whether the backup
 * set's disk filters apply too. Snapshot subclients back up whole disks: the panel is disabled.
 */
public class VMWSubclientVMDisksFiltersPanel extends VMWFilterTablePanel<String> {
    private final PDialog m_parent;
    /**
     * A new subclient starts with the backup set's disk filters applying.
     */
    private boolean m_useBackupSetFilters = true;

    public VMWSubclientVMDisksFiltersPanel(IContext context, SubClientNode node, VirtaulServerInstanceInfo instance,
                                           boolean isSnapSubclient, PDialog parent) {
        super("Virtual Disk Filters", "Disk");
        m_parent = parent;
        // An id above 0 marks a saved subclient; a new one has nothing to load.
        if (node != null && node.getId() > 0) {
            m_useBackupSetFilters = node.getVirtualServerSubclientProp().getUseBackupSetDiskFilters();
            VMSubclientFilters saved = VMWIDAContext.getFilters(context, node.getEntity(), false);
            if (saved != null) {
                for (String filter : saved.getDiskFilters().getFilters()) {
                    addRow(filter, false);
                }
            }
        }
        Utilities.disableComponent(this, isSnapSubclient);
    }

    protected String askNew() {
        String filter = JOptionPane.showInputDialog(m_parent, "Disk path or pattern (for example [datastore1] vm1/vm1_1.vmdk or *.vmdk):",
                "Add Disk Filter", JOptionPane.PLAIN_MESSAGE);
        // Cancel, empty and all-blank input all give null, so Add does nothing; otherwise the
        // input is trimmed, for example "  *.vmdk " becomes "*.vmdk".
        return filter == null || filter.trim().isEmpty() ? null : filter.trim();
    }

    protected Object[] cells(String filter) {
        return new Object[] {filter};
    }

    /**
     * Lists the backup set's disk filters (disabled); they apply to the subclient.
     */
    public void loadFiltersAtStart(VMSubclientDiskFilterList filters) {
        for (String filter : filters.getFilters()) {
            // An entry equal to a row already listed is skipped by addRow, so a backup set filter
            // that matches an own filter loaded earlier does not appear.
            addRow(filter, true);
        }
        m_useBackupSetFilters = true;
    }

    @Override
    public void removeDisabledRows() {
        super.removeDisabledRows();
        // Once the inherited rows are gone, the flag is cleared as well, so the backup set's
        // filters stop applying when the filters are saved.
        m_useBackupSetFilters = false;
    }

    public VMSubclientDiskFilterList getFiltersList() {
        VMSubclientDiskFilterList filters = new VMSubclientDiskFilterList();
        filters.setFilters(ownRows());
        return filters;
    }

    public boolean isUseBackupSetDiskFilterSetEnabled() {
        return m_useBackupSetFilters;
    }
}
