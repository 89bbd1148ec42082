/*
 * A dialog that shows a client's file system as a tree loaded on demand. The root is loaded when
 * the dialog is built; every other folder is requested from the GUI server with a browse message
 * the first time it is about to expand. Each entry in the reply becomes a child node, either a
 * folder or a leaf. Selecting a node copies its path into the text field, and OK passes that text
 * to the BrowseString. The New Folder button appears only after enableWriteMode; it sends a create
 * message for the selected folder and then reloads that folder.
 */
package telnerex.client.clientbrowse;

import telnerex.client.ClientNode;
import telnerex.components.StringBank;
import telnerex.components.StringPath;
import telnerex.components.Utilities;
import telnerex.cte.util.Logger;
import telnerex.frame.BaseFrame;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.sys.CommCellRuntimeContext;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.IOException;

/**
 * Browses the folders (and files, unless folders only are asked for) of a client as the CommServe
 * lists them, and hands the chosen path to its BrowseString. In write mode a folder can be made.
 * The callers' app type, instance and browse flags do not change what a client's file system shows.
 */
public class ClientBrowseDialog extends JDialog {
    /**
     * Message and item type ids written into the requests and read from the replies.
     */
    private static final int MSG_BROWSE = 50;
    private static final int MSG_CREATE_FOLDER = 51;
    private static final int CLIENT_ITEM = 4003;
    private static final int PATH_ITEM = 4300;
    private static final int DIR_ONLY_ITEM = 4301;
    private static final int ENTRY_ITEM = 4302;
    private static final int NAME_ITEM = 4303;

    private final BrowseString m_listener;
    private final ClientNode m_client;
    private final boolean m_dirOnly;
    private final DefaultTreeModel m_model;
    private final JTree m_tree;
    private final JTextField m_path = new JTextField(40);
    private final JButton m_newFolder = new JButton("New Folder");

    /** A path of the client; a folder's children are loaded when it is first expanded. */
    private static class Entry {
        final String path;
        final String name;
        /**
         * Set only after a load that raised no IOException, so a folder that failed is requested
         * again on its next expansion.
         */
        boolean loaded;

        Entry(String path, String name) {
            this.path = path;
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }

    public ClientBrowseDialog(boolean modeless, BrowseString listener, ClientNode client, int appTypeId, int flags,
            int instanceId, String title, boolean dirOnly, int pathType) {
        super(owner(listener), title, modeless ? ModalityType.MODELESS : ModalityType.APPLICATION_MODAL);
        m_listener = listener;
        m_client = client;
        m_dirOnly = dirOnly;
        // The root entry is named after the client and has an empty path, which load sends as the
        // path for the top level.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new Entry("", client.getName()), true);
        // With asksAllowsChildren true, a folder not yet loaded still shows an expand handle, and
        // a file shows as a leaf.
        m_model = new DefaultTreeModel(root, true);
        m_tree = new JTree(m_model);
        m_tree.addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent event) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) event.getPath().getLastPathComponent();
                // Expanding an already loaded folder reuses its children; collapsing does nothing.
                if (!((Entry) node.getUserObject()).loaded) {
                    load(node);
                }
            }

            public void treeWillCollapse(TreeExpansionEvent event) {
            }
        });
        m_tree.addTreeSelectionListener(e -> {
            DefaultMutableTreeNode node = selected();
            // Selecting the root counts as no selection, which empties the field and disables New
            // Folder. Files also disable New Folder, because they do not allow children.
            m_path.setText(node == null ? "" : ((Entry) node.getUserObject()).path);
            m_newFolder.setEnabled(node != null && node.getAllowsChildren());
        });
        // The root is loaded before it is expanded, so the will-expand listener finds it already
        // loaded and does not request it twice.
        load(root);
        m_tree.expandPath(new TreePath(root));

        JButton ok = new JButton(StringBank.OK.getI18n());
        ok.addActionListener(e -> choose());
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        m_newFolder.addActionListener(e -> createFolder());
        m_newFolder.setVisible(false);
        m_newFolder.setEnabled(false);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_newFolder);
        buttons.add(ok);
        buttons.add(cancel);
        JPanel south = new JPanel(new BorderLayout());
        south.add(m_path, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        JScrollPane scroll = new JScrollPane(m_tree);
        scroll.setPreferredSize(new Dimension(420, 360));
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(getOwner());
    }

    public ClientBrowseDialog(boolean modeless, NetBrowseString listener, ClientNode client, int appTypeId, int flags,
            int instanceId, int backupSetId, String title, boolean dirOnly, int pathType) {
        this(modeless, (BrowseString) listener, client, appTypeId, flags, instanceId, title, dirOnly, pathType);
    }

    private static Window owner(BrowseString listener) {
        if (listener instanceof Window) {
            return (Window) listener;
        }
        // A listener that is a Window owns the dialog. A listener placed inside a window gives
        // that window. Any other listener falls back to the application's base frame.
        Window window = listener instanceof Component ? SwingUtilities.getWindowAncestor((Component) listener) : null;
        return window != null ? window : BaseFrame.instance();
    }

    /**
     * Lets the user make folders on the client.
     */
    public void enableWriteMode() {
        m_newFolder.setVisible(true);
    }

    private GUIServer server() {
        return CommCellRuntimeContext.instance(m_client.getContext()).getGUIServer();
    }

    private DefaultMutableTreeNode selected() {
        TreePath path = m_tree.getSelectionPath();
        return path == null || path.getPathCount() == 1 ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    private void load(DefaultMutableTreeNode node) {
        Entry parent = (Entry) node.getUserObject();
        // Old children are dropped first, so a reload after creating a folder does not list
        // entries twice.
        node.removeAllChildren();
        try {
            for (GUIMessageIterator reply : server().requestItems(MSG_BROWSE, out -> {
                out.writeIDItem(CLIENT_ITEM, m_client.getId());
                out.writeNameItem(PATH_ITEM, parent.path);
                out.writeIDItem(DIR_ONLY_ITEM, m_dirOnly ? 1 : 0);
            })) {
                while (reply.next()) {
                    if (reply.getItemType() == ENTRY_ITEM) {
                        IdNameItem entry = reply.getIdNameItem();
                        // An entry's name is its full path, shown by its last part. Id 1 marks a
                        // folder that may have children; any other id marks a file.
                        node.add(new DefaultMutableTreeNode(new Entry(entry.getName(), lastName(entry.getName())),
                                entry.getId() == 1));
                    } else if (reply.getItemType() == GUIServer.RESPONSE_ITEM) {
                        // An error reply is shown, but the node is still marked as loaded.
                        Utilities.showErrorMessage(this, reply.getIdNameItem().getName());
                    }
                }
            }
            parent.loaded = true;
        } catch (IOException e) {
            Logger.instance().println(e);
            Utilities.showErrorMessage(this, e.getMessage());
        }
        // Called even after a failure, so the tree redraws the node with whatever children it now
        // holds.
        m_model.nodeStructureChanged(node);
    }

    /**
     * The last name of a path ("/opt/db" gives "db"); a root is its own name.
     */
    private static String lastName(String path) {
        // Trailing slashes and backslashes are cut before taking the text after the last
        // separator. "/opt/db/" gives "db". "/" trims to nothing, so "/" itself is returned. "C:\"
        // trims to "C:", which has no separator and is returned whole.
        String trimmed = path.replaceAll("[/\\\\]+$", "");
        String name = trimmed.substring(Math.max(trimmed.lastIndexOf('/'), trimmed.lastIndexOf('\\')) + 1);
        return name.isEmpty() ? path : name;
    }

    private void choose() {
        String path = m_path.getText().trim();
        if (path.isEmpty()) {
            Utilities.showErrorMessage(this, StringBank.YOU_NEED_TO_SELECT_1.getI18n());
            return;
        }
        // The listener gets a StringPath of the full text and its last name. A path typed into the
        // field by hand is passed on as typed.
        m_listener.setSrcPath(new StringPath(path, lastName(path)));
        dispose();
    }

    private void createFolder() {
        DefaultMutableTreeNode node = selected();
        String name = JOptionPane.showInputDialog(this, "Name of the new folder:", m_newFolder.getText(),
                JOptionPane.QUESTION_MESSAGE);
        // Cancelling the prompt or entering a blank name sends nothing.
        if (node == null || name == null || name.trim().isEmpty()) {
            return;
        }
        IdNameItem result = server().ask(MSG_CREATE_FOLDER, out -> {
            out.writeIDItem(CLIENT_ITEM, m_client.getId());
            out.writeNameItem(PATH_ITEM, ((Entry) node.getUserObject()).path);
            out.writeNameItem(NAME_ITEM, name.trim());
        });
        // A result id of 0 is treated as failure, and its name is shown as the message. Otherwise
        // the name is taken as the new folder's path.
        if (result.getId() == 0) {
            Utilities.showErrorMessage(this, result.getName());
            return;
        }
        // Reloads the parent so the new folder appears, expands it, then puts the new path in the
        // field, ready for OK.
        load(node);
        m_tree.expandPath(new TreePath(node.getPath()));
        m_path.setText(result.getName());
    }
}
