/*
 * Builds a tabbed dialog for viewing an Informix instance or creating one. It has a General tab
 * with the server name, user, directory, ONCONFIG and sqlhosts files, status and description. It
 * also has a storage-device tab with the command-line and log-backup storage policies, plus
 * optional Encryption and Security tabs. The constructor lays out the panels, then fills the
 * policy combo boxes, the security panel and the status on shared-pool jobs that use sendReturn to
 * count outstanding work for the busy cursor. OK runs makeMin, saves security changes, copies
 * every field into the shared InfInstanceData in sendChange and sends it on a background job,
 * whose result code decides whether the dialog closes. The three browse buttons share one client
 * browse dialog, and the browseReturn field tells setSrcPath which text field receives the chosen
 * path.
 */
package telnerex.ida.informix;

import telnerex.bizdata.ClientsUtil;
import telnerex.client.ClientNode;
import telnerex.client.clientbrowse.BrowseString;
import telnerex.client.clientbrowse.ClientBrowseDialog;
import telnerex.commcell.EncryptionPanel;
import telnerex.commcell.SecurityPanel;
import telnerex.commcell.security.SecurityPanelNew;
import telnerex.components.StringBank;
import telnerex.components.StringPath;
import telnerex.components.Utilities;
import telnerex.cte.component.DescriptionPanel;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NameTextField;
import telnerex.cte.component.SComboBox;
import telnerex.cte.component.SortedComboBoxModel;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.UTF8String;
import telnerex.dialog.PDialog;
import telnerex.dialog.PipelineObserver;
import telnerex.dialog.SelectCompressionTypeDialog;
import telnerex.dialog.UserNamePasswordDialog;
import telnerex.ida.common.CommonStringBank;
import telnerex.ida.common.subclient.DataPathsDialog;
import telnerex.ida.common.subclient.NewStorageDevicePanel;
import telnerex.mediamanagement.treenode.DeviceNode;
import telnerex.mediamanagement.treenode.DevicesNode;
import telnerex.net.AppToDataPathItems;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessageIterator;
import telnerex.net.IdNameItem;
import telnerex.net.ObserverEx;
import telnerex.oem.OEMType;
import telnerex.sys.LicenseType;
import telnerex.sys.RuntimeContext;
import telnerex.sys.ThreadPoolManager;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Observable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *	Instance Property Dialog Class
 **/
public class InformixInstancePropertyDialog extends PDialog
	implements BrowseString, InformixInstanceInfo, PipelineObserver, ObserverEx
{

	SecurityPanel securityPanel = null;
	SecurityPanelNew securityPanelNew = null;
	/**
	 * Instance being shown or created; it supplies the context, ids and initial values to every
	 * tab, and sendChange writes the edited values back into it before sending.
	 */
	InfInstanceData m_instanceData = null;
	/**
	 * Passed to setEditable and to the security panels, and reused by
	 * initDatapathFieldsFromInstance as its loadFromServer flag.
	 */
	boolean editable = true;
	SimpleOracleInstanceInfo info = null;
	/**
	 * Created lazily by advAction and kept hidden rather than disposed on close, so it can be
	 * reopened with its state; cancel and dispose release it.
	 */
	SelectCompressionTypeDialog compressionDialog = null;
	Vector pipelineVector = null;
	/**
	 * Policy that compressionDialog was built for; when advAction sees a different policy id, the
	 * old dialog is discarded and a new one is built.
	 */
	DeviceNode compressionDialogPolicy = null;

	/**
	 * Result of the last sendInstanceData call; its id is read as a status code in sendChange.
	 */
	IdNameItem ret = null;
	/**
	 * Built by getStorageDevicePanel; holds the command-line, log-backup and compression pages in
	 * its own inner tabbed pane.
	 */
	NewStorageDevicePanel storageDevicePanel = null;
	JButton cmdDataPathBtn = new JButton(StringBank.SHOWDATAPATH.getI18n());
	JButton logDataPathBtn = new JButton(StringBank.SHOWDATAPATH.getI18n());
	JButton IncrDataPathBtn = new JButton(StringBank.SHOWDATAPATH.getI18n());
	/**
	 * Label, value and data-path button for the incremental policy;
	 * SetInvisibleComponentsInSPPanel shows them only when the chosen command-line policy has one.
	 */
	JSLabel IncrSPLabel = new JSLabel(StringBank.INCREMENTAL_STORAGE_POLICY_1.getI18n());
	JSLabel IncrSPVal = new JSLabel();

	EncryptionPanel m_encryptionPanel;
	/**
	 * Set when the Encryption tab is actually added, so help ids are assigned to the right tab
	 * indexes.
	 */
	private boolean m_isEncryptionPanelAdded = false;
	DescriptionPanel descriptionPanel = new DescriptionPanel();
	/**
	 * Data-path items as loaded, paired with a local clone that DataPathsDialog edits; on save
	 * only the difference between the two is sent.
	 */
	private AppToDataPathItems appToDataPathItemsFromServerForCmdLineSP;
	private AppToDataPathItems appToDataPathItemsLocalForCmdLineSP;

	/**
	 * Hides and clears the incremental-policy row first, so a null policy, or one whose
	 * incremental policy has id 0, leaves the row hidden and empty. Called after the combo boxes
	 * are filled and on every SComboBox1 action.
	 */
	protected void SetInvisibleComponentsInSPPanel(DeviceNode dnSP)
	{
		//now hide buttons
		IncrSPVal.setVisible(false);
		IncrSPLabel.setVisible(false);
		IncrDataPathBtn.setVisible(false);
		IncrSPVal.setText(UTF8String.emptyString);

		if (dnSP != null) // SELECTED CMD LINE SP
		{
			IdNameItem incrementalSP = dnSP.getIncrementalSP();
			// An incremental id of 0 means the policy has none; any other id shows the row with
			// that policy's name.
			if(incrementalSP.getId() != 0)
			{
				IncrSPVal.setVisible(true);
				IncrSPLabel.setVisible(true);
				IncrDataPathBtn.setVisible(true);
				IncrSPVal.setText(incrementalSP.getName());
			}

		}
	}

	/**
	 * Order matters: components are sized before the panels are built from them, the tabs are
	 * added before init fills the fields, and help ids are assigned after the tab set is known.
	 */
	public InformixInstancePropertyDialog(InfInstanceData instData, boolean editable) {
		super(instData.getContext());

		m_instanceData = instData;
		this.editable = editable;
		// Sets the shared static label used by makeMin when it lists a missing user field.
		InformixStaticData.ORACLEUSER = InformixStringBank.INFORMIX_USER.getI18n();

		// A positive instance id marks an existing instance, whose title is its name plus the
		// properties suffix; a zero or negative id gets the creation title.
		if (m_instanceData != null) {
			if (m_instanceData.getInstanceId().getId() > 0)
				setTitle(m_instanceData.getInstanceName() + " " + StringBank.PROPERTIES.getI18n());
			else
				setTitle(InformixStringBank.Creating_New_Instance_3INFORMIX_SID4.getI18n());
		}

		initComponents();

		if(m_instanceData != null)
		{
			instancePanel = getInstancePropertyPanel();
			cBackupPanel = getStorageDevicePanel();
			// The encryption panel is bound to a CvEntity made from the client, app-type and
			// instance ids, with the last two ids zero, and starts at the instance's current
			// encryption type.
			m_encryptionPanel = new EncryptionPanel(new CvEntity(getContext(),m_instanceData.getClientId().getId(),m_instanceData.getAppTypeId().getId(),m_instanceData.getInstanceId().getId(),0,0),m_instanceData.getEncryptionType());
			m_encryptionPanel.addDisplayInfo(InformixStringBank.dialog_DB2InstancePropertyDialog_key137.getI18n());
		}

		// General is always tab 0 and the storage device panel is tab 1; hasNoStoragePolicy and
		// the help-id code rely on these indexes.
		super.addPanel(StringBank.GENERAL.getI18n(), instancePanel);
		super.addPanel(StringBank.STORAGE_DEVICE.getI18n(), cBackupPanel);

		// The Encryption tab is added only when licensed. If the client does not have encryption
		// enabled, the tab stays in place but is disabled, so it still takes tab index 2 for help
		// ids.
		if (LicenseType.instance(getContext()).isEncryptionLicensed())
		{
			super.addPanel(StringBank.ENCRYPTION_1.getI18n(), m_encryptionPanel);
			setEncryptionPanelAdded(true);
			if(!ClientsNode.instance(getContext()).isEncryptionEnabledForClientWithID(m_instanceData.getClientId().getId()))
			{
				int indexOfTab = tabbedPane.indexOfTab(StringBank.ENCRYPTION_1.getI18n());
				tabbedPane.setEnabledAt(indexOfTab,false);
			}
		}

		init(this.editable);

		// Background job that fills comboModel (SComboBox1, command line) and comboModel3
		// (SComboBox3, log backups) from the standard devices and selects the instance's current
		// policies. sendReturn(1) and sendReturn(2) keep the busy cursor up while it runs.
		ThreadPoolManager.runJobInSharedInstance(new Runnable()
		{

			public void run() {

				sendReturn(1);
				Vector vec = DevicesNode.instance(getContext()).getStandardDevices();
				Object cmdLineSP = null, defaultISP = null;
				if (m_instanceData != null) {
					cmdLineSP = m_instanceData.getCmdLineStoragePolicy();
					defaultISP = m_instanceData.getDefaultIStoragePolicy();
				}

				boolean isCmdLineFound = false, isDefaultIFound = false;

				for (int i = 0; i < vec.size(); ++i) {
					CommNetTreeNode item = (CommNetTreeNode) vec.elementAt(i);
					DeviceNode dn = (DeviceNode) vec.elementAt(i);

					// A device is listed only when bit 0x10000 of its archive group flags is
					// clear, unless it is the current policy by name or there is no current
					// policy. For example, flags 0x10000 give (0x10000 & 0x10000) > 0, so with a
					// different current policy the device is left out.
					if (cmdLineSP == null || item.toString().equals(cmdLineSP.toString()) ||
						((dn.getArchiveGroupFlags() & 0x10000) <= 0))
						comboModel.addElement(item);

					if (defaultISP == null || item.toString().equals(defaultISP.toString()) ||
						(dn.getArchiveGroupFlags() & 0x10000) <= 0)
						comboModel3.addElement(item);

					// Matching is by toString name; the stored value is replaced by the device
					// node so that setSelectedItem picks an element that is really in the model.
					if (cmdLineSP != null && item.toString().equals(cmdLineSP.toString())) {
						isCmdLineFound = true;
						cmdLineSP = item;
					}
					if (defaultISP != null && item.toString().equals(defaultISP.toString())) {
						isDefaultIFound = true;
						defaultISP = item;
					}

				}

				// A current policy with no matching device becomes null, so the combo starts with
				// nothing selected instead of an object missing from the model.
				if (isCmdLineFound == false)
					cmdLineSP = null;
				
				if (isDefaultIFound == false)
					defaultISP = null;

				// The same command-line node selected here is then passed to
				// SetInvisibleComponentsInSPPanel to show its incremental policy.
				comboModel.setSelectedItem(cmdLineSP);
				comboModel3.setSelectedItem(defaultISP);

				// show the incremental storage policy of the selected SP
				SetInvisibleComponentsInSPPanel((DeviceNode)cmdLineSP); 

				// add default for new instance
				if (m_instanceData != null && m_instanceData.getInstanceId().getId() < 0) 
				{
					// Only for a negative id, comboModel2 (SComboBox2 on the General tab) gets
					// every device with no flag filter and no preselection, so the user must pick
					// one; hasNoStoragePolicy enforces this.
					for (int i = 0; i < vec.size(); ++i) 
					{
						CommNetTreeNode item = (CommNetTreeNode) vec.elementAt(i);
						comboModel2.addElement(item);
					}
					comboModel2.setSelectedItem(null);
				}

				// updateStream has an empty body in this class, so this call does nothing unless a
				// subclass overrides it.
				updateStream(true);
				sendReturn(2);

			}
		});
		
		// With editable false, nothing is loaded from the instance and both data-path copies start
		// empty.
		initDatapathFieldsFromInstance(editable);

		getSecurityAlert();

		// The placeholder text stays until getStatus's job replaces it; only instances with a
		// positive id are queried.
		statusTf.setText(InformixStringBank.getting_SID_status666.getI18n());
		if (m_instanceData != null)
			if (m_instanceData.getInstanceId().getId() > 0)
				getStatus();

		// newInst is declared after the constructor, but field initializers run before the
		// constructor body, so it is false here until this line sets it for ids of zero or below.
		if (m_instanceData != null && m_instanceData.getInstanceId().getId() <= 0)
				newInst = true;

		// Help ids follow tab insertion order. For an existing instance with encryption licensed:
		// General 0, Storage Device 1, Encryption 2, Security 3, Alert 4. Without encryption,
		// Security and Alert move to 2 and 3.
		int idx = 0;

		if (newInst == false)
		{
			addIDForTab(idx++, "english-en-us-informix-NO_TOCHEADINGS.txt-InstanceProperty(General)");
			addIDForTab(idx++, "english-en-us-informix-NO_TOCHEADINGS.txt-InstanceProperty(CommandLineBackup)");
			if(isEncryptionPanelAdded())
				addIDForTab(idx++, "english-en-us-informix-NO_TOCHEADINGS.txt-InstanceProperty(Encryption)");

			addIDForTab(idx++, "english-en-us-informix-NO_TOCHEADINGS.txt-InstanceProperty(Security)");
			addIDForTab(idx++, "english-en-us-informix-NO_TOCHEADINGS.txt-InstanceProperty(Alert)");
		}
		else
		{
			addIDForTab(idx++, "english-en-us-informix-NO_TOCHEADINGS.txt-CreatingNewInstance(General)");
			addIDForTab(idx++, "english-en-us-informix-NO_TOCHEADINGS.txt-InstanceProperty(CommandLineBackup)");
			if(isEncryptionPanelAdded())
				addIDForTab(idx++, "english-en-us-informix-NO_TOCHEADINGS.txt-CreatingNewInstance(Encryption)");
		}

		createHelpBroker(Utilities.INFORMIXHELPMODULE);
		enableHelpKey(0);

		// Help ids for outer tab 1 follow the inner storage tab: inner index 0 uses the
		// command-line id, 1 the log-backup id, 2 the pipeline id, and any other index falls back
		// to command line.
		final String extension = Utilities.getHelpModuleExtension(3);
		JTabbedPane tp = storageDevicePanel.getTabbedPanel();
		tp.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e) {
				int idx = 1;
				switch(tp.getSelectedIndex())
				{
					case 0:
						addIDForTab(idx, "english-en-us-" + extension + "-NO_TOCHEADINGS.txt-InstanceProperty(CommandLineBackup)");
					break;
					case 1:
						addIDForTab(idx, "english-en-us-" + extension + "-NO_TOCHEADINGS.txt-InstanceProperty(LogBackup)");
					break;
					case 2:
						addIDForTab(idx, "english-en-us-" + extension + "-NO_TOCHEADINGS.txt-PipelineConfigurationDialog");
					break;
					default:
						addIDForTab(idx, "english-en-us-" + extension + "-NO_TOCHEADINGS.txt-InstanceProperty(CommandLineBackup)");

				}
			}

		});
		pack();
	}

	boolean newInst = false;
	public boolean isEncryptionPanelAdded() {
		return m_isEncryptionPanelAdded;
	}

	public void setEncryptionPanelAdded(boolean isEncryptionPanelAdded) {
		m_isEncryptionPanelAdded = isEncryptionPanelAdded;
	}

	/**
	 * Runs only for positive instance ids, on a background job. It builds SecurityPanelNew or
	 * SecurityPanel depending on Utilities.isNewSecurityEnabled, and appends it as a tab unless
	 * OEMType.isLittleQOem. okButtonActionPerformed later saves through whichever panel was built,
	 * chosen by the same switch.
	 */
	protected void getSecurityAlert() {
		ThreadPoolManager.runJobInSharedInstance(new Runnable() {
			public void run() {
				if (m_instanceData != null) {
					if (m_instanceData.getInstanceId().getId() > 0) {
						sendReturn(1);
						if(Utilities.isNewSecurityEnabled())
						{
							CvEntity cvEntity= new CvEntity(getContext(),m_instanceData.getClientId().getId(),m_instanceData.getAppTypeId().getId(),m_instanceData.getInstanceId().getId(),0,0);

							// The dialog itself is handed to SecurityPanelNew as its third
							// argument; update() below parses the security replies.
							securityPanelNew = new SecurityPanelNew(getContext(),cvEntity, InformixInstancePropertyDialog.this);
							securityPanelNew.setEditable(editable);
						}
						else
						{
							securityPanel = new SecurityPanel(getContext(), m_instanceData.getClientId().getId(), 
								m_instanceData.getAppTypeId().getId(), m_instanceData.getInstanceId().getId());
							securityPanel.setEditable(editable);
						}
						if(!OEMType.isLittleQOem())
						{
							if (Utilities.isNewSecurityEnabled()) {
								tabbedPane.add(StringBank.SECURITY.getI18n(), securityPanelNew);
							} else {
								tabbedPane.add(StringBank.SECURITY.getI18n(), securityPanel);
							}
						}
						sendReturn(2);

					}
				}
			}
		});
	}

	/**
	 * Reads the instance's stored status on a background job, keeping the Refresh button disabled
	 * while reading.
	 */
	protected void getStatus() {
		ThreadPoolManager.runJobInSharedInstance(new Runnable() {
			public void run() {
				statusBt.setEnabled(false);
				statusTf.setText(m_instanceData.getOStatus().toString());
				statusBt.setEnabled(true);
			}
		});

	}

	/**
	 * Number of background jobs that have called sendReturn(1) but not yet sendReturn(2).
	 */
	int outStanding = 0;

	/**
	 * Synchronized so jobs on different pool threads update the count one at a time. Code 1
	 * increments and sets the busy cursor; any other code decrements and resets the cursor only at
	 * zero. For example, the combo job and the security job raise the count to 2, and the cursor
	 * is reset only after both finish. Cursor calls are posted to the event thread with
	 * invokeLater.
	 */
	protected synchronized void sendReturn(int returnCode) {
		if (returnCode == 1) {
			outStanding += 1;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setBusyCursor();
				}
			});
		} else {
			outStanding -= 1;
			if (outStanding == 0) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						resetCursor();
					}
				});
			}
		}
	}

	protected void updateStream(boolean onInit) {
	}

	/**
	 * Sets fixed preferred and minimum sizes, mnemonics and label targets, and registers this
	 * dialog as the action listener for the advanced, browse and refresh buttons and SComboBox3.
	 * SComboBox1 and the data-path buttons are registered in getStorageDevicePanel.
	 */
	private void initComponents() {

		jspr.setPreferredSize(new Dimension(465, 2));
		jspr.setMinimumSize(new Dimension(465, 2));
		jjl.setPreferredSize(new Dimension(310, 24));
		jjl.setMinimumSize(new Dimension(310, 24));
		jjl1.setPreferredSize(new Dimension(310, 24));
		jjl1.setMinimumSize(new Dimension(310, 24));

		advButton.setPreferredSize(new Dimension(120, 24));
		advButton.setMinimumSize(new Dimension(120, 24));
		advButton.addActionListener(this);

		clientNameLb.setText(StringBank.CLIENT_COMPUTER.getI18n());
		clientNameLb.setPreferredSize(new Dimension(150, 20));
		clientNameLb.setMinimumSize(new Dimension(150, 20));
		clientNameValueLb.setPreferredSize(new Dimension(180, 20));
		clientNameValueLb.setMinimumSize(new Dimension(180, 20));

		iDataAgentLb.setText(StringBank.IDATAAGENT2.getI18n());
		iDataAgentLb.setPreferredSize(new Dimension(150, 24));
		iDataAgentLb.setMinimumSize(new Dimension(150, 24));
		iDataAgentValueLb.setPreferredSize(new Dimension(180, 24));
		iDataAgentValueLb.setMinimumSize(new Dimension(180, 24));

		informixServerLb.setText(InformixStringBank.INFORMIX_SERVER7.getI18n());
		informixServerLb.setPreferredSize(new Dimension(153, 24));
		informixServerLb.setMinimumSize(new Dimension(153, 24));
		informixServerTf.setPreferredSize(new Dimension(200, 24));
		informixServerTf.setMinimumSize(new Dimension(200, 24));
		sidTf.setPreferredSize(new Dimension(200, 24));
		sidTf.setMinimumSize(new Dimension(200, 24));

		informixVersionLb.setText(InformixStringBank.INFORMIX_Version7.getI18n());
		informixVersionLb.setPreferredSize(new Dimension(150, 24));
		informixVersionLb.setMinimumSize(new Dimension(150, 24));
		informixVersionValueLb.setPreferredSize(new Dimension(180, 24));
		informixVersionValueLb.setMinimumSize(new Dimension(180, 24));

		userLb.setPreferredSize(new Dimension(150, 24));
		userLb.setMinimumSize(new Dimension(150, 24));
		userTf.setPreferredSize(new Dimension(200, 24));
		userTf.setMinimumSize(new Dimension(200, 24));
		userLb.setDisplayedMnemonic('U');
		userLb.setLabelFor(userTf);
		
		informixPassLb.setText(InformixStringBank.Informix_Password.getI18n());
		informixPassLb.setPreferredSize(new Dimension(150, 24));
		informixPassLb.setMinimumSize(new Dimension(150, 24));
		informixPassTf.setPreferredSize(new Dimension(200, 24));
		informixPassTf.setMinimumSize(new Dimension(200, 24));
		informixPassLb.setLabelFor(informixPassTf);
		
		homeLb.setPreferredSize(new Dimension(150, 24));
		homeLb.setMinimumSize(new Dimension(150, 24));
		homeTf.setPreferredSize(new Dimension(200, 24));
		homeTf.setMinimumSize(new Dimension(200, 24));
		homeLb.setDisplayedMnemonic('H');
		homeLb.setLabelFor(homeTf);		
		homeBrowseBt.setPreferredSize(new Dimension(84, 24));
		homeBrowseBt.setMinimumSize(new Dimension(84, 24));
		homeBrowseBt.setMnemonic('B');
		homeBrowseBt.addActionListener(this);
		
		onConfigLb.setPreferredSize(new Dimension(150, 24));
		onConfigLb.setMinimumSize(new Dimension(150, 24));
		onConfigTf.setPreferredSize(new Dimension(200, 24));
		onConfigTf.setMinimumSize(new Dimension(200, 24));
		onConfigLb.setDisplayedMnemonic('O');
		onConfigLb.setLabelFor(onConfigTf);
		
		configFileBrowseBt.setPreferredSize(new Dimension(84, 24));
		configFileBrowseBt.setMinimumSize(new Dimension(84, 24));
		configFileBrowseBt.setMnemonic('B');
		configFileBrowseBt.addActionListener(this);

		sqlHostFileLb.setPreferredSize(new Dimension(150, 24));
		sqlHostFileLb.setMinimumSize(new Dimension(150, 24));
		sqlHostFileTf.setPreferredSize(new Dimension(200, 24));
		sqlHostFileTf.setMinimumSize(new Dimension(200, 24));
		sqlHostFileLb.setLabelFor(sqlHostFileTf);
		
		sqlHostFileBrowseBt.setPreferredSize(new Dimension(84, 24));
		sqlHostFileBrowseBt.setMinimumSize(new Dimension(84, 24));
		sqlHostFileBrowseBt.addActionListener(this);
		
		statusLb.setPreferredSize(new Dimension(150, 24));
		statusLb.setMinimumSize(new Dimension(150, 24));
		statusTf.setPreferredSize(new Dimension(200, 24));
		statusTf.setMinimumSize(new Dimension(200, 24));
		statusLb.setDisplayedMnemonic('S');
		statusLb.setLabelFor(statusTf);
		statusBt.setPreferredSize(new Dimension(84, 24));
		statusBt.setMinimumSize(new Dimension(84, 24));
		statusBt.setMnemonic('R');
		statusBt.addActionListener(this);

		SComboBox1.setPreferredSize(new Dimension(200, 24));
		SComboBox1.setMinimumSize(new Dimension(200, 24));
		SComboBox2.setPreferredSize(new Dimension(200, 24));
		SComboBox2.setMinimumSize(new Dimension(200, 24));
		SComboBox3.setPreferredSize(new Dimension(200, 24));
		SComboBox3.setMinimumSize(new Dimension(200, 24));
		SComboBox3.addActionListener(this);

		jlb.setDisplayedMnemonic('S');
		jlb.setLabelFor(SComboBox2);
		jjl.setDisplayedMnemonic('A');
		jjl.setLabelFor(SComboBox3);
		jjl1.setDisplayedMnemonic('S');
		jjl1.setLabelFor(SComboBox1);

	}

	/**
	 * Builds the General tab. A new instance (id of zero or below) gets the editable sidTf name
	 * field, an optional billing department row and the default storage policy combo. An existing
	 * instance gets informixServerTf, a version row and a status row with Refresh.
	 */
	private JPanel getInstancePropertyPanel() {
		boolean isNewInstance = (m_instanceData.getInstanceId().getId() <= 0);
		ClientNode cliNode = (ClientNode) ClientsNode.instance(getContext()).getChildOfId(m_instanceData.getClientId().getId());
		// A client node that is not found is treated as non-Windows, giving a plain editable user
		// field.
		boolean clientIsWindows = (cliNode != null && cliNode.isWindowsOS());
		boolean bShowBilling = (isNewInstance && RuntimeContext.showBilling());

		JPanel p = new JPanel(new GridBagLayout());
		LayoutUtils.addRow(p, clientNameLb, clientNameValueLb);
		if( bShowBilling)
			LayoutUtils.addRow(p, new JSLabel(InformixStringBank.Billing_Department.getI18n()), new JSLabel(((CommNetTreeNode)m_instanceData.getInstanceNode()).getDepartmentString()));

		LayoutUtils.addRow(p, iDataAgentLb, iDataAgentValueLb);
		if (isNewInstance) {
			LayoutUtils.addRow(p, informixServerLb, sidTf);
		} else {
			LayoutUtils.addRow(p, informixServerLb, informixServerTf);
		}
		if (!isNewInstance)
			LayoutUtils.addRow(p, informixVersionLb, informixVersionValueLb);

		if (clientIsWindows) 
		{
			// On Windows the user field is made flat and unfocusable, with a Change button;
			// actionPerformed matches that button by its action command text because it is not
			// kept in a field.
			userTf.setBorder(BorderFactory.createEmptyBorder());
			userTf.setBackground(getBackground());
			userTf.setFocusable(false);
			JButton changeBtn = new JButton(StringBank.CHANGE.getI18n());
			changeBtn.setPreferredSize(new Dimension(84, 24));
			changeBtn.addActionListener(this);
			LayoutUtils.addRow(p, new JComponent[] { userLb, userTf, changeBtn }, false);
		} 
		else 
		{
			LayoutUtils.addRow(p, userLb, userTf);
		}

		LayoutUtils.addRow(p, new JComponent[] { homeLb, homeTf, homeBrowseBt }, false);
		
		LayoutUtils.addRow(p, new JComponent[] { onConfigLb, onConfigTf, configFileBrowseBt }, false);
		
		// The sqlhosts text is set even when its row is left out for older clients, so sendChange
		// still sends the existing value back.
		sqlHostFileTf.setText(m_instanceData.getSqlHostFile());
		
		if (ClientsUtil.getInstance(getContext()).is11OrMoreRecentClient(m_instanceData.getClientId().getId()))
		{
			LayoutUtils.addRow(p, new JComponent[] { sqlHostFileLb, sqlHostFileTf, sqlHostFileBrowseBt }, false);
			if (clientIsWindows)
				LayoutUtils.addRow(p, new JSLabel(InformixStringBank.WINDOWS_INFORMIX_NOTE.getI18n()));
		}
		
		if (!isNewInstance)
			LayoutUtils.addRow(p, new JComponent[] { statusLb, statusTf, statusBt }, false);
		else 
		{
			LayoutUtils.addRow(p, jlb);
			LayoutUtils.addRow(p, new JLabel(), SComboBox2, false);
		}
		descriptionPanel.setPreferredSize( new Dimension( 300, 95 ) );
		descriptionPanel.setMinimumSize( new Dimension( 300, 95 ) );
		descriptionPanel.setDescription( m_instanceData.getDescription() );
		LayoutUtils.addRow(p, descriptionPanel);
		LayoutUtils.fillRemaining(p);
		return p;
	}

	/**
	 * Builds the storage device tab: command-line page at index 0, log-backup page at index 1 and
	 * software compression at index 2. These indexes match the help-id switch in the constructor.
	 */
	private JPanel getStorageDevicePanel() { 
		JPanel cbPanel = new JPanel();
		JPanel lbPanel = new JPanel();

		SComboBox1.addActionListener(this);

		cmdDataPathBtn.addActionListener(this);
		IncrDataPathBtn.addActionListener(this);
		logDataPathBtn.addActionListener(this);

		storageDevicePanel = new NewStorageDevicePanel(this);
		storageDevicePanel.setClientIdNameItem(m_instanceData.getClientId());
		storageDevicePanel.setAppId(m_instanceData.getAppId());
		// A missing compression-where defaults to id 2, because setSoftwareCompression below reads
		// its id.
		if (m_instanceData.getCompressionWhere() == null)
			m_instanceData.setCompressionWhere( new IdNameItem( 2, StringBank.ON_STORAGEPOLICY.getI18n()));
		storageDevicePanel.showNetworkAgent(true);
		// Unix clients get the Unix network-agent attributes. Non-Unix new instances (negative id)
		// take the agent count from the data, and positive ids always do, after any Unix setting.
		// Id 0 on a non-Unix client sets neither.
		if (ClientsUtil.getInstance(getContext()).isUnixClient(m_instanceData.getClientId().getId()))
			storageDevicePanel.setNetworkAgentAttributesForUnix();
		else {
			if (m_instanceData.getInstanceId().getId() < 0 ) // NewInstance
				storageDevicePanel.setNetworkAgent(m_instanceData.getNetworkAgents());
		}
		if (m_instanceData.getInstanceId().getId() > 0) 
			storageDevicePanel.setNetworkAgent(m_instanceData.getNetworkAgents());
		storageDevicePanel.setNetworkThrottle(m_instanceData.getNetworkThrottle());
		storageDevicePanel.setSoftwareCompression(m_instanceData.getCompressionWhere().getId());
		storageDevicePanel.setCompressionText(InformixStringBank.components_SoftwareCompressionPanel_key6.getI18n());
		storageDevicePanel.setSingleInstancingOption(m_instanceData.getSingleInstancingWhere());

		Box box = Box.createHorizontalBox();
		box.add(new JSLabel(InformixStringBank.informix_InformixInstancePropertyDialog_key12.getI18n()));
		box.setAlignmentX(0);

		Box box1 = Box.createHorizontalBox();
		SComboBox1.setMaximumSize(new Dimension(250, 24));
		box1.add(SComboBox1);
		box1.add(Box.createHorizontalStrut(15));
		box1.add(cmdDataPathBtn);
		box1.setAlignmentX(0);

		Box incrDPRow = Box.createHorizontalBox();
		incrDPRow.add(IncrSPLabel);
		incrDPRow.add(Box.createHorizontalStrut(15));
		incrDPRow.add(IncrSPVal);
		incrDPRow.setAlignmentX(0);

		Box incrDPRowButton = Box.createHorizontalBox();
		incrDPRowButton.add(Box.createHorizontalGlue());
		incrDPRowButton.add(IncrDataPathBtn);
		incrDPRowButton.setAlignmentX(0);

		Box b = Box.createVerticalBox();
		b.add(Box.createVerticalStrut(25));
		b.add(box);
		b.add(Box.createVerticalStrut(5));
		b.add(box1);
		b.add(Box.createVerticalStrut(50));
		b.add(incrDPRow);
		b.add(Box.createVerticalStrut(5));
		b.add(incrDPRowButton);
		cbPanel.add(b);

		Box box2 = Box.createHorizontalBox();
		box2.add(new JSLabel(InformixStringBank.Storage_Policy_used_for_all_Logical_Logs_backups7.getI18n()));
		box2.setAlignmentX(0);
		Box box3 = Box.createHorizontalBox();
		SComboBox3.setMaximumSize(new Dimension(250, 24));
		box3.add(SComboBox3);
		box3.add(Box.createHorizontalStrut(15));
		box3.setAlignmentX(0);

		Box b1 = Box.createVerticalBox();
		b1.add(Box.createVerticalStrut(50));
		b1.add(box2);
		b1.add(Box.createVerticalStrut(5));
		b1.add(box3);

		lbPanel.add(b1);

		storageDevicePanel.setPanelList(StringBank.COMMAND_LINE_BACKUP, cbPanel, 0);
		storageDevicePanel.setPanelList(StringBank.LOG_BACKUP, lbPanel, 1);
		storageDevicePanel.setSoftwareCompressionPanelIndex(2);
		storageDevicePanel.addPanelsToTab();

		return storageDevicePanel;
	}

	/**
	 * Copies the instance values into the General tab fields; for a positive id, informixServerTf
	 * also gets setLabel(true).
	 */
	protected void init(boolean ed) {
		if (m_instanceData != null) {
			setEditable(ed);
			clientNameValueLb.setText(m_instanceData.getClientId().getName());
			iDataAgentValueLb.setText(m_instanceData.getAppTypeId().getName());
			informixServerTf.setText(m_instanceData.getInstanceName());
			if (m_instanceData.getInstanceId().getId() > 0)
				informixServerTf.setLabel(true);
			
			informixVersionValueLb.setText(m_instanceData.getVersion());
			userTf.setText(m_instanceData.getUser());
			homeTf.setText(m_instanceData.getInformixDir());
			onConfigTf.setText(m_instanceData.getOnConfigFile());
			sqlHostFileTf.setText(m_instanceData.getSqlHostFile());
			
		}
	}

	JPanel instancePanel = new JPanel();
	JPanel cBackupPanel = new JPanel();
	JSLabel JLabel1 = new JSLabel();
	JSLabel informixServerLb = new JSLabel();
	NameTextField informixServerTf = new NameTextField(32.0, "");

	JSLabel informixVersionLb = new JSLabel();
	JSLabel informixVersionValueLb = new JSLabel();
	JSLabel iDataAgentLb = new JSLabel();
	JSLabel iDataAgentValueLb = new JSLabel();
	JSLabel clientNameLb = new JSLabel();
	JSLabel clientNameValueLb = new JSLabel();
	String colon = ":";
	JSLabel userLb = new JSLabel(InformixStringBank.INFORMIX_USER.getI18n() + colon);
	JSLabel homeLb = new JSLabel(InformixStringBank.INFORMIX_DIR.getI18n() + colon);
	JSLabel statusLb = new JSLabel(InformixStringBank.INFORMIX_Status7.getI18n());
	JSLabel statusTf = new JSLabel();
	Utilities.NonDefaultButton statusBt = new Utilities.NonDefaultButton(StringBank.REFRESH.getI18n());
	NameTextField userTf = new NameTextField(64.0);
	JTextField homeTf = new JTextField();
	Utilities.NonDefaultButton homeBrowseBt = new Utilities.NonDefaultButton(StringBank.BROWSE.getI18n());
	JButton advButton = new JButton(StringBank.ADVANCED.getI18n());
	JSLabel userIdLabel = new JSLabel();
	JTextField sidTf = new JTextField();
	Utilities.NonDefaultButton configFileBrowseBt = new Utilities.NonDefaultButton(StringBank.BROWSE.getI18n());
	JSLabel informixPassLb = new JSLabel();
	JPasswordField informixPassTf = new JPasswordField();
	
	JSLabel onConfigLb = new JSLabel(InformixStringBank.ONCONFIG_File.getI18n() + colon);
	JTextField onConfigTf = new JTextField();
	JSLabel sqlHostFileLb = new JSLabel(InformixStringBank.SQLHOST_File.getI18n() + colon);
	JTextField sqlHostFileTf = new JTextField();
	Utilities.NonDefaultButton sqlHostFileBrowseBt = new Utilities.NonDefaultButton(StringBank.BROWSE.getI18n());
	
	JSeparator jspr = new JSeparator();
	JSLabel jlb = new JSLabel(InformixStringBank.informix_InformixInstancePropertyDialog_key11.getI18n());
	JSLabel jjl = new JSLabel(InformixStringBank.informix_InformixInstancePropertyDialog_key12.getI18n());
	JSLabel jjl1 = new JSLabel(InformixStringBank.Storage_Policy_used_for_all_Logical_Logs_backups7.getI18n());
	/**
	 * Three sorted models: comboModel for the command-line policy (SComboBox1), comboModel3 for
	 * the log-backup policy (SComboBox3), and comboModel2 for the default policy of a new instance
	 * (SComboBox2).
	 */
	SortedComboBoxModel comboModel = new SortedComboBoxModel();
	SComboBox SComboBox1 = new SComboBox(comboModel);
	SortedComboBoxModel comboModel3 = new SortedComboBoxModel();
	SComboBox SComboBox3 = new SComboBox(comboModel3);
	SortedComboBoxModel comboModel2 = new SortedComboBoxModel();
	SComboBox SComboBox2 = new SComboBox(comboModel2);

	/**		ACTION METHODS		**/

	/*
	 * overridden to implement okAction, cancelAction and
	 * helpAction
	 */
	public void okButtonActionPerformed(ActionEvent evt) {
		// Validation runs first; if it fails nothing is saved and the dialog stays open.
		if (!makeMin()) {
			return;
		}
		// Security changes are saved only for positive instance ids, and are skipped once update
		// has set refreshOnCancel.
		if (m_instanceData!= null && refreshOnCancel == false && m_instanceData.getInstanceId().getId() > 0)
		{
			if(Utilities.isNewSecurityEnabled())
			{
				CvEntity cvEntity= new CvEntity(getContext(),m_instanceData.getClientId().getId(),m_instanceData.getAppTypeId().getId(),m_instanceData.getInstanceId().getId(),0,0);
				securityPanelNew.saveChanges(cvEntity);
			}else
				securityPanel.saveChanges(0);
		}
		sendChange();
	}

	/**
	 * Runs two checks in order and returns true after showing the message. The first check: both
	 * backup policies are chosen, the instance is new (negative id) or absent, and no default
	 * policy is chosen, so it jumps to tab 0. The second: either backup policy is missing, so it
	 * jumps to tab 1. With all three combos empty, only the second check fires.
	 */
	protected boolean hasNoStoragePolicy() {
		if (SComboBox1.getSelectedItem() != null && SComboBox3.getSelectedItem() != null && ((m_instanceData != null && m_instanceData.getInstanceId().getId() < 0) || m_instanceData == null) && SComboBox2.getSelectedItem() == null) {
			super.goToTab(0);
			Utilities.showErrorMessage(this, StringBank.PLAESE_SELECT_SP_1.getI18n());
			return true;
		}

		if (SComboBox1.getSelectedItem() == null || SComboBox3.getSelectedItem() == null) {
			super.goToTab(1);
			Utilities.showErrorMessage(this, StringBank.PLAESE_SELECT_SP_1.getI18n());
			return true;
		}

		return false;
	}

	/**
	 * Checks in order: a name for a negative id, storage policies, a name clash, required fields,
	 * the description, then the client-side dedup setting. It stops at the first failure. For an
	 * existing instance name stays null when isPresent is called.
	 */
	protected boolean makeMin() {
		String name = null;
		if (m_instanceData.getInstanceId().getId() < 0) {
			name = sidTf.getText();
			int n = name.indexOf(" ");
			// A blank name or one containing a space is rejected, so "ol prod" fails while
			// "ol_prod" passes.
			if (name.trim().length() == 0 || n != -1) {
				Utilities.showErrorMessage(InformixStringBank.Please_enter_valid_Informix_Server_name6.getI18n());
				return false;
			}
		}

		if( hasNoStoragePolicy())
			return false;
		

		if (m_instanceData.isPresent(name)) {
			Utilities.showErrorMessage(InformixStringBank.Name_conflicted_with_the_other_Informix_Server6.getI18n());
			return false;
		}

		// Missing required fields are collected into one message, each on a new indented line.
		// Each missing field also requests focus, so the home field, checked last, gets the final
		// request.
		String arg = "";
		if (getUser().length() == 0) {
			arg += "\n        " + InformixStaticData.ORACLEUSER;
			goToTab(0);
			userTf.requestFocus();

		}

		if (getConfigFile().length() == 0) {
			arg += "\n        " + InformixStringBank.ONCONFIG_File.getI18n();
			goToTab(0);
			onConfigTf.requestFocus();

		}
		
		if (getHome().length() == 0) {
			arg += "\n        " + InformixStaticData.ORACLEHOME;
			goToTab(0);
			homeTf.requestFocus();

		}		
				
		if (arg.length() > 0) {
			Utilities.showErrorMessage(StringBank.PLEASE_ENTER_REQUIRED_INFO_1.getI18n() + arg);
			return false;
		}

		String errMsg = descriptionPanel.validateDescription();
		if( errMsg != null )
		{
			Utilities.showErrorMessage(errMsg);
			return false;
		}

		// A true result means the compression choice is invalid; the message is shown and the
		// dialog switches to the storage device tab, found by its title.
		if (storageDevicePanel.VerifyClientSideDedup()) {
			Utilities.showErrorMessage(CommonStringBank.Invalid_software_compression.getI18n());
			super.goToTab(tabbedPane.indexOfTab(StringBank.STORAGE_DEVICE.getI18n()));
			return false;
		}

		return true;
	}

	/**
	 * Set by update when the user accepts a warning with code 4444. Afterwards cancel refreshes
	 * the instance, OK skips the security save, and getOperation reports 3.
	 */
	boolean refreshOnCancel = false;

	public void cancelButtonActionPerformed(ActionEvent evt) {
		if (refreshOnCancel)
			m_instanceData.gumRefresh();
		if (compressionDialog != null)
			compressionDialog.dispose();
		dispose();
	}

	/**
	 * Every closing path (cancel, the send job and update) ends here; it releases the instance
	 * lock through cancelLock and disposes the compression dialog.
	 */
	public void dispose() {
		if (m_instanceData != null)
			m_instanceData.cancelLock();
		if (compressionDialog != null)
			compressionDialog.dispose();
		super.dispose();
	}

	public void helpButtonActionPerformed(ActionEvent stEvent) {
		super.helpButtonActionPerformed(stEvent);
	}

	/**
	 * Target of the next browse result: 1 for the home directory, 2 for the ONCONFIG file, 3 for
	 * the sqlhosts file. It is set before the browse dialog opens.
	 */
	int browseReturn = 0;

	protected void homeBrowseAction() {
		// toString returns the server field text, which is inserted into the browse dialog's
		// description.
		String desc = MessageFormat.format(StringBank.BROWSING_FOR_INFORMIX_1.getI18n(), new Object[]{toString()});
		browseReturn = 1;
		browseAction(desc);
	}
	
	protected void configFileBrowseAction() {
		String desc = MessageFormat.format(InformixStringBank.Browsing_for_INFORMIX_ONCONFIG_file_of_10012.getI18n(), new Object[]{toString()});
		browseReturn = 2;
		browseAction(desc);
	}
	
	protected void sqlHostFileBrowseAction() {
		String desc = MessageFormat.format(InformixStringBank.Browsing_for_SQLHOSTFILE_of_10012.getI18n(), new Object[]{toString()});
		browseReturn = 3;
		browseAction(desc);
	}

	/**
	 * Requires a command-line policy and populates it before use. The compression dialog is reused
	 * while the same policy id stays selected. Switching policies disposes the old dialog and
	 * resets compression-where to id 2 before building a new one.
	 */
	protected void advAction() {
		DeviceNode item = (DeviceNode)SComboBox1.getSelectedItem();
		if (item == null) {
			Utilities.showErrorMessage(this, StringBank.PLEASE_SELECT_STORAGE_POLICY.getI18n());
			return;
		}
		setFullBusyCursor();
		item.populate(); // get Advance propeties
		if (compressionDialogPolicy != null) {
			if (compressionDialogPolicy.getId() != item.getId()) {
				if (compressionDialog != null)
					compressionDialog.dispose();
				compressionDialog = null;
				m_instanceData.setCompressionWhere( new IdNameItem( 2, "NO WHERE"));
				compressionDialogPolicy = item;
			}
		} else
			compressionDialogPolicy = item;

		if (m_instanceData.getCompressionWhere() == null)
			m_instanceData.setCompressionWhere( new IdNameItem( 2, "NO WHERE"));

		if (compressionDialog == null) {
			compressionDialog = new SelectCompressionTypeDialog(item, m_instanceData.getCompressionWhere());
			compressionDialog.setDisposeOnClose(false);
		}
		resetFullBusyCursor();
		compressionDialog.setVisible(true);
	}

	/**
	 * Opens a browse dialog on this instance's client node; the chosen path comes back through
	 * setSrcPath.
	 */
	private void browseAction(String desc) {
		ClientNode cliNode = (ClientNode) ClientsNode.instance(getContext()).getChildOfId(getClientId());
		new ClientBrowseDialog(false, this, cliNode, 0, 0x401, 0, desc, false, getAppTypeId()).setVisible(true);
	}


	/**
	 * A null result is ignored, and any other result is cast to StringPath. The ONCONFIG field
	 * keeps only the file name, so "/opt/informix/etc/onconfig" becomes "onconfig". The home and
	 * sqlhosts fields keep the full path, and an unknown browseReturn changes nothing.
	 */
	public void setSrcPath(Object src)
	{
		if (src == null)
			return;

		String path  = ((StringPath) src).getPath();

		switch (browseReturn)
		{
			case 1:
			{
				homeTf.setText(path);
				break;
			}
			
			case 2:
			{
				onConfigTf.setText(getFileName(path));
				break;
				        
			}
			case 3:
			{
				sqlHostFileTf.setText(path);
				break;
			}

		}
	}

	public String getFileName(String src)
	{
		// File.getName returns only the last name in the path.
		return new File(src).getName();
	}

	/**
	 * Copies the fields into the instance on the calling thread, then sends on a background job.
	 * The policy getters cast the selected items, which makeMin has already checked.
	 */
	public void sendChange() {
		final Vector vec = new Vector();
		vec.addElement(this);
		vec.addElement(m_instanceData);

		m_instanceData.setUser( getUser());
		m_instanceData.setInformixDir( getHome());
		m_instanceData.setProxyCopy( getProxyCopy());
		m_instanceData.setOnConfigFile(getConfigFile());
		m_instanceData.setSqlHostFile(getSqlHostFile());
		m_instanceData.setInstanceName(getInstanceName());

		m_instanceData.setCmdLineStoragePolicy( getCStoragePolicy());

		// For a negative id the instance id becomes -1 with the new name, and the default policy
		// and operation 1 are set; otherwise the operation is 3.
		if (m_instanceData.getInstanceId().getId() < 0)
			m_instanceData.setInstanceId( new IdNameItem( -1, getInstanceName()));

		if (m_instanceData.getInstanceId().getId() < 0)
			m_instanceData.setDefaultStoragePolicy( getDefaultStoragePolicy());

		m_instanceData.setDefaultIStoragePolicy( getDefaultIStoragePolicy());

		if (m_instanceData.getInstanceId().getId() < 0)
			m_instanceData.setOperation( 1);
		else
			m_instanceData.setOperation( 3);

		m_instanceData.setCompressionWhere( getCompressionWhere());

		m_instanceData.setNetworkAgents( storageDevicePanel.getNetworkAgent());
		m_instanceData.setNetworkThrottle( storageDevicePanel.getNetworkThrottle());
		m_instanceData.setEncryptionType(getEncryptionType());
		m_instanceData.setDescription( descriptionPanel.getDescription());
		m_instanceData.setSingleInstancingWhere(storageDevicePanel.getSingleInstancingWhere());
		// Only the difference between the local and loaded data-path items is sent.
		m_instanceData.setAppToDataPathItemsForCMDLineBackupFromServer(getAppToDataPathItemsToServerForCmdLineSP());

		ThreadPoolManager.runJobInSharedInstance(new Runnable() {
			public void run() {
				setBusyCursor();
				ret = m_instanceData.sendInstanceData();
				resetCursor();

				// Results 0 and -1 show the error and leave the dialog open so the user can
				// correct it. For -2, the user confirms: answering no keeps the dialog open, and any
				// other answer goes on to refresh and close.
				switch (ret.getId()) {
					case 0:
						Utilities.showErrorMessage(ret.getName());
						return;
					case -1:
						Utilities.showErrorMessage(ret.getName());
						return;
					case -2:
						if (Utilities.showYesNoMessage(ret.getName(), StringBank.WARNING.getI18n()) == JOptionPane.NO_OPTION)
							return;
						break;
					// For result 8, answering yes re-sends a create as operation 2 and then restores
					// the operation, keeping the dialog open. Any other answer re-sends a create
					// as operation 2 and then closes the dialog.
					case 8:
					{

						// getOperation() recomputes the intended operation; outside the wizard a
						// new instance, now with id -1, yields 1, so the operation set back after
						// the operation-2 send is 1.
						if (Utilities.showYesNoMessage(ret.getName(), StringBank.WARNING.getI18n()) == JOptionPane.YES_OPTION) {
							if (getOperation() == 1) {
								m_instanceData.setOperation( 2);

								m_instanceData.sendInstanceData();
								m_instanceData.setOperation(getOperation());
							}
						} else {
							if (getOperation() == 1) {
								m_instanceData.setOperation( 2);
								m_instanceData.sendInstanceData();
							}
							m_instanceData.gumRefresh();
							dispose();
						}
						return;
					}
				}
				// Reached after a plain success or a confirmed -2; a new instance also raises the
				// new-subclient warning before the refresh and close.
				if (ret.getId() != 0 && newInst)
					ClientsNode.instance(getContext()).setNewSubclientWarning();

				m_instanceData.gumRefresh();
				dispose();
			}
		});
	}

	/**
	 * Dispatches by event source. The status refresh runs on a pool thread, and the Change button
	 * is matched by its action command text. Unmatched events go to PDialog.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == statusBt) {
			setBusyCursor();
			ThreadPoolManager.runJobInSharedInstance(new Runnable() {
				public void run() {
					statusTf.setText(m_instanceData.refreshStatus().toString());
					resetCursor();
				}
			});
		} else if (evt.getSource() == homeBrowseBt) {
			homeBrowseAction();
		} else if (evt.getSource() == configFileBrowseBt) {
			configFileBrowseAction();
		}
		else if (evt.getSource() == sqlHostFileBrowseBt) {
			sqlHostFileBrowseAction();
		} 
		else if (evt.getSource() == SComboBox1) {
			SetInvisibleComponentsInSPPanel((DeviceNode)SComboBox1.getSelectedItem()); 
		} 
		else if (evt.getSource() == SComboBox3) {
			updateStream(false);
		} else if (evt.getSource() == advButton) {
			advAction();
		} else if (evt.getSource() == cmdDataPathBtn || evt.getSource() == logDataPathBtn) {
			Object item = null;

			if (evt.getSource() == cmdDataPathBtn)
				item = SComboBox1.getSelectedItem();
			else
				item = SComboBox3.getSelectedItem();

			if (item == null) {
				Utilities.showErrorMessage(StringBank.YOU_NEED_TO_SELECT_1.getI18n());
				return;
			}

			if (item instanceof DeviceNode) { // Policy
				IdNameItem policyItem = ((DeviceNode) item).getIdNameItem();
				new DataPathsDialog(policyItem, storageDevicePanel.getAppId(), m_instanceData.getCompressionWhere().getId(), appToDataPathItemsFromServerForCmdLineSP, appToDataPathItemsLocalForCmdLineSP, 2, true).setVisible(true);
			}
		}
		else if(evt.getSource() == IncrDataPathBtn)
		{
			// Uses the command-line policy's data paths; this button is shown only when that
			// policy has an incremental policy.
			IdNameItem policyItem = ((DeviceNode) SComboBox1.getSelectedItem()).getIdNameItem();
			new DataPathsDialog(policyItem, storageDevicePanel.getAppId(), m_instanceData.getCompressionWhere().getId()).setVisible(true);
		}

		else if (evt.getActionCommand().equals(StringBank.CHANGE.getI18n())) {
			// A cancelled dialog changes nothing; otherwise the user name goes into the field and
			// the password goes straight into the instance data.
			UserNamePasswordDialog dlg = new UserNamePasswordDialog(getContext(), this, getUser(), false);
			if (dlg.isCancelled())
				return;

			userTf.setText(dlg.getUserName());
			m_instanceData.setPassword(dlg.getPassword());
		} else {
			super.actionPerformed(evt);
		}
	}

	public IdNameItem getCompressionWhere() {
		// The id comes from the panel's compression choice; the name is always "COMPRESSION".
		return new IdNameItem( storageDevicePanel.getSoftwareCompression(), "COMPRESSION");
	}

	public int getEncryptionType()
	{
		// Returns 0 when no encryption panel was built.
		if (m_encryptionPanel!=null)
			return (m_encryptionPanel.getSelectedEncryption());
		else
			return 0;
	}

	/**
	 * A wizard-created instance keeps its own operation; after an accepted security warning it is
	 * 3; otherwise an id of zero or below means 1 and a positive id means 3. For example, id -1
	 * gives 1.
	 */
	public int getOperation() {
		if( m_instanceData.isFromWizard())
			return m_instanceData.getOperation();

		if (refreshOnCancel)
			return 3;

		return (m_instanceData.getInstanceId().getId() <= 0 ? 1 : 3);
	}

	public int getClientId() {
		return m_instanceData.getClientId().getId();
	}

	public int getAppTypeId() {
		return m_instanceData.getAppTypeId().getId();
	}

	public int getId() {
		return m_instanceData.getInstanceId().getId();
	}

	public String toString() {
		return informixServerTf.getText();
	}

	public String getPassword() {
		return new String(informixPassTf.getPassword());
	}

	public String getUser() {
		return userTf.getText().trim();
	}

	public String getHome() {
		return homeTf.getText().trim();
	}

	public boolean getProxyCopy() {
		return false;
	}

	public String getInstanceName() {
		// Reads sidTf for ids of zero or below and informixServerTf otherwise, trimmed, matching
		// which field getInstancePropertyPanel placed on the General tab.
		return (m_instanceData.getInstanceId().getId() <= 0 ? sidTf : informixServerTf).getText().trim();
	}

	
	public String getConfigFile() {
		return onConfigTf.getText().trim();
	}
	
	/**
	 * @return the sqlhost file absolute path
	 */
	public String getSqlHostFile() {
		return sqlHostFileTf.getText().trim();
	}
	
	public IdNameItem getCStoragePolicy() {
		// Casting the selection throws if nothing is selected; sendChange calls this only after
		// makeMin has required a choice.
		return ((CommNetTreeNode) SComboBox1.getSelectedItem()).getIdNameItem();
	}

	public IdNameItem getDefaultStoragePolicy() {
		// Called only for new instances, the one case where hasNoStoragePolicy requires
		// SComboBox2.
		return ((CommNetTreeNode) SComboBox2.getSelectedItem()).getIdNameItem();
	}

	public IdNameItem getDefaultIStoragePolicy() {
		return ((CommNetTreeNode) SComboBox3.getSelectedItem()).getIdNameItem();
	}


	public int getIndexStream() {
		return 0;
	}

	boolean ignore = false;

	public void setPipelineVector(Vector pv) {

	}

	public void sendPipelineInfo(final int iid,  final int bid,final int sid) {
		if (pipelineVector != null && pipelineVector.size() > 0) {

		}
	}

	/**
	 * Skips the first 12 bytes, then reads a length and a type as ints, then length - 4 bytes of
	 * UTF-8 text. The length thus covers the type's 4 bytes, so length 20 gives a 16-byte message.
	 * Type 0 shows an error. Type 4444 asks yes/no: yes sets refreshOnCancel and keeps the dialog
	 * open, no goes on to refresh and close. Other types call sendPipelineInfo and close.
	 */
	public void update(Observable obs, Object obj) // called during Security Operation
	{
		GUIMessageIterator itr = (GUIMessageIterator) obj;
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(itr.getGUIMessage().getData()));

		try {
			dis.skipBytes(12);
			int length = dis.readInt();
			int secType = dis.readInt();

			byte bb[] = new byte[length - 4];
			dis.readFully(bb);

			String msg = UTF8String.newString(bb, 0, length - 4);

			resetCursor();
			if (secType == 0)
				Utilities.showErrorMessage(msg);
			else if (secType == 4444) {
				if (Utilities.showYesNoMessage(msg, StringBank.WARNING.getI18n()) == JOptionPane.YES_OPTION) {
					refreshOnCancel = true;
					return;
				}
			} else {
				sendPipelineInfo( m_instanceData.getInstanceId().getId(), m_instanceData.getBackupSetId().getId(), m_instanceData.getHiddenSubClientId().getId());
			}

			// Only non-zero types raise the new-subclient warning for a new instance; every path
			// that reaches here refreshes the instance and closes.
			if (secType != 0) { // not a failure
				if (newInst)
					ClientsNode.instance(getContext()).setNewSubclientWarning();
			}

			m_instanceData.gumRefresh();
			dispose();
		} catch (IOException e) {
			// On a read failure the trace is printed and the dialog stays open.
			e.printStackTrace();
		}
	}
	public IContext getContext() {
		// Delegates to the instance; the constructor passes instData.getContext() to PDialog
		// directly.
		return m_instanceData.getContext();
	}
	/**
	 * Loads the server data-path items only when loadFromServer is true, and uses an empty set if
	 * nothing came back. It then makes the local working copy as a clone.
	 */
	private void initDatapathFieldsFromInstance(boolean loadFromServer)
	{
		if(loadFromServer)
			appToDataPathItemsFromServerForCmdLineSP = m_instanceData.getAppToDataPathItemsForCMDLineBackupFromServer();

		if (appToDataPathItemsFromServerForCmdLineSP == null)
			appToDataPathItemsFromServerForCmdLineSP = new AppToDataPathItems();

		//in case of newInstance setLoadedFromServer to true. This code will always come before iterating on SPs
		if(m_instanceData.getInstanceId().getId() <= 0)
			appToDataPathItemsFromServerForCmdLineSP.setLoadedFromServer(true);
		//initialze local copies
		appToDataPathItemsLocalForCmdLineSP = (AppToDataPathItems)appToDataPathItemsFromServerForCmdLineSP.clone();
		// The loaded-from-server flag is copied onto the clone explicitly, so the local copy
		// carries the same flag as the loaded copy.
		appToDataPathItemsLocalForCmdLineSP.setLoadedFromServer(appToDataPathItemsFromServerForCmdLineSP.getLoadedFromServer());

	}
	public AppToDataPathItems getAppToDataPathItemsToServerForCmdLineSP()
	{
		// Produces the items that differ between the local copy and the loaded copy, for
		// sendChange to store on the instance.
		return AppToDataPathItems.getDiffAppToDataPathItems(appToDataPathItemsLocalForCmdLineSP, appToDataPathItemsFromServerForCmdLineSP);
	}
}
