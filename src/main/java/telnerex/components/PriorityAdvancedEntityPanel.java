/*
 * Lets the user pick and order clients or client groups in two lists. The constructor fills the
 * right-hand list from the given entities, wrapping each in an Entry, and lays out the lists with
 * their buttons. On first addNotify, createFullList runs in a SwingWorker and every entity not
 * already shown is added to the left. move and shift edit the two list models. getSelectedList and
 * getSelectedMemberServers read the right-hand list back, converting each Entry into a typed
 * entity or a proxy member.
 */
package telnerex.components;

import telnerex.bizdata.IClient;
import telnerex.cte.common.SwingWorker;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.MemberServer;
import telnerex.msgs.App.PriorityEntityInfo;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.ClientGroupEntity;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.msgs.CvEntities.GenericEntity;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * Chooses and orders entities (clients or client groups) out of a full list: the available ones
 * on the left are added to the ordered list on the right, removed from it and moved up or down.
 * The full list is made by createFullList, off the event thread, when the panel is first shown.
 */
public class PriorityAdvancedEntityPanel extends JPanel {
    private final IContext m_context;
    private final boolean m_groups;
    private final DefaultListModel<Entry> m_available = new DefaultListModel<>();
    private final DefaultListModel<Entry> m_selected = new DefaultListModel<>();
    private final JList<Entry> m_availableList = new JList<>(m_available);
    private final JList<Entry> m_selectedList = new JList<>(m_selected);
    /**
     * Tells "no list given and none chosen" (null from getSelectedList) apart from an empty list.
     * It is true when a list was passed in, and move sets it as soon as anything is moved either
     * way.
     */
    private boolean m_hasSelection;
    /**
     * Keeps the full list from loading again when the panel is removed and added again.
     */
    private boolean m_loaded;

    /**
     * @param selected the entities chosen so far, in order (null: none given)
     * @param entityClass ClientEntity or ClientGroupEntity, the kind of entity chosen
     */
    public PriorityAdvancedEntityPanel(IContext context, List<?> selected, Class<?> entityClass,
                                       PriorityEntityInfo info) {
        super(new GridBagLayout());
        m_context = context;
        // Sets the kind used by Entry for IClient and IdNameItem values, which do not carry their
        // own kind.
        m_groups = entityClass == ClientGroupEntity.class;
        m_hasSelection = selected != null;
        if (selected != null) {
            for (Object entity : selected) {
                m_selected.addElement(new Entry(entity));
            }
        }
        setBorder(BorderFactory.createTitledBorder(info.getTitle()));
        JButton add = new JButton("Add >");
        JButton remove = new JButton("< Remove");
        JButton up = new JButton("Up");
        JButton down = new JButton("Down");
        add.addActionListener(e -> move(m_availableList, m_available, m_selected));
        remove.addActionListener(e -> move(m_selectedList, m_selected, m_available));
        up.addActionListener(e -> shift(-1));
        down.addActionListener(e -> shift(1));

        // Column 0 holds the available list, column 1 the Add and Remove buttons, column 2 the
        // chosen list and column 3 Up and Down. Row 0 holds the labels, and row 1 holds the lists,
        // which take the spare space through their weights.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        add(new JLabel("Available"), c);
        c.gridx = 2;
        add(new JLabel(info.getTableEntityColumnName()), c);
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridx = 0;
        add(new JScrollPane(m_availableList), c);
        c.gridx = 2;
        add(new JScrollPane(m_selectedList), c);
        // The button columns are reset to no fill and no weight, so they stay at their preferred
        // size and centred.
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.CENTER;
        c.weightx = 0;
        c.gridx = 1;
        add(column(add, remove), c);
        c.gridx = 3;
        add(column(up, down), c);
    }

    private static JPanel column(JButton first, JButton second) {
        JPanel panel = new JPanel(new GridLayout(2, 1, 0, 5));
        panel.add(first);
        panel.add(second);
        return panel;
    }

    /**
     * The entities to choose from; by default the clients loaded in the CommCell tree.
     */
    public Vector createFullList() {
        // The method is public and not final, so a subclass can supply other entities. It runs
        // inside the SwingWorker's construct, not in the constructor.
        Vector<Object> list = new Vector<>();
        for (CommNetTreeNode client : ClientsNode.instance(m_context).getAllChildren()) {
            list.add(client.getIdNameItem());
        }
        return list;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (!m_loaded) {
            m_loaded = true;
            // construct does the loading, and finished fills the available list from the result.
            new SwingWorker() {
                public Object construct() {
                    return createFullList();
                }

                public void finished() {
                    List<?> full = (List<?>) get();
                    // A null result adds nothing. Entry.equals compares kind and id, so an entity
                    // already chosen or already listed is not offered twice.
                    for (Object entity : full == null ? List.of() : full) {
                        Entry entry = new Entry(entity);
                        if (!m_selected.contains(entry) && !m_available.contains(entry)) {
                            m_available.addElement(entry);
                        }
                    }
                }
            }.start();
        }
    }

    @Override
    public void requestFocus() {
        // Focus goes to the chosen list rather than to the panel.
        m_selectedList.requestFocus();
    }

    /**
     * The chosen entities in order, or null when none were given and the user chose none.
     */
    public List<Object> getSelectedList() {
        // Checked before the list is read, so an empty chosen list still gives an empty list once
        // anything has been moved.
        if (!m_hasSelection) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < m_selected.size(); i++) {
            // entity() turns each Entry back into a ClientEntity or ClientGroupEntity, in display
            // order.
            list.add(m_selected.get(i).entity());
        }
        return list;
    }

    /**
     * The chosen entities in order, as the members of a proxy list.
     */
    public List<MemberServer> getSelectedMemberServers() {
        List<MemberServer> members = new ArrayList<>();
        for (int i = 0; i < m_selected.size(); i++) {
            Entry entry = m_selected.get(i);
            // Each entry becomes a GenericEntity whose type, id and name come from the entry's
            // kind. A group entry sets the client group fields and a client entry sets the client
            // fields.
            GenericEntity entity = new GenericEntity();
            if (entry.m_group) {
                entity.set_type_(EntityType.CLIENT_GROUP_ENTITY);
                entity.setClientGroupId(entry.m_id);
                entity.setClientGroupName(entry.m_name);
            } else {
                entity.set_type_(EntityType.CLIENT_ENTITY);
                entity.setClientId(entry.m_id);
                entity.setClientName(entry.m_name);
            }
            MemberServer member = new MemberServer();
            member.setClient(entity);
            members.add(member);
        }
        return members;
    }

    /**
     * Each selected value is removed from the source by equals and appended to the end of the
     * target, so moving back does not restore its old place. m_hasSelection is set only when
     * something is moved.
     */
    private void move(JList<Entry> from, DefaultListModel<Entry> source, DefaultListModel<Entry> target) {
        for (Entry entry : from.getSelectedValuesList()) {
            source.removeElement(entry);
            target.addElement(entry);
            m_hasSelection = true;
        }
    }

    /**
     * Moves the one selected entry by one place and keeps it selected. For example, index 2 with
     * by = -1 goes to 1. The first entry moving up (to = -1) or the last moving down is ignored,
     * as is a call with nothing selected.
     */
    private void shift(int by) {
        int index = m_selectedList.getSelectedIndex();
        int to = index + by;
        if (index >= 0 && to >= 0 && to < m_selected.size()) {
            Entry entry = m_selected.remove(index);
            m_selected.add(to, entry);
            m_selectedList.setSelectedIndex(to);
        }
    }

    /**
     * A listed entity with its kind, id and name.
     */
    private final class Entry {
        private final Object m_entity;
        private final boolean m_group;
        private final int m_id;
        private final String m_name;
        private final String m_text;

        /**
         * The kind, id, name and shown text come from the entity's class. Anything that is not a
         * group, a client or an IClient must be a telnerex.net.IdNameItem, or the cast throws
         * ClassCastException.
         */
        Entry(Object entity) {
            m_entity = entity;
            if (entity instanceof ClientGroupEntity) {
                ClientGroupEntity group = (ClientGroupEntity) entity;
                m_group = true;
                m_id = group.getClientGroupId();
                m_name = group.getClientGroupName();
                m_text = m_name;
            } else if (entity instanceof ClientEntity) {
                ClientEntity client = (ClientEntity) entity;
                m_group = false;
                m_id = client.getClientId();
                m_name = client.getClientName();
                // A client is shown by its display name when it has a non-empty one, and otherwise
                // by its name.
                m_text = client.getDisplayName() == null || client.getDisplayName().isEmpty()
                        ? m_name : client.getDisplayName();
            } else if (entity instanceof IClient) {
                // The kind is taken from the panel, because these values carry only an id and a
                // name.
                m_group = m_groups;
                m_id = ((IClient) entity).getId();
                m_name = ((IClient) entity).getName();
                m_text = m_name;
            } else {
                telnerex.net.IdNameItem item = (telnerex.net.IdNameItem) entity;
                m_group = m_groups;
                m_id = item.getId();
                m_name = item.getName();
                m_text = m_name;
            }
        }

        /**
         * The entity as the kind this panel chooses.
         */
        Object entity() {
            // Typed entities are returned as they came in. Other values get a new entity of the
            // panel's kind built from the stored id and name.
            if (m_entity instanceof ClientEntity || m_entity instanceof ClientGroupEntity) {
                return m_entity;
            }
            if (m_group) {
                ClientGroupEntity group = new ClientGroupEntity();
                group.set_type_(EntityType.CLIENT_GROUP_ENTITY);
                group.setClientGroupId(m_id);
                group.setClientGroupName(m_name);
                return group;
            }
            ClientEntity client = new ClientEntity();
            client.setClientId(m_id);
            client.setClientName(m_name);
            return client;
        }

        @Override
        public boolean equals(Object o) {
            // Only the kind and the id count, and the name and text are ignored. The same client
            // therefore matches whether it came from the given list or from createFullList, and
            // hashCode uses the same two fields.
            return o instanceof Entry && ((Entry) o).m_group == m_group && ((Entry) o).m_id == m_id;
        }

        @Override
        public int hashCode() {
            return Objects.hash(m_group, m_id);
        }

        @Override
        public String toString() {
            return m_text;
        }
    }
}
