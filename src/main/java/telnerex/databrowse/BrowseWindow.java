/*
 * Shows a non-modal restore browse dialog with a tree of browse nodes on the left and, on the
 * right, a table of the children of the node chosen in the tree. Check-box clicks in either pane
 * go through toggle, which changes the node's tri-state and repaints both views. The table's data
 * comes from Rows, whose m_node is replaced on each tree selection. The window registers
 * m_refresher as an explorer so that loads finishing later refresh the views. dispose unregisters
 * it again.
 */
package telnerex.databrowse;

import telnerex.components.StringBank;
import telnerex.frame.BaseFrame;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

/**
 * The restore browse window: the browse tree with a check box on each node, the table of the
 * chosen node's children (their check boxes and columns) and the Restore action.
 */
public class BrowseWindow extends JDialog {
    private final ClientRootNode2 m_root;
    private final JTree m_tree;
    private final Rows m_rows = new Rows();
    private final JTable m_table = new JTable(m_rows);
    /**
     * Registered in the constructor and removed in dispose; without the removal, the listener
     * would keep this closed window reachable and keep repainting it.
     */
    private final CommNetTreeNode.Explorer m_refresher;

    public BrowseWindow(ClientRootNode2 root) {
        super(BaseFrame.getInstance(), "Browse and Restore - " + root, false);
        m_root = root;
        m_tree = BaseFrame.createTree(root);
        m_tree.setCellRenderer(new CheckRenderer());
        // Posts the work to the Swing event thread whatever thread reports the change. It reloads
        // the table only when the changed node is the one on show, but always repaints the tree.
        m_refresher = node -> SwingUtilities.invokeLater(() -> {
            if (node == m_rows.m_node) {
                m_rows.fireTableDataChanged();
            }
            m_tree.repaint();
        });
        // A press toggles a node only when it lands in the first checkWidth pixels of the row,
        // where CheckRenderer draws the check box; a press further right only acts on the label.
        int checkWidth = new JCheckBox().getPreferredSize().width;
        m_tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                TreePath path = m_tree.getPathForLocation(e.getX(), e.getY());
                Rectangle bounds = path == null ? null : m_tree.getPathBounds(path);
                if (bounds != null && SwingUtilities.isLeftMouseButton(e) && e.getX() < bounds.x + checkWidth
                        && path.getLastPathComponent() instanceof CommNetBrowseTreeNode) {
                    toggle((CommNetBrowseTreeNode) path.getLastPathComponent());
                }
            }
        });
        m_tree.addTreeSelectionListener(e -> {
            Object node = e.getPath().getLastPathComponent();
            if (node instanceof CommNetBrowseTreeNode) {
                show((CommNetBrowseTreeNode) node);
            }
        });
        JCheckBox box = new JCheckBox();
        box.setHorizontalAlignment(SwingConstants.CENTER);
        // One check box serves every cell of column 0, which Rows types as Integer. Its background
        // is reset for each cell so selected rows do not lose their highlight.
        m_table.setDefaultRenderer(Integer.class, (table, value, selected, focus, row, column) -> {
            showState(box, (Integer) value);
            box.setBackground(selected ? table.getSelectionBackground() : table.getBackground());
            return box;
        });
        m_table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                CommNetBrowseTreeNode child = m_rows.child(m_table.rowAtPoint(e.getPoint()));
                // Clicking the check column toggles that child; a double-click elsewhere on a
                // folder row opens the folder in the tree, which then shows it in the table.
                if (child != null && m_table.columnAtPoint(e.getPoint()) == 0) {
                    toggle(child);
                } else if (child != null && e.getClickCount() == 2 && child.getAllowsChildren()) {
                    explore(child);
                }
            }
        });

        JButton restore = new JButton("Restore");
        restore.addActionListener(e -> m_root.restore());
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(restore);
        buttons.add(close);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_tree), new JScrollPane(m_table));
        split.setDividerLocation(280);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        CommNetTreeNode.addExplorer(m_refresher);
        // Lets ClientRootNode2.explore move this window to a node by expanding and selecting it.
        root.setExplorer(this::explore);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(900, 550);
    }

    /**
     * Opens the browse of the node (a ClientRootNode2, or the browse node of a client's backup
     * set, instance or agent) after asking for the browse options.
     */
    public static void open(CommNetBrowseTreeNode node) {
        // A node that is not already a browse root is wrapped in a new root for its client; no
        // window is built if the options dialog is cancelled.
        ClientRootNode2 root = node instanceof ClientRootNode2 ? (ClientRootNode2) node : new ClientRootNode2(node);
        if (askOptions(root)) {
            BrowseWindow window = new BrowseWindow(root);
            window.setLocationRelativeTo(window.getOwner());
            window.setVisible(true);
        }
    }

    private static boolean askOptions(ClientRootNode2 root) {
        JRadioButton latest = new JRadioButton("Browse the latest data", true);
        JRadioButton pointInTime = new JRadioButton("Browse the data as of:");
        ButtonGroup group = new ButtonGroup();
        group.add(latest);
        group.add(pointInTime);
        JSpinner time = new JSpinner(new SpinnerDateModel());
        time.setEditor(new JSpinner.DateEditor(time, "yyyy-MM-dd HH:mm:ss"));
        // Copy precedence runs from 0 to 999 in steps of 1, where 0 asks for the default copy.
        JSpinner copy = new JSpinner(new SpinnerNumberModel(0, 0, 999, 1));
        JPanel panel = new JPanel(new GridLayout(0, 1, 2, 2));
        panel.add(latest);
        panel.add(pointInTime);
        panel.add(time);
        panel.add(new JLabel(StringBank.COPY_PRECEDENCE_1.getI18n() + " (0: the default copy)"));
        panel.add(copy);
        if (JOptionPane.showConfirmDialog(BaseFrame.getInstance(), panel, "Browse Options - " + root,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return false;
        }
        // The browse time is stored in whole seconds, with the milliseconds truncated (5,999 ms
        // becomes 5). Choosing "latest" stores 0, which the root reads as browse the latest data.
        root.setRefTime(pointInTime.isSelected() ? (int) (((Date) time.getValue()).getTime() / 1000) : 0);
        root.setCopyPrecedence((Integer) copy.getValue());
        return true;
    }

    public void dispose() {
        CommNetTreeNode.removeExplorer(m_refresher);
        // Also unregisters the tree's model, which this cast requires to be an Explorer.
        CommNetTreeNode.removeExplorer((CommNetTreeNode.Explorer) m_tree.getModel());
        super.dispose();
    }

    private void toggle(CommNetBrowseTreeNode node) {
        node.toggleRestoreCheck();
        m_tree.repaint();
        m_rows.fireTableDataChanged();
    }

    /**
     * Selecting the path fires the tree selection listener, which shows the node in the table.
     */
    private void explore(CommNetBrowseTreeNode node) {
        TreePath path = new TreePath(node.getPath());
        m_tree.expandPath(path);
        m_tree.setSelectionPath(path);
        m_tree.scrollPathToVisible(path);
    }

    private void show(CommNetBrowseTreeNode node) {
        if (node.getAllowsChildren()) {
            // Only folder-like nodes are populated; a leaf is shown with whatever children it
            // already has.
            node.populate();
        }
        m_rows.m_node = node;
        // A structure change makes the table rebuild its columns for the new node, which drops any
        // earlier widths. The widths are set again below, limited by both arrays, because a node
        // with no column names gets the two default columns while its size map is empty.
        m_rows.fireTableStructureChanged();
        int[] sizes = node.getColumnSizeMap();
        for (int i = 0; i < sizes.length && i < m_table.getColumnCount(); i++) {
            m_table.getColumnModel().getColumn(i).setPreferredWidth(sizes[i]);
        }
    }

    /**
     * State 0 shows an empty box, 2 shows a checked box, and 1 (partly selected) shows a checked
     * box that is greyed out.
     */
    private static void showState(JCheckBox box, int state) {
        box.setSelected(state != 0);
        box.setEnabled(state != 1);
    }

    /**
     * A tree node: its check box (greyed when the node is partly selected) and its label.
     */
    private static class CheckRenderer extends JPanel implements javax.swing.tree.TreeCellRenderer {
        private final JCheckBox m_check = new JCheckBox();
        private final DefaultTreeCellRenderer m_label = new DefaultTreeCellRenderer();

        CheckRenderer() {
            super(new BorderLayout());
            setOpaque(false);
            m_check.setOpaque(false);
            add(m_check, BorderLayout.WEST);
            add(m_label, BorderLayout.CENTER);
        }

        public java.awt.Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                boolean expanded, boolean leaf, int row, boolean focus) {
            m_label.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);
            showState(m_check, value instanceof CommNetBrowseTreeNode ? ((CommNetBrowseTreeNode) value).getTriState() : 0);
            // Invalidated because the label's text and width change from node to node, so the
            // panel must lay out again before it is painted.
            invalidate();
            return this;
        }
    }

    /**
     * The children of the chosen node: the check column, then the node's columns.
     */
    private static class Rows extends AbstractTableModel {
        private CommNetBrowseTreeNode m_node;

        private List<String> columns() {
            // Falls back to Selected and Name when no node is shown or the node defines no
            // columns.
            List<String> columns = m_node == null ? List.of() : m_node.getColumnNames();
            return columns.isEmpty() ? List.of(StringBank.SELECTED.getI18n(), StringBank.NAME.getI18n()) : columns;
        }

        /**
         * Returns null for a row out of range or a child that is not a browse node; both mouse
         * handlers and getValueAt depend on this.
         */
        CommNetBrowseTreeNode child(int row) {
            List<CommNetTreeNode> children = m_node == null ? List.of() : m_node.getAllChildren();
            return row >= 0 && row < children.size() && children.get(row) instanceof CommNetBrowseTreeNode
                    ? (CommNetBrowseTreeNode) children.get(row) : null;
        }

        public int getColumnCount() {
            return columns().size();
        }

        public String getColumnName(int column) {
            return columns().get(column);
        }

        public Class<?> getColumnClass(int column) {
            return column == 0 ? Integer.class : String.class;
        }

        public int getRowCount() {
            return m_node == null ? 0 : m_node.getRowCount2();
        }

        /**
         * Column 0 gives the child's tri-state for the check renderer. Column n gives property
         * n-1, so with properties ["a.txt", "1,024"] column 2 shows "1,024" and column 3 shows "".
         * A child with no properties still shows its name in column 1.
         */
        public Object getValueAt(int row, int column) {
            CommNetBrowseTreeNode child = child(row);
            if (column == 0) {
                return child == null ? 0 : child.getTriState();
            }
            List<String> values = child == null ? List.of() : child.getProperties();
            return column - 1 < values.size() ? values.get(column - 1)
                    : column == 1 && row < m_node.getRowCount2() ? String.valueOf(m_node.getLogicalChildAt2(row)) : "";
        }
    }
}
