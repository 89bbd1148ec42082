/*
 * Builds the Swing panel that edits a virtual server instance's connection settings and binds each
 * field to a VirtaulServerInstanceInfo bean. The constructor stores its inputs and calls initGUI.
 * initGUI puts a vendor combo box above a CardLayout that holds one vendor-specific card, picked
 * by the vendor of instProp. VMW, XEN_SERVER and, on newer clients, MICROSOFT get a credential
 * layout built by hand in createVMWTypePanel; most other vendors get an inner BindingPanel bound
 * to their own sub-bean. VMW and MICROSOFT can also pick a saved credential: setUserCredentialInfo
 * asks UserCredentialsManagerServiceProvider for the records, and DataPopulator fills the combo
 * from the reply. isUserInputValid applies the per-vendor rules, and actionPerformed opens the ESX
 * or Xen server list editor.
 */
package telnerex.ida.idas.vmw;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.list.SelectionInList;

import telnerex.bizdata.ClientsUtil;
import telnerex.client.ClientStringBank;
import telnerex.commcell.CommCellAware;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.controlpanel.UserCredentialComboPanel;
import telnerex.controlpanel.UserCredentialsManagerServiceProvider;
import telnerex.cte.binder.builder.UIFactory;
import telnerex.cte.binder.forms.BindingPanel;
import telnerex.cte.component.BasicJDialog;
import telnerex.cte.component.DescriptionPanel;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.TitledComponent;
import telnerex.cte.component.TogglePanel;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.events.CTEAction;
import telnerex.cte.util.EnumUtil;
import telnerex.dialog.PDialog;
import telnerex.ida.cloudConnector.CloudConnectorStringBank;
import telnerex.ida.cloudConnector.OracleInfraAccountSettingPanel;
import telnerex.ida.idas.IdasStringBank;
import telnerex.msgs.App.AzureResourceManager;
import telnerex.msgs.App.CredentialRecordInfo;
import telnerex.msgs.App.CredentialType;
import telnerex.msgs.App.GetCredentialRecordResp;
import telnerex.msgs.App.GoogleCloud;
import telnerex.msgs.App.ListPropertyLevels;
import telnerex.msgs.App.PrePostImpersonationType;
import telnerex.msgs.App.VSAVirtualClientInfo;
import telnerex.msgs.Common.OperationType;
import telnerex.msgs.Common.UserPassword;
import telnerex.msgs.Common.VSVendor;
import telnerex.msgs.CvEntities.CredentialEntity;
import telnerex.msgs.CvEntities.InstanceEntity;
import telnerex.msgs.CvEntities.PermissionEntity;
import telnerex.msgs.EVGui.AlibabaCloudInstanceInfo;
import telnerex.msgs.EVGui.AmazonInstanceInfo;
import telnerex.msgs.EVGui.ApplicationProp;
import telnerex.msgs.EVGui.DataCollectionMethod;
import telnerex.msgs.EVGui.Docker;
import telnerex.msgs.EVGui.ESXServer;
import telnerex.msgs.EVGui.OracleCloud;
import telnerex.msgs.EVGui.SQLLoginCredentials;
import telnerex.msgs.EVGui.VirtaulServerInstanceInfo;
import telnerex.msgs.VirtualServer.SSHKeyDetails;
import telnerex.net.IdNameItem;
import telnerex.treenode.VSInstanceNode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class VirtualServerTypePanel extends BindingPanel implements VirtaulServerInstanceInfo.Fields, ActionListener, CommCellAware {
	/**
	 * The bean handed to the superclass for binding. Vendor changes, credentials and server lists
	 * are written here, while most layout and validation decisions read instProp instead.
	 */
	private VirtaulServerInstanceInfo type;
	private JPanel pane;
	/**
	 * Application properties, used only by DirectDipPanel through createDirectDipPanel; null when
	 * built with the one-argument constructor.
	 */
	private ApplicationProp prop=null;
	/**
	 * The constructor always replaces this initializer. Vendor checks read this object while edits
	 * go to type; the one-argument constructor passes the same object for both.
	 */
	private VirtaulServerInstanceInfo instProp = new VirtaulServerInstanceInfo();
	private VSInstanceNode instance;
	private DescriptionPanel descriptionPanel;
	/**
	 * May be null. The Xen configuration dialog listener marks it scanned, and actionPerformed
	 * runs a scan without showing the dialog when the event comes from such a tracker.
	 */
	private VSACommonUtils.XenServerCommons.XenChangeEventTracker xenEventTracker;
	private JRadioButton xenServer = null;
	/**
	 * Created again on each click of the vCloud Configure button. VCloudCredentialsPopup's Clear
	 * button reads this field, so it must be assigned before the popup is built.
	 */
	private JTextField vCloudHostName = null;
	/**
	 * Paired with vCloudHostName. Its bean is written back to type only when the vCloud popup ends
	 * with OK.
	 */
	private UserPasswordPanel vCloudPasswordPanel = null;
	/**
	 * Host name captured at construction. isUserInputValid compares the current host or Oracle
	 * Cloud server name against it to decide whether credentials must be entered again, and the
	 * Amazon panel uses it as the starting region endpoints text.
	 */
	private String vCenterName = "";
	/**
	 * Snapshot in the form "userName|serviceAccountId", taken when GoogleCloudInstancePanel is
	 * built. isUserInputValid rebuilds the same string to detect edits.
	 */
	private String GCusername = "";
	
	/**
	 * Set only by the inner panels that use the SSH layout.
	 */
	private SSHPasswordPanel passwordPanelSSH;
	/**
	 * Stays null in layouts that do not create the plain password panel, such as SSH mode. The
	 * credential-manager listener and isUserInputValid both treat null as nothing to check.
	 */
	private UserPasswordPanel passwordPanel;
	/**
	 * Application credential panel set alongside passwordPanelSSH in SSH mode.
	 */
	private UserPasswordPanel applPasswordPanel;
	
	/**
	 * When true, initGUI shows only the read-only description and builds no vendor controls.
	 */
	private boolean bIndexingV2DiscoveredClient = false;
	/**
	 * Read once in the constructor, so a later change to the setting does not rebuild this panel.
	 */
	private boolean isSshVSAEnabled = false;
	/**
	 * Set only when the AZURE_V2 card is created; null for every other vendor.
	 */
	private AzureResourceManagerInstancePanel armInstancePanel;
	/**
	 * May be null. It is the parent dialog for the credential lookup, and the Amazon admin-account
	 * checkbox toggles its proxy tab.
	 */
	private VSInstancePropertyDialog instanceDialog = null;

	/**
	 * Permission category sent when listing the Amazon clients that may act as the admin account.
	 */
	private static final int selectAdmindAccountPermissionId = 252;

	/**
	 * Holder behind UserCredentialInfo's getter and setter. DataPopulator passes it as the default
	 * selection of the credential combo.
	 */
	private Object userCredential;

	/**
	 * Shared by the credential-manager toggle and the ButtonGroup built in createCredentialsPanel.
	 * Its state decides whether a saved credential or typed credentials are used.
	 */
	private JRadioButton useCredManager = new JRadioButton(StringBank.UserSavedCredential.getI18n());
	/**
	 * Created only for VMW and MICROSOFT by getCredManagerRbPanel; null for other vendors.
	 */
	private UserCredentialComboPanelForVSA userCredentialComboPanel;
	private UserCredentialsManagerServiceProvider.IUserCredentialInfo iUserCredentialInfo;

	/**
	 * Static, so one value is shared by every panel in the JVM. It is set when the edited instance
	 * already references a saved credential (id above zero), and otherwise changes only through
	 * setExistingCredInfo.
	 */
	private static CredentialEntity existingCredentialInfo = null ;

	/**
	 * Returns the context the constructor stored, which inner panels without their own context
	 * field also return.
	 */
	public IContext getContext() {
		return context;
	}

	/**
	 * Holds ASSIGNED until the constructor stores the caller's context.
	 */
	private IContext context = ASSIGNED;

	/**
	 * Uses the same bean as both the edited type and instProp, with no application properties,
	 * tree node, Xen tracker or parent dialog.
	 */
	public VirtualServerTypePanel(IContext context, VirtaulServerInstanceInfo type) {
		this(context,type ,null, type, null, null, false, null);

	}
	/**
	 * instance may be null, but actionPerformed's Xen path and createDirectDipPanel dereference
	 * it.
	 */
	public VirtualServerTypePanel(IContext context, VirtaulServerInstanceInfo type, ApplicationProp prop, VirtaulServerInstanceInfo instProp, VSInstanceNode instance, VSACommonUtils.XenServerCommons.XenChangeEventTracker xenEventTracker, boolean bIndexingV2DiscoveredClient, VSInstancePropertyDialog instanceDialog) {
		super(type);
		this.prop = prop;
		this.context = context;
		this.type = type;
		this.instProp = instProp;
		this.instance = instance;
		this.xenEventTracker = xenEventTracker;
		// instProp must not be null. Its host name is kept as the baseline for the credential
		// re-check and as the initial Amazon region endpoints text.
		this.vCenterName = instProp.getHostName();
		this.bIndexingV2DiscoveredClient = bIndexingV2DiscoveredClient;
		// Read before initGUI, because createVMWTypePanel and the inner panels choose between the
		// SSH and plain password layouts from it.
		this.isSshVSAEnabled = Utilities.isSshVSAEnabled();
		this.instanceDialog = instanceDialog;
		// Runs last because layout reads every field assigned above.
		initGUI();
	}


	/**
	 * Always false unless the AZURE_V2 card was built and its managed-identity box is ticked.
	 */
	public boolean isMSISelectedForAzureV2(){
		if(armInstancePanel != null){
			return armInstancePanel.isMSISelected();
		}
		return false;
	}

	/**
	 * Builds the panel in a fixed order: the description, then one vendor card, then the vendor
	 * combo whose listener switches cards and writes the vendor into type, then the outer
	 * BorderLayout. The combo is locked once a vendor is known.
	 */
	private void initGUI() {
		pane = new JPanel(new CardLayout());
		JPanel desPanel = new JPanel(new GridBagLayout());
		// The description editor binds to instProp's description field, not to type.
		descriptionPanel = UIFactory.createDescriptionUI(this.instProp, "description");
		GridBagConstraints constraints = LayoutUtils.getConstraints(new GridBagConstraints(), 0, GridBagConstraints.RELATIVE, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, 1, new Insets(0, 10, 0, 0));
		desPanel.add(descriptionPanel, constraints);
		// Discovered clients get only the disabled description; the card pane is built but never
		// added.
		if(bIndexingV2DiscoveredClient){
			setLayout(new BorderLayout());
			add(desPanel, BorderLayout.NORTH);
			Utilities.disableComponent(desPanel, true);
			return;
		}
		// A blank card under the localized NONE name, so choosing NONE, or any vendor without a
		// card, shows nothing.
		pane.add(new JPanel(), EnumUtil.getI18n(VSVendor.NONE));
		// Only the card for instProp's current vendor is built. Picking another name in the combo
		// shows nothing new, because CardLayout.show does nothing for a name it does not hold.
		switch (instProp.getVendor()) {
		case VMW:
		    pane.add(createVMWTypePanel(VSVendor.VMW), EnumUtil.getI18n(VSVendor.VMW));
		    break;
		case XEN_SERVER:
		 	pane.add(createVMWTypePanel(VSVendor.XEN_SERVER), EnumUtil.getI18n(VSVendor.XEN_SERVER));
		 	break;
		case AMAZON:
			pane.add(createVMWTypePanel(VSVendor.AMAZON), EnumUtil.getI18n(VSVendor.AMAZON));
			break;
		case AZURE:
			pane.add(createVMWTypePanel(VSVendor.AZURE), EnumUtil.getI18n(VSVendor.AZURE));
			break;
		case MICROSOFT:
			pane.add(createVMWTypePanel(VSVendor.MICROSOFT), EnumUtil.getI18n(VSVendor.MICROSOFT));
		 	break;
		case REDHAT:
			pane.add(createVMWTypePanel(VSVendor.REDHAT), EnumUtil.getI18n(VSVendor.REDHAT));
			break;
		case ORACLE_VM:
			pane.add(createVMWTypePanel(VSVendor.ORACLE_VM), EnumUtil.getI18n(VSVendor.ORACLE_VM));
			break;
		case AZURE_V2:
			pane.add(createVMWTypePanel(VSVendor.AZURE_V2), EnumUtil.getI18n(VSVendor.AZURE_V2));
			break;
		case NUTANIX:
			pane.add(createVMWTypePanel(VSVendor.NUTANIX), EnumUtil.getI18n(VSVendor.NUTANIX));
			break;
		case OPENSTACK:
			pane.add(createVMWTypePanel(VSVendor.OPENSTACK), EnumUtil.getI18n(VSVendor.OPENSTACK));
			break;
		case DOCKER:
			pane.add(createVMWTypePanel(VSVendor.DOCKER), EnumUtil.getI18n(VSVendor.DOCKER));
			break;
		case ORACLE_CLOUD:
			pane.add(createVMWTypePanel(VSVendor.ORACLE_CLOUD), EnumUtil.getI18n(VSVendor.ORACLE_CLOUD));
	 		break;
		case ORACLE_CLOUD_INFRASTRUCTURE:
			pane.add(createVMWTypePanel(VSVendor.ORACLE_CLOUD_INFRASTRUCTURE), EnumUtil.getI18n(VSVendor.ORACLE_CLOUD_INFRASTRUCTURE));
			break;
		case FUSIONCOMPUTE:
			pane.add(createVMWTypePanel(VSVendor.FUSIONCOMPUTE), EnumUtil.getI18n(VSVendor.FUSIONCOMPUTE));
			break;
		case VCLOUD:
			pane.add(createVMWTypePanel(VSVendor.VCLOUD), EnumUtil.getI18n(VSVendor.VCLOUD));
			break;
		case GOOGLE_CLOUD:
			pane.add(createVMWTypePanel(VSVendor.GOOGLE_CLOUD), EnumUtil.getI18n(VSVendor.GOOGLE_CLOUD));
			break;
		case AZURE_STACK:
			pane.add(createVMWTypePanel(VSVendor.AZURE_STACK), EnumUtil.getI18n(VSVendor.AZURE_STACK));
			break;
		case ALIBABA_CLOUD:
			pane.add(createVMWTypePanel(VSVendor.ALIBABA_CLOUD), EnumUtil.getI18n(VSVendor.ALIBABA_CLOUD));
			break;
		// Vendors without a case, NONE included, get another blank card under the NONE key.
		default:
		    pane.add(new JPanel(), EnumUtil.getI18n(VSVendor.NONE));
		    break;
		}

		// Holds the localized names of every vendor in enum order; createData drops XEN_SERVER for
		// older clients.
		final JComboBox typeCbo = new JComboBox(createData());
		
		// Captured once so the listener can restore the original virtualCenter flag after
		// XEN_SERVER, which forces it false, is left.
		final boolean virtualCenterSelection = type.getVirtualCenter();
		typeCbo.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent event) {
				// Both the deselect and the select event land here. Each reads the current
				// selection, so handling both gives the same final state.
				VirtualServerTypePanel.this.setRightComponent((String) typeCbo.getSelectedItem());
				VirtualServerTypePanel.this.type.setVendor(getSelectedVendor((String) typeCbo.getSelectedItem()));
			    if(VirtualServerTypePanel.this.type.getVendor()==VSVendor.XEN_SERVER)
				{
				 VirtualServerTypePanel.this.type.setVirtualCenter(false);	
				}
				else
				{
				 VirtualServerTypePanel.this.type.setVirtualCenter(virtualCenterSelection);	
				}
			}
		});
		// Selecting only after the listener is attached lets the listener show the matching card
		// and write the vendor into type. If that item is already the selected one, no event
		// fires.
		typeCbo.setSelectedItem(EnumUtil.getI18n(type.getVendor()));
		JPanel selectionPn = new JPanel(new GridBagLayout());
		LayoutUtils.addRow(selectionPn, new JSLabel(IdasStringBank.Vendor_Type_Colon.getI18n()), typeCbo, -1, -1, -1, 1, 5, true);
		selectionPn.add(new JPanel());
		setLayout(new BorderLayout());
		add(selectionPn, BorderLayout.NORTH);
		add(new JPanel(), BorderLayout.WEST);
		add(pane, BorderLayout.CENTER);
		// The description row is added only when is10OrMoreRecentClient holds for instProp's
		// client.
		if (ClientsUtil.getInstance(getContext()).is10OrMoreRecentClient(instProp.getAppId().getClientId()))
			add(desPanel, BorderLayout.SOUTH);
		
		// The vendor can be picked only while type has no vendor, or NONE; after that the combo is
		// disabled.
		if(type.getVendor()!=null && type.getVendor()!=VSVendor.NONE)
		 {
			typeCbo.setEnabled(false);
		 }
		
	}

	/**
	 * Returns null for every vendor except VMW and MICROSOFT. For those two it builds a toggle
	 * panel headed by useCredManager, assigns userCredentialComboPanel, and starts the
	 * saved-credential lookup through setUserCredentialInfo. Because it sets that field, it must
	 * run before anything reads the combo.
	 */
	private TogglePanel getCredManagerRbPanel(VSVendor vsVendor)
	{
		TogglePanel colCredsPanel =null;
		if(vsVendor == VSVendor.VMW || vsVendor== VSVendor.MICROSOFT){
			colCredsPanel = new TogglePanel(useCredManager);
			colCredsPanel.setToggleControls(true);
			userCredentialComboPanel = new UserCredentialComboPanelForVSA();
			LayoutUtils.addRow(colCredsPanel, userCredentialComboPanel);
			if(userCredentialComboPanel!= null)userCredentialComboPanel.setContext(getContext());

			// Choosing the saved-credential option disables the typed-credential Configure button,
			// and choosing typed credentials enables it again.
			useCredManager.addItemListener(new ItemListener() {

	    		@Override
				public void itemStateChanged(ItemEvent e) {
	    			// the SSH layout for Hyper-V does not create the plain password panel
	    			if(passwordPanel == null){
	    				return;
	    			}
	    			if(useCredManager.isSelected()){
	    				passwordPanel.getConfigBtn().setEnabled(false);
	    			}
	    			else{
	    				passwordPanel.getConfigBtn().setEnabled(true);
	    			}
	    			
				}
	    	});
			// This local shadows the field of the same name; setUserCredentialInfo below copies it
			// into the field.
			UserCredentialInfo iUserCredentialInfo = new UserCredentialInfo();
			if(vsVendor != null){
				// VMW stores a null credential type, which UserCredentialInfo.getCredentialType
				// returns as is. For MICROSOFT that getter works out WINDOWSACCOUNT on each call
				// anyway.
				if(vsVendor == VSVendor.VMW){
					iUserCredentialInfo.setCredentialType(null);
				}
				else if(vsVendor == VSVendor.MICROSOFT){
					iUserCredentialInfo.setCredentialType(CredentialType.WINDOWSACCOUNT);
				}
			}
			// Passes the parent dialog, which may be null, as the owner of the lookup.
			setUserCredentialInfo(this.instanceDialog,iUserCredentialInfo,getContext());
		}
		return colCredsPanel;
	}

	/**
	 * Reflects the radio state only; it does not check whether the combo has a selection.
	 */
	public boolean isUserCredManagerSelected()
	{
		return this.useCredManager.isSelected();
	}
	/**
	 * Reads the shared static record of the instance's existing saved credential.
	 */
	public static CredentialEntity getExistingCredInfo()
	{
		return existingCredentialInfo;
	}
	
	/**
	 * Replaces the shared static value for every panel, not just this one.
	 */
	public static void setExistingCredInfo(CredentialEntity existingCredInfo)
	{
		VirtualServerTypePanel.existingCredentialInfo = existingCredInfo;
	}
	
	
	/**
	 * Stores info, then, when info is non-null, hands it to the combo and requests a list-only
	 * lookup whose reply arrives in DataPopulator. Precondition: userCredentialComboPanel must
	 * already exist, as getCredManagerRbPanel makes sure by creating it just before the call. Both
	 * branches make the same request; the first also records the existing credential and selects
	 * the manager option.
	 */
	public void setUserCredentialInfo(BasicJDialog dialog,UserCredentialsManagerServiceProvider.IUserCredentialInfo info,  IContext context)
	{
		  this.iUserCredentialInfo = info;
		  if(info != null)
		  {
			  this.userCredentialComboPanel.setUserCredentialInfo(info);
			  if(userCredentialComboPanel!= null)userCredentialComboPanel.setContext(context);
			  // A credential id above zero means the instance is already tied to a saved
			  // credential.
			  if(this.instProp.getVirtualServerCredentialinfo()!=null && this.instProp.getVirtualServerCredentialinfo().getCredentialId()>0 )
			  {
				 
				  // Deferred to the event queue, so it takes effect after the layout code that is
				  // still running has made its own radio choice.
				  SwingUtilities.invokeLater( () -> { useCredManager.setSelected(true);  });
				  existingCredentialInfo = this.instProp.getVirtualServerCredentialinfo();
				  // Recording the existing credential before the request lets DataPopulator select
				  // it once the list arrives.
				  UserCredentialsManagerServiceProvider.populateData(dialog,context, new DataPopulator(), ListPropertyLevels.ListOnly, 0, info.getCredentialType());
			  }
			  else
			  {
				 
				  UserCredentialsManagerServiceProvider.populateData(dialog,context, new DataPopulator(), ListPropertyLevels.ListOnly, 0, info.getCredentialType());
			  }
			  
		  }
	}

	/**
	 * Returns null for vendors other than VMW and MICROSOFT.
	 */
	public UserCredentialComboPanelForVSA getUserCredentialComboPanel()
	{
		return this.userCredentialComboPanel;
	}
	
	/**
	 * Copies the chosen saved credential into the given bean as a CredentialEntity that carries
	 * only the credential id. It does nothing when typed credentials are chosen or the combo was
	 * never built. The selected item must be an IdNameItem.
	 */
	public void setUserCredentialInfo(VirtaulServerInstanceInfo info )
	{
		IdNameItem selectedCredential;
		if(this.isUserCredManagerSelected() && this.userCredentialComboPanel != null)
		{
			// Through UserCredentialInfo this also updates the outer userCredential field, which
			// later becomes the combo's default selection.
			iUserCredentialInfo.setUserCredential(this.userCredentialComboPanel.getSelectedItem());
			 selectedCredential = (IdNameItem)this.userCredentialComboPanel.getSelectedItem();
			 // A new entity, so any name or other fields of the earlier credential info are not
			 // carried over.
			 CredentialEntity cEntity = new CredentialEntity();
			 cEntity.setCredentialId(selectedCredential.getId());
			 info.setVirtualServerCredentialinfo(cEntity);
		}	
	}

	/**
	 * Stacks each given panel as its own row inside one box titled with the content credentials
	 * label.
	 */
	private JPanel createMainCredentialPanel(List<JPanel> credentialPanels) {
		JPanel credentialPanel = new JPanel(new GridBagLayout());
		credentialPanel.setBorder(BorderFactory.createTitledBorder(IdasStringBank.Content_Credentials.getI18n()));
		for(JPanel cmpObj : credentialPanels){
			LayoutUtils.addRow(credentialPanel, cmpObj);
		}
		return credentialPanel;
	}

	/**
	 * Groups rb with useCredManager so that exactly one credential source is active, then picks
	 * the starting choice. Example: a new VMW instance with an empty vCenter user name and no
	 * existing saved credential starts on the saved-credential option. One with user name "admin"
	 * and no saved credential starts on typed credentials.
	 */
	private void createCredentialsPanel(JPanel panel, JRadioButton rb, VSVendor vSVendor, TogglePanel property) {
		List<JPanel> colpanelsList = new ArrayList<>();
		TogglePanel colCredsPanel =getCredManagerRbPanel(vSVendor);
		if(colCredsPanel != null){
			colpanelsList.add(colCredsPanel);
		}
		colpanelsList.add(property);

		// Both radios need one shared group; without it both could be selected at once.
		ButtonGroup group = new ButtonGroup();
		group.add(rb);
		group.add(useCredManager);
		// Expects a non-null user name in vcPassword; an empty user name selects the
		// saved-credential option.
		if(!this.type.getVcPassword().getUserName().isEmpty() && existingCredentialInfo == null)
		{
			rb.setSelected(true);
		}else
		{
			this.useCredManager.setSelected(true);
		}
		LayoutUtils.addRow(panel, createMainCredentialPanel(colpanelsList));
	}

	/**
	 * Returns the card for one vendor. VMW and XEN_SERVER get a hand-built layout with host,
	 * credentials and server-list controls, MICROSOFT on newer clients gets a credential layout,
	 * and most other vendors return their inner panel at once. A vendor with no branch gets an
	 * empty panel. Building credential panels clears stored passwords, as getUserPasswordPanel
	 * explains.
	 */
	@SuppressWarnings("deprecation")
	private JPanel createVMWTypePanel(VSVendor vendor) {
		String title = "";
		String rborBtnTitle= "";
		String configureTitle="";
		JPanel ret = new JPanel(new GridBagLayout());
		// Only VMW gets a non-empty title, which later decides that the host and credential block
		// is built.
		if (vendor == VSVendor.VMW) {
			title = IdasStringBank.Virtual_Center.getI18n();
			rborBtnTitle = IdasStringBank.ESX_Servers.getI18n();
			configureTitle=IdasStringBank.Configure_ESX_Servers.getI18n();
		} 
		else if(vendor==VSVendor.XEN_SERVER){
		  // XEN_SERVER leaves title empty, so it reaches the host block only through the
		  // virtualCenter or newer-client conditions.
		  rborBtnTitle =IdasStringBank.Xen_Server.getI18n();
		  if (ClientsUtil.getInstance(getContext()).is10OrMoreRecentClient(instProp.getAppId().getClientId()))
			  configureTitle=IdasStringBank.Configure_Xen_Servers.getI18n();
		  else
			  configureTitle=IdasStringBank.Configure.getI18n();
		}
		else 
		{
		    // The vendors below return at once and never reach the shared VMW and Xen layout.
		    if (vendor == VSVendor.AMAZON) {
			return new AmazonInstancePanel(type);
		    } 
		    else if (vendor == VSVendor.REDHAT) {
			return new RedHatInstancePanel(type);
		    }
		    else if (vendor == VSVendor.ORACLE_VM) {
			return new OracleVMInstancePanel(type);
		    }
			else if (vendor == VSVendor.OPENSTACK) {
			return new OpenstackInstancePanel(type);
		    }
			else if (vendor == VSVendor.AZURE) {
				return new AzureInstancePanel(type);
			}
			else if (vendor == VSVendor.AZURE_V2) {
				armInstancePanel = new AzureResourceManagerInstancePanel(type);
				return armInstancePanel;
			}
			else if (vendor == VSVendor.AZURE_STACK) {
				return new AzureStackInstancePanel(type);
			}
			else if (vendor == VSVendor.NUTANIX) {
				return new NutanixInstancePanel(type);
			}else if(vendor== VSVendor.DOCKER){
				return new DockerInstancePanel(type);
			}else if(vendor== VSVendor.ORACLE_CLOUD){
				return new OracleCloudInstancePanel(type);
	 		}else if(vendor==VSVendor.ORACLE_CLOUD_INFRASTRUCTURE){
			// This panel binds only to the Oracle Cloud Infrastructure sub-bean, not to the whole
			// instance.
			return new OracleInfraAccountSettingPanel(type.getOracleCloudInfrastructure());
			}else if(vendor== VSVendor.FUSIONCOMPUTE){
				return new FusionComputeInstancePanel(type);
			}else if(vendor==VSVendor.VCLOUD){
				return new VCloudInstancePanel(type);
	 		}else if(vendor==VSVendor.GOOGLE_CLOUD){
				return new GoogleCloudInstancePanel(type);
			}else if(vendor==VSVendor.ALIBABA_CLOUD){
				return new AlibabaCloudnstancePanel(type);
			}
			else if (ClientsUtil.getInstance(getContext()).is10OrMoreRecentClient(instProp.getAppId().getClientId()) && vendor==VSVendor.MICROSOFT
					) {
				// The MICROSOFT branch builds a typed-credential toggle, the saved-credential
				// option and guest credentials. On older clients MICROSOFT falls through and gets
				// an empty panel.
				String helpKeySSH = "english-en-us-main-nt-NO_TOCHEADINGS.txt-HyperV(UserPassword)";
				ret.setBorder(new TitledBorder(EnumUtil.getI18n(vendor)));
				final JRadioButton rb = new JRadioButton(IdasStringBank.Enter_Credentials.getI18n());
				TogglePanel property = new TogglePanel(rb, BorderFactory.createTitledBorder(""));
				// SSH mode puts the SSH panel and an application credential panel in the toggle
				// and leaves passwordPanel null. The credential-manager listener therefore has no
				// Configure button to toggle.
				if (isSshVSAEnabled){
					LayoutUtils.addRow(property,getSSHPasswordPanel(type.getSshKey(),type.getVcPassword(), true, helpKeySSH), true);
					LayoutUtils.addRow(property,getUserPasswordPanel(type.getVmApplicationCredentials(), true, helpKeySSH, null));
				}
				else {
					// Plain mode keeps a reference so the saved-credential radio can enable and
					// disable its Configure button.
					passwordPanel = getUserPasswordPanel(type.getVcPassword(), true, helpKeySSH, null);
					LayoutUtils.addRow(property, passwordPanel, true);
				}
				
				LayoutUtils.addRowRightAlign(property, null, new JSLabel(IdasStringBank.HypervCredentialsNote.getI18n()), false);
				createCredentialsPanel(ret, rb, vendor, property);
				// Guest credentials sit outside the toggle, so they stay editable whichever
				// credential source is chosen.
				if (isSshVSAEnabled) {
					LayoutUtils.addRow(ret, new SSHPasswordPanel(type.getSshKey(), type.getGuestCredentials(), true, false), true);
					LayoutUtils.addRow(ret, getUserPasswordPanel(type.getVmApplicationCredentials(), false,
							null, IdasStringBank.App_Aware_Application_Credential.getI18n()), false);
				}
				else{
					LayoutUtils.addRow(ret, getUserPasswordPanel(type.getGuestCredentials(), false, null, IdasStringBank.App_Aware_Application_Credential.getI18n()), false);
				}
				LayoutUtils.fillRemaining(ret);
				return ret;
			}
			// Vendors that match no branch, MICROSOFT on older clients included, get a plain panel
			// without a border.
			return ret;
		}

		// Only VMW and XEN_SERVER reach this point.
		ret.setBorder(new TitledBorder(EnumUtil.getI18n(vendor)));
		JPanel cred = new JPanel(new GridBagLayout());
		JRadioButton vCobuttonCredentials= null;
		// VMW always enters, because its title is non-empty. XEN_SERVER enters when instProp is
		// marked as a virtual center or the client passes is10OrMoreRecentClient.
		if (title.length() > 0 || instProp.getVirtualCenter() ||(instProp != null && instProp.getVendor() == VSVendor.XEN_SERVER && ClientsUtil.getInstance(getContext()).is10OrMoreRecentClient(instProp.getAppId().getClientId()))) 
		{
		    	// The grouping is VMW and (servers already listed without a virtual center, or an
		    	// older client). Example: a VMW instance with two ESX servers and virtualCenter
		    	// false gets the vCenter radio; a new VMW instance on a newer client takes the
		    	// else branch.
		    	if (vendor == VSVendor.VMW && (instProp != null && instProp.getEsxServers(false) != null && instProp.getEsxServers().size() != 0 && !instProp.getVirtualCenter() || (!ClientsUtil.getInstance(getContext()).is10OrMoreRecentClient(instProp.getAppId().getClientId())))) {
			    // The radio is bound to the virtualCenter property with the choice true. The radio
			    // made further down uses false, so the pair switches between vCenter mode and
			    // individual servers.
			    vCobuttonCredentials = UIFactory.createRadioButton(this.model.getModel("virtualCenter"), true, title);
			    LayoutUtils.addRow(ret, new TitledComponent(vCobuttonCredentials, cred,true), true);
		        } else {
			    // In this branch XEN_SERVER adds nothing here; its host block is added later for
			    // newer clients only.
			    if(vendor!=VSVendor.XEN_SERVER){
				// Without the radio the instance is put into vCenter mode at once, and the host
				// block is laid out directly.
				instProp.setVirtualCenter(true);
				GridBagConstraints constraints = LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 1, 1);
				constraints.insets = new Insets(0, 0, 0, 0);
				ret.add(cred, constraints);
			    }
		        }

		    	// Host label: the vCenter wording for VMW, the plain host name for older Xen
		    	// clients, and the Xen server host wording for newer Xen clients.
		    	String vcLabel=(vendor==VSVendor.XEN_SERVER)?IdasStringBank.Host_name.getI18n():IdasStringBank.vCenter_Host_name.getI18n();
			if (vendor == VSVendor.XEN_SERVER && ClientsUtil.getInstance(getContext()).is10OrMoreRecentClient(instProp.getAppId().getClientId()))
	        	vcLabel=IdasStringBank.Xen_Server_Host.getI18n();
	        
	    	  	// Bound to type's hostName, the same value vCenterName snapshots for the
	    	  	// credential check.
	    	  	LayoutUtils.addRow(cred, new TitledComponent(vcLabel, UIFactory.createTextField(this.model.getModel("hostName"))), true);

	    	   String helpKeySSH = "english-en-us-main-nt-NO_TOCHEADINGS.txt-VirtualCenter(UserPassword)";
	    	   // This clears the stored vCenter password, which is why isUserInputValid asks for
	    	   // it again when the host name changes.
	    	   passwordPanel = getUserPasswordPanel(type.getVcPassword(), false, helpKeySSH, null);

	    	  // VMW wraps the password panel in the Enter Credentials toggle next to the
	    	  // saved-credential option; XEN_SERVER puts it straight into the host block.
	    	  if (vendor==VSVendor.VMW){
	    		final JRadioButton rb = new JRadioButton(IdasStringBank.Enter_Credentials.getI18n());
				TogglePanel property = new TogglePanel(rb, BorderFactory.createTitledBorder(""));
	    		LayoutUtils.addRow(property, passwordPanel, true);
	   		    createCredentialsPanel(ret, rb, vendor, property);
	    	  }
	    	  else
	    	  {
	    	  LayoutUtils.addRow(cred, passwordPanel, true);
	    	  }
	       
		// For XEN_SERVER nothing above added the host block, so it is attached here, and only for
		// newer clients.
		if(vendor==VSVendor.XEN_SERVER && ClientsUtil.getInstance(getContext()).is10OrMoreRecentClient(instProp.getAppId().getClientId())){
			LayoutUtils.addRow(ret, cred, true);
	       	}

	// Only for VMW on newer clients: adds a row whose button opens a popup for the separate vCloud
	// host and login.
	if(vendor==VSVendor.VMW && ClientsUtil.getInstance(getContext()).is10OrMoreRecentClient(instProp.getAppId().getClientId())){
		JLabel vCloudLabel = new JLabel(IdasStringBank.vCloud_Login_Credentials.getI18n());
		JButton vCloudButton = new JButton(IdasStringBank.Configure.getI18n());
                 JPanel vCloudRow = new JPanel(new BorderLayout());
			vCloudRow.add(vCloudLabel, BorderLayout.WEST); 
                     	vCloudRow.add(new JPanel(), BorderLayout.CENTER); 
			vCloudRow.add(vCloudButton, BorderLayout.EAST); 	
                



		
		LayoutUtils.addRow(cred, vCloudRow, true);

		// Each click builds a new popup from type's current vCloud values, and type changes only
		// when the popup ends with OK.
		vCloudButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				// These fields must be set before the popup is built, because its Clear button
				// reads them.
				vCloudHostName=new JTextField(type.getVcloudhostName());
				UserPassword password = new UserPassword(type.getVcloudPassword());
				vCloudPasswordPanel = new UserPasswordPanel(password, null, true, false, false, false, false);

	   			VCloudCredentialsPopup dialog = new VCloudCredentialsPopup(getContext());
				dialog.setTitle(IdasStringBank.vCloud_Login_Credentials.getI18n());
				JPanel vCloudpanel = new JPanel(new GridBagLayout());

				LayoutUtils.addRow(vCloudpanel, new JLabel(IdasStringBank.vCloud_Host_name.getI18n()), vCloudHostName,true);

				LayoutUtils.addRow(vCloudpanel,vCloudPasswordPanel,true);
				dialog.getContentPane().add(vCloudpanel);
				dialog.pack();
				dialog.setVisible(true);

				// The action command is read after setVisible returns; any other result leaves
				// type unchanged.
				if(dialog.getActionCommand() == PDialog.OK){
					type.setVcloudhostName(vCloudHostName.getText());
					type.setVcloudPassword(vCloudPasswordPanel.getBeanObject());
				}
				
						
			}
		});

	}

		// Guest and application credentials for VMW appear only when is11OrMoreRecentClient holds
		// and the app-aware feature is on.
		if (vendor == VSVendor.VMW && ClientsUtil.getInstance(getContext()).is11OrMoreRecentClient(instProp.getAppId().getClientId()) && Utilities.isVSAAppAwareEnabled()){
			if (isSshVSAEnabled){
				LayoutUtils.addRow(cred, new SSHPasswordPanel(type.getSshKey(), type.getGuestCredentials(),true,false), false);
				LayoutUtils.addRow(cred, getUserPasswordPanel(type.getVmApplicationCredentials(), false,
						null, IdasStringBank.App_Aware_Application_Credential.getI18n()), false);
			}
			else{
				LayoutUtils.addRow(cred, getUserPasswordPanel(type.getGuestCredentials(), false, null, IdasStringBank.App_Aware_Credential.getI18n()), false);
			}
		}

		if (vendor == VSVendor.VMW){
	   	// Bound to virtualCenterIsRegistered through the panel model.
	   	final JCheckBox registerVSACheckBox = UIFactory.createCheckBox(this.model.getModel("virtualCenterIsRegistered"), IdasStringBank.Register_vCenter_Plugin.getI18n());
			// When the console setting is off, the box is never shown and is unticked; through the
			// binding this clears the registration flag.
			if((Boolean)Utilities.getConsoleSettingKeyValue("bEnableVSARegisterPlugin",true)){
			cred.add(registerVSACheckBox, LayoutUtils.getRightConstraints(GridBagConstraints.EAST, true, 10, 0, 10));
			}
		  else
				 registerVSACheckBox.setSelected(false);
		}

			// In radio mode the host block starts disabled unless type is already in vCenter mode.
			// The else branch above set instProp's flag to true, so this check does not apply
			// there.
			if (!instProp.getVirtualCenter() && vendor != VSVendor.XEN_SERVER) {
			Utilities.disableComponent(cred, !type.getVirtualCenter());
		    }
		}
		// Adds the Configure row for individual servers: for VMW on older clients or with servers
		// already listed outside vCenter mode, and always for XEN_SERVER. Its button sends events
		// to this panel's actionPerformed.
		if (vendor == VSVendor.VMW && (!ClientsUtil.getInstance(getContext()).is10OrMoreRecentClient(instProp.getAppId().getClientId()) || (instProp != null && instProp.getEsxServers(false) != null && instProp.getEsxServers().size() != 0 && !instProp.getVirtualCenter())) || vendor==VSVendor.XEN_SERVER) {
		    // Built for XEN_SERVER too but only added to the layout for VMW.
		    JRadioButton rb = UIFactory.createRadioButton(this.model.getModel("virtualCenter"), false, rborBtnTitle);
			JPanel panel = new JPanel(new BorderLayout());
			// The CTEAction targets this panel, so clicking it runs actionPerformed and opens the
			// server list editor.
			panel.add(new JButton(new CTEAction(configureTitle, this)), BorderLayout.EAST);
		    if(vendor==VSVendor.XEN_SERVER)
			{
			   if (ClientsUtil.getInstance(getContext()).is10OrMoreRecentClient(instProp.getAppId().getClientId()))
				   LayoutUtils.addRow(ret, panel, true);
 			   else
				   LayoutUtils.addRow(ret, new TitledComponent(new JSLabel(IdasStringBank.Configure_Xen_Servers.getI18n()), panel), true);
			}
			else
			{
			   LayoutUtils.addRow(ret, new TitledComponent(rb, panel),  true);
			}
			
		}
	if(instProp.getVendor()== VSVendor.NONE){
		if(vCobuttonCredentials != null)
			 vCobuttonCredentials.setSelected(true);
	}
	LayoutUtils.fillRemaining(ret);
	return ret;
    }
    
    /**
     * Clears the given password before building the panel, so the dialog never shows the stored
     * secret and the user must type it again to change it. The vendor comes from instProp.
     */
    private SSHPasswordPanel getSSHPasswordPanel(SSHKeyDetails sshKey, UserPassword userPass,boolean bAdd, String helpKeySSH) {
    	userPass.setPassword(null);
    	return new SSHPasswordPanel(sshKey, userPass,true, bAdd, helpKeySSH, instProp.getVendor());
    }
    
    /**
     * Like getSSHPasswordPanel, it empties userPass's password first. For VMW and REDHAT this is
     * why a host change then fails validation until a password is entered.
     */
    private UserPasswordPanel getUserPasswordPanel(UserPassword userPass,boolean bAdd, String helpKey, String userLabel) {
    	userPass.setPassword(null);
    	return new UserPasswordPanel(userPass, true,  bAdd,helpKey, instProp.getVendor(),userLabel);
    }

    /**
     * For XEN_SERVER on newer clients, marks each server in type's list with OperationType.MODIFY.
     * A null or empty list, or any other vendor, leaves everything unchanged.
     */
    public void updateCVTask() {
		if (instProp != null && instProp.getVendor() == VSVendor.XEN_SERVER && ClientsUtil.getInstance(getContext()).is10OrMoreRecentClient(instProp.getAppId().getClientId())){
	    	List<ESXServer> esxServers = type.getEsxServers();
	        if(esxServers!=null && esxServers.size()>0)
	        {
	    	for(ESXServer server:esxServers)
			{
	    		server.setOpType(OperationType.MODIFY);
			}
	        }				
	    }
	}
    /**
     * Checks run vendor by vendor, and the first failure shows its message and returns false. VMW,
     * REDHAT and ORACLE_CLOUD return as soon as their own branch ends, so the later checks never
     * apply to them. Every vendor without a rule passes.
     */
    public boolean isUserInputValid() {
	// Only for XEN_SERVER on older clients: at least one server must be listed.
	if( (type.getEsxServers()==null || (type.getEsxServers() != null && type.getEsxServers().size() == 0)) && instProp.getVendor()==VSVendor.XEN_SERVER && !ClientsUtil.getInstance(getContext()).is10OrMoreRecentClient(instProp.getAppId().getClientId())) {
	    Utilities.showErrorMessage(IdasStringBank.Please_Enter_one_zen_server.getI18n());
	    return false;
	}
	else if ((instProp.getVendor() == VSVendor.VMW || instProp.getVendor() == VSVendor.REDHAT) && !(instProp.getHostName().equalsIgnoreCase(vCenterName))) {
	    // Reached only when the host name no longer matches vCenterName, ignoring case. Example:
	    // "vc01" changed to "VC01" skips the check, while "vc01" changed to "vc02" does not.
	    // Without a password panel or Configure button nothing can be re-entered, so the input is
	    // accepted.
	    if (passwordPanel == null) {
		return true;
	    }
	    // Because the panels cleared the stored password, after a host change the password is null
	    // unless the user typed a new one.
	    if (type.getVcPassword().getPassword() == null || type.getVcPassword().getPassword().length == 0 || !UserPasswordPanel.isValidUserNameAndPassword( type.getVcPassword(), false, false)) {
		JButton configBtn = passwordPanel.getConfigBtn();
		if (configBtn == null)
		    return true;
		Utilities.showErrorMessage( instProp.getVendor() == VSVendor.REDHAT ? IdasStringBank.RHEVM_User_Cred_Revalidation.getI18n() : IdasStringBank.vCenter_User_Cred_Revalidation.getI18n());
		// Opens the credential editor for the user right away before returning false.
		configBtn.doClick();
		passwordPanel.grabFocus();
		return false;
	    }
	    return true;
	    
	}else if(instProp.getVendor()==VSVendor.ORACLE_CLOUD && !(instProp.getOracleCloud().getServerName().equalsIgnoreCase(vCenterName))){
	    // Oracle Cloud compares its server name against vCenterName, the host name captured at
	    // construction, and follows the same re-entry rule as VMW.
	    if (passwordPanel == null) {
		return true;
	    }
	    if (instProp.getOracleCloud().getCredentials().getPassword() == null || instProp.getOracleCloud().getCredentials().getPassword().length == 0 || !UserPasswordPanel.isValidUserNameAndPassword( instProp.getOracleCloud().getCredentials(), false, false)) {
		JButton configBtn = passwordPanel.getConfigBtn();
		if (configBtn == null)
		    return true;
		Utilities.showErrorMessage(IdasStringBank.Oracle_Cloud_User_Cred_Revalidation.getI18n());
		configBtn.doClick();
		passwordPanel.grabFocus();
		return false;
	   }
	    return true;
	}
	// Example: the snapshot was "a.p12|svc1" and the user changes the account to "svc2". The
	// rebuilt string differs, so a null key password fails.
	if(instProp.getVendor()==VSVendor.GOOGLE_CLOUD){
		String cVendorName = instProp.getGoogleCloud().getCredentials().getUserName()+ "|" + instProp.getGoogleCloud().getServiceAccountId();
		if(!cVendorName.equals(GCusername) && instProp.getGoogleCloud().getCredentials().getPassword()==null)
		{
			Utilities.showErrorMessage(IdasStringBank.Google_Cloud_User_Cred_Revalidation.getI18n());
			return false;
		}
	}
	// AZURE_V2 always needs a subscription id. Tenant and application id are needed only when
	// managed identity is not ticked, or when the ARM panel was never built.
	if(this.instProp.getVendor() == VSVendor.AZURE_V2) {
		if(type.getAzureResourceManager().getSubscriptionId().isEmpty()) {
			Utilities.showErrorMessage(IdasStringBank.Azure_ResourceManager_SubscriptionId_Empty_Error.getI18n());
			return false;
		}
		else if(armInstancePanel != null && !armInstancePanel.isMSISelected()) {
			if(type.getAzureResourceManager().getTenantId().isEmpty() || type.getAzureResourceManager().getCredentials().getUserName().isEmpty()) {
				Utilities.showErrorMessage(IdasStringBank.Azure_ResourceManager_ApplicationDetails_Empty_Error.getI18n());
				return false;
			}
		}
	}
	if(instProp.getVendor() == VSVendor.AZURE_V2 
			  || instProp.getVendor() == VSVendor.AZURE_STACK
			  || instProp.getVendor() == VSVendor.GOOGLE_CLOUD) {
		final UserPassword userPassword;
		switch(instProp.getVendor()) {
			case AZURE_V2:
			case AZURE_STACK:
				userPassword = type.getAzureResourceManager().getCredentials();
				break;
			case GOOGLE_CLOUD:
				userPassword = type.getGoogleCloud().getCredentials();
				break;
			default:
				userPassword = null;
		}
	}
	// Amazon rules: an enabled admin account needs a non-zero admin instance id, and without IAM
	// role an access key is required.
	if(instProp.getVendor()==VSVendor.AMAZON) {
		// The admin instance id drops to 0 whenever the admin checkbox is unticked, so this
		// catches an enabled box with nothing picked.
		if(instProp.getAmazonInstanceInfo().getEnableAdminAccount() && instProp.getAmazonInstanceInfo().getAdminInstanceId()==0) {
			Utilities.showErrorMessage(IdasStringBank.Amazon_Admin_client.getI18n());
			return false;
		}
		if(!instProp.getAmazonInstanceInfo().getUseIamRole() && instProp.getAmazonInstanceInfo().getAccessKey().isEmpty()) {
			Utilities.showErrorMessage(CloudConnectorStringBank.Invalid_Access_Key.getI18n());
			return false;
		} else if (!instProp.getAmazonInstanceInfo().getAccessKey().isEmpty()
				&& !instProp.getAmazonInstanceInfo().getAccessKey().contains("arn:aws:iam")
				&& !instProp.getAmazonInstanceInfo().getAccessKey().contains("arn:aws-us-gov:iam")
				&& !instProp.getAmazonInstanceInfo().getAccessKey().contains("arn:aws-cn:iam")
				&& instProp.getAmazonInstanceInfo().getSecretkey() == null){
			// A non-empty access key that contains none of the three IAM ARN markers is a plain
			// key and needs a secret. An ARN, used in STS role mode, needs none.
			Utilities.showErrorMessage(CloudConnectorStringBank.Invalid_Secret_Key.getI18n());
			return false;
		}
	}
	return true;
    }
    
    /**
     * Handles the Configure button. XEN_SERVER on newer clients gets the Xen table dialog;
     * everything else gets the ESX server editor, whose result replaces type's server list.
     */
    public void actionPerformed(ActionEvent event) {
    	List<ESXServer> esxserverList = type.getEsxServers(); 
	
    	// Xen path: a one-column table over serverName. If the list is empty it is first seeded
    	// with the current host and user name, and that seed stays in type's list.
    	if(ClientsUtil.getInstance(getContext()).is10OrMoreRecentClient(instProp.getAppId().getClientId()) && instProp!=null && instProp.getVendor()==VSVendor.XEN_SERVER){
    		
    			List<String> fieldNameList = new ArrayList<String>();
    			fieldNameList.add("serverName");
    			List<String> columnNamesList = new ArrayList<String>();
    			columnNamesList.add(IdasStringBank.Xen_Server.getI18n());
    			ESXServer esxServer = new ESXServer();
	        	esxServer.setServerName(type.getHostName());
	        	esxServer.setUserName(type.getVcPassword().getUserName());
	        	// Seeding happens only when the list is empty, so existing entries are never
	        	// overwritten. The list must not be null here.
	        	if(esxserverList.size() == 0)
	        	    esxserverList.add(esxServer);
	        	// Needs the tree node; a panel built without one cannot open this dialog.
	        	InstanceEntity selectedInstance = VMWIDAContext.createInstanceEntity(instance.getEntity());
	        	// The owner is the nearest enclosing Dialog, or null when the panel is not inside
	        	// one.
	        	XenServerConfigurationDialog<ESXServer> guiDialog = new XenServerConfigurationDialog<ESXServer>((Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, VirtualServerTypePanel.this), esxserverList, fieldNameList, columnNamesList, ESXServer.class,selectedInstance, IdasStringBank.Configure_Xen_Servers.getI18n(), 0);
	        	guiDialog.addListener(0, new XenServerConfigurationDialog.XenConfigurationListener() {

	        		@Override
	        		public void actionPerformed(Object arg0, int status) {
	        			// Status 0 marks the tracker as scanned; other statuses, or no tracker,
	        			// leave it alone.
	        			if(status == 0 && xenEventTracker != null)
	        			{
	        				xenEventTracker.setIsScanned(true);
	        			}
	        		}
	        	});
	        	// When the event comes from a Xen change tracker, the scan runs without showing
	        	// the dialog.
	        	if(event.getSource() instanceof VSACommonUtils.XenServerCommons.XenChangeEventTracker){
	        		guiDialog.doScan();
	        	}
	        	else
	        	    guiDialog.show();		
			return;
    		
    	}
	// Any failure while building or showing the ESX editor is shown as an error message, and
	// type's list is left as it was.
	try{
	    ESXServerConfigurationPanel esx = new ESXServerConfigurationPanel(esxserverList,  type.getVendor());
		type.setEsxServers(esx.showInDialog(this));
	}
	catch (Exception ex) {
	    Utilities.showErrorMessage(ex.getMessage());
	}
    }

    /**
     * Switches the visible card. A name with no card is ignored by CardLayout.
     */
    public void setRightComponent(String key) {
	CardLayout cl = (CardLayout) pane.getLayout();
	cl.show(pane, key);
    }
  
    /**
     * Lists the localized names of every vendor in enum order. XEN_SERVER is removed when
     * is90OrMoreRecentClient fails for type's client.
     */
    private Vector createData() {
	Vector data = new Vector();
	VSVendor vn[] = VSVendor.values();
	for (int i = 0; i < vn.length; i++) {
	    data.add(EnumUtil.getI18n(vn[i]));
	}
	if(!ClientsUtil.getInstance(getContext()).is90OrMoreRecentClient(type.getAppId().getClientId()))
	{
		data.remove(EnumUtil.getI18n(VSVendor.XEN_SERVER));
	}
	return data;
    }

    /**
     * Reverse lookup by localized name, ignoring case. A null or unknown name yields NONE.
     */
    private VSVendor getSelectedVendor(String vendorName) {
	VSVendor vn[] = VSVendor.values();
	for (int i = 0; i < vn.length; i++) {
	    if (EnumUtil.getI18n(vn[i]).equalsIgnoreCase(vendorName))
		return vn[i];
	}
	return VSVendor.NONE;
    }

	/**
	 * Returns null for an existing instance (id above zero) of any vendor other than VMW;
	 * otherwise builds a DirectDipPanel over prop. Requires a non-null tree node.
	 */
	protected JPanel createDirectDipPanel() {
		if ((instance.getId() > 0) && instProp.getVendor() != VSVendor.VMW)
			return null;
		
		DirectDipPanel dPanel = new DirectDipPanel(prop);
		dPanel.constructUI();
		return dPanel;
	}
	
	 /**
	  * Alibaba Cloud card binding the access key and secret key of the instance's Alibaba
	  * sub-bean. Its labels come from the bean's field labels.
	  */
	 class AlibabaCloudnstancePanel extends BindingPanel implements AlibabaCloudInstanceInfo.Fields, CommCellAware
	    {
		private static final long serialVersionUID = 1L;
		/**
		 * This class has its own context field, so its getContext returns ASSIGNED and not the
		 * outer panel's context.
		 */
		private IContext context=ASSIGNED;
		public AlibabaCloudnstancePanel(VirtaulServerInstanceInfo info) {
		    super(info.getAliBabaCloud());
		    initGUI(info);
		}
		
		private void initGUI(VirtaulServerInstanceInfo info) {
		    this.setBorder(new TitledBorder(EnumUtil.getI18n(VSVendor.ALIBABA_CLOUD)));
		    
		    
		    JTextField accessId = UIFactory.createTextField(model.getModel("accessKey"));
		    JPasswordField secretKey = UIFactory.createCVPasswordField(model.getModel("secretkey"));
		    
		    add(new JLabel(getLabel("accessKey")+":"), LayoutUtils.getLeftConstraints(GridBagConstraints.CENTER, 1, false));	
		    add(accessId, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 17, 1, 10));	
		    add(new JLabel(getLabel("secretkey")+":"), LayoutUtils.getLeftConstraints(GridBagConstraints.CENTER, 1, false));	
		    add(secretKey, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 17, 1, 10));	
		}
		public IContext getContext() {
		    return context;
		}	
	    }
	
	/**
	 * Google Cloud card with two models: the panel model binds serviceAccountId, and a local model
	 * binds the credentials' userName, shown as the key file path, and password, shown as the
	 * private key password.
	 */
	class GoogleCloudInstancePanel extends BindingPanel implements UserPassword.Fields ,GoogleCloud.Fields, CommCellAware
	{
		private static final long serialVersionUID = 1L;
		
		public GoogleCloudInstancePanel(VirtaulServerInstanceInfo info) {
		    super(info.getGoogleCloud());
		    initGUI(info);
		}

		private void initGUI(VirtaulServerInstanceInfo info) {
		    this.setBorder(new TitledBorder(EnumUtil.getI18n(VSVendor.GOOGLE_CLOUD)));
		    
		    // This local hides the inherited model, so inside this method the credential fields
		    // bind to the credentials bean.
		    PresentationModel<UserPassword> model = new PresentationModel<UserPassword>(info.getGoogleCloud().getCredentials());
		    JTextField p12FilePath = UIFactory.createTextField(model.getModel("userName"));
		    JPasswordField secretKey = UIFactory.createCVPasswordField(model.getModel("password"));
		    
		    // this.model is named explicitly so the account id binds to the GoogleCloud bean, not
		    // to the local credentials model.
		    JTextField accountId = UIFactory.createTextField(this.model.getModel("serviceAccountId"));
		    add(new JLabel( ClientStringBank.Google_Account_Id.getI18n()+":"), LayoutUtils.getLeftConstraints(GridBagConstraints.SOUTH, 1, false));	
		    add(accountId, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 20, 1, 0 ));
		    add(new JLabel(ClientStringBank.p12_file_path.getI18n()+":"), LayoutUtils.getLeftConstraints(GridBagConstraints.SOUTH, 1, false));	
		    add(p12FilePath, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 20, 1, 0 ));
		    add(new JLabel( ClientStringBank.private_key_password.getI18n() +":"), LayoutUtils.getLeftConstraints(GridBagConstraints.SOUTH, 1, false));	
		    add(secretKey, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 20, 1, 0 ));
		    
		    // Taken after the fields are bound, so it records the stored values. Example: path
		    // "key.p12" and account "svc1" give "key.p12|svc1".
		    GCusername = p12FilePath.getText() + "|"+ accountId.getText();
		}
		public IContext getContext() {
		    return context;
		}	
	}
	
	/**
	 * vCloud Director card: the host name bound to the instance, then either the SSH and
	 * application credential panels or the plain vCenter password panel. It assigns the outer
	 * panel's password fields.
	 */
	class VCloudInstancePanel extends BindingPanel implements VirtaulServerInstanceInfo.Fields, CommCellAware
	{
		private static final long serialVersionUID = 1L;
		public VCloudInstancePanel(VirtaulServerInstanceInfo info) {
		    super(info);
		    initGUI();
		}
		private void initGUI() {
			this.setBorder(new TitledBorder(EnumUtil.getI18n(VSVendor.VCLOUD)));
	 		this.setLayout(new GridBagLayout());
	 		JPanel cred = new JPanel(new GridBagLayout());
			LayoutUtils.addRow(cred, new TitledComponent(IdasStringBank.vCloudDirectorHostname.getI18n(), UIFactory.createTextField(model.getModel("hostName"))), true);
			String helpKeySSH = "english-en-us-main-nt-NO_TOCHEADINGS.txt-VirtualCenter(UserPassword)";
			// The same SSH or plain split is repeated in the Oracle VM, FusionCompute, Nutanix,
			// OpenStack and RedHat cards.
			if (isSshVSAEnabled){
				passwordPanelSSH = getSSHPasswordPanel(type.getSshKey(),type.getVcPassword(),false, helpKeySSH);
				applPasswordPanel = getUserPasswordPanel(type.getVmApplicationCredentials(),false, helpKeySSH, null);
				LayoutUtils.addRow(cred, passwordPanelSSH, true);
				LayoutUtils.addRow(cred, applPasswordPanel, true);
			}
			else {
				passwordPanel = getUserPasswordPanel(type.getVcPassword(), false, helpKeySSH, null);
				LayoutUtils.addRow(cred, passwordPanel, true);
			}
			LayoutUtils.addRow(this, cred);
			LayoutUtils.fillRemaining(this);
		}
			
		public IContext getContext() {
		    return context;
		}	
	}
	
	/**
	 * Azure Stack card bound to the AzureResourceManager sub-bean. The authentication-type combo
	 * is not bound: its choice is worked out from whether a tenant id is stored, and choosing
	 * federation services hides and clears the tenant field and relabels the password as a
	 * thumbprint.
	 */
	class AzureStackInstancePanel extends BindingPanel implements UserPassword.Fields, AzureResourceManager.Fields, CommCellAware
	{
		private static final long serialVersionUID = 1L;
		private IContext context = ASSIGNED;
		/**
		 * True when federation services is chosen; read by enableAuthTypeComponents.
		 */
		boolean isADFSAuthType = false;
		
		//Create Labels
		private JLabel tenantLbl = new JLabel(ClientStringBank.Tenant_Id.getI18n() + ":");
		private JLabel appIdLbl = new JLabel(ClientStringBank.Application_Id.getI18n() + ":");
		private JLabel appPwdLbl = new JLabel(ClientStringBank.Application_Password.getI18n() + ":");
		
		//Create text fields
		private JTextField tenantIdTf = null;
		private JTextField resourceManageUriTf = null;
		private JTextField subscriptionIdTf = null;
		private JTextField appPwdTf = null;
		private JTextField appIdTf = null;
		
		//Create Combo box
		private JComboBox authTypeCombo = null;
		
		/**
		 * Order matters: the fields and rows are built, the combo listener is attached, and only
		 * then does initUI pick the auth type, so that the listener applies the matching
		 * visibility.
		 */
		public AzureStackInstancePanel(VirtaulServerInstanceInfo info) {
		    super(info.getAzureResourceManager());
		    // Credential fields bind through this local model to the credentials bean; the other
		    // fields use the inherited model on the sub-bean.
		    PresentationModel<UserPassword> model = new PresentationModel<UserPassword>(info.getAzureResourceManager().getCredentials());
		    
		    //Initialize Text Fields
		    appIdTf = UIFactory.createTextField(model.getModel("userName"));
		    appPwdTf = UIFactory.createCVPasswordField(model.getModel("password"));
		    subscriptionIdTf = UIFactory.createTextField(this.model.getModel("subscriptionId"));
		    tenantIdTf = UIFactory.createTextField(this.model.getModel("tenantId"));
		    resourceManageUriTf = UIFactory.createTextField(this.model.getModel("serverName"));
		    
		    
		    //Initialize Authentication type combo-box
		    SelectionInList<String> selectionInListForAuthType = new SelectionInList<String>();
		    List<String> authTypeList = new ArrayList<String>();
		    authTypeList.add(ClientStringBank.Azure_Active_Directory.getI18n());
		    authTypeList.add(ClientStringBank.Active_Drirectory_Federation_Services.getI18n());
		    selectionInListForAuthType.setList(authTypeList);
		    // The two choices are fixed localized strings, and the listener tells them apart by
		    // comparing against the federation services string.
		    authTypeCombo = UIFactory.createComboBox(selectionInListForAuthType);
		    
		    add(new JLabel(ClientStringBank.Authentication_Type.getI18n() + ":"), LayoutUtils.getLeftConstraints(GridBagConstraints.SOUTH, 1, false));
		    add(authTypeCombo, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 20, 1, 0 ));
		    
		    add(new JLabel(ClientStringBank.Azure_Resource_Manager_URL.getI18n() +":"), LayoutUtils.getLeftConstraints(GridBagConstraints.SOUTH, 1, false));
		    add(resourceManageUriTf, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 20, 1, 0 ));
		    
		    add(new JLabel(ClientStringBank.SubscriptionId.getI18n() +":"), LayoutUtils.getLeftConstraints(GridBagConstraints.SOUTH, 1, false));
		    add(subscriptionIdTf, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 20, 1, 0 ));
		    
		    add(tenantLbl, LayoutUtils.getLeftConstraints(GridBagConstraints.SOUTH, 1, false));
		    add(tenantIdTf, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 20, 1, 0 ));
		    
		    add(appIdLbl, LayoutUtils.getLeftConstraints(GridBagConstraints.SOUTH, 1, false));
		    add(appIdTf, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 20, 1, 0 ));
		    	
		    add(appPwdLbl, LayoutUtils.getLeftConstraints(GridBagConstraints.SOUTH, 1, false));
		    add(appPwdTf, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 20, 1, 0 ));
		    
		    authTypeCombo.addItemListener(new ItemListener(){
				@Override
				public void itemStateChanged(ItemEvent e) {
				    // Only SELECTED events are handled, so the deselect event of a change does
				    // nothing.
				    if(e.getStateChange() == ItemEvent.SELECTED){
				    	    Object itemObj = authTypeCombo.getSelectedItem();
				    	    if(itemObj instanceof String) {
				    	    	isADFSAuthType = ((String)itemObj).equals(ClientStringBank.Active_Drirectory_Federation_Services.getI18n()) ? true : false;
				    	    }
				    	    enableAuthTypeComponents();
				    }
			    }
		    });
		    
		    initUI();
		}
		
		private void initUI()
		{
			
			Object obj = model.getValue("serverName");
			if(obj instanceof String)
			{
				if(!obj.toString().toLowerCase().startsWith("https://"))
				{
					resourceManageUriTf.setText("");
				}
			}
			// An empty stored tenant id means federation services; anything else means Azure
			// Active Directory.
			obj = model.getValue("tenantId");
			if(obj instanceof String && obj.toString().equals(""))
		    {
				isADFSAuthType = true;
				authTypeCombo.setSelectedItem(ClientStringBank.Active_Drirectory_Federation_Services.getI18n());
		    }
			else
			{
				isADFSAuthType = false;
				authTypeCombo.setSelectedItem(ClientStringBank.Azure_Active_Directory.getI18n());
			}
			 
		}
		
		/**
		 * Shows or hides the tenant row. Choosing federation services also empties the tenant
		 * field, which through the binding wipes the stored tenant id.
		 */
		private void enableAuthTypeComponents()
		{
			tenantLbl.setVisible(!isADFSAuthType);
			tenantIdTf.setVisible(!isADFSAuthType);
			if(isADFSAuthType)
			{
				// Switching back to Azure Active Directory does not bring the cleared tenant id
				// back.
				tenantIdTf.setText("");
				appPwdLbl.setText(ClientStringBank.Thumbprint.getI18n() + ":");
			}else
			{
				appPwdLbl.setText(ClientStringBank.Application_Password.getI18n() + ":");
			}
		}
		
		public IContext getContext() {
		    return context;
	    }	
	}
	
	/**
	 * Azure Resource Manager card. The managed-identity box starts ticked when no application id
	 * is stored. While ticked, the tenant, application id and password fields are emptied and
	 * disabled, and the outer isUserInputValid skips their checks.
	 */
	class AzureResourceManagerInstancePanel extends BindingPanel implements UserPassword.Fields, AzureResourceManager.Fields, CommCellAware, ItemListener
	{
		private static final long serialVersionUID = 1L;
		private IContext context = ASSIGNED;
		private JCheckBox chkAzureMsiEnabled = new JCheckBox(ClientStringBank.Enable_Azure_Managed_Identities_For_Azure_Resources.getI18n());
		private JTextField appIdTf, appPwdTf, subscriptionIdTf, tenantIdTf;
		private JLabel subscriptionLbl, tenantLbl, appIdLbl, apppwdLbl, appConfirmPwdLbl;
		
		public AzureResourceManagerInstancePanel(VirtaulServerInstanceInfo info) {
		    super(info.getAzureResourceManager());
		    PresentationModel<UserPassword> model = new PresentationModel<UserPassword>(info.getAzureResourceManager().getCredentials());

		    appIdTf = UIFactory.createTextField(model.getModel("userName"));
		    appPwdTf = UIFactory.createCVPasswordField(model.getModel("password"));
		    subscriptionIdTf = UIFactory.createTextField(this.model.getModel("subscriptionId"));
		    tenantIdTf = UIFactory.createTextField(this.model.getModel("tenantId"));
		    
			add(chkAzureMsiEnabled, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, -5, 1, 0 ));
		    subscriptionLbl = new JLabel(ClientStringBank.SubscriptionId.getI18n() +":");
		    add(subscriptionLbl, LayoutUtils.getLeftConstraints(GridBagConstraints.SOUTH, 1, false));
		    add(subscriptionIdTf, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 20, 1, 0 ));
		    
		    tenantLbl = new JLabel(ClientStringBank.Tenant_Id.getI18n() + ":");
		    add(tenantLbl, LayoutUtils.getLeftConstraints(GridBagConstraints.SOUTH, 1, false));
		    add(tenantIdTf, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 20, 1, 0 ));
		    
		    appIdLbl = new JLabel(ClientStringBank.Application_Id.getI18n() + ":");
		    add(appIdLbl, LayoutUtils.getLeftConstraints(GridBagConstraints.SOUTH, 1, false));
		    add(appIdTf, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 20, 1, 0 ));
		    	
		    apppwdLbl = new JLabel(ClientStringBank.Application_Password.getI18n() + ":");
		    add(apppwdLbl, LayoutUtils.getLeftConstraints(GridBagConstraints.SOUTH, 1, false));
		    add(appPwdTf, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 20, 1, 0 ));
		    
		    // Example: a stored application id of "" ticks the box, and the directory fields start
		    // disabled and empty.
		    chkAzureMsiEnabled.setSelected(appIdTf.getText().isEmpty());
			disableAzureADControls(chkAzureMsiEnabled.isSelected());
		    // Attached after the starting state is applied, so that setup does not also fire the
		    // handler.
		    chkAzureMsiEnabled.addItemListener(this);
		}
		
		public IContext getContext() { return context; }	
		
		/**
		 * Clearing writes empty strings to the fields and, for the tenant id and user name,
		 * straight into the bean. Unticking later enables the fields again without restoring the
		 * old values.
		 */
		private void disableAzureADControls(boolean disable)
		{
			if(disable)
			{
				tenantIdTf.setText("");
				appIdTf.setText("");
				appPwdTf.setText("");
				// Only a bean of the EVGui AzureResourceManager type gets these direct writes;
				// other bean types are left to the field bindings.
				Object bean = model.getBean();
				if(bean instanceof telnerex.msgs.EVGui.AzureResourceManager)
				{
					telnerex.msgs.EVGui.AzureResourceManager manager = (telnerex.msgs.EVGui.AzureResourceManager) bean;
					manager.setTenantId("");
					manager.getCredentials().setUserName("");
				}
			}
			tenantLbl.setEnabled(!disable);
			tenantIdTf.setEnabled(!disable);
			appIdLbl.setEnabled(!disable);
			appIdTf.setEnabled(!disable);
			apppwdLbl.setEnabled(!disable);
			appPwdTf.setEnabled(!disable);
		}
		
		/**
		 * Guarded for null because the outer isUserInputValid may call it on any built ARM panel.
		 */
		public boolean isMSISelected()
		{
			return (chkAzureMsiEnabled != null && chkAzureMsiEnabled.isSelected());
		}
		
		/**
		 * Reacts only to the managed-identity box; the guard ignores any other source.
		 */
		@Override
		public void itemStateChanged(ItemEvent arg0) {
			if(arg0.getSource() == chkAzureMsiEnabled)
			{
				disableAzureADControls(chkAzureMsiEnabled.isSelected());
				return;
			}			
		}
	}
	
	/**
	 * Oracle Cloud card: the endpoint bound to the server name, and credentials taken from the
	 * OracleCloud sub-bean's credentials. In plain mode its password panel becomes the outer
	 * passwordPanel, which the ORACLE_CLOUD check in isUserInputValid uses.
	 */
	class OracleCloudInstancePanel extends BindingPanel implements OracleCloud.Fields, CommCellAware
	{
		private static final long serialVersionUID = 1L;
		
		public OracleCloudInstancePanel(VirtaulServerInstanceInfo info) {
		    super(info.getOracleCloud());
		    initGUI(info);
		}

		private void initGUI(VirtaulServerInstanceInfo info) {
		    this.setBorder(new TitledBorder(EnumUtil.getI18n(VSVendor.ORACLE_CLOUD)));
		    JTextField endPoint = UIFactory.createTextField(model.getModel("serverName"));
		    //Create a credentials holder
		    PresentationModel<UserPassword> vendorModel = new PresentationModel<UserPassword>(info.getOracleCloud().getCredentials());
		    LayoutUtils.addRow(this, null, new TitledComponent(ClientStringBank.Endpoint.getI18n(), endPoint), GridBagConstraints.WEST, true, 10, 1);
		    		    
		    String helpKeySSH = "english-en-us-main-nt-NO_TOCHEADINGS.txt-OracleCloud(UserPassword)";
		    // SSH mode pairs the SSH panel over the Oracle Cloud credentials with an application
		    // credential panel and leaves passwordPanel unset.
		    if (isSshVSAEnabled){
				passwordPanelSSH = getSSHPasswordPanel(info.getSshKey(), vendorModel.getBean(), false,helpKeySSH);
				applPasswordPanel = getUserPasswordPanel(info.getVmApplicationCredentials(),false,helpKeySSH,null);
				LayoutUtils.addRow(this, passwordPanelSSH, true);
				LayoutUtils.addRow(this, applPasswordPanel, true);
			}
			else{
		    // The shared helper also clears the stored Oracle Cloud password, so a changed server
		    // name needs a new password.
		    passwordPanel = getUserPasswordPanel(vendorModel.getBean(),false, helpKeySSH,null);
		    LayoutUtils.addRow(this, passwordPanel, true);
		    
		    }
		    LayoutUtils.fillRemaining(this);
		}
		public IContext getContext() {
		    return context;
		}	
	}
	
	/**
	 * Oracle VM card: the manager host name and the same SSH or plain credential split, bound to
	 * the outer type's vCenter credentials.
	 */
	class OracleVMInstancePanel extends BindingPanel implements VirtaulServerInstanceInfo.Fields, CommCellAware
	{
		private static final long serialVersionUID = 1L;
		public OracleVMInstancePanel(VirtaulServerInstanceInfo info) {
		    super(info);
		    initGUI();
		}
		private void initGUI() {
			this.setBorder(new TitledBorder(EnumUtil.getI18n(VSVendor.ORACLE_VM)));
	 		this.setLayout(new GridBagLayout());
	 		JPanel cred = new JPanel(new GridBagLayout());
			LayoutUtils.addRow(cred, new TitledComponent(ClientStringBank.OracleVM_Manager.getI18n(), UIFactory.createTextField(model.getModel("hostName"))), true);
			String helpKeySSH = "english-en-us-main-nt-NO_TOCHEADINGS.txt-VirtualCenter(UserPassword)";
			if (isSshVSAEnabled){
				passwordPanelSSH = getSSHPasswordPanel(type.getSshKey(),type.getVcPassword(),false, helpKeySSH);
				applPasswordPanel = getUserPasswordPanel(type.getVmApplicationCredentials(),false, helpKeySSH, null);
				LayoutUtils.addRow(cred, passwordPanelSSH, true);
				LayoutUtils.addRow(cred, applPasswordPanel, true);
			}
			else{
				passwordPanel = getUserPasswordPanel(type.getVcPassword(), false, helpKeySSH, null);
				LayoutUtils.addRow(cred, passwordPanel, true);
			}
			LayoutUtils.addRow(this, cred);
			LayoutUtils.fillRemaining(this);
		}
			
		public IContext getContext() {
		    return context;
		}	
	}
	
	/**
	 * FusionCompute card with the same host and credential layout as the Oracle VM card.
	 */
	class FusionComputeInstancePanel extends BindingPanel implements VirtaulServerInstanceInfo.Fields, CommCellAware
	{
		private static final long serialVersionUID = 1L;
		public FusionComputeInstancePanel(VirtaulServerInstanceInfo info) {
		    super(info);
		    initGUI();
		}
		private void initGUI() {
			this.setBorder(new TitledBorder(EnumUtil.getI18n(VSVendor.FUSIONCOMPUTE)));
	 		this.setLayout(new GridBagLayout());
	 		JPanel cred = new JPanel(new GridBagLayout());
			LayoutUtils.addRow(cred, new TitledComponent(IdasStringBank.FusionCompute.getI18n(), UIFactory.createTextField(model.getModel("hostName"))), true);
			String helpKeySSH = "english-en-us-main-nt-NO_TOCHEADINGS.txt-VirtualCenter(UserPassword)";
			if (isSshVSAEnabled){
				passwordPanelSSH = getSSHPasswordPanel(type.getSshKey(),type.getVcPassword(),false, helpKeySSH);
				applPasswordPanel = getUserPasswordPanel(type.getVmApplicationCredentials(),false, helpKeySSH, null);
				LayoutUtils.addRow(cred, passwordPanelSSH, true);
				LayoutUtils.addRow(cred, applPasswordPanel, true);
			}
			else{
				passwordPanel = getUserPasswordPanel(type.getVcPassword(), false, helpKeySSH, null);
				LayoutUtils.addRow(cred, passwordPanel, true);
			}
			LayoutUtils.addRow(this, cred);
			LayoutUtils.fillRemaining(this);
		}
			
		public IContext getContext() {
		    return context;
		}	
	}
	/**
	 * Docker card with a single field bound to the instance's hostName, labelled as host and port.
	 */
	class DockerInstancePanel extends BindingPanel implements Docker.Fields, CommCellAware
	 {
	     private static final long serialVersionUID = 1L;
		     public DockerInstancePanel(VirtaulServerInstanceInfo info) {
		     super(info);
		     initGUI();
		   }
		 private void initGUI() {
		     this.setBorder(new TitledBorder(EnumUtil.getI18n(VSVendor.DOCKER)));
		     JTextField docker = UIFactory.createTextField(this.model.getModel("hostName"));
		     LayoutUtils.addRow(this, null, new TitledComponent(IdasStringBank.Docker_host_port.getI18n(), docker), GridBagConstraints.WEST, true, 10, 1);
		     LayoutUtils.fillRemaining(this);  
		  }
		 public IContext getContext() {
		     return context;
		 }
	}
	
	/**
	 * Classic Azure card: the credentials' userName holds the subscription id and password holds
	 * the thumbprint. The common options panel is added below them.
	 */
	class AzureInstancePanel extends BindingPanel implements UserPassword.Fields, CommCellAware
	{
		private static final long serialVersionUID = 1L;
		AmazonInstancePanelVMCommonOptions azureInstancePanelVMCommonOptions;
		
		public AzureInstancePanel(VirtaulServerInstanceInfo info) {
		    // The panel binds to the Azure credentials bean, so model property names here are
		    // UserPassword fields.
		    super(info.getAzure().getCredentials());
		    azureInstancePanelVMCommonOptions = new AmazonInstancePanelVMCommonOptions(info);
		    initGUI();
		}

		private void initGUI() {
		    this.setBorder(new TitledBorder(EnumUtil.getI18n(VSVendor.AZURE)));
		    
		    // The subscription id is stored in the credentials' userName field.
		    JTextField SubScriptionId = UIFactory.createTextField(model.getModel("userName"));
		    JPasswordField Thumbprint = UIFactory.createCVPasswordField(model.getModel("password"));
		    LayoutUtils.addRow(this, null, new TitledComponent(ClientStringBank.SubscriptionId.getI18n(), SubScriptionId), GridBagConstraints.WEST, true, 10, 1);
		    LayoutUtils.addRow(this, null, new TitledComponent(ClientStringBank.Thumbprint.getI18n(), Thumbprint), GridBagConstraints.WEST, true, 10, 1);
		    add(azureInstancePanelVMCommonOptions, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 1, 5, 1));
		    LayoutUtils.fillRemaining(this);
		}

		public IContext getContext() {
		    return context;
		}
		
	}
	
	 /**
	  * Binding panel over the whole instance bean; its initGUI adds no components.
	  */
	 class AmazonInstancePanelVMCommonOptions extends BindingPanel implements VirtaulServerInstanceInfo.Fields, CommCellAware
	 {
		private static final long serialVersionUID = 1L;	
		public AmazonInstancePanelVMCommonOptions(VirtaulServerInstanceInfo info ) {
		    super(info);
		    initGUI();
		}
		private void initGUI() 
		{
					
			
		}

		public IContext getContext() {
		    return context;
		}
	}
	
	 /**
	  * Amazon card: region endpoints, authentication mode, and, when cross-account is enabled, an
	  * admin client picker. Only the IAM radio is bound; the access key and STS role radios are
	  * plain buttons whose choice is worked out from the stored access key.
	  */
	 class AmazonInstancePanel extends BindingPanel implements AmazonInstanceInfo.Fields, CommCellAware
	    {
		private static final long serialVersionUID = 1L;
		AmazonInstancePanelVMCommonOptions amazonInstancePanelVMCommonOptions;
		/**
		 * Cache filled on the first GetAWSVSAClients call and reused for the panel's lifetime.
		 */
		Vector<InstanceEntity> amazonClients =null;
		
		public AmazonInstancePanel(VirtaulServerInstanceInfo info) {
		    super(info.getAmazonInstanceInfo());
		    amazonInstancePanelVMCommonOptions = new AmazonInstancePanelVMCommonOptions(info);
		    initGUI();
		}
		
		private void initGUI() {
		    this.setBorder(new TitledBorder(EnumUtil.getI18n(VSVendor.AMAZON)));
		    
		    // Region endPoints panel
		   final JTextField regionEndpointsTextField = UIFactory.createTextField(this.model.getModel("regionEndPoints"));
		    // Replaces what the binding loaded with the host name captured at construction;
		    // through the binding this becomes the region endpoints value.
		    regionEndpointsTextField.setText(vCenterName);
		    regionEndpointsTextField.addFocusListener(new FocusListener() {

				@Override
				public void focusGained(FocusEvent e) {}

				@Override
				public void focusLost(FocusEvent e) {
					// An emptied field becomes "default" when focus leaves it.
					if(regionEndpointsTextField.getText().isEmpty())
						regionEndpointsTextField.setText("default");
				}	    	
		    });
		    
		    LayoutUtils.addRow( this,new JSLabel(getLabel("regionEndPoints")), regionEndpointsTextField, -1,-1,-1,1,10,true);
		    
		    JLabel noteLabel = new JLabel(IdasStringBank.Region_EndPoint_Note.getI18n());
		    noteLabel.setEnabled(false);
		    add(noteLabel, LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 75, 1,1));
		    
			// Amazon Auth type panel
		    ButtonGroup authTypeRadioButtonGroup = new ButtonGroup();
			JPanel authAccessPanel = new JPanel(new GridBagLayout());
			JPanel authTypeRadioPanel = new JPanel(new GridBagLayout());
			JPanel authPanel = new JPanel(new GridBagLayout());
			JSLabel accessLabel1 = new JSLabel(IdasStringBank.Amazon_Auth_Type.getI18n() + ":");
			final JTextField  accessKeyTextField = UIFactory.createTextField(this.model.getModel("accessKey"));
			final JPasswordField secretKeyPasswordField = UIFactory.createCVPasswordField(this.model.getModel("secretkey"));

			final JSLabel accessLabel = new JSLabel(getLabel("accessKey"));
			final JSLabel secretLabel = new JSLabel(getLabel("secretkey"));
			// The IAM radio is bound to useIamRole and joins the group here; the other two radios
			// are added by hand so that only one of the three is selected.
			JRadioButton iamRoleradioButton = UIFactory.createRadioButton(this.model.getModel("useIamRole"),authTypeRadioButtonGroup, getLabel("useIamRole"));
			JRadioButton accessKeyRadioButton = new JRadioButton(IdasStringBank.Amazon_Access_Secret_Auth.getI18n());
			final JRadioButton stsRole = new JRadioButton(IdasStringBank.STS_ROLE.getI18n());
			// Neither of these radios is bound; the stored access key decides which one starts
			// selected.
			authTypeRadioButtonGroup.add(accessKeyRadioButton);
			authTypeRadioButtonGroup.add(stsRole);
			LayoutUtils.addRow(authAccessPanel, new JComponent[] {accessLabel, accessKeyTextField}, 16,true);
			LayoutUtils.addRow( authAccessPanel,new JComponent[] {secretLabel, secretKeyPasswordField}, 16,true);
			LayoutUtils.addRow( authTypeRadioPanel,new JComponent[] {iamRoleradioButton,accessKeyRadioButton,stsRole}, 2,true);	
			LayoutUtils.addRow( authTypeRadioPanel,new JComponent[] {authAccessPanel}, 2,true);	
			LayoutUtils.addRow( authPanel,new JComponent[] {authTypeRadioPanel}, 2,true);	
			authPanel.setBorder(new TitledBorder(IdasStringBank.Amazon_Auth_Type.getI18n() + ":"));
			LayoutUtils.addRow( this, new JComponent[] {authPanel}, 5,true);	

			// The starting state is set before any listener is attached, so selecting STS here
			// does not trigger the clearing in the STS listener and a stored ARN survives.
			// Example: a key containing "arn:aws:iam" starts in STS mode with the secret hidden.
			if(iamRoleradioButton.isSelected())
			{
				accessKeyTextField.setEnabled(false);
				secretKeyPasswordField.setEnabled(false);
				accessLabel.setEnabled(false);
				secretLabel.setEnabled(false);
			}
			else if(accessKeyTextField.getText().contains("arn:aws:iam") || accessKeyTextField.getText().contains("arn:aws-us-gov:iam") || accessKeyTextField.getText().contains("arn:aws-cn:iam")){
				// In STS mode the access key field holds the role ARN, so its label is changed to
				// match.
				accessLabel.setText(IdasStringBank.ARN.getI18n());
				stsRole.setSelected(true);
				secretKeyPasswordField.setVisible(false);
				secretLabel.setVisible(false);
			}
			else
				accessKeyRadioButton.setSelected(true);
			
			// Picking IAM role clears both keys in the fields and directly in instProp's Amazon
			// info, with the secret set to an empty array, and disables the key inputs.
			iamRoleradioButton.addActionListener(
					new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							JRadioButton rb = (JRadioButton) e.getSource();
							if (rb.isSelected()) {
								accessKeyTextField.setText("");
								secretKeyPasswordField.setText("");
								// Written to instProp directly, not only through the text fields,
								// so the cleared keys also reach the bean validation reads.
								instProp.getAmazonInstanceInfo().setAccessKey("");
								instProp.getAmazonInstanceInfo().setSecretkey(new byte[0]);
								accessKeyTextField.setEnabled(false);
								secretKeyPasswordField.setEnabled(false);
								accessLabel.setEnabled(false);
								secretLabel.setEnabled(false);
							}
						}
					});
			// Only enables the key inputs. Disabling is left to the IAM handler.
			accessKeyRadioButton.addItemListener(new ItemListener() {
				
				@Override
				public void itemStateChanged(ItemEvent e) {
					if(accessKeyRadioButton.isSelected())
					{
						accessKeyTextField.setEnabled(true);
						secretKeyPasswordField.setEnabled(true);
						accessLabel.setEnabled(true);
						secretLabel.setEnabled(true);
					}
				}
			});
			
			// Fires on both select and deselect and blanks both keys each time, so moving between
			// STS and access key modes discards what was typed.
			stsRole.addItemListener(new ItemListener() {
				
				@Override
				public void itemStateChanged(ItemEvent e) {
					accessKeyTextField.setText("");
					secretKeyPasswordField.setText("");
					if(stsRole.isSelected())
					{
						accessKeyTextField.setEnabled(true);
						accessLabel.setEnabled(true);
						accessLabel.setText(IdasStringBank.ARN.getI18n());
						secretLabel.setVisible(false);
						secretKeyPasswordField.setVisible(false);					
					}
					else{
						accessLabel.setText(getLabel("accessKey"));
						secretLabel.setVisible(true);
						secretKeyPasswordField.setVisible(true);	
					}
				}
			});
			
			// Cross Account provision
			if(Utilities.isAmazonCrossAccountEnabled())
			{
				// Cross-account controls: a checkbox bound to enableAdminAccount heads a toggle
				// panel holding the admin client combo.
				JCheckBox adminClientCheckBox = UIFactory.createCheckBox(this.model.getModel("enableAdminAccount"), getLabel("enableAdminAccount"));
			    final JComboBox adminClientsComboBox = new JComboBox();
			    TogglePanel crossAccountPanel = new TogglePanel(adminClientCheckBox);	    
			    // The combo is filled at build time only when the box is already ticked. The entry
			    // whose instance id matches adminInstanceId is selected, and IAM role is disabled.
			    if(adminClientCheckBox.isSelected())
			    {
			        Vector<InstanceEntity> amazonInstances = GetAWSVSAClients();
			        // Unboxed from the model, so a null admin instance id would fail here.
			        long clientId = (Long)this.model.getValue("adminInstanceId");
			        adminClientsComboBox.setModel(new DefaultComboBoxModel(amazonInstances));
			        for( InstanceEntity client : amazonInstances)
			        {
			        	if (client.getInstanceId()== clientId)
			        	{
			        		adminClientsComboBox.setSelectedItem(client);
			        		break;
			        	}		
			        }
			        iamRoleradioButton.setEnabled(false);
			    }
				LayoutUtils.addRow( crossAccountPanel, new JComponent[] {new JLabel(getLabel("adminInstanceId")) , adminClientsComboBox } , 2,true);
			    LayoutUtils.addRow(this, new JComponent[] {crossAccountPanel},2,true);
			    // The parent dialog's proxy tab is enabled only while the admin account is off;
			    // nothing happens without a parent dialog.
			    adminClientCheckBox.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent e) 
					{
						if(instanceDialog != null){
							instanceDialog.EnableProxyTab(!adminClientCheckBox.isSelected());
						}
					}
				});
					
					
			    // Unticking resets the admin instance id to 0, which isUserInputValid treats as no
			    // admin client.
			    adminClientCheckBox.addItemListener(new ItemListener() {
			        @Override
			        public void itemStateChanged(ItemEvent itemEvent) {
			        	if(!adminClientCheckBox.isSelected())
			        		instProp.getAmazonInstanceInfo().setAdminInstanceId(0);
			        }   
			    });
			    
			    // The popup listener keeps the model and the list in step: closing writes the
			    // chosen id, and opening reloads the list.
			    adminClientsComboBox.addPopupMenuListener(new PopupMenuListener(){
			        public void popupMenuCanceled(PopupMenuEvent e) {
			        }
			        // Only an InstanceEntity selection is written, as its instance id through the
			        // panel model.
			        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			        	if(adminClientsComboBox!= null && adminClientsComboBox.getSelectedItem()!= null && adminClientsComboBox.getSelectedItem() instanceof InstanceEntity )
			        	{
			        		InstanceEntity selectedClient = (InstanceEntity)adminClientsComboBox.getSelectedItem();	    
			                model.setValue("adminInstanceId",selectedClient.getInstanceId());	         		        		
			        	}   
			        }
			        // The loaded list is cached, so reopening shows the same entries. The previous
			        // selection is restored after the model is replaced.
			        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			                // get the list again and set it
			            	InstanceEntity selectedItem =null;
			               	if(adminClientsComboBox.getSelectedItem() instanceof InstanceEntity)
			                	selectedItem =  (InstanceEntity)adminClientsComboBox.getSelectedItem(); 
					     // The first call queries the server; later calls return the cached
					     // vector.
					     Vector<InstanceEntity> amazonInstances = GetAWSVSAClients(); 
					     adminClientsComboBox.setModel(new DefaultComboBoxModel(amazonInstances));
					     if(selectedItem != null)
					    	 adminClientsComboBox.setSelectedItem(selectedItem);
			        }
			    });
			    
			    // Shows each client by its client name instead of the entity's default string.
			    adminClientsComboBox.setRenderer(new DefaultListCellRenderer() {
				    @Override
				    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				        JLabel c = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				        if (value instanceof InstanceEntity) {
				        	InstanceEntity client = (InstanceEntity) value;
				               c.setText(client.getClientName());
				        }
				        return c;
				    }
				});
		
				// Ticking forces a key-based mode: access key unless STS is already chosen. IAM
				// role is disabled and STS enabled; unticking enables IAM role again.
				adminClientCheckBox.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent arg0) {
						// Changing the selection here runs the access key radio's listener, which
						// enables the key inputs.
						if(adminClientCheckBox.isSelected()){
							if(!accessKeyRadioButton.isSelected() && !stsRole.isSelected()) {
								accessKeyRadioButton.setSelected(true);
							}
							iamRoleradioButton.setEnabled(false);
							stsRole.setEnabled(true);
						}
						else
							iamRoleradioButton.setEnabled(true);
					}
				});						
			}
		   this.add(amazonInstancePanelVMCommonOptions,LayoutUtils.getRightConstraints(GridBagConstraints.WEST, true, 1, 5, 1)); 
		    LayoutUtils.fillRemaining(this);
		    this.setSize(300,300);
	}

		public IContext getContext() {
		    return context;
		}
		
		/**
		 * Returns the Amazon instances the user may choose as admin account, using the permission
		 * category above. Tenant clients and the client being edited are skipped. The result is
		 * cached, so later calls never query again and may be empty.
		 */
		private Vector<InstanceEntity> GetAWSVSAClients()
		{
			if (amazonClients != null)
				return amazonClients;
			amazonClients = new Vector<>();
			PermissionEntity permEntity = new PermissionEntity();
			permEntity.setCategoryId(selectAdmindAccountPermissionId);
			List<VSAVirtualClientInfo> instances =  ClientsUtil.getInstance(getContext()).GetVSAVirtualClientsForUser(VSVendor.AMAZON,permEntity);
			int curClientId = instProp.getAppId().getClientId();
			for (VSAVirtualClientInfo amazonClient : instances)
			{
				// A value of 1 marks a tenant client, which cannot be an admin account.
				if (amazonClient.getIsTenantClient() == 1)
					continue;
				// The client being edited is left out so it cannot name itself as its own admin
				// account.
				if (amazonClient.getClient() != null && amazonClient.getClient().getClientId() == curClientId)
					continue;
				amazonClients.add(amazonClient.getInstance());
			}
			return amazonClients;
		}
	}
	
	 /**
	  * Nutanix card: the CVM host name and the shared SSH or plain credential layout.
	  */
	 class NutanixInstancePanel extends BindingPanel implements VirtaulServerInstanceInfo.Fields, CommCellAware
	 {
	     private static final long serialVersionUID = 1L;
	     
	     public NutanixInstancePanel(VirtaulServerInstanceInfo info) {
		    super(info);
		    initGUI();
		}
	     private void initGUI() {
	   			this.setBorder(new TitledBorder(EnumUtil.getI18n(VSVendor.NUTANIX)));
	  	 		this.setLayout(new GridBagLayout());
	  	 		JPanel cred = new JPanel(new GridBagLayout());
	 			LayoutUtils.addRow(cred, new TitledComponent(IdasStringBank.Nutranix_CVM.getI18n(), UIFactory.createTextField(model.getModel("hostName"))), true);
	 			String helpKeySSH = "english-en-us-main-nt-NO_TOCHEADINGS.txt-VirtualCenter(UserPassword)";
	 			if (isSshVSAEnabled){
	 				passwordPanelSSH = getSSHPasswordPanel(type.getSshKey(),type.getVcPassword(),false, helpKeySSH);
	 				applPasswordPanel = getUserPasswordPanel(type.getVmApplicationCredentials(),false, helpKeySSH, null);
	 				LayoutUtils.addRow(cred, passwordPanelSSH, true);
	 				LayoutUtils.addRow(cred, applPasswordPanel, true);
	 			}
	 			else{
	 				passwordPanel = getUserPasswordPanel(type.getVcPassword(), false, helpKeySSH, null);
	 				LayoutUtils.addRow(cred, passwordPanel, true);
	 			}
	 			LayoutUtils.addRow(this, cred);
	 			LayoutUtils.fillRemaining(this);
	 		}
	 			
	 		public IContext getContext() {
	 		    return context;
	 		}	
	}
	
	/**
	 * OpenStack card: the Keystone address in hostName and the shared credential layout.
	 */
	class OpenstackInstancePanel extends BindingPanel implements VirtaulServerInstanceInfo.Fields, CommCellAware
	{
		private static final long serialVersionUID = 1L;
		AmazonInstancePanelVMCommonOptions amazonInstancePanelVMCommonOptions;
		
		public OpenstackInstancePanel(VirtaulServerInstanceInfo info) {
		    super(info);
		    initGUI();
		}

		private void initGUI() {
			this.setBorder(new TitledBorder(EnumUtil.getI18n(VSVendor.OPENSTACK)));
	 		this.setLayout(new GridBagLayout());
	 		JPanel cred = new JPanel(new GridBagLayout());
			LayoutUtils.addRow(cred, new TitledComponent(IdasStringBank.Openstack_KeyStone_Address.getI18n(), UIFactory.createTextField(model.getModel("hostName"))), true);
			String helpKeySSH = "english-en-us-main-nt-NO_TOCHEADINGS.txt-VirtualCenter(UserPassword)";
			if (isSshVSAEnabled){
				passwordPanelSSH = getSSHPasswordPanel(type.getSshKey(),type.getVcPassword(),false, helpKeySSH);
				applPasswordPanel = getUserPasswordPanel(type.getVmApplicationCredentials(),false, helpKeySSH, null);
				LayoutUtils.addRow(cred, passwordPanelSSH, true);
				LayoutUtils.addRow(cred, applPasswordPanel, true);
			}
			else{
				passwordPanel = getUserPasswordPanel(type.getVcPassword(), false, helpKeySSH, null);
				LayoutUtils.addRow(cred, passwordPanel, true);
			}
			LayoutUtils.addRow(this, cred);
			LayoutUtils.fillRemaining(this);
		}
			
		public IContext getContext() {
		    return context;
		}	
	}
	
	/**
	 * RedHat card: the host name and the shared credential layout, plus guest credentials when
	 * RHEV app-aware is enabled. Its plain password panel is the one isUserInputValid checks for
	 * REDHAT host changes.
	 */
	class RedHatInstancePanel extends BindingPanel implements VirtaulServerInstanceInfo.Fields, CommCellAware
	{
		private static final long serialVersionUID = 1L;
		AmazonInstancePanelVMCommonOptions amazonInstancePanelVMCommonOptions;
		
		public RedHatInstancePanel(VirtaulServerInstanceInfo info) {
		    super(info);
		    initGUI();
		}

		private void initGUI() {
			this.setBorder(new TitledBorder(EnumUtil.getI18n(VSVendor.REDHAT)));
	 		this.setLayout(new GridBagLayout());
	 		JPanel cred = new JPanel(new GridBagLayout());
			LayoutUtils.addRow(cred, new TitledComponent(IdasStringBank.Red_Hat_Host.getI18n(), UIFactory.createTextField(model.getModel("hostName"))), true);
			String helpKeySSH = "english-en-us-main-nt-NO_TOCHEADINGS.txt-VirtualCenter(UserPassword)";
			if (isSshVSAEnabled){
				passwordPanelSSH = getSSHPasswordPanel(type.getSshKey(),type.getVcPassword(),false, helpKeySSH);
				applPasswordPanel = getUserPasswordPanel(type.getVmApplicationCredentials(),false, helpKeySSH, null);
				LayoutUtils.addRow(cred, passwordPanelSSH, true);
				LayoutUtils.addRow(cred, applPasswordPanel, true);
			}
			else
			{
				passwordPanel = getUserPasswordPanel(type.getVcPassword(), false, helpKeySSH, null);
				LayoutUtils.addRow(cred, passwordPanel, true);
			}
			// The app-aware rows sit in the same credential block as the main login, unlike the
			// VMW layout.
			if (Utilities.isRHEVAppAwareEnabled()){
				if (isSshVSAEnabled){
					LayoutUtils.addRow(cred, new SSHPasswordPanel(type.getSshKey(), type.getGuestCredentials(),true,false), true);
					LayoutUtils.addRow(cred, getUserPasswordPanel(type.getVmApplicationCredentials(), false,
							null, IdasStringBank.App_Aware_Application_Credential.getI18n()), false);
				}
				else{
					LayoutUtils.addRow(cred, getUserPasswordPanel(type.getGuestCredentials(), false, null, IdasStringBank.App_Aware_Credential.getI18n()), false);
				}
			}
			LayoutUtils.addRow(this, cred);
			LayoutUtils.fillRemaining(this);
		}
			
		public IContext getContext() {
		    return context;
		}	
	}
	
	/**
	 * Panel for the SQL Server credentials used when the data collection method is direct. The
	 * checkbox mirrors whether the method is SRMDC_VC_METHOD_DIRECTDIP, and updateCVTask writes
	 * the choice back as direct or API.
	 */
	private class DirectDipPanel extends BindingPanel implements ApplicationProp.Fields
	{
		private TogglePanel sqlserverPanel;
		private  JCheckBox sqlCheckBox;
		private ApplicationProp applicationProp;
		private JTextField textField = null;
        private JTextField databaseTf = null;
        private UserPasswordPanel panel = null;
        private JSLabel databaseLabel = null;
        private JSLabel instanceLabel = null;
        public DirectDipPanel(ApplicationProp applicationProp) {
			super(applicationProp);
			this.applicationProp = applicationProp;
			
		}

		/**
		 * Order matters: initDefaults sets sqlCheckBox, which exists only after layoutUI.
		 */
		public void constructUI() 
		{
			layoutUI();
			attachListeners();
			initDefaults();
		}

		private void layoutUI() {
			addSQLServerCredentailsPanel();
		    LayoutUtils.fillRemaining(this);
			
		}
		
		/**
		 * Ticks the box only when the bean already uses the direct method.
		 */
		private void initDefaults()
		{
			sqlCheckBox.setSelected(getBean().getDataCollection() == DataCollectionMethod.SRMDC_VC_METHOD_DIRECTDIP);			
		}
		private void attachListeners() {
			
		}
		
		
		/**
		 * Wraps the bean in a raw BeanAdapter so that named fields can be bound through
		 * getValueModel.
		 */
		private <B> BeanAdapter<B> createAdapterBean(B bean) {
			return new BeanAdapter(bean);
		} 
		
		/**
		 * The instance and database fields bind through the adapter on the bean's credentials. The
		 * user and password panel edits that object's UserPassword.
		 */
		private void addSQLServerCredentailsPanel()
		{
			sqlCheckBox = new JCheckBox( IdasStringBank.SQL_Server_Credentails.getI18n() ,false);
			LayoutUtils.addRow(this,sqlCheckBox);		
			 sqlserverPanel = new TogglePanel( sqlCheckBox  );
			 // The adapter wraps the credentials object the bean holds at this point.
			 BeanAdapter<SQLLoginCredentials> adapter = createAdapterBean(getBean().getCredentails());
			 panel = new UserPasswordPanel(adapter.getBean().getUserPassword(), null, true, false, false, false, false);
             textField = UIFactory.createTextField(adapter.getValueModel("sqlInstance"), true);
             textField.setColumns(32);
             textField.setToolTipText(IdasStringBank.SQL_Instance_Tool_Tip.getI18n());
             instanceLabel = new JSLabel(getLabel(adapter.getBean().getClass().getSimpleName(), "sqlInstance"));
             
             databaseTf = UIFactory.createTextField(adapter.getValueModel("sqlDatabase"), true);
             databaseTf.setColumns(32);
             databaseTf.setToolTipText(IdasStringBank.SQL_Database_Tool_Tip.getI18n());
             databaseLabel = new JSLabel(getLabel(adapter.getBean().getClass().getSimpleName(), "sqlDatabase"));
             
			 LayoutUtils.addRow(sqlserverPanel, instanceLabel,textField, true);
			 LayoutUtils.addRow(sqlserverPanel, databaseLabel,databaseTf, true);
            LayoutUtils.addRow(sqlserverPanel, panel);
			 LayoutUtils.addRow(this,sqlserverPanel);
	        
		}
		/**
		 * Runs later on the event thread: re-reads the method from the bean, sets the box, then
		 * enables the toggle panel to match.
		 */
		public void enableDisablePanel()
		{
			
			 SwingUtilities.invokeLater(new Runnable() {
				    public void run() {
				    	sqlCheckBox.setSelected(getBean().getDataCollection() == DataCollectionMethod.SRMDC_VC_METHOD_DIRECTDIP);
						sqlserverPanel.setEnable(sqlCheckBox.isSelected());
				    }
				});	
			
		}
		
		/**
		 * Shows message and returns true when text is null or only whitespace. Example: "  " trims
		 * to length 0 and fails.
		 */
		private boolean showErrorMessage(String checkForText, String message) 
		{
			
			
			if(checkForText == null || checkForText.trim().length() == 0)
			{
				Utilities.showErrorMessage(message);
				return true;
			}		
			return false;
		}

		/**
		 * Database and instance names are required even when the box is unticked; the SQL user
		 * name is required only when it is ticked. The superclass check runs last.
		 */
		@Override
		public boolean isUserInputValid() {
			
			String databaseName = getBean().getCredentails().getSqlDatabase();
			String instanceName =  getBean().getCredentails().getSqlInstance();
		    String sqlUserName = getBean().getCredentails().getUserPassword().getUserName();

			if(showErrorMessage(databaseName, IdasStringBank.Database_Name_Missing.getI18n()))
			{
				return false;
			}
			
			if(showErrorMessage(instanceName, IdasStringBank.SQL_Instance_Name_Missing.getI18n()))
			{
				return false;
			}
			
			if(this.sqlCheckBox.isSelected() && showErrorMessage(sqlUserName, IdasStringBank.User_name_of_the_SQL_Server_can_not_be_empty.getI18n()))
			{
				return false;
			}
			
			return super.isUserInputValid();
		}
		/**
		 * A ticked box stores the direct method, an unticked one stores the API method; nothing is
		 * written before the UI is built.
		 */
		@Override
		public void updateCVTask() {
			if(sqlCheckBox != null){
				applicationProp.setDataCollection(sqlCheckBox.isSelected()?DataCollectionMethod.SRMDC_VC_METHOD_DIRECTDIP:DataCollectionMethod.SRMDC_VC_METHOD_API);
			}
			
		}
		
		/**
		 * Drops the toggle panel reference after the superclass disposal.
		 */
		@Override
		public void dispose() {
			super.dispose();
			sqlserverPanel = null;
		}
		
		/**
		 * The bound bean, cast because the model holds it as Object.
		 */
		private ApplicationProp getBean() {
			return (ApplicationProp) model.getBean();
		}
	}
	
	/**
	 * Popup for the vCloud login, with the help button removed and a Clear button added. Clear
	 * acts on the outer vCloudHostName and vCloudPasswordPanel, so both must be assigned before
	 * the popup is built.
	 */
	class VCloudCredentialsPopup extends PDialog
    {
		protected final Utilities.DefaultCapableButton clearButton = new Utilities.DefaultCapableButton(IdasStringBank.Clear.getI18n());
		
		public VCloudCredentialsPopup(IContext context) {
			super(context);
			removeHelpButton();
			buttonPane.add(clearButton);
			
			// Clearing blanks the host field and sets the popup bean's user name and password to
			// null; type changes only if the popup then ends with OK.
			clearButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					vCloudHostName.setText(null);
					vCloudPasswordPanel.getBeanObject().setUserName(null);
					vCloudPasswordPanel.getBeanObject().setPassword(null);
					
				}
			});
		}
		
		
    }
	
	

	/**
	 * Receives the saved-credential lookup result, turns its records into combo items, fills the
	 * combo, and then selects the instance's existing credential if one is recorded. A null reply
	 * is ignored.
	 */
	private class DataPopulator implements UserCredentialsManagerServiceProvider.IDataPopulator
	{
		/**
		 * isLoadOnDialog is not consulted.
		 */
		public void populateGUI(GetCredentialRecordResp credentialData, boolean isLoadOnDialog) {
			if(credentialData != null)
			{		
				
					List<CredentialRecordInfo> credentialRecordList = credentialData.getCredentialRecordInfo();
					Vector<IdNameItem> credentials = new Vector<>();
					
					for(CredentialRecordInfo record: credentialRecordList)
					{
						IdNameItem credentialItem = null;
						// VMW keeps only records whose type is in the add-new list, WINDOWSACCOUNT
						// or LINUXACCOUNT. Example: records of those two types plus one of another
						// type give two items.
						if(type.getVendor() == VSVendor.VMW){

							// For VMW the add-new list is always built on first use, so it holds
							// both types.
							CredentialType[] supportedRecordCreationTypes = iUserCredentialInfo.getAddNewSupportedType();
							if(supportedRecordCreationTypes != null && supportedRecordCreationTypes.length > 0){
								for(CredentialType credType : supportedRecordCreationTypes){
									if(record.getRecordType() == credType){
										credentialItem = iUserCredentialInfo != null && iUserCredentialInfo.isRendererRequiered() ? new UserCredentialComboPanel.CredentialsComboData(record.getCredentialRecord().getCredentialId(), record.getCredentialRecord().getCredentialName(), record.getRecordType()) : new telnerex.net.IdNameItem(record.getCredentialRecord().getCredentialId(), record.getCredentialRecord().getCredentialName());
										break;
									}
								}
							}
						}
						else
						{
							// Every other vendor keeps every record as a plain id and name item.
							credentialItem = new telnerex.net.IdNameItem(record.getCredentialRecord().getCredentialId(), record.getCredentialRecord().getCredentialName());
						}
						if(credentialItem != null)
						{
							credentials.add(credentialItem);
						}
					}

					// The outer userCredential value is passed as the default selection.
					userCredentialComboPanel.populateGUI(credentials, (IdNameItem)iUserCredentialInfo.getUserCredential());
					// Builds a new item from the shared record's id and name and asks the combo to
					// select it.
					if(getExistingCredInfo()!= null)
					{
						IdNameItem credIdName = new telnerex.net.IdNameItem(existingCredentialInfo.getCredentialId() ,getExistingCredInfo().getCredentialName());
						userCredentialComboPanel.setSelectedItem(credIdName);
					}
				}
					
		}
					
	}

	

	/**
	 * Adds a way to select an item on the inherited searchable combo.
	 */
	class UserCredentialComboPanelForVSA extends UserCredentialComboPanel
	{
		public UserCredentialComboPanelForVSA() {
			super();
		}
		
		
		/**
		 * Selects the item by passing it straight to the inherited searchable combo.
		 */
		public void setSelectedItem(IdNameItem nameItem)
		{
			searchableCombo.setSelectedItem(nameItem);
		}
	}

	 
	/**
	 * Credential manager settings for this panel. Impersonation is off and there is no pre or post
	 * type, and the chosen credential is kept on the outer panel. The credential type, add-new
	 * types and renderer flag are read from type's vendor on each call, so they follow vendor
	 * changes.
	 */
	private class UserCredentialInfo extends  UserCredentialsManagerServiceProvider.AbstractUserCredentialInfo
	{
		public boolean isImpersonateUser() {
			return false;
		}

		public void setImpersonateUser(boolean impersonation) {
		}

		/**
		 * Reads the outer panel's field, so every UserCredentialInfo created by this panel sees
		 * the same value.
		 */
		@Override
		public Object getUserCredential() {
			return userCredential;
		}

		@Override
		public void setUserCredential(Object userCredential) {
			VirtualServerTypePanel.this.userCredential = userCredential;
		}

		public PrePostImpersonationType getPrePostImpersonationType() {
			return null;
		}

		public void setPrePostImpersonationType(PrePostImpersonationType prePostImpersonationType) {
		}
		
		/**
		 * Kept for VMW, where getCredentialType returns whatever was set, null in
		 * getCredManagerRbPanel. For other vendors the getter overwrites it.
		 */
		CredentialType credType = null;
		
		public CredentialType getDefaultCredentialType() {
			return CredentialType.WINDOWSACCOUNT;
		}

		/**
		 * MICROSOFT gives WINDOWSACCOUNT and any other non-VMW vendor gives VMWAREACCOUNT. VMW
		 * returns the stored value unchanged.
		 */
		@Override
		public CredentialType getCredentialType() {

			if(type.getVendor() != VSVendor.VMW){
				if(type.getVendor() == VSVendor.MICROSOFT){
					credType = CredentialType.WINDOWSACCOUNT;
				}
				else credType = CredentialType.VMWAREACCOUNT;
			}
			return credType;
			}

		@Override
		public void setCredentialType(CredentialType credType) {
			this.credType = credType;
		}

		/**
		 * Built on the first call for VMW and reused after that; stays null for other vendors.
		 */
		private CredentialType[] addNewSupportedType;
		@Override
		public CredentialType[] getAddNewSupportedType() {
			// The array holds WINDOWSACCOUNT then LINUXACCOUNT, and DataPopulator keeps only VMW
			// records of these types.
			if(type.getVendor() == VSVendor.VMW && addNewSupportedType == null){
				addNewSupportedType = new CredentialType[2];
				addNewSupportedType[0] = CredentialType.WINDOWSACCOUNT;
				addNewSupportedType[1] = CredentialType.LINUXACCOUNT;
			}
			return addNewSupportedType;
		}

		/**
		 * True only for VMW, so only VMW records become typed combo entries in DataPopulator.
		 */
		@Override
		public boolean isRendererRequiered() {
			if(type.getVendor() == VSVendor.VMW){
				return true;
			}
			return false;
		}
	}

}
