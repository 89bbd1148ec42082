package telnerex.ida.postgresql;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.ida.IdaUtils;
import telnerex.ida.common.subclient.SubclientAgentNode;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;

import java.util.List;
import java.util.Map;

/**
 * A PostgreSQL instance: its backup sets are its children; its menu edits its properties and
 * deconfigures it (or, once deconfigured, reconfigures it).
 */
public class PostgreSQLInstanceNode extends CommNetTreeNode {
    private final Map<String, String> m_properties;
    private final List<ClientEntity> m_indexServers;
    private PostgreSQLInstanceData m_data;

    public PostgreSQLInstanceNode(IContext context, IdNameItem instance, Map<String, String> properties,
                                  List<ClientEntity> indexServers) {
        super(context, instance.getName(), instance.getId());
        m_properties = properties;
        m_indexServers = indexServers;
    }

    public CvEntity getEntity() {
        return getEntity(CvEntity.INSTANCE_ENTITY);
    }

    /**
     * The instance's settings as its agent listed them.
     */
    public PostgreSQLInstanceData getPostgreSQLInstanceData() {
        if (m_data == null) {
            m_data = new PostgreSQLInstanceData(getEntity(), ((PostgreSQLApplicationNode) getParent()).getClientNode()
                    .isUnixOS(), m_properties, m_indexServers);
        }
        return m_data;
    }

    public void loadFromServer() {
        SubclientAgentNode.loadChildren(this, (kind, child, properties) -> new PostgreSQLBackupSetNode(getContext(), child));
    }

    /**
     * The instance's settings come with its agent's list of instances, which is loaded again.
     */
    public void gumRefresh() {
        ((CommNetTreeNode) getParent()).gumRefresh();
    }

    private String deconfigureOrReconfigure() {
        return IdaUtils.getDeconfigureOrReconfigureMenu(getEntity().getApplicationId(), isMarkedForDelete());
    }

    public String[] getPopupStrings() {
        String item = deconfigureOrReconfigure();
        return item == null ? new String[]{StringBank.REFRESH.getI18n(), StringBank.PROPERTIES.getI18n()}
                : new String[]{item, "", StringBank.REFRESH.getI18n(), StringBank.PROPERTIES.getI18n()};
    }

    public void menuAction(String command) {
        if (!command.equals(deconfigureOrReconfigure())) {
            super.menuAction(command);
        } else if (isMarkedForDelete()) {
            IdaUtils.reconfigureInstance(getContext(), getEntity(), this);
        } else {
            IdaUtils.deconfigureInstance(getContext(), getEntity(), this);
        }
    }

    /**
     * Opens the properties, to edit while the instance is locked and to read otherwise.
     */
    protected void propertyAction() {
        boolean locked = getLock();
        new PostgreSQLInstancePropertyDialog(this, locked).setVisible(true);
        if (locked) {
            cancelLock(0);
        }
    }
}
