/*
 * Builds a wizard page for editing an image-level proxy-host sub-client, using the same proxy-host
 * panel and data types with image-level title and header strings. initPage fetches the
 * configuration panel for the data from the RDSubClientConfigPanel factory and places it on the
 * page. Validation and saving are handed to that panel once it exists. Before initPage runs,
 * validation passes and saving does nothing. getHelpString returns the localized help text.
 */
package telnerex.ida.recdir.wizard3;

import telnerex.components.StringBank;
import telnerex.ida.recdir.RDProxyHostSubClientConfigPanel;
import telnerex.ida.recdir.RDProxyHostSubClientData;
import telnerex.ida.recdir.RDSubClientConfigPanel;
import telnerex.ida.recdir.RecdirStringBank;
import telnerex.wizard.Wizard2;
import telnerex.wizard.WizardPage2;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class WfEditProxyImageSubclientWP extends WizardPage2 {

	private RDProxyHostSubClientConfigPanel configPanel;
	
	public WfEditProxyImageSubclientWP(Wizard2 wizard) {
		super(wizard);

		String title		 = RecdirStringBank.Image_Level_ProxyHost_subclient.getI18n();
		String detailedHeader = RecdirStringBank.Enter_details_of_Image_Level_ProxyHost_subclient.getI18n();

		setMainTitle(title);
		setDetailedHeader(detailedHeader);

		addComponents(true);
	}

	/**
	 * The BorderLayout here is what gives the NORTH constraint used in initPage its effect.
	 */
	@Override
	public JPanel getComponentsPanel() {
		return new JPanel(new BorderLayout());
	}
	
	
	public void initPage(RDProxyHostSubClientData data) {
		// A factory result of any class other than RDProxyHostSubClientConfigPanel throws
		// ClassCastException at this cast.
		configPanel = (RDProxyHostSubClientConfigPanel) RDSubClientConfigPanel.getPanel(data);

		// Removing the old content lets initPage be called again for other data without leaving
		// the previous panel on screen.
		componentsPanel.removeAll();
		componentsPanel.add(configPanel, BorderLayout.NORTH);
	}
	
	
	public void initPage(RDProxyHostSubClientData data, boolean disableBackupHost) {
		// configPanel is only set by the one-argument initPage, so it has to run before
		// disableBackupHostCombo is called.
		initPage(data);

		if ( disableBackupHost == true ) {
			configPanel.disableBackupHostCombo(true);
		}
	}

	@Override
	public boolean isInputValid() {
		// Before initPage there is no panel to check, so the page reports valid input.
		if ( configPanel != null )
			return configPanel.validateUserInput();

		return true;
	}

	
	@Override
	public void saveInput() {
		if ( configPanel != null ) {
			configPanel.updateSubClientData();
		}
	}



	public String getHelpString() {
		// Twelve entries joined by 11 blank-line separators, with no filters entry and none
		// trailing the final MAKE_ANY_DESIRED_CHANGES_1.
		String helpString =

				StringBank.GENERAL_TAB_1.getI18n() + "\n\n" + 

				RecdirStringBank.Enter_a_ProxyHost_2Subclient_Name26.getI18n() 				   + "\n\n" + 
		 		StringBank.CONTENT_TAB_1.getI18n()	   + "\n\n" + 
		 		RecdirStringBank.ida_recdir_wizard3_WfEditProxyImageSubclientWP_key8.getI18n() + "\n\n" + 
				RecdirStringBank.Pre26Post_tab_15.getI18n()+ "\n\n" + 

				StringBank.MAKE_ANY_DESIRED_CHANGES_1.getI18n()+ "\n\n" + 
				RecdirStringBank.Storage_Device26Data_Storage_Policy_tab_15.getI18n() + "\n\n" + 
				RecdirStringBank.ida_recdir_wizard3_WfEditProxyImageSubclientWP_key12.getI18n() + "\n\n" + 
				RecdirStringBank.Storage_Device26Software_Compression_tab_15.getI18n()+ "\n\n" + 
				StringBank.MAKE_ANY_DESIRED_CHANGES_1.getI18n() + "\n\n" + 
				RecdirStringBank.Activity_Control_tab_15.getI18n() + "\n\n" + 
				StringBank.MAKE_ANY_DESIRED_CHANGES_1.getI18n() ;


		return helpString;
	}
}
