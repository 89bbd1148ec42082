/*
 * Tree leaf for one subclient. Its ids come from the subclient entity. Its flags and cluster type
 * come from the server properties. Its client and path separator are found by climbing the parents
 * to the nearest ClientNode. The popup menu handles Delete and the 3dfs shares dialog itself and
 * passes every other command to the superclass, while refreshTableView rebuilds the table row
 * before it notifies the explorers.
 */
package telnerex.treenode;

import telnerex.client.ClientNode;
import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.ida.objectserver.Manage3dfsSharesDialog;
import telnerex.msgs.App.DistributedClusterType;
import telnerex.msgs.App.VirtualServerSubclientProp;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;
import java.util.Vector;

/**
 * A subclient: a leaf of the tree. What it is (default, turbo, on demand, block level, indexing
 * backup, cluster type) are the properties the server keeps for it.
 */
public class SubClientNode extends CommNetTreeNode {

    /**
     * The data of an agent's subclient, which names the subclient.
     */
    public interface Data {
        /**
         * The second constructor takes both the node's name and its id from this item, so it must
         * not return null.
         */
        IdNameItem getSubClientId();
    }

    /** The subclient's row in its parent's table. */
    protected final Vector<Object> properties = new Vector<>();
    /** The index storage policy shown in that row. */
    protected Object indexStoragePolicy = "";
    /**
     * Replaced as a whole by setPipelineVector, which stores the given reference without copying
     * it.
     */
    private Vector<?> m_pipeline = new Vector<>();

    /**
     * setAllowsChildren(false) makes the node a leaf. The parent is set only when one is given; a
     * node built with a null parent has no ClientNode above it, so getClientNode returns null.
     */
    public SubClientNode(IContext context, String name, int id, CommNetTreeNode parent, Object data) {
        super(context, name, id);
        setAllowsChildren(false);
        if (parent != null) {
            setParent(parent);
        }
    }

    /**
     * The name and id are read from data.getSubClientId() before the other constructor runs, so
     * data must be non-null.
     */
    public SubClientNode(IContext context, Data data, CommNetTreeNode parent, Icon icon) {
        this(context, data.getSubClientId().getName(), data.getSubClientId().getId(), parent, data);
        setTreeIcon(icon);
    }

    public CvEntity getEntity() {
        return getEntity(CvEntity.SUBCLIENT_ENTITY);
    }

    public int getClientId() {
        return getEntity().getClientId();
    }

    public int getAppTypeId() {
        return getEntity().getApplicationId();
    }

    /**
     * Same value as getAppTypeId: the application id of the subclient entity.
     */
    public int getAppId() {
        return getAppTypeId();
    }

    public int getInstanceId() {
        return getEntity().getInstanceId();
    }

    public int getBackupSetId() {
        return getEntity().getBackupsetId();
    }

    public CommNetTreeNode getParentNode() {
        return (CommNetTreeNode) getParent();
    }

    /**
     * Walks up through any number of levels (instance, backup set and so on) and returns null when
     * no ancestor is a ClientNode.
     */
    public ClientNode getClientNode() {
        TreeNode node = getParent();
        while (node != null && !(node instanceof ClientNode)) {
            node = node.getParent();
        }
        return (ClientNode) node;
    }

    /**
     * The path separator of the client's file system.
     */
    public String getSeparator() {
        ClientNode client = getClientNode();
        // A Windows client gives "\\". Any other client, or no client found, gives "/".
        return client != null && client.isWindowsOS() ? "\\" : "/";
    }

    public boolean isDefault() {
        return isPropertySet("default");
    }

    public boolean isTurboSubClient() {
        return isPropertySet("turbo");
    }

    public boolean isOndemandSubclient() {
        return isPropertySet("onDemand");
    }

    public boolean isIndexingBackupSubClient() {
        return isPropertySet("indexingBackup");
    }

    public boolean isUseBlockLevelBackups() {
        return isPropertySet("blockLevel");
    }

    /**
     * The cluster of a distributed file system subclient, or null.
     */
    public DistributedClusterType getType() {
        // An absent property gives null. A value that names no DistributedClusterType constant
        // makes valueOf throw IllegalArgumentException.
        String type = getServerProperties().get("clusterType");
        return type == null ? null : DistributedClusterType.valueOf(type);
    }

    public VirtualServerSubclientProp getVirtualServerSubclientProp() {
        // A new object is built on each call, with only the disk filter flag filled in from the
        // server properties.
        VirtualServerSubclientProp prop = new VirtualServerSubclientProp();
        prop.setUseBackupSetDiskFilters(isPropertySet("useBackupSetDiskFilters"));
        return prop;
    }

    /**
     * The order of the pipelines of a multi-stream backup.
     */
    public void setPipelineVector(Vector<?> pipeline) {
        m_pipeline = pipeline;
    }

    /**
     * Fills the subclient's row in its parent's table.
     */
    protected void updatePropertiesVector() {
        // Clearing first keeps repeated refreshes from appending. The row then holds only the
        // node's name.
        properties.clear();
        properties.addElement(toString());
    }

    public void refreshTableView() {
        updatePropertiesVector();
        // The row is rebuilt before the explorers are notified, so they read the new values.
        notifyAllExplorers(0);
    }

    public String[] getPopupStrings() {
        // menuAction compares the chosen command with these same localised strings, so a text
        // changed here must match there.
        return new String[]{StringBank.BACKUP.getI18n(), "", StringBank.DELETE.getI18n(), StringBank.VIEW_1.getI18n() + "->",
                StringBank.VIEW_BACKUP_HISTORY.getI18n(), StringBank.VIEW_RESTORE_HISTORY.getI18n(),
                StringBank.VIEW_SCHEDULES.getI18n(), "<-", Manage3dfsSharesDialog.MENU, StringBank.PROPERTIES.getI18n()};
    }

    public void menuAction(String command) {
        // Only Delete and the 3dfs shares entry are handled here. Backup, the View entries and
        // Properties fall through to the superclass.
        if (command.equals(StringBank.DELETE.getI18n())) {
            mDeleteAction();
        } else if (command.equals(Manage3dfsSharesDialog.MENU)) {
            new Manage3dfsSharesDialog(this).setVisible(true);
        } else {
            super.menuAction(command);
        }
    }

    /**
     * Subclasses may override this to change what Delete does; by default the entity is deleted.
     */
    protected void mDeleteAction() {
        deleteEntity();
    }
}
