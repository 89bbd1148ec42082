/*
 * Lists QR policies for single selection beside a Create button. Create sets a flag and notifies
 * the one listener. isInputValid accepts either the flag or a selected policy, and shows an error
 * otherwise.
 */
package telnerex.ida.recdir.wizard3;

import telnerex.components.Utilities;
import telnerex.net.IdNameItem;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import java.awt.BorderLayout;
import java.util.Vector;

/**
 * The QR policies to choose from, and Create for a new one.
 */
public class QrPolicySelectionPanel extends JPanel {

    /**
     * Told when Create is clicked.
     */
    public interface CreateNewPolicyListener {
        void createNewPolicyClicked();
    }

    private final JList<IdNameItem> m_policies;
    private CreateNewPolicyListener m_listener;
    /**
     * Stays true after Create until setCreateClicked(false), so later calls to isInputValid
     * succeed even with nothing selected.
     */
    private boolean m_createClicked;

    public QrPolicySelectionPanel(Vector<IdNameItem> policies) {
        super(new BorderLayout(5, 5));
        m_policies = new JList<>(policies);
        m_policies.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_policies.setVisibleRowCount(6);
        JButton create = new JButton("Create");
        create.addActionListener(e -> {
            // Set before notifying, so the listener already sees isCreateClicked as true.
            // setCreateListener must have been called before Create is clicked.
            m_createClicked = true;
            m_listener.createNewPolicyClicked();
        });
        JPanel buttons = new JPanel(new BorderLayout());
        buttons.add(create, BorderLayout.NORTH);
        add(new JLabel("QR Policies:"), BorderLayout.NORTH);
        add(new JScrollPane(m_policies), BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setCreateListener(CreateNewPolicyListener listener) {
        m_listener = listener;
    }

    public boolean isCreateClicked() {
        return m_createClicked;
    }

    public void setCreateClicked(boolean createClicked) {
        m_createClicked = createClicked;
    }

    /**
     * Null when no row is selected.
     */
    public IdNameItem getSelectedPolicy() {
        return m_policies.getSelectedValue();
    }

    public boolean isInputValid() {
        if (m_createClicked || getSelectedPolicy() != null) {
            return true;
        }
        Utilities.showErrorMessage(this, "Select a QR policy, or click Create to make a new one.");
        return false;
    }
}
