/*
 * Builds a Swing form for the AWS settings of an MSSQL agent: access key, secret key, S3 bucket
 * name and SQL account. The form is bound either to an IDA-level SQL61Prop or to an MSSQLInstance,
 * depending on which constructor is used. initUI picks the toggle checkbox for that level and, for
 * pseudo clients at IDA level, adds a proxy picker whose candidate list is fetched from the
 * server. Fields are filled from awsSqlInfo when the panel is built, but nothing is written back
 * until validateAndSetData runs. That method checks the required fields in a fixed order, selects
 * the enclosing tab on the first failure, and only then copies the values into awsSqlInfo and the
 * proxies into sqlIdaInfo.
 */
package telnerex.ida.common.application;

import com.jgoodies.binding.PresentationModel;

import telnerex.bizdata.IDataService;
import telnerex.bizdata.impl.DataService;
import telnerex.client.ClientStringBank;
import telnerex.clientgroup.ClientgroupStringBank;
import telnerex.components.CVTabbedPane;
import telnerex.components.PriorityAdvancedEntityPanel;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.controlpanel.ControlpanelStringBank;
import telnerex.controlpanel.usability.UserPasswordDialog;
import telnerex.cte.binder.builder.UIFactory;
import telnerex.cte.binder.forms.BindingPanel;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.TogglePanel;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.dialog.PDialog;
import telnerex.ida.IdaStringBank;
import telnerex.ida.sql.SqlStringBank;
import telnerex.msgs.App.AwsSqlInfo;
import telnerex.msgs.App.GetSqlClientAndInstanceReq;
import telnerex.msgs.App.GetSqlClientAndInstanceResp;
import telnerex.msgs.App.MSSQLInstance;
import telnerex.msgs.App.MSSQLSPOperationType;
import telnerex.msgs.App.MemberServer;
import telnerex.msgs.App.MemberServers;
import telnerex.msgs.App.OSType;
import telnerex.msgs.App.PriorityEntityInfo;
import telnerex.msgs.App.SQL61Prop;
import telnerex.msgs.Common.UserAccount;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.ClientGroupEntity;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.msgs.CvEntities.GenericEntity;
import telnerex.net.XMLServerObject;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * AWS configuration panel for MSSQL, used both at IDA level and at instance level.
 */
public class MSSQLAwsConfigurationPanel extends BindingPanel {

    
    protected JSLabel acessKeyLb = new JSLabel(ClientStringBank.Access_Key.getI18n());
    protected JSLabel secretKeyLb = new JSLabel(ClientStringBank.Secret_Key.getI18n());
    protected JSLabel s3BucketNameLb = new JSLabel(ClientStringBank.S3_Bucket_Name.getI18n());
    /**
     * Created only at IDA level for a non-pseudo client; stays null in every other layout.
     */
    protected JCheckBox configureAwsAccountCk;
    /**
     * Created only at instance level; validateAndSetData relies on it being null at IDA level to
     * tell the two levels apart.
     */
    protected JCheckBox overrideIDALevelSettingCk;
    protected JSLabel awsSQLAdminLb = new JSLabel(ClientStringBank.AWS_sql_account.getI18n());
    /**
     * Shows the SQL account user name; validateAndSetData reads this text back as the user name to
     * store, so the label itself is the source of that value.
     */
    protected JSLabel awsSQLAdminValueLb = new JSLabel();
    protected JSLabel awsSQLPwordLb = new JSLabel(StringBank.PASSWORD2.getI18n()+":");
    protected JSLabel awsSQLconfirmPasswordLb = new JSLabel(StringBank.CONFIRM_PASSWORD.getI18n()+":");
    
    protected IContext context = null;
    /**
     * Taken from whichever of sqlIdaInfo or instanceInfo the constructor received, while the other
     * stays null; getConfigurationPanel dereferences it, so it must not be null.
     */
    protected AwsSqlInfo awsSqlInfo;
    protected MSSQLInstance instanceInfo;
    protected SQL61Prop sqlIdaInfo;
    protected JTextField acessKeyTextField = null;
    protected JPasswordField secretKeyTextField = null;
    protected JTextField s3BucketNameTextField = null;
    /**
     * One button per panel; its listener is attached in getConfigurationPanel, which initUI calls
     * exactly once.
     */
    protected JButton changeSQLAccountBtn = new JButton(StringBank.CHANGE_ACCOUNT_1.getI18n());
    private boolean isIDALevelConfiguration = true;
    private boolean isOfPseudoClient = false;
    /**
     * When its trimmed password is non-empty, validateAndSetData uses it to replace the stored SQL
     * password.
     */
    private UserAccount newSqlServerUserPwd = new UserAccount();
    private PriorityAdvancedEntityPanel virtualServerMembersPanel;
    /**
     * Put into the secret-key field when a key is already stored, so the real key is never loaded
     * into the field; validateAndSetData skips saving the field while it still holds this text.
     */
    public static final String dummyPassword = "dummyPassword";

    // constructor for IDA level configuration
    public MSSQLAwsConfigurationPanel(IContext context, SQL61Prop idaInfo, boolean isOfPseudoClient) {
        super(idaInfo);
        this.context = context;
        this.sqlIdaInfo = idaInfo;
        this.awsSqlInfo = idaInfo.getAwsSqlInfo();
        isIDALevelConfiguration = true;
        this.isOfPseudoClient = isOfPseudoClient;
        // Must run last, because initUI reads isIDALevelConfiguration, isOfPseudoClient and
        // awsSqlInfo, all set just above.
        initUI();
    }
    // constructor for Instance level configuration
    public MSSQLAwsConfigurationPanel(IContext context, MSSQLInstance instanceInfo, boolean isOfPseudoClient) {
        super(instanceInfo);
        this.context = context;
        this.instanceInfo  = instanceInfo;
        this.awsSqlInfo = instanceInfo.getAwsSqlInfo();
        isIDALevelConfiguration = false;
        this.isOfPseudoClient = isOfPseudoClient;
        initUI();
    }
    
    /**
     * Produces one of three layouts: IDA level for a normal client (toggled by the configure
     * checkbox), IDA level for a pseudo client (plain panel plus proxy picker), or instance level
     * (toggled by the override checkbox).
     */
    private void initUI() {
        setLayout(new GridBagLayout());
        if (isIDALevelConfiguration) {
            if (!isOfPseudoClient) {
                // Bound through a PresentationModel to the isAwsConfigured property of sqlIdaInfo,
                // so ticking it writes the bean directly, and validateAndSetData later reads that
                // bean flag rather than the checkbox.
                configureAwsAccountCk = UIFactory.createCheckBox(new PresentationModel(sqlIdaInfo).getModel("isAwsConfigured"), 
                        StringBank.Configure_AWS_Account_Details.getI18n());
                LayoutUtils.addRow(this, getConfigurationPanel(configureAwsAccountCk));
            } else {
                // With no checkbox, the fields sit in a plain panel that cannot be toggled off.
                LayoutUtils.addRow(this, getConfigurationPanel(null));
            }
        }
        else {
            overrideIDALevelSettingCk = UIFactory.createCheckBox(new PresentationModel(instanceInfo).getModel("overwriteAwsHigherLevelSettings"), 
                    ControlpanelStringBank.Override_higher_levels_settings.getI18n());// Instance-level

            // Override higher levels settings are applicable only for Instance-level (override IDA level settings)
            LayoutUtils.addRow(this, getConfigurationPanel(overrideIDALevelSettingCk));
        }
        // createProxyPanel assigns virtualServerMembersPanel, so it has to run before that panel
        // is added as a row.
        if (isOfPseudoClient && isIDALevelConfiguration) {
            createProxyPanel(sqlIdaInfo);
            LayoutUtils.addRow(this, virtualServerMembersPanel);
        }
        LayoutUtils.fillRemaining(this);
    }
	
    //  isOfPseudoClient determine are we showing panel for Group or Instance
    private JPanel getConfigurationPanel(final JCheckBox toggleCheckBox) {
        // The text fields are created here, not at declaration, so they exist only after initUI;
        // validateAndSetData reads them.
        s3BucketNameTextField = new JTextField();
        s3BucketNameTextField.setText(awsSqlInfo.getS3BucketName());
        
        acessKeyTextField = new JTextField();
        acessKeyTextField.setText(awsSqlInfo.getAccessKey());
        
        secretKeyTextField = new JPasswordField();
        // The placeholder is shown only for a stored, non-empty key; otherwise the field stays
        // empty, which validation rejects for non-pseudo clients.
        if(awsSqlInfo.getSecretKey(false) != null && !awsSqlInfo.getSecretKey().isEmpty()) {
            secretKeyTextField.setText(dummyPassword);
        }
        
        awsSQLAdminValueLb.setText(awsSqlInfo.getSqlInstanceCredentials().getUserName());
        
        JPanel configurationPanel = null;

        if (toggleCheckBox == null) {           
            configurationPanel = new JPanel(new GridBagLayout());
        } else {
            // TogglePanel takes the level's checkbox as its toggle.
            configurationPanel = new TogglePanel(toggleCheckBox);
        }

        // access and secret keys are not shown for pseudo clients
        if (!isOfPseudoClient) {
            LayoutUtils.addRow(configurationPanel, acessKeyLb, acessKeyTextField, true);
            LayoutUtils.addRow(configurationPanel, secretKeyLb, secretKeyTextField, true);
        }
        LayoutUtils.addRow(configurationPanel, s3BucketNameLb, s3BucketNameTextField, true);
        LayoutUtils.addRow(configurationPanel, awsSQLAdminLb, awsSQLAdminValueLb, true);
        LayoutUtils.addRowRightAlign(configurationPanel, new JSLabel(), changeSQLAccountBtn, false);
                
        // The dialog receives the same credentials object held in awsSqlInfo; after OK, the label
        // is re-read from that object to show the account chosen in the dialog.
        changeSQLAccountBtn.addActionListener(new ActionListener() {// when change account is pressed
            public void actionPerformed(ActionEvent event) {
                // The window holding the button is cast to PDialog, so a different ancestor window
                // type would throw ClassCastException here.
                UserPasswordDialog userPasswordDialog = new UserPasswordDialog(context, StringBank.CHANGE_ACCOUNT_1
                        .getI18n(), awsSqlInfo.getSqlInstanceCredentials(), (PDialog) SwingUtilities
                        .getWindowAncestor(changeSQLAccountBtn), false);
                userPasswordDialog.setVisible(true);
                String userPwordString = userPasswordDialog.getActionCommand();// action command of the button that closed the dialog
                // The action command is compared with the localized OK text; cancel or closing the
                // window leaves the label as it was.
                if (userPwordString != null && userPwordString.equals(StringBank.OK.getI18n())) {
                    awsSQLAdminValueLb.setText(awsSqlInfo.getSqlInstanceCredentials().getUserName());
                }
            }
        });
        
        return configurationPanel;
    }
    
    private void createProxyPanel(SQL61Prop sqlIdaData) {
        // Stays null when no proxies are stored, and the entity panel then starts with no
        // pre-selection.
        List<ClientEntity> selectedItems = null;
        if (sqlIdaData.getProxies(false) != null){
            selectedItems = convertMemberServersToClientList(sqlIdaData.getProxies(false));
        }

        PriorityEntityInfo entityInfo = new PriorityEntityInfo();
        entityInfo.setTableEntityColumnName(ClientgroupStringBank.Clients.getI18n());
        entityInfo.setTitle(StringBank.Proxies_Colon.getI18n());
        // createFullList is overridden so the available proxies come from a server query rather
        // than a default list.
        virtualServerMembersPanel = new PriorityAdvancedEntityPanel(context, selectedItems, ClientEntity.class, entityInfo) {
            @Override
            public Vector createFullList() {
                IDataService dataServices = DataService.getInstance(context).getDataService();
                Vector proxiesList = new Vector();
                GetSqlClientAndInstanceReq req = new GetSqlClientAndInstanceReq();
                // Asks the server for the cloud proxy list, limited to the Windows client OS type.
                req.setOperationType(MSSQLSPOperationType.GETCLOUDPROXYLIST);
                req.setOsType(OSType.CLIENT_PLATFORM_OSTYPE_WINDOWS);
                try {
                    // A response of any other type, or a RemoteException, yields an empty list and
                    // is shown to the user.
                    Object result = XMLServerObject.getInstance(context).requestServer(req);
                    if (result instanceof GetSqlClientAndInstanceResp) {
                        GetSqlClientAndInstanceResp resp = (GetSqlClientAndInstanceResp) result;
                        for (ClientEntity clientEntity : resp.getProxyClientsForSQL()) {
                            // Each returned entity is looked up again by client id through the
                            // data service, so the list holds those service objects rather than
                            // the response entries.
                            proxiesList.add(dataServices.getClient(clientEntity.getClientId()));
                        }
                    } else {
                        // Inside the anonymous class, this is the entity panel, which becomes the
                        // message parent; invokeLater defers the dialog until the current event
                        // has finished.
                        SwingUtilities.invokeLater(() -> Utilities.showErrorMessage(this, String.valueOf(result)));
                    }
                } catch (RemoteException e) {
                    Logger.instance().println("unable to get proxy list");
                    e.printStackTrace();
                    SwingUtilities.invokeLater(() -> Utilities.showErrorMessage(this, e.getMessage()));
                }
                // On any failure the list is empty, so the user sees no candidates rather than an
                // exception.
                return proxiesList;
            }
        };
    }
    
    @SuppressWarnings("unchecked")
    private <T> List<T> convertMemberServersToClientList(MemberServers memberServers) {
        List<T> selectedItems = new ArrayList<T>();
        for (MemberServer item : memberServers.getMemberServers()) {
            GenericEntity clientEntity = item.getClient();
            if (clientEntity.get_type_() == EntityType.CLIENT_ENTITY) {
                ClientEntity client = new ClientEntity();
                client.setClientId(clientEntity.getClientId());
                client.setClientName(clientEntity.getClientName());
                selectedItems.add((T) client);
            } else {
                if (clientEntity.get_type_() == EntityType.CLIENT_GROUP_ENTITY) {
                    ClientGroupEntity clientGroup = new ClientGroupEntity();
                    clientGroup.setClientGroupId(clientEntity.getClientGroupId());
                    clientGroup.setClientGroupName(clientEntity.getClientGroupName());
                    selectedItems.add((T) clientGroup);
                }
            }
        }
        return selectedItems;
    }
    
    /**
     * This will used for look at client tab in case of validation fail.
     */
    public void showThisTab() {
        // Finds the nearest CVTabbedPane ancestor and selects the tab whose title matches the
        // pseudo-client or normal-client title; it does nothing when there is no such ancestor or
        // indexOfTab returns -1.
        int index = -1;
        CVTabbedPane tabbedPane = (CVTabbedPane) SwingUtilities.getAncestorOfClass(CVTabbedPane.class, this);
        if (tabbedPane != null) {
            if (isOfPseudoClient ) {
                // for cloud group
                index = tabbedPane.indexOfTab(StringBank.Cloud_Config.getI18n());
            }else {
                // for unix/win client
                index = tabbedPane.indexOfTab(StringBank.AWS_Configuration.getI18n());
            }
            if (index >= 0) {
                tabbedPane.setSelectedIndex(index);
            }
        }
    }

    /**
     * Validates the inputs and copies them into the AWS info; returns false on the first invalid field.
     */
    public boolean validateAndSetData() {
        // Checks run only when the IDA bean flag is set or the instance override is ticked;
        // otherwise the method returns true without copying any field.
        if ((sqlIdaInfo != null && sqlIdaInfo.getIsAwsConfigured(false)) // IDA level
                || (overrideIDALevelSettingCk != null && overrideIDALevelSettingCk.isSelected())) {// instance level
            // an AWS SQL user account is required
            if (awsSQLAdminValueLb == null  || awsSQLAdminValueLb.getText().trim().isEmpty()) {
                showThisTab();
                Utilities.showErrorMessage(IdaStringBank.Provide_Aws_SQL_User_Account.getI18n());
                requestFocus();
                return false;
            } else {
                // The user name and password are written before the remaining checks, so they stay
                // in awsSqlInfo even when a later field fails validation.
                awsSqlInfo.getSqlInstanceCredentials().setUserName(awsSQLAdminValueLb.getText().trim());
                // An empty new password keeps the stored password unchanged.
                if(newSqlServerUserPwd != null && !newSqlServerUserPwd.getPassword().trim().isEmpty()) {
                    awsSqlInfo.getSqlInstanceCredentials().setPassword(newSqlServerUserPwd.getPassword().trim().getBytes());
                }
            }
            
            // Access and secret keys are required only for normal clients, matching the rows that
            // getConfigurationPanel shows.
            if (!isOfPseudoClient) {
                if (acessKeyTextField == null || acessKeyTextField.getText().trim().isEmpty()) {
                    showThisTab();
                    Utilities.showErrorMessage(acessKeyTextField, IdaStringBank.Provide_Access_Key_AWS_Config_Panel.getI18n());
                    acessKeyTextField.requestFocus();
                    return false;
                }
                // The placeholder counts as non-empty, so an unchanged stored key passes this
                // check.
                if (secretKeyTextField.getPassword() == null || secretKeyTextField.getPassword().length == 0 ) { 
                    showThisTab();
                    Utilities.showErrorMessage(secretKeyTextField, IdaStringBank.Provide_Secret_Key_AWS_Config_Panel.getI18n());
                    secretKeyTextField.requestFocus();
                    return false;
                }
            }
            if (s3BucketNameTextField != null && s3BucketNameTextField.getText().trim().isEmpty()) {
                showThisTab();
                Utilities.showErrorMessage(s3BucketNameTextField, IdaStringBank.Provide_S3_Bucket_Name_Config_Panel.getI18n());
                s3BucketNameTextField.requestFocus();
                return false;
            }
            // Proxies are checked only in the pseudo-client IDA layout; a null selected list skips
            // the check and leaves the stored proxies as they were, while an empty list fails it.
            if (isIDALevelConfiguration && isOfPseudoClient) {
                if(virtualServerMembersPanel.getSelectedList() != null) {
                    if (virtualServerMembersPanel.getSelectedList().size() > 0) {
                        MemberServers memberServers = new MemberServers();
                        memberServers.setMemberServers(virtualServerMembersPanel.getSelectedMemberServers());
                        sqlIdaInfo.setProxies(memberServers);
                    }
                    else {
                        showThisTab();
                        Utilities.showErrorMessage(virtualServerMembersPanel, SqlStringBank.Provide_PROXY.getI18n());
                        virtualServerMembersPanel.requestFocus();
                        return false;
                    }
                }
            }
            // Keys and bucket name are copied only after every check above has passed.
            if (!isOfPseudoClient) {
                awsSqlInfo.setAccessKey(acessKeyTextField.getText().trim());
                String secretKey = new String(secretKeyTextField.getPassword());
                // the placeholder means the stored secret key was left unchanged
                if (!secretKey.equals(dummyPassword)) {
                    awsSqlInfo.setSecretKey(secretKey);
                }
            }
            awsSqlInfo.setS3BucketName(s3BucketNameTextField.getText().trim());
        } 
        // True means either that every check passed and the values were copied, or that AWS
        // settings are not enabled at this level.
        return true;
    }
}
