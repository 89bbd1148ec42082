/*
 * Builds and validates the General tab of a subclient: client, billing department, agent, backup
 * set, the editable subclient name, policy notes, an optional subclient-policy combo and a
 * description. initData binds the panel to the general panel data and generic data in
 * compositeData and registers listeners; preInit creates the components that constructUI lays out.
 * updateCVTask copies the description and policy choice into the general panel data, and
 * updateDataForSubmission passes that data to the data handler only when it is marked modified.
 * releaseUIResources removes listeners and nulls data and compositeData, so methods that
 * dereference them cannot run afterwards.
 */
package telnerex.ida.common.subclient.control;

import telnerex.bizdata.GenericPanelData;
import telnerex.bizdata.subclient.GeneralPanelData;
import telnerex.bizdata.subclient.SubClientDataHelper;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.binder.builder.UIFactory;
import telnerex.cte.component.DescriptionPanel;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NameTextField;
import telnerex.cte.component.SortedComboBoxModel;
import telnerex.cte.util.EnumUtil;
import telnerex.dialog.DialogStringBank;
import telnerex.ida.IdaStringBank;
import telnerex.ida.common.CommonStringBank;
import telnerex.ida.common.GenericTabState;
import telnerex.ida.common.ICContext;
import telnerex.ida.common.Utils;
import telnerex.ida.common.subclient.ICommonDataHandler;
import telnerex.ida.common.subclient.SubClientFactory;
import telnerex.ida.wfs.WfsStringBank;
import telnerex.msgs.App.DistributedClusterType;
import telnerex.msgs.CvEntities.SubclientPolicyEntity;
import telnerex.net.GUIMessage;
import telnerex.net.IdNameItem;
import telnerex.scp.SubclientPoliciesNode;
import telnerex.sys.RuntimeContext;
import telnerex.treenode.BackupSetNode;
import telnerex.treenode.CommNetTreeNode;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class GeneralPanel extends SubclientGenericPanel implements PropertyChangeListener
{
    protected GeneralPanelData      data;
    protected DescriptionPanel      descriptionPanel;
    protected NameTextField subClientNameTF;// subclient name input box
    /**
     * Matched case-insensitively against property-change names from the description panel.
     */
    protected static String         DESCRIPTION = "description";
    /**
     * Stays null unless constructUI added the policy combo; updateCVTask skips the policy when it
     * is null.
     */
    protected JComboBox<Object> subClientPolicyCB;
    /**
     * Created lazily when the combo's popup first opens; null means policies are not loaded yet.
     */
    protected SortedComboBoxModel   subClientPolicyModel;

    public GeneralPanel(Object context)
    {
        super(context);
    }

    public GeneralPanel(ICContext context, Enum panelName)
    {
        // Passes the general panel data and composite data taken from the context to the
        // superclass.
        super(context.getContext(), panelName, context.getCompositeData()
                .getGeneralPanelData(), context.getCompositeData());
    }
    
    @Override
    public void fireDataChange(boolean isModified)
    {
        // Only true is propagated, so this never clears the flag; setIsModified does that.
        if(isModified)
        {
            this.isModified = isModified;
            data.setIsModified(isModified);
        }
    }
    @Override
    public void stateChanged(String key, Object value)
    {
    }

    @Override
    public Object getUiState(String key, Object value)
    {
        return null;
    }

    @Override
    public void initData()
    {
        data = compositeData.getGeneralPanelData();
        // Listens to both data objects so changes in either reach this panel.
        data.addDataChangeListener(this);
        compositeData.getGenericData().addDataChangeListener(this);
        compositeData.addViewListener(getPanelName().name(), this);
    }

    @Override
    public void preInit()
    {
        // Bound to the entity's subclientName property, which isUserInputValid reads back.
        subClientNameTF = UIFactory.createNameTextField(compositeData.getGenericData().getSubClientEntity(), 
                "subclientName", 
                128d, 
                "");
        descriptionPanel = new DescriptionPanel();     
    }
    
    @Override
    public void postInit()
    {       
        // Turns notifications back on for both data objects once the panel is built.
        data.fireUpdate = true;
        compositeData.getGenericData().fireUpdate = true;
    }

    @Override
    public void constructUI()
    {
        // The row order here is the on-screen order, with the description last.
        addNamesPanel();
        if(compositeData.getGenericData().isDefault())
        	Utils.addRow(this, null, new JSLabel(WfsStringBank.Note7_This_is_a_default_subclient6.getI18n()));
        if(compositeData.getGenericData().getSubClientNode() != null && compositeData.getGenericData().getSubClientNode().isIndexingBackupSubClient())
        	Utils.addRow(this, null, new JSLabel(DialogStringBank.note_index_backup_subclient.getI18n()));
        
        // The policy combo exists only for a default subclient whose application id is not 64.
        if(compositeData.getGenericData().isDefault()  && applicationId != 64 )
        	addSubclientPolicyCMB();
        
        addNoteDBLabel();
        addDescriptionPanel();
        
    }
    
    @Override
    public void postInitPanel()
    {        
    }
    
    @Override
    public boolean isModified()
    {
        // Reads the flag from data, not the local field that fireDataChange and setIsModified also
        // write.
        return data.isModified();
    }

    @Override
    public void setIsModified(boolean isModified)
    {
        this.isModified = isModified;
        data.setIsModified(isModified);
    }

    
    @Override
    public void releaseUIResources()
    {
        // Listeners are removed before the references are nulled.
        if(data != null)
        {
            data.removeDataChangeListener(this);
            compositeData.getGenericData().removeDataChangeListener(this);
        }
        if(compositeData != null)
            compositeData.removeViewListener(this.getPanelName().name());
        data = null;
        compositeData = null;
        if(descriptionPanel != null)
            descriptionPanel.removePropertyChangeListener(this);
        descriptionPanel = null;
        subClientNameTF = null;
    }

    @Override
    public void releaseData()
    {
        if(data != null)
            data.clear();  
    }

    @Override
    public void updateDataForSubmission(Object context)
    {  
    	// Unmodified data is not submitted.
    	if (data.isModified())
    	((ICommonDataHandler) controllerServiceProvider.getDataHandler()).setGeneralPanelData(compositeData, context);
    }



    @Override
    public GenericTabState.TabState getPanelState()
    {
        // Returns the stored state without recomputing it.
        return state;
    }


    @Override
    public GenericPanelData getData()
    {
        return data;
    }
    
    protected void addDescriptionPanel()
    {
        Utils.addRow(this, descriptionPanel, true, true);
        // The listener is added after the initial value is set, so any change event from that load
        // does not reach propertyChange.
        descriptionPanel.setDescription(data.getDescription());
        descriptionPanel.addPropertyChangeListener(this);
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // updateCVTask turns fireUpdate off while it copies the description, so its own write does
        // not mark the panel modified again.
        if (DESCRIPTION.equalsIgnoreCase(evt.getPropertyName()) && data.fireUpdate)
            fireDataChange(true);
    }
    
    protected void addNamesPanel()
    {
        IdNameItem clientIdNameItem = new IdNameItem(compositeData.getGenericData().getSubClientEntity().getClientId(),
                compositeData.getGenericData().getSubClientEntity().getClientName());
        Utils.addRow(this, new JSLabel(StringBank.CLIENT_COMPUTER.getI18n()),
                new JSLabel(Utilities.getClientDisplayName(getContext(), clientIdNameItem)));
    	
    	if(RuntimeContext.showBilling())
    	    Utils.addRow(this, new JSLabel(CommonStringBank.Billing_Department.getI18n()), new JSLabel(compositeData.getGenericData().getDepartmentString()));
	        
        int appTypeId = compositeData.getGenericData().getSubClientEntity().getApplicationId();
        // For application id 64, a new subclient (id 0 or less) gets the distributed-client agent
        // name. The cluster type, when known, is appended after " / ".
        if(appTypeId == 64)
        {
            DistributedClusterType type = compositeData.getGenericData().getSubClientNode().getType();
            if(compositeData.getGenericData().getSubClientEntity().getSubclientId() <= 0)
            	compositeData.getGenericData().getSubClientEntity().setAppName(IdaStringBank.Distributed_Client.getI18n());
            String agent = null;
            if(type != null)
                agent = compositeData.getGenericData().getSubClientEntity().getAppName() + " / " + EnumUtil.getI18n(type);
            else
                agent = compositeData.getGenericData().getSubClientEntity().getAppName();
            Utils.addRow(this, new JSLabel(StringBank.IDATAAGENT2.getI18n()), new JSLabel(agent));
        }
        else
            Utils.addRow(this, new JSLabel(StringBank.IDATAAGENT2.getI18n()), new JSLabel(compositeData.getGenericData().getSubClientEntity().getAppName()));

        // The backup-set row is omitted for TimeFinder subclients, SDM-like agents and application
        // ids 48, 128 and 64.
        if(!this.isTimeFinder() && !GUIMessage.isSDMLikeIDA(appTypeId) && appTypeId != 48 && appTypeId != 128 && appTypeId != 64)
            Utils.addRow(this, new JSLabel(StringBank.BACKUP_SET2.getI18n()), new JSLabel(compositeData.getGenericData()
                .getSubClientEntity().getBackupsetName()));

        JSLabel subClientTagLabel = new JSLabel(StringBank.SUBCLIENT_NAME2.getI18n());
        Utils.addRow(this, subClientTagLabel, subClientNameTF, true);
        // Together with setLabelFor, pressing Alt+S moves focus to the name field.
        subClientTagLabel.setDisplayedMnemonic('S');
        subClientTagLabel.setLabelFor(subClientNameTF);

        if(SubClientDataHelper.hasSubclientPolicy(compositeData.getGenericData().getSubClientNode()))
        {
            String policyName = SubClientDataHelper.getPolicyName(compositeData.getGenericData().getSubClientNode());
            // A null or empty policy name leaves the row out.
            if(policyName != null && !policyName.isEmpty())
                LayoutUtils.addRow(this, new JSLabel(StringBank.SUBCLIENT_POLICY_1.getI18n()), new JSLabel(policyName));
        }
    }
    
    protected boolean isTimeFinder()
    {
       return SubClientDataHelper.isTimeFinder(compositeData.getGenericData().getSubClientNode());
    }


    @Override
    public void updateCVTask()
    {
        if(data != null)
        {
            data.fireUpdate = false;
            // data.getDescription() is dereferenced, so it must be non-null here. A change of
            // letter case alone counts as a change.
            if(descriptionPanel != null && !data.getDescription().equals(descriptionPanel.getDescription()))
                data.setDescription(descriptionPanel.getDescription());
            
            // A selected "none" string is not an entity, so a new empty SubclientPolicyEntity is
            // stored in its place.
            if(subClientPolicyCB != null )
            {
                SubclientPolicyEntity policy = new SubclientPolicyEntity();
                Object item = subClientPolicyCB.getSelectedItem();
                if( item instanceof  SubclientPolicyEntity)
                	policy = (SubclientPolicyEntity) item;
                data.setSubclientPolicyEntity(policy);
            }
            data.fireUpdate = true;
            

        }   
    }
    private void loadSubclientPolicies() {
    	
		// The null check makes loading, and adding the item listener, happen only on the first
		// popup.
		if( subClientPolicyModel == null) {
			List<SubclientPolicyEntity> allSubclientPolicies = SubclientPoliciesNode.getInstance(getContext()).getSubclientPolicies(compositeData.getGenericData().getSubClientNode().getClientNode().getClient());
			// Replacing the model drops the "none" item added earlier, so it is added back and
			// reselected.
			subClientPolicyModel = new SortedComboBoxModel(allSubclientPolicies.toArray(), true);
			subClientPolicyCB.setModel(subClientPolicyModel);
			subClientPolicyCB.addItem(StringBank.NONE_LT_1.getI18n());
			subClientPolicyCB.setSelectedItem(StringBank.NONE_LT_1.getI18n());
			
			 // Added after the selection above, so that selection shows no dialog. Each later
			 // selection shows the association message and marks the panel modified.
			 subClientPolicyCB.addItemListener(new ItemListener() {
				
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
	            		JOptionPane.showMessageDialog(null, DialogStringBank.SubClient_Policy_association_on_Backup_Set_Msg.getI18n());
	            		fireDataChange(true);

	                }										
	            
				}
			});
			 
		}
		
	}
	/**
	 * Creates the subclient policy combo; the policies are loaded when its popup is first opened.
	 */
    protected void addSubclientPolicyCMB(){
   	 // The combo is created even when showSubclientPolicy hides its row, so updateCVTask still
   	 // stores a policy entity.
   	 subClientPolicyCB = new JComboBox<Object>();
   	 subClientPolicyCB.setPrototypeDisplayValue("ABC DEF GHI JKL MNO PQR STU XYZ");
   	 subClientPolicyCB.addItem(StringBank.NONE_LT_1.getI18n());
   	 subClientPolicyCB.setSelectedItem(StringBank.NONE_LT_1.getI18n());
   	 // The subclient node's parent must be a BackupSetNode, or this cast throws.
   	 boolean showPolicy = showSubclientPolicy((BackupSetNode) this.compositeData.getGenericData().getSubClientNode().getParent());
   	 if(showPolicy) LayoutUtils.addRow(this, new JLabel(DialogStringBank.Subclient_Policy7.getI18n()), subClientPolicyCB);

   	 subClientPolicyCB.addPopupMenuListener(new PopupMenuListener(){
   		@Override
   		public void popupMenuCanceled(PopupMenuEvent arg0){}
   		@Override
   		public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0){}
   		@Override
   		public void popupMenuWillBecomeVisible(PopupMenuEvent arg0)
   		{
   			loadSubclientPolicies();
   		}
   	 	});
    }

    private boolean showSubclientPolicy(BackupSetNode backupSetNode)
    {
        // The row is shown only for a backup set that is not on-demand, has no user-defined
        // subclients and no subclient policy, and whose application id is not 38.
        if (!backupSetNode.isOnDemand() &&
                !backupSetNode.hasUserDefinedSubclients() && !backupSetNode.hasSubclientPolicy()
                && applicationId != 38)
            return true;
        else return false;
    }
    
    protected void addNoteDBLabel()
    {
    	// The note appears only when all of these hold: media-agent type, a client at 9.0 or
    	// later, DDB backup enabled, no DDB subclient under the parent yet, and a default parent
    	// backup set.
    	if(SubClientDataHelper.isMediaAgentType(getContext(), clientId, applicationId) && SubClientDataHelper.is90OrRecent(getContext(), clientId) && compositeData.getGenericData().getEnableDdbBackup()
    			&& !SubClientDataHelper.parentHasDDBSubclient(compositeData.getGenericData().getSubClientNode()) && ((BackupSetNode)compositeData.getGenericData().getSubClientNode().getParent()).isDefault() )
    		Utils.addRow(this, new JSLabel(WfsStringBank.Note7_This_is_a_DDB_subclient6.getI18n()));
    	
    }
    
    @Override
    public boolean isUserInputValid()
    {        
    	String subClientName = compositeData.getGenericData().getSubClientEntity().getSubclientName() ;
    	// Must precede the addError calls, which record into this result.
    	createValidationResult();
        boolean isValid = true;              
        if(!subClientNameTF.isValidText())
        {
            String lastErrorCode = subClientNameTF.getLastRuleIdentifier();
            // NoSpaceRule gets its own message; NameRule and any other rule get the general
            // invalid-name message.
            if(lastErrorCode.equals("NameRule"))
                addError(StringBank.PLEASE_ENTER_VALID_SUBCLIENT.getI18n());
            else if(lastErrorCode.equals("NoSpaceRule"))
                addError(StringBank.NO_LEADING_2.getI18n());
            else
                addError(StringBank.PLEASE_ENTER_VALID_SUBCLIENT.getI18n());       	
            isValid = false;
        }
        
        // Edge subclients skip the description and duplicate-name checks.
        if(!compositeData.getGenericData().isEdgeSubClient())
        {
        	String errorMessage = descriptionPanel.validateDescription();
            if(errorMessage != null)
            {
            	addError(errorMessage);
            	isValid = false;         	
            }
            CommNetTreeNode bsNode = (CommNetTreeNode) compositeData.getGenericData().getSubClientNode().getParent();
            if(bsNode != null)
            {
                CommNetTreeNode duplicateNode = bsNode.getChildOfName(subClientName);
                // A same-named sibling is a conflict only if both its id and its node object
                // differ from this subclient's.
                if(duplicateNode != null &&  compositeData.getGenericData().getSubClientNode().getId() != duplicateNode.getId() && duplicateNode != compositeData.getGenericData().getSubClientNode())
                {
                    // show error
                    addError(StringBank.NAME_CONFLICTED_1.getI18n());               
                    isValid = false;
                }
            }
        }
        // On any error, switches to the General tab so the user sees it.
        if(!isValid) selectTab(SubClientFactory.General, false);
        
        return isValid;
    }

}
