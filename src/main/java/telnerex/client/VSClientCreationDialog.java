package telnerex.client;

import telnerex.components.PriorityAdvancedEntityPanel;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.ida.cloudConnector.AmazonInstancePanel;
import telnerex.ida.idas.vmw.VMWIDAContext;
import telnerex.msgs.App.CreatePseudoClientRequest;
import telnerex.msgs.App.PriorityEntityInfo;
import telnerex.msgs.Common.VSVendor;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.EVGui.VirtaulServerInstanceInfo;
import telnerex.treenode.ClientsNode;

import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Creates a virtualization client of a cloud account (an Amazon account): its name, the account's
 * authentication and regions, and the proxies that reach it. The CommServe adds the client with a
 * Virtual Server agent and an instance of the account.
 */
public class VSClientCreationDialog extends PDialog {
    private static final int SELECT_ADMIN_ACCOUNT_PERMISSION = 252;

    private final String m_triggerMenuAction;
    private final CreatePseudoClientRequest m_request = new CreatePseudoClientRequest();
    private final JTextField m_clientName = new JTextField(25);
    private final AmazonInstancePanel m_accountPanel;
    private final PriorityPanel m_proxies;

    /**
     * The proxies of a virtualization instance, in the order they are tried.
     */
    public static class PriorityPanel extends PriorityAdvancedEntityPanel {

        public PriorityPanel(IContext context, List<ClientEntity> proxies) {
            super(context, proxies, ClientEntity.class, titles());
        }

        private static PriorityEntityInfo titles() {
            PriorityEntityInfo info = new PriorityEntityInfo();
            info.setTitle("Proxies");
            info.setTableEntityColumnName(StringBank.Proxies_Colon.getI18n());
            return info;
        }

        /**
         * Disables the choice (an admin account brings its own proxies) or enables it again.
         */
        public void DisableComponents(boolean disable) {
            Utilities.disableComponent(this, disable);
        }

        @SuppressWarnings("unchecked")
        public List<ClientEntity> getProxies() {
            return (List<ClientEntity>) (List<?>) getSelectedList();
        }
    }

    /**
     * @param triggerMenuAction the menu entry that opened the dialog (the kind of client)
     */
    public VSClientCreationDialog(IContext context, String triggerMenuAction) {
        super(context);
        m_triggerMenuAction = triggerMenuAction;
        setTitle("New Client - " + triggerMenuAction);
        VirtaulServerInstanceInfo instance = m_request.getClientInfo().getVirtualServerClientProperties()
                .getVirtualServerInstanceInfo();
        instance.setVendor(VSVendor.AMAZON);
        m_accountPanel = new AmazonInstancePanel(instance.getAmazonInstanceInfo(), this, m_request);
        m_proxies = new PriorityPanel(context, instance.getAssociatedClients());
        JPanel general = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(general, new JSLabel(StringBank.CLIENT.getI18n() + " " + StringBank.NAME.getI18n() + ":"),
                m_clientName, true);
        LayoutUtils.addRow(general, m_accountPanel, true);
        LayoutUtils.fillRemaining(general);
        tabbedPane.add(StringBank.GENERAL.getI18n(), general);
        tabbedPane.add("Proxies", m_proxies);
        pack();
    }

    public static int getSelectAdmindAccountPermissionId() {
        return SELECT_ADMIN_ACCOUNT_PERMISSION;
    }

    public String getTriggerMenuAction() {
        return m_triggerMenuAction;
    }

    public PriorityPanel getPriorityPanel() {
        return m_proxies;
    }

    /**
     * Sends the new client once its name and account are complete; the tree then lists it.
     */
    @Override
    public void okButtonActionPerformed(ActionEvent e) {
        if (m_clientName.getText().trim().isEmpty()) {
            Utilities.showErrorMessage(this, "Please enter the client name.");
            return;
        }
        if (!m_accountPanel.isUserInputValid()) {
            return;
        }
        m_accountPanel.updateCVTask();
        VirtaulServerInstanceInfo instance = m_request.getClientInfo().getVirtualServerClientProperties()
                .getVirtualServerInstanceInfo();
        instance.setHostName(instance.getAmazonInstanceInfo().getRegionEndPoints());
        instance.setAssociatedClients(m_proxies.getProxies());
        m_request.getEntity().setClientName(m_clientName.getText().trim());
        if (VMWIDAContext.request(getContext(), m_request) == null) {
            return;
        }
        ClientsNode.instance(getContext()).gumRefresh();
        super.okButtonActionPerformed(e);
    }
}
