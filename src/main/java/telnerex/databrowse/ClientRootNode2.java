package telnerex.databrowse;

import telnerex.client.ClientNode;
import telnerex.components.StringBank;
import telnerex.ida.informix.InfBrowseAppTypeNode;
import telnerex.ida.oracle.OBrowseAppTypeNode;
import telnerex.net.IdNameItem;
import telnerex.oldschedule.ida.common.restore.RestoreOptionFactory;
import telnerex.oldschedule.ida.common.restore.RestoreOptionsArgument;
import telnerex.treenode.BrowseAppTypeNode;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.FsBrowseBackupSetNode;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;
import java.util.TimeZone;
import java.util.function.Consumer;

/**
 * The root of a restore browse: the client, the browse options (browse time, copy precedence)
 * and the backup set node the selection is made in (the scope of the restore).
 */
public class ClientRootNode2 extends CommNetBrowseTreeNode {
    private final TimeZone m_timeZone = TimeZone.getDefault();
    private final IdNameItem m_mediaAgent = new IdNameItem(0, "Any MediaAgent");
    private final IdNameItem m_library = new IdNameItem(0, "Any Library");
    private final IdNameItem m_drivePool = new IdNameItem(0, "Any Drive Pool");
    private int m_refTime;
    private int m_copyPrecedence;
    private boolean m_createClone;
    private CommNetBrowseTreeNode m_currentScopeNode;
    private Consumer<CommNetBrowseTreeNode> m_explorer;

    /**
     * A browse of all the client's agents.
     */
    public ClientRootNode2(ClientNode client) {
        super(client);
        columnNames.add(StringBank.SELECTED.getI18n());
        columnNames.add(StringBank.NAME.getI18n());
    }

    /**
     * A browse of one browse node (of a backup set, an instance or an agent) of a client.
     */
    public ClientRootNode2(CommNetBrowseTreeNode node) {
        this(clientOf(node.getSourceNode()));
        CommNetBrowseTreeNode top = node;
        if (!(node instanceof BrowseAppTypeNode)) {
            TreeNode agent = node.getSourceNode();
            while (!(agent.getParent() instanceof ClientNode)) {
                agent = agent.getParent();
            }
            top = createAppTypeNode((CommNetTreeNode) agent);
            top.setVirgin(false);
            top.add(node);
        }
        add(top);
        setVirgin(false);
    }

    private static ClientNode clientOf(TreeNode node) {
        while (!(node instanceof ClientNode)) {
            node = node.getParent();
        }
        return (ClientNode) node;
    }

    public void loadFromServer() {
        withChildrenOf(getSourceNode(), () -> {
            for (CommNetTreeNode agent : getSourceNode().getAllChildren()) {
                add(createAppTypeNode(agent));
            }
            sortChildren();
        });
    }

    /**
     * The browse node of an agent, by its app type id.
     */
    protected CommNetBrowseTreeNode createAppTypeNode(CommNetTreeNode agent) {
        switch (agent.getId()) {
            case 22:
                return new OBrowseAppTypeNode(agent);
            case 62:
                return new InfBrowseAppTypeNode(agent);
            default:
                return new BrowseAppTypeNode(agent);
        }
    }

    /**
     * The browse node that the browse node of its parent (an agent) makes for a backup set or an
     * instance of the client.
     */
    public static FsBrowseBackupSetNode browseNodeOf(CommNetTreeNode node) {
        CommNetBrowseTreeNode parent = new ClientRootNode2(clientOf(node))
                .createAppTypeNode((CommNetTreeNode) node.getParent());
        parent.populate();
        for (CommNetTreeNode child : parent.getAllChildren()) {
            if (child instanceof FsBrowseBackupSetNode && ((FsBrowseBackupSetNode) child).getSourceNode() == node) {
                return (FsBrowseBackupSetNode) child;
            }
        }
        return new FsBrowseBackupSetNode(node);
    }

    /**
     * The browse time (seconds): the data as it was then; 0 browses the latest data.
     */
    public int getActualRefTime() {
        return m_refTime;
    }

    public void setRefTime(int refTime) {
        m_refTime = refTime;
    }

    public int getCopyPrecedence() {
        return m_copyPrecedence;
    }

    public void setCopyPrecedence(int copyPrecedence) {
        m_copyPrecedence = copyPrecedence;
    }

    public TimeZone getTimeZone() {
        return m_timeZone;
    }

    public IdNameItem getMediaAgent() {
        return m_mediaAgent;
    }

    public IdNameItem getLibrary() {
        return m_library;
    }

    public IdNameItem getDrivePool() {
        return m_drivePool;
    }

    /**
     * Whether the restore creates a clone of the database rather than restoring it in place.
     */
    public boolean isIscreateClone() {
        return m_createClone;
    }

    public void setCreateClone(boolean createClone) {
        m_createClone = createClone;
    }

    public CommNetBrowseTreeNode getCurrentScopeNode() {
        return m_currentScopeNode;
    }

    public void setCurrentScopeNode(CommNetBrowseTreeNode node) {
        m_currentScopeNode = node;
    }

    void setExplorer(Consumer<CommNetBrowseTreeNode> explorer) {
        m_explorer = explorer;
    }

    /**
     * Shows the node in the browse window.
     */
    public void explore(CommNetBrowseTreeNode node) {
        if (m_explorer != null) {
            m_explorer.accept(node);
        }
    }

    /**
     * The restore of the selection, as its backup set node builds it, with the source, the
     * selected paths and the time zone filled in where the node left them out; null when the node
     * started the restore itself.
     */
    public RestoreOptionsArgument restoreAction() {
        CommNetBrowseTreeNode scope = m_currentScopeNode;
        if (scope == null || scope.getTriState() == 0) {
            showMessage("Select the data to restore.", StringBank.NO_DATA_TO_RESTORE_1.getI18n(),
                    JOptionPane.WARNING_MESSAGE);
            return null;
        }
        if (scope.isLocked()) {
            showMessage(scope + " is still loading.", StringBank.RESTORE_ALL_SELECTED.getI18n(),
                    JOptionPane.WARNING_MESSAGE);
            return null;
        }
        RestoreOptionsArgument argument = scope.restoreAction();
        if (argument == null) {
            return null;
        }
        if (argument.getRestoreOptionsItem() == null) {
            argument.setRestoreOptionsItem(scope.getRestoreOptionsItem());
        }
        if (argument.getSourcePaths() == null) {
            argument.setSourcePaths(scope.getSelectedPaths());
        }
        if (argument.getTimeZoneId() == null) {
            argument.setTimeZone(m_timeZone);
        }
        return argument;
    }

    /**
     * Opens the restore options of the selection; they start the restore.
     */
    public void restore() {
        RestoreOptionsArgument argument = restoreAction();
        if (argument != null) {
            RestoreOptionFactory.getRestoreOptionDialog(getContext(), argument).setVisible(true);
        }
    }
}
