/*
 * Content tab of a MySQL subclient. It takes the database list of the parent server once, and
 * setSubClientList rebuilds the offered list by leaving out every database another subclient of
 * the server already holds, then selects the ones this subclient holds. getMySqlSubclientContent
 * reads back the user's selection. The constructor fills the list once with no other subclients,
 * so every server database is shown until the owner passes the real list.
 */
package telnerex.ida.mySql;

import telnerex.components.StringBank;
import telnerex.cte.component.JSLabel;
import telnerex.ida.common.services.IDatabase;
import telnerex.ida.sybase.SybaseDatabase;
import telnerex.net.IdNameItem;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * The Content tab of a MySQL subclient: the databases of its MySQL server that no other subclient
 * backs up, the subclient's own selected.
 */
public class MySqlSubClientContentPanel extends JPanel {
    private final MySqlsubClientData m_data;
    private final Iterable<IdNameItem> m_serverDatabases;
    private final DefaultListModel<SybaseDatabase> m_databases = new DefaultListModel<>();
    private final JList<SybaseDatabase> m_list = new JList<>(m_databases);

    public MySqlSubClientContentPanel(MySqlSubClientNode node, MySqlsubClientData data) {
        super(new BorderLayout());
        m_data = data;
        // The node's parent must be a MySqlInstanceNode, or the cast throws ClassCastException.
        m_serverDatabases = ((MySqlInstanceNode) node.getParent()).getInstanceData().getDatabases();
        add(new JSLabel(StringBank.DATABASE_NAME_2.getI18n()), BorderLayout.NORTH);
        add(new JScrollPane(m_list), BorderLayout.CENTER);
        // An empty vector means no database is taken yet, so the list starts with all server
        // databases.
        setSubClientList(new Vector<MySqlsubClientData>());
    }

    /**
     * Offers the databases that none of the other subclients (the data of the instance's
     * subclients) backs up.
     */
    public void setSubClientList(Vector<?> subclients) {
        Set<IDatabase> taken = new HashSet<>();
        for (Object subclient : subclients) {
            MySqlsubClientData other = (MySqlsubClientData) subclient;
            // Matching by subclient id keeps this subclient's own databases out of the taken set.
            if (other.getAppId().getSubclientId() != m_data.getAppId().getSubclientId()) {
                taken.addAll(other.getContents());
            }
        }
        m_databases.clear();
        for (IdNameItem database : m_serverDatabases) {
            // Built with this subclient's id and name both for the taken check and for the
            // selection check below.
            SybaseDatabase item = new SybaseDatabase(m_data.getAppId().getSubclientIdNameItem(), database);
            if (!taken.contains(item)) {
                m_databases.addElement(item);
                if (m_data.getContents().contains(item)) {
                    // The element just added sits at size - 1; with 3 elements added the third one
                    // is selected at index 2.
                    m_list.addSelectionInterval(m_databases.size() - 1, m_databases.size() - 1);
                }
            }
        }
    }

    /** The databases chosen. */
    public Vector<SybaseDatabase> getMySqlSubclientContent() {
        // Returns a new vector in list order.
        return new Vector<>(m_list.getSelectedValuesList());
    }
}
