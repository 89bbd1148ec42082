/*
 * Edits a virtualization instance's VirtaulServerInstanceInfo in a modal dialog with two tabs,
 * General and Proxies. open holds the instance lock while it fetches the info and while the dialog
 * is shown. save checks, in order, the host name, a Xen rescan, the panel's own validation and the
 * credential choice. It then copies the proxies into the info and sends the update, and closes
 * only when the CommServe accepts.
 */
package telnerex.ida.idas.vmw;

import telnerex.client.VSClientCreationDialog;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.BasicJDialog;
import telnerex.frame.BaseFrame;
import telnerex.msgs.Common.VSVendor;
import telnerex.msgs.EVGui.UpdateVirtualServerInstanceReq;
import telnerex.msgs.EVGui.VirtaulServerInstanceInfo;
import telnerex.treenode.VSInstanceNode;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.EnumSet;
import java.util.Set;

/**
 * The properties of a virtualization instance: its connection settings (General) and its
 * proxies. OK stores them at the CommServe.
 */
public class VSInstancePropertyDialog extends BasicJDialog {
    /**
     * Must match the order the tabs are added, with General at 0 and Proxies at 1.
     */
    private static final int PROXY_TAB = 1;
    /** The vendors whose instances name a host to connect to. */
    private static final Set<VSVendor> HOST_VENDORS = EnumSet.of(VSVendor.VMW, VSVendor.XEN_SERVER, VSVendor.REDHAT,
            VSVendor.ORACLE_VM, VSVendor.NUTANIX, VSVendor.OPENSTACK, VSVendor.FUSIONCOMPUTE, VSVendor.VCLOUD,
            VSVendor.DOCKER);

    private final VSInstanceNode m_node;
    private final VirtaulServerInstanceInfo m_info;
    private final VSACommonUtils.XenServerCommons.XenChangeEventTracker m_xenTracker;
    private final VirtualServerTypePanel m_general;
    private final VSClientCreationDialog.PriorityPanel m_proxies;
    private final JTabbedPane m_tabs = new JTabbedPane();

    VSInstancePropertyDialog(VSInstanceNode node, VirtaulServerInstanceInfo info) {
        super(BaseFrame.instance(), StringBank.PROPERTIES.getI18n() + " - " + node, true);
        m_node = node;
        m_info = info;
        VirtualServerTypePanel.setExistingCredInfo(null);
        // The tracker records the host and user name from info as they were on opening, so it is
        // built before the General panel.
        m_xenTracker = new VSACommonUtils.XenServerCommons.XenChangeEventTracker(info);
        // The panel is also the ActionListener that save passes to the tracker to run a scan.
        m_general = new VirtualServerTypePanel(node.getContext(), info, null, info, node, m_xenTracker, false, this);
        m_proxies = new VSClientCreationDialog.PriorityPanel(node.getContext(), info.getAssociatedClients());
        m_tabs.add(StringBank.GENERAL.getI18n(), m_general);
        m_tabs.add("Proxies", m_proxies);
        JButton ok = new JButton(StringBank.OK.getI18n());
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> save());
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getRootPane().setDefaultButton(ok);
        getContentPane().add(m_tabs, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Locks the instance, reads its settings and shows them until the dialog closes.
     */
    public static void open(VSInstanceNode node) {
        if (!node.getLock()) {
            Utilities.showErrorMessage(node.getLockErrorMessage());
            return;
        }
        try {
            VirtaulServerInstanceInfo info = VMWIDAContext.getInstanceInfo(node.getContext(), node.getEntity());
            if (info != null) {
                // The dialog is modal, so setVisible returns only after it closes, and the lock is
                // held until the finally block.
                new VSInstancePropertyDialog(node, info).setVisible(true);
            }
        } finally {
            node.releaseLock();
        }
    }

    public void EnableProxyTab(boolean enable) {
        m_tabs.setEnabledAt(PROXY_TAB, enable);
    }

    private void save() {
        // Only vendors in HOST_VENDORS need a host; a name made only of spaces fails too.
        if (HOST_VENDORS.contains(m_info.getVendor()) && m_info.getHostName().trim().isEmpty()) {
            Utilities.showErrorMessage(this, "Please enter the host name.");
            return;
        }
        // For Xen, if the host or user changed since opening and no scan was marked done, the
        // tracker asks the General panel to scan. Saving continues only if setIsScanned(true) was
        // called by then or the values are back to what they were on opening.
        if (m_info.getVendor() == VSVendor.XEN_SERVER && !m_xenTracker.ensureScanned(m_info, m_general)) {
            return;
        }
        if (!m_general.isUserInputValid()) {
            return;
        }
        m_general.updateCVTask();
        // Without the credential manager, the saved-credential info is cleared; with it, a saved
        // credential must be chosen or nothing is sent.
        if (!m_general.isUserCredManagerSelected()) {
            m_info.setVirtualServerCredentialinfo(null);
        } else if (m_general.getUserCredentialComboPanel().getSelectedItem() == null) {
            Utilities.showErrorMessage(this, "Please select a saved credential.");
            return;
        } else {
            m_general.setUserCredentialInfo(m_info);
        }
        m_info.setAssociatedClients(m_proxies.getProxies());
        UpdateVirtualServerInstanceReq request = new UpdateVirtualServerInstanceReq();
        request.setInstanceInfo(m_info);
        // On a null reply the error has already been shown, and the dialog stays open with its
        // edits.
        if (VMWIDAContext.request(m_node.getContext(), request) != null) {
            dispose();
        }
    }
}
