/*
 * Provides the archive-retention variant of the retention panel: it edits the retention panel data
 * shared through compositeData with one archive panel and an extend-storage-policy-retention
 * checkbox. initData must run before preInit, because preInit already writes an update condition
 * into data; preInit must run before constructUI, which lays out and loads values into the
 * components preInit creates. constructUI copies stored values into the UI, and updateCVTask
 * copies them back. What updateCVTask writes depends on getPanelState: a visible panel writes what
 * the user chose, and a hidden one writes a fixed follow-storage-policy setup.
 */
package telnerex.ida.common.subclient.control;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.value.Trigger;

import telnerex.bizdata.ClientsUtil;
import telnerex.bizdata.IClient;
import telnerex.bizdata.subclient.SubClientDataHelper;
import telnerex.components.Period;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.LayoutUtils;
import telnerex.ida.common.GenericTabState;
import telnerex.ida.common.ICContext;
import telnerex.msgs.App.ArchiverRetentionMode;
import telnerex.msgs.Ida.RetentionType;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

public class FSV2ArchiverRetentionPanel extends FSV2RetentionPanel
{

	private static final long serialVersionUID = -7277396009554810540L;

	/**
	 * Java runs these field initializers only after the super constructor returns, so
	 * compositeData must already be set by the superclass.
	 */
	private boolean isExtendedStoragePolicyRetentionSupportedForArchiveset = Utilities.isGlobalParamSet(compositeData.getContext(), "bFollowExtendedStoragePolicyRetention");
	
    private int clientId = compositeData.getClientId();
    private int applicationId = compositeData.getApplicationId();
    private IClient client = ClientsUtil.getInstance(compositeData.getContext()).getClient(clientId);
	
	public FSV2ArchiverRetentionPanel(ICContext context, Enum panelName,
			Trigger trigger) {
		super(context, panelName, trigger, true);
	}
	

	@Override
    public void initData()
    {
        data = compositeData.getRetentionPanelData();

        hasSubclientPolicy = SubClientDataHelper.hasSubclientPolicy(compositeData.getGenericData().getSubClientNode());
        data.addDataChangeListener(this);
        compositeData.addViewListener(getPanelName().name(), this);
    }

    @Override
    public void preInit()
    {
        extendStoragePolicyRetentionChk = new JCheckBox(StringBank.ExtendStoragePolicyRetention.getI18n());
        extendStoragePolicyRetentionChk.addActionListener(parentPanelActionListener);
        archivePanel = new ArchivePanel(RetentionType.DAYS_BASED_RETENTION);
        // Enables or disables the archive panel's controls from the new checkbox, which starts
        // unselected.
        archivePanel.setcomponentState(extendStoragePolicyRetentionChk.isSelected());

        data.putUpdateCondition("v2index", true);
    }

    @Override
    public void constructUI()
    {    
        LayoutUtils.addRow(this, archivePanel);
        
        loadInitialData();
        loadPeriodPanelData();
              
        // Deferred with invokeLater so it runs after the current event finishes.
        SwingUtilities.invokeLater(()-> updateRulesPanelState(false));
        // When the subclient policy governs retention, the whole archive panel is disabled, also
        // deferred.
        if(hasSubclientPolicy && data.isUseSubclientPolicyRetention() ) 
            SwingUtilities.invokeLater(()-> Utilities.disableComponent(archivePanel, true));
                
        LayoutUtils.fillRemaining(this);
    }
    @Override
    protected void loadInitialData()
    {
        if(isNewSubClient())
        {
            // Null means the flag was never stored, so new-subclient defaults apply: one-pass on
            // and retention extended indefinitely.
            if(data.isExtendStoragePolicyRetentionEnableOnePass() == null)
            {
                // Notifications are off while one-pass is set, so listeners on the general data do
                // not react to this default.
                compositeData.getGeneralPanelData().fireUpdate = false;
                compositeData.getGeneralPanelData().setEnableOnePass(true);
                compositeData.getGeneralPanelData().fireUpdate = true;
                extendStoragePolicyRetentionChk.setSelected(true);
                // The panel listener is off while the radio button is set, so the default is not
                // reported as a user edit.
                archivePanel.setListener(false);
                data.setIsModified(true);
                data.setExtendStoragePolicyRetentionEnableOnePass(true);
                data.setArchiverRetentionMode(ArchiverRetentionMode.EXTEND_RETENTION_INDEFINITELY);
                archivePanel.setExtendRetentionIndefinitelyRb(true);
                archivePanel.setListener(true);
            }
        }
        else
            extendStoragePolicyRetentionChk.setSelected(data.isExtendStoragePolicyRetentionEnableOnePass() == null? false : data.isExtendStoragePolicyRetentionEnableOnePass().booleanValue());        
    }
    
    @Override
    protected void loadPeriodPanelData()
    {
        Period p = null;
        // Days used when no stored value applies.
        int DEFAULT_ARCHIVE_INDEXING_RETENTION = 1825; // 5 years
        // With subclient-policy retention, non-positive days become 0 (for example, -1 gives 0 and
        // 30 gives 30). Otherwise a negative value, or 0 on a new subclient, gives 1825; 0 on an
        // existing one stays 0.
        if(hasSubclientPolicy && data.isUseSubclientPolicyRetention() )
            p = Period.getPeriod(data.getExtendRetentionForNDays() <= 0 ? 0 : data.getExtendRetentionForNDays());
        else
        p = Period.getPeriod(data.getExtendRetentionForNDays() < 0 
                ||  (data.getExtendRetentionForNDays() == 0 && isNewSubClient())? DEFAULT_ARCHIVE_INDEXING_RETENTION : data.getExtendRetentionForNDays());
        archivePanel.setPeriodValue(p);
    }
    
    @Override
    public void updateCVTask()
    {
        // Each call recomputes the state, and the Hide branch below does so again.
        if(getPanelState() == GenericTabState.TabState.Visible)
        {
            if(trigger != null)
            {
                // Pushes pending bound edits into the model and commits the trigger before the
                // checkbox and period are read.
                Bindings.commitImmediately();
                trigger.triggerCommit();
            }
            // Notifications are suppressed while several fields change and resume at the end of
            // the branch.
            data.fireUpdate = false;
            data.setExtendStoragePolicyRetentionEnableOnePass(extendStoragePolicyRetentionChk.isSelected());
            compositeData.getGeneralPanelData().fireUpdate = false;
            compositeData.getGeneralPanelData().setEnableOnePass(extendStoragePolicyRetentionChk.isSelected());
            compositeData.getGeneralPanelData().fireUpdate = true;
            data.setArchiverRetention(true);
            data.setBackupRetention(false);
            // -1 records the not-for-N-days case; loadPeriodPanelData shows it as 1825 days when
            // subclient-policy retention is off.
            if(archivePanel.isExtendRetentionForRbSelected())
                data.setExtendRetentionForNDays((archivePanel.getPeriodValue()));
            else
                data.setExtendRetentionForNDays(-1);
            
            // The storage-policy flag is cleared unless the data is exactly N-days mode with 0
            // days, the combination the Hide branch writes.
            if(data.isUseStoragePolicyRetentionSet()
                    && Utilities.isGlobalParamSet(getContext(),"bFollowExtendedStoragePolicyRetention") 
                    && (data.getExtendRetentionForNDays() !=0 || data.getArchiverRetentionMode() != ArchiverRetentionMode.EXTEND_RETENTION_FOR_N_DAYS) ) 
                data.setUseStoragePolicyRetention(false);

            data.fireUpdate = true;
        }
        else if(getPanelState() == GenericTabState.TabState.Hide)
        {
            // A hidden panel stores fixed defaults: follow storage-policy retention, one-pass on,
            // N-days mode with 0 days. It then marks the panel modified so these values are sent.
            data.fireUpdate = false;
            compositeData.getGeneralPanelData().putUpdateCondition("enableOnePass", true);
            compositeData.getGeneralPanelData().putUpdateCondition("v2index", true);
            compositeData.getGeneralPanelData().setEnableOnePass(true);
            data.putUpdateCondition("v2index", true);
            data.setUseStoragePolicyRetention(true);
            data.setExtendStoragePolicyRetentionEnableOnePass(true);
            data.setArchiverRetention(true);
            data.setArchiverRetentionMode(ArchiverRetentionMode.EXTEND_RETENTION_FOR_N_DAYS);
            data.setExtendRetentionForNDays(0);
            
            data.fireUpdate = true;
            setIsModified(true);
        }
    }

	@Override
	public boolean isCommitMainPanelChangesRequired() {
		return false;
	}
	   
	   @Override
	   public GenericTabState.TabState getPanelState()
	   {
	       // Also stores the result in the inherited state field.
	       state = GenericTabState.TabState.Hide;
	       // With the global parameter set, the panel is always visible.
	       if(!isExtendedStoragePolicyRetentionSupportedForArchiveset){
		       // Otherwise, when the application id is not 64, V2 indexing is supported and the
		       // client is unknown or not a personal workstation, only existing subclients outside
		       // storage-policy retention see the panel.
		       if(applicationId!= 64 &&
		    		   SubClientDataHelper.isV2IndexingSupportedSubclient(compositeData)&&
		    		   (client == null || !client.isPersonalWorkstation() ))
		       {
		    	   // existing subclients not following storage policy retention show the panel
		    	   state = !isNewSubClient() && !data.isUseStoragePolicyRetentionSet() ? GenericTabState.TabState.Visible : GenericTabState.TabState.Hide;  
		       }
		       else
		       {
		    	   state = GenericTabState.TabState.Visible;
		       }
	       }
	       else{
		       state = GenericTabState.TabState.Visible;
	       }
	       return state;
	    
	   }
	   

}
