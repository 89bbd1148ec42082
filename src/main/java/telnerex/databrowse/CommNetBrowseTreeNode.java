package telnerex.databrowse;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.net.BrowseItem;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.RestoreOptionsItem;
import telnerex.net.UTFOuputStream;
import telnerex.oldschedule.ida.common.restore.RestoreOptionsArgument;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.sys.RuntimeContext;
import telnerex.sys.StatusBar;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.FsBrowseBackupSetNode;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import java.io.IOException;
import java.util.Arrays;
import java.util.Observable;
import java.util.Vector;

/**
 * A node of a restore browse tree. Its children are the backed-up items under its source path, as
 * the server lists them; each node is unchecked (0), partly (1) or fully (2) selected for restore,
 * and a fully selected node selects all its children.
 */
public class CommNetBrowseTreeNode extends CommNetTreeNode {
    /** The columns of the table of this node's children, "Selected" first. */
    protected Vector<String> columnNames = new Vector<>();
    /** This node's values for the columns after "Selected". */
    protected Vector<String> properties = new Vector<>();
    /** The user checked this node itself (not through a parent). */
    public boolean isClick;

    private CommNetTreeNode m_source;
    private int m_triState;
    private boolean m_locked;

    public CommNetBrowseTreeNode(IContext context, String name, int id) {
        super(context, name, id);
    }

    /**
     * A browse node for a node of the CommCell tree (an agent, instance or backup set).
     */
    protected CommNetBrowseTreeNode(CommNetTreeNode source) {
        this(source.getContext(), source.toString(), source.getId());
        m_source = source;
    }

    public CommNetTreeNode getSourceNode() {
        return m_source;
    }

    public Vector<String> getColumnNames() {
        return columnNames;
    }

    public Vector<String> getProperties() {
        return properties;
    }

    public int[] getColumnSizeMap() {
        int[] sizes = new int[columnNames.size()];
        Arrays.fill(sizes, 130);
        if (sizes.length > 0) {
            sizes[0] = 80;
        }
        return sizes;
    }

    public ClientRootNode2 getBrowseRoot() {
        TreeNode root = getRoot();
        return root instanceof ClientRootNode2 ? (ClientRootNode2) root : null;
    }

    /**
     * The backup set (or instance) node this node belongs to: what one restore can cover.
     */
    public FsBrowseBackupSetNode getScopeNode() {
        for (TreeNode node = this; node != null; node = node.getParent()) {
            if (node instanceof FsBrowseBackupSetNode) {
                return (FsBrowseBackupSetNode) node;
            }
        }
        return null;
    }

    private CommNetBrowseTreeNode browseParent() {
        TreeNode parent = getParent();
        return parent instanceof CommNetBrowseTreeNode ? (CommNetBrowseTreeNode) parent : null;
    }

    // --- selection ---

    public int getTriState() {
        return m_triState;
    }

    /**
     * Sets this node and all its children to the state and recomputes the ancestors.
     */
    public void setTriState(int state) {
        setSubtreeState(state);
        for (CommNetBrowseTreeNode p = browseParent(); p != null; p = p.browseParent()) {
            boolean all = true;
            boolean none = true;
            for (CommNetTreeNode child : p.getAllChildren()) {
                if (child instanceof CommNetBrowseTreeNode) {
                    int s = ((CommNetBrowseTreeNode) child).m_triState;
                    all &= s == 2;
                    none &= s == 0;
                }
            }
            p.m_triState = all ? 2 : none ? 0 : 1;
        }
    }

    private void setSubtreeState(int state) {
        m_triState = state;
        for (CommNetTreeNode child : getAllChildren()) {
            if (child instanceof CommNetBrowseTreeNode) {
                ((CommNetBrowseTreeNode) child).isClick = false;
                ((CommNetBrowseTreeNode) child).setSubtreeState(state);
            }
        }
    }

    /**
     * The user's click on the node's check box: selects the node with all it holds, or clears it.
     * A selection outside the backup set already selected from is refused or moves there, as
     * the backup set node decides.
     */
    public void toggleRestoreCheck() {
        boolean select = m_triState != 2;
        FsBrowseBackupSetNode scope = getScopeNode();
        if (scope == null || (select && scope.acrossAppTypeOrBackupSet())) {
            return;
        }
        isClick = select;
        setTriState(select ? 2 : 0);
    }

    public void deSelect() {
        isClick = false;
        setTriState(0);
    }

    public void add(MutableTreeNode child) {
        super.add(child);
        inheritSelection(child);
    }

    public void addLogicalChild(CommNetTreeNode child) {
        super.addLogicalChild(child);
        inheritSelection(child);
    }

    private void inheritSelection(Object child) {
        if (m_triState == 2 && child instanceof CommNetBrowseTreeNode) {
            ((CommNetBrowseTreeNode) child).setSubtreeState(2);
        }
    }

    /**
     * The rows under this node: its tree children, then its logical ones.
     */
    public int getRowCount2() {
        return getAllChildren().size();
    }

    public CommNetTreeNode getLogicalChildAt2(int index) {
        return getAllChildren().get(index);
    }

    /**
     * The fully selected nodes under this one (the topmost of each selected subtree).
     */
    public Vector getSelectedChildren() {
        Vector selected = new Vector();
        for (CommNetTreeNode child : getAllChildren()) {
            if (child instanceof CommNetBrowseTreeNode) {
                CommNetBrowseTreeNode node = (CommNetBrowseTreeNode) child;
                if (node.getTriState() == 2) {
                    selected.add(node);
                } else if (node.getTriState() == 1) {
                    selected.addAll(node.getSelectedChildren());
                }
            }
        }
        return selected;
    }

    /**
     * The nodes the user checked: this one, or those found under it.
     */
    public Vector getBrowseNodes(Vector leafNodes) {
        if (isClick) {
            leafNodes.addElement(this);
        } else {
            for (int i = 0; i < getRowCount2(); i++) {
                CommNetTreeNode node = getLogicalChildAt2(i);
                if (node instanceof CommNetBrowseTreeNode) {
                    leafNodes = ((CommNetBrowseTreeNode) node).getBrowseNodes(leafNodes);
                }
            }
        }
        return leafNodes;
    }

    /**
     * Adds the source paths of the selection under this node: its own path when fully selected.
     */
    public void addSourcePaths(Vector sources) {
        if (m_triState == 2) {
            sources.add(getSourcePath());
        } else if (m_triState == 1) {
            for (CommNetTreeNode child : getAllChildren()) {
                if (child instanceof CommNetBrowseTreeNode) {
                    ((CommNetBrowseTreeNode) child).addSourcePaths(sources);
                }
            }
        }
    }

    public Vector<String> getSelectedPaths() {
        Vector<String> paths = new Vector<>();
        if (getTriState() == 2) {
            paths.add(getSourcePath());
        } else {
            addSourcePaths(paths);
        }
        return paths;
    }

    // --- what is browsed ---

    /**
     * The backed-up path this node shows: its parent's path and its own name.
     */
    public String getSourcePath() {
        CommNetBrowseTreeNode parent = browseParent();
        String base = parent == null ? "" : parent.getSourcePath();
        String separator = getSeparator();
        return (base.isEmpty() || base.endsWith(separator) ? base : base + separator) + toString();
    }

    public String getSeparator() {
        CommNetBrowseTreeNode parent = browseParent();
        return parent == null ? "/" : parent.getSeparator();
    }

    public int getClientId() {
        ClientRootNode2 root = getBrowseRoot();
        return root == null ? 0 : root.getId();
    }

    public int getAppTypeId() {
        CommNetBrowseTreeNode parent = browseParent();
        return parent == null ? 0 : parent.getAppTypeId();
    }

    public int getInstanceId() {
        CommNetBrowseTreeNode parent = browseParent();
        return parent == null ? 0 : parent.getInstanceId();
    }

    public int getBackupSetId() {
        CommNetBrowseTreeNode parent = browseParent();
        return parent == null ? 0 : parent.getBackupSetId();
    }

    public int getSubClientIdForBrowse() {
        return getSubclientIdForBrowseFromParent();
    }

    public int getSubclientIdForBrowseFromParent() {
        CommNetBrowseTreeNode parent = browseParent();
        return parent == null ? 0 : parent.getSubClientIdForBrowse();
    }

    public boolean isVolumeBrowse() {
        FsBrowseBackupSetNode scope = getScopeNode();
        return scope != null && scope != this && scope.isVolumeBrowse();
    }

    public int getCopyPrecedence() {
        ClientRootNode2 root = getBrowseRoot();
        return root == null ? 0 : root.getCopyPrecedence();
    }

    public IdNameItem getMediaAgent() {
        return getBrowseRoot().getMediaAgent();
    }

    public IdNameItem getDrivePool() {
        return getBrowseRoot().getDrivePool();
    }

    public IdNameItem getLibrary() {
        return getBrowseRoot().getLibrary();
    }

    /**
     * What a restore of this node's data reads from.
     */
    public RestoreOptionsItem getRestoreOptionsItem() {
        RestoreOptionsItem item = new RestoreOptionsItem(getContext());
        item.srcClientId = getClientId();
        item.appTypeId = getAppTypeId();
        item.instanceId = getInstanceId();
        item.backupSetId = getBackupSetId();
        item.copyPrecedence = getCopyPrecedence();
        item.option = isVolumeBrowse() ? RestoreOptionsItem.VOLUME_BROWSE : 0;
        ClientRootNode2 root = getBrowseRoot();
        item.refTime = root == null ? 0 : root.getActualRefTime();
        return item;
    }

    /**
     * The restore of the selection, as the backup set node builds it; null where there is none.
     */
    public RestoreOptionsArgument restoreAction() {
        FsBrowseBackupSetNode scope = getScopeNode();
        return scope == null ? null : scope.restoreAction();
    }

    /**
     * Shows the node's values under the columns of its parent's table, and its path.
     */
    public void propertyAction() {
        CommNetBrowseTreeNode parent = browseParent();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < properties.size(); i++) {
            String column = parent != null && i + 1 < parent.columnNames.size() ? parent.columnNames.get(i + 1) + ": " : "";
            text.append(column).append(properties.get(i)).append('\n');
        }
        text.append(getSourcePath());
        showMessage(text.toString(), StringBank.PROPERTIES.getI18n(), JOptionPane.INFORMATION_MESSAGE);
    }

    // --- loading ---

    public void loadFromServer() {
        m_locked = true;
        loadChildren();
    }

    /**
     * Asks the server for the backed-up items under this node's path, at the browse time; the
     * items come to update() and each goes to handleItem.
     */
    public void loadChildren() {
        String path = getSourcePath();
        ClientRootNode2 root = getBrowseRoot();
        int refTime = root == null ? 0 : root.getActualRefTime();
        StatusBar bar = RuntimeContext.instance().getStatusBar();
        bar.setMessage("Browsing " + path);
        bar.setProgressAsIndeterminate(true);
        CommCellRuntimeContext.instance(getContext()).getGUIServer().browse(this, out -> {
            out.writeIDItem(GUIServer.CLIENT_ITEM, getClientId());
            out.writeIDItem(GUIServer.APPTYPE_ITEM, getAppTypeId());
            out.writeIDItem(BrowseItem.INSTANCE_ITEM, getInstanceId());
            out.writeIDItem(BrowseItem.BACKUP_SET_ITEM, getBackupSetId());
            out.writeIDItem(BrowseItem.SUB_CLIENT_ITEM, getSubClientIdForBrowse());
            out.writeIDItem(BrowseItem.REF_TIME_ITEM, refTime);
            out.writeNameItem(BrowseItem.SEPARATOR_ITEM, getSeparator());
            out.writeNameItem(BrowseItem.PATH_ITEM, path);
        });
    }

    public void update(Observable observable, Object arg) {
        GUIMessageIterator items = (GUIMessageIterator) arg;
        if (items.getType() == GUIMessage.END) {
            releaseLock();
            notifyAllExplorers(-1);
            if (getRowCount2() == 0) {
                showNoDataMessage();
            }
            return;
        }
        try {
            String name = null;
            long size = 0;
            int backupTime = 0;
            int modified = 0;
            boolean folder = false;
            while (items.next()) {
                switch (items.getItemType()) {
                    case BrowseItem.NAME_ITEM:
                        name = items.getUTFString();
                        break;
                    case BrowseItem.SIZE_ITEM:
                        size = items.readLong();
                        break;
                    case BrowseItem.BACKUP_TIME_ITEM:
                        backupTime = items.readInt();
                        break;
                    case BrowseItem.MODIFIED_TIME_ITEM:
                        modified = items.readInt();
                        break;
                    case BrowseItem.FOLDER_ITEM:
                        folder = items.readInt() != 0;
                        break;
                    case GUIServer.RESPONSE_ITEM:
                        IdNameItem response = items.getIdNameItem();
                        if (response.getId() == 0) {
                            showMessage(response.getName(), "Browse", JOptionPane.ERROR_MESSAGE);
                        }
                        break;
                    case UTFOuputStream.END_ITEM:
                        if (name != null) {
                            handleItem(new BrowseItem(name, size, backupTime, modified, folder));
                        }
                        name = null;
                        size = 0;
                        backupTime = 0;
                        modified = 0;
                        folder = false;
                        break;
                    default:
                        items.discard();
                }
            }
        } catch (IOException e) {
            Logger.instance().println(e);
        }
    }

    /**
     * Adds the node of one backed-up item under this one.
     */
    protected void handleItem(BrowseItem item) {
        AbstractBrowseNode child = new AbstractBrowseNode(getContext(), item.getName(), item.isFolder());
        child.columnNames.addAll(columnNames);
        child.setBrowseItem(item);
        addLogicalChild(child);
    }

    public String getFolderNameBasedOnFileType(BrowseItem item) {
        if (item.isFolder()) {
            return "Folder";
        }
        int dot = item.getName().lastIndexOf('.');
        return dot > 0 && dot < item.getName().length() - 1
                ? item.getName().substring(dot + 1).toUpperCase() + " File" : "File";
    }

    protected void showNoDataMessage() {
        showMessage("There is no backed-up data under " + getSourcePath() + ".",
                StringBank.NO_DATA_TO_RESTORE_1.getI18n(), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Tells whether the node's children are still being loaded.
     */
    public boolean isLocked() {
        return m_locked;
    }

    public void releaseLockOnly() {
        m_locked = false;
    }

    /**
     * Ends the load: unlocks the node and clears the status bar.
     */
    public void releaseLock() {
        releaseLockOnly();
        StatusBar bar = RuntimeContext.instance().getStatusBar();
        bar.setProgressAsIndeterminate(false);
        bar.setProgress(0);
        bar.setMessage(" ");
    }

    /**
     * Runs the action once the tree node's children are there, loading them if needed, then tells the
     * explorers.
     */
    protected void withChildrenOf(CommNetTreeNode node, Runnable action) {
        if (!node.getAllChildren().isEmpty()) {
            action.run();
            notifyAllExplorers(-1);
            return;
        }
        CommNetTreeNode.addExplorer(new Explorer() {
            public void refresh(CommNetTreeNode changed) {
                if (changed == node) {
                    CommNetTreeNode.removeExplorer(this);
                    action.run();
                    notifyAllExplorers(-1);
                }
            }
        });
        node.populate();
    }

    static void showMessage(String text, String title, int type) {
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, text, title, type));
    }
}
