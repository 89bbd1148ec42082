/*
 * Edits a UserPassword bean in one of two layouts chosen at construction. Without a config button,
 * the user name and password fields are bound to the bean, so edits go straight into it. With a
 * config button, the user name is shown read-only and configure() opens a modal dialog that checks
 * the entries before copying them into the bean. The static isValidUserNameAndPassword does the
 * checking both for that dialog and for outside callers.
 */
package telnerex.ida.idas.vmw;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.binder.builder.UIFactory;
import telnerex.cte.binder.forms.BindingPanel;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.help.CVHelp;
import telnerex.cte.util.EnumUtil;
import telnerex.msgs.Common.UserPassword;
import telnerex.msgs.Common.VSVendor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import java.awt.GridBagLayout;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The user name and password of an account, written to its UserPassword: typed in place, or, with
 * a configure button, entered in a dialog (the password twice when it is to be confirmed).
 */
public class UserPasswordPanel extends BindingPanel {
    private final JTextField m_user;
    /**
     * Null with a config button or a name-only account; grabFocus then skips it.
     */
    private JPasswordField m_password;
    /**
     * Stays null when the fields are typed in place.
     */
    private JButton m_configBtn;
    private final String m_helpId;
    private final boolean m_confirmPassword;
    private final boolean m_userNameOnly;
    /**
     * Forced true for name-only accounts in the main constructor.
     */
    private final boolean m_passwordOptional;
    /**
     * Starts as the generic account title; the vendor constructor puts the vendor's name in front
     * of it.
     */
    private String m_dialogTitle = StringBank.USER_ACCOUNT_1.getI18n();

    public UserPasswordPanel(UserPassword bean, boolean configButton) {
        this(bean, null, configButton, false, false, false, false);
    }

    /**
     * @param userNameOnly the account needs no password: only its name is shown
     */
    public UserPasswordPanel(UserPassword bean, boolean configButton, boolean confirmPassword, boolean userNameOnly) {
        // A null help id means the dialog shows no Help button.
        this(bean, null, configButton, confirmPassword, userNameOnly, false, false);
    }

    /**
     * @param userLabel the title of the panel (null: none)
     */
    public UserPasswordPanel(UserPassword bean, boolean configButton, boolean confirmPassword, String helpId,
                             VSVendor vendor, String userLabel) {
        this(bean, helpId, configButton, confirmPassword, false, false, false);
        // NONE counts as no vendor, so the title gets no prefix.
        if (vendor != null && vendor != VSVendor.NONE) {
            m_dialogTitle = EnumUtil.getI18n(vendor) + " - " + m_dialogTitle;
        }
        if (userLabel != null) {
            setBorder(BorderFactory.createTitledBorder(userLabel));
        }
    }

    public UserPasswordPanel(UserPassword bean, String helpId, boolean configButton, boolean confirmPassword,
                             boolean userNameOnly, boolean passwordOptional, boolean userNameLocked) {
        super(bean);
        m_helpId = helpId;
        m_confirmPassword = confirmPassword;
        m_userNameOnly = userNameOnly;
        // A name-only account has no password, so checking must never require one.
        m_passwordOptional = passwordOptional || userNameOnly;
        JSLabel userLabel = new JSLabel(StringBank.USER_NAME_1.getI18n());
        if (configButton) {
            // A plain copy of the bean's name, not bound to it, so configure() must set its text
            // after OK.
            m_user = new JTextField(bean.getUserName(), 20);
            m_user.setEditable(false);
            m_configBtn = new JButton(StringBank.CONFIGURE.getI18n());
            m_configBtn.addActionListener(e -> configure());
            LayoutUtils.addRow(this, userLabel, m_user, m_configBtn, true);
        } else {
            m_user = createTextField(UserPassword.Fields.USER_NAME);
            LayoutUtils.addRow(this, userLabel, m_user, true);
            if (!userNameOnly) {
                // The field writes the typed password straight into the bean's PASSWORD model.
                m_password = UIFactory.createCVPasswordField(model.getModel(UserPassword.Fields.PASSWORD));
                LayoutUtils.addRow(this, new JSLabel(StringBank.PASSWORD.getI18n()), m_password, true);
            }
        }
        // Only this constructor takes userNameLocked; all the others pass false, so their name
        // field is enabled.
        setUserNameEnabled(!userNameLocked);
    }

    public UserPassword getBeanObject() {
        return (UserPassword) model.getBean();
    }

    /**
     * The button that opens the credentials dialog; null when they are typed in place.
     */
    public JButton getConfigBtn() {
        return m_configBtn;
    }

    public void setUserNameEnabled(boolean enabled) {
        m_user.setEnabled(enabled);
    }

    @Override
    public void grabFocus() {
        (m_configBtn != null ? m_configBtn : m_password != null ? m_password : m_user).grabFocus();
    }

    public static boolean isValidUserNameAndPassword(UserPassword account) {
        return isValidUserNameAndPassword(account, true, false);
    }

    /**
     * Whether the account has a user name and, unless it is optional, a password; with showError
     * the user is told what is missing.
     */
    public static boolean isValidUserNameAndPassword(UserPassword account, boolean showError, boolean passwordOptional) {
        // The name is checked first and counts as missing when null or only spaces; the password
        // is checked only after that, unless optional, and an empty byte array counts as missing.
        // For example, name "  " with any password gives "Please enter the user name."
        String missing = account.getUserName() == null || account.getUserName().trim().isEmpty()
                ? "Please enter the user name."
                : !passwordOptional && (account.getPassword() == null || account.getPassword().length == 0)
                ? "Please enter the password." : null;
        if (missing != null && showError) {
            Utilities.showErrorMessage(missing);
        }
        return missing == null;
    }

    /**
     * Asks for the account until it is complete (and both passwords match) or the user cancels; OK
     * writes it to the bean.
     */
    private void configure() {
        JTextField user = new JTextField(getBeanObject().getUserName(), 20);
        // A locked user name stays locked in the dialog too.
        user.setEnabled(m_user.isEnabled());
        // The password fields start empty each time; the stored password is never shown, so OK
        // with them empty fails unless the password is optional.
        JPasswordField password = new JPasswordField(20);
        JPasswordField confirm = new JPasswordField(20);
        JPanel panel = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(panel, new JSLabel(StringBank.USER_NAME_1.getI18n()), user);
        if (!m_userNameOnly) {
            LayoutUtils.addRow(panel, new JSLabel(StringBank.PASSWORD.getI18n()), password);
        }
        if (m_confirmPassword && !m_userNameOnly) {
            LayoutUtils.addRow(panel, new JSLabel(StringBank.CONFIRM_PASSWORD.getI18n()), confirm);
        }
        // Help is the third option, which makes choice 2 mean Help.
        String[] options = m_helpId == null ? new String[] {StringBank.OK.getI18n(), "Cancel"}
                : new String[] {StringBank.OK.getI18n(), "Cancel", "Help"};
        while (true) {
            // Closing the window returns -1, which the check below treats like Cancel.
            int choice = JOptionPane.showOptionDialog(this, panel, m_dialogTitle, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
            if (choice == 2) {
                CVHelp help = new CVHelp(this);
                help.setCurrentID(m_helpId);
                help.displayHelp();
                // The same panel is shown again, so what the user typed stays in the fields.
                continue;
            }
            if (choice != 0) {
                return;
            }
            UserPassword entered = new UserPassword();
            entered.setUserName(user.getText().trim());
            // The typed password is stored as UTF-8 bytes; an empty field gives a zero-length
            // array, which the check treats as missing.
            entered.setPassword(new String(password.getPassword()).getBytes(StandardCharsets.UTF_8));
            if (!isValidUserNameAndPassword(entered, true, m_passwordOptional)) {
                continue;
            }
            // The confirmation is compared only after the check passes, as char arrays.
            if (m_confirmPassword && !Arrays.equals(password.getPassword(), confirm.getPassword())) {
                Utilities.showErrorMessage(StringBank.PASSWORDS_DO_NOT_MATCH_1.getI18n());
                continue;
            }
            getBeanObject().setUserName(entered.getUserName());
            // A name-only account stores a null password, whatever was typed.
            getBeanObject().setPassword(m_userNameOnly ? null : entered.getPassword());
            // Updates the read-only display, since that field is not bound to the bean.
            m_user.setText(entered.getUserName());
            return;
        }
    }
}
