/*
 * Builds a Swing form for a subclient's general properties: read-only client, agent, instance and
 * backup set names, an editable name and description, and, for some SQL cases, backup-file,
 * multi-stream, auto-discovery and special subclient type controls. The constructor first decides
 * whether the special-type controls apply. It then runs initComponents, addComponents and
 * setInitialValue in that order, because layout and loading both use the widgets that
 * initComponents creates. Initial checkbox states come from single bits of
 * m_subclientData.m_propertiesFlag. Callers read the form back through validateData,
 * getSubclientName and getDescription, and write it into a SqlSubclientObject with
 * updateSubclientData, updateSpecialSubclient or updateDefaultSubclientData, which OR the same
 * bits.
 */
package telnerex.ida.common.GUIComponents;

import telnerex.bizdata.ClientsUtil;
import telnerex.client.ClientNode;
import telnerex.client.clientbrowse.BrowsePathImpl;
import telnerex.client.clientbrowse.BrowseString;
import telnerex.client.clientbrowse.ClientBrowseAction;
import telnerex.client.clientbrowse.ClientBrowseDialog;
import telnerex.commcell.CommCellAware;
import telnerex.components.FSTextField;
import telnerex.components.StringBank;
import telnerex.cte.component.DescriptionPanel;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.NameTextField;
import telnerex.cte.component.SComboBox;
import telnerex.cte.component.SortedComboBoxModel;
import telnerex.cte.component.TogglePanel;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.DialogStringBank;
import telnerex.ida.IdaStringBank;
import telnerex.ida.common.CommonStringBank;
import telnerex.ida.common.Utils;
import telnerex.ida.common.services.IDAService;
import telnerex.ida.common.services.IDAServiceFactory;
import telnerex.ida.common.services.SubclientObject;
import telnerex.ida.sql.SqlSubclientObject;
import telnerex.net.IdNameItem;
import telnerex.sys.RuntimeContext;
import telnerex.treenode.ClientsNode;

import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * This is the basic Subclient General Panel. Extend this class to customize.
 *
 */
public class SubclientGeneralPanel
	extends JPanel implements BrowseString, CommCellAware
{

	// Components
	JSLabel m_clientName;
	JSLabel m_clientNameValue;
	JSLabel m_idaName;
	JSLabel m_idaNameValue;
	JSLabel m_instanceName;
	JSLabel m_instanceNameValue;
	JSLabel m_versionName;
	JSLabel m_versionNameValue;
	JSLabel m_subClientName;
	JSLabel m_backupsetName;
	JSLabel m_backupsetNameValue;
	NameTextField m_subClientNameValue;
	JSLabel billingDepartmentLb;
	JSLabel billingDepartmentValueLb;
	/**
	 * The subclient being edited; it supplies every label value and initial flag and is not
	 * replaced after construction.
	 */
	SubclientObject m_subclientData = null;
	/**
	 * Looked up by application id in the constructor; addComponents asks it whether the instance
	 * and backup set rows appear.
	 */
	IDAService m_idaService = null;
	private DescriptionPanel descriptionPanel = null;
	private FSTextField bkStagingDirectoryTF;
	private JCheckBox allowFileOverwriteCB;
	private JCheckBox applyCompressionCB;
	private JCheckBox encryptBackupFileCB;
	private JCheckBox disableAutoDiscover;
	private JPasswordField bkpPassword;
	private JPasswordField bkpConfirmPassword;
	private JButton StagingDirBrowsebtn;
	/**
	 * Public; its state is also read through isAllowMultiplereaderCheckboxSelected.
	 */
	public JCheckBox useMultipleStreamsCB = null;
	/**
	 * Bound to the subclient's client; a chosen path is written into bkStagingDirectoryTF through
	 * BrowsePathImpl.
	 */
	protected ClientBrowseAction browseActionForBackupStagingDirectory;

	SortedComboBoxModel subclientTypecomboBoxModel = new SortedComboBoxModel();
	SComboBox subclientTypeCombo = null;
	/**
	 * The five special subclient types, ids 1 to 5; the listener and updateSpecialSubclient
	 * compare selections against these with equals.
	 */
	IdNameItem noneSC = new IdNameItem(1,IdaStringBank.None.getI18n());
	IdNameItem systemDBSC = new IdNameItem(2,IdaStringBank.SystemDatabases.getI18n());
	IdNameItem fullRecoverySC = new IdNameItem(3,IdaStringBank.FullRecoveryModel.getI18n());
	IdNameItem simpleRecoverySC = new IdNameItem(4,IdaStringBank.SimpleRecoveryModel.getI18n());
	IdNameItem rbsDBSC = new IdNameItem(5,IdaStringBank.RBSDatabase.getI18n());
	/**
	 * Set by the constructor before components are built and read by addComponents,
	 * setInitialValue and updateSpecialSubclient. Calling the setter after construction does not
	 * rebuild rows already laid out.
	 */
	boolean showSpecialSubclientType = false;
	/**
	 * Choice of RBS store client, filled with the CommCell's clients in initComponents.
	 */
	private JComboBox m_FSClientList = new JComboBox<>();

	public IContext getContext()
	{
		return context;
	}

	private IContext context;


	/**
	 * @return the JCheckBox disableAutoDiscover
	 */
	public JCheckBox getDisableAutoDiscover()
	{
		return disableAutoDiscover;
	}

	/**
	 * @param disableAutoDiscover the disableAutoDiscover field to set
	 */
	public void setDisableAutoDiscover(JCheckBox disableAutoDiscover)
	{
		this.disableAutoDiscover = disableAutoDiscover;
	}

	/**
	 * @return the boolean showSpecialSubclientType
	 */
	public boolean isShowSpecialSubclientType()
	{
		return showSpecialSubclientType;
	}

	/**
	 * @param showSpecialSubclientType the showSpecialSubclientType field to set
	 */
	public void setShowSpecialSubclientType(boolean showSpecialSubclientType)
	{
		this.showSpecialSubclientType = showSpecialSubclientType;
	}


	public SubclientGeneralPanel(IContext context, SubclientObject subclientData)
	{
		this.context = context;
		m_subclientData = subclientData;

		// Must be assigned before addComponents runs, since layout queries this service.
		m_idaService = IDAServiceFactory.instance(getContext()).getIDAService(
		      subclientData.getAppIdItem().getApplicationId());
		
      // Special types apply only when all three hold. Example: a subclient with m_defaultFlag 0
      // and m_subclientType 1, whose client is1OrMoreRecentClient accepts, gets the type combo and
      // RBS list.
      if(m_subclientData.m_defaultFlag == 0 
            && m_subclientData.m_subclientType == 1 
            && ClientsUtil.getInstance(getContext()).is11OrMoreRecentClient(subclientData.getAppIdItem().getClientId()))
      {
         showSpecialSubclientType = true;
      }


		// Order matters: setInitialValue sets widgets that initComponents creates, and
		// addComponents places them.
		initComponents(subclientData);
		addComponents();
		setInitialValue();
	}

	private void setInitialValue()
	{
		// Each checkbox mirrors one bit: masking and comparing with the mask is true only when
		// that bit is set. updateSubclientData writes back the same masks.
		allowFileOverwriteCB.setSelected((m_subclientData.m_propertiesFlag & 0x10000000000000L
				) == 0x10000000000000L);
		applyCompressionCB.setSelected((m_subclientData.m_propertiesFlag & 0x20000000000000L
				) == 0x20000000000000L);
		encryptBackupFileCB.setSelected((m_subclientData.m_propertiesFlag & 0x40000000000000L
				) == 0x40000000000000L);
		
		disableAutoDiscover.setSelected((m_subclientData.m_propertiesFlag & 0x800000000000000L)
        == 0x800000000000000L);
		
		bkStagingDirectoryTF.setText(m_subclientData.bkpStagingDirectoryPath);
		
		// A nonzero test on a single-bit mask is equivalent to the equality tests above.
		useMultipleStreamsCB.setSelected((m_subclientData.m_propertiesFlag & 0x80000L
				)!= 0);
		
		if(showSpecialSubclientType)
		{
			// A subclient id of -1 forces the type to none and hides auto-discovery, as the
			// listener does when none is picked.
			if(m_subclientData.getAppIdItem().getSubclientId() == -1)
			{
				subclientTypeCombo.setSelectedItem(noneSC );
				disableAutoDiscover.setVisible(false);
			}
			else
			{
				subclientTypeCombo.setSelectedItem(m_subclientData.getSpecialSubclientType() );
			}
			// An RBS store client with a nonzero id is shown and locked. Otherwise the list keeps
			// the empty, disabled state set in initComponents.
			IdNameItem rbsStoreClient = m_subclientData.getRbsStoreClient();
			if(rbsStoreClient != null) {
				int id = rbsStoreClient.getId();
				if(id != 0) {
					m_FSClientList.setEnabled(false);
					m_FSClientList.setSelectedItem(ClientsNode.instance(getContext()).getClientForId(id) );
				}
			}
		}
	}

	protected void initComponents(SubclientObject subclient)
	{
		m_clientName = new JSLabel(StringBank.CLIENT_COMPUTER.getI18n());
		// These labels read names straight from the app id item's name items, which must be
		// non-null here.
		m_clientNameValue = new JSLabel(m_subclientData.getAppIdItem().
				getClientIdNameItem().getName());
		billingDepartmentLb = new JSLabel(CommonStringBank.Billing_Department7.getI18n());
      billingDepartmentValueLb = new JSLabel();
		// The department is optional; without one the value label stays empty.
		if(m_subclientData.m_department != null)
		{
			billingDepartmentValueLb.setText(m_subclientData.m_department.getName());
		}
		m_idaName = new JSLabel(StringBank.IDATAAGENT2.getI18n());
		m_idaNameValue = new JSLabel(m_subclientData.getAppIdItem().
				getAppTypeIdNameItem().getName());

		m_instanceName = new JSLabel(StringBank.INSTANCE_NAME_1.getI18n());
		m_instanceNameValue = new JSLabel(m_subclientData.getAppIdItem().
				getInstanceIdNameItem().getName());

		m_backupsetName = new JSLabel(StringBank.BACKUP_SET2.getI18n());
		m_backupsetNameValue = new JSLabel(m_subclientData.getAppIdItem().
				getBackupSetIdNameItem().getName());

		m_subClientName = new JSLabel(StringBank.SUBCLIENT2.getI18n());
		// The name field shows 32 columns and accepts at most 128 characters.
		m_subClientNameValue = new NameTextField(m_subclientData.getAppIdItem().getSubclientIdNameItem().getName(),"");
		m_subClientNameValue.setColumns(32);
		m_subClientNameValue.setMaximumChars(128);
		
		descriptionPanel = new DescriptionPanel(m_subclientData.description);

		bkStagingDirectoryTF = new FSTextField();
		bkStagingDirectoryTF.setColumns(25);

		allowFileOverwriteCB = new JCheckBox(IdaStringBank.AllowFileOverwrite.getI18n());
		applyCompressionCB = new JCheckBox(IdaStringBank.ApplyCompression.getI18n());
		encryptBackupFileCB = new JCheckBox(IdaStringBank.EncryptBackupFile.getI18n());
		disableAutoDiscover = new JCheckBox(StringBank.Disable_Auto_Discovery.getI18n());
		bkpPassword = new JPasswordField();
		bkpConfirmPassword = new JPasswordField();

		// The browse dialog targets the subclient's client, with directory-only mode off and
		// folder creation on.
		browseActionForBackupStagingDirectory = new ClientBrowseAction(getContext(),
				StringBank.BROWSE.getI18n());
        browseActionForBackupStagingDirectory.setDirOnly(false);
        browseActionForBackupStagingDirectory.setCreateFolderEnabled(true);
		browseActionForBackupStagingDirectory.setBrowseListener(new BrowsePathImpl(bkStagingDirectoryTF));
		browseActionForBackupStagingDirectory.setClientId(m_subclientData.getAppIdItem().getClientId());
		browseActionForBackupStagingDirectory.setClientName(m_subclientData.getAppIdItem().getClientName());
		StagingDirBrowsebtn = new JButton(browseActionForBackupStagingDirectory);
		
		useMultipleStreamsCB = new JCheckBox(CommonStringBank.
				dialog_allowMultipleReadersForBackupCopy.getI18n());
		

		// The model holds only these five IdNameItem values, so the cast in the listener below
		// holds for any selection.
		Vector specialSubtypes = new Vector(5);
		specialSubtypes.addElement(noneSC);
		specialSubtypes.addElement(systemDBSC);
		specialSubtypes.addElement(fullRecoverySC);
		specialSubtypes.addElement(simpleRecoverySC);
		specialSubtypes.addElement(rbsDBSC);
		subclientTypecomboBoxModel.addAll(specialSubtypes);
		subclientTypeCombo = new SComboBox(subclientTypecomboBoxModel);
		// The RBS store client is any client of the CommCell; none is chosen until the user picks
		// one.
		for (Object client : ClientsNode.instance(getContext()).getAllChildren())
			m_FSClientList.addItem(client);
		// Starts with no selection and disabled; the listener enables it only while the RBS type
		// is selected.
		m_FSClientList.setSelectedIndex(-1);
		m_FSClientList.setEnabled(false);
		// None hides auto-discovery. Any other type shows it, and clears it if the stored type was
		// none, so a flag set under none is not carried over. Leaving the RBS type disables the
		// client list again.
		subclientTypeCombo.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e)
         {
            IdNameItem selectedItem = (IdNameItem) subclientTypeCombo.getSelectedItem();
            if(selectedItem.equals(noneSC) )
            {
               //Not applicable, hide it
               disableAutoDiscover.setVisible(false);
            }
            else
            {
               disableAutoDiscover.setVisible(true);
               if(m_subclientData.getSpecialSubclientType().equals(noneSC))
               {
                  //Change from none, reset flag
                  disableAutoDiscover.setSelected(false);
               }
            }
            if(selectedItem.equals(rbsDBSC)) {
            	m_FSClientList.setEnabled(true);
            } else {
            	m_FSClientList.setEnabled(false);
            }
         }
      });
	}


	public IdNameItem getSubclientSelectedType(){
		return  (IdNameItem) this.subclientTypeCombo.getSelectedItem();
	}

    public void setLayoutManager(LayoutManager layoutManager) {
        this.setLayout(layoutManager);
    }

	protected void addComponents()
	{
		// Rows stack top to bottom through Utils.addRow; each conditional below decides whether a
		// row exists at all.
		setLayoutManager(new GridBagLayout());
		Utils.addRow(this, m_clientName,m_clientNameValue);
    
		// The billing row needs billing enabled in the runtime context and a subclient id other
		// than 0.
		if(RuntimeContext.showBilling())
		{
			if(m_subclientData.getAppIdItem().getSubclientId() != 0 )
				Utils.addRow(this, billingDepartmentLb,billingDepartmentValueLb);
		}
		Utils.addRow(this, m_idaName,m_idaNameValue);

		if(m_idaService.isInstanceSupported() )
			Utils.addRow(this, m_instanceName,m_instanceNameValue);

		if(m_idaService.isBackupSetSupported() )
			Utils.addRow(this, m_backupsetName,m_backupsetNameValue);

		Utils.addRow(this, m_subClientName,m_subClientNameValue);
		// For SQL Analysis Server the encrypt checkbox heads a toggle panel holding the two
		// password fields. The staging directory row gets its browse button.
		if(m_subclientData.isSqlAnalysisServer() ) {
				TogglePanel bkProps = new TogglePanel(encryptBackupFileCB);
				Utils.addRow(bkProps, new JSLabel(StringBank.PASSWORD.getI18n() ), bkpPassword,true);
				Utils.addRow(bkProps, new JSLabel(StringBank.CONFIRM_PASSWORD.getI18n() ), bkpConfirmPassword,true);
				Utils.addRow(this, new JComponent[]{new JSLabel(StringBank.BackupStagingDirectory.getI18n() ), bkStagingDirectoryTF,StagingDirBrowsebtn},10);
		}
		
		// The multi-stream checkbox is left out for DB archive subclients and SQL Azure instances.
		if((!m_subclientData.isDBArchiveSubclient())  && (!m_subclientData.isSqlAzureInstance()))
			Utils.addRow(this, useMultipleStreamsCB);

		// A default subclient shows auto-discovery only on clients is90OrMoreRecentClient accepts,
		// plus a fixed default-subclient note. Non-default subclients get the special-type rows
		// only when showSpecialSubclientType is set.
		if(m_subclientData.m_defaultFlag != 0 )
		{
			if(ClientsUtil.getInstance(getContext()).is90OrMoreRecentClient(
						m_subclientData.getAppIdItem().getClientId())) {
				Utils.addRow(this, null, disableAutoDiscover,true);
			}
			Utils.addRow(this, null, new JSLabel(
					DialogStringBank.msg_default_subclient_.getI18n()));
		}
		else
		{
			if( showSpecialSubclientType )
			{
				Utils.addRow(this, disableAutoDiscover,true);
				if(!m_subclientData.isSqlAnalysisServer()  && (!m_subclientData.isSqlAzureInstance()))
				{
				  Utils.addRow(this, new JSLabel(IdaStringBank.Special_Subclient_Type.getI18n()), subclientTypeCombo);
				  Utils.addRow(this, new JSLabel(IdaStringBank.RBS_Store_Client.getI18n()), m_FSClientList);
				}
			}
		}
		Utils.addRow(this, descriptionPanel);
		// Called last so the filler sits below every row added above.
		Utils.fillRemaining(this);
	}

	public String getSubclientName()
	{
		return m_subClientNameValue.getText();
	}

	/**
	 *
	 * @return "" if valid data, else error message
	 */
	public String validateData()
	{
		// Both passwords are trimmed before comparing, so "abc " matches "abc". A mismatch is
		// returned at once; otherwise the description panel's result is returned.
		String error = "";
		String textBP = new String(bkpPassword.getPassword()).trim();
        String confirmPwd = new String(bkpConfirmPassword.getPassword()).trim();
        
 		if(!textBP.equals(confirmPwd))
 		{
 			error = DialogStringBank.Password_and_Confirm_password_do_not_match.getI18n();
 		}else {
 			error =  descriptionPanel.validateDescription();
 		}
		
 		return error;
	}

	public void setDefaultFocus()
	{
		m_subClientNameValue.requestFocus();
	}

	public String getDescription(){
		return descriptionPanel.getDescription();
	}

 @Override
 public void setSrcPath(Object path)
 {
	  // Null paths and null toString results leave the field unchanged.
	  if(path == null)
		  return;
	  String pathString = path.toString();
	  if(pathString == null)
		  return;
	  bkStagingDirectoryTF.setText(pathString);
 }
	
	/**
	 * Only ORs bits in: an unchecked box leaves a bit already set on object in place. The password
	 * is copied untrimmed and only when encryption is checked. The staging path is always copied.
	 */
	public SqlSubclientObject updateSubclientData(SqlSubclientObject object)
	{
		if(allowFileOverwriteCB.isSelected())
			object.m_propertiesFlag |= 0x10000000000000L;

		if(applyCompressionCB.isSelected())
			object.m_propertiesFlag |= 0x20000000000000L;

		if(encryptBackupFileCB.isSelected()){
			object.m_propertiesFlag |= 0x40000000000000L;
			object.bkpPassword = new String(bkpPassword.getPassword());
		}
		
		object.bkpStagingDirectoryPath = bkStagingDirectoryTF.getText();
		
		if(useMultipleStreamsCB.isSelected())
		{
			object.m_propertiesFlag |= 0x80000L;
		}
		
		return object;
	}
	
	/**
	 * Updates the special subclient type data
	 * @param object - subclient object to update
	 * @return - the updated subclient object
	 */
	public SqlSubclientObject updateSpecialSubclient(SqlSubclientObject object){
		// When special types do not apply, object is returned untouched and
		// sendSpecialSubclientInfo is not set.
		if(showSpecialSubclientType)
		{
			Object selectedType = subclientTypeCombo.getSelectedItem(); 
			if(selectedType != null && selectedType instanceof IdNameItem) {
				object.setSpecialSubclientType((IdNameItem)selectedType);
				// Choosing none always sets the auto-discovery bit, even with the checkbox
				// cleared.
				if(disableAutoDiscover.isSelected() || ((IdNameItem)selectedType).equals(noneSC))
				   object.m_propertiesFlag |= 0x800000000000000L;
			}
			ClientNode client = null;
			if(m_FSClientList != null) {
				// The list holds ClientsNode children, which this cast takes to be ClientNode.
				// With no selection, no RBS store client is written.
				client =  (ClientNode) m_FSClientList.getSelectedItem();
			}
			if(client != null) {
				object.setRbsStoreClient(new IdNameItem(client.getClient().getId(), client.getClient().getName()));
			}
			// Marks the special-type data for sending whenever this section applies, changed or
			// not.
			object.sendSpecialSubclientInfo = true;
		}
		return object;
	}
	
	public boolean isAllowMultiplereaderCheckboxSelected()
	{
		if(useMultipleStreamsCB.isSelected())
			return true;
		
		return false;
	}
	
	/**
	 * Default subclients carry only the auto-discovery bit from this panel; it is never cleared
	 * here.
	 */
	public SqlSubclientObject updateDefaultSubclientData(SqlSubclientObject object)
   {
      if(disableAutoDiscover.isSelected())
         object.m_propertiesFlag |= 0x800000000000000L;

      return object;
   }
	
	/**
	 * Opens a ClientBrowseDialog on the subclient's client with this panel as the BrowseString
	 * target, so a chosen path arrives through setSrcPath.
	 */
	private class BrowseAction
    extends AbstractAction
{

	/**
	 * Passed to the dialog as its title.
	 */
	private String title;

	public BrowseAction(String title)
	{

		super(StringBank.BROWSE.getI18n());
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		ClientNode clientNode = (ClientNode)ClientsNode.instance(getContext()).
			getChildOfId(m_subclientData.getAppIdItem().getClientId());
		new ClientBrowseDialog(false, SubclientGeneralPanel.this,
				clientNode,
				0, 1025,
				0,
				title,
				false, 1).setVisible(true);
	}
}

}
