/*
 * Tree node for one MySQL server, built from its instance data and the backup set the agent's
 * reply named. Its entity adds that backup set below the instance, and loadFromServer reads the
 * subclients under it into MySqlSubClientNode children. New Subclient makes a node with id -1 and
 * opens its properties; other commands go to the base node.
 */
package telnerex.ida.mySql;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.ida.common.subclient.SubclientAgentNode;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;

/**
 * A MySQL server of a client: the subclients of its backup set are its children; its menu offers a
 * new subclient.
 */
public class MySqlInstanceNode extends CommNetTreeNode {
    private final MySqlInstanceData m_data;
    private final IdNameItem m_backupSet;

    public MySqlInstanceNode(IContext context, MySqlInstanceData data, IdNameItem backupSet) {
        super(context, data.toString(), data.getAppId().getInstanceId());
        m_data = data;
        m_backupSet = backupSet;
    }

    public MySqlInstanceData getInstanceData() {
        return m_data;
    }

    /** The server with its backup set, which holds the subclients. */
    public CvEntity getEntity() {
        CvEntity entity = getEntity(CvEntity.INSTANCE_ENTITY);
        // A copy of the backup set goes into the entity, so changes to the returned entity do not
        // touch this node's item.
        entity.setLevel(CvEntity.BACKUPSET_ENTITY, m_backupSet.copy());
        return entity;
    }

    public void loadFromServer() {
        // The kind and properties handed in are not used; each subclient becomes a
        // MySqlSubClientNode under this server.
        SubclientAgentNode.loadChildren(this, (kind, subclient, properties) ->
                new MySqlSubClientNode(getContext(), subclient, this));
    }

    public String[] getPopupStrings() {
        return new String[]{StringBank.ALL_TASKS.getI18n() + "->", StringBank.NEW_SUBCLIENT.getI18n(), "<-",
            StringBank.VIEW_1.getI18n() + "->", StringBank.VIEW_BACKUP_HISTORY.getI18n(),
            StringBank.VIEW_RESTORE_HISTORY.getI18n(), "<-", StringBank.REFRESH.getI18n()};
    }

    public void menuAction(String command) {
        if (command.equals(StringBank.NEW_SUBCLIENT.getI18n())) {
            // The new node is not added to the tree here; only its property dialog opens.
            new MySqlSubClientNode(getContext(), new IdNameItem(-1, ""), this).propertyAction();
        } else {
            super.menuAction(command);
        }
    }
}
