/*
 * Shows a dialog that collects the properties of a new MySQL instance on one client, checks them,
 * and sends a create-instance request to the server. The constructor computes three flags: whether
 * the client is Unix, whether it is an AWS pseudo client, and whether hot backup applies. Those
 * flags decide which rows the layout shows, which fields makeMin checks and which values
 * getInstanceDataObject copies. Every Browse button shares one BrowseAction class, which records a
 * source id before it opens a client browser; the browser then calls setSrcPath, which uses that
 * id to pick the target field. On OK the input is checked, sent synchronously, and on success the
 * dialog closes and the node refreshes; update also handles create-instance responses that arrive
 * as observed GUI messages.
 */
package telnerex.ida.mySql;

import telnerex.bizdata.ClientsUtil;
import telnerex.client.ClientNode;
import telnerex.client.ClientStringBank;
import telnerex.client.clientbrowse.BrowseString;
import telnerex.client.clientbrowse.ClientBrowseDialog;
import telnerex.components.FSTextField;
import telnerex.components.LComboBox;
import telnerex.components.StringBank;
import telnerex.components.StringPath;
import telnerex.components.Utilities;
import telnerex.cte.component.JNumericTextField;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NameTextField;
import telnerex.cte.component.NumericDocument;
import telnerex.cte.component.SComboBox;
import telnerex.cte.component.SortedComboBoxModel;
import telnerex.cte.component.TogglePanel;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.cte.util.UTF8String;
import telnerex.dialog.PDialog;
import telnerex.dialog.UserNamePasswordDialog;
import telnerex.ida.cloudConnector.RDSUtils;
import telnerex.mediamanagement.treenode.DevicesNode;
import telnerex.msgs.App.CreateInstanceRequest;
import telnerex.msgs.App.CreateInstanceResponse;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.ObserverEx;
import telnerex.net.SelfAppIdItem;
import telnerex.net.XMLServerObject;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.rmi.RemoteException;
import java.util.Observable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Implements BrowseString so that client browse dialogs can write a chosen path back, and
 * ObserverEx so that server messages can be delivered to update.
 */
public class MySqlCreateInstanceDialog extends PDialog implements BrowseString, ObserverEx {
	/**
	 * Node the instance is created under; it supplies the client id, application data and context,
	 * and dispose releases its lock.
	 */
	MySqlApplicationNode m_applicationNode = null;

	JPanel m_contentPanel = null;
	JPanel m_serverPropertiesPanel = null;

	JButton binDirBrowseButton = null;
	JButton dataDirBrowseButton = null;
	JButton archiveLogBrowseButton = null;
	JButton mySqlConfigFileBrowseButton = null;
	JButton mySqlSocketFileBrowseButton = null;

	JButton sslCaBrowseButton = null;

	NameTextField m_serverNameValue;
	NameTextField m_saUserNameValue;
	private JPasswordField m_saPassword;
	private JPasswordField m_saConfirmPassword;
	NameTextField m_userNameValue;
	JButton ChangeUserButton = null;

	/**
	 * Set only by the Change User dialog and null until then; getInstanceDataObject sends null
	 * when it is null or empty.
	 */
	String m_password = null;
	String m_SaPassword = null;

	FSTextField binaryDirTf = null;
	FSTextField dataDirTf = null;
	FSTextField archiveLogIndexTf = null;
	FSTextField mySqlConfigConfigFileValue = null;
	FSTextField mySqlSocketFileValue = null;

	private FSTextField sslCaPath = null;

	SComboBox m_defaultSPComboBox = null;

	/**
	 * Read once in the constructor; it picks the path syntax of every FSTextField and whether the
	 * socket file row or the port row is shown.
	 */
	boolean m_isUnixOS = false;
	/**
	 * The initial true is always overwritten in the constructor by the client version check.
	 */
	private boolean is110ORMoreClient = true;

	/**
	 * Browse source ids must each match a case in setSrcPath; the hot-backup binary path uses the
	 * literal 5 rather than a constant.
	 */
	public static final int BROWSE_BINDIR = 0;
	public static final int BROWSE_DATADIR = 1;
	public static final int BROWSE_ARCHIVELOG = 2;
	public static final int BROWSE_MYSQL_CONFIG_FILE_PATH = 3;
	public static final int BROWSE_MYSQL_SOCKET_FILE_PATH = 4;

	public static final int BROWSE_SSL_CA_PATH = 6;
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	/**
	 * Id of the browse button pressed last; BrowseAction writes it before the browser opens and
	 * setSrcPath reads it, so a result goes to the field of the most recent browse.
	 */
	private int m_sourceIdForBrowse = 0;

	JPanel m_logBackupPanel = null;

	/**
	 * Both models are filled from the same policy list in setStoragePolicyModel and start with no
	 * selection, so makeMin forces an explicit choice.
	 */
	SortedComboBoxModel archLogSPModel = new SortedComboBoxModel();
	SortedComboBoxModel commandSPModel = new SortedComboBoxModel();
	JSLabel indexStreamLb = new JSLabel(StringBank.NUMBER_OF_ARCHIVE_STREAMS_1.getI18n());
	JNumericTextField indexStreamTf = new JNumericTextField("1", new NumericDocument(1, 2));
	/**
	 * Defaults to 3306, the standard MySQL port; it is laid out and sent only for non-AWS Windows
	 * clients.
	 */
	JNumericTextField portTf = new JNumericTextField("3306", new NumericDocument(1, Integer.MAX_VALUE));
	/**
	 * Filled by the RDS instance listener set up in initComponents; the version field is made
	 * read-only in the layout.
	 */
	JTextField awsPortTf = new JTextField();
	JTextField versionTf = new JTextField();
	SComboBox cmbArchLogSP = new SComboBox(archLogSPModel);
	SComboBox cmbCommandSP = new SComboBox(commandSPModel);

	private boolean isHotBackupOptionApplicable = false;
	private boolean isAwsDb;
	/**
	 * Recomputed from the selected RDS instance name whenever the instance combo fires an action.
	 */
	private boolean isAuroraDb;
	private LComboBox instanceCb;

	/**
	 * The order matters: m_applicationNode must be set before getContext is called, and the flags
	 * must be computed before initComponents and layoutDialogComponents, because both branch on
	 * them. pack runs after layout so the size fits the chosen rows, and AWS clients get a fixed
	 * preferred size of 500 by 350.
	 */
	public MySqlCreateInstanceDialog(Frame parent, MySqlApplicationNode node, boolean modal) {
		super(node, parent, modal);
		m_applicationNode = node;
		m_isUnixOS = m_applicationNode.getApplicationData().getIsUnixOS();
		is110ORMoreClient = ClientsUtil.getInstance(getContext()).is11OrMoreRecentClient(m_applicationNode.getClientId());
		isHotBackupOptionApplicable = Utilities.isMySQLExtraBackupApplicable(getContext(),
				m_applicationNode.getClientId(), 104);
		isAwsDb = RDSUtils.isPseudoAmazonClient(getContext(), node.getClientID());
		setTitle(MySqlStringBank.MySql_Create_Instance.getI18n());
		initComponents();
		setEditable(modal);
		layoutDialogComponents();
		if (isAwsDb) {
			setPreferredSize(new Dimension(500, 350));
		}
		pack();
		setLocationRelativeTo(parent);
	}

	public void dispose() {

		// Releases the lock held on the node and empties both panels before the superclass
		// disposes the window; update also calls this after a successful response.
		m_applicationNode.cancelLock();
		m_serverPropertiesPanel.removeAll();
		m_contentPanel.removeAll();
		m_contentPanel = null;
		m_serverPropertiesPanel = null;

		super.dispose();

	}

	/**
	 * Creates the controls and must run before layoutDialogComponents. For AWS clients the
	 * instance combo comes from RDSUtils, and its listener copies the selected instance's version
	 * and port into the read-only fields.
	 */
	protected void initComponents() {

		if (isAwsDb) {
			instanceCb = RDSUtils.getAwsDbInstanceCb(getContext(), m_applicationNode.getClientID(),
					m_applicationNode.getId(), new RDSUtils.RDSInstanceChangedListerner() {
						public void setVersion(String version) {
							versionTf.setText(version);
						}

						public void setPort(String port) {
							awsPortTf.setText(port);
						}

					});
			instanceCb.addActionListener(e -> {
				if (instanceCb.getSelectedItem() != null) {
					isAuroraDb = RDSUtils.isAuroraDB(instanceCb.getSelectedItem().toString());
				}
			});
			// The action listener fires only on later changes, so the Aurora flag is set here for
			// the item already selected.
			if (instanceCb.getSelectedItem() != null) {
				isAuroraDb = RDSUtils.isAuroraDB(instanceCb.getSelectedItem().toString());
			}
		}
		// Each button gets its own BrowseAction carrying the browser title and the source id that
		// setSrcPath later uses.
		binDirBrowseButton = new JButton(
				new BrowseAction(MySqlStringBank.Browse_for_Binary_Directory.getI18n(), BROWSE_BINDIR));
		dataDirBrowseButton = new JButton(
				new BrowseAction(MySqlStringBank.Browsing_for_Data_Directory.getI18n(), BROWSE_DATADIR));
		archiveLogBrowseButton = new JButton(
				new BrowseAction(MySqlStringBank.Browsing_for_Archive_Log_Index_File.getI18n(), BROWSE_ARCHIVELOG));
		mySqlConfigFileBrowseButton = new JButton(
				new BrowseAction(MySqlStringBank.Browsing_for_MySql_config_File.getI18n(),
						BROWSE_MYSQL_CONFIG_FILE_PATH));
		mySqlSocketFileBrowseButton = new JButton(
				new BrowseAction(MySqlStringBank.Browsing_for_MySql_Socket_File.getI18n(),
						BROWSE_MYSQL_SOCKET_FILE_PATH));
		sslCaBrowseButton = new JButton(
				new BrowseAction(MySqlStringBank.Browsing_for_MySql_SSL_CA_File.getI18n(), BROWSE_SSL_CA_PATH));
		ChangeUserButton = new JButton(MySqlStringBank.MySql_Change_User.getI18n());
		ChangeUserButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The user dialog is pre-filled with the current user name; cancelling leaves both
				// the name and m_password unchanged.
				UserNamePasswordDialog userPasswordDialog = new UserNamePasswordDialog(getContext(),
						MySqlCreateInstanceDialog.this, m_userNameValue.getText(), true);

				if (userPasswordDialog.isCancelled()) {
					return;
				}
				m_userNameValue.setText(userPasswordDialog.getUserName());
				m_password = userPasswordDialog.getPassword();

			}
		});
		m_serverNameValue = new NameTextField(UTF8String.emptyString, 32);
		m_saUserNameValue = new NameTextField(UTF8String.emptyString, 32);

		m_saPassword = new JPasswordField();
		m_saConfirmPassword = new JPasswordField();
		m_userNameValue = new NameTextField(UTF8String.emptyString, 32);

		// Each path field uses Unix or Windows path syntax depending on the client OS.
		binaryDirTf = FSTextField.getTextField(m_isUnixOS ? FSTextField.UNIX : FSTextField.WINDOWS);
		dataDirTf = FSTextField.getTextField(m_isUnixOS ? FSTextField.UNIX : FSTextField.WINDOWS);
		archiveLogIndexTf = FSTextField.getTextField(m_isUnixOS ? FSTextField.UNIX : FSTextField.WINDOWS);
		// Unlike the other path fields, this one shows no error message of its own.
		archiveLogIndexTf.enableOrDisableShowErrorMessage(false);

		mySqlConfigConfigFileValue = FSTextField
				.getTextField(m_isUnixOS ? FSTextField.UNIX : FSTextField.WINDOWS);
		mySqlSocketFileValue = FSTextField
				.getTextField(m_isUnixOS ? FSTextField.UNIX : FSTextField.WINDOWS);

		sslCaPath = FSTextField.getTextField(m_isUnixOS ? FSTextField.UNIX : FSTextField.WINDOWS);

		// The prototype value fixes the combo width whatever the policy names are.
		cmbArchLogSP.setPrototypeDisplayValue("ABC DEF GHI JKL MNO PQR");
		cmbCommandSP.setPrototypeDisplayValue("ABC DEF GHI JKL MNO PQR");

		setStoragePolicyModel();

		// The hot-backup fields are declared with initializers at the end of the class, and those
		// run before the constructor body, so xtraBackupBinPath is not null here;
		// getServerPropertiesPanel may assign it a new field later.
		Utilities.setHorizontalfill(
				new JComponent[] { m_serverNameValue, m_saUserNameValue, m_userNameValue, binaryDirTf, dataDirTf,
						archiveLogIndexTf, mySqlConfigConfigFileValue, mySqlSocketFileValue, xtraBackupBinPath,
						sslCaPath });

	}

	/**
	 * Reference count of outstanding work: SEND adds one and shows the busy cursor, RETURN
	 * subtracts one and resets the cursor only at zero. For example, two SENDs then one RETURN
	 * leave the count at 1 with the cursor still busy.
	 */
	protected synchronized void sendReturn(int action) {
		if (action == MySqlCreateInstanceDialog.SEND) {
			++outStanding;
			setBusyCursor();
		} else {
			--outStanding;
			if (outStanding == 0)
				resetCursor();
		}
	}

	int outStanding = 0;

	static final int SEND = 1;
	static final int RETURN = 2;

	public void setStoragePolicyModel() {
		// The Runnable is invoked directly with run(), so the loading runs synchronously on the
		// calling thread, bracketed by SEND and RETURN.
		new Runnable() {

			public void run() {
				sendReturn(SEND);
				Vector policies = DevicesNode.instance(getContext()).getStandardDevices();

				for (int i = 0; i < policies.size(); ++i) {
					CommNetTreeNode policy = (CommNetTreeNode) policies.elementAt(i);
					archLogSPModel.addElement(policy);
					commandSPModel.addElement(policy);
				}

				// Clearing the selection means the user must pick a policy before makeMin passes.
				archLogSPModel.setSelectedItem(null);
				commandSPModel.setSelectedItem(null);

				sendReturn(RETURN);
			}
		}.run();
	}

	/**
	 * Fills the server name and the sa user name with default values.
	 */
	public void setDefaultValues() {

		m_serverNameValue.setText(MySqlStringBank.observer.getI18n());
		m_saUserNameValue.setText("sa");
	}

	/**
	 * Stacks the server properties panel and the storage panel as rows, then fills the remaining
	 * space so both stay at the top.
	 */
	protected void layoutDialogComponents() {

		m_contentPanel = new JPanel();
		m_contentPanel.setLayout(new GridBagLayout());

		m_serverPropertiesPanel = getServerPropertiesPanel();

		m_logBackupPanel = getLogBackupPropertiesPanel();

		m_contentPanel.setLayout(new GridBagLayout());
		LayoutUtils.addRow(m_contentPanel, m_serverPropertiesPanel);
		LayoutUtils.addRow(m_contentPanel, m_logBackupPanel);

		LayoutUtils.fillRemaining(m_contentPanel);
		super.add(m_contentPanel, BorderLayout.CENTER);
	}

	protected JPanel getContentPanel() {
		return m_contentPanel;
	}

	protected LayoutManager getLayoutForButtonHolder() {
		return new FlowLayout(FlowLayout.CENTER);
	}

	/**
	 * Rows depend on the flags. AWS clients get the instance combo, a read-only version and an
	 * endpoint; others get a server name field. Only non-AWS clients of version 11 or later get a
	 * service user row, with a Change User button on Windows and a plain field on Unix.
	 */
	protected JPanel getServerPropertiesPanel() {
		m_serverPropertiesPanel = new JPanel(new GridBagLayout());
		m_serverPropertiesPanel.setBorder(new TitledBorder(MySqlStringBank.Server_Properties.getI18n()));

		if (isAwsDb) {
			JSLabel nameL = new JSLabel(MySqlStringBank.Server_Name7.getI18n());
			LayoutUtils.addRow(m_serverPropertiesPanel, new JComponent[] { nameL, instanceCb }, true);
			versionTf.setEditable(false);
			JSLabel versionL = new JSLabel(StringBank.VERSION.getI18n());
			LayoutUtils.addRow(m_serverPropertiesPanel, new JComponent[] { versionL, versionTf }, true);
			JSLabel portL = new JSLabel(ClientStringBank.Endpoint.getI18n());
			LayoutUtils.addRow(m_serverPropertiesPanel, new JComponent[] { portL, awsPortTf }, true);
		} else {
			JSLabel nameL = new JSLabel(MySqlStringBank.Server_Name7.getI18n());
			LayoutUtils.addRow(m_serverPropertiesPanel, new JComponent[] { nameL, m_serverNameValue }, true);
		}

		if (!isAwsDb) {
			if (is110ORMoreClient) {
				if (!m_isUnixOS) {
					LayoutUtils.fillHorizontal(m_userNameValue);
					LayoutUtils.addRow(m_serverPropertiesPanel, new JComponent[] {
							new JSLabel(MySqlStringBank.Mysql_NTUser.getI18n()), m_userNameValue, ChangeUserButton },
							false);
				} else {
					LayoutUtils.addRow(m_serverPropertiesPanel,
							new JSLabel(MySqlStringBank.Mysql_UnixUser.getI18n()),
							m_userNameValue, true);
				}
			}
		}
		// The sa user name, password and confirmation rows are shown for every client type.
		LayoutUtils.fillHorizontal(m_saUserNameValue);
		JSLabel saUserNameL = new JSLabel(MySqlStringBank.SA_User_Name7.getI18n());
		LayoutUtils.addRow(m_serverPropertiesPanel, saUserNameL, m_saUserNameValue, true);

		JSLabel saPwdL = new JSLabel(MySqlStringBank.SA_Password.getI18n());
		LayoutUtils.addRow(m_serverPropertiesPanel, saPwdL, m_saPassword, true);

		JSLabel saConfirmL = new JSLabel(MySqlStringBank.SA_Confirm_Password7.getI18n());
		LayoutUtils.addRow(m_serverPropertiesPanel, saConfirmL, m_saConfirmPassword, true);

		// Directory, config file and socket or port rows appear only for non-AWS clients; the
		// archive log index row also depends on the client passing the applicability check.
		if (!isAwsDb) {
			LayoutUtils.fillHorizontal(binaryDirTf);
			JSLabel binDirL = new JSLabel(MySqlStringBank.Binary_Directory7.getI18n());
			LayoutUtils.addRow(m_serverPropertiesPanel, new JComponent[] { binDirL, binaryDirTf, binDirBrowseButton },
					false);

			LayoutUtils.fillHorizontal(dataDirTf);
			JSLabel dataDirL = new JSLabel(MySqlStringBank.Data_Directory7.getI18n());
			LayoutUtils.addRow(m_serverPropertiesPanel, new JComponent[] { dataDirL, dataDirTf, dataDirBrowseButton },
					false);

			if (MySqlInstanceData.isArchiveLogIndexApplicable(getContext(), m_applicationNode.getClientId())) {
				LayoutUtils.fillHorizontal(archiveLogIndexTf);
				JSLabel archLogIndL = new JSLabel(MySqlStringBank.Archive_Log_Index_File7.getI18n());
				LayoutUtils.addRow(m_serverPropertiesPanel,
						new JComponent[] { archLogIndL, archiveLogIndexTf, archiveLogBrowseButton }, false);
			}
			LayoutUtils.fillHorizontal(mySqlConfigConfigFileValue);
			JSLabel mySqlConfigFileL = new JSLabel(MySqlStringBank.Config_File7.getI18n());
			LayoutUtils.addRow(m_serverPropertiesPanel, new JComponent[] { mySqlConfigFileL, mySqlConfigConfigFileValue,
					mySqlConfigFileBrowseButton }, false);

			if (m_isUnixOS) {
				LayoutUtils.fillHorizontal(mySqlSocketFileValue);
				JSLabel mySqlSocketFileL = new JSLabel(MySqlStringBank.Socket_File7.getI18n());
				LayoutUtils.addRow(m_serverPropertiesPanel,
						new JComponent[] { mySqlSocketFileL, mySqlSocketFileValue, mySqlSocketFileBrowseButton },
						false);

			} else {
				JSLabel portL = new JSLabel(MySqlStringBank.Port.getI18n());
				LayoutUtils.addRow(m_serverPropertiesPanel, portL, portTf);
			}
		}
		// The two radio buttons share a ButtonGroup, so at most one is selected; both start
		// unselected, which leaves No_lockCB hidden. Selecting one switches the path label and the
		// path field's error text, and No_lockCB shows only for enterprise backup.
		if (isHotBackupOptionApplicable) {
			No_lockCB.setVisible(false);
			// Replaces the field created by the initializer, so the listeners and layout below
			// refer to this new field.
			xtraBackupBinPath = FSTextField.getTextField(m_isUnixOS ? FSTextField.UNIX : FSTextField.WINDOWS);
			ButtonGroup bgrp = new ButtonGroup();
			bgrp.add(enableEntBackupRB);
			bgrp.add(enableXtraBackupRB);
			enableXtraBackupRB.addItemListener(e -> {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					No_lockCB.setVisible(false);
					hotBackupPathLabel.setText(MySqlStringBank.Xtra_Backup_Bin_Path.getI18n());
					xtraBackupBinPath.setErrorString(MySqlStringBank.Xtra_Backup_Bin_Path_Error.getI18n());
				}
			});
			enableEntBackupRB.addItemListener(e -> {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					No_lockCB.setVisible(true);
					hotBackupPathLabel.setText(MySqlStringBank.Enterprise_Backup_Bin_Path.getI18n());
					xtraBackupBinPath.setErrorString(MySqlStringBank.Enterprise_Backup_Bin_Path_Error.getI18n());
				}
			});
			LayoutUtils.fillHorizontal(xtraBackupBinPath);
			// The XtraBackup error text is the default until a radio button is selected.
			xtraBackupBinPath.setErrorString(MySqlStringBank.Xtra_Backup_Bin_Path_Error.getI18n());
			// source id 5: hot backup binary path
			xtraBackupBinBrowseButton = new JButton(
					new BrowseAction(MySqlStringBank.Browsing_for_XtraBackup_bin.getI18n(), 5));
			TogglePanel enableXtraBackupPanel = new TogglePanel(enableHotBackupCB);
			LayoutUtils.fillHorizontal(xtraBackupBinPath);
			LayoutUtils.addRow(enableXtraBackupPanel, enableXtraBackupRB, enableEntBackupRB, true);
			LayoutUtils.addRow(enableXtraBackupPanel,
					new JComponent[] { hotBackupPathLabel, xtraBackupBinPath, xtraBackupBinBrowseButton }, false);
			LayoutUtils.addRow(enableXtraBackupPanel, No_lockCB, false);
			LayoutUtils.fillRemaining(enableXtraBackupPanel);
			LayoutUtils.addRow(m_serverPropertiesPanel, enableXtraBackupPanel, true);
		}
		LayoutUtils.fillRemaining(m_serverPropertiesPanel);
		return m_serverPropertiesPanel;
	}

	/**
	 * The command storage policy row appears for clients of version 11 or later and is labelled as
	 * the data storage policy on AWS; the log backup policy row appears only for non-AWS clients.
	 */
	protected JPanel getLogBackupPropertiesPanel() {
		m_logBackupPanel = new JPanel(new GridBagLayout());
		m_logBackupPanel.setBorder(new TitledBorder(StringBank.STORAGE_DEVICE.getI18n()));

		if(isCommandLineSPApplicable()) {
			
			LayoutUtils.addRow(m_logBackupPanel, new JSLabel(
					isAwsDb ? StringBank.DATA_STORAGE_POLICY_1.getI18n() :
					MySqlStringBank.Command_Backup_Storage_Policy7.getI18n()), cmbCommandSP, true);
		}
		if (!isAwsDb) {
			LayoutUtils.addRow(m_logBackupPanel, new JSLabel(MySqlStringBank.Log_Backup_Storage_Policy7.getI18n()),
					cmbArchLogSP, true);
		}

		LayoutUtils.fillRemaining(m_logBackupPanel);
		return m_logBackupPanel;
	}

	/**
	 * Same client version test as the constructor, but queried again on each call.
	 */
	private boolean isCommandLineSPApplicable() {
		return ClientsUtil.getInstance(getContext()).is11OrMoreRecentClient(m_applicationNode.getClientId());
	}

	/**
	 * Checks the input in a fixed order and stops at the first failure. Most failures show a
	 * message; socket file, hot-backup path and SSL CA failures only return false, and the last
	 * two also move focus to the field. A null from getPath is treated as an invalid path.
	 */
	private boolean makeMin() {

		if (isAwsDb) {
			// The combo can hold the loading placeholder text while RDS instances are fetched, and
			// that counts as no selection.
			if (instanceCb.getSelectedItem() == null || instanceCb.getSelectedItem().equals(StringBank.LOADING_DOTS.getI18n())) {
				Utilities.showErrorMessage(this, MySqlStringBank.You_need_to_select_server_name.getI18n());
				return false;
			}
		} else if (m_serverNameValue.getText() == null || m_serverNameValue.getText().length() == 0) {
			Utilities.showErrorMessage(this, MySqlStringBank.You_need_to_enter_server_name6.getI18n());
			return false;
		}

		if (m_saUserNameValue.getText() == null || m_saUserNameValue.getText().length() == 0) {
			Utilities.showErrorMessage(this, MySqlStringBank.You_need_to_enter_SA_user_name6.getI18n());
			return false;
		}

		// Compares the two password arrays as strings, so two empty fields pass.
		if (!new String(m_saPassword.getPassword()).equals(new String(m_saConfirmPassword.getPassword()))) {
			Utilities.showErrorMessage(this, MySqlStringBank.SA_Passwords_do_not_match6.getI18n());
			return false;
		}

		if (!isAwsDb) {
			if (binaryDirTf.getText() == null || binaryDirTf.getText().length() == 0) {
				Utilities.showErrorMessage(this, MySqlStringBank.You_need_to_enter_binary_directory.getI18n());
				return false;
			}

			if (dataDirTf.getText() == null || dataDirTf.getText().length() == 0) {
				Utilities.showErrorMessage(this, MySqlStringBank.You_need_to_enter_log_directory.getI18n());
				return false;
			}

		}

		if (m_isUnixOS) {
			if (mySqlSocketFileValue.getPath() == null)
				return false;
		}

		if (!isAwsDb) {
			if (cmbArchLogSP.getSelectedItem() == null) {
				Utilities.showErrorMessage(this, MySqlStringBank.Please_select_Log_Storage_Policy.getI18n());
				return false;
			}
		}

		// For AWS instances the same combo box is the data storage policy.
		if (isCommandLineSPApplicable()) {
			if (cmbCommandSP.getSelectedItem() == null) {
				Utilities.showErrorMessage(this, isAwsDb ? StringBank.PLEASE_SELECT_STORAGE_POLICY.getI18n()
						: MySqlStringBank.Please_select_Command_Storage_Policy.getI18n());
				return false;
			}
		}

		// The shared binary path is required only when a backup radio button is both enabled and
		// selected.
		if (isHotBackupOptionApplicable && enableXtraBackupRB.isEnabled() && enableXtraBackupRB.isSelected() && (xtraBackupBinPath.getPath() == null)) {
			xtraBackupBinPath.requestFocus();
			return false;
		}
		if (isHotBackupOptionApplicable && enableEntBackupRB.isEnabled() && enableEntBackupRB.isSelected()
				&& (xtraBackupBinPath.getPath() == null)) {
			xtraBackupBinPath.requestFocus();
			return false;
		}
		// The SSL CA path is optional: an empty field is skipped, and a non-empty one must resolve
		// to a path.
		if (!sslCaPath.getText().isEmpty()) {
			if (sslCaPath.getPath() == null) {
				sslCaPath.requestFocus();
				return false;
			}
		}
		return true;
	}

	/**
	 * Both getters cast the current selection and dereference it, so they must only be called
	 * after makeMin has confirmed that a policy is selected.
	 */
	public IdNameItem getDefaultIStoragePolicy() {
		CommNetTreeNode policy = (CommNetTreeNode) cmbArchLogSP.getSelectedItem();
		return policy.getIdNameItem();
	}

	public IdNameItem getCommandStoragePolicy() {
		CommNetTreeNode policy = (CommNetTreeNode) cmbCommandSP.getSelectedItem();
		return policy.getIdNameItem();
	}

	/**
	 * Assumes makeMin has passed. The client and app-type items are copied from the node's app id,
	 * and the instance name comes from the RDS combo or the server name field, trimmed.
	 */
	public MySqlInstanceData getInstanceDataObject() {
		MySqlInstanceData instanceData = new MySqlInstanceData();
		String instanceName = isAwsDb ? instanceCb.getSelectedItem().toString().trim()
				: m_serverNameValue.getText().trim();
		SelfAppIdItem instanceAppIdItem = new SelfAppIdItem(getContext(),
				m_applicationNode.getApplicationData().getAppId().getClientIdNameItem().copy(),
				m_applicationNode.getApplicationData().getAppId().getAppTypeIdNameItem().copy(),
				new IdNameItem(-1, instanceName.trim()),
				new IdNameItem(0, UTF8String.emptyString), new IdNameItem(0, UTF8String.emptyString),
				new IdNameItem(-1, UTF8String.emptyString));
		instanceAppIdItem.setEntityType(CvEntity.INSTANCE_ENTITY);
		instanceData.setAppId(instanceAppIdItem);
		instanceData.setSaUserId(new IdNameItem(0, m_saUserNameValue.getText()));
		instanceData.setSaPassword(new String(m_saPassword.getPassword()));
		instanceData.setUserName(new IdNameItem(0, m_userNameValue.getText()));
		// An empty password from the Change User dialog is sent as null, not as an empty string.
		if (m_password != null && m_password.length() != 0) {
			instanceData.setPassword(m_password);
		} else {
			instanceData.setPassword(null);
		}

		instanceData.setBinaryDir(binaryDirTf.getText());
		instanceData.setDataDir(dataDirTf.getText());
		instanceData.setArchiveLogIndexFile(archiveLogIndexTf.getPath());

		// An empty config file field is sent as a StringPath of two empty strings rather than
		// null.
		if (!mySqlConfigConfigFileValue.getText().isEmpty()) {
			instanceData.setMySqlConfigFilePath(mySqlConfigConfigFileValue.getPath());
		} else {
			instanceData.setMySqlConfigFilePath(new StringPath(UTF8String.emptyString, UTF8String.emptyString));
		}
		// Non-AWS Unix clients send the socket path and non-AWS Windows clients send the port; AWS
		// clients send the endpoint text as the port, together with the version.
		if (!isAwsDb) {
			if (m_isUnixOS)
				instanceData.setMySqlsocketFilePath(mySqlSocketFileValue.getPath());
			else
				instanceData.setPort(portTf.getText());
		} else {
			instanceData.setPort(awsPortTf.getText());
			instanceData.setVersion(versionTf.getText());
		}
		instanceData.setIsUnixOS(m_isUnixOS);
		if (!isAwsDb)
			instanceData.setLogBackupStoragePolicy(getDefaultIStoragePolicy());
		else
			instanceData.setLogBackupStoragePolicy(null);
		if (!sslCaPath.getText().isEmpty())
			instanceData.setMySqlSSLCa(sslCaPath.getPath());
		else
			instanceData.setMySqlSSLCa(null);
		if (isCommandLineSPApplicable())
			instanceData.setCommandStoragePolicy(getCommandStoragePolicy());

		// Always sent as 1; no branch in this dialog changes it.
		int instanceOptions = 1;
		// The one path field feeds the XtraBackup path or the enterprise binary path, depending on
		// which radio button is selected; the no-lock flag is sent only with enterprise backup.
		if (isHotBackupOptionApplicable) {
			instanceData.setEnableXtraBackup(enableXtraBackupRB.isEnabled() && enableXtraBackupRB.isSelected());
			instanceData.setEnableMEB(enableEntBackupRB.isEnabled() && enableEntBackupRB.isSelected());
			if (enableXtraBackupRB.isSelected())
				instanceData.setXtraBackupBinPath(xtraBackupBinPath.getText());
			else if (enableEntBackupRB.isSelected()) {
				instanceData.setMebBinaryPath(xtraBackupBinPath.getText());
				instanceData.setEnableNoLocking(No_lockCB.isSelected());
			}
		}
		instanceData.setInstanceOptions(instanceOptions);

		return instanceData;
	}

	/**
	 * The request is sent synchronously after validation; only on success is PDialog's OK handling
	 * run and the node refreshed. On a failure the dialog stays open so the user can correct the
	 * input.
	 */
	public void okButtonActionPerformed(ActionEvent e) {

		if (!makeMin())
			return;

		if (sendInstanceCreationMessage(getInstanceDataObject())) {
			super.okButtonActionPerformed(e);
			m_applicationNode.gumRefresh();
		}
	}

	/**
	 * The request's properties come from MySqlInstancePropertyDialog's converter. A
	 * RemoteException shows its message and returns false. A nonzero error code shows the server's
	 * error string and returns false, except for one specific code, which is shown but still
	 * returns true, so the OK path continues.
	 */
	public synchronized boolean sendInstanceCreationMessage(MySqlInstanceData instanceData) {

		CreateInstanceRequest request = new CreateInstanceRequest();

		request.setInstanceProperties(
				MySqlInstancePropertyDialog.getInstanceInfoFromInstanceData(getContext(), instanceData, true));
		CreateInstanceResponse response = new CreateInstanceResponse();
		try {
			response = (CreateInstanceResponse) XMLServerObject.getInstance(getContext()).requestServer(request);
		} catch (RemoteException ex) {
			Utilities.showErrorMessage(ex.getMessage());
			ex.printStackTrace();
			return false;
		}

		if (response.getResponse().getErrorCode() != 0) {
			Utilities.showErrorMessage(response.getResponse().getErrorString());
			if (response.getResponse().getErrorCode() != 0x115c) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Callback from ClientBrowseDialog; it writes the chosen path into the field that matches
	 * m_sourceIdForBrowse.
	 */
	@Override
	public void setSrcPath(Object object) {

		String srcPath = object.toString();
		if (srcPath == null)
			return;

		switch (m_sourceIdForBrowse) {
		case BROWSE_BINDIR:
			binaryDirTf.setText(srcPath);
			break;
		case BROWSE_DATADIR:
			dataDirTf.setText(srcPath);
			break;
		case BROWSE_ARCHIVELOG:
			archiveLogIndexTf.setText(srcPath);
			break;
		case BROWSE_MYSQL_CONFIG_FILE_PATH:
			mySqlConfigConfigFileValue.setText(srcPath);
			break;
		case BROWSE_MYSQL_SOCKET_FILE_PATH:
			if (m_isUnixOS)
				mySqlSocketFileValue.setText(srcPath);
			else
				portTf.setText(srcPath);
			break;
		case 5:
			xtraBackupBinPath.setText(srcPath);
			break;
		case BROWSE_SSL_CA_PATH:
			sslCaPath.setText(srcPath);
		}
	}

	/**
	 * The button label is the generic Browse text; the title is only passed to the browser dialog.
	 */
	private class BrowseAction extends AbstractAction {

		private String title;
		private int browseSourceId;
		boolean folderOnly = false;

		public BrowseAction(String title, int browseSourceId) {

			super(StringBank.BROWSE.getI18n());
			this.title = title;
			this.browseSourceId = browseSourceId;
		}

		public void actionPerformed(ActionEvent e) {

			// Must be set before the browser opens, because setSrcPath reads it when the user
			// picks a path.
			m_sourceIdForBrowse = browseSourceId;
			// For the hot-backup path, the title is chosen at click time from the selected radio
			// button; if neither is selected, the previous title is kept.
			if (browseSourceId == 5) {
				if (enableEntBackupRB.isSelected())
					title = MySqlStringBank.Browsing_for_Enterprise_Backup_bin.getI18n();
				else if (enableXtraBackupRB.isSelected())
					title = MySqlStringBank.Browsing_for_XtraBackup_bin.getI18n();
			}
			// Looks up the ClientNode whose id matches the application's client, so the browser
			// lists that client's file system.
			ClientNode client = (ClientNode) ClientsNode.instance(getContext())
					.getChildOfId(m_applicationNode.getApplicationData().getAppId().getClientId());
			ClientBrowseDialog clientBrowser = new ClientBrowseDialog(false, MySqlCreateInstanceDialog.this, client, 0,
					1025, 0, title, folderOnly,
					m_isUnixOS ? 19 : 1);
			clientBrowser.setVisible(true);
		}
	}

	/**
	 * Handles only DATA messages of subtype 1024 and iterates their items. A RESPONSE_ITEM with id
	 * 1 starts a refresh and disposes the dialog; any other id shows the item's name as an error
	 * and stops. Other item types are discarded, and exceptions are swallowed.
	 */
	public synchronized void update(Observable observable, Object object) {

		GUIMessageIterator messageIterator = (GUIMessageIterator) object;

		switch (messageIterator.getType()) {

		case GUIMessage.DATA:
			try {

				messageIterator.getNoOfItems();

				// only the create instance response is handled
				if (messageIterator.getSubType() == 1024) {
					while (messageIterator.next()) {
						int type = messageIterator.getItemType();
						messageIterator.getItemSize();

						switch (type) {
						case GUIServer.RESPONSE_ITEM:
							resetFullBusyCursor();
							IdNameItem item = messageIterator.getIdNameItem();
							Object[] ar = { "RESPONSE_ITEM id = " + item.getId() + " Name = " + item.getName() };
							Logger.instance().println(ar);

							if (item.getId() != 1) {
								Utilities.showErrorMessage(this, item.getName());
								return;
							}

							// The refresh runs on its own thread so that the observer call returns
							// without waiting for it; dispose follows at once.
							Thread refresh = new Thread(new Runnable() {

								public void run() {

									m_applicationNode.gumRefresh();
								}
							});
							refresh.start();
							dispose();
							break;
						default:
							messageIterator.discard();
						}
					}
				}
			} catch (Exception ex) {
			}

			break;
		default:
		}
	}

	/**
	 * Depends on m_applicationNode, so it must not be called before the constructor has assigned
	 * that field.
	 */
	public IContext getContext() {
		return m_applicationNode.getContext();
	}
	
	/**
	 * The RDS prefix gives the AWS form a dialog class name separate from the regular form.
	 */
	@Override
	public String getDialogClassName() {
		if(isAwsDb) {
			return  "RDS" + super.getDialogClassName();
		} else {
			return super.getDialogClassName();
		}
	}
	/**
	 * Hot-backup controls; these initializers run before the constructor body, so the controls
	 * exist when initComponents and the layout methods use them.
	 */
	private JCheckBox enableHotBackupCB = new JCheckBox(MySqlStringBank.Enable_Hot_Backup.getI18n());
	private JRadioButton enableXtraBackupRB = new JRadioButton(MySqlStringBank.Enable_Xtra_Backup.getI18n());
	private JRadioButton enableEntBackupRB = new JRadioButton(MySqlStringBank.Enable_Enterprise_Backup.getI18n());
	private JLabel hotBackupPathLabel = new JLabel(MySqlStringBank.Xtra_Backup_Bin_Path.getI18n());
	/**
	 * Placeholder field, replaced in getServerPropertiesPanel when hot backup applies.
	 */
	private FSTextField xtraBackupBinPath = new FSTextField();
	private JButton xtraBackupBinBrowseButton = new JButton();
	/**
	 * Visible only while the enterprise backup radio button is selected; its value is sent only
	 * with enterprise backup.
	 */
	private JCheckBox No_lockCB = new JCheckBox(MySqlStringBank.No_lock.getI18n());
}
