/*
 * Edits the account that a ChangeSiteAccountInterface holds: the user field starts from its
 * getSiteAccount, and OK checks the entries before handing them back through setAccount and
 * setPassword, then closes through PDialog. Calling setDummyPassword fills both password fields
 * with a placeholder so an untouched password is not sent again.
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
import java.awt.event.ActionEvent;
import java.util.Arrays;

/**
 * Asks for the account (user, password and its confirmation) that reaches a UNC path and hands it to
 * the dialog that asked; a dummy password stands for the one already set until it is retyped.
 */
public class UncChangeSiteAccountDialog extends PDialog {
    private static final char[] DUMMY = "********".toCharArray();

    private final ChangeSiteAccountInterface m_target;
    private final JTextField m_user = new JTextField(24);
    private final JPasswordField m_password = new JPasswordField(24);
    private final JPasswordField m_confirm = new JPasswordField(24);

    public UncChangeSiteAccountDialog(IContext context, ChangeSiteAccountInterface target) {
        super(context);
        m_target = target;
        m_user.setText(target.getSiteAccount());
        JPanel panel = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(panel, new JSLabel(StringBank.USER_NAME_1.getI18n()), m_user);
        LayoutUtils.addRow(panel, new JSLabel(StringBank.PASSWORD.getI18n()), m_password);
        LayoutUtils.addRow(panel, new JSLabel(StringBank.CONFIRM_PASSWORD.getI18n()), m_confirm);
        removeHelpButton();
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(getOwner());
    }

    public void setDummyPassword() {
        // Both fields get the same text, so the match check in okButtonActionPerformed passes when
        // neither is edited.
        m_password.setText(new String(DUMMY));
        m_confirm.setText(new String(DUMMY));
    }

    public void okButtonActionPerformed(ActionEvent e) {
        if (m_user.getText().trim().isEmpty()) {
            Utilities.showErrorMessage(this, StringBank.PLEASE_ENTER_REQUIRED_INFO_1.getI18n() + " " + StringBank.USER_NAME_1.getI18n());
            return;
        }
        // Two empty fields are equal, so without setDummyPassword an empty password passes and is
        // then sent.
        if (!Arrays.equals(m_password.getPassword(), m_confirm.getPassword())) {
            Utilities.showErrorMessage(this, StringBank.PASSWORDS_DO_NOT_MATCH_1.getI18n());
            return;
        }
        m_target.setAccount(m_user.getText().trim());
        // Example: after setDummyPassword and no edits both fields hold "********", setPassword is
        // skipped and the target keeps its old password; the account name is set regardless.
        if (!Arrays.equals(m_password.getPassword(), DUMMY)) {
            m_target.setPassword(new String(m_password.getPassword()));
        }
        super.okButtonActionPerformed(e);
    }
}
