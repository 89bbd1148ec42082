/*
 * Builds a Swing form for the Azure settings of a SQL Server agent or instance, and writes the
 * entered values back into the AzureInfo object taken from the agent properties or from the
 * instance. The constructor used picks the level, and both constructors build the whole UI at
 * once. At agent level a pseudo client also gets a proxy-client picker, and it loses the
 * authentication, ID, thumbprint and Azure-account rows. The fields are filled from the AzureInfo
 * when the form is built, and the authentication combo writes its choice into it as soon as it
 * changes. validateAndSetData checks the fields in a fixed order, shows this tab and an error at
 * the first failure, and only then copies the remaining values into the model.
 */
package telnerex.ida.common.application;

import com.jgoodies.binding.PresentationModel;

import telnerex.bizdata.IDataService;
import telnerex.bizdata.impl.DataService;
import telnerex.client.ClientStringBank;
import telnerex.clientgroup.ClientgroupStringBank;
import telnerex.commcell.CommcellStringBank;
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
import telnerex.msgs.App.AzureAuthenticationMethod;
import telnerex.msgs.App.AzureInfo;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * MSSQLCloudConfigurationPanel has the UIs required to configure a SQL Server agent or instance with the Azure platform.
 */

public class MSSQLCloudConfigurationPanel extends BindingPanel implements ItemListener {

	protected IContext context = null;
	/**
	 * The Azure settings being edited: at agent level they come from sqlIdaInfo, at instance level
	 * from instanceInfo. Every field in the form reads from and writes to this object.
	 */
	protected AzureInfo azureSqlInfo;
	protected MSSQLInstance instanceInfo;
	/**
	 * Only one of instanceInfo and sqlIdaInfo is set, depending on the constructor used;
	 * validateAndSetData treats a non-null sqlIdaInfo as the agent-level case.
	 */
	protected SQL61Prop sqlIdaInfo;

	protected JSLabel tenantID = new JSLabel(ClientStringBank.Tenant_Id.getI18n() + ":");
	protected JSLabel clientID = new JSLabel(CommcellStringBank.Client_ID7.getI18n());
	protected JSLabel subscriptionID = new JSLabel(ClientStringBank.SubscriptionId.getI18n() + ":");
	protected JSLabel thumbprint = new JSLabel(ClientStringBank.certficate_thumbprint.getI18n() + ":");
	protected JSLabel confirmthumbprint = new JSLabel(ClientStringBank.Confirm_Thumbprint.getI18n() + ":");

	protected JTextField tenantIDTextField = null;
	protected JTextField clientIDTextField = null;
	protected JTextField subscriptionTextField = null;
	protected JPasswordField thumbprintTextField = null;
	protected JTextField confirmThumbprintTextField = null;

	protected JSLabel azureStorageConnection = new JSLabel(ClientStringBank.Storage_Connection_String.getI18n() + ":");

	/**
	 * configureAzureAccountCk exists only at agent level for a normal client, and
	 * overrideIDALevelSettingCk only at instance level; the other stays null, which
	 * validateAndSetData relies on to tell the modes apart.
	 */
	protected JCheckBox configureAzureAccountCk;
	protected JCheckBox overrideIDALevelSettingCk;

	protected JSLabel azureSQLAdminJLabel = new JSLabel(ClientStringBank.Azure_sql_account.getI18n() + ":");
	protected JSLabel azureSqlUserValueLabel = new JSLabel();
	protected JSLabel azureSQLPwordJLabel = new JSLabel(StringBank.PASSWORD2.getI18n() + ":");
	protected JTextArea azureStorageConnectionTF = null;

	protected JButton changeSQLAccountBtn = new JButton(StringBank.CHANGE_ACCOUNT_1.getI18n());

	protected JSLabel userJLabel = new JSLabel(ClientStringBank.Azure_Account.getI18n());
	protected JSLabel userValueLabel = new JSLabel();

	protected JButton changeAccountBtn = new JButton(StringBank.CHANGE_ACCOUNT_1.getI18n());
	/**
	 * True when built from agent properties, false for an instance; together with isOfPseudoClient
	 * it decides which checkbox, rows and proxy picker exist.
	 */
	private boolean isIDALevelConfiguration = true;
	private boolean isOfPseudoClient = false;
	private UserAccount newSqlServerUserPwd = new UserAccount();
	/**
	 * Created only for a pseudo client at agent level and null otherwise, so each use is guarded
	 * by those two flags.
	 */
	private PriorityAdvancedEntityPanel virtualServerMembersPanel;
	private JComboBox authenticationModelCombo = new JComboBox();
	/**
	 * Placeholder shown in the thumbprint field when a thumbprint is already stored; the stored
	 * value itself is never put into the field.
	 */
	public static final String dummyPassword = "dummyPassword";

	/**
	 * Agent-level form: the Azure settings come from the agent properties.
	 */
	public MSSQLCloudConfigurationPanel(IContext context, SQL61Prop sqlIdaInfo, boolean isOfPseudoClient) {
		super(sqlIdaInfo);
		this.context = context;
		this.sqlIdaInfo = sqlIdaInfo;
		this.azureSqlInfo = sqlIdaInfo.getAzureInfo();
		this.isIDALevelConfiguration = true;
		this.isOfPseudoClient = isOfPseudoClient;

		initUI();
	}

	/**
	 * Instance-level form: the settings come from the instance, and an override checkbox decides
	 * whether they apply.
	 */
	public MSSQLCloudConfigurationPanel(IContext context, MSSQLInstance instanceInfo, boolean isOfPseudoClient) {
		super(instanceInfo);
		this.context = context;
		this.instanceInfo = instanceInfo;
		this.azureSqlInfo = instanceInfo.getAzureInfo();
		this.isIDALevelConfiguration = false;
		this.isOfPseudoClient = isOfPseudoClient;

		initUI();
	}

	private void initUI() {

		setLayout(new GridBagLayout());

		// The checkbox is bound through a PresentationModel to a bean property of the model, so
		// ticking it updates the model directly: isAzureConfigured at agent level,
		// overrideHigherSettings at instance level. A pseudo client at agent level gets no
		// checkbox and therefore a panel that is always open.
		if (this.isIDALevelConfiguration) {
			//check for virtual server
			if (!isOfPseudoClient) {
				configureAzureAccountCk = UIFactory.createCheckBox(new PresentationModel(sqlIdaInfo).getModel("isAzureConfigured"), StringBank.Configure_Azure_Account_Details.getI18n());
				LayoutUtils.addRow(this, getConfigurationPanel(configureAzureAccountCk));
			} else {
				LayoutUtils.addRow(this, getConfigurationPanel(null));
			}
		} else {
			overrideIDALevelSettingCk = UIFactory.createCheckBox(new PresentationModel(instanceInfo).getModel("overrideHigherSettings"), ControlpanelStringBank.Override_higher_levels_settings.getI18n());
			LayoutUtils.addRow(this, getConfigurationPanel(overrideIDALevelSettingCk));
		}
		// The proxy picker goes below the Azure panel, and only for a pseudo client at agent
		// level.
		if (isOfPseudoClient && isIDALevelConfiguration) {
			createProxyPanel(sqlIdaInfo);
			LayoutUtils.addRow(this, virtualServerMembersPanel);
		}
		LayoutUtils.fillRemaining(this);
	}

	private void createProxyPanel(SQL61Prop sqlInfo) {
		// Seeds the picker with the proxies already stored in the agent properties, or with none
		// when getProxies(false) returns null; the override below supplies the full candidate
		// list.
		List subclientMembers = sqlInfo.getProxies(false) != null ? convertMemberServersToClientList(sqlInfo.getProxies(false)) : null;
		PriorityEntityInfo propertyInfo = new PriorityEntityInfo();
        propertyInfo.setTableEntityColumnName(ClientgroupStringBank.Clients.getI18n());
		propertyInfo.setTitle(StringBank.Proxies_Colon.getI18n());

		virtualServerMembersPanel = new PriorityAdvancedEntityPanel(context, subclientMembers, ClientEntity.class, propertyInfo) {
			// This asks the server for candidate proxy clients. On RemoteException, or on a
			// response of any other type, it returns an empty list and shows the failure.
			public Vector createFullList() {
				IDataService ids = DataService.getInstance(MSSQLCloudConfigurationPanel.this.context).getDataService();
				Vector list = new Vector();
				GetSqlClientAndInstanceReq request = new GetSqlClientAndInstanceReq();
				request.setOperationType(MSSQLSPOperationType.GETCLOUDPROXYLIST);
				request.setOsType(OSType.CLIENT_PLATFORM_OSTYPE_WINDOWS);
				try {
					Object obj = XMLServerObject.getInstance(MSSQLCloudConfigurationPanel.this.context).requestServer(request);
					if ((obj instanceof GetSqlClientAndInstanceResp)) {
						for (ClientEntity client : ((GetSqlClientAndInstanceResp) obj).getProxyClientsForSQL()) {
							// Each returned client id is looked up again through the data service,
							// so the list holds the data service's client objects rather than the
							// response entities.
							list.addElement(ids.getClient(client.getClientId()));
						}
					} else {
						SwingUtilities.invokeLater(() -> Utilities.showErrorMessage(this, String.valueOf(obj)));
					}
				} catch (RemoteException e) {
					Logger.instance().println("unable to get proxy list");
					e.printStackTrace();
					SwingUtilities.invokeLater(() -> Utilities.showErrorMessage(this, e.getMessage()));
				}
				return list;
			}
		};
	}

	/**
	 * Rebuilds each member server's entity as a ClientEntity or ClientGroupEntity that carries
	 * only id and name, and drops members of any other entity type. The cast to T is unchecked, so
	 * the list can mix both classes; for example, two clients and one group give a three-item list
	 * of two types.
	 */
	private <T> List<T> convertMemberServersToClientList(MemberServers mServer) {
		List<T> list = new ArrayList<T>();
		for (MemberServer server : mServer.getMemberServers()) {
			GenericEntity ge = server.getClient();
			if (ge.get_type_() == EntityType.CLIENT_ENTITY) {
				ClientEntity ce = new ClientEntity();
				ce.setClientId(ge.getClientId());
				ce.setClientName(ge.getClientName());
				list.add((T) ce);
			} else if (ge.get_type_() == EntityType.CLIENT_GROUP_ENTITY) {
				ClientGroupEntity clientGroup = new ClientGroupEntity();
				clientGroup.setClientGroupId(ge.getClientGroupId());
				clientGroup.setClientGroupName(ge.getClientGroupName());
				list.add((T) clientGroup);
			}
		}

		return list;
	}

	/**
	 * Builds the fields, fills them from azureSqlInfo and wires the buttons. A null checkbox gives
	 * a plain panel, otherwise a TogglePanel driven by that checkbox. When no authentication
	 * method is stored, it also records CERTIFICATE in the model.
	 */
	private JPanel getConfigurationPanel(JCheckBox toggleCheckBox) {
		JPanel ret;

		azureStorageConnectionTF = new JTextArea(3, 50);
		azureStorageConnectionTF.setWrapStyleWord(true);
		azureStorageConnectionTF.setLineWrap(true);

		// The order matters: index 0 is Active Directory and index 1 is certificate, which matches
		// the default below that pairs index 1 with CERTIFICATE.
		authenticationModelCombo.setModel(new DefaultComboBoxModel(new String[]
		{ ClientStringBank.Azure_Active_Directory.getI18n(), ClientStringBank.Azure_Certificate.getI18n() }));

		if (azureSqlInfo.getAzureAuthenticationMethod(false) != null) {
			// The stored method's enum value is used directly as the index, so it must be 0 or 1,
			// or setSelectedIndex throws IllegalArgumentException.
			authenticationModelCombo.setSelectedIndex(azureSqlInfo.getAzureAuthenticationMethod().getEnumValue());
		} else {
			//by default we are going in certicate based config
			authenticationModelCombo.setSelectedIndex(1);
			azureSqlInfo.setAzureAuthenticationMethod(AzureAuthenticationMethod.CERTIFICATE);
		}
		// The listener is added only after the initial selection, so loading the stored value does
		// not fire itemStateChanged.
		authenticationModelCombo.addItemListener(this);

		JSLabel authenticationModelLabel = new JSLabel(ClientStringBank.Azure_Authentication_Model.getI18n() + ":");

		tenantIDTextField = new JTextField();
		tenantIDTextField.setText(azureSqlInfo.getAzureTenantId());

		clientIDTextField = new JTextField();
		clientIDTextField.setText(azureSqlInfo.getAzureClientId());

		subscriptionTextField = new JTextField();
		subscriptionTextField.setText(azureSqlInfo.getAzureSubscriptionId());

		thumbprintTextField = new JPasswordField();
		// Only a non-empty stored thumbprint gets the placeholder; otherwise the field starts
		// empty, and in certificate mode validation then asks for one.
		if (azureSqlInfo.getThumbprint(false) != null && !azureSqlInfo.getThumbprint(false).isEmpty()) {
			thumbprintTextField.setText(dummyPassword);
		}

		userValueLabel.setText(azureSqlInfo.getAzureCredentials().getUserName());
		// Without a checkbox, the storage string and SQL user are always loaded. With one, they
		// are loaded only if it was ticked when the panel was built, so an unticked panel starts
		// blank.
		if (toggleCheckBox == null) {
			ret = new JPanel(new GridBagLayout());
			azureStorageConnectionTF.setText(azureSqlInfo.getAzureStorageConnectionString(false));
			azureSqlUserValueLabel.setText(azureSqlInfo.getAzureSqlInstanceCredentials().getUserName());
		} else {
			ret = new TogglePanel(toggleCheckBox);
			if (toggleCheckBox.isSelected()) {
				azureStorageConnectionTF.setText(azureSqlInfo.getAzureStorageConnectionString(false));
				azureSqlUserValueLabel.setText(azureSqlInfo.getAzureSqlInstanceCredentials().getUserName());
			}
		}
		// For a pseudo client these five rows are never added, although their fields are still
		// created and filled above.
		if (!isOfPseudoClient) {
			LayoutUtils.addRow(ret, authenticationModelLabel, authenticationModelCombo);
			LayoutUtils.addRow(ret, tenantID, tenantIDTextField, true);
			LayoutUtils.addRow(ret, clientID, clientIDTextField, true);
			LayoutUtils.addRow(ret, subscriptionID, subscriptionTextField, true);
			LayoutUtils.addRow(ret, thumbprint, thumbprintTextField, true);
		}

		LayoutUtils.addRow(ret, azureStorageConnection, azureStorageConnectionTF, true);
		LayoutUtils.addRow(ret, azureSQLAdminJLabel, azureSqlUserValueLabel, true);
		LayoutUtils.addRowRightAlign(ret, new JSLabel(), changeSQLAccountBtn, false);

		if (!isOfPseudoClient) {
			LayoutUtils.addRow(ret, userJLabel, userValueLabel, true);
			LayoutUtils.addRowRightAlign(ret, new JSLabel(), changeAccountBtn, false);
		}
		changeSQLAccountBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The window cast needs the button's window to be a PDialog, or no window at all.
				// The dialog is given the Azure SQL instance credentials, and on OK the label
				// re-reads their user name; validateAndSetData later copies the label text back.
				UserPasswordDialog dialog = new UserPasswordDialog(context, StringBank.CHANGE_ACCOUNT_1.getI18n(), azureSqlInfo.getAzureSqlInstanceCredentials(), (PDialog) SwingUtilities.getWindowAncestor(MSSQLCloudConfigurationPanel.this.changeSQLAccountBtn), true);
				dialog.setVisible(true);
				String str = dialog.getActionCommand();
				if ((str != null) && (str.equals(StringBank.OK.getI18n()))) {
					azureSqlUserValueLabel.setText(azureSqlInfo.getAzureSqlInstanceCredentials().getUserName());
				}
			}

		});

		changeAccountBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Works the same way for the Azure account credentials; the label and the button
				// are hidden in certificate mode.
				UserPasswordDialog dialog = new UserPasswordDialog(context, StringBank.CHANGE_ACCOUNT_1.getI18n(), azureSqlInfo.getAzureCredentials(), (PDialog) SwingUtilities.getWindowAncestor(MSSQLCloudConfigurationPanel.this.changeAccountBtn), false);
				dialog.setVisible(true);
				String str = dialog.getActionCommand();
				if ((str != null) && (str.equals(StringBank.OK.getI18n()))) {
					userValueLabel.setText(azureSqlInfo.getAzureCredentials().getUserName());
				}
			}

		});

		// Initial visibility follows the selected entry: certificate hides the Azure account rows,
		// and Active Directory hides the thumbprint row. itemStateChanged repeats this on every
		// change.
		if (authenticationModelCombo.getSelectedItem().toString().equals(ClientStringBank.Azure_Certificate.getI18n())) {

			userJLabel.setVisible(false);
			userValueLabel.setVisible(false);
			changeAccountBtn.setVisible(false);
		} else {
			thumbprint.setVisible(false);
			thumbprintTextField.setVisible(false);

			userJLabel.setVisible(true);
			userValueLabel.setVisible(true);
			changeAccountBtn.setVisible(true);
		}

		return ret;
	}

	/**
	 * selects the cloud configuration tab in the enclosing tabbed pane
	 */
	public void showThisTab() {
		// Does nothing when the panel is not inside a CVTabbedPane or when no tab has the
		// cloud-config title.
		CVTabbedPane tp = (CVTabbedPane) SwingUtilities.getAncestorOfClass(CVTabbedPane.class, this);
		if (tp != null) {
			int idx = tp.indexOfTab(StringBank.Cloud_Config.getI18n());
			if (idx >= 0) {
				tp.setSelectedIndex(idx);
			}
		}
	}

	/**
	 * Checks in a fixed order: account or thumbprint, tenant, client, subscription, storage
	 * string, proxies. At the first failure it selects this tab, shows a message, focuses the
	 * field and returns false. Only after all checks pass are the storage string, IDs and
	 * thumbprint copied into azureSqlInfo.
	 */
	public boolean validateAndSetData() {
		// At instance level sqlIdaInfo is null, and at agent level the override checkbox is null,
		// so each clause covers one mode. When neither holds, the method returns true and writes
		// nothing.
		if ((sqlIdaInfo != null && sqlIdaInfo.getIsAzureConfigured(false)) || (overrideIDALevelSettingCk != null && overrideIDALevelSettingCk.isSelected())) {
			// Pseudo clients skip the method, ID and thumbprint checks because those rows are not
			// on screen.
			if (!isOfPseudoClient) {
				//validate thumbprint if Azure certificate have been selected
				if (azureSqlInfo.getAzureAuthenticationMethod() == AzureAuthenticationMethod.AAD) {
					//validating for AAD account
					if (azureSqlInfo.getAzureCredentials() == null || azureSqlInfo.getAzureCredentials().getUserName().trim().isEmpty()) {
						showThisTab();
						Utilities.showErrorMessage(IdaStringBank.Provide_Azure_User_Account.getI18n());
						changeAccountBtn.requestFocus();
						return false;
					}
				} else { //validating certificate based autuh
					// The placeholder counts as a filled thumbprint, so a stored thumbprint passes
					// without being typed again.
					if (thumbprintTextField == null || thumbprintTextField.getPassword().length == 0) {
						showThisTab();
						Utilities.showErrorMessage(IdaStringBank.Provide_Azure_Thumbprint.getI18n());
						thumbprintTextField.requestFocus();
						return false;
					}
				}

				// Tenant, client and subscription are checked in that order and only the first
				// empty one is reported; a value made only of spaces counts as empty.
				if (tenantIDTextField != null && tenantIDTextField.getText().trim().isEmpty()) {
					showThisTab();
					Utilities.showErrorMessage(tenantIDTextField, IdaStringBank.Provide_TenantID_Cloud_Config_Panel.getI18n());
					tenantIDTextField.requestFocus();
					return false;
				} else if (clientIDTextField != null && clientIDTextField.getText().trim().isEmpty()) {
					showThisTab();
					Utilities.showErrorMessage(clientIDTextField, IdaStringBank.Provide_ClientID_Cloud_Config_Panel.getI18n());
					clientIDTextField.requestFocus();
					return false;
				} else if (subscriptionTextField != null && subscriptionTextField.getText().trim().isEmpty()) {
					showThisTab();
					Utilities.showErrorMessage(subscriptionTextField, IdaStringBank.Provide_SubcripID_Cloud_Config_Panel.getI18n());
					subscriptionTextField.requestFocus();
					return false;
				}

			}

			// The SQL account is written back before the storage-string and proxy checks, so a
			// later false return still leaves this change in the model. A blank label clears both
			// the name and the password.
			if (azureSqlUserValueLabel != null && !azureSqlUserValueLabel.getText().trim().isEmpty()) {
				azureSqlInfo.getAzureSqlInstanceCredentials().setUserName(azureSqlUserValueLabel.getText().trim());
			} else {
				azureSqlInfo.getAzureSqlInstanceCredentials().setUserName(null);
				azureSqlInfo.getAzureSqlInstanceCredentials().setPassword(null);

			}

			//if the password is changed then assign the new password to user input.
			if (newSqlServerUserPwd != null && !newSqlServerUserPwd.getPassword().trim().isEmpty()) {
				azureSqlInfo.getAzureSqlInstanceCredentials().setPassword(newSqlServerUserPwd.getPassword().trim().getBytes());
			}

			if (azureStorageConnectionTF != null && azureStorageConnectionTF.getText().trim().isEmpty()) {
				showThisTab();
				Utilities.showErrorMessage(IdaStringBank.Provide_Storage_Connection_String.getI18n());
				azureStorageConnectionTF.requestFocus();
				return false;
			}

			// Proxies are required only for a pseudo client at agent level. An empty selection
			// fails, while a null selected list skips the check and leaves the stored proxies
			// unchanged.
			if (isIDALevelConfiguration && isOfPseudoClient && virtualServerMembersPanel.getSelectedList() != null) {
				if (virtualServerMembersPanel.getSelectedList().size() > 0) {
					MemberServers mServer = new MemberServers();
					mServer.setMemberServers(virtualServerMembersPanel.getSelectedMemberServers());
					sqlIdaInfo.setProxies(mServer);
				} else {
					showThisTab();
					Utilities.showErrorMessage(virtualServerMembersPanel, SqlStringBank.Provide_PROXY.getI18n());
					virtualServerMembersPanel.requestFocus();
					return false;
				}
			}

			// Reached only after every check has passed; all values are trimmed before they are
			// stored.
			azureSqlInfo.setAzureStorageConnectionString(azureStorageConnectionTF.getText().trim());
			if (!isOfPseudoClient) {
				azureSqlInfo.setAzureClientId(clientIDTextField.getText().trim());
				azureSqlInfo.setAzureSubscriptionId(subscriptionTextField.getText().trim());
				azureSqlInfo.setAzureTenantId(tenantIDTextField.getText().trim());
				String thumbprintText = new String(thumbprintTextField.getPassword());
				// Text equal to the placeholder means the field was not edited, so the stored
				// thumbprint is kept. Any other text replaces it, whatever the authentication
				// method.
				if(!thumbprintText.equals(dummyPassword)){
					azureSqlInfo.setThumbprint(thumbprintText);
				}
				

			}
		}

		return true;
	}

	

	/**
	 * A combo change fires DESELECTED for the old entry and SELECTED for the new one; returning on
	 * DESELECTED handles each change once.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			return;
		}
		if (authenticationModelCombo.getSelectedItem() instanceof String) {
			// The chosen method is written into azureSqlInfo right away rather than in
			// validateAndSetData, which reads it to choose between the account check and the
			// thumbprint check.
			if (authenticationModelCombo.getSelectedItem().toString().equals(ClientStringBank.Azure_Certificate.getI18n())) {
				thumbprint.setVisible(true);
				thumbprintTextField.setVisible(true);

				userJLabel.setVisible(false);
				userValueLabel.setVisible(false);
				changeAccountBtn.setVisible(false);
				azureSqlInfo.setAzureAuthenticationMethod(AzureAuthenticationMethod.CERTIFICATE);
			} else {

				thumbprint.setVisible(false);
				thumbprintTextField.setVisible(false);

				userJLabel.setVisible(true);
				userValueLabel.setVisible(true);
				changeAccountBtn.setVisible(true);
				azureSqlInfo.setAzureAuthenticationMethod(AzureAuthenticationMethod.AAD);
			}

			// Repaints so that the rows just shown or hidden are redrawn.
			MSSQLCloudConfigurationPanel.this.repaint();
		}
	}

}
