/*
 * Edits the settings of one 3DFS share, held in a TDFSShareInfo, for either a subclient or a
 * backup set, and for a new share sends them to the server as an Add3DFSShare request. The
 * constructor builds the widgets, and in edit mode it fills them from the share and disables them;
 * showDialog then lays out the panels and shows the dialog. validateUserInput copies every widget
 * value back into the TDFSShareInfo before checking it, and both the OK button and the
 * save-as-script button run it first. Picking a storage server sets the forever and ACL boxes, and
 * the forever box in turn locks the access radios and the snapshot time.
 */
package telnerex.ida.objectserver;

import com.jidesoft.combobox.ListExComboBox;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.JNumericTextField;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NumericDocument;
import telnerex.cte.component.calender.TimeChooser;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Application;
import telnerex.dialog.Dialog2StringBank;
import telnerex.dialog.PropertyDialog;
import telnerex.frame.BaseFrame;
import telnerex.ida.IdaStringBank;
import telnerex.mediamanagement.treenode.MediaAgentNode;
import telnerex.mediamanagement.treenode.MediaAgentsNode;
import telnerex.msgs.App.GenericEntityResponse;
import telnerex.msgs.App.Set3DFSSharePropsReq;
import telnerex.msgs.App.TDFSSPType;
import telnerex.msgs.App.TDFSShareInfo;
import telnerex.msgs.CvEntities.BackupSetEntity;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.msgs.CvEntities.SubClientEntity;
import telnerex.net.GUIMessage;
import telnerex.net.IdNameItem;
import telnerex.net.XMLServerObject;
import telnerex.schedule.ScheduleStringBank;
import telnerex.schedule.common.SaveAsScriptPropertiesDialog;
import telnerex.schedule.common.SaveasScriptListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Callers construct it, call showDialog and then read getShareInfo. The share object is changed in
 * place, so once validation has run the caller's object holds the widget values.
 */
public class Manage3dfsShareDetailsDialog extends PropertyDialog implements SaveasScriptListener
{

	private static final long serialVersionUID = 1L;
    private TimeChooser					m_timeChooser;
	/**
	 * Set only after OK passes validation and, for a new share, after the server request succeeds;
	 * showDialog returns it.
	 */
	private boolean						isOkButtonPressed	= false;
	/**
	 * When true, the constructor fills the fields from the share and disables them all, and OK
	 * skips the server request.
	 */
	private boolean						isEditing			= false;
	/**
	 * Default snapshot time: the CommServe's current time (in sec)
	 */
	private int							snapshotTime		= (int) (Calendar.getInstance(Application.commServerTimeZone).getTime().getTime() / 1000);

	private JTextField shareNameTf;
	private ListExComboBox					nfsCombo;

	private ListExComboBox					maCombo;
	
	JCheckBox foreverCheckbox;
	/**
	 * Holds the last forever choice, so it can be restored when a non-Windows storage server is
	 * picked after a Windows one.
	 */
	boolean currentForeverValue = false;
	
	JCheckBox aclCheckbox;
	/**
	 * Holds the last ACL choice and is restored the same way as currentForeverValue.
	 */
	boolean currentAclValue = false;
	
	JCheckBox showDeleted;
	JRadioButton isReadOnly; 
	JRadioButton readOrWrite;
	
	/**
	 * Shown above the buttons only when the share status is above zero; setStatusMessage puts text
	 * in it.
	 */
	private JPanel messagePanel = new JPanel(new BorderLayout());
	
	private JNumericTextField copyPrecedenceNtf;
	/**
	 * Only the starting text of the copy precedence field; edits go into the share as text, not
	 * back into this field.
	 */
	private int copyPrecedence = 0;

	/**
	 * Built from the share's network client list; validateUserInput asks it whether its entries
	 * are valid.
	 */
	private NFSListOperationPanel nfsClientsPanel;

	private TDFSShareInfo shareInfo;
	private SubClientEntity scEntity;
	private BackupSetEntity bkpSetEntity;
	/**
	 * Set by whichever constructor is used. It decides the service pack a storage server needs and
	 * which entity is attached to the request.
	 */
	private EntityType entityType; 

	/**
	 * shareInfo must not be null, because initComponents reads its client list and the layout code
	 * reads its forever flag and status. The widgets must exist before setValuesInUI writes to
	 * them, hence the order.
	 */
	public Manage3dfsShareDetailsDialog(IContext context,SubClientEntity scEntity, TDFSShareInfo shareInfo, boolean isEditing)
	{
		super(context);
		this.shareInfo = shareInfo;
		this.scEntity = scEntity;
		entityType = EntityType.SUBCLIENT_ENTITY;
		this.isEditing = isEditing;
		initComponents();
		if (this.isEditing) {
			setValuesInUI();
		}
	}
	
	public Manage3dfsShareDetailsDialog(IContext context,BackupSetEntity bkpSetEntity, TDFSShareInfo shareInfo, boolean isEditing)
	{
		super(context);
		this.shareInfo = shareInfo;
		this.bkpSetEntity = bkpSetEntity;
		entityType = EntityType.BACKUPSET_ENTITY;
		this.isEditing = isEditing;
		initComponents();
		if (this.isEditing) {
			setValuesInUI();
		}
	}

	private void initComponents()
	{
		// Width in pixels shared by the name field and both combos; each keeps its own preferred
		// height.
		int maxSize = 260;
		
		shareNameTf = new JTextField();
		shareNameTf.setPreferredSize(new Dimension(maxSize,shareNameTf.getPreferredSize().height));

		
		m_timeChooser = new TimeChooser(new GregorianCalendar(), 1, true);
		// Calendar.getInstance(zone).getTime() is the current instant in any zone, so the default
		// snapshot is the current second, which passes the no-future check in validateUserInput.
		m_timeChooser.setUnixTime(snapshotTime);
		
		isReadOnly = new JRadioButton(Dialog2StringBank.Read_Only.getI18n());
		// Read-only is the default, and the button group keeps only one of the two radios
		// selected.
		isReadOnly.setSelected(true);
		readOrWrite = new JRadioButton(Dialog2StringBank.Read_And_Write.getI18n());
		ButtonGroup group = new ButtonGroup();
		group.add(isReadOnly);
		group.add(readOrWrite);

		List<String> headerLabel = new ArrayList<String>();
		headerLabel.add(Dialog2StringBank.Network_Clients.getI18n());
		nfsClientsPanel = new NFSListOperationPanel(shareInfo.getNfsClients(), headerLabel, IdaStringBank.Client_Placeholder.getI18n(),true);
		nfsClientsPanel.setBorder(BorderFactory.createTitledBorder(Dialog2StringBank.Network_Clients.getI18n()));

		List<IdNameItem> nfsServerList = get3dfsServerList();
		// Both server lists are built once, when the dialog is created.
		nfsCombo = new ListExComboBox(nfsServerList.toArray(new IdNameItem[0]));
		nfsCombo.setPreferredSize(new Dimension(maxSize,nfsCombo.getPreferredSize().height));
		
		List<IdNameItem> indexingServerList = getIndexingServerList();
		maCombo = new ListExComboBox(indexingServerList.toArray(new IdNameItem[0]));
		maCombo.setPreferredSize(new Dimension(maxSize,maCombo.getPreferredSize().height));
		
		copyPrecedenceNtf = new JNumericTextField("" + copyPrecedence, new NumericDocument(0L,Integer.MAX_VALUE));
		copyPrecedenceNtf.setColumns(6);
		
		foreverCheckbox = new JCheckBox(Dialog2StringBank.Forever_share.getI18n());
		aclCheckbox = new JCheckBox(Dialog2StringBank.Enable_ACL.getI18n());
		showDeleted = new JCheckBox(Dialog2StringBank.Show_deleted.getI18n());
		Border raisedbevel = BorderFactory.createRaisedBevelBorder();
		Border loweredbevel = BorderFactory.createLoweredBevelBorder();    	
		// This border frames the status message that createButtonPanel adds when the share status
		// is above zero.
		messagePanel.setBorder(BorderFactory.createCompoundBorder(raisedbevel, loweredbevel));
	}
		
	/**
	 * A forever share is forced to read-only, and both access radios are locked until forever is
	 * cleared. A forever share has no snapshot time, so the time chooser is locked with them.
	 */
	private void followForeverCheckbox()
	{
		if (foreverCheckbox.isSelected()) {
			isReadOnly.setSelected(true);
			isReadOnly.setEnabled(false);
			readOrWrite.setEnabled(false);
		} else {
			isReadOnly.setEnabled(true);
			readOrWrite.setEnabled(true);
		}
		Utilities.disableComponent(m_timeChooser, foreverCheckbox.isSelected());
	}
	
	public void setStatusMessage(String msg)
	{
		// Each call adds a new label to the WEST slot of messagePanel.
		messagePanel.add(new JLabel(msg), BorderLayout.WEST);		
	}
	
	//Selects the combo box item with the given id
	private void setComboSelection(int id, JComboBox<IdNameItem> comboBox)
	{
		// The first match wins; if no item has the id, the current selection is left as it is.
		for (int i=0;i < comboBox.getItemCount();++i)
		{
			if(comboBox.getItemAt(i).getId() == id)
			{ 
				comboBox.setSelectedIndex(i);
				break;
			}
		}
	}
	
	private void setValuesInUI()
	{
		if (shareInfo == null) {
			return;
		}
		shareNameTf.setText(shareInfo.getShareName());
		// Copy precedence is stored as a string, so a value that is not a plain integer makes
		// Integer.parseInt throw NumberFormatException here.
		copyPrecedenceNtf.setIntValue(Integer.parseInt(shareInfo.getCopyPrecedence()));
		
		foreverCheckbox.setSelected(shareInfo.getIsForeverShare());
		showDeleted.setSelected(shareInfo.getShowDeleted());
		aclCheckbox.setSelected(shareInfo.getAcl());
		isReadOnly.setSelected(shareInfo.getIsReadOnly());
		readOrWrite.setSelected(!shareInfo.getIsReadOnly());
		m_timeChooser.setUnixTime(shareInfo.getToTime().getTime());
		
		// A server that did not pass the list filters has no item, so its combo keeps its starting
		// selection.
		setComboSelection(shareInfo.getTdfsServer().getMediaAgentId(), nfsCombo);
		setComboSelection(shareInfo.getIndexingServer().getMediaAgentId(), maCombo);

		//Disable all ui fields
		shareNameTf.setEnabled(false);
		copyPrecedenceNtf.setEnabled(false);
		foreverCheckbox.setEnabled(false);
		showDeleted.setEnabled(false);
		aclCheckbox.setEnabled(false);
		isReadOnly.setEnabled(false);
		readOrWrite.setEnabled(false);
		m_timeChooser.setEnabled(false);
		nfsCombo.setEnabled(false);
		maCombo.setEnabled(false);
	}

	public boolean showDialog()
	{
		// The layout is built here rather than in the constructor, so it is rebuilt on every call.
		initDialog();
		setVisible(true);
		return isOkButtonPressed;
	}

	private void initDialog()
	{
		// Clearing first keeps a second showDialog call from adding a second copy of the panels.
		contentPane.removeAll();
		contentPane.setLayout(new BorderLayout());
		addComponents();
		createButtonPanel();
		setSize(new Dimension(480, 650));
		setLocationRelativeTo(BaseFrame.getInstance());
	}

	private void addComponents()
	{
		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 0, 0));

		// Rows run top to bottom: name, storage server, indexing server, copy precedence with show
		// deleted, ACL, access radios, forever with snapshot time, and then the client list, which
		// fills the rest.
		LayoutUtils.addRow(mainPanel, new JLabel(Dialog2StringBank.Share_name.getI18n()), shareNameTf);
		LayoutUtils.addRow(mainPanel, new JLabel(Dialog2StringBank.Network_Storage_Server.getI18n()), nfsCombo,false);
		LayoutUtils.addRow(mainPanel, new JLabel(Dialog2StringBank.Browse_MA.getI18n()), maCombo,false);
		LayoutUtils.addRow(mainPanel, new JComponent[] { new JLabel(StringBank.COPY_PRECEDENCE_1.getI18n()), copyPrecedenceNtf, showDeleted}, 15);
		
		LayoutUtils.addRow(mainPanel, new JComponent[] { aclCheckbox}, 15,false,10);
		LayoutUtils.addRow(mainPanel, new JComponent[] { isReadOnly, readOrWrite}, 15);
		aclCheckbox.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Remembered so that a later non-Windows server selection can restore it.
				currentAclValue = aclCheckbox.isSelected();
			}
		});
		
		// Reapplied from the share. Only the time chooser is locked here; the radios follow the
		// forever box only when it is clicked or a server is picked.
		foreverCheckbox.setSelected(shareInfo.getIsForeverShare());
		if (foreverCheckbox.isSelected()) {
			Utilities.disableComponent(m_timeChooser, foreverCheckbox.isSelected());
		}
		LayoutUtils.addRow(mainPanel, foreverCheckbox,getSnapTimePanel());
		foreverCheckbox.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Runs first so that the radios and the time chooser match the new state before it
				// is remembered.
				followForeverCheckbox();
				currentForeverValue = foreverCheckbox.isSelected();
			}
		});
		
		nfsCombo.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The selected server is matched to a media agent by name, and only the first
				// match is used. If nothing matches, the checkboxes stay as they are. Windows
				// servers cannot keep forever or ACL, so the current choices are saved before
				// clearing (unless an earlier Windows server cleared them already) and restored
				// when a non-Windows server is picked.
				String storageServer = nfsCombo.getSelectedItem().toString();
				// The agent list is fetched again on every selection and matched against the text
				// of the combo item.
				Vector<MediaAgentNode> agentsList = MediaAgentsNode.instance(getContext()).getAllMediaAgents();
				for (int iagent = 0, maSize = agentsList.size(); iagent < maSize; ++iagent) {
					MediaAgentNode ma = agentsList.get(iagent);
					if (!storageServer.equals(ma.getName())) {
						continue;
					}
					if (GUIMessage.isWindowsOS(ma.getOSType().getId())) {
						currentForeverValue = foreverCheckbox.isEnabled() ? foreverCheckbox.isSelected() : currentForeverValue;
						foreverCheckbox.setSelected(false);
						foreverCheckbox.setEnabled(false);
						currentAclValue = aclCheckbox.isEnabled() ? aclCheckbox.isSelected() : currentAclValue;
						aclCheckbox.setSelected(false);
						aclCheckbox.setEnabled(false);
					} else {
						foreverCheckbox.setEnabled(true);
						foreverCheckbox.setSelected(currentForeverValue);
						aclCheckbox.setEnabled(true);
						aclCheckbox.setSelected(currentAclValue);
					}
					// Setting the forever box here fires no action event, so the access radios
					// and the time chooser are made to follow it here.
					followForeverCheckbox();
					break;
				}
			}
		});
		
		LayoutUtils.addRow(mainPanel, nfsClientsPanel);
		LayoutUtils.fillRemaining(mainPanel);
		contentPane.add(new JScrollPane(mainPanel), BorderLayout.CENTER);
		
        saveAsScriptButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Validation also writes the widgets into the share, so the script dialog receives
                // the current values; this dialog is passed to it as the SaveasScriptListener.
                if (validateUserInput())
                {
                    //Trigger Save as Script Dialog
                    SaveAsScriptPropertiesDialog saveAsScriptDlg = new SaveAsScriptPropertiesDialog(getContext(), getShareInfo(),
                            ScheduleStringBank.Save_As_Script.getI18n(), Manage3dfsShareDetailsDialog.this);
                    saveAsScriptDlg.setVisible(true);
                }
                return;
            }
        });
	}

	private void createButtonPanel()
	{
		JPanel buttonPane = new JPanel(new BorderLayout());		
		JPanel buttonPanel = new JPanel();
		okButton.setDefaultOn(false);		
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		buttonPane.add(buttonPanel, BorderLayout.EAST);		
		contentPane.add(buttonPane, BorderLayout.SOUTH);					
		// A status above zero shows the message panel and disables OK.
		if (shareInfo.getStatus() > 0) {
			buttonPane.add(messagePanel,BorderLayout.NORTH);
			okButton.setEnabled(false);
		}	
	}

	protected JPanel getSnapTimePanel()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The label and the chooser share one panel so they form a single cell next to the forever
		// checkbox.
		panel.add(new JSLabel(StringBank.RESTORE_TIME_1.getI18n()));
		panel.add(m_timeChooser);
		return panel;
	}

	private void updateModelValues()
	{
		// The name is trimmed here, and validateUserInput trims it again for its empty check.
		shareInfo.setShareName(shareNameTf.getText().trim());
		shareInfo.setCopyPrecedence(copyPrecedenceNtf.getText());		
		shareInfo.setIsForeverShare(foreverCheckbox.isSelected());
		shareInfo.setShowDeleted(showDeleted.isSelected());
		shareInfo.setAcl(aclCheckbox.isSelected());
		shareInfo.setIsReadOnly(isReadOnly.isSelected());
		// toTime is changed in place on the object the share already holds.
		shareInfo.getToTime().setTime(m_timeChooser.getUnixTime());
		
		// With no selection, the share keeps its previous server id and name.
		if (nfsCombo.getSelectedItem() != null) {
			IdNameItem ma = (IdNameItem)nfsCombo.getSelectedItem();
			shareInfo.getTdfsServer().setMediaAgentId(ma.getId());
			shareInfo.getTdfsServer().setMediaAgentName(ma.getName());
		}		
		if (maCombo.getSelectedItem() != null) {
			IdNameItem ma = (IdNameItem)maCombo.getSelectedItem();
			shareInfo.getIndexingServer().setMediaAgentId(ma.getId());
			shareInfo.getIndexingServer().setMediaAgentName(ma.getName());
		}		
	}
	
	public int getSnapTime()
	{
		// Same seconds unit as setUnixTime; validateUserInput compares it with the system clock in
		// seconds.
		return m_timeChooser.getUnixTime();
	}

	public TDFSShareInfo getShareInfo()
	{
		return shareInfo;
	}

	@Override
	public void okButtonActionPerformed(ActionEvent evt)
	{
		// Validation has already written the widgets into the share; a failed check leaves the
		// dialog open.
		if (!validateUserInput()) {
			return;
		}
		try {
			// An edited share closes with the flag set and sends nothing; the add request goes out
			// only for a new share.
			if (!isEditing) {
				saveAsScriptAction();
			}
		} catch (RemoteException e) {
			// A refusal shows the server's text and keeps the dialog open with the flag still
			// false.
			Utilities.showErrorMessage(this, e.getMessage());
			return;
		}
		isOkButtonPressed = true;
		super.okButtonActionPerformed(evt);
	}
		
	@Override
	public boolean acceptChanges(Component component)
	{
		// Any text field is accepted without asking the parent dialog.
		if (component instanceof JTextField ){
			return true;
		}
		return super.acceptChanges(component);
	}

	private List<IdNameItem> get3dfsServerList()
	{
		List<IdNameItem> NFSServerList = new ArrayList<IdNameItem>();
		Vector<MediaAgentNode> agentsList = MediaAgentsNode.instance(getContext()).getAllMediaAgents();
		// Null entries and items that are not MediaAgentNode are skipped.
		for (Object x : agentsList) {
			if (x != null && x instanceof MediaAgentNode) {
				MediaAgentNode ma = (MediaAgentNode) x;
				int MAVersionID = ma.getVersionID();
				// An agent must have a version id of at least 16 and pass the service pack check
				// against "SP15", or against "SP16" when the entity is a backup set.
				if (MAVersionID >= 16) {
					String targetVersion = "SP15";
					if (entityType == EntityType.BACKUPSET_ENTITY) {
						targetVersion = "SP16";
					}
					if (MediaAgentsNode.instance(getContext()).isServicePackGreaterOrEqual(
							targetVersion, ma.getDBFormatSWVersion())) {
						NFSServerList.add(ma.getIdNameItem());
					}
				}
			}
		}
		return NFSServerList;
	}

	/**
	 * Uses the same filter as get3dfsServerList, except the check is always against "SP15",
	 * whatever the entity type.
	 */
	private List<IdNameItem> getIndexingServerList()
	{
		List<IdNameItem> indexingList = new ArrayList<IdNameItem>();
		Vector<MediaAgentNode> agentsList = MediaAgentsNode.instance(getContext()).getAllMediaAgents();
		for (Object x : agentsList) {
			if (x != null && x instanceof MediaAgentNode) {
				MediaAgentNode ma = (MediaAgentNode) x;
				int MAVersionID = ma.getVersionID();
				if (MAVersionID >= 16) {
					if (MediaAgentsNode.instance(getContext()).isServicePackGreaterOrEqual(
							"SP15", ma.getDBFormatSWVersion())) {
						indexingList.add(ma.getIdNameItem());
					}
				}
			}
		}
		return indexingList;
	}
    
	@Override
	protected void createAndSetHelpLink() {
		super.createAndSetHelpLink();
	    // Set after the parent's setup so that this topic id is the last one applied.
	    setCurrentID2("english-en-us-universl-NO_TOCHEADINGS.txt-Manage3dfsShareDetailsDialog");		
	}
	
	@Override
	public void saveAsScriptAction() throws RemoteException {
		
		// The Add3DFSShare operation is sent whether or not the dialog was opened for editing. The
		// entity passed to the constructor decides whether a subclient or a backup set is
		// attached. A refusal is thrown with the server's text.
		Set3DFSSharePropsReq reqMsg = new Set3DFSSharePropsReq();
		// The request carries the dialog's own share object, so attaching the subclient or backup
		// set below also changes what getShareInfo returns.
		reqMsg.setShareInfo(getShareInfo());
		if (entityType == EntityType.SUBCLIENT_ENTITY) {
			reqMsg.getShareInfo().setSubclient(scEntity);
		} else {
			reqMsg.getShareInfo().setBackupSet(bkpSetEntity);
		}
		reqMsg.setOpType(TDFSSPType.Add3DFSShare);
        GenericEntityResponse response = (GenericEntityResponse) XMLServerObject.getInstance(getContext()).requestServer(reqMsg);
        // A null response, or an error code of 0, counts as success.
        if (response != null && response.getErrorCode() != 0) {
        	throw new RemoteException(response.getErrorString());
        }
	} 
	@Override
	public boolean validateUserInput() {
		// Runs first so that every check and any later request see the current widget values; the
		// share is updated even when a check fails.
		updateModelValues();
		
		if (shareNameTf.getText().trim().length() == 0) {
			shareNameTf.requestFocus();
			Utilities.showErrorMessage(this, Dialog2StringBank.Share_name_Error.getI18n());
			return false;
		}
		
		if (nfsCombo.getSelectedItem() == null || ((IdNameItem)nfsCombo.getSelectedItem()).getName().isEmpty()) {
			nfsCombo.requestFocus();
			Utilities.showErrorMessage(this, IdaStringBank.File_Server_Error.getI18n());
			return false;
		}
		// Both combos report the same error text.
		if (maCombo.getSelectedItem() == null || ((IdNameItem)maCombo.getSelectedItem()).getName().isEmpty()) {
			maCombo.requestFocus();
			Utilities.showErrorMessage(this, IdaStringBank.File_Server_Error.getI18n());
			return false;
		}
		Date currentSystemTime = new Date();
		// With the clock at second 1000, a snapshot at second 1001 is rejected and one at 1000 is
		// accepted; a forever share skips this check.
		if (!foreverCheckbox.isSelected() && getSnapTime() > (int) (currentSystemTime.getTime()/1000)) {
			Utilities.showErrorMessage(Dialog2StringBank.Restore_Snapshot_Time.getI18n());
			return false;
		}
        // A failed client check shows one general error, after all the other checks have passed.
        if (nfsClientsPanel != null && !nfsClientsPanel.isUserInputValid()) {
            Utilities.showErrorMessage(this, Dialog2StringBank.Network_Clients_Error.getI18n());
            return false;
        }
		return true;
	}
}
