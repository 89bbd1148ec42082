/*
 * Builds a wizard page for editing a proxy-host sub-client. The constructor sets a localized title
 * and header, and initPage gets a matching configuration panel for the given data from the
 * RDSubClientConfigPanel factory and shows it. isInputValid and saveInput pass straight through to
 * that panel, so initPage must run before either has any effect. Until then there is no panel:
 * validation passes and saving does nothing. getHelpString supplies the page's localized help
 * text.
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

public class WfEditProxyHostSubclientWP extends WizardPage2 {

	private RDProxyHostSubClientConfigPanel configPanel;
	
	public WfEditProxyHostSubclientWP(Wizard2 wizard) {
		super(wizard);

		String title		 = RecdirStringBank.ProxyHost_subclient.getI18n();
		String detailedHeader = RecdirStringBank.Enter_details_of_ProxyHost_subclient.getI18n();

		setMainTitle(title);
		setDetailedHeader(detailedHeader);

		addComponents(true);
	}

	/**
	 * Returns a BorderLayout panel; initPage adds its config panel with the BorderLayout.NORTH
	 * constraint, which pins it to the top only in a BorderLayout container.
	 */
	@Override
	public JPanel getComponentsPanel() {
		return new JPanel(new BorderLayout());
	}
	
	
	public void initPage(RDProxyHostSubClientData data) {
		// The factory result is cast to the proxy-host panel type, so data for which getPanel
		// returns any other panel class fails here with a ClassCastException.
		configPanel = (RDProxyHostSubClientConfigPanel) RDSubClientConfigPanel.getPanel(data);

		// Clearing first makes a repeated initPage replace the earlier panel instead of adding a
		// second one.
		componentsPanel.removeAll();
		componentsPanel.add(configPanel, BorderLayout.NORTH);
	}

	public void initPage(RDProxyHostSubClientData data, boolean disableBackupHost) {
		// Delegating first is required because it assigns configPanel, so the disable call below
		// acts on the panel just built rather than on a stale panel or on null.
		initPage(data);

		if ( disableBackupHost == true ) {
			configPanel.disableBackupHostCombo(true);
		}
	}
	
	@Override
	public boolean isInputValid() {
		// configPanel is null only before the first initPage; returning true then keeps an
		// unfilled page from blocking the wizard.
		if ( configPanel != null )
			return configPanel.validateUserInput();
		
		return true;
	}

	@Override
	public void saveInput() {
		// Without a panel there are no edits to write back, so the call is skipped.
		if ( configPanel != null ) {
			configPanel.updateSubClientData();
		}
	}


	public String getHelpString() {
		// Joins 14 localized entries with a blank line ("\n\n") between each, 13 separators in all
		// and none after the last; MAKE_ANY_DESIRED_CHANGES_1 recurs after several tab headings,
		// so a new entry must go next to the heading it belongs to.
		String helpString =

		StringBank.GENERAL_TAB_1.getI18n() + "\n\n" + 
		
		RecdirStringBank.Enter_a_ProxyHost_2Subclient_Name26.getI18n() 				   + "\n\n" + 
 		StringBank.CONTENT_TAB_1.getI18n()	   + "\n\n" + 
 		RecdirStringBank.ida_recdir_wizard3_WfEditProxyHostSubclientWP_key6.getI18n() + "\n\n" + 
 		RecdirStringBank.Filters_tab_15.getI18n()				 + "\n\n" + 
		StringBank.MAKE_ANY_DESIRED_CHANGES_1.getI18n() 						   + "\n\n" + 	
		RecdirStringBank.Pre26Post_tab_15.getI18n() + "\n\n" + 

		StringBank.MAKE_ANY_DESIRED_CHANGES_1.getI18n()+ "\n\n"  + 
		RecdirStringBank.Storage_Device26Data_Storage_Policy_tab_15.getI18n() + "\n\n" + 
		RecdirStringBank.ida_recdir_wizard3_WfEditProxyHostSubclientWP_key12.getI18n() + "\n\n" + 
		
		RecdirStringBank.Storage_Device26Software_Compression_tab_15.getI18n()+ "\n\n" + 
		StringBank.MAKE_ANY_DESIRED_CHANGES_1.getI18n() + "\n\n" + 
		RecdirStringBank.Activity_Control_tab_15.getI18n() + "\n\n" + 
		
		StringBank.MAKE_ANY_DESIRED_CHANGES_1.getI18n() ;

		
		return helpString;
	}
}
