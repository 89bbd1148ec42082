/*
 * A dialog that fills its user field from the account bean and leaves both password fields empty.
 * On OK it checks the input and only then copies the user and password into the bean. A failed
 * check shows an error and returns without closing, so the bean is untouched until the input
 * passes.
 */
package telnerex.controlpanel.usability;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.msgs.Common.UserPassword;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Edits the user and password (typed twice) of an account bean; OK writes them into the bean and
 * leaves the action command OK.
 */
public class UserPasswordDialog extends PDialog {
    private final UserPassword m_account;
    /**
     * When true, an empty password is accepted, provided the confirmation is also empty.
     */
    private final boolean m_passwordOptional;
    private final JTextField m_user = new JTextField(24);
    private final JPasswordField m_password = new JPasswordField(24);
    private final JPasswordField m_confirm = new JPasswordField(24);

    /**
     * @param passwordOptional whether the password may be left empty
     */
    public UserPasswordDialog(IContext context, String title, UserPassword account, Window owner, boolean passwordOptional) {
        super(context, owner, true);
        m_account = account;
        m_passwordOptional = passwordOptional;
        setTitle(title);
        m_user.setText(account.getUserName());
        JPanel panel = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(panel, new JSLabel(StringBank.USER_NAME_1.getI18n()), m_user);
        LayoutUtils.addRow(panel, new JSLabel(StringBank.PASSWORD.getI18n()), m_password);
        LayoutUtils.addRow(panel, new JSLabel(StringBank.CONFIRM_PASSWORD.getI18n()), m_confirm);
        removeHelpButton();
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(owner);
    }

    public void okButtonActionPerformed(ActionEvent e) {
        // An empty confirmation alone is not caught here; the match check below rejects it unless
        // the password is empty too.
        if (m_user.getText().trim().isEmpty() || (!m_passwordOptional && m_password.getPassword().length == 0)) {
            Utilities.showErrorMessage(this, StringBank.PLEASE_ENTER_REQUIRED_INFO_1.getI18n());
            return;
        }
        if (!Arrays.equals(m_password.getPassword(), m_confirm.getPassword())) {
            Utilities.showErrorMessage(this, StringBank.PASSWORDS_DO_NOT_MATCH_1.getI18n());
            return;
        }
        m_account.setUserName(m_user.getText().trim());
        // Stored as UTF-8 bytes, so a password left empty under the optional flag becomes an empty
        // byte array in the bean.
        m_account.setPassword(new String(m_password.getPassword()).getBytes(StandardCharsets.UTF_8));
        // Reached only after both checks pass; this is the step that finishes the dialog as OK.
        super.okButtonActionPerformed(e);
    }
}
