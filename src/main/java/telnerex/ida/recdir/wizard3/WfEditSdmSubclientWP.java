/*
 * Builds a wizard page for editing a serverless-data-manager sub-client. initPage asks the
 * RDSubClientConfigPanel factory for the panel matching the data and shows it at the top of the
 * page. Unlike the other sub-client pages, it offers no variant that disables a control.
 * Validation and saving go to the panel, and before initPage there is none, so validation passes
 * and saving is skipped.
 */
package telnerex.ida.recdir.wizard3;

import telnerex.components.StringBank;
import telnerex.ida.recdir.RDSdmSubClientConfigPanel;
import telnerex.ida.recdir.RDSdmSubClientData;
import telnerex.ida.recdir.RDSubClientConfigPanel;
import telnerex.ida.recdir.RecdirStringBank;
import telnerex.wizard.Wizard2;
import telnerex.wizard.WizardPage2;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class WfEditSdmSubclientWP extends WizardPage2 {

	private RDSdmSubClientConfigPanel configPanel;
	
	public WfEditSdmSubclientWP(Wizard2 wizard) {
		super(wizard);

		String title		 = RecdirStringBank.Serverless_Data_Manager_subclient.getI18n();
		String detailedHeader = RecdirStringBank.ida_recdir_wizard3_WfEditSdmSubclientWP_key2.getI18n();

		setMainTitle(title);
		setDetailedHeader(detailedHeader);

		addComponents(true);
	}

	/**
	 * NORTH placement in initPage depends on this BorderLayout.
	 */
	@Override
	public JPanel getComponentsPanel() {
		return new JPanel(new BorderLayout());
	}
	
	public void initPage(RDSdmSubClientData data) {
		// The cast requires the factory to return an RDSdmSubClientConfigPanel for this data;
		// anything else throws ClassCastException.
		configPanel = (RDSdmSubClientConfigPanel) RDSubClientConfigPanel.getPanel(data);

		// Emptying the container first means a second initPage swaps the panel rather than adding
		// another.
		componentsPanel.removeAll();
		componentsPanel.add(configPanel, BorderLayout.NORTH);
	}
	
	@Override
	public boolean isInputValid() {
		// Returns true when no panel has been built yet.
		if ( configPanel != null )
			return configPanel.validateUserInput();
		
		return true;
	}

	@Override
	public void saveInput() {
		if ( configPanel != null ) 
			configPanel.updateSubClientData();
	}

	
	/**
	 * The storage entries use the Storage_Device_26 keys.
	 */
	public String getHelpString() {
		// Twelve entries separated by 11 blank lines, the last entry unfollowed by a separator.
		String helpString =

				StringBank.GENERAL_TAB_1.getI18n() + "\n\n" + 

		RecdirStringBank.Enter_a_Serverless_Data_Manager_2Subclient_Name26.getI18n() 				   + "\n\n" + 
 		StringBank.CONTENT_TAB_1.getI18n()	   + "\n\n" + 
 		RecdirStringBank.ida_recdir_wizard3_WfEditSdmSubclientWP_key6.getI18n() + "\n\n" + 
 		RecdirStringBank.Pre26Post_tab_15.getI18n()+ "\n\n" + 
 		StringBank.MAKE_ANY_DESIRED_CHANGES_1.getI18n()+ "\n\n" + 
 		RecdirStringBank.Storage_Device_26_Data_Storage_Policy_tab_15.getI18n()+ "\n\n" + 
 		RecdirStringBank.ida_recdir_wizard3_WfEditSdmSubclientWP_key10.getI18n() + "\n\n" + 
 		RecdirStringBank.Storage_Device_26_Software_Compression_tab_15.getI18n() + "\n\n" + 
 		StringBank.MAKE_ANY_DESIRED_CHANGES_1.getI18n() + "\n\n" + 
 		RecdirStringBank.Activity_Control_tab_15.getI18n() + "\n\n" + 
 		StringBank.MAKE_ANY_DESIRED_CHANGES_1.getI18n() ;

		return helpString;
	}
	
}
