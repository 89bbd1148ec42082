/*
 * Represents one cloud apps instance in the tree and holds the instance kind it was created with.
 * Its backup sets load through SubclientAgentNode, and its proxy client is resolved from a server
 * property against the client cache. The Properties dialog lists the kind, the proxy and the
 * candidate access nodes. Those nodes come from a Salesforce-specific lookup for Salesforce
 * instances and from a lookup by kind for all others.
 */
package telnerex.ida.cloudConnector;

import telnerex.bizdata.ClientsUtil;
import telnerex.bizdata.IClient;
import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.frame.BaseFrame;
import telnerex.ida.common.subclient.SubclientAgentNode;
import telnerex.ida.common.subclient.SubclientBackupSetNode;
import telnerex.msgs.App.CloudAppsInstance;
import telnerex.msgs.App.CloudAppsInstanceType;
import telnerex.msgs.App.InstanceInformation;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.GenericEntity;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.JOptionPane;
import java.util.ArrayList;
import java.util.List;

/**
 * An instance of the cloud apps agent (a Google Drive, a OneDrive, ...): its kind, its proxy, and
 * its backup sets.
 */
public class CCDummyInstanceNode extends CommNetTreeNode {
    private final CloudAppsInstanceType m_type;

    public CCDummyInstanceNode(IContext context, IdNameItem instance, CloudAppsInstanceType type) {
        super(context, instance.getName(), instance.getId());
        m_type = type;
    }

    public CvEntity getEntity() {
        return getEntity(CvEntity.INSTANCE_ENTITY);
    }

    public CloudAppsInstanceType getCloudInstanceType() {
        return m_type;
    }

    /**
     * Returns the same value as getCloudInstanceType.
     */
    public CloudAppsInstanceType getCloudAppsInstanceType() {
        return m_type;
    }

    public InstanceInformation getInstanceInfo() {
        // Builds a fresh InstanceInformation on each call from the node's entity, id, name and
        // kind; the application id is fixed.
        InstanceInformation info = new InstanceInformation();
        info.getInstance().setClientId(getEntity().getClientId());
        info.getInstance().setApplicationId(134);
        info.getInstance().setInstanceId(Id);
        info.getInstance().setInstanceName(name);
        info.setCloudAppsInstance(new CloudAppsInstance());
        info.getCloudAppsInstance().setInstanceType(m_type);
        return info;
    }

    /**
     * The client that backs the instance up (its property proxy), or null.
     */
    public ClientEntity getProxyServer() {
        // Integer.decode accepts decimal, hex with 0x or #, and leading-zero octal, so "012" means
        // 10. A missing proxy property reads as 0 and gives null, as does an id the client cache
        // does not know.
        int proxyId = Integer.decode(getServerProperties().getOrDefault("proxy", "0"));
        IClient proxy = proxyId == 0 ? null : ClientsUtil.getInstance(getContext()).getClient(proxyId);
        if (proxy == null) {
            return null;
        }
        ClientEntity entity = new ClientEntity();
        entity.setClientId(proxy.getId());
        entity.setClientName(proxy.getName());
        return entity;
    }

    public void loadFromServer() {
        // Each child that loads becomes a SubclientBackupSetNode in this node's context.
        SubclientAgentNode.loadChildren(this, (kind, child, properties) -> new SubclientBackupSetNode(getContext(), child));
    }

    public String[] getPopupStrings() {
        return new String[] {StringBank.REFRESH.getI18n(), StringBank.PROPERTIES.getI18n()};
    }

    /**
     * Shows the instance's kind, its proxy and the clients that could serve as its access nodes.
     */
    protected void propertyAction() {
        List<String> nodes = new ArrayList<>();
        // Salesforce access nodes come back as GenericEntity from a lookup of their own; every
        // other kind passes m_type to the proxy lookup.
        if (m_type == CloudAppsInstanceType.SALESFORCE) {
            for (GenericEntity node : CloudAppClientUtils.getSalesforceProxyServers(getContext())) {
                nodes.add(node.getClientName());
            }
        } else {
            for (ClientEntity node : CloudAppClientUtils.getProxyServers(getContext(), m_type)) {
                nodes.add(node.getClientName());
            }
        }
        ClientEntity proxy = getProxyServer();
        // With no proxy, the Proxy line is left blank; access nodes are joined with commas.
        JOptionPane.showMessageDialog(BaseFrame.getInstance(), StringBank.NAME.getI18n() + " " + name + "\nType: " + m_type
                + "\nProxy: " + (proxy == null ? "" : proxy.getClientName()) + "\nAccess nodes: " + String.join(", ", nodes),
                StringBank.PROPERTIES.getI18n(), JOptionPane.INFORMATION_MESSAGE);
    }
}
