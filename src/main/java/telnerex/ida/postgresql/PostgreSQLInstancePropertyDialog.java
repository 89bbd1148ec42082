/*
 * Shows and edits the properties of one PostgreSQL instance in a tabbed dialog, then sends any
 * edits to the server. The constructor reads the instance data from the tree node and decides
 * whether the client is an AWS database. initComponents then builds every field, and only after
 * that does layoutDialogComponents arrange them into tabs. On OK, input is validated and the
 * security panel is saved; if anything differs from the loaded data, getInstanceDataObject builds
 * an edited copy, which getInstanceInformationFromInstanceData converts into an update request
 * message. Browse and UNC-account dialogs receive this dialog and report back through setSrcPath,
 * setAccount and setPassword.
 */
package telnerex.ida.postgresql;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.value.Trigger;

import telnerex.client.ClientNode;
import telnerex.client.ClientStringBank;
import telnerex.client.clientbrowse.BrowseString;
import telnerex.client.clientbrowse.ClientBrowseDialog;
import telnerex.commcell.SecurityPanel;
import telnerex.commcell.security.SecurityPanelNew;
import telnerex.components.FSTextField;
import telnerex.components.StringBank;
import telnerex.components.StringPath;
import telnerex.components.Utilities;
import telnerex.cte.component.DescriptionPanel;
import telnerex.cte.component.JNumericTextField;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NameTextField;
import telnerex.cte.component.NumericDocument;
import telnerex.cte.component.SComboBox;
import telnerex.cte.component.SortedComboBoxModel;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.UTF8String;
import telnerex.dialog.ChangeSiteAccountInterface;
import telnerex.dialog.PDialog;
import telnerex.dialog.UncChangeSiteAccountDialog;
import telnerex.frame.BaseFrame;
import telnerex.ida.IdaUtils;
import telnerex.ida.IndexServerPanel;
import telnerex.ida.cloudConnector.RDSUtils;
import telnerex.ida.idas.IdasStringBank;
import telnerex.ida.sybase.SybaseStringBank;
import telnerex.mediamanagement.treenode.DevicesNode;
import telnerex.msgs.App.IndexingV2EnabledBit;
import telnerex.msgs.App.InstanceInformation;
import telnerex.msgs.App.PostGreSQLInstance;
import telnerex.msgs.App.UpdateInstancePropertiesRequest;
import telnerex.msgs.App.UpdateInstancePropertiesResponse;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;
import telnerex.net.XMLServerObject;
import telnerex.oem.OEMType;
import telnerex.sys.RuntimeContext;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeNode;

/**
 * Passes itself as the callback target to ClientBrowseDialog for directory browsing and to
 * UncChangeSiteAccountDialog for the archive log UNC account.
 */
public class PostgreSQLInstancePropertyDialog extends PDialog implements BrowseString, ChangeSiteAccountInterface {

	private PostgreSQLInstanceData instanceData;
	private PostgreSQLInstanceNode instanceNode;
	private boolean editable = true;
	private boolean m_isUnixOS = false;
	/**
	 * SEND and RETURN are the only values sendReturn distinguishes: SEND raises the pending-work
	 * count, and anything else lowers it.
	 */
	private static final int SEND = 1;
	private static final int RETURN = 2;
	/**
	 * Holds which text field the next browse result fills; BrowseAction sets it before opening the
	 * browse dialog, and setSrcPath reads it.
	 */
	private int m_sourceIdForBrowse = 0;
	public static final int BROWSE_BINDIR = 0;
	public static final int BROWSE_DATADIR = 1;
	public static final int BROWSE_ARCHIVELOG = 2;
	public static final int BROWSE_POSTGRES_CONFIG_FILE_PATH = 3;
	private SecurityPanel m_securityPanel;
	private SecurityPanelNew securityPanelNew;
	private NameTextField m_instanceNameValue = new NameTextField("", "");
	private NameTextField m_psUserNameValue;
	private JPasswordField m_psAccountPasswordValue;
	private JPasswordField m_psConfirmPasswordValue;
	private FSTextField binaryDirTf;
	private FSTextField libDirTf;
	private FSTextField archiveLogIndexTf;
	/**
	 * Count of pending work started through sendReturn(SEND); the busy cursor stays on until it
	 * drops back to zero.
	 */
	private int outStanding = 0;
	private SortedComboBoxModel storagePolicyModel = new SortedComboBoxModel();
	/**
	 * Starts at "1" and is disabled in getLogBackupPanel, so on this dialog it only displays a
	 * value.
	 */
	private JNumericTextField indexStreamTf = new JNumericTextField("1", new NumericDocument(1, 2));
	/**
	 * Shares storagePolicyModel, which setStoragePolicyModel fills with one IdNameItem per
	 * standard device.
	 */
	private SComboBox cmbArchLogSP = new SComboBox(storagePolicyModel);
	private NameTextField m_administratorName;
	private NameTextField maintenanceDBTf;
	private DescriptionPanel descriptionPanel;
	private JTextField portNumber;
	private JCheckBox archiveDelete;
	/**
	 * Both UNC values stay null unless the client is a Windows 11.0+ client or the UNC dialog sets
	 * them; isModified and getInstanceDataObject skip them while they are null.
	 */
	private String uncAccount;
	private String uncPassword;
	private JLabel UNCUserLb;
	private JSLabel UNCUserValueLb;
	private JButton changeAccButton;
	/**
	 * Buffers edits in the standby panel: OK commits them before validation and Cancel flushes
	 * them.
	 */
	private Trigger trigger = new Trigger();
	private DBStandbyOptionsPanel dbStandByPanel;
	/**
	 * For AWS clients the log backup and standby tabs and the directory rows are left out, and
	 * portNumber is shown under the Endpoint label.
	 */
	private boolean isAwsDb;
	private boolean isAuroraDb;
	/**
	 * Captured once at construction so that a changed name field can be detected and sent as a
	 * rename.
	 */
	private String oldInstanceName;
	/**
	 * Static, so it is shared by every open dialog of this class; each layoutDialogComponents call
	 * overwrites it, including with null.
	 */
	protected static IndexServerPanel indexPanel = null;

	/**
	 * Dialog to show the properties of a PostgreSQL instance
	 * 
	 */
	public PostgreSQLInstancePropertyDialog(PostgreSQLInstanceNode instanceNode, boolean editable) {
		super(instanceNode, BaseFrame.instance());

		/**
		 * Initialize variables
		 */
		this.instanceNode = instanceNode;
		instanceData = instanceNode.getPostgreSQLInstanceData();
		oldInstanceName = instanceData.getInstanceId().getName();
		this.editable = editable;
		isAwsDb = RDSUtils.isPseudoAmazonClient(getContext(), instanceNode.getEntity().getClientId());
		// Because of the short-circuit, the Aurora name check runs only for AWS clients.
		isAuroraDb = isAwsDb && RDSUtils.isAuroraDB(oldInstanceName);

		setTitle(PostgresqlStringBank.Properties_of_Postgres_Server7.getI18n() + instanceNode.toString());

		/**
		 * Add components to Dialog and arrange them Accordingly
		 */
		initComponents();
		// Must follow initComponents, because the panels built here read fields created there,
		// such as binaryDirTf and the security panel.
		layoutDialogComponents();
		pack();
		setLocationRelativeTo(BaseFrame.instance());
	}

	private void layoutDialogComponents() {

		tabbedPane.add(StringBank.GENERAL, getGeneralPanel());

		tabbedPane.add(PostgresqlStringBank.Accounts, getAccountsPanel());

		// The security tab uses the same panel type that initComponents created under the same
		// isNewSecurityEnabled test; the other panel field is null.
		if (!OEMType.isLittleQOem())
			if (Utilities.isNewSecurityEnabled())
				tabbedPane.add(StringBank.SECURITY, securityPanelNew);
			else
				tabbedPane.add(StringBank.SECURITY, m_securityPanel);

		if (!isAwsDb) {
			tabbedPane.add(StringBank.LOG_BACKUP, getLogBackupPanel());
		}

		// dbStandByPanel stays null when this tab is skipped, which isUserInputValid and
		// isModified both test for.
		if (!isAwsDb && Utilities.isStandBySettingsApplicable(getContext(), getCvEntity(), instanceData.isStanbyInstance())) {
			dbStandByPanel = new DBStandbyOptionsPanel(instanceData.getStandByoptions(), trigger, getContext(),
					getCvEntity());
			tabbedPane.add(PostgresqlStringBank.Standby_Settings, dbStandByPanel);
		}

		// An index server tab is added only when the client and instance information support
		// indexing for this agent type.
		if (IdaUtils.isIndexTabSupported(getContext(), instanceNode.getEntity().getClientId(),
				instanceData.getInstanceInformation(), IndexingV2EnabledBit.POSTGRESS.getEnumValue()))
			indexPanel = new IndexServerPanel(instanceData.getInstanceInformation());
		else
			indexPanel = null;

		if (indexPanel != null)
			tabbedPane.add(StringBank.INDEX_SERVER_TAB.getI18n(), indexPanel);

		super.setEditable(editable);
	}

	/**
	 * Runs the checks in order and stops at the first failure; the path checks and the null-port
	 * check return false without showing a message here.
	 */
	protected boolean isUserInputValid() {

		if (m_instanceNameValue.getText().isEmpty() == true) {
			Utilities.showErrorMessage(IdasStringBank.Instance_Name_cannot_be_empty.getI18n());
			return false;
		}

		// Both name fields are required; when the administrator name is empty its message is shown
		// first, and the SA name is not checked.
		if (m_administratorName.getText() != null && m_administratorName.getText().length() != 0) {
			if (m_psUserNameValue.getText() != null && m_psUserNameValue.getText().length() != 0) {

			} else {
				Utilities.showErrorMessage(PostgresqlStringBank.You_need_to_enter_SA_username.getI18n());
				return false;
			}
		} else {
			Utilities.showErrorMessage(PostgresqlStringBank.You_need_to_enter_sysadmin_username.getI18n());
			return false;
		}

		if (!isAwsDb) {
			// For 11.0+ clients the archive log directory may be left empty, but text that is
			// entered must parse to a path; older clients always need a parseable path.
			if (is110OrMoreRecentClient()) {
				if (!archiveLogIndexTf.getText().isEmpty() && archiveLogIndexTf.getPath() == null)
					return false;
			} else {
				if (archiveLogIndexTf.getPath() == null)
					return false;
			}

			if (libDirTf.getPath() == null)
				return false;

			if (binaryDirTf.getPath() == null)
				return false;
		}

		if (portNumber.getText() == null)
			return false;
		// Rejects a port already used by a sibling instance; for example, entering 5432 while
		// another instance under the same application has 5432 fails here.
		if (!isValidPort()) {
			Utilities.showErrorMessage(this, MessageFormat
					.format(PostgresqlStringBank.PORT_IN_USE.getI18n(), portNumber.getText()));
			return false;
		}

		if (!getAccountPassword().equals(getAccountConfirmPassword())) {
			Utilities.showErrorMessage(PostgresqlStringBank.Sysadmin_password_does_not_match6.getI18n());
			return false;
		}
		if (!getSaAccountPassword().equals(getSaAccountConfirmPassword())) {
			Utilities.showErrorMessage(PostgresqlStringBank.SA_password_does_not_match6.getI18n());
			return false;
		}

		// A UNC archive log path needs an account; the check fires only when uncAccount is an
		// empty string, not when it is null.
		if (!isAwsDb && isUncPath(archiveLogIndexTf.getText()) && uncAccount != null && uncAccount.length() == 0) {
			Utilities.showErrorMessage(PostgresqlStringBank.SELECT_USER_FOR_ARCHIVE_LOG.getI18n());
			return false;
		}

		if (dbStandByPanel != null && !dbStandByPanel.isUserInputValid()) {
			return false;
		}

		return true;
	}

	/**
	 * Walks every child of the parent application node and skips this dialog's own node, so
	 * keeping the current port passes. Ports are compared as exact strings, so " 5432" does not
	 * match "5432".
	 */
	private boolean isValidPort() {
		// Assumes the instance node's parent is a PostgreSQLApplicationNode; any other parent
		// would throw a ClassCastException.
		PostgreSQLApplicationNode appNode = (PostgreSQLApplicationNode) instanceNode.getParent();
		int count = appNode.getChildCount();
		TreeNode node;
		for (int i = 0; i < count; i++) {
			node = appNode.getChildAt(i);
			if (node instanceof PostgreSQLInstanceNode && node != instanceNode
					&& ((PostgreSQLInstanceNode) node).getPostgreSQLInstanceData().getPortNumber()
							.equals(portNumber.getText()))
				return false;
		}
		return true;
	}

	private String getSaAccountPassword() {

		return String.valueOf(m_psAccountPasswordValue.getPassword());
	}

	private String getSaAccountConfirmPassword() {

		return String.valueOf(m_psConfirmPasswordValue.getPassword());
	}

	/**
	 * Returns true at the first field that differs from the loaded data. The password counts as
	 * changed whenever its text differs from the literal that initComponents put into both
	 * password fields.
	 */
	protected boolean isModified() {
		// Check if section has been modified or not

		// Check NAME
		if (!m_administratorName.getText().equals(instanceData.getpsUserId().getName()))
			return true;

		if (!m_instanceNameValue.getText().equals(oldInstanceName))
			return true;

		// Check SA user name
		if (!m_psUserNameValue.getText().equals(instanceData.getpsUserId().getName()))
			return true;

		// Check Password
		if (!getAccountPassword().equals("CVS123Sys41"))
			return true;

		// Check Storage Policy
		if (cmbArchLogSP.getModel().getSelectedItem() != null) {
			IdNameItem storagePolicy = (IdNameItem) cmbArchLogSP.getModel().getSelectedItem();
			// When a policy is selected but none was stored, the selection always counts as a
			// change.
			if (instanceData.getStoragePolicyId() == null
					|| (instanceData.getStoragePolicyId().getId() != storagePolicy.getId()))
				return true;
		}

		// Port number
		if (!portNumber.getText().equals(instanceData.getPortNumber()))
			return true;

		// Archive log directory changed
		if (!archiveLogIndexTf.getText().trim().equals(instanceData.getArchiveLogDir().getPath()))
			return true;

		// libDir changed
		if (!libDirTf.getText().trim().equals(instanceData.getLibDir()))
			return true;

		// binaryDir changed
		if (!binaryDirTf.getText().trim().equals(instanceData.getBinaryDir()))
			return true;

		// username changed
		if (!m_psUserNameValue.getText().trim().equals(instanceData.getpsUserId().getName().trim()))
			return true;

		// The description, the directories and the maintenance database are compared by string
		// equality, and the directory and maintenance database text is trimmed first.
		if (!descriptionPanel.getDescription().equals(instanceData.getDescription()))
			return true;

		// XOR is true only when the checkbox state and the stored flag differ.
		if (archiveDelete.isSelected() ^ instanceData.isArchiveDelete())
			return true;

		// maintenanceDBTf
		if (!maintenanceDBTf.getText().trim().equals(instanceData.getMaintainenceDB()))
			return true;

		// A null UNC account or password means the UNC dialog never set one, so it does not count
		// as a change.
		if (uncAccount != null && !uncAccount.equals(instanceData.getUncUserName()))
			return true;

		if (uncPassword != null && !uncPassword.equals(instanceData.getUncPassword()))
			return true;

		if (dbStandByPanel != null && (dbStandByPanel.isModified() == true))
			return true;

		if (indexPanel != null && indexPanel.isModified() == true)
			return true;

		return false;
	}

	/**
	 * Calls run() directly on the current thread, so the model is full before initComponents
	 * selects the stored policy right after this returns.
	 */
	private void setStoragePolicyModel() {
		Runnable runnable = new Runnable() {
			public void run() {
				// The busy cursor brackets the device fetch; the matching RETURN resets it when no
				// other work is pending.
				sendReturn(SEND);

				Vector listDevices = DevicesNode.instance(getContext()).getStandardDevices();
				CommNetTreeNode device;
				for (int cnt = 0; cnt < listDevices.size(); cnt++) {
					device = (CommNetTreeNode) listDevices.elementAt(cnt);
					storagePolicyModel.addElement(new IdNameItem(device.getId(), device.toString()));
				}

				sendReturn(RETURN);
			}
		};

		runnable.run();
	}

	/**
	 * Synchronized so that the counter changes stay consistent. For example, two SENDs followed by
	 * one RETURN leave outStanding at 1, so the cursor stays busy until the second RETURN.
	 */
	protected synchronized void sendReturn(int which) {
		if (which == SEND) {
			outStanding++;
			setBusyCursor();
		} else {
			outStanding--;
			if (outStanding == 0) {
				resetCursor();
			}
		}
	}

	/**
	 * Initialize components variables
	 */
	private void initComponents() {

		// Every field is filled from instanceData here; isModified later compares against the same
		// data.
		m_instanceNameValue.setText(instanceData.getInstanceId().getName());
		m_instanceNameValue.setColumns(32);
		m_psUserNameValue = createNameTextField(instanceData.getpsUserId().getName());
		m_psAccountPasswordValue = createPassWordField("CVS123Sys41");
		m_psConfirmPasswordValue = createPassWordField("CVS123Sys41");
		maintenanceDBTf = createNameTextField(instanceData.getMaintainenceDB());

		// Casts the looked-up client; a null lookup would fail at the isUnixOS call below.
		ClientNode clientNode = (ClientNode) ClientsNode.instance(getContext())
				.getChildOfId(instanceData.getAppId().getClientIdNameItem().getId());

		// Must be set before the createFSTextField calls below, because it decides whether they
		// build UNIX or WINDOWS path fields.
		m_isUnixOS = clientNode.isUnixOS();
		m_administratorName = createNameTextField(instanceData.getpsUserId().getName());

		binaryDirTf = createFSTextField(instanceData.getBinaryDir(),
				PostgresqlStringBank.You_need_to_enter_Binary_Directory.getI18n());

		libDirTf = createFSTextField(instanceData.getLibDir(),
				PostgresqlStringBank.You_need_to_enter_Library_Directory.getI18n());

		// Only Windows 11.0+ clients get a field that accepts UNC paths, plus a UNC account row;
		// the three UNC components are non-null only on this branch, which getGeneralPanel tests.
		if (clientNode.is110OrMoreRecentClient() && clientNode.isWindowsOS()) {
			uncAccount = instanceData.getUncUserName();
			archiveLogIndexTf = FSTextField.getTextField(FSTextField.WINDOWS_OR_UNC);
			archiveLogIndexTf.setErrorString(
					PostgresqlStringBank.You_need_to_enter_Archive_Log_Directory.getI18n());
			archiveLogIndexTf.setColumns(32);
			archiveLogIndexTf.setText(instanceData.getArchiveLogDir().getPath());
			UNCUserLb = new JLabel(PostgresqlStringBank.UNC_ACCOUNT.getI18n());
			UNCUserValueLb = new JSLabel(uncAccount);
			changeAccButton = new JButton(StringBank.CHANGE.getI18n());
			// The Change button is enabled only while the text starts with two backslashes, and
			// the document listener below re-checks this on every insert, remove or attribute
			// change.
			changeAccButton.setEnabled(isUncPath(archiveLogIndexTf.getText()));
			changeAccButton.addActionListener(event -> {
				uncAction(archiveLogIndexTf);
			});

			archiveLogIndexTf.getDocument().addDocumentListener(new DocumentListener() {

				@Override
				public void removeUpdate(DocumentEvent e) {
					changeAccButton.setEnabled(isUncPath(archiveLogIndexTf.getText()));

				}

				@Override
				public void insertUpdate(DocumentEvent e) {
					changeAccButton.setEnabled(isUncPath(archiveLogIndexTf.getText()));

				}

				@Override
				public void changedUpdate(DocumentEvent e) {
					changeAccButton.setEnabled(isUncPath(archiveLogIndexTf.getText()));

				}
			});
		} else {
			archiveLogIndexTf = createFSTextField(instanceData.getArchiveLogDir().getPath(),
					PostgresqlStringBank.You_need_to_enter_Archive_Log_Directory.getI18n());
		}

		portNumber = new JTextField();
		portNumber.setText(instanceData.getPortNumber());
		portNumber.setColumns(32);

		archiveDelete = new JCheckBox(PostgresqlStringBank.ArchiveDelete.getI18n(), instanceData.isArchiveDelete());
		// The model must be filled before the stored policy is selected at the setSelectedItem
		// call.
		setStoragePolicyModel();
		// The prototype string only fixes the combo box width; it is never an item.
		cmbArchLogSP.setPrototypeDisplayValue("ABC DEF GHI JKL MNO PQR");

		cmbArchLogSP.setSelectedItem(instanceData.getStoragePolicyId());

		if (Utilities.isNewSecurityEnabled()) {
			securityPanelNew = new SecurityPanelNew(getContext(), instanceNode.getEntity(), this);
		} else {
			m_securityPanel = new SecurityPanel(instanceNode);
		}

		descriptionPanel = new DescriptionPanel(instanceData.getDescription());
	}

	private JPasswordField createPassWordField(String text) {
		return new JPasswordField(text, 37);
	}

	private NameTextField createNameTextField(String text) {
		return new NameTextField(text, 32);
	}

	/**
	 * Chooses the path field type from m_isUnixOS, so it must not be called before that flag is
	 * set.
	 */
	private FSTextField createFSTextField(String text, String errorString) {
		FSTextField fsTxt = FSTextField.getTextField(m_isUnixOS ? FSTextField.UNIX : FSTextField.WINDOWS);
		fsTxt.setText(text);
		fsTxt.setErrorString(errorString);
		fsTxt.setColumns(32);
		return fsTxt;
	}

	private JButton getArchiveLogBrowseButton() {
		return getBrowseButton(
				PostgresqlStringBank.Browsing_for_Archive_Log_Index_Dir.getI18n(),
				BROWSE_ARCHIVELOG);
	}

	private JButton getBinDirBrowseButton() {
		return getBrowseButton(PostgresqlStringBank.Browse_for_Binary_Directory.getI18n(), BROWSE_BINDIR);
	}

	private JButton getDataDirBrowseButton() {
		return getBrowseButton(
				PostgresqlStringBank.Browsing_for_Library_Directory.getI18n(),
				BROWSE_DATADIR);
	}

	/**
	 * Each button gets its own BrowseAction that carries the id of the field it fills.
	 */
	private JButton getBrowseButton(String title, int browseSourceId) {
		return new JButton(new BrowseAction(title, browseSourceId));
	}

	/**
	 * Renders and gives structure to general dialog components
	 */
	protected JPanel getGeneralPanel() {
		JPanel temp = new JPanel(new GridBagLayout());
		// An empty label pair adds a spacer row at the top.
		LayoutUtils.addRow(temp, new JSLabel(), new JSLabel());
		LayoutUtils.addRow(temp, new JSLabel(StringBank.CLIENT_COMPUTER.getI18n()),
				new JSLabel(instanceData.getAppId().getClientIdNameItem().getName()));

		if (RuntimeContext.showBilling())
			LayoutUtils.addRow(temp, new JSLabel(PostgresqlStringBank.Billing_Department7.getI18n()),
					new JSLabel(instanceNode.getDepartmentString()));

		LayoutUtils.addRow(temp, new JSLabel(StringBank.IDATAAGENT2.getI18n()),
				new JSLabel(instanceData.getAppId().getAppTypeIdNameItem().getName()));

		// AWS instances show the name as a read-only label, so the name field keeps its loaded
		// value and no rename is sent.
		if (!isAwsDb) {
			LayoutUtils.addRow(temp, new JSLabel(StringBank.INSTANCE_NAME_1.getI18n()), m_instanceNameValue, true);
		} else {
			LayoutUtils.addRow(temp, new JSLabel(StringBank.INSTANCE_NAME_1.getI18n()), new JSLabel(oldInstanceName),
					true);
		}

		LayoutUtils.addRow(temp, new JSLabel(StringBank.VERSION.getI18n()), new JSLabel(instanceData.getVersion()));

		// For AWS the port field is labelled as the endpoint and placed here; otherwise it is
		// placed with the directory rows below.
		if (isAwsDb) {
			LayoutUtils.fillHorizontal(portNumber);
			LayoutUtils.addRow(temp, new JSLabel(ClientStringBank.Endpoint.getI18n()), portNumber, true);
		}

		LayoutUtils.addRow(temp, new JSLabel(PostgresqlStringBank.maintainenceDB.getI18n()), maintenanceDBTf,
				true);

		if (!isAwsDb) {
			LayoutUtils.fillHorizontal(binaryDirTf);
			LayoutUtils.addRow(temp, new JComponent[] { new JSLabel(PostgresqlStringBank.BinaryDirectory.getI18n()),
					binaryDirTf, getBinDirBrowseButton() }, false);

			LayoutUtils.fillHorizontal(libDirTf);
			LayoutUtils.addRow(temp, new JComponent[] { new JSLabel(PostgresqlStringBank.libDirectory.getI18n()),
					libDirTf, getDataDirBrowseButton() }, false);

			LayoutUtils.fillHorizontal(archiveLogIndexTf);
			LayoutUtils.fillHorizontal(portNumber);
			// With UNC support, the port row comes first and the archive log row is grouped with
			// the UNC account row inside a titled sub-panel.
			if (UNCUserValueLb != null && UNCUserLb != null && changeAccButton != null) {
				LayoutUtils.addRow(temp, new JSLabel(PostgresqlStringBank.Port.getI18n()), portNumber);
				JPanel archiveLogOptionsPanel = new JPanel(new GridBagLayout());
				archiveLogOptionsPanel
						.setBorder(BorderFactory.createTitledBorder(PostgresqlStringBank.ArchiveLogOptions.getI18n()));
				LayoutUtils.addRow(archiveLogOptionsPanel,
						new JComponent[] {
								new JSLabel(PostgresqlStringBank.ArchiveLogDirectory.getI18n()),
								archiveLogIndexTf, getArchiveLogBrowseButton() },
						false);
				LayoutUtils.addRow(archiveLogOptionsPanel, UNCUserLb, UNCUserValueLb, changeAccButton, true);
				LayoutUtils.fillRemaining(archiveLogOptionsPanel);
				LayoutUtils.addRow(temp, archiveLogOptionsPanel, true);
			} else {
				LayoutUtils.addRow(temp, new JComponent[] {
						new JSLabel(PostgresqlStringBank.ArchiveLogDirectory.getI18n()),
						archiveLogIndexTf, getArchiveLogBrowseButton() }, false);
				LayoutUtils.addRow(temp, new JSLabel(PostgresqlStringBank.Port.getI18n()), portNumber);
			}
		}

		// The last log number row is shown only when the data has a non-empty value.
		String lastLogNumber = instanceData.getLastLogNumber();
		if (lastLogNumber != null && lastLogNumber.isEmpty() == false)
			LayoutUtils.addRow(temp, new JSLabel(PostgresqlStringBank.LAST_LOG_NUMBER.getI18n()),
					new JSLabel(lastLogNumber));

		LayoutUtils.addRow(temp, descriptionPanel, true);
		// The description panel takes whatever space is left in the general tab.
		LayoutUtils.fillRemaining(temp, descriptionPanel);

		return temp;
	}

	protected JPanel getAccountsPanel() {
		JPanel temp = new JPanel(new GridBagLayout());
		LayoutUtils.addRow(temp, new JSLabel(PostgresqlStringBank.psusername.getI18n()), m_psUserNameValue, true);
		LayoutUtils.addRow(temp, new JSLabel(PostgresqlStringBank.SA_AccountPassword.getI18n()),
				m_psAccountPasswordValue, true);
		LayoutUtils.addRow(temp, new JSLabel(PostgresqlStringBank.SA_ConfirmPassword.getI18n()),
				m_psConfirmPasswordValue, true);
		LayoutUtils.fillRemaining(temp);
		return temp;
	}

	/**
	 * Stacks the policy label, the policy combo, the streams row and the delete checkbox
	 * vertically with fixed struts between them.
	 */
	protected JPanel getLogBackupPanel() {
		Box policyLabelRow = Box.createHorizontalBox();
		policyLabelRow.add(new JSLabel(PostgresqlStringBank.Storage_Policy_used_for_all_Archive_Log_backups7.getI18n()));
		policyLabelRow.setAlignmentX(Component.LEFT_ALIGNMENT);

		Box policyRow = Box.createHorizontalBox();
		cmbArchLogSP.setMaximumSize(new Dimension(250, 24));
		cmbArchLogSP.addActionListener(this);

		policyRow.add(cmbArchLogSP);
		policyRow.add(Box.createHorizontalStrut(15));
		policyRow.setAlignmentX(Component.LEFT_ALIGNMENT);

		Box streamsRow = Box.createHorizontalBox();
		streamsRow.add(new JSLabel(StringBank.NUMBER_OF_ARCHIVE_STREAMS_1.getI18n()));
		streamsRow.add(Box.createHorizontalStrut(12));
		indexStreamTf.setMaximumSize(new Dimension(35, 24));
		streamsRow.add(indexStreamTf);
		indexStreamTf.setEnabled(false);
		streamsRow.setAlignmentX(Component.LEFT_ALIGNMENT);

		Box rows = Box.createVerticalBox();
		rows.add(Box.createVerticalStrut(30));
		rows.add(policyLabelRow);
		rows.add(Box.createVerticalStrut(5));
		rows.add(policyRow);
		rows.add(Box.createVerticalStrut(25));
		rows.add(streamsRow);
		JPanel logBackupPanel = new JPanel();
		rows.add(Box.createVerticalStrut(25));
		rows.add(archiveDelete);
		logBackupPanel.add(rows);
		return logBackupPanel;
	}

	public IContext getContext() {
		return this.instanceNode.getContext();
	}

	/**
	 * Routes a browsed path to the field named by m_sourceIdForBrowse; any other id leaves every
	 * field unchanged. For example, BROWSE_DATADIR (1) fills libDirTf.
	 */
	public void setSrcPath(Object path) {
		String value = path.toString();
		if (value == null)
			return;
		switch (m_sourceIdForBrowse) {
		case BROWSE_BINDIR:
			binaryDirTf.setText(value);
			break;
		case BROWSE_DATADIR:
			libDirTf.setText(value);
			break;
		case BROWSE_ARCHIVELOG:
			archiveLogIndexTf.setText(value);
			break;
		default:
			return;
		}
	}

	/**
	 * OK button action.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void okButtonActionPerformed(ActionEvent e) {

		// Pending binding edits and the standby trigger are committed first, so validation and
		// isModified see the latest values.
		Bindings.commitImmediately();
		trigger.triggerCommit();
		if (!isUserInputValid()) {
			return;
		}

		// Security changes are saved before the property update is sent, whatever the server later
		// answers.
		if (Utilities.isNewSecurityEnabled())
			securityPanelNew.saveChanges(instanceNode.getEntity());
		else
			m_securityPanel.saveChanges();

		// When nothing changed, send stays true and the dialog closes without sending a request.
		boolean send = true;
		// Check if content is modified or not
		if (isModified())
			send = sendChange();
		if (send == true) {
			super.okButtonActionPerformed(e);
			instanceNode.gumRefresh();
		}
	}

	/**
	 * Static, so callers outside the dialog can build the message too; isLogBackupPolicy picks the
	 * log backup policy instead of the storage policy and skips the standby settings and the index
	 * server.
	 */
	public static InstanceInformation getInstanceInformationFromInstanceData(IContext context,
			PostgreSQLInstanceData instanceData, boolean isLogBackupPolicy) {

		InstanceInformation instanceInfo = new InstanceInformation();
		Utilities.copyEntityFields(instanceData.getAppId(), instanceInfo.getInstance());

		PostGreSQLInstance postgresInstance = instanceInfo.getPostGreSQLInstance();
		postgresInstance.getSAUser().setUserName(instanceData.getpsUserId().getName());
		// A null password leaves the SA password unset in the message.
		if (instanceData.getPsPassword() != null)
			postgresInstance.getSAUser().setPassword(instanceData.getPsPassword().getBytes());
		postgresInstance.setBinaryDirectory(instanceData.getBinaryDir());
		postgresInstance.setLibDirectory(instanceData.getLibDir());
		postgresInstance.setArchiveLogDirectory(instanceData.getArchiveLogDir().toString());
		postgresInstance.setMaintainenceDB(instanceData.getMaintainenceDB());
		postgresInstance.setPort(instanceData.getPortNumber());

		if (!isLogBackupPolicy) {
			if (instanceData.getStoragePolicyId() != null) {
				postgresInstance.getLogStoragePolicy().setStoragePolicyId(instanceData.getStoragePolicyId().getId());
				postgresInstance.getLogStoragePolicy().setStoragePolicyName(instanceData.getStoragePolicyId().getName());
			}
		} else {
			if (instanceData.getLogBackupStoragePolicy() != null) {
				postgresInstance.getLogStoragePolicy().setStoragePolicyId(instanceData.getLogBackupStoragePolicy().getId());
				postgresInstance.getLogStoragePolicy()
						.setStoragePolicyName(instanceData.getLogBackupStoragePolicy().getName());
			}
		}

		// The version is copied only for AWS clients.
		if (RDSUtils.isPseudoAmazonClient(context, instanceData.getAppId().getClientId())) {
			instanceInfo.setVersion(instanceData.getVersion());
		}

		instanceInfo.setDescription(instanceData.getDescription());
		postgresInstance.setArchiveDelete(instanceData.isArchiveDelete());

		// The UNC password is sent only when a UNC user name is present.
		if (instanceData.getUncUserName() != null) {
			postgresInstance.getUNCUser().setUserName(instanceData.getUncUserName());
			if (instanceData.getUncPassword() != null)
				postgresInstance.getUNCUser().setPassword(instanceData.getUncPassword().getBytes());
		}

		if (!isLogBackupPolicy) {
			postgresInstance.setIsStandBy(instanceData.isStanbyInstance());
			if (instanceData.getStandByoptions() != null)
				postgresInstance.setStandbyOptions(instanceData.getStandByoptions());
		}

		// The static indexPanel is that of the most recently laid-out property dialog, so only an
		// update (of that dialog's instance) takes its index server.
		if (indexPanel != null && !isLogBackupPolicy)
			indexPanel.setIndexServer(instanceInfo);
		return instanceInfo;
	}

	/**
	 * Send changes in existing GUI to server
	 */
	private boolean sendChange() {
		// Built from the edited copy, so instanceData itself is never changed by this request.
		InstanceInformation instanceInfo = getInstanceInformationFromInstanceData(getContext(), getInstanceDataObject(), false);

		UpdateInstancePropertiesRequest updateRequest = new UpdateInstancePropertiesRequest();
		updateRequest.setInstanceProperties(instanceInfo);
		// A new name is set only when the name field differs from the name captured at
		// construction.
		if (!m_instanceNameValue.getText().equals(oldInstanceName)) {
			updateRequest.setNewName(m_instanceNameValue.getText());
		}

		UpdateInstancePropertiesResponse updateResponse = new UpdateInstancePropertiesResponse();

		try {

			// On a RemoteException the error is shown and false is returned, so the dialog stays
			// open.
			updateResponse = (UpdateInstancePropertiesResponse) XMLServerObject.getInstance(getContext())
					.requestServer(updateRequest);
		} catch (RemoteException ex) {
			Utilities.showErrorMessage(ex.getMessage());
			ex.printStackTrace();
			return false;
		}

		// Only the first response entry is examined; an empty list or a zero code counts as
		// success. Answering No returns true, so the dialog closes after a server error.
		if (!updateResponse.getResponse().isEmpty()
				&& updateResponse.getResponse().get(0).getErrorCode() != 0) {
			int ret = Utilities
					.showYesNoMessage(
							updateResponse.getResponse().get(0).getErrorString() + "\n"
									+ SybaseStringBank.Do_u_want_to_modify_properties_again.getI18n(),
							StringBank.WARNING.getI18n(), JOptionPane.WARNING_MESSAGE);

			// Answering yes keeps the dialog open for further changes
			if (ret == JOptionPane.YES_OPTION)
				return false;
			else
				return true;
		}
		return true;
	}

	private String getAccountPassword() {

		return String.valueOf(m_psAccountPasswordValue.getPassword());
	}

	private String getAccountConfirmPassword() {

		return String.valueOf(m_psConfirmPasswordValue.getPassword());
	}

	/**
	 * Builds a copy of instanceData carrying the user's recent changes
	 */
	private PostgreSQLInstanceData getInstanceDataObject() {
		// Work on a copy of instanceData
		PostgreSQLInstanceData tempObject = instanceData.getCopy();

		// The SA user is sent with id 0 and the typed name.
		tempObject.setpsUserId(new IdNameItem(0, m_psUserNameValue.getText()));

		// When the password text still equals the literal set in initComponents, the copy carries
		// a null password, so no password is sent.
		if (getAccountPassword().equals("CVS123Sys41"))
			tempObject.setPsPassword(null);
		else
			tempObject.setPsPassword(getAccountPassword());

		tempObject.setBinaryDir(binaryDirTf.getText());

		// An empty archive log field becomes an empty StringPath; otherwise the parsed path from
		// the field is used.
		if (!archiveLogIndexTf.getText().isEmpty())
			tempObject.setArchiveLogDir(archiveLogIndexTf.getPath());
		else
			tempObject.setArchiveLogDir(new StringPath(UTF8String.emptyString, UTF8String.emptyString));
		tempObject.setPortNumber(portNumber.getText());

		tempObject.setLibDir(libDirTf.getText());

		tempObject.setDescription(descriptionPanel.getDescription());

		// A null selection clears the storage policy in the copy.
		tempObject.setStoragePolicyId((IdNameItem) cmbArchLogSP.getSelectedItem());

		if (isAwsDb)
			tempObject.setVersion(instanceData.getVersion());

		tempObject.setArchiveDelete(archiveDelete.isSelected());
		tempObject.setMaintainenceDB(maintenanceDBTf.getText());

		// UNC credentials are copied only when both are set and the path is UNC; otherwise the
		// copy keeps the values from getCopy.
		if (uncAccount != null && uncPassword != null && isUncPath(archiveLogIndexTf.getText())) {
			tempObject.setUncUserName(uncAccount);
			tempObject.setUncPassword(uncPassword);
		}
		return tempObject;
	}

	public CvEntity getCvEntity() {
		return instanceNode.getEntity();
	}

	/**
	 * "\\\\server\\logs" returns true, while "C:\\logs" and null return false.
	 */
	private boolean isUncPath(String path) {
		if (path != null) {
			return path.startsWith("\\\\");
		}
		return false;
	}

	private class BrowseAction extends AbstractAction {
		private String title;
		private int browseSourceId;
		boolean folderOnly = false;

		public BrowseAction(String name, int srcId) {
			super(StringBank.BROWSE.getI18n());
			title = name;
			this.browseSourceId = srcId;
		}

		public void actionPerformed(ActionEvent e) {

			// Storing the id in the outer field is how setSrcPath later knows which field to fill.
			m_sourceIdForBrowse = browseSourceId;
			ClientNode clientNode = (ClientNode) ClientsNode.instance(getContext())
					.getChildOfId(instanceNode.getPostgreSQLInstanceData().getAppId().getClientId());
			// The last argument depends on m_isUnixOS; the browse dialog receives this dialog and
			// reports the chosen path back to it.
			new ClientBrowseDialog(false, PostgreSQLInstancePropertyDialog.this, clientNode, 0, 1025, 0,
					title, folderOnly, m_isUnixOS ? 19 : 1).setVisible(true);
		}
	}

	/**
	 * Does nothing unless the field holds a UNC path, which matches the Change button's enabled
	 * state.
	 */
	private void uncAction(JTextField archiveLogTF) {

		if (isUncPath(archiveLogTF.getText())) {
			UncChangeSiteAccountDialog uncUserDialog = new UncChangeSiteAccountDialog(getContext(), this) {
				public String getDialogClassName() {
					return "ArchieveLogUNCUserDialog";
				}
			};
			uncUserDialog.setTitle(MessageFormat.format(
					PostgresqlStringBank.UNC_ACCOUNT_FOR_ARCHIVE_LOG2.getI18n(),
					archiveLogTF.getText()));
			// setDummyPassword is called only when an account is already set.
			if (uncAccount != null && !uncAccount.isEmpty())
				uncUserDialog.setDummyPassword();
			uncUserDialog.setVisible(true);
		}
	}

	/**
	 * UNCUserValueLb exists only on the Windows 11.0+ branch of initComponents, which is also the
	 * only branch that creates the Change button that opens the account dialog.
	 */
	public void setAccount(String account) {
		uncAccount = account;
		UNCUserValueLb.setText(uncAccount);
	}

	public void setPassword(String password) {
		uncPassword = password;
	}

	public String getSiteAccount() {
		return uncAccount;
	}

	/**
	 * Looks the client node up again and returns false when it is not found.
	 */
	private boolean is110OrMoreRecentClient() {
		ClientNode clientNode = (ClientNode) ClientsNode.instance(getContext())
				.getChildOfId(instanceData.getAppId().getClientIdNameItem().getId());
		return clientNode != null && clientNode.is110OrMoreRecentClient();
	}

	@Override
	public void cancelButtonActionPerformed(ActionEvent e) {
		// Buffered standby edits are discarded before the dialog closes.
		if (trigger != null) {
			trigger.triggerFlush();
		}
		super.cancelButtonActionPerformed(e);
	}

	@Override
	public String getDialogClassName() {
		// For example, AWS instances use "RDS" followed by the base dialog class name.
		if (isAwsDb)
			return "RDS" + super.getDialogClassName();
		else
			return super.getDialogClassName();
	}
}
