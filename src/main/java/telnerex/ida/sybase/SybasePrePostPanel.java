package telnerex.ida.sybase;

import telnerex.client.ClientNode;
import telnerex.client.clientbrowse.BrowseString;
import telnerex.client.clientbrowse.ClientBrowseDialog;
import telnerex.components.FSTextField;
import telnerex.components.SnapProxyPanel;
import telnerex.components.StringBank;
import telnerex.components.StringPath;
import telnerex.components.Utilities;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.ida.common.services.DbSubClientData;
import telnerex.treenode.ClientsNode;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

/**
 * The Pre/Post Process tab of a database subclient: the processes run before and after a backup
 * (and a snap), whether the post process runs for every attempt, and the user they run as.
 */
public class SybasePrePostPanel extends JPanel implements BrowseString {
    /** Subclient properties flag: run the post backup process for all attempts. */
    public static final long RUN_POST_FOR_ALL_ATTEMPTS = 0x10;
    protected static final int BROWSE_SOURCE_PRE = 1;
    protected static final int BROWSE_SOURCE_POST = 2;
    protected static final int BROWSE_SOURCE_PRESNAP = 3;
    protected static final int BROWSE_SOURCE_POSTSNAP = 4;

    protected int m_sourceIdForBrowse;
    protected DbSubClientData prePostData;
    private final IContext m_context;
    private final FSTextField m_pre;
    private final FSTextField m_post;
    private final FSTextField m_preSnap;
    private final FSTextField m_postSnap;
    private final JButton m_preSnapBrowse;
    private final JButton m_postSnapBrowse;
    private final JCheckBox m_runPostForAll = new JCheckBox("Run Post Backup Process for all attempts");
    private final JTextField m_user = new JTextField(24);
    private final JPasswordField m_password = new JPasswordField(24);
    private final JPasswordField m_confirm = new JPasswordField(24);

    /**
     * The panel of the subclient data (a DbSubClientData); the snap rows show when the subclient
     * has a snap panel.
     */
    public SybasePrePostPanel(IContext context, Object subclientData, SnapProxyPanel snapPanel) {
        super(new GridBagLayout());
        m_context = context;
        prePostData = (DbSubClientData) subclientData;
        m_pre = pathField(prePostData.getPreBackupCommand());
        m_post = pathField(prePostData.getPostBackupCommand());
        m_preSnap = pathField(prePostData.getPreSnapCommand());
        m_postSnap = pathField(prePostData.getPostSnapCommand());
        m_preSnapBrowse = browseButton("Pre-Snap Process", BROWSE_SOURCE_PRESNAP);
        m_postSnapBrowse = browseButton("Post-Snap Process", BROWSE_SOURCE_POSTSNAP);
        m_runPostForAll.setSelected((prePostData.getPropertiesFlag() & RUN_POST_FOR_ALL_ATTEMPTS) != 0);
        m_user.setText(prePostData.getUserNameItem().getName());

        LayoutUtils.addRow(this, new JSLabel("Pre-Backup Process:"), m_pre, browseButton("Pre-Backup Process",
                BROWSE_SOURCE_PRE), true);
        LayoutUtils.addRow(this, new JSLabel("Post-Backup Process:"), m_post, browseButton("Post-Backup Process",
                BROWSE_SOURCE_POST), true);
        if (snapPanel != null) {
            LayoutUtils.addRow(this, new JSLabel("Pre-Snap Process:"), m_preSnap, m_preSnapBrowse, true);
            LayoutUtils.addRow(this, new JSLabel("Post-Snap Process:"), m_postSnap, m_postSnapBrowse, true);
        }
        updateSnapComponents(snapPanel != null && snapPanel.isSnapCheckEnabled());
        LayoutUtils.addRow(this, m_runPostForAll, false);
        LayoutUtils.addRow(this, new JSLabel("Impersonate User:"), m_user, false);
        LayoutUtils.addRow(this, new JSLabel(StringBank.PASSWORD.getI18n()), m_password, false);
        LayoutUtils.addRow(this, new JSLabel(StringBank.CONFIRM_PASSWORD.getI18n()), m_confirm, false);
        addPrePostForLogBkp(this);
    }

    private FSTextField pathField(String text) {
        FSTextField field = FSTextField.getTextField(prePostData.isUnixOs() ? FSTextField.UNIX : FSTextField.WINDOWS);
        field.setColumns(32);
        field.setText(text);
        return field;
    }

    private JButton browseButton(String what, int source) {
        return new JButton(new BrowseAction("Browsing for " + what + " of " + prePostData.getAppId().getSubclientName(),
                source));
    }

    /**
     * Adds the rows of the log backup processes of agents that have them; this panel has none and
     * ends its rows.
     */
    protected void addPrePostForLogBkp(Container parent) {
        LayoutUtils.fillRemaining(parent);
    }

    public IContext getContext() {
        return m_context;
    }

    /**
     * The snap processes can be edited while snap backup is on.
     */
    public void updateSnapComponents(boolean snapOn) {
        m_preSnap.setEnabled(snapOn);
        m_postSnap.setEnabled(snapOn);
        m_preSnapBrowse.setEnabled(snapOn);
        m_postSnapBrowse.setEnabled(snapOn);
    }

    /**
     * The process of the field, or null when it is empty (or no valid path).
     */
    private static StringPath command(FSTextField field) {
        return field.getText().trim().isEmpty() ? null : field.getPath();
    }

    public StringPath getPreBackupCommand() {
        return command(m_pre);
    }

    public StringPath getPostBackupCommand() {
        return command(m_post);
    }

    public StringPath getPreSnapCommand() {
        return command(m_preSnap);
    }

    public StringPath getPostSnapCommand() {
        return command(m_postSnap);
    }

    public String getImpersonateUser() {
        return m_user.getText().trim();
    }

    /**
     * The new password of the user, or null to keep the one the server has.
     */
    public String getImpersonateUserPassword() {
        String password = new String(m_password.getPassword());
        return password.isEmpty() ? null : password;
    }

    /**
     * The subclient's properties flags with the run-for-all-attempts bit of this panel.
     */
    public long getSubClientFlag() {
        return prePostData.getPropertiesFlag() & ~RUN_POST_FOR_ALL_ATTEMPTS
                | (m_runPostForAll.isSelected() ? RUN_POST_FOR_ALL_ATTEMPTS : 0);
    }

    /**
     * Each process given is a path of the client's file system and the passwords match; tells the
     * user what is wrong.
     */
    public boolean isUserInputValid() {
        for (FSTextField field : new FSTextField[] {m_pre, m_post, m_preSnap, m_postSnap}) {
            if (!field.getText().trim().isEmpty() && field.getPath() == null) {
                return false;
            }
        }
        if (!new String(m_password.getPassword()).equals(new String(m_confirm.getPassword()))) {
            Utilities.showErrorMessage(this, StringBank.PASSWORDS_DO_NOT_MATCH_1.getI18n());
            return false;
        }
        return true;
    }

    /**
     * Processes on a Windows client run as the impersonated user, so they need one.
     */
    public boolean validatePrePost() {
        boolean processes = false;
        for (FSTextField field : new FSTextField[] {m_pre, m_post, m_preSnap, m_postSnap}) {
            processes |= !field.getText().trim().isEmpty();
        }
        return !processes || prePostData.isUnixOs() || !getImpersonateUser().isEmpty();
    }

    public void setSrcPath(Object path) {
        FSTextField[] fields = {m_pre, m_post, m_preSnap, m_postSnap};
        if (m_sourceIdForBrowse >= BROWSE_SOURCE_PRE && m_sourceIdForBrowse <= BROWSE_SOURCE_POSTSNAP) {
            fields[m_sourceIdForBrowse - BROWSE_SOURCE_PRE].setText(path.toString());
        }
    }

    /**
     * Browses the client's file system for the process of the source id.
     */
    protected class BrowseAction extends AbstractAction {
        protected final String title;
        protected final int browseSourceId;

        public BrowseAction(String title, int browseSourceId) {
            super(StringBank.BROWSE.getI18n());
            this.title = title;
            this.browseSourceId = browseSourceId;
        }

        public void actionPerformed(ActionEvent e) {
            m_sourceIdForBrowse = browseSourceId;
            ClientNode client = (ClientNode) ClientsNode.instance(getContext()).getChildOfId(
                    prePostData.getAppId().getClientId());
            new ClientBrowseDialog(false, SybasePrePostPanel.this, client, 0, 1025, 0, title, false,
                    prePostData.isUnixOs() ? 19 : 1).setVisible(true);
        }
    }
}
