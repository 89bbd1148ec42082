/*
 * Collects the settings for a new Sybase server instance on one client, checks them, packs them
 * into a SybaseInstanceData object and sends that to the server, then waits for the reply. The
 * constructor builds the fields in initComponents and places them in two titled panels through
 * layoutDialogComponents and addRow. The OK button runs makeMin, then getInstanceDataObject, then
 * sendInstanceCreationMessage, which passes this dialog as the observer so that update receives
 * the reply. Each Browse button stores its source id in m_sourceIdForBrowse before opening the
 * client browse dialog, and setSrcPath reads that id to decide which field gets the chosen path.
 * The isUpdateRequest flag switches the send between a create message and a set-property message
 * keyed by instanceName.
 */
package telnerex.ida.sybase;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.ListExComboBoxSearchable;

import telnerex.bizdata.ClientsUtil;
import telnerex.client.ClientNode;
import telnerex.client.clientbrowse.BrowseString;
import telnerex.client.clientbrowse.ClientBrowseDialog;
import telnerex.components.FSTextField;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.JNumericTextField;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NameTextField;
import telnerex.cte.component.NumericDocument;
import telnerex.cte.component.SortedComboBoxModel;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.cte.util.UTF8String;
import telnerex.dialog.PDialog;
import telnerex.mediamanagement.treenode.DeviceNode;
import telnerex.mediamanagement.treenode.DevicesNode;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.ObserverEx;
import telnerex.net.SelfAppIdItem;
import telnerex.treenode.ClientsNode;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Observable;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * setSrcPath writes a browsed path into the field chosen by m_sourceIdForBrowse, and update
 * handles the server replies to the message sent by sendInstanceCreationMessage.
 */
public class SybaseCreateInstanceDialog extends PDialog implements BrowseString, ObserverEx {
    /**
     * Supplies the OS flag, version, client id and context, and is refreshed when the instance is
     * created; its lock is cancelled in dispose.
     */
    SybaseApplicationNode m_applicationNode = null;
    JPanel m_contentPanel = null;
    JPanel m_serverPropertiesPanel = null;
    JPanel m_galaxyPropertiesPanel = null;
    JSLabel m_versionName;
    JSLabel m_versionValue;
    JSLabel m_serverName;
    JSLabel m_saUserName;
    JSLabel m_saAccountPassword;
    JSLabel m_saConfirmPassword;
    JSLabel m_userName;
    JSLabel m_blocksize;
    JSLabel m_aseHome;
    JSLabel m_defaultSPLabel;
    JSLabel m_accountPassword;
    JSLabel m_confirmPassword;
    JSLabel m_ocsHome;
    JSLabel m_sybaseHome;
    JSLabel m_sybaseConfigFile;
    JSLabel m_sybaseSharedMemDir;
    JButton m_aseBrowseButton = null;
    JButton m_ocsBrowseButton = null;
    JButton m_sybaseHomeBrowseButton = null;
    JButton m_sybaseConfigFileBrowseButton = null;
    JButton m_sybaseSharedMemDirBrowseButton = null;
    JNumericTextField m_blocksizeValue = null;
    NameTextField m_serverNameValue;
    NameTextField m_saUserNameValue;
    NameTextField m_userNameValue;
    JPasswordField m_saAccountPasswordValue;
    JPasswordField m_saConfirmPasswordValue;
    JPasswordField m_accountPasswordValue;
    JPasswordField m_confirmPasswordValue;
    FSTextField m_aseHomeValue = null;
    FSTextField m_ocsHomeValue = null;
    FSTextField m_sybaseHomeValue = null;
    FSTextField m_sybaseConfigFileValue = null;
    FSTextField m_sybaseSharedMemDirValue = null;
    ListExComboBox m_defaultSPComboBox = null;
    /**
     * Read once in the constructor. It picks the path syntax of the FSTextFields, whether the
     * account password rows are shown and checked, and the mode value passed to the browse dialog.
     */
    boolean m_isUnixOS = false;
    /**
     * Name sent with a set-property message. In create mode getInstanceDataObject resets it to the
     * server name field each time it builds data.
     */
    String instanceName = "";
    /**
     * Browse source ids. BrowseAction stores one in m_sourceIdForBrowse, and setSrcPath switches
     * on it to pick the target field.
     */
    public static final int BROWSE_OCS_PATH = 0;
    public static final int BROWSE_ASE_PATH = 1;
    public static final int BROWSE_SYBASE_HOME_PATH = 2;
    public static final int BROWSE_SYBASE_CONFIG_FILE_PATH = 3;
    public static final int BROWSE_SYBASE_SHARED_MEM_DIR_PATH = 4;
    /**
     * Shared by every addRow call and filler panel; each add uses the values that
     * Utilities.getConstraints set just before it.
     */
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    /**
     * Starts at 0, which is BROWSE_OCS_PATH, until a Browse button is pressed.
     */
    private int m_sourceIdForBrowse = 0;
    /**
     * False means create; the only code that sets it is the private UpdateRequest method.
     */
    boolean isUpdateRequest = false;

    /**
     * Order matters: m_isUnixOS must be set before initComponents because the field types depend
     * on it, the fields must exist before layout adds them, and pack must follow the layout so the
     * size fits the rows.
     */
    public SybaseCreateInstanceDialog(Frame frame, SybaseApplicationNode applicationNode, boolean editable) {
        super(applicationNode, frame, editable);
        this.m_applicationNode = applicationNode;
        this.m_isUnixOS = this.m_applicationNode.getApplicationData().getIsUnixOS();
        this.setTitle(SybaseStringBank.Sybase_Create_Instance.getI18n());
        this.initComponents();
        this.setEditable(editable);
        this.layoutDialogComponents();
        this.pack();
        this.setLocationRelativeTo(frame);
    }

    /**
     * Cancels the application node's lock and empties the panels before the normal dispose; this
     * runs on success, after the warning reply, and when the user closes the dialog.
     */
    public void dispose() {
        this.m_applicationNode.cancelLock();
        this.m_serverPropertiesPanel.removeAll();
        this.m_galaxyPropertiesPanel.removeAll();
        this.m_contentPanel.removeAll();
        this.m_contentPanel = null;
        this.m_serverPropertiesPanel = null;
        this.m_galaxyPropertiesPanel = null;
        super.dispose();
    }

    /**
     * Creates every label, field, button and the combo box without placing them. Text fields get
     * 32 columns, password fields 37, and block size 10.
     */
    protected void initComponents() {
        this.m_versionName = new JSLabel(StringBank.VERSION2.getI18n());
        this.m_versionValue = new JSLabel(this.m_applicationNode.getApplicationData().getVersion());
        this.m_serverName = new JSLabel(SybaseStringBank.Server_Name7.getI18n());
        this.m_saUserName = new JSLabel(SybaseStringBank.SA_User_Name7.getI18n());
        this.m_saAccountPassword = new JSLabel(StringBank.ACCOUNT_PASSWORD_1.getI18n());
        this.m_saConfirmPassword = new JSLabel(StringBank.CONFIRM_PASSWORD.getI18n());
        this.m_userName = new JSLabel(StringBank.USER_NAME_1.getI18n());
        this.m_accountPassword = new JSLabel(StringBank.ACCOUNT_PASSWORD_1.getI18n());
        this.m_confirmPassword = new JSLabel(StringBank.CONFIRM_PASSWORD.getI18n());
        this.m_aseHome = new JSLabel(SybaseStringBank.Sybase_ASE.getI18n());
        this.m_ocsHome = new JSLabel(SybaseStringBank.Sybase_OCS.getI18n());
        this.m_sybaseHome = new JSLabel(SybaseStringBank.Sybase_Home.getI18n());
        this.m_sybaseConfigFile = new JSLabel(SybaseStringBank.Config_File7.getI18n());
        this.m_sybaseSharedMemDir = new JSLabel(SybaseStringBank.Shared_Memory_Directory7.getI18n());
        this.m_blocksize = new JSLabel(SybaseStringBank.Block_Size.getI18n());
        this.m_serverNameValue = new NameTextField(UTF8String.emptyString, 32);
        this.m_serverNameValue.setColumns(32);
        this.m_saUserNameValue = new NameTextField(UTF8String.emptyString, 32);
        this.m_saUserNameValue.setColumns(32);
        this.m_userNameValue = new NameTextField(UTF8String.emptyString, 32);
        this.m_userNameValue.setColumns(32);
        this.m_saAccountPasswordValue = new JPasswordField(UTF8String.emptyString, 32);
        this.m_saAccountPasswordValue.setColumns(37);
        this.m_saConfirmPasswordValue = new JPasswordField(UTF8String.emptyString, 32);
        this.m_saConfirmPasswordValue.setColumns(37);
        this.m_accountPasswordValue = new JPasswordField(UTF8String.emptyString, 32);
        this.m_accountPasswordValue.setColumns(37);
        this.m_confirmPasswordValue = new JPasswordField(UTF8String.emptyString, 32);
        this.m_confirmPasswordValue.setColumns(37);
        // UNIX or WINDOWS path rules are chosen from the client's OS, so getPath checks paths in
        // that syntax.
        this.m_aseHomeValue = FSTextField.getTextField(this.m_isUnixOS ? FSTextField.UNIX : FSTextField.WINDOWS);
        this.m_aseHomeValue.setColumns(32);
        this.m_ocsHomeValue = FSTextField.getTextField(this.m_isUnixOS ? FSTextField.UNIX : FSTextField.WINDOWS);
        this.m_ocsHomeValue.setColumns(32);
        this.m_sybaseHomeValue = FSTextField.getTextField(this.m_isUnixOS ? FSTextField.UNIX : FSTextField.WINDOWS);
        this.m_sybaseHomeValue.setColumns(32);
        this.m_sybaseConfigFileValue = FSTextField.getTextField(this.m_isUnixOS ? FSTextField.UNIX : FSTextField.WINDOWS);
        this.m_sybaseSharedMemDirValue = FSTextField.getTextField(this.m_isUnixOS ? FSTextField.UNIX : FSTextField.WINDOWS);
        this.m_sybaseSharedMemDirValue.setColumns(32);
        this.m_sybaseConfigFileValue.setColumns(32);
        // The document limits block size to 0 through 2147483647, which is Integer.MAX_VALUE, so
        // getIntValue always fits an int; the default is 65536.
        this.m_blocksizeValue = new JNumericTextField("65536", new NumericDocument(0L, 2147483647L));
        this.m_blocksizeValue.setColumns(10);
        this.m_blocksizeValue.setMinValue(0);
        this.m_blocksizeValue.setText(Integer.toString(65536));
        // Each button gets its own BrowseAction that carries the browse title and the source id
        // which setSrcPath uses later.
        this.m_aseBrowseButton = new JButton(new SybaseCreateInstanceDialog.BrowseAction(SybaseStringBank.Browsing_for_ASE_Path.getI18n(),
                BROWSE_ASE_PATH));
        this.m_ocsBrowseButton = new JButton(new SybaseCreateInstanceDialog.BrowseAction(SybaseStringBank.Browsing_for_OCS_Path.getI18n(),
                BROWSE_OCS_PATH));
        this.m_sybaseHomeBrowseButton = new JButton(new SybaseCreateInstanceDialog.BrowseAction(SybaseStringBank.Browsing_for_Sybase_home_Path.getI18n(),
                BROWSE_SYBASE_HOME_PATH));
        this.m_sybaseConfigFileBrowseButton = new JButton(new SybaseCreateInstanceDialog.BrowseAction(SybaseStringBank.Browsing_for_Sybase_config_File.getI18n(),
                BROWSE_SYBASE_CONFIG_FILE_PATH));
        this.m_sybaseSharedMemDirBrowseButton = new JButton(new SybaseCreateInstanceDialog.BrowseAction(SybaseStringBank.Browsing_for_Sybase_shared_memory_directory.getI18n(),
                BROWSE_SYBASE_SHARED_MEM_DIR_PATH));
        // Lists the context's standard devices in sorted order. The box is not editable, so any
        // selection is one of these items, which getInstanceDataObject casts to DeviceNode; the
        // searchable wrapper lets the user type to find an entry.
        this.m_defaultSPComboBox = new ListExComboBox(
                new SortedComboBoxModel(DevicesNode.instance(this.m_applicationNode.getContext()).getStandardDevices()));
        // A prototype value fixes the display width, so the box does not size itself to its
        // longest entry.
        this.m_defaultSPComboBox.setPrototypeDisplayValue("ABC DEF GHI JKL MNO PQR");
        this.m_defaultSPComboBox.setEditable(false);
        new ListExComboBoxSearchable(this.m_defaultSPComboBox);
        this.m_defaultSPLabel = new JSLabel(SybaseStringBank.Default_Database_Storage_Policy7.getI18n());
    }

    /**
     * Prefills sample values for the server name, sa user, ASE and OCS directory names, Sybase
     * home and user name; the password, config file and shared memory fields keep their current
     * text.
     */
    public void setDefaultValues() {
        this.m_serverNameValue.setText(SybaseStringBank.observer.getI18n());
        this.m_saUserNameValue.setText("sa");
        this.m_aseHomeValue.setText("ASE-12_5");
        this.m_ocsHomeValue.setText("OCS-12_5");
        this.m_sybaseHomeValue.setText("/where/sybase");
        this.m_userNameValue.setText(SybaseStringBank.root.getI18n());
    }

    /**
     * Clears the content pane, stacks the server panel above the storage policy panel in the
     * centre, puts the inherited button holder at the bottom, and sets the help topic for this
     * dialog.
     */
    protected void layoutDialogComponents() {
        Container contentPane = this.getContentPane();
        contentPane.removeAll();
        this.m_contentPanel = new JPanel();
        this.m_contentPanel.setLayout(new GridBagLayout());
        this.m_serverPropertiesPanel = this.getServerPropertiesPanel();
        this.m_galaxyPropertiesPanel = this.getGalaxyRelatedPropertiesPanel();
        this.m_contentPanel.setLayout(new GridBagLayout());
        LayoutUtils.addRow(this.m_contentPanel, this.m_serverPropertiesPanel, true);
        LayoutUtils.addRow(this.m_contentPanel, this.m_galaxyPropertiesPanel, true);
        LayoutUtils.fillRemaining(this.m_contentPanel);
        contentPane.add(this.m_contentPanel, BorderLayout.CENTER);
        contentPane.add(this.btnHolder, BorderLayout.SOUTH);
        // The help id is built from the extension and title of this help module plus the topic
        // name.
        int helpModule = 5;
        String helpModuleExtension = Utilities.getHelpModuleExtension(helpModule);
        this.createHelpBroker(Utilities.getHelpModuleTitle(helpModule));
        this.setCurrentID("english-en-us-" + helpModuleExtension + "-NO_TOCHEADINGS.txt-" + "AddNewSybaseServerInstance");
    }

    protected JPanel getContentPanel() {
        return this.m_contentPanel;
    }

    /**
     * Centres the OK and other inherited buttons along the bottom.
     */
    protected LayoutManager getLayoutForButtonHolder() {
        return new FlowLayout(FlowLayout.CENTER);
    }

    /**
     * Adds rows top to bottom in the order below and also stores the new panel in
     * m_serverPropertiesPanel.
     */
    protected JPanel getServerPropertiesPanel() {
        this.m_serverPropertiesPanel = new JPanel(new GridBagLayout());
        this.m_serverPropertiesPanel.setBorder(new TitledBorder(SybaseStringBank.Server_Properties.getI18n()));
        this.addRow(this.m_serverPropertiesPanel, this.m_serverName, this.m_serverNameValue);
        this.addRow(this.m_serverPropertiesPanel, this.m_saUserName, this.m_saUserNameValue);
        this.addRow(this.m_serverPropertiesPanel, this.m_saAccountPassword, this.m_saAccountPasswordValue);
        this.addRow(this.m_serverPropertiesPanel, this.m_saConfirmPassword, this.m_saConfirmPasswordValue);
        this.addRow(this.m_serverPropertiesPanel, this.m_sybaseHome, this.m_sybaseHomeValue, this.m_sybaseHomeBrowseButton);
        this.addRow(this.m_serverPropertiesPanel, this.m_aseHome, this.m_aseHomeValue);
        this.addRow(this.m_serverPropertiesPanel, this.m_ocsHome, this.m_ocsHomeValue);
        this.addRow(this.m_serverPropertiesPanel, this.m_sybaseConfigFile, this.m_sybaseConfigFileValue,
                this.m_sybaseConfigFileBrowseButton);
        this.addRow(this.m_serverPropertiesPanel, this.m_sybaseSharedMemDir, this.m_sybaseSharedMemDirValue,
                this.m_sybaseSharedMemDirBrowseButton);
        // The same client check in getInstanceDataObject ensures block size is sent only when this
        // row was shown.
        if (ClientsUtil.getInstance(this.getContext())
                .is10OrMoreRecentClient(this.m_applicationNode.getApplicationData().getAppId().getClientId())) {
            this.addRow(this.m_serverPropertiesPanel, this.m_blocksize, this.m_blocksizeValue);
        }

        this.addRow(this.m_serverPropertiesPanel, this.m_userName, this.m_userNameValue);
        // Account password rows appear only for Windows clients, matching the checks in makeMin
        // that are skipped on Unix.
        if (!this.m_isUnixOS) {
            this.addRow(this.m_serverPropertiesPanel, this.m_accountPassword, this.m_accountPasswordValue);
            this.addRow(this.m_serverPropertiesPanel, this.m_confirmPassword, this.m_confirmPasswordValue);
        }

        // Empty filler with weight 1.0 on both axes; it takes the spare space so the rows stay
        // packed at the top left.
        this.m_serverPropertiesPanel.add(new JPanel(),
                Utilities.getConstraints(this.gridBagConstraints, -1, -1, GridBagConstraints.REMAINDER, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0)));
        return this.m_serverPropertiesPanel;
    }

    /**
     * Holds only the default storage policy row, followed by the same kind of filler panel.
     */
    protected JPanel getGalaxyRelatedPropertiesPanel() {
        this.m_galaxyPropertiesPanel = new JPanel(new GridBagLayout());
        this.m_galaxyPropertiesPanel.setBorder(new TitledBorder(StringBank.STORAGE_POLICIES_1.getI18n()));
        this.addRow(this.m_galaxyPropertiesPanel, this.m_defaultSPLabel, this.m_defaultSPComboBox);
        this.m_galaxyPropertiesPanel.add(new JPanel(),
                Utilities.getConstraints(this.gridBagConstraints, -1, -1, GridBagConstraints.REMAINDER, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0)));
        return this.m_galaxyPropertiesPanel;
    }

    /**
     * Row without a button; the field then spans to the end of the row.
     */
    public void addRow(JPanel panel, JComponent label, JComponent field) {
        this.addRow(panel, label, field, null);
    }

    /**
     * Positions are RELATIVE (-1), so each cell follows the previous one.
     * GridBagConstraints.REMAINDER is 0, so without a button the field's width of 0 ends the row;
     * with a button the field takes one cell and the button ends the row.
     */
    public void addRow(JPanel panel, JComponent label, JComponent field, JComponent button) {
        panel.add(label, Utilities.getConstraints(this.gridBagConstraints, -1, -1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0)));
        panel.add(field,
                Utilities.getConstraints(this.gridBagConstraints, -1, -1, button == null ? 0 : 1, 1, button == null ? 1.0D : 1.0D,
                        0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10)));
        if (button != null) {
            // With weights 0.1 for the button and 1.0 for the field, roughly 1.0/1.1 of the extra
            // width goes to the field.
            panel.add(button, Utilities.getConstraints(this.gridBagConstraints, -1, -1, GridBagConstraints.REMAINDER, 1, 0.1D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(10, 0, 0, 10)));
        }

    }

    /**
     * Checks run in a fixed order and the first failure shows its own message and returns false;
     * true means every field passed. Order: server name, sa user, sa passwords, account passwords
     * (non-Unix), user name, ASE, OCS, Sybase home, config file, shared memory directory, storage
     * policy.
     */
    private boolean makeMin() {
        if (this.m_serverNameValue.getText() != null && this.m_serverNameValue.getText().length() != 0) {
            if (this.m_saUserNameValue.getText() != null && this.m_saUserNameValue.getText().length() != 0) {
                String saPassword = this.getSaPassword();
                String saConfirmPassword = this.getSaConfirmPassword();
                String sybasePassword = this.getSybasePassword();
                String sybaseConfirmPassword = this.getSybaseConfirmPassword();
                // Passes when both sa fields are empty or both hold the same text; "abc" and "abc"
                // pass, "abc" and "" fail. The getters build a new String, so the values are never
                // null.
                if ((saPassword == null || saPassword.length() <= 0) && (saConfirmPassword == null || saConfirmPassword.length() <= 0)
                        || saPassword.equals(saConfirmPassword)) {
                    // On Unix the account password rows are not shown, so this comparison is
                    // bypassed.
                    if (this.m_isUnixOS
                            || (sybasePassword == null || sybasePassword.length() <= 0)
                                    && (sybaseConfirmPassword == null || sybaseConfirmPassword.length() <= 0)
                            || sybasePassword.equals(sybaseConfirmPassword)) {
                        if (this.m_userNameValue.getText() != null && this.m_userNameValue.getText().length() != 0) {
                            // A mismatch in the account password fields on a Windows client shows
                            // the NT message here.
                            if (!this.m_isUnixOS) {
                                char[] accountPassword = this.m_accountPasswordValue.getPassword();
                                String accountPasswordText = new String(accountPassword);
                                char[] confirmPassword = this.m_confirmPasswordValue.getPassword();
                                String confirmPasswordText = new String(confirmPassword);
                                if (!accountPasswordText.equals(confirmPasswordText)) {
                                    Utilities.showErrorMessage(this, SybaseStringBank.NT_Passwords_do_not_match6.getI18n());
                                    return false;
                                }
                            }

                            if (this.m_aseHomeValue.getText() != null && this.m_aseHomeValue.getText().length() != 0) {
                                if (this.m_ocsHomeValue.getText() != null && this.m_ocsHomeValue.getText().length() != 0) {
                                    // A null from getPath counts as invalid and this dialog shows
                                    // its own message for that path.
                                    this.m_sybaseHomeValue.enableOrDisableShowErrorMessage(false);
                                    if (this.m_sybaseHomeValue.getPath() == null) {
                                        Utilities.showErrorMessage(this, SybaseStringBank.Invalid_Sybase_Home.getI18n());
                                        return false;
                                    } else {
                                        this.m_sybaseConfigFileValue.enableOrDisableShowErrorMessage(false);
                                        if (this.m_sybaseConfigFileValue.getPath() == null) {
                                            Utilities.showErrorMessage(this, SybaseStringBank.Invalid_Config_File.getI18n());
                                            return false;
                                        } else {
                                            this.m_sybaseSharedMemDirValue.enableOrDisableShowErrorMessage(false);
                                            if (this.m_sybaseSharedMemDirValue.getPath() == null) {
                                                Utilities.showErrorMessage(this, SybaseStringBank.Invalid_Shared_Memory_Directory.getI18n());
                                                return false;
                                            } else if (this.m_defaultSPComboBox.getModel().getSelectedItem() == null) {
                                                Utilities.showErrorMessage(this, SybaseStringBank.ida_sybase_SybaseCreateInstanceDialog_key30.getI18n());
                                                return false;
                                            } else {
                                                return true;
                                            }
                                        }
                                    }
                                } else {
                                    Utilities.showErrorMessage(this, SybaseStringBank.You_need_to_enter_Sybase_OCS.getI18n() + " ");
                                    return false;
                                }
                            } else {
                                Utilities.showErrorMessage(this, SybaseStringBank.You_need_to_enter_Sybase_ASE.getI18n() + " ");
                                return false;
                            }
                        } else {
                            Utilities.showErrorMessage(this, SybaseStringBank.ida_sybase_SybaseCreateInstanceDialog_key31.getI18n());
                            return false;
                        }
                    } else {
                        Utilities.showErrorMessage(this, StringBank.PASSWORDS_DO_NOT_MATCH_1.getI18n());
                        return false;
                    }
                } else {
                    Utilities.showErrorMessage(this, SybaseStringBank.SA_Passwords_do_not_match6.getI18n());
                    return false;
                }
            } else {
                Utilities.showErrorMessage(this, SybaseStringBank.You_need_to_enter_SA_user_name6.getI18n());
                return false;
            }
        } else {
            Utilities.showErrorMessage(this, SybaseStringBank.You_need_to_enter_server_name6.getI18n());
            return false;
        }
    }

    /**
     * The four password getters copy the field's char array into a String, which is empty but not
     * null when nothing was typed.
     */
    protected String getSaPassword() {
        char[] password = this.m_saAccountPasswordValue.getPassword();
        return new String(password);
    }

    protected String getSaConfirmPassword() {
        char[] password = this.m_saConfirmPasswordValue.getPassword();
        return new String(password);
    }

    protected String getSybasePassword() {
        char[] password = this.m_accountPasswordValue.getPassword();
        return new String(password);
    }

    protected String getSybaseConfirmPassword() {
        char[] password = this.m_confirmPasswordValue.getPassword();
        return new String(password);
    }

    /**
     * Builds the request from the current field values and expects makeMin to have passed. ASE and
     * OCS are sent as raw text, while home, config file and shared memory are sent through
     * getPath.
     */
    public SybaseInstanceData getInstanceDataObject() {
        SybaseInstanceData data = new SybaseInstanceData();
        // In create mode instanceName follows the server name field; in update mode it keeps its
        // earlier value, which is then sent as the name of the instance to change.
        if (!this.isUpdateRequest && this.instanceName != this.m_serverNameValue.getText()) {
            this.instanceName = this.m_serverNameValue.getText();
        }

        // Client and application type are copied from the application node; the instance part
        // carries the typed server name, two parts are left empty, and the last uses id -1.
        SelfAppIdItem appIdItem = new SelfAppIdItem(this.getContext(),
                this.m_applicationNode.getApplicationData().getAppId().getClientIdNameItem().copy(),
                this.m_applicationNode.getApplicationData().getAppId().getAppTypeIdNameItem().copy(),
                new IdNameItem(0, this.m_serverNameValue.getText()), new IdNameItem(0, UTF8String.emptyString),
                new IdNameItem(0, UTF8String.emptyString), new IdNameItem(-1, UTF8String.emptyString));
        appIdItem.setEntityType(CvEntity.INSTANCE_ENTITY);
        data.setAppId(appIdItem);
        data.setSaUserId(new IdNameItem(0, this.m_saUserNameValue.getText()));
        data.setSaPassword(this.getSaPassword());
        data.setUserId(new IdNameItem(0, this.m_userNameValue.getText()));
        String sybasePassword = this.getSybasePassword();
        // An empty account password is stored as null, not as an empty string.
        if (sybasePassword != null && sybasePassword.length() != 0) {
            data.setPassword(sybasePassword);
        } else {
            data.setPassword(null);
        }

        data.setASEHomePath(this.m_aseHomeValue.getText());
        data.setOCSHomePath(this.m_ocsHomeValue.getText());
        data.setSybaseHomePath(this.m_sybaseHomeValue.getPath());
        data.setSybaseConfigFilePath(this.m_sybaseConfigFileValue.getPath());
        data.setSybaseSharedMemDirPath(this.m_sybaseSharedMemDirValue.getPath());
        data.setIsUnixOS(this.m_isUnixOS);
        data.setStoragePolicy(((DeviceNode) this.m_defaultSPComboBox.getModel().getSelectedItem()).getIdNameItem());
        // Block size goes only to clients that pass the version check, the same check that decides
        // whether its row is shown.
        if (ClientsUtil.getInstance(this.getContext())
                .is10OrMoreRecentClient(this.m_applicationNode.getApplicationData().getAppId().getClientId())) {
            data.setBlocksize(this.m_blocksizeValue.getIntValue());
        }

        return data;
    }

    /**
     * If validation fails nothing is sent and the dialog stays open with the error shown.
     */
    public void okButtonActionPerformed(ActionEvent event) {
        if (this.makeMin()) {
            this.sendInstanceCreationMessage(this.getInstanceDataObject());
        }

    }

    /**
     * The dialog itself is passed as the observer. The cursor stays busy until update receives a
     * response item, or until the send fails, which is shown.
     */
    public synchronized void sendInstanceCreationMessage(SybaseInstanceData data) {
        // Both this method and update are synchronized on the dialog, so a reply cannot be handled
        // while the send is still running on another thread.
        try {
            this.setFullBusyCursor();
            // Update mode sends a set-property message keyed by instanceName; create mode sends
            // only the data.
            if (this.isUpdateRequest) {
                SybaseGUIServer.instance(this.getContext()).setInstancePropertyMessage(data, this, this.instanceName);
            } else {
                SybaseGUIServer.instance(this.getContext()).createInstanceMessage(data, this);
            }
        } catch (IOException e) {
            // A failed send is logged, the busy cursor is cleared, and the exception message is
            // shown; the dialog stays open for another try.
            Object[] logArgs = new Object[]{e};
            Logger.instance().println(logArgs);
            this.resetFullBusyCursor();
            Utilities.showErrorMessage(this, e.getMessage());
        }

    }

    /**
     * The path's toString is written to the field for the last pressed Browse button; any other
     * source id leaves every field unchanged.
     */
    public void setSrcPath(Object path) {
        String pathText = path.toString();
        if (pathText != null) {
            switch (this.m_sourceIdForBrowse) {
            case BROWSE_OCS_PATH:
                this.m_ocsHomeValue.setText(pathText);
                break;
            case BROWSE_ASE_PATH:
                this.m_aseHomeValue.setText(pathText);
                break;
            case BROWSE_SYBASE_HOME_PATH:
                this.m_sybaseHomeValue.setText(pathText);
                break;
            case BROWSE_SYBASE_CONFIG_FILE_PATH:
                this.m_sybaseConfigFileValue.setText(pathText);
                break;
            case BROWSE_SYBASE_SHARED_MEM_DIR_PATH:
                this.m_sybaseSharedMemDirValue.setText(pathText);
            }

        }
    }

    @Override
    public synchronized void update(Observable observable, Object message) {
        GUIMessageIterator iterator = (GUIMessageIterator) message;
        switch (iterator.getType()) {
        case GUIMessage.DATA:
            try {
                iterator.getNoOfItems();
                if (iterator.getSubType() == 1024) {
                    while (iterator.next()) {
                        int itemType = iterator.getItemType();
                        iterator.getItemSize();
                        if (itemType == GUIServer.RESPONSE_ITEM) {
                            this.resetFullBusyCursor();
                            final IdNameItem responseId = iterator.getIdNameItem();
                            Object[] logArgs = new Object[]{"RESPONSE_ITEM id = " + responseId.getId() + " Name = " + responseId.getName()};
                            Logger.instance().println(logArgs);
                            if (responseId.getId() != 1) {
                                if (responseId.getId() == 0) {
                                    // Dialogs and disposal are queued with
                                    // SwingUtilities.invokeLater, so they run on the Swing event
                                    // thread whatever thread delivers the reply.
                                    Runnable showError = new Runnable() {
                                        public void run() {
                                            Utilities.showErrorMessage(SybaseCreateInstanceDialog.this, responseId.getName());
                                        }
                                    };
                                    SwingUtilities.invokeLater(showError);
                                } else if (responseId.getId() == 4444) {
                                    // Created, but the server reported a warning to show before closing
                                    Runnable showWarning = new Runnable() {
                                        public void run() {
                                            Utilities.showWarningMessage(
                                                    MessageFormat.format(SybaseStringBank.Instance_Warning.getI18n(), new Object[] { responseId.getName() }));
                                            SybaseCreateInstanceDialog.this.m_applicationNode.gumRefresh();
                                            SybaseCreateInstanceDialog.this.dispose();
                                        }
                                    };
                                    SwingUtilities.invokeLater(showWarning);
                                }
                            } else {
                                // Refreshes the application node before disposing, and disposing
                                // releases the node's lock.
                                SwingUtilities.invokeLater(() -> { this.m_applicationNode.gumRefresh(); this.dispose(); });
                            }
                        } else {
                            // Any item other than the response item is skipped.
                            iterator.discard();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the reply is logged and the busy cursor is reset so
                // the dialog is usable again.
                Object[] logArgs = new Object[]{e};
                Logger.instance().println(logArgs);
                this.resetFullBusyCursor();
            }
        default:
        }
    }

    /**
     * Puts the dialog in update mode: sendInstanceCreationMessage then sends a set-property
     * message, and getInstanceDataObject keeps instanceName as it was.
     */
    private void UpdateRequest(boolean updateRequest) {
        this.isUpdateRequest = true;
    }

    /**
     * The application node's context is used for the Sybase server, client version checks, device
     * lists and client lookup.
     */
    public IContext getContext() {
        return this.m_applicationNode.getContext();
    }

    /**
     * One action per Browse button, carrying the browse title and the source id of the field to
     * fill.
     */
    private class BrowseAction extends AbstractAction {
        private String title;
        private int browseSourceId;
        /**
         * Only the shared memory directory browse is limited to folders; the other sources allow
         * any pick.
         */
        boolean folderOnly = false;

        public BrowseAction(String title, int browseSourceId) {
            super(StringBank.BROWSE.getI18n());
            this.title = title;
            this.browseSourceId = browseSourceId;
            if (browseSourceId == BROWSE_SYBASE_SHARED_MEM_DIR_PATH) {
                this.folderOnly = true;
            } else {
                this.folderOnly = false;
            }

        }

        /**
         * Stores the source id before the browse dialog opens so that a path sent back to
         * setSrcPath lands in the right field. The client node is found by the application's
         * client id, and the mode value passed depends on whether the client is Unix.
         */
        public void actionPerformed(ActionEvent event) {
            SybaseCreateInstanceDialog.this.m_sourceIdForBrowse = this.browseSourceId;
            ClientNode clientNode = (ClientNode) ClientsNode.instance(SybaseCreateInstanceDialog.this.getContext()).getChildOfId(
                    SybaseCreateInstanceDialog.this.m_applicationNode.getApplicationData().getAppId().getClientId());
            new ClientBrowseDialog(false, SybaseCreateInstanceDialog.this, clientNode, 0, 1025, 0, this.title, this.folderOnly,
                    SybaseCreateInstanceDialog.this.m_isUnixOS ? 19 : 1).setVisible(true);
        }
    }
}
