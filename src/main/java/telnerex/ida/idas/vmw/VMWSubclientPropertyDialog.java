/*
 * Shows a virtualization subclient's filter properties while its instance node holds the lock. The
 * parent instance's info is fetched first because the filter panels take it. OK builds a
 * VMSubclientFilters request from the filters panel and closes only when the CommServe accepts it.
 */
package telnerex.ida.idas.vmw;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;
import telnerex.msgs.EVGui.VirtaulServerInstanceInfo;
import telnerex.msgs.VirtualServer.VMSubclientFilters;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

/**
 * The properties of a virtualization subclient: its VM and disk filters. OK stores them at the
 * CommServe.
 */
public class VMWSubclientPropertyDialog extends PDialog {
    private final VMWSubClientNode m_node;
    private final VMWSubclientFiltersPanel m_filters;

    VMWSubclientPropertyDialog(VMWSubClientNode node, VirtaulServerInstanceInfo instance) {
        super(node, BaseFrame.instance());
        m_node = node;
        setTitle(MessageFormat.format(StringBank.SUBCLIENT_PROPERTIES_1.getI18n(), node));
        m_filters = new VMWSubclientFiltersPanel(node.getContext(), node, instance, node.isSnap(), this);
        tabbedPane.add("Filters", m_filters);
        pack();
    }

    /**
     * Locks the subclient's instance and shows the subclient's filters until the dialog closes.
     */
    static void open(VMWSubClientNode node) {
        // When the lock can't be taken, the reason is shown and nothing opens.
        if (!node.getLock()) {
            Utilities.showErrorMessage(node.getLockErrorMessage());
            return;
        }
        try {
            // Uses the parent node's entity, meaning the instance, not the subclient itself.
            VirtaulServerInstanceInfo instance = VMWIDAContext.getInstanceInfo(node.getContext(),
                    node.getParentNode().getEntity());
            if (instance != null) {
                new VMWSubclientPropertyDialog(node, instance).setVisible(true);
            }
        } finally {
            // Releases the lock after setVisible returns, and also when the info came back null or
            // an exception was thrown.
            node.releaseLock();
        }
    }

    @Override
    public void okButtonActionPerformed(ActionEvent e) {
        VMSubclientFilters filters = new VMSubclientFilters();
        // The node's entity carries its backup set id, which createSubClientEntity needs to fill
        // in the backup set name.
        filters.setSubclient(VMWIDAContext.createSubClientEntity(m_node.getEntity()));
        filters.setVmFilters(m_filters.getVMFilters());
        filters.setDiskFilters(m_filters.getVMDiskFilters());
        filters.setUseBackupSetDiskFilters(m_filters.isUseBackupSetDiskFilterSetEnabled());
        // A null means the error was already shown; the dialog stays open with the user's edits so
        // they can retry. The node is refreshed before closing.
        if (VMWIDAContext.request(getContext(), filters) != null) {
            m_node.gumRefresh();
            super.okButtonActionPerformed(e);
        }
    }
}
