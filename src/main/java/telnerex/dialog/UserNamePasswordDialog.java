/*
 * Collects a user name and password in a modal dialog that shows itself at the end of its
 * constructor, so construction returns only after the dialog is closed and the caller then reads
 * isCancelled, getUserName and getPassword. The confirm field is laid out and checked only when
 * confirmation was requested.
 */
package telnerex.dialog;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;

/**
 * Asks for a user name and its password (typed twice when confirmation is asked); shown, modal, as
 * it is made, so the caller reads the answer right after.
 */
public class UserNamePasswordDialog extends PDialog {
    private final JTextField m_user = new JTextField(24);
    private final JPasswordField m_password = new JPasswordField(24);
    private final JPasswordField m_confirm = new JPasswordField(24);
    private final boolean m_confirmPassword;
    /**
     * Stays true unless OK passes its checks, so Cancel, Escape and the close box, all routed
     * through PDialog's cancel handling, read as cancelled.
     */
    private boolean m_cancelled = true;

    public UserNamePasswordDialog(IContext context, Window owner, String user, boolean confirmPassword) {
        super(context, owner, true);
        m_confirmPassword = confirmPassword;
        setTitle(StringBank.CHANGE_ACCOUNT_1.getI18n());
        m_user.setText(user);
        JPanel panel = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(panel, new JSLabel(StringBank.USER_NAME_1.getI18n()), m_user);
        LayoutUtils.addRow(panel, new JSLabel(StringBank.PASSWORD.getI18n()), m_password);
        if (confirmPassword) {
            LayoutUtils.addRow(panel, new JSLabel(StringBank.CONFIRM_PASSWORD.getI18n()), m_confirm);
        }
        removeHelpButton();
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(owner);
        // Blocks here until the dialog closes because it is modal; everything it needs is set up
        // before this call.
        setVisible(true);
    }

    public void okButtonActionPerformed(ActionEvent e) {
        if (m_user.getText().trim().isEmpty()) {
            Utilities.showErrorMessage(this, StringBank.PLEASE_ENTER_REQUIRED_INFO_1.getI18n() + " " + StringBank.USER_NAME_1.getI18n());
            return;
        }
        // Without confirmation m_confirm stays empty and unseen, so it must not be compared.
        if (m_confirmPassword && !Arrays.equals(m_password.getPassword(), m_confirm.getPassword())) {
            Utilities.showErrorMessage(this, StringBank.PASSWORDS_DO_NOT_MATCH_1.getI18n());
            return;
        }
        m_cancelled = false;
        super.okButtonActionPerformed(e);
    }

    public boolean isCancelled() {
        return m_cancelled;
    }

    public String getUserName() {
        return m_user.getText().trim();
    }

    public String getPassword() {
        // Built from the field's text even when the dialog was cancelled, so callers check
        // isCancelled first.
        return new String(m_password.getPassword());
    }
}
