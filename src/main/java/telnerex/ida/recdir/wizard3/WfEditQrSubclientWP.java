/*
 * Builds a wizard page for editing a quick-recovery sub-client. Its single initPage passes the
 * data and an isNew flag to the RDSubClientConfigPanel factory, shows the returned panel, and can
 * lock that panel's policy combo box. isInputValid and saveInput defer to the panel, and both fall
 * back to doing nothing harmful before initPage has run: validation passes and nothing is saved.
 * getHelpString assembles the localized help text.
 */
package telnerex.ida.recdir.wizard3;

import telnerex.components.StringBank;
import telnerex.ida.recdir.RDQrSubClientConfigPanel;
import telnerex.ida.recdir.RDQrSubClientData;
import telnerex.ida.recdir.RDSubClientConfigPanel;
import telnerex.ida.recdir.RecdirStringBank;
import telnerex.wizard.Wizard2;
import telnerex.wizard.WizardPage2;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class WfEditQrSubclientWP extends WizardPage2 {

	private RDQrSubClientConfigPanel configPanel;
	
	public WfEditQrSubclientWP(Wizard2 wizard) {
		super(wizard);

		String title		 = RecdirStringBank.Quick_Recovery_Agent_subclient.getI18n();
		String detailedHeader = RecdirStringBank.Enter_details_of_Quick_Recovery_Agent_subclient.getI18n();

		setMainTitle(title);
		setDetailedHeader(detailedHeader);

		addComponents(true);
	}

	@Override
	public JPanel getComponentsPanel() {
		return new JPanel(new BorderLayout());
	}
	
	public void initPage(RDQrSubClientData data, boolean disableQrPolicyComboBox, boolean isNew) {
		// isNew goes to the two-argument getPanel so the factory can build the panel for a new or
		// an existing sub-client; the result must be an RDQrSubClientConfigPanel or the cast
		// throws.
		configPanel = (RDQrSubClientConfigPanel) RDSubClientConfigPanel.getPanel(data, isNew);

		// Clearing before adding keeps a repeated initPage from showing two config panels.
		componentsPanel.removeAll();
		componentsPanel.add(configPanel, BorderLayout.NORTH);
		
		// The combo is only ever disabled here, after the panel is built; when the flag is false
		// the combo keeps whatever state the factory gave it.
		if ( disableQrPolicyComboBox == true ) {
			configPanel.disableQrPolicyComboBox(true);
		}
	}

	@Override
	public boolean isInputValid() {
		// Null only before initPage, in which case the page does not block the wizard.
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
		// Sixteen entries with 15 blank-line separators and no MAKE_ANY_DESIRED_CHANGES_1 entries;
		// the sub-client name entry gets an extra space before its separator, so that paragraph
		// ends in " \n\n".
		String helpString =

		StringBank.GENERAL_TAB_1.getI18n() + "\n\n" + 
		
		RecdirStringBank.Enter_a_Quick_Recovery_Agent_2Subclient_Name26.getI18n() + " "	   + "\n\n" + 
 		RecdirStringBank.ida_recdir_wizard3_WfEditQrSubclientWP_key5.getI18n() + "\n\n" + 
 		RecdirStringBank.ida_recdir_wizard3_WfEditQrSubclientWP_key6.getI18n() 				   + "\n\n" +
		
		StringBank.CONTENT_TAB_1.getI18n()	   + "\n\n" + 
 		RecdirStringBank.ida_recdir_wizard3_WfEditQrSubclientWP_key8.getI18n() + "\n\n" + 
 		RecdirStringBank.Pre26Post_Process_tab_15.getI18n()+ "\n\n" + 
 		RecdirStringBank.ida_recdir_wizard3_WfEditQrSubclientWP_key10.getI18n() + "\n\n" + 
 		RecdirStringBank.ida_recdir_wizard3_WfEditQrSubclientWP_key11.getI18n()+ "\n\n" + 
 		RecdirStringBank.ida_recdir_wizard3_WfEditQrSubclientWP_key12.getI18n() + "\n\n" + 
 		RecdirStringBank.Generic_Snap_Scripts_tab_15.getI18n() + "\n\n" + 
 		RecdirStringBank.ida_recdir_wizard3_WfEditQrSubclientWP_key14.getI18n()+ "\n\n" + 
 		RecdirStringBank.ida_recdir_wizard3_WfEditQrSubclientWP_key15.getI18n() + "\n\n" + 
 		RecdirStringBank.ida_recdir_wizard3_WfEditQrSubclientWP_key16.getI18n() + "\n\n" + 
 		RecdirStringBank.ida_recdir_wizard3_WfEditQrSubclientWP_key17.getI18n() + "\n\n" + 
 		RecdirStringBank.ida_recdir_wizard3_WfEditQrSubclientWP_key18.getI18n() ;

		return helpString;
	}
}
