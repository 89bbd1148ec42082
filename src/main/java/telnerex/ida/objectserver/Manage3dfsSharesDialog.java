/*
 * Modal dialog listing the 3DFS shares of a subclient or backup set. The constructor builds a
 * SubClientEntity or a BackupSetEntity from the node's entity and asks the server for its shares
 * through one XML request, keeping the replies in m_shares and their names in the list at the same
 * indexes. Add opens an empty share in an editable details dialog and then loads the list again;
 * View opens the selected share read-only. A failed request shows its message and leaves the list
 * as it was.
 */
package telnerex.ida.objectserver;

import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.Dialog2StringBank;
import telnerex.frame.BaseFrame;
import telnerex.msgs.App.TDFSShareInfo;
import telnerex.msgs.CvEntities.BackupSetEntity;
import telnerex.msgs.CvEntities.SubClientEntity;
import telnerex.net.XMLServerObject;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.SubClientNode;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The 3DFS shares of a subclient or backup set, as the CommServe lists them: Add creates one,
 * View shows the chosen one read-only.
 */
public class Manage3dfsSharesDialog extends JDialog {
    public static final String MENU = "Manage 3DFS Shares";

    /**
     * Asks for the shares of a subclient (a SubClientEntity) or a backup set.
     */
    public static class SharesRequest {
        private BackupSetEntity m_entity;

        public BackupSetEntity getEntity() {
            return m_entity;
        }

        public void setEntity(BackupSetEntity entity) {
            m_entity = entity;
        }
    }

    private final IContext m_context;
    private final BackupSetEntity m_entity;
    private final String m_name;
    private final DefaultListModel<String> m_names = new DefaultListModel<>();
    private final JList<String> m_list = new JList<>(m_names);
    private List<TDFSShareInfo> m_shares = new ArrayList<>();

    public Manage3dfsSharesDialog(CommNetTreeNode node) {
        super(BaseFrame.getInstance(), MENU + " - " + node, true);
        m_context = node.getContext();
        m_name = node.toString();
        // SubClientEntity is a subtype of BackupSetEntity, so one field holds both; the kind of
        // node decides which is sent.
        m_entity = node instanceof SubClientNode ? new SubClientEntity() : new BackupSetEntity();
        Utilities.copyEntityFields(node.getEntity(), m_entity);
        JPanel buttons = new JPanel();
        button(buttons, "Add").addActionListener(e -> addShare());
        button(buttons, "View").addActionListener(e -> viewShare());
        button(buttons, "Close").addActionListener(e -> dispose());
        getContentPane().add(new JScrollPane(m_list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The list is filled before the dialog is sized and shown.
        load();
        setSize(360, 300);
        setLocationRelativeTo(getOwner());
    }

    private static JButton button(JPanel panel, String text) {
        JButton button = new JButton(text);
        panel.add(button);
        return button;
    }

    @SuppressWarnings("unchecked")
    private void load() {
        SharesRequest request = new SharesRequest();
        request.setEntity(m_entity);
        try {
            Object reply = XMLServerObject.getInstance(m_context).requestServer(request);
            // Any reply that is not a list is taken as an error and shown as its text.
            if (!(reply instanceof List)) {
                Utilities.showErrorMessage(this, String.valueOf(reply));
                return;
            }
            // The list's elements are taken to be TDFSShareInfo; names are read from them below.
            m_shares = (List<TDFSShareInfo>) reply;
        } catch (RemoteException e) {
            Utilities.showErrorMessage(this, e.getMessage());
            return;
        }
        // Cleared only after a good reply, so a failed reload keeps the old names and m_shares in
        // step.
        m_names.clear();
        for (TDFSShareInfo share : m_shares) {
            m_names.addElement(share.getShareName());
        }
    }

    private Manage3dfsShareDetailsDialog details(TDFSShareInfo share, boolean view) {
        // The overload follows the entity kind, so a subclient share is opened with its
        // SubClientEntity.
        Manage3dfsShareDetailsDialog dialog = m_entity instanceof SubClientEntity
                ? new Manage3dfsShareDetailsDialog(m_context, (SubClientEntity) m_entity, share, view)
                : new Manage3dfsShareDetailsDialog(m_context, m_entity, share, view);
        dialog.setTitle(MessageFormat.format(Dialog2StringBank.Share_of.getI18n(), m_name));
        return dialog;
    }

    /**
     * Opens a new share (its OK sends it and stays open on a refusal), then reads the list again.
     */
    private void addShare() {
        // A fresh TDFSShareInfo with view false gives an editable, empty share.
        details(new TDFSShareInfo(), false).showDialog();
        load();
    }

    private void viewShare() {
        int index = m_list.getSelectedIndex();
        // With nothing selected the index is -1 and nothing opens; otherwise it matches m_shares
        // because load fills both in the same order.
        if (index >= 0) {
            details(m_shares.get(index), true).showDialog();
        }
    }
}
