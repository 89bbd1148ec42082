package telnerex.treenode;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.net.IdIdNameItem;
import telnerex.cte.util.Logger;
import telnerex.frame.BaseFrame;
import telnerex.jobmanager.BackupJobHistoryFilterDialog;
import telnerex.jobmanager.RestoreJobHistoryFilterDialog;
import telnerex.msgs.App.CloudAppsInstanceType;
import telnerex.net.BrowseItem;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.ObserverEx;
import telnerex.sys.CommCellRuntimeContext;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A node of the CommCell tree. Its children are loaded from the server the first time it is
 * populated (expanded); logical children (subclients, say) are listed under it after the others.
 * Explorers (the windows that show the tree) are told when a node's children change. A node
 * names its entity (getEntity) by its ancestors, asks the server for that entity's properties and
 * locks it at the server while the user edits it.
 */
public class CommNetTreeNode extends DefaultMutableTreeNode implements ObserverEx {

    /**
     * A window showing the tree.
     */
    public interface Explorer {
        void refresh(CommNetTreeNode node);
    }

    /**
     * A lock the server granted on the node's entity: its handle (0: none), and the server's
     * reason when it refused one.
     */
    public static class Lock {
        private int m_handle;
        private String m_error = "";

        public void setLockHandle(int handle) {
            m_handle = handle;
        }
    }

    public static final int LOCK_ENTITY_ITEM = 2001;
    public static final int LOCK_HANDLE_ITEM = 2002;
    public static final int PROPERTY_ITEM = 2600;
    public static final int OPERATION_ITEM = 4001;
    public static final int NAME_ITEM = 4006;
    public static final int CREATE_SUBCLIENT = 1;
    public static final int DELETE = 2;
    public static final int RECONFIGURE = 3;

    private static final List<Explorer> s_explorers = new CopyOnWriteArrayList<>();

    protected IContext context;
    public int Id;
    protected String name;
    protected boolean isVirgin = true;
    protected boolean markedForDelete;
    protected final Vector<CommNetTreeNode> logicalChildren = new Vector<>();
    protected final Lock lock = new Lock();
    private Map<String, String> m_serverProperties;
    private IdIdNameItem m_department;
    private Icon m_icon;

    public CommNetTreeNode(IContext context, String name, int id) {
        this.context = context;
        this.name = name;
        this.Id = id;
    }

    public static void addExplorer(Explorer explorer) {
        s_explorers.add(explorer);
    }

    public static void removeExplorer(Explorer explorer) {
        s_explorers.remove(explorer);
    }

    public IContext getContext() {
        return context;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public IdNameItem getIdNameItem() {
        return new IdNameItem(Id, name);
    }

    public void setDepartment(IdIdNameItem department) {
        m_department = department;
    }

    public String getDepartmentString() {
        return m_department == null ? "" : m_department.getName();
    }

    public Icon getTreeIcon() {
        return m_icon;
    }

    public void setTreeIcon(Icon icon) {
        m_icon = icon;
    }

    public String toString() {
        return name;
    }

    public boolean isLeaf() {
        return !getAllowsChildren();
    }

    /**
     * Whether the tree of this root is shown by an EZ operation window; none of this console's
     * windows is one.
     */
    public boolean isEZOperation() {
        return false;
    }

    public boolean isMarkedForDelete() {
        return markedForDelete;
    }

    public void setMarkedForDelete(boolean markedForDelete) {
        this.markedForDelete = markedForDelete;
    }

    /**
     * Loads the children the first time.
     */
    public void populate() {
        if (isVirgin) {
            isVirgin = false;
            loadFromServer();
        }
    }

    public void setVirgin(boolean virgin) {
        isVirgin = virgin;
    }

    /**
     * Asks the server for the children; the replies come to update().
     */
    public void loadFromServer() {
    }

    /**
     * Gets the replies to the node's requests. The answer to a change of the node's entity
     * (subtype 1024) releases the lock taken for it; the parent then shows the change, or the
     * server's reason for a failure is shown.
     */
    public void update(Observable observable, Object arg) {
        GUIMessageIterator items = (GUIMessageIterator) arg;
        if (items.getSubType() != 1024) {
            return;
        }
        try {
            while (items.next()) {
                if (items.getItemType() == GUIServer.RESPONSE_ITEM) {
                    IdNameItem response = items.getIdNameItem();
                    releaseLock();
                    if (response.getId() == 0) {
                        showError(response.getName());
                    } else if (getParent() instanceof CommNetTreeNode) {
                        ((CommNetTreeNode) getParent()).gumRefresh();
                    }
                }
            }
        } catch (IOException e) {
            Logger.instance().println(e);
        }
    }

    /**
     * Drops the children and loads them again. A new node that its parent does not list yet (an
     * entity being created) refreshes the parent, which then lists it.
     */
    public void gumRefresh() {
        if (getParent() instanceof CommNetTreeNode && !((CommNetTreeNode) getParent()).getAllChildren().contains(this)) {
            ((CommNetTreeNode) getParent()).gumRefresh();
            return;
        }
        m_serverProperties = null;
        removeAllChildren();
        logicalChildren.clear();
        isVirgin = true;
        notifyAllExplorers(0);
        populate();
    }

    public void notifyAllExplorers(int what) {
        for (Explorer explorer : s_explorers) {
            explorer.refresh(this);
        }
    }

    public String[] getPopupStrings() {
        return new String[]{StringBank.REFRESH.getI18n()};
    }

    /**
     * The actions every node offers: Properties, Refresh, Explore, Backup, and the job histories
     * and schedules of its entity.
     */
    public void menuAction(String command) {
        if (command.equals(StringBank.PROPERTIES.getI18n())) {
            propertyAction();
        } else if (command.equals(StringBank.REFRESH.getI18n())) {
            gumRefresh();
        } else if (command.equals(StringBank.EXPLORE.getI18n())) {
            exploreAction();
        } else if (command.equals(StringBank.BACKUP.getI18n())) {
            backupAction();
        } else if (command.equals(StringBank.VIEW_BACKUP_HISTORY.getI18n())) {
            viewBackupHistoryAction();
        } else if (command.equals(StringBank.VIEW_RESTORE_HISTORY.getI18n())) {
            viewRestoreHistoryAction();
        } else if (command.equals(StringBank.VIEW_SCHEDULES.getI18n())) {
            scheduledJobAction();
        }
    }

    /**
     * Shows the node's name and the properties the server keeps for its entity. A node that
     * names no entity (the root, Client Computers) has none.
     */
    protected void propertyAction() {
        if (getEntity().getClientId() == 0) {
            return;
        }
        StringBuilder text = new StringBuilder(StringBank.NAME.getI18n()).append(' ').append(this);
        getServerProperties().forEach((key, value) -> text.append('\n').append(key).append(": ").append(value));
        Utilities.showInfoMessage(text.toString(), StringBank.PROPERTIES.getI18n());
    }

    /**
     * Opens a window with a tree rooted at this node.
     */
    public void exploreAction() {
        JTree tree = BaseFrame.createTree(this);
        JFrame window = new JFrame(toString());
        window.getContentPane().add(new JScrollPane(tree));
        window.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                removeExplorer((Explorer) tree.getModel());
            }
        });
        window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        window.setSize(400, 500);
        window.setVisible(true);
    }

    /**
     * Starts a backup of the node's entity (all its subclients) at the server.
     */
    protected void backupAction() {
        IdNameItem reply = ask(GUIServer.MSG_BACKUP, getItemsToSend());
        JOptionPane.showMessageDialog(BaseFrame.getInstance(), reply.getName(), StringBank.BACKUP.getI18n(),
                reply.getId() == 0 ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
    }

    protected void viewBackupHistoryAction() {
        CvEntity entity = getEntity();
        new BackupJobHistoryFilterDialog(this, entity.getClientId(), entity.getApplicationId(), entity.getInstanceId(),
                entity.getBackupsetId(), entity.getSubclientId()).setVisible(true);
    }

    protected void viewRestoreHistoryAction() {
        CvEntity entity = getEntity();
        new RestoreJobHistoryFilterDialog(this, entity.getClientId(), entity.getApplicationId(), entity.getInstanceId(),
                entity.getBackupsetId(), entity.getSubclientId()).setVisible(true);
    }

    /**
     * Lists the schedules the server keeps for the node's entity and those under it.
     */
    public void scheduledJobAction() {
        StringBuilder text = new StringBuilder();
        try {
            for (GUIMessageIterator items : server().requestItems(GUIServer.MSG_GET_SCHEDULES, getItemsToSend())) {
                while (items.next()) {
                    if (items.getItemType() == NAME_ITEM) {
                        text.append(items.getUTFString()).append('\n');
                    }
                }
            }
        } catch (IOException e) {
            text.append(e.getMessage());
        }
        Utilities.showInfoMessage(text.length() == 0 ? "No schedules" : text.toString(),
                StringBank.VIEW_SCHEDULES.getI18n() + " - " + this);
    }

    /**
     * After confirmation, deletes the node's entity at the server; its parent then shows what is
     * left.
     */
    protected void deleteEntity() {
        if (Utilities.showYesNoMessage(MessageFormat.format(StringBank.ARE_YOU_SURE_2.getI18n(), toString()),
                StringBank.CONFIRM_DELETE.getI18n()) != JOptionPane.YES_OPTION) {
            return;
        }
        changeEntity(DELETE, "", (CommNetTreeNode) getParent());
    }

    /**
     * Asks the server to change the node's entity (CREATE_SUBCLIENT of the name, DELETE,
     * RECONFIGURE); the node to refresh then shows the change, or the server's reason is shown.
     */
    protected void changeEntity(int operation, String name, CommNetTreeNode refresh) {
        IdNameItem reply = ask(GUIServer.MSG_ENTITY_CONTROL, out -> {
            getEntity().writeToStream(out);
            out.writeIDItem(OPERATION_ITEM, operation);
            out.writeNameItem(NAME_ITEM, name);
        });
        if (reply.getId() == 0) {
            showError(reply.getName());
        } else {
            refresh.gumRefresh();
        }
    }

    /**
     * The entity of this node: its parent's, which a node that is a level of its own extends with
     * getEntity(type).
     */
    public CvEntity getEntity() {
        return parentEntity();
    }

    private CvEntity parentEntity() {
        return getParent() instanceof CommNetTreeNode ? ((CommNetTreeNode) getParent()).getEntity().getCopy()
                : new CvEntity(context);
    }

    /**
     * The parent's entity with this node as its level of the given type (a CvEntity type constant
     * or an EntityType).
     */
    public CvEntity getEntity(Object entityType) {
        CvEntity entity = parentEntity();
        entity.setLevel(CvEntity.entityType(entityType), getIdNameItem());
        return entity;
    }

    /**
     * Shows the server's reason for a failure, on the event thread.
     */
    protected static void showError(String text) {
        SwingUtilities.invokeLater(() -> Utilities.showErrorMessage(text));
    }

    /**
     * The kind of the cloud apps instance the node lies under: its instance node answers, the
     * others ask their parent.
     */
    public CloudAppsInstanceType getCloudAppsInstanceType() {
        TreeNode parent = getParent();
        return parent instanceof CommNetTreeNode ? ((CommNetTreeNode) parent).getCloudAppsInstanceType()
                : CloudAppsInstanceType.UNKNOWN;
    }

    protected GUIServer server() {
        return CommCellRuntimeContext.instance(context).getGUIServer();
    }

    /**
     * Sends a request and returns its RESPONSE_ITEM (id 0 and the reason when it failed).
     */
    protected IdNameItem ask(int messageId, GUIServer.Items items) {
        return server().ask(messageId, items);
    }

    /**
     * Keeps the properties of a reply (PROPERTY_ITEMs "key=value") as the entity's properties.
     */
    public void extractParams(Observable observable, Object reply) {
        GUIMessageIterator items = (GUIMessageIterator) reply;
        Map<String, String> properties = new HashMap<>();
        try {
            while (items.next()) {
                if (items.getItemType() == PROPERTY_ITEM) {
                    String property = items.getUTFString();
                    int equals = property.indexOf('=');
                    properties.put(property.substring(0, equals), property.substring(equals + 1));
                }
            }
        } catch (IOException e) {
            Logger.instance().println(e);
        }
        m_serverProperties = properties;
    }

    /**
     * Asks the server for the properties of the entity the items name; the replies (subtype
     * 1008) go to the observer before this returns.
     */
    protected void requestProperties(GUIServer.Items items, Observer observer) {
        try {
            for (GUIMessageIterator reply : server().requestItems(GUIServer.MSG_GET_ENTITY_PROPERTIES, items)) {
                observer.update(null, reply);
            }
        } catch (IOException e) {
            Logger.instance().println(e);
        }
    }

    /**
     * The items that name this node's entity in a request.
     */
    public GUIServer.Items getItemsToSend() {
        return out -> getEntity().writeToStream(out);
    }

    /**
     * The properties of the node's entity, read from the server the first time. It waits for the
     * server, so a reply handler (update) must not call it.
     */
    public Map<String, String> getServerProperties() {
        if (m_serverProperties == null) {
            requestProperties(getItemsToSend(), (o, reply) -> extractParams(null, reply));
        }
        return m_serverProperties == null ? Collections.emptyMap() : m_serverProperties;
    }

    public boolean isPropertySet(String key) {
        return Long.decode(getServerProperties().getOrDefault(key, "0")) != 0;
    }

    /**
     * Locks the entity of the node at the server: up to three levels, each an entity type (2009
     * client, 2230 app type, 2011 instance; 0 for none) and its id.
     */
    public boolean getLock(int type1, int id1, int type2, int id2, int type3, int id3) {
        cancelLock(0);
        int[] levels = {type1, id1, type2, id2, type3, id3};
        IdNameItem reply = ask(GUIServer.MSG_GET_LOCK, out -> {
            for (int i = 0; i < levels.length; i += 2) {
                if (levels[i] != 0) {
                    out.writeIDIDItem(LOCK_ENTITY_ITEM, levels[i], levels[i + 1]);
                }
            }
        });
        lock.m_handle = reply.getId();
        lock.m_error = reply.getId() == 0 ? reply.getName() : "";
        return reply.getId() != 0;
    }

    /**
     * Locks the node's client, agent and instance (as far as the node lies below them).
     */
    public boolean getLock() {
        CvEntity entity = getEntity();
        return getLock(GUIServer.CLIENT_ITEM, entity.getClientId(), entity.getApplicationId() == 0 ? 0
                : GUIServer.APPTYPE_ITEM, entity.getApplicationId(), entity.getInstanceId() == 0 ? 0 : BrowseItem.INSTANCE_ITEM,
                entity.getInstanceId());
    }

    public int getLockHandle() {
        return lock.m_handle;
    }

    public String getLockErrorMessage() {
        return lock.m_error;
    }

    /**
     * Releases a lock at the server: the one of the handle, or this node's for 0. Does not wait
     * for the answer, so that a reply handler may call it.
     */
    public void cancelLock(int lockHandle) {
        int handle = lockHandle == 0 ? lock.m_handle : lockHandle;
        if (handle != 0) {
            server().send(GUIServer.MSG_RELEASE_LOCK, (o, reply) -> { },
                    out -> out.writeIDItem(LOCK_HANDLE_ITEM, handle));
        }
        if (handle == lock.m_handle) {
            lock.m_handle = 0;
        }
    }

    public void cancelLock() {
        cancelLock(0);
    }

    /**
     * Releases the node's lock once the work it was taken for (a load, a change) is done.
     */
    public void releaseLock() {
        cancelLock(0);
    }

    /**
     * Lists a child after the tree children; one of the same id and name as a listed one (a
     * second load's) is not listed twice.
     */
    public void addLogicalChild(CommNetTreeNode child) {
        for (CommNetTreeNode listed : logicalChildren) {
            if (listed.getId() == child.getId() && String.valueOf(listed).equals(String.valueOf(child))) {
                return;
            }
        }
        child.setParent(this);
        logicalChildren.add(child);
    }

    /**
     * The rows of the node's table: its tree children, then its logical ones.
     */
    public int getLogicalChildCount() {
        return getAllChildren().size();
    }

    public CommNetTreeNode getLogicalChildAt(int index) {
        return getAllChildren().get(index);
    }

    public int getRowCount() {
        return getLogicalChildCount();
    }

    public CommNetTreeNode getChildOfId(int id) {
        for (CommNetTreeNode child : getAllChildren()) {
            if (child.getId() == id) {
                return child;
            }
        }
        return null;
    }

    public CommNetTreeNode getChildOfName(String childName) {
        for (CommNetTreeNode child : getAllChildren()) {
            if (child.toString() != null && child.toString().equalsIgnoreCase(childName)) {
                return child;
            }
        }
        return null;
    }

    /**
     * The tree children, then the logical ones.
     */
    public List<CommNetTreeNode> getAllChildren() {
        List<CommNetTreeNode> all = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            TreeNode child = getChildAt(i);
            if (child instanceof CommNetTreeNode) {
                all.add((CommNetTreeNode) child);
            }
        }
        all.addAll(logicalChildren);
        return all;
    }

    /**
     * Adds the child where it keeps the tree children sorted by name.
     */
    public void addSorted(CommNetTreeNode child) {
        int index = 0;
        while (index < getChildCount() && String.valueOf(getChildAt(index)).compareToIgnoreCase(child.toString()) <= 0) {
            index++;
        }
        insert(child, index);
    }

    @SuppressWarnings("unchecked")
    public void sortChildren() {
        if (children != null) {
            Collections.sort((Vector<TreeNode>) (Vector<?>) children,
                    (a, b) -> String.valueOf(a).compareToIgnoreCase(String.valueOf(b)));
        }
    }
}
