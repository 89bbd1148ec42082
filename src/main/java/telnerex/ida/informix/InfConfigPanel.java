/*
 * Reads and writes an Informix instance's ON-Bar settings over the GUI server. The constructor
 * finds the instance's tree node, takes its lock when editing, builds two rows and loads the
 * current values. save sends the values back and dispose releases the lock. Load and lock failures
 * go through fail, which shows the reason and sets the flag that isError reports. The load and the
 * save both identify the instance by the same three id items.
 */
package telnerex.ida.informix;

import telnerex.components.Utilities;
import telnerex.cte.component.JNumericTextField;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NumericDocument;
import telnerex.cte.component.dock.IContext;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.util.Vector;

/**
 * The ON-Bar configuration of an Informix instance: the most streams its backups and restores use
 * and the subclient that backs up its logical logs. Editing it locks the instance until dispose.
 */
public class InfConfigPanel extends JPanel {
    public static final int MSG_GET_CONFIG = 136;
    public static final int MSG_SET_CONFIG = 137;

    private final IContext m_context;
    private final IdNameItem m_client;
    private final IdNameItem m_appType;
    private final IdNameItem m_instance;
    private final CommNetTreeNode m_node;
    private boolean m_error;
    /**
     * The document is built with bounds 1 and 64. The field shows 1 until load replaces it with
     * the server's value.
     */
    final JNumericTextField m_streams = new JNumericTextField("1", new NumericDocument(1, 64));
    final JComboBox<Object> m_logSubclient;

    public InfConfigPanel(IContext context, IdNameItem client, IdNameItem appType, IdNameItem instance, Object owner,
                          Vector subclients, boolean editable) {
        super(new GridBagLayout());
        m_context = context;
        m_client = client;
        m_appType = appType;
        m_instance = instance;
        m_logSubclient = new JComboBox<>(subclients);
        // Looks up the instance's tree node from an entity whose last two ids are 0. Taking the
        // lock and releasing it both go through this node.
        m_node = ClientsNode.instance(context).getTreeNodeOfAppIdItem(new CvEntity(context, client.getId(),
                appType.getId(), instance.getId(), 0, 0));
        // A read-only panel takes no lock. When an editable panel cannot get the lock, it stays
        // empty, with no rows and no loaded values, and isError reports true.
        if (editable && !m_node.getLock()) {
            fail(m_node.getLockErrorMessage());
            return;
        }
        LayoutUtils.addRow(this, new JSLabel("Maximum ON-Bar Streams (BAR_MAX_BACKUP):"), m_streams);
        LayoutUtils.addRow(this, new JSLabel("Subclient for Logical Log Backups:"), m_logSubclient);
        LayoutUtils.fillRemaining(this);
        m_streams.setEnabled(editable);
        m_logSubclient.setEnabled(editable);
        load();
    }

    private GUIServer.Items instanceItems() {
        // Writes the client, agent type and instance ids as items 4003, 4004 and 4005. load and
        // save share this so that both address the same instance.
        return out -> {
            out.writeIDItem(4003, m_client.getId());
            out.writeIDItem(4004, m_appType.getId());
            out.writeIDItem(4005, m_instance.getId());
        };
    }

    private void load() {
        try {
            // Each reply is scanned item by item. Item 12006 fills the stream count, and 2013
            // selects the log subclient by its name in the combo. A response item's name goes to
            // fail as an error, and other item types are skipped.
            for (GUIMessageIterator reply : CommCellRuntimeContext.instance(m_context).getGUIServer()
                    .requestItems(MSG_GET_CONFIG, instanceItems())) {
                while (reply.next()) {
                    if (reply.getItemType() == 12006) {
                        m_streams.setInt(reply.readInt());
                    } else if (reply.getItemType() == 2013) {
                        m_logSubclient.setSelectedItem(reply.getIdNameItem().getName());
                    } else if (reply.getItemType() == GUIServer.RESPONSE_ITEM) {
                        fail(reply.getIdNameItem().getName());
                    }
                }
            }
        } catch (IOException e) {
            fail(e.getMessage());
        }
    }

    private void fail(String reason) {
        m_error = true;
        Utilities.showErrorMessage(reason);
    }

    /**
     * Whether the configuration could not be read or locked (the reason was shown).
     */
    public boolean isError() {
        return m_error;
    }

    /**
     * Stores the configuration at the server; false (the reason shown) when it refuses.
     */
    public boolean save() {
        Object logSubclient = m_logSubclient.getSelectedItem();
        // The reply's id is the outcome: 0 means refused, with the reason in its name, and any
        // other id means stored. With no log subclient chosen, the name item is sent empty.
        IdNameItem reply = CommCellRuntimeContext.instance(m_context).getGUIServer().ask(MSG_SET_CONFIG, out -> {
            instanceItems().write(out);
            out.writeIDItem(12006, m_streams.getInt());
            out.writeIDNameItem(2013, 0, logSubclient == null ? "" : logSubclient.toString());
        });
        if (reply.getId() == 0) {
            Utilities.showErrorMessage(this, reply.getName());
        }
        return reply.getId() != 0;
    }

    /**
     * Releases the instance's lock.
     */
    public void dispose() {
        // InfConfigDialog.dispose calls this before disposing itself, so the lock goes when the
        // dialog closes.
        m_node.cancelLock(0);
    }
}
