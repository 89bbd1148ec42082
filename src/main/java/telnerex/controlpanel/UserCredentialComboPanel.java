/*
 * A labelled searchable combo of saved credentials with an Add button. Callers set the context and
 * the credential info, then fill the combo with populateGUI. Add opens a form and checks the
 * input. It then sends the new credential through
 * UserCredentialsManagerServiceProvider.addCredential under the panel's context, and on success
 * appends the credential to the combo and selects it. The credential info decides which types the
 * form offers and whether the added entry shows its type.
 */
package telnerex.controlpanel;

import telnerex.commcell.CommCellAware;
import telnerex.components.SearchableComboFactory;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.CredentialType;
import telnerex.net.IdNameItem;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.Vector;

/**
 * Picks a saved credential; Add saves a new one (of a type the credential info allows) and picks it.
 */
public class UserCredentialComboPanel extends JPanel {
    protected final JComboBox<Object> searchableCombo = SearchableComboFactory.getSearchableCombo(true);

    private final JButton m_add = new JButton("Add...");
    /**
     * Used only when saving; it stays CommCellAware.ASSIGNED until setContext is called.
     */
    private IContext m_context = CommCellAware.ASSIGNED;
    /**
     * May stay null: Add then offers every CredentialType, and save adds the server's plain item.
     */
    private UserCredentialsManagerServiceProvider.IUserCredentialInfo m_info;

    /** A saved credential shown with its account type. */
    public static class CredentialsComboData extends IdNameItem {
        private final CredentialType m_recordType;

        public CredentialsComboData(int id, String name, CredentialType recordType) {
            super(id, name);
            m_recordType = recordType;
        }

        public String toString() {
            return name + " (" + m_recordType + ")";
        }
    }

    public UserCredentialComboPanel() {
        super(new GridBagLayout());
        m_add.addActionListener(e -> addCredential());
        LayoutUtils.addRow(this, new JSLabel(StringBank.UserSavedCredential.getI18n()), searchableCombo, m_add, true);
    }

    public void setContext(IContext context) {
        m_context = context;
    }

    public void setUserCredentialInfo(UserCredentialsManagerServiceProvider.IUserCredentialInfo info) {
        m_info = info;
    }

    /**
     * Lists the credentials and picks the given one (by id) when it is among them.
     */
    public void populateGUI(Vector<IdNameItem> credentials, IdNameItem selected) {
        // Replaces everything listed, including entries added through Add since the last fill.
        searchableCombo.removeAllItems();
        for (IdNameItem credential : credentials) {
            searchableCombo.addItem(credential);
        }
        if (selected != null) {
            searchableCombo.setSelectedItem(selected);
        }
    }

    public Object getSelectedItem() {
        return searchableCombo.getSelectedItem();
    }

    private void addCredential() {
        // Falls back to every type both when there is no info and when the info returns null.
        CredentialType[] types = m_info == null || m_info.getAddNewSupportedType() == null
                ? CredentialType.values() : m_info.getAddNewSupportedType();
        JTextField name = new JTextField(20);
        JComboBox<CredentialType> type = new JComboBox<>(types);
        JTextField user = new JTextField(20);
        JPasswordField password = new JPasswordField(20);
        JPasswordField confirm = new JPasswordField(20);
        JPanel panel = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(panel, new JSLabel(StringBank.NAME.getI18n()), name);
        LayoutUtils.addRow(panel, new JSLabel(StringBank.TYPE.getI18n()), type);
        LayoutUtils.addRow(panel, new JSLabel(StringBank.USER_NAME_1.getI18n()), user);
        LayoutUtils.addRow(panel, new JSLabel(StringBank.PASSWORD.getI18n()), password);
        LayoutUtils.addRow(panel, new JSLabel(StringBank.CONFIRM_PASSWORD.getI18n()), confirm);
        // Each OK that fails a check shows an error and reopens the same fields, so typed values
        // stay. Cancel or closing the dialog ends the loop without saving anything.
        while (JOptionPane.showConfirmDialog(this, panel, StringBank.UserSavedCredential.getI18n(),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            // Name and user must be non-blank after trimming. The password may be empty, as long
            // as the confirmation is empty too.
            if (name.getText().trim().isEmpty() || user.getText().trim().isEmpty()) {
                Utilities.showErrorMessage(this, StringBank.PLEASE_ENTER_REQUIRED_INFO_1.getI18n());
            } else if (!Arrays.equals(password.getPassword(), confirm.getPassword())) {
                Utilities.showErrorMessage(this, StringBank.PASSWORDS_DO_NOT_MATCH_1.getI18n());
            } else {
                // Name and user are saved trimmed, but the password is saved exactly as typed.
                save(name.getText().trim(), (CredentialType) type.getSelectedItem(), user.getText().trim(),
                        new String(password.getPassword()));
                return;
            }
        }
    }

    private void save(String name, CredentialType type, String user, String password) {
        IdNameItem saved = UserCredentialsManagerServiceProvider.addCredential(m_context, name, type, user, password);
        // An id of 0 means the server refused; the name then holds the reason. It is shown as an
        // error and the combo is left unchanged.
        if (saved.getId() == 0) {
            Utilities.showErrorMessage(this, saved.getName());
            return;
        }
        // The entry is wrapped only when the info asks for a renderer, so that the entry shows its
        // type next to its name.
        IdNameItem item = m_info != null && m_info.isRendererRequiered()
                ? new CredentialsComboData(saved.getId(), saved.getName(), type) : saved;
        searchableCombo.addItem(item);
        searchableCombo.setSelectedItem(item);
    }
}
