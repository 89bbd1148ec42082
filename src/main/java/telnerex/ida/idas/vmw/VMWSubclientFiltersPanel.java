/*
 * Builds the filter page of a virtual-server subclient: a checkbox row for backup set level
 * filters, then one VM filter panel (the rules-based panel or the classic one, chosen once by a
 * feature flag), then a VM disk filter panel that is added only for some vendors. The checkbox
 * listener fetches the backup set filters once, caches them, and pushes them into the VM and disk
 * panels when checked, or calls removeDisabledRows on them when cleared. Both of these steps are
 * queued with invokeLater. The public getters and the add and enable methods delegate to whichever
 * VM panel init created.
 */
package telnerex.ida.idas.vmw;

import telnerex.bizdata.ClientsUtil;
import telnerex.components.Utilities;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.ida.common.subclient.GetDoNotBackupSubclient;
import telnerex.ida.idas.IdasStringBank;
import telnerex.msgs.App.VirtualServerSubclientProp;
import telnerex.msgs.Common.VSVendor;
import telnerex.msgs.EVGui.VMSubclientDiskFilterList;
import telnerex.msgs.EVGui.VirtaulServerInstanceInfo;
import telnerex.msgs.VirtualServer.VMSubClientEntity;
import telnerex.treenode.SubClientNode;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class VMWSubclientFiltersPanel extends JPanel{
	private static final long serialVersionUID = 1L;
	private final IContext context;
    private final PDialog parent;
    private final SubClientNode node;
    private final boolean isSnapSubclient;
    VMSubClientEntity contentEntity = null;
    private final VirtaulServerInstanceInfo vsInstanceInfo;
    private VMWSubclientVMFiltersPanel vmFiltersPanel = null;
    /**
     * After init exactly one of vmFiltersPanel and vmFiltersPanelEnhanced is non-null, so every
     * delegating method below tests one of them and falls through to the other.
     */
    private VMWSubclientContentBasicPanel vmFiltersPanelEnhanced = null;
    private VMWSubclientVMDisksFiltersPanel vmDisksFiltersPanel = null;

    public VMWSubclientFiltersPanel(final IContext context, final SubClientNode node, VirtaulServerInstanceInfo vsInstanceInfo, boolean isSnapSubclient, PDialog parent) {
        this.context = context;
        this.node = node;
        this.vsInstanceInfo = vsInstanceInfo;
        this.parent = parent;
        this.isSnapSubclient = isSnapSubclient;
        // Must stay last, because init and the panels it builds read every field assigned above.
        init();
    }

    public void init() {
        setLayout(new GridBagLayout());
        JPanel checkBoxPanel = new JPanel(new GridBagLayout());
        // The checkbox is built first, so the setSelected calls inside getBackupSetFiltersCB fire
        // its listener before any filter panel exists.
        LayoutUtils.addRow(checkBoxPanel, null, getBackupSetFiltersCB(), true);
        LayoutUtils.addRow(this, checkBoxPanel, true);

        // The same flag result decides the branch in every later method, because only the panel
        // created here is ever non-null.
        if(telnerex.components.Utilities.isVSAVMFiltersRulesEnabled()){
            vmFiltersPanelEnhanced = new VMWSubclientContentBasicPanel(context, node, vsInstanceInfo, parent, true);
        }
        else {
            vmFiltersPanel = new VMWSubclientVMFiltersPanel(context, node, vsInstanceInfo, parent);
        }

        // The disk panel is always constructed, even when it is not laid out, so getVMDiskFilters
        // and isUseBackupSetDiskFilterSetEnabled never see null.
        vmDisksFiltersPanel = new VMWSubclientVMDisksFiltersPanel(context, node, vsInstanceInfo, isSnapSubclient, parent);
        // Without instance info the vendor counts as VMW, which is on the disk-filter list, so the
        // disk panel is shown unless the subclient is turbo.
        VSVendor vendor = VSVendor.VMW;
        if(vsInstanceInfo != null){
            vendor = vsInstanceInfo.getVendor();
        }

        if (null != vmFiltersPanelEnhanced) {
            LayoutUtils.addRow(this, vmFiltersPanelEnhanced);
        } else {
            LayoutUtils.addRow(this, vmFiltersPanel);
        }

        // Since && binds tighter than ||, a turbo subclient always skips the disk panel. Otherwise
        // it is skipped for any vendor not listed. Azure vendors count as listed only when Azure
        // disk filters are enabled, and MICROSOFT only when a node exists and its client is 10 or
        // more recent. For example, MICROSOFT with a null node makes its clause true, so the disk
        // panel is hidden.
        if ((vendor != VSVendor.VMW) && (vendor != VSVendor.OPENSTACK) && (vendor != VSVendor.AMAZON) && (vendor != VSVendor.NUTANIX)
        && (vendor != VSVendor.FUSIONCOMPUTE) && (vendor != VSVendor.ORACLE_VM) && (!Utilities.isDiskFiltersEnabledForAzure() || (vendor != VSVendor.AZURE && vendor != VSVendor.AZURE_V2 && vendor != VSVendor.AZURE_STACK)) &&
        (vendor != VSVendor.XEN_SERVER) && ((node == null) || (vendor != VSVendor.MICROSOFT) || (!ClientsUtil.getInstance(context).is10OrMoreRecentClient(node.getClientId()))) ||
        (node != null && node.isTurboSubClient())) {
            if (null != vmFiltersPanelEnhanced) {
                // With no disk panel below it, the VM panel gets a fixed 400x500 preferred size
                // instead.
                vmFiltersPanelEnhanced.setPreferredSize(new Dimension(400,500));
            } else {
                vmFiltersPanel.setPreferredSize(new Dimension(400,500));
            }
        } else {
            LayoutUtils.addRow(this, vmDisksFiltersPanel);
        }
        LayoutUtils.fillRemaining(this);
    }

    private JCheckBox getBackupSetFiltersCB() {
        JCheckBox showBackupSetfilters = new JCheckBox(IdasStringBank.Show_Backupset_Level_Filters.getI18n());
        showBackupSetfilters.addItemListener(new ItemListener() {
            // Cached per listener across toggles, so the backup set filters are fetched once. If a
            // fetch yields nothing usable, both stay null and the next check fetches again.
            VMSubClientEntity vmDynContentEntity = null;
            VMSubclientDiskFilterList vmSubclientDiskFiltersList = null;

            @Override
            public void itemStateChanged(ItemEvent evt) {
                try {
                    // The real work is queued by invokeLater, so the finally block can reset the
                    // cursor before the filters are loaded.
                    Utilities.setBusyCursor(VMWSubclientFiltersPanel.this);
                    if (evt.getStateChange() == ItemEvent.SELECTED) {
                        loadBackupSetFilters();
                    } else {
                        unloadBackupSetFilters();
                    }
                } finally {
                    Utilities.resetBusyCursor(VMWSubclientFiltersPanel.this);
                }
            }

            private void loadBackupSetFilters() {
                SwingUtilities.invokeLater(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Returns without loading when there is no node or the panels are still
                        // missing. When this runs on the event thread after init finishes, the
                        // panels created there are present.
                        if ((node == null) || ((vmFiltersPanel == null) && (vmFiltersPanelEnhanced == null)) || (vmDisksFiltersPanel == null)) {
                            return;
                        }
                        if ((vmDynContentEntity == null) && (vmSubclientDiskFiltersList == null)) {
                            GetDoNotBackupSubclient gdbSubclient = new GetDoNotBackupSubclient(node.getEntity());
                            Vector backupsetSubclientFilters = gdbSubclient.getDoNotBackupContents();
                            // get filters at backupset level
                            if ((backupsetSubclientFilters != null) && (backupsetSubclientFilters.size() == 2)) {
                                if(backupsetSubclientFilters.get(0) instanceof VMSubClientEntity)
                                {
                                    vmDynContentEntity = (VMSubClientEntity)backupsetSubclientFilters.get(0);
                                    vmSubclientDiskFiltersList = (VMSubclientDiskFilterList)backupsetSubclientFilters.get(1);
                                }
                                else
                                {
                                    vmSubclientDiskFiltersList = (VMSubclientDiskFilterList)backupsetSubclientFilters.get(0);
                                    vmDynContentEntity = (VMSubClientEntity)backupsetSubclientFilters.get(1);
                                }
                            }
                        }
                        // set filters (note that one of them can be null)
                        if ((vmDynContentEntity != null) && (!vmDynContentEntity.getChildren().isEmpty())) {
                            if (null != vmFiltersPanelEnhanced) {
                                vmFiltersPanelEnhanced.loadFiltersAtStart(vmDynContentEntity, true);
                            } else {
                                vmFiltersPanel.loadFiltersAtStart(vmDynContentEntity, true);
                            }
                        }
                        if ((vmSubclientDiskFiltersList != null) && (!vmSubclientDiskFiltersList.getFilters().isEmpty())) {
                            vmDisksFiltersPanel.loadFiltersAtStart(vmSubclientDiskFiltersList);
                        }
                    }
                });
            }

            private void unloadBackupSetFilters() {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The classic panel is tested first here but the enhanced one first
                            // elsewhere. Only one of them exists, so the outcome is the same.
                            if (vmFiltersPanel != null) {
                                vmFiltersPanel.removeDisabledRows();
                            } else if (vmFiltersPanelEnhanced != null) {
                                vmFiltersPanelEnhanced.removeDisabledRows();
                            }
                            if (vmDisksFiltersPanel != null) {
                                vmDisksFiltersPanel.removeDisabledRows();
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // An id above zero marks an existing subclient, whose stored property decides the initial
        // state. New subclients default to showing the inherited filters.
        if ((node != null) && (node.getId() > 0)) {
            VirtualServerSubclientProp vsProps = node.getVirtualServerSubclientProp();
            if (vsProps != null) {
                // Setting true here fires the SELECTED branch of the listener above and queues a
                // load. Setting false fires nothing, because a new checkbox starts unselected.
                showBackupSetfilters.setSelected(vsProps.getUseBackupSetDiskFilters());
            } else {
                showBackupSetfilters.setSelected(true); // default is inherit filters so show them at first
            }
        } else {
            // on subclient creation, default value is to inherit filters set at backup set level
            showBackupSetfilters.setSelected(true);
        }

        return showBackupSetfilters;
    }

    /**
     * The enhanced panel returns its whole content through getContent, while the classic panel
     * returns its filter table through getFiltersList.
     */
    public VMSubClientEntity getVMFilters() {
		if(vmFiltersPanelEnhanced != null) {
			return vmFiltersPanelEnhanced.getContent();
		}else {
			return vmFiltersPanel.getFiltersList();
		}
        
    }

    public VMSubclientDiskFilterList getVMDiskFilters() {
        return vmDisksFiltersPanel.getFiltersList();
    }

    public boolean isUseBackupSetDiskFilterSetEnabled() {
        return vmDisksFiltersPanel.isUseBackupSetDiskFilterSetEnabled();
    }

    /**
     * New VM entities go to the enhanced panel's model or to the classic filter table, matching
     * the panel created in init.
     */
    public void addToVMFilters(List<VMSubClientEntity> vmsEntity) {
		if(vmFiltersPanelEnhanced != null) {
			vmFiltersPanelEnhanced.addToModel(vmsEntity);
		}else {
			vmFiltersPanel.addToFiltersTable(vmsEntity);
		}
        
    }

    /**
     * The flag is inverted for disableComponent, so true enables the disk panel and false disables
     * it. The null check only matters if this is called before init completes.
     */
    public void enableVMDiskFilter(boolean flag) {
        if (vmDisksFiltersPanel != null) {
            telnerex.cte.component.Utilities.disableComponent(vmDisksFiltersPanel,!flag);
        }
    }
}
