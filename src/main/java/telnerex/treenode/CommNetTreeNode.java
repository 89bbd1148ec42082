package telnerex.treenode;

import telnerex.cte.component.dock.IContext;
import telnerex.net.IdNameItem;
import telnerex.net.ObserverEx;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A node of the CommCell tree. Its children are loaded from the server the first time it is
 * populated (expanded); logical children (subclients, say) are listed under it after the others.
 * Explorers (the windows that show the tree) are told when a node's children change.
 */
public class CommNetTreeNode extends DefaultMutableTreeNode implements ObserverEx {

    /**
     * A window showing the tree.
     */
    public interface Explorer {
        void refresh(CommNetTreeNode node);
    }

    private static final List<Explorer> s_explorers = new CopyOnWriteArrayList<>();

    protected IContext context;
    public int Id;
    protected String name;
    protected boolean isVirgin = true;
    protected boolean markedForDelete;
    protected final Vector<CommNetTreeNode> logicalChildren = new Vector<>();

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

    public String toString() {
        return name;
    }

    public boolean isLeaf() {
        return !getAllowsChildren();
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

    public void update(Observable observable, Object arg) {
    }

    /**
     * Drops the children and loads them again.
     */
    public void gumRefresh() {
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
        return new String[0];
    }

    public void menuAction(String command) {
    }

    public void propertyAction() {
    }

    public void addLogicalChild(CommNetTreeNode child) {
        child.setParent(this);
        logicalChildren.add(child);
    }

    public void removeLogicalChild(CommNetTreeNode child) {
        logicalChildren.remove(child);
    }

    public int getLogicalChildCount() {
        return logicalChildren.size();
    }

    public CommNetTreeNode getLogicalChildAt(int index) {
        return logicalChildren.get(index);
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

    @SuppressWarnings("unchecked")
    public void sortChildren() {
        if (children != null) {
            Collections.sort((Vector<TreeNode>) (Vector<?>) children,
                    (a, b) -> String.valueOf(a).compareToIgnoreCase(String.valueOf(b)));
        }
    }
}
