/*
 * Runs a tabbed Swing dialog that edits an existing MySQL subclient or creates a new one, working
 * on a private copy of the node's subclient data. The constructor detects an Amazon pseudo client,
 * then initComponents builds the panels from that copy and layoutComponents adds the tabs, some
 * only under conditions: pre/post, snap and advanced options are left out for the Amazon case,
 * encryption needs a licence, and the proxy tab needs a version 10 or later client. The snap and
 * block-level checkboxes enable or disable the Content and proxy tabs through
 * isContentTabApplicable. On OK, makeMin validates, getSubClientData gathers every panel's values
 * into a fresh copy, and sendChange sends it to the server; dispose then frees the copy and the
 * node's lock.
 */
package telnerex.ida.mySql;

import telnerex.bizdata.ClientsUtil;
import telnerex.bizdata.IClient;
import telnerex.commcell.EncryptionPanel;
import telnerex.commcell.SecurityPanel;
import telnerex.components.SnapProxyDTO;
import telnerex.components.SnapProxyPanel;
import telnerex.components.StringBank;
import telnerex.components.SubclientActivityControlPanel;
import telnerex.components.Utilities;
import telnerex.cte.component.DescriptionPanel;
import telnerex.cte.component.JNumericTextField;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NameTextField;
import telnerex.cte.component.NumericDocument;
import telnerex.cte.component.TogglePanel;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.cte.util.UTF8String;
import telnerex.dialog.DialogStringBank;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;
import telnerex.ida.cloudConnector.RDSUtils;
import telnerex.ida.common.CommonStringBank;
import telnerex.ida.common.subclient.AdvancedBackupOptionsPanel;
import telnerex.ida.common.subclient.NewStorageDevicePanel;
import telnerex.ida.sybase.SybasePrePostPanel;
import telnerex.ida.xChange.XChangeStringBank;
import telnerex.mediamanagement.treenode.DeviceNode;
import telnerex.mediamanagement.treenode.DevicesNode;
import telnerex.net.AppToDataPathItems;
import telnerex.net.GUIMessage;
import telnerex.net.IdNameItem;
import telnerex.schedule.backup.BackupStringBank;
import telnerex.sys.LicenseType;
import telnerex.sys.RuntimeContext;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class encapsulates the dialog where in which the elements of the subclient are stored.
 */
class MySqlSubClientPropertyDialog extends PDialog implements ChangeListener,  NewStorageDevicePanel.SetMaxStreamsListener,AdvancedBackupOptionsPanel.DBBlockListener{
        /**
         * The node being edited; its context, parent instance and lock are used throughout, so it
         * must not be null.
         */
        private MySqlSubClientNode m_subClientNode = null;
        /**
         * Working copy taken in the constructor, so edits do not touch the node's own data until
         * OK succeeds.
         */
        private MySqlsubClientData m_subClientData = null;
	/**
	 * Set by getSubClientData just before it computes the properties flag, which reads this field.
	 */
	private AppToDataPathItems appToDataPathItemsToServer;
	private boolean m_editable = true;
	private NameTextField m_subClientNameValue;
	private SubclientActivityControlPanel m_activityControlPanel = null;
	private SybasePrePostPanel m_prePostPanel = null;
	private SecurityPanel m_securityPanel = null;
	private NewStorageDevicePanel m_storageDevicePanel = null;
	private EncryptionPanel m_encryptionPanel = null;
        private MySqlSubClientContentPanel m_contentPanel = null;
        
	/**
	 * Lazily filled cache of the standard storage devices, fetched once by getDevicesVec.
	 */
	private Vector m_devicesVec = null;
    private JSLabel	 m_logStreamsLabel			= new JSLabel(MySqlStringBank.ida_sybase_SybaseSubClientPropertyDialog_key1.getI18n());
    private JSLabel	 m_dataStreamsLabel			= new JSLabel(MySqlStringBank._24html25Number_of_streams_for_data_backup72426html25.getI18n());
    private JNumericTextField m_dataStreamsTf			= new JNumericTextField("1",new NumericDocument(1, 4));
    /**
     * Stays null until getBackupStreamsPanel creates it, which happens inside
     * initStoragePolicyPanel.
     */
    private JNumericTextField m_logStream 			= null;
	/**
	 * One constraints object reused for every GridBag add in this dialog; each add passes in all
	 * the values it needs.
	 */
	private GridBagConstraints gridBagConstraints = new GridBagConstraints();      
    private int  storageDeviceTabId;
    private DescriptionPanel descriptionPanel=new DescriptionPanel();
    private JCheckBox useProxyBackup=new JCheckBox(MySqlStringBank.useProxyForBackup.getI18n());
    private JCheckBox failOver=new JCheckBox(MySqlStringBank.failOverToProduction.getI18n());
    private SnapProxyPanel snapPanel;
    private AdvancedBackupOptionsPanel advancedBackupOptionsPanel;
	/**
	 * True when the client is an Amazon pseudo client; it hides the log-stream row and several
	 * tabs.
	 */
	private boolean isAwsDb;



	 /**
	  * Constructs the subclient property dialog.
	  * @param m_subClientNode The subclient node whose properties are shown.
	  * @param m_editable Whether the dialog is editable.
	  */
	public MySqlSubClientPropertyDialog(MySqlSubClientNode m_subClientNode, boolean m_editable) {
		// The dialog starts with the node as its owner and the main frame as its parent.
		super(m_subClientNode, BaseFrame.instance());
                     this.m_subClientNode=m_subClientNode;
           // Editing happens on a copy; the node's own data is read again later to detect a
           // rename.
           m_subClientData=m_subClientNode.getSubClientData().getCopy();
             this.m_editable=m_editable;
            // The getEntity null check stops the Amazon lookup from running for a node that has no
            // entity.
            if(m_subClientNode.getEntity()!=null && RDSUtils.isPseudoAmazonClient(getContext(), m_subClientNode.getEntity().getClientId())){
            isAwsDb=true;
            }
		        String strTitle = "";

		// A positive node id means an existing subclient, so the title shows its name; otherwise
		// the dialog is titled as new.
		if (isEditingSubclient()) {
			strTitle =  MessageFormat.format(StringBank.SUBCLIENT_PROPERTIES_1.getI18n(), m_subClientNode.toString());

		} else {
			strTitle = StringBank.CREATING_NEW_SUBCLIENT_1.getI18n();
		}
		this.setTitle(strTitle);

		// The order is fixed: layoutComponents adds the panels that initComponents builds, and
		// setEditable then acts on the finished tabs.
		initComponents();
		layoutComponents();
		setEditable(m_editable);
		setLocationRelativeTo(BaseFrame.instance());
	}

	 /**
	  * Builds copies of the data of every logical child under the parent instance, this subclient
	  * included when it already exists, so the content panel can compare against its siblings. It
	  * assumes the parent is a MySqlInstanceNode.
	  */
	 private  Vector getSubClientList()
     {
         Vector vector = new Vector();
         MySqlInstanceNode instanceNode=(MySqlInstanceNode)m_subClientNode.getParent();
         int nCount = instanceNode.getLogicalChildCount();
         for(int i = 0; i < nCount; i ++)
         {
        	 MySqlSubClientNode node =(MySqlSubClientNode)instanceNode.getLogicalChildAt(i);
             vector.add(node.getSubClientData().getCopy());
         }
         return vector;
     }

	/**
	 * When the user switches to the Content tab, the name typed so far is written into the shared
	 * working copy. That copy is the same object handed to the content panel; all other tab
	 * changes go to the base class.
	 */
	public void stateChanged(ChangeEvent e) 
    {		
		if(e.getSource() == tabbedPane)
		{
			int idx = tabbedPane.getSelectedIndex();
			String strTitle = tabbedPane.getTitleAt(idx);
			if(strTitle.equals(StringBank.CONTENT.getI18n()))
				m_subClientData.getAppId().setSubclientName(m_subClientNameValue.getText());
		}
		else
			super.stateChanged(e);
    }
	/**
	 * Creates every panel from the working copy. The optional panels stay null when the client
	 * does not qualify, and later code checks them for null.
	 */
	private void initComponents() {	
		m_contentPanel = new MySqlSubClientContentPanel(m_subClientNode, m_subClientData);
                m_contentPanel.setSubClientList(getSubClientList());
		boolean UnixDB=false;
		IClient client = ClientsUtil.getInstance(getContext()).getClient(m_subClientData.getAppId().getClientId());
		if(client!=null)
		  UnixDB=GUIMessage.isLinuxOS(client.getOsType());
		// Block-level options are built only for Linux clients at version 11 or later.
		if(UnixDB && ClientsUtil.getInstance(getContext()).is11OrMoreRecentClient(m_subClientData.getAppId().getClientId())){
		   advancedBackupOptionsPanel=new AdvancedBackupOptionsPanel(m_subClientData.isBlockLevel());
                   advancedBackupOptionsPanel.addDBBlockListener(this);
		}
    	   // The snap panel exists only for version 10 or later clients; the pre/post panel
    	   // receives it even when it is null.
    	   if (ClientsUtil.getInstance(getContext()).is10OrMoreRecentClient(m_subClientData.getAppId().getClientId()))
		   	snapPanel = new SnapProxyPanel(new SnapProxyDTO(), m_subClientData);         

	   	 m_activityControlPanel = new SubclientActivityControlPanel(m_subClientData.getAppId(), m_subClientData.getActivityControll(),m_subClientData.isExcludeFromSLA());
         m_prePostPanel = new SybasePrePostPanel(getContext(), m_subClientData,snapPanel);
		 // Keeps the pre/post snap command fields in step with the snap checkbox, so they are
		 // enabled only while snap is selected.
		 if(snapPanel!=null){
		   snapPanel.addSnapCheckItemListener(e->m_prePostPanel.updateSnapComponents(e.getStateChange() == ItemEvent.SELECTED));
	  }
		
		 
		m_encryptionPanel = new EncryptionPanel(m_subClientData.getAppId(), m_subClientData.getEncryptionType());
		initStoragePolicyPanel();
	}

    /**
     * The device data must be set before getBackupStreamsPanel runs, because that method reads the
     * selected data policy to cap the stream counts. The method also creates m_logStream, which
     * the disable calls below need.
     */
    private void initStoragePolicyPanel() 
    {
    	m_storageDevicePanel = new NewStorageDevicePanel(this);
        m_storageDevicePanel.setAppId(m_subClientData.getAppId());
        m_storageDevicePanel.setClientIdNameItem(m_subClientData.getAppId().getClientIdNameItem());
        m_storageDevicePanel.setStorageDevicePanelData(getDevicesVec(), getSelectedDeviceNode(), 
        		m_subClientData.getCompressionWhere(), m_subClientData.getNumberOfPipeLineThreads(), 
        		m_subClientData.getNetworkThrottle(), true);
        m_storageDevicePanel.setSingleInstancingOption(m_subClientData.getSingleInstancingWhere());
        m_storageDevicePanel.setAppToDataPathsItemsFromServer(m_subClientData.getAppToDataPathItemsFromServer());
        m_storageDevicePanel.setMaxStreamListener(this);
        // Adds the streams panel as a new row of the data policy panel.
        m_storageDevicePanel.getDataPolicyPanel().add(getBackupStreamsPanel(), Utilities.getConstraints(gridBagConstraints, -1, -1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0)));
        // The log-stream label and field are always shown disabled here, but their value is still
        // read back when saving.
        m_logStreamsLabel.setEnabled(false);
        m_logStream.setEnabled(false);
		m_storageDevicePanel.addDummyComponent();        
    }
    
    /**
     * Builds the rows for log and data streams, filled from the working copy. Both fields are
     * capped by the selected policy's stream count; when multiplexing is on and a primary copy
     * exists, the count is multiplied by the copy's multiplexing factor. For example, 4 streams
     * with a factor of 2 cap both fields at 8.
     */
    private JPanel getBackupStreamsPanel()
	{
    	JPanel panel= new JPanel(new GridBagLayout());	
    	m_logStream=new JNumericTextField("1",new NumericDocument(1, 4));
    	m_logStream.setColumns(3);
    	m_logStream.setInt(m_subClientData.getLogBackupStreams());
    	DeviceNode deviceNode = null;
    	if(m_storageDevicePanel.getSelectedDataStoragePolicy()!=null){
    		deviceNode=(DeviceNode)m_storageDevicePanel.getSelectedDataStoragePolicy();
    		int streams = deviceNode.getNoOfStreams();
    		if(deviceNode.isMultiplexingEnabled() && deviceNode.getPrimaryCopy()!=null)
    			streams = deviceNode.getNoOfStreams() * deviceNode.getPrimaryCopy().getMultiplexingIdItem();
    		// A count of zero or less leaves the limits set by each field's NumericDocument
    		// unchanged.
    		if (streams > 0)
    		{
    			m_dataStreamsTf.setMaxValue(streams);
    			m_logStream.setMaxValue(streams);
    		}
    	}
    	m_dataStreamsTf.setInt(m_subClientData.getDataBackupStreams());
    	// For Amazon clients the log-stream row is left out of the layout, though the field still
    	// exists and is saved.
    	if(!isAwsDb){
    	LayoutUtils.addRow(panel, m_logStreamsLabel,m_logStream);
    	}
    	LayoutUtils.addRow(panel, m_dataStreamsLabel,m_dataStreamsTf);
        
    	m_dataStreamsTf.setColumns(3);
        LayoutUtils.fillRemaining(panel);
    
        return panel;
	}

    /**
     * Called by the storage device panel when the policy changes. Only dataLog equal to 1 updates
     * the data-stream cap; any other value is ignored, so the log field keeps the cap it was given
     * at build time.
     */
    public void setMaxStreams(int maxStreams, int dataLog)
    {
    	switch (dataLog) 
    	{
		case 1:
			m_dataStreamsTf.setMaxValue(maxStreams);
			break;
		default:
			break;
		}
    }
    
    /**
     * Fetches the device list on the first call and returns the same vector on every later call.
     */
    private Vector getDevicesVec()
    {
    	if (m_devicesVec == null)
    		m_devicesVec = DevicesNode.instance(getContext()).getStandardDevices();
    	return m_devicesVec;
    }
    
    /**
     * Finds the device whose id matches the copy's data storage policy with a linear scan. It
     * returns null when no policy is set or no device matches.
     */
    private CommNetTreeNode getSelectedDeviceNode() 
    {
    	IdNameItem policy = m_subClientData.getDataStoragePolicy();
    	if (policy == null) {
    		return null;
    	}
    	Vector devicesVec = getDevicesVec();
    	CommNetTreeNode selNode = null;
    	for (int i=0; i < devicesVec.size(); i++) {
    		CommNetTreeNode devNode = (CommNetTreeNode)devicesVec.elementAt(i);
    		if (devNode.getId() == policy.getId()) {
    			selNode = devNode;
    			break;
    		}
    	}
    	return selNode;
		
    }
    
	
	/**
	 * Adds the tabs in display order. General is always added first, so the later checks of the
	 * form index > 0 also reject a missing tab, which gives -1.
	 */
	private void layoutComponents() {
	  
			tabbedPane.add(StringBank.GENERAL.getI18n(), getGeneralPanel());
		     if(!isAwsDb)
			 tabbedPane.add(StringBank.PRE_POST_PROCESS.getI18n(), m_prePostPanel);
			 tabbedPane.add(StringBank.STORAGE_DEVICE.getI18n(), m_storageDevicePanel);
		     tabbedPane.add(StringBank.CONTENT.getI18n(), m_contentPanel);	
			 tabbedPane.add(StringBank.ACTIVITY_CONTROL.getI18n(), m_activityControlPanel);
			 // A second listener on the snap checkbox enables Content only when neither snap nor
			 // block-level is selected, and disables the proxy tab while snap is checked.
			 if(!isAwsDb && snapPanel!=null){
		      tabbedPane.add(CommonStringBank.Snap_Backups, snapPanel);
			  snapPanel.addSnapCheckItemListener(new ItemListener() {				
				@Override
				public void itemStateChanged(ItemEvent e) {
					if(e.getSource() instanceof JCheckBox){
					int indexOfTab=tabbedPane.indexOfTab(StringBank.CONTENT.getI18n());
					boolean selected=((JCheckBox)e.getSource()).isSelected();
					if(indexOfTab>0)
						tabbedPane.setEnabledAt(indexOfTab, isContentTabApplicable());
					indexOfTab=-1;
					indexOfTab=tabbedPane.indexOfTab(MySqlStringBank.proxyBackup.getI18n());
					if(indexOfTab>0)
						tabbedPane.setEnabledAt(indexOfTab, !selected);
					}
				}
			});
		     }
			if (LicenseType.instance(this.getContext()).isEncryptionLicensed()) {
			tabbedPane.add(StringBank.ENCRYPTION_1.getI18n(), m_encryptionPanel);		
			 
			// The encryption tab is shown but disabled when encryption is off for this client.
			if (!ClientsNode.instance(getContext()).isEncryptionEnabledForClientWithID(m_subClientData.getAppId().getClientId())) 
		    {
				int index = tabbedPane.indexOfTab(StringBank.ENCRYPTION_1.getI18n());
				tabbedPane.setEnabledAt(index, false);				
		    }
			}
			   
			// The proxy backup tab is only offered for clients of version 10 or later.
			 MySqlInstanceNode instanceNode=(MySqlInstanceNode)m_subClientNode.getParent();
			// The proxy tab also needs the instance to have proxy backup enabled.
			if (ClientsUtil.getInstance(getContext()).is10OrMoreRecentClient(m_subClientData.getAppId().getClientId()) && instanceNode!=null) {
				if(instanceNode!=null){
				if (instanceNode.getInstanceData().isProxyBackup())
					tabbedPane.add(MySqlStringBank.proxyBackup.getI18n(), getProxySettingsPanel());
				}
			}
			// This sets the initial enabled state of the tabs from the loaded values, since the
			// listeners only react to later clicks. It must run after the proxy tab is added so
			// that tab can be found.
			if(snapPanel!=null){
				   int indexOfTab=tabbedPane.indexOfTab(StringBank.CONTENT.getI18n());
					if(indexOfTab>0)
					tabbedPane.setEnabledAt(indexOfTab, isContentTabApplicable());
					  indexOfTab=-1;
					indexOfTab=tabbedPane.indexOfTab(MySqlStringBank.proxyBackup.getI18n());
					if(indexOfTab>0)
					tabbedPane.setEnabledAt(indexOfTab, !snapPanel.isSnapCheckEnabled());
			}
			if(!isAwsDb && advancedBackupOptionsPanel!=null){
				tabbedPane.add(BackupStringBank.Advanced_Backup_Options.getI18n(),advancedBackupOptionsPanel);
			}
			
		   // Sizes the dialog to its tabs once every panel is in place.
		   pack();
 }
	
    protected int getStorageDeviceTabId() {
		return storageDeviceTabId;
	}

	protected void setStorageDeviceTabId(int storageDeviceTabId) {
		this.storageDeviceTabId = storageDeviceTabId;
	}

	/**
	  * Constructs the general panel.
	  */
	private JPanel getGeneralPanel()
	{	
		// The name field starts with the subclient's current name; the dialog compares its text
		// with the node's name when saving.
		m_subClientNameValue = new NameTextField(m_subClientData.getAppId().getSubclientIdNameItem().getName(), "", 128);
		m_subClientNameValue.setColumns(32);
		descriptionPanel.setDescription(m_subClientData.getDescription());
		JPanel panel = new JPanel(new GridBagLayout());		
		
		LayoutUtils.addRow(panel, new JSLabel(StringBank.CLIENT_COMPUTER.getI18n()), new JSLabel(m_subClientData.getAppId().getClientDisplayName()));
		// The billing department row appears only when the runtime context enables billing.
		if(RuntimeContext.showBilling())
		   LayoutUtils.addRow(panel, new JSLabel(MySqlStringBank.Billing_Department7.getI18n()), new JSLabel(m_subClientNode.getDepartmentString()));

		LayoutUtils.addRow(panel,new JSLabel(StringBank.IDATAAGENT.getI18n()), new JSLabel(m_subClientData.getAppId().getAppTypeIdNameItem().getName()));
		LayoutUtils.addRow(panel, new JSLabel(StringBank.INSTANCE_NAME_1.getI18n()), new JSLabel(m_subClientData.getAppId().getInstanceIdNameItem().getName()));
		LayoutUtils.addRow(panel, new JSLabel(StringBank.SUBCLIENT.getI18n()), m_subClientNameValue);
		LayoutUtils.addRow(panel, descriptionPanel);
		// Any nonzero default flag adds a note marking this as the default subclient.
		if(m_subClientData.getDefaultFlag()!=0){
			LayoutUtils.addRow(panel, new JSLabel(DialogStringBank.msg_default_subclient_.getI18n()));	
		}
        
        // A filler panel with weight 1 in both directions takes up the spare space, so the rows
        // stay at the top left.
        panel.add(new JPanel(), Utilities.getConstraints(gridBagConstraints, -1, -1, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0)));
		
		return panel;
	}
	
	//retrieves the proxy settings panel for the MySQL subclient dialog
	protected JPanel getProxySettingsPanel()
    {
		// The toggle panel is driven by the use-proxy checkbox; the proxy server name and
		// fail-over option sit inside it.
		TogglePanel togglePanel = new TogglePanel(useProxyBackup);
		useProxyBackup.setSelected(m_subClientData.isUseProxyBackup());
    	MySqlInstanceNode instanceNode =(MySqlInstanceNode) m_subClientNode.getParent();
    	JLabel proxyServerLabel=new JLabel();
    	// The label starts disabled and stays so when there is no parent instance; otherwise all
    	// three controls follow the instance's proxy-backup setting.
    	proxyServerLabel.setEnabled(false);
    	if(instanceNode!=null){
    	proxyServerLabel.setText(instanceNode.getInstanceData().getProxyServerName().getName());
    	useProxyBackup.setEnabled(instanceNode.getInstanceData().isProxyBackup());
    	failOver.setEnabled(instanceNode.getInstanceData().isProxyBackup());
    	proxyServerLabel.setEnabled(instanceNode.getInstanceData().isProxyBackup());
    	}
    	
    	LayoutUtils.addRow(togglePanel,new JLabel(MySqlStringBank.proxyServer.getI18n()+":"),proxyServerLabel);
    	LayoutUtils.addRow(togglePanel,failOver);
    	failOver.setSelected(m_subClientData.isFailOver());
      LayoutUtils.fillRemaining(togglePanel);
      return togglePanel;
    }

	/**
	  * Method to be overridden and invoked while ok button is pressed.
	  * @return true if all values are set properly.
	  */
	protected boolean makeMin()
	{
		// Checks run in a fixed order. The first failure shows a message, switches to the tab at
		// fault and returns false, so at most one error appears per OK press.
		if (m_subClientNameValue.getText() == null || m_subClientNameValue.getText().length() == 0) 
		{
			Utilities.showErrorMessage(this,  MySqlStringBank.Subclient_Name_is_empty6.getI18n());
			super.goToTab(tabbedPane.indexOfTab(StringBank.GENERAL.getI18n()));
			return false;
		}
		if (m_subClientNameValue.getText() != null && m_subClientNameValue.getText().length() != 0)
		{
			// Fails when another child of the instance already has the typed name; finding this
			// same node is allowed, so an unchanged name passes.
			CommNetTreeNode instanceNode = (CommNetTreeNode)m_subClientNode.getParent();
			CommNetTreeNode subClientNode = instanceNode.getChildOfName(m_subClientNameValue.getText());
			if (subClientNode != null && subClientNode != m_subClientNode)
			{
				Utilities.showErrorMessage(this,  XChangeStringBank.Name_conflicted_with_the_other_subclient6.getI18n()); //$NON-NLS-1$
				super.goToTab(tabbedPane.indexOfTab(StringBank.GENERAL.getI18n()));
				return false;
			}
			  //Check whether at least one database is selected.
			if ((m_contentPanel.getMySqlSubclientContent().size() == 0)&& m_subClientNode != null
					&& (snapPanel==null || !snapPanel.isSnapCheckEnabled())&&
							(advancedBackupOptionsPanel==null || !advancedBackupOptionsPanel.isBlockLevel()))
			{                                      
				
				// A default subclient may have empty content only when bit 1 of the instance
				// options is set. For example, options 3 give 3 & 1 = 1 and pass, while options 2
				// give 0 and fail.
				if(!m_subClientNode.isDefault()){
				    Utilities.showErrorMessage(this, MySqlStringBank.Subclient_content_not_configured6.getI18n());
					super.goToTab(tabbedPane.indexOfTab(StringBank.CONTENT.getI18n()));
					return false;
				}else{
					MySqlInstanceNode mySQLinstanceNode = (MySqlInstanceNode)m_subClientNode.getParent();
					if((mySQLinstanceNode.getInstanceData().getInstanceOptions() & 1) != 1){
					 Utilities.showErrorMessage(this, MySqlStringBank.Subclient_content_not_configured6.getI18n());
					 super.goToTab(tabbedPane.indexOfTab(StringBank.CONTENT.getI18n()));
					 return false;
					}
				 }
			  
			}
			if(!m_prePostPanel.validatePrePost()){
				 Utilities.showErrorMessage(this, MySqlStringBank.ida_sybase_SybaseSubClientPropertyDialog_key6.getI18n());
				 super.goToTab(tabbedPane.indexOfTab(StringBank.PRE_POST_PROCESS.getI18n()));
				 return false;
			}
			// A selected data policy is required, and getSubClientData relies on it: it casts the
			// selection without a null check.
			if(m_storageDevicePanel.getSelectedDataStoragePolicy() == null )
			{
				Utilities.showErrorMessage(this, MySqlStringBank.You_need_to_select_the_storage_policy6.getI18n());
				super.goToTab(tabbedPane.indexOfTab(StringBank.STORAGE_DEVICE.getI18n()));
				return false;
			}
			// A true result from the client-side dedup check means the compression setting is
			// invalid for the chosen policy.
			if(m_storageDevicePanel.VerifyClientSideDedup())
			{
				Utilities.showErrorMessage(CommonStringBank.Invalid_software_compression.getI18n());
				super.goToTab(tabbedPane.indexOfTab(StringBank.STORAGE_DEVICE.getI18n()));
				return false;
			}
		}
		return true;
	}
	
    /**
     * Method to be overridden and invoked while ok button is pressed.
     * @param arg0 The ActionEvent object
     */
    public void okButtonActionPerformed(ActionEvent arg0)
    {
		
		// Validation comes first; only a valid dialog is turned into data and sent.
		if(!makeMin())
			return;
		MySqlsubClientData subClientData = getSubClientData();
		
		// Snap data is checked and merged only when the snap tab was actually added, which is not
		// the case for Amazon clients.
		if(snapPanel!=null && tabbedPane.indexOfTab(CommonStringBank.Snap_Backups.getI18n())>=0){
		  if (!snapPanel.validateData())
			{
				super.goToTab(tabbedPane.indexOfTab(CommonStringBank.Snap_Backups.getI18n()));
				return;
			}

		snapPanel.setAndUpdateBlockLevelData(subClientData);
		}
		
		// Block-level backup needs a snap engine. If none is set (zero or less), snap is turned on
		// and the engine is set to 1.
		if(subClientData.isBlockLevel()){
			if(subClientData.getSnapEngine()<=0){
			 subClientData.setSnapEnabled(true);
			 subClientData.setSnapEngine(1);
			}
		}
		// A send that fails shows its error and keeps the dialog open.
		if(!sendChange(subClientData))
			return;
		// The base OK handling runs only after the server accepts the change.
		super.okButtonActionPerformed(arg0);
    }
  
      /**
       * Releases the working copy and cancels the node's lock before the window itself is
       * disposed.
       */
      public void dispose()
      {
       m_subClientData.dispose();
       m_subClientNode.cancelLock();
       super.dispose();                   
      }
	
      /**
       * Sends the data through the MySQL GUI server. Any exception is logged and shown to the
       * user, and false is returned so the caller keeps the dialog open.
       */
      private synchronized boolean sendChange(MySqlsubClientData subClientData) 
        {	
        	try	
        	{
        		MySqlGUIServer.instance(getContext()).setSubClientPropertyMessage(subClientData, m_subClientNode);       		
        		return true;
        	}
        	catch (Exception e){Logger.instance().println(e); Utilities.showErrorMessage(this, e.getMessage()); return false;}
        }
    
    /**
     * Starts from the pre/post panel's flag and lets the path items adjust it. It reads the field
     * set just before in getSubClientData, so calling it on its own may use stale or null path
     * items.
     */
    private long getSubClientPropertiesFlags() 
	{
		long flags = m_prePostPanel.getSubClientFlag();
		if (this.appToDataPathItemsToServer != null) {
			flags = this.appToDataPathItemsToServer.updatePropertiesFlag(flags);
		}
		return flags;
	}
	  
	/**
	  * @return Returns a copy of the subclient data updated with the values in the dialog.
	  */
	protected MySqlsubClientData getSubClientData() 
	{	  
		// Each call builds a fresh copy. m_newName marks a rename against the name the node loaded
		// (the Content tab writes the typed name into m_subClientData).
		MySqlsubClientData subClientData = m_subClientData.getCopy();
		if (!m_subClientNode.getSubClientData().getAppId().getSubclientIdNameItem().getName()
				.equals(m_subClientNameValue.getText())) {
			subClientData.m_newName = true;
		}
		// This must run before setPropertiesFlag, because getSubClientPropertiesFlags reads the
		// field assigned here.
		this.appToDataPathItemsToServer = m_storageDevicePanel.getDiffAppToDataPathsItemsToServer();
		subClientData.setAppToDataPathItemsToServer(this.appToDataPathItemsToServer); 
		subClientData.setPropertiesFlag(getSubClientPropertiesFlags());
		subClientData.getAppId().setSubclientName(m_subClientNameValue.getText());
		subClientData.setDatabaseVector(m_contentPanel.getMySqlSubclientContent());
        // A missing pre or post command is stored as an empty UTF8String rather than null; the
        // same applies to the three lines below.
        subClientData.setPreBackupCommand(m_prePostPanel.getPreBackupCommand() == null ? UTF8String.emptyString :m_prePostPanel.getPreBackupCommand().toString());        
        subClientData.setPostBackupCommand(m_prePostPanel.getPostBackupCommand() == null ? UTF8String.emptyString :m_prePostPanel.getPostBackupCommand().toString());
        subClientData.setPreSnapBackupCommand(m_prePostPanel.getPreSnapCommand() == null ? UTF8String.emptyString :m_prePostPanel.getPreSnapCommand().toString());        
        subClientData.setPostSnapBackupCommand(m_prePostPanel.getPostSnapCommand() == null ? UTF8String.emptyString :m_prePostPanel.getPostSnapCommand().toString());
       		subClientData.setImpersonateUser(m_prePostPanel.getImpersonateUser());
		subClientData.setImpersonatePassword(m_prePostPanel.getImpersonateUserPassword());	
		subClientData.setActivityControll(m_activityControlPanel.getActivityControll());
		subClientData.setEncryptionType(m_encryptionPanel.getSelectedEncryption());
		// The cast assumes makeMin has already confirmed a policy is selected.
		subClientData.setDataStoragePolicy(((DeviceNode)m_storageDevicePanel.getSelectedDataStoragePolicy()).getIdNameItem());
		subClientData.setCompressionWhere(m_storageDevicePanel.getSoftwareCompression());
		subClientData.setSingleInstancingWhere(m_storageDevicePanel.getSingleInstancingWhere());
		subClientData.setNumberOfPipeLineThreads(m_storageDevicePanel.getNetworkAgent());
		subClientData.setNetworkThrottle(m_storageDevicePanel.getNetworkThrottle());
		subClientData.setLogBackupStreams(m_logStream.getInt());	
		subClientData.setDataBackupStreams(m_dataStreamsTf.getInt());	
		// The storage policy reference-time flag is copied only when pop-up messages on policy
		// change are enabled.
		if(Utilities.isPopUpMessageDuringStoragePolicyChange())		
			subClientData.setSPRefTimeChanged(m_storageDevicePanel.isDataSPRefTimeMarkedChanged());
		subClientData.setDescription(descriptionPanel.getDescription());
		subClientData.setUseProxyBackup(useProxyBackup.isSelected());
		subClientData.setFailOver(failOver.isSelected());
		subClientData.setExcludeFromSLA(m_activityControlPanel.getExcludeFromSLA());	
		
		// Without the advanced panel, the block-level value copied from the working data is kept.
		if(advancedBackupOptionsPanel!=null)
			subClientData.setBlockLevel(advancedBackupOptionsPanel.isBlockLevel());
			return subClientData;
	}

    public IContext getContext() {
        return m_subClientNode.getContext();
    }

	/**
	 * Called when the block-level checkbox changes. It first updates the Content and proxy tabs,
	 * then reconciles the snap panel. On a Unix client the option is kept only if the client is
	 * also a media agent; otherwise an error is shown and the checkbox is cleared. Clearing block
	 * level also clears the snap panel's block-level tick, its snap check and its engine, then
	 * shows a warning.
	 */
	@Override
	public void updateBlockLevelChanges(boolean blockLevelBackup) {
           if(advancedBackupOptionsPanel!=null){
    		int indexOfTab=tabbedPane.indexOfTab(StringBank.CONTENT.getI18n());
    		if(indexOfTab>0)
    		 tabbedPane.setEnabledAt(indexOfTab, isContentTabApplicable());
    		 indexOfTab=-1;
    		 indexOfTab=tabbedPane.indexOfTab(MySqlStringBank.proxyBackup.getI18n());
    		if(indexOfTab>0)
    		 tabbedPane.setEnabledAt(indexOfTab, !blockLevelBackup);
    		if(blockLevelBackup){
    			
    			 if(ClientsUtil.getInstance(getContext()).isUnixClient(m_subClientData.getAppId().getClientId())){
    				 
    				 if(ClientsUtil.getInstance(getContext()).isMediaAgent(m_subClientData.getAppId().getClientId())){
    				     if(snapPanel!=null)
    		        	 snapPanel.setBlockLevelBackupTicked(true);
    				 Utilities.showWarningMessage(DialogStringBank.Block_level_backup_Change_warning.getI18n());
    				 }
    				else{
    					Utilities.showErrorMessage(DialogStringBank.Block_level_backup_MA_warning.getI18n());	
    					advancedBackupOptionsPanel.getBlockLevelCheckbox().setSelected(false);
    				}
    			}
    		}else{
    			if(snapPanel!=null){
    			snapPanel.setBlockLevelBackupTicked(false);
    			snapPanel.selectSnapCheck(false);
    			snapPanel.setSelectedSnapEngine(0);
    			}
    			Utilities.showWarningMessage(DialogStringBank.Block_level_backup_Change_warning.getI18n());
    		}
    	}
		
	}
      
        /**
         * Content can be edited only when neither block-level nor snap backup is selected; a
         * missing panel counts as not selected.
         */
        private boolean isContentTabApplicable() {
    	      boolean blockLevelBackup=(advancedBackupOptionsPanel==null?false:advancedBackupOptionsPanel.getBlockLevelCheckbox().isSelected());
    	      boolean snapBackup=(snapPanel==null?false:snapPanel.isSnapCheckEnabled());
				  return  (!(blockLevelBackup||snapBackup));
			}
        
    	/**
    	 * A null node or an id of zero or less is treated as creating a new subclient.
    	 */
    	private boolean isEditingSubclient() 
    	{
    		if (m_subClientNode == null)
    		{
    			return false;
    		}
    		
    		if(m_subClientNode.getId() > 0)
    		{
    			return true;
    		}
    		return false;
    	}   
}
