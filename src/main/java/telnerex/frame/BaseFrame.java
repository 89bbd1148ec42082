/*
 * Builds the console's main window: a tree whose root holds the clients, recdir and index-server
 * nodes, with the shared status bar below. main connects to the CommServe named by system
 * properties before any window exists, then builds the frame on the event thread. createTree wires
 * an ExplorerModel to the tree and registers it with CommNetTreeNode. Expanding a node populates
 * it first, and mouse gestures lead to createPopupMenu or to the node's properties action. The
 * latest frame is kept in a static field, which other nodes use as the owner of their dialogs.
 */
package telnerex.frame;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.ida.IndexServers.IndexServersNode;
import telnerex.ida.recdir.RecdirNode;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.sys.RuntimeContext;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The console's main window: the CommCell tree and the status bar.
 */
public class BaseFrame extends JFrame {
    /**
     * Set at the end of each constructor, so it is null until the first frame is built and then
     * holds the latest one; instance and getInstance both return it.
     */
    private static BaseFrame s_instance;

    private final CommNetTreeNode m_root;
    private final JTree m_tree;

    public BaseFrame(IContext context) {
        super(context.getCommCellName());
        // The root takes the CommCell name and id 0, and its three children are added before
        // createTree runs, so the tree starts with them.
        m_root = new CommNetTreeNode(context, context.getCommCellName(), 0);
        m_root.add(ClientsNode.instance(context));
        m_root.add(new RecdirNode(context));
        m_root.add(new IndexServersNode(context));
        m_root.setVirgin(false);
        m_tree = createTree(m_root);
        getContentPane().add(new JScrollPane(m_tree), BorderLayout.CENTER);
        getContentPane().add(RuntimeContext.instance().getStatusBar(), BorderLayout.SOUTH);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(800, 600);
        s_instance = this;
    }

    public static BaseFrame instance() {
        return s_instance;
    }

    public static BaseFrame getInstance() {
        return s_instance;
    }

    public JTree getTree() {
        return m_tree;
    }

    /**
     * Connects to the CommServe and makes it the console's master CommCell.
     */
    public static IContext connect(String host, int port) throws java.io.IOException {
        // The user name comes from the commserve.user system property, with admin as the default;
        // the new context becomes the master CommCell before it is returned.
        IContext context = CommCellRuntimeContext.connect(host, port, System.getProperty("commserve.user", "admin"));
        RuntimeContext.instance().setMasterCSContext(context);
        return context;
    }

    public static void main(String[] args) throws Exception {
        String host = System.getProperty("commserve.host", "localhost");
        // Falls back to localhost and 8400 when commserve.host or commserve.port is unset, or, for
        // the port, when the value is not a valid integer.
        int port = Integer.getInteger("commserve.port", 8400);
        IContext context;
        try {
            context = connect(host, port);
        } catch (java.io.IOException e) {
            JOptionPane.showMessageDialog(null, "Cannot connect to the CommServe at " + host + ":" + port + ": "
                    + e.getMessage(), "Cannot connect", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
            // System.exit never returns, but the compiler cannot know that; this return keeps
            // context definitely assigned, and so effectively final, for the lambda below.
            return;
        }
        SwingUtilities.invokeLater(() -> new BaseFrame(context).setVisible(true));
    }

    public void setFullBusyCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void resetFullBusyCursor() {
        resetCursor();
    }

    public void resetCursor() {
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * A tree over CommNetTreeNodes: expanding a node populates it, right-click shows its popup
     * strings, double-click opens its properties.
     */
    public static JTree createTree(CommNetTreeNode root) {
        ExplorerModel model = new ExplorerModel(root);
        JTree tree = new JTree(model);
        tree.setShowsRootHandles(true);
        // Registers the model as a CommNetTreeNode.Explorer, whose refresh fires
        // treeStructureChanged for a node's path.
        CommNetTreeNode.addExplorer(model);
        tree.addTreeWillExpandListener(new TreeWillExpandListener() {
            // Populating here, before the tree asks the model for the new children, lets a node
            // fetch its children when it is opened rather than when the tree is built.
            public void treeWillExpand(TreeExpansionEvent event) {
                ((CommNetTreeNode) event.getPath().getLastPathComponent()).populate();
            }

            public void treeWillCollapse(TreeExpansionEvent event) {
            }
        });
        // Both press and release go to popup because the platform decides which of them is the
        // popup trigger; popup ignores the other one.
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                popup(tree, e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(tree, e);
            }

            public void mouseClicked(MouseEvent e) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                // A left double-click on a row sends the localised Properties text, the same
                // command a popup entry of that text sends, so nodes handle both through
                // menuAction.
                if (path != null && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                    ((CommNetTreeNode) path.getLastPathComponent()).menuAction(StringBank.PROPERTIES.getI18n());
                }
            }
        });
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                          boolean leaf, int row, boolean focus) {
                super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);
                // Nodes without an icon of their own, and values that are not CommNetTreeNodes,
                // keep the default icon that super already set.
                Icon icon = value instanceof CommNetTreeNode ? ((CommNetTreeNode) value).getTreeIcon() : null;
                if (icon != null) {
                    setIcon(icon);
                }
                return this;
            }
        });
        return tree;
    }

    private static void popup(JTree tree, MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null) {
            return;
        }
        tree.setSelectionPath(path);
        JPopupMenu menu = createPopupMenu((CommNetTreeNode) path.getLastPathComponent());
        // A node whose popup strings are null, or hold only nulls and "<-", gives an empty menu,
        // which is not shown.
        if (menu.getComponentCount() > 0) {
            menu.show(tree, e.getX(), e.getY());
        }
    }

    /**
     * The node's popup strings as a menu: "" is a separator, "X->" opens a submenu X and "<-"
     * closes it; choosing an entry calls menuAction with its text. A node without popup strings
     * (null) has no menu.
     */
    public static JPopupMenu createPopupMenu(CommNetTreeNode node) {
        JPopupMenu popup = new JPopupMenu();
        // Stack of the submenus still open. The innermost one is at the head and receives new
        // entries; when the stack is empty, entries go to the popup itself.
        Deque<JMenu> open = new ArrayDeque<>();
        String[] strings = node.getPopupStrings();
        for (String text : strings == null ? new String[0] : strings) {
            if (text == null) {
                continue;
            }
            // This test comes before the endsWith check. A surplus "<-" with no submenu open is
            // ignored, because poll returns null on an empty deque.
            if (text.equals("<-")) {
                open.poll();
            } else if (text.endsWith("->")) {
                // Example: {"Send->", "A", "", "B", "<-", "C"} gives a Send submenu holding A, a
                // separator and B, then C at the top level; "->" on its own gives a submenu with
                // an empty name.
                JMenu menu = new JMenu(text.substring(0, text.length() - 2));
                if (open.isEmpty()) {
                    popup.add(menu);
                } else {
                    open.peek().add(menu);
                }
                open.push(menu);
            } else if (text.isEmpty()) {
                if (open.isEmpty()) {
                    popup.addSeparator();
                } else {
                    open.peek().addSeparator();
                }
            } else {
                JMenuItem item = new JMenuItem(text);
                item.addActionListener(a -> node.menuAction(text));
                if (open.isEmpty()) {
                    popup.add(item);
                } else {
                    open.peek().add(item);
                }
            }
        }
        return popup;
    }

    /**
     * The tree children of a node followed by its logical children.
     */
    public static class ExplorerModel implements TreeModel, CommNetTreeNode.Explorer {
        private final CommNetTreeNode m_root;
        private final EventListenerList m_listeners = new EventListenerList();

        public ExplorerModel(CommNetTreeNode root) {
            m_root = root;
        }

        public Object getRoot() {
            return m_root;
        }

        public Object getChild(Object parent, int index) {
            return ((CommNetTreeNode) parent).getAllChildren().get(index);
        }

        public int getChildCount(Object parent) {
            return ((CommNetTreeNode) parent).getAllChildren().size();
        }

        public boolean isLeaf(Object node) {
            return ((CommNetTreeNode) node).isLeaf();
        }

        public void valueForPathChanged(TreePath path, Object newValue) {
        }

        public int getIndexOfChild(Object parent, Object child) {
            return ((CommNetTreeNode) parent).getAllChildren().indexOf(child);
        }

        public void addTreeModelListener(TreeModelListener l) {
            m_listeners.add(TreeModelListener.class, l);
        }

        public void removeTreeModelListener(TreeModelListener l) {
            m_listeners.remove(TreeModelListener.class, l);
        }

        /**
         * Can be called from any thread: the path lookup and the event both run later on the event
         * dispatch thread. A node no longer under this root is skipped, and treeStructureChanged
         * makes the tree reload the node's whole subtree.
         */
        public void refresh(CommNetTreeNode node) {
            SwingUtilities.invokeLater(() -> {
                TreePath path = pathTo(node);
                if (path == null) {
                    return;
                }
                TreeModelEvent event = new TreeModelEvent(this, path);
                for (TreeModelListener l : m_listeners.getListeners(TreeModelListener.class)) {
                    l.treeStructureChanged(event);
                }
            });
        }

        private TreePath pathTo(TreeNode node) {
            Deque<Object> nodes = new ArrayDeque<>();
            // Walks up the parents and pushes each one, so the root ends at the head; the head
            // check stops the walk once the root is pushed. Example: C under B under root R pushes
            // C, B, R and gives the path [R, B, C]; a chain that never reaches R gives null.
            for (TreeNode n = node; n != null && nodes.peek() != m_root; n = n.getParent()) {
                nodes.push(n);
            }
            return nodes.peek() == m_root ? new TreePath(nodes.toArray()) : null;
        }
    }
}
