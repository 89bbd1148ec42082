/*
 * Builds a wizard page for picking an existing QR policy or asking to create one. initPage builds
 * a selection panel from the data's qrPolicies and hooks up a listener that advances the wizard
 * when the create action is used. saveInput then records in the shared selection data either a
 * chosen policy or a request for a new one, so initPage must run first.
 */
package telnerex.ida.recdir.wizard3;

import telnerex.ida.recdir.RecdirStringBank;
import telnerex.wizard.Wizard2;
import telnerex.wizard.WizardPage2;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class WfQrPolicySelectionWP extends WizardPage2 {

	private WfQrPolicySelectionData qrPolicySelectionData;
	private QrPolicySelectionPanel policySelectionPanel;
	
	public WfQrPolicySelectionWP(Wizard2 wizard) {
		super(wizard); 

		String title		 = RecdirStringBank.Select_QR_policy.getI18n();
		String detailedHeader = RecdirStringBank.ida_recdir_wizard3_WfQrPolicySelectionWP_key2.getI18n();

		setMainTitle(title);
		setDetailedHeader(detailedHeader);

		addComponents(true);
	}
	
	public JPanel getComponentsPanel() {
		return new JPanel(new BorderLayout());
	}
	
	public void initPage(WfQrPolicySelectionData qrPolicySelectionData) {
		this.qrPolicySelectionData = qrPolicySelectionData;
		
		// A new panel is built on every call, so any selection made on an earlier panel is not
		// carried over.
		policySelectionPanel = new QrPolicySelectionPanel(qrPolicySelectionData.qrPolicies);
		
		componentsPanel.removeAll();
		componentsPanel.add(policySelectionPanel, BorderLayout.NORTH);
		
		// The listener is registered on the new panel each time, so only the panel currently shown
		// can advance the wizard.
		policySelectionPanel.setCreateListener(new CreateQrPolicyListener());
	}
	
	@Override
	public boolean isInputValid() {
		return policySelectionPanel.isInputValid();
	}

	@Override
	public void saveInput() {
		// A create click outranks any selected row: createNew is set and selectedQrPolicy cleared
		// so the data never holds both.
		if ( policySelectionPanel.isCreateClicked() ) {
			qrPolicySelectionData.createNew = true;
			qrPolicySelectionData.selectedQrPolicy = null;
			// Resetting the flag means a later save, after returning to this page and picking a
			// policy, takes the else branch and records the selection.
			policySelectionPanel.setCreateClicked(false);
		} else {
			qrPolicySelectionData.createNew =  false;
			// Covers the ordinary case: createNew is cleared and the panel's selected policy is
			// stored.
			qrPolicySelectionData.selectedQrPolicy = policySelectionPanel.getSelectedPolicy();
		}
	}
	
	private class CreateQrPolicyListener implements QrPolicySelectionPanel.CreateNewPolicyListener {
		public void createNewPolicyClicked() {
			// Moves the wizard forward just as Next would, so the create action needs no extra
			// confirmation step.
			wizard.getWizardController().next();
		}
	}
	
	public String getHelpString() {
		// Two entries joined by one blank-line separator.
		String helpString =
				RecdirStringBank.ida_recdir_wizard3_WfQrPolicySelectionWP_key4.getI18n() + "\n\n" + 
 		RecdirStringBank.ida_recdir_wizard3_WfQrPolicySelectionWP_key5.getI18n();


		return helpString;
	}
}
