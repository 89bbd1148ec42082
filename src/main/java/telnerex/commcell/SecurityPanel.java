/*
 * Loads, edits and saves the user group associations of one entity, identified by client, agent
 * and instance ids. The constructor builds the table and calls load, which asks the GUIServer with
 * MSG_GET_SECURITY and sorts the reply items into the group list, the role list and the table
 * rows. The add and remove buttons change only the table model and set m_modified. saveChanges
 * sends the entity ids and every row with MSG_SET_SECURITY, but only after a change, and clears
 * the flag once the reply is a success.
 */
package telnerex.commcell;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * The user groups associated with an entity (a client, agent or instance), as the CommServe keeps
 * them; saveChanges sends the changed list back.
 */
public class SecurityPanel extends JPanel {
    /**
     * Message types of the read request and the write request sent to the GUIServer.
     */
    private static final int MSG_GET_SECURITY = 53;
    private static final int MSG_SET_SECURITY = 54;
    /**
     * Item types used in both the reply of load and the request of saveChanges; an association
     * item carries a group id and then a role id.
     */
    private static final int GROUP_ITEM = 4320;
    private static final int ROLE_ITEM = 4321;
    private static final int ASSOCIATION_ITEM = 4322;

    private final IContext m_context;
    private final boolean m_withRoles;
    private final Vector<IdNameItem> m_groups = new Vector<>();
    private final Vector<IdNameItem> m_roles = new Vector<>();
    /**
     * Column 0 holds the group and column 1 the role, both as IdNameItem. Cells cannot be edited,
     * so rows change only through addAssociation and removeAssociations.
     */
    private final DefaultTableModel m_associations = new DefaultTableModel(new Object[] {"User Group", "Role"}, 0) {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable m_table = new JTable(m_associations);
    private final JButton m_add = new JButton("Add...");
    private final JButton m_remove = new JButton(StringBank.DELETE.getI18n());
    /**
     * Defaults to the panel itself until setOwner names another window.
     */
    private Component m_owner = this;
    private int m_clientId;
    private int m_appTypeId;
    private int m_instanceId;
    private boolean m_modified;

    public SecurityPanel(IContext context, int clientId, int appTypeId, int instanceId) {
        this(context, clientId, appTypeId, instanceId, false);
    }

    public SecurityPanel(CommNetTreeNode node) {
        this(node.getContext(), node.getEntity().getClientId(), node.getEntity().getApplicationId(),
                node.getEntity().getInstanceId(), false);
    }

    /**
     * A panel of user groups, each with its role when withRoles is set.
     */
    protected SecurityPanel(IContext context, int clientId, int appTypeId, int instanceId, boolean withRoles) {
        super(new BorderLayout());
        m_context = context;
        m_clientId = clientId;
        m_appTypeId = appTypeId;
        m_instanceId = instanceId;
        m_withRoles = withRoles;
        // removeColumn hides the role column in the view only. The model keeps it, so saveChanges
        // can still read a role id, which is 0 for rows added here.
        if (!withRoles) {
            m_table.removeColumn(m_table.getColumnModel().getColumn(1));
        }
        m_add.addActionListener(e -> addAssociation());
        m_remove.addActionListener(e -> removeAssociations());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(m_add);
        buttons.add(m_remove);
        add(new JScrollPane(m_table), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // load runs once, during construction, with the ids passed in. A later setEntity changes
        // what saveChanges writes but does not reload.
        load();
    }

    /**
     * The window whose messages report a failed save.
     */
    protected void setOwner(Component owner) {
        m_owner = owner;
    }

    /**
     * Takes the entity's ids (client, agent, instance).
     */
    protected void setEntity(CvEntity entity) {
        m_clientId = entity.getClientId();
        m_appTypeId = entity.getApplicationId();
        m_instanceId = entity.getInstanceId();
    }

    private GUIServer server() {
        return CommCellRuntimeContext.instance(m_context).getGUIServer();
    }

    private void writeEntity(UTFOuputStream out) throws IOException {
        out.writeIDItem(4003, m_clientId);
        out.writeIDItem(4004, m_appTypeId);
        out.writeIDItem(4005, m_instanceId);
    }

    private void load() {
        try {
            // writeEntity writes the request body. The reply may come as several iterators, and
            // each one is read item by item.
            for (GUIMessageIterator reply : server().requestItems(MSG_GET_SECURITY, this::writeEntity)) {
                while (reply.next()) {
                    switch (reply.getItemType()) {
                        case GROUP_ITEM:
                            m_groups.add(reply.getIdNameItem());
                            break;
                        case ROLE_ITEM:
                            m_roles.add(reply.getIdNameItem());
                            break;
                        case ASSOCIATION_ITEM:
                            // find looks only at the groups and roles read so far. An association
                            // item that comes before its group or role gets a placeholder with an
                            // empty name, which keeps its id.
                            m_associations.addRow(new Object[] {find(m_groups, reply.readInt()), find(m_roles, reply.readInt())});
                            break;
                        case GUIServer.RESPONSE_ITEM:
                            Logger.instance().println("Security of the entity: " + reply.getIdNameItem().getName());
                            break;
                        default:
                            // Item types not handled here are passed over with discard.
                            reply.discard();
                    }
                }
            }
        } catch (IOException e) {
            // A failed read is only logged, and the panel keeps whatever rows it had already read.
            Logger.instance().println(e);
        }
    }

    /**
     * Linear search by id. An unknown id, say 7, yields a new IdNameItem(7, "") so the row still
     * saves the right id.
     */
    private static IdNameItem find(List<IdNameItem> items, int id) {
        for (IdNameItem item : items) {
            if (item.getId() == id) {
                return item;
            }
        }
        return new IdNameItem(id, "");
    }

    private void addAssociation() {
        JComboBox<IdNameItem> groups = new JComboBox<>(m_groups);
        JComboBox<IdNameItem> roles = new JComboBox<>(m_roles);
        JPanel panel = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(panel, new JSLabel("User Group:"), groups);
        if (m_withRoles) {
            LayoutUtils.addRow(panel, new JSLabel("Role:"), roles);
        }
        // Cancel, or OK with no group chosen, leaves the table unchanged. A group already listed
        // can be added again as another row.
        if (JOptionPane.showConfirmDialog(this, panel, m_add.getText(), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION || groups.getSelectedItem() == null) {
            return;
        }
        // Without roles, or with none chosen, role id 0 is stored so column 1 always holds an
        // IdNameItem for saveChanges.
        IdNameItem role = m_withRoles && roles.getSelectedItem() != null ? (IdNameItem) roles.getSelectedItem() : new IdNameItem(0, "");
        m_associations.addRow(new Object[] {groups.getSelectedItem(), role});
        m_modified = true;
    }

    private void removeAssociations() {
        int[] rows = m_table.getSelectedRows();
        // Rows are removed from the last selected to the first so that earlier removals do not
        // shift the indices still to come. For example, with rows 1 and 3 selected, row 3 goes
        // first. convertRowIndexToModel maps each view row to its model row, and m_modified is set
        // only when at least one row is removed.
        for (int i = rows.length - 1; i >= 0; i--) {
            m_associations.removeRow(m_table.convertRowIndexToModel(rows[i]));
            m_modified = true;
        }
    }

    public void setEditable(boolean editable) {
        // Only the buttons change; the table cells are never editable.
        m_add.setEnabled(editable);
        m_remove.setEnabled(editable);
    }

    public void saveChanges() {
        // Instance id 0 keeps the current m_instanceId.
        saveChanges(0);
    }

    /**
     * Sends the associations when they changed; a positive instance id is the one they now belong
     * to (an instance just created).
     */
    public void saveChanges(int instanceId) {
        // The id is taken even when nothing changed, so a later save writes to the new instance.
        if (instanceId > 0) {
            m_instanceId = instanceId;
        }
        if (!m_modified) {
            return;
        }
        // The request holds the three entity ids followed by one ASSOCIATION_ITEM per table row in
        // table order. An empty table sends only the ids.
        IdNameItem result = server().ask(MSG_SET_SECURITY, out -> {
            writeEntity(out);
            for (int row = 0; row < m_associations.getRowCount(); row++) {
                out.writeIDIDItem(ASSOCIATION_ITEM, ((IdNameItem) m_associations.getValueAt(row, 0)).getId(),
                        ((IdNameItem) m_associations.getValueAt(row, 1)).getId());
            }
        });
        // A reply id of 0 counts as failure, and its name is shown as the message. m_modified
        // stays true, so the next saveChanges sends again.
        if (result.getId() == 0) {
            Utilities.showErrorMessage(m_owner, result.getName());
        } else {
            m_modified = false;
        }
    }
}
