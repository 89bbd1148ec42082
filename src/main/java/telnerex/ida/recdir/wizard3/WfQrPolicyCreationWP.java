/*
 * Builds a wizard page for creating a QR policy. initPage keeps the creation data and, depending
 * on its scratchPoolNeeded flag, shows one of two creation panels behind a shared interface.
 * isInputValid and saveInput are forwarded to whichever panel was chosen. initPage must therefore
 * run before either call. getHelpString returns the localized help text.
 */
package telnerex.ida.recdir.wizard3;

import telnerex.ida.recdir.RecdirStringBank;
import telnerex.wizard.Wizard2;
import telnerex.wizard.WizardPage2;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class WfQrPolicyCreationWP extends WizardPage2 {

	private WfQrPolicyCreationData qrPolicyCreationData;
    private QrPolicyCreationPanelInterface creationPanel;
	
	public WfQrPolicyCreationWP(Wizard2 wizard) {
		super(wizard); 

		String title		 = RecdirStringBank.Create_QR_policy.getI18n();
		String detailedHeader = RecdirStringBank.ida_recdir_wizard3_WfQrPolicyCreationWP_key2.getI18n();

		setMainTitle(title);
		setDetailedHeader(detailedHeader);

		addComponents(true);
	}
	
	public JPanel getComponentsPanel() {
		return new JPanel(new BorderLayout());
	}

	public void initPage(WfQrPolicyCreationData qrPolicyCreationData) {
		this.qrPolicyCreationData = qrPolicyCreationData;

		// The flag picks the panel: true builds the variant that also covers a scratch pool, false
		// the policy-only one; both get the page context and the same data object.
		if ( qrPolicyCreationData.scratchPoolNeeded ) {
			creationPanel = new QrPolicyAndScratchPoolCreationPanel(getContext(), qrPolicyCreationData);
		} else {
			creationPanel = new QrPolicyCreationPanel(getContext(), qrPolicyCreationData);
		}
		
		// Clearing first means a repeated initPage, say with a changed scratchPoolNeeded flag,
		// replaces the previous panel instead of stacking both.
		componentsPanel.removeAll();
		// both creation panel implementations are JPanels
		componentsPanel.add((JPanel) creationPanel, BorderLayout.NORTH);
	}
	
	@Override
	public boolean isInputValid() {
		// No null guard here: creationPanel is null until initPage runs, so calling this earlier
		// throws NullPointerException.
		return creationPanel.isInputValid();
	}
	
	@Override
	public void saveInput() {
		// Same precondition as isInputValid; the chosen panel does the writing.
		creationPanel.saveInput();
	}
	
	public String getHelpString() {
		// Seven entries joined by 6 blank-line separators.
		String helpString =
 				RecdirStringBank.ida_recdir_wizard3_WfQrPolicyCreationWP_key4.getI18n() + "\n\n" + 
				RecdirStringBank.Enter_a_2QR_Policy_Name26.getI18n() + "\n\n" + 
		  		RecdirStringBank.ida_recdir_wizard3_WfQrPolicyCreationWP_key6.getI18n() + "\n\n" +
				RecdirStringBank.ida_recdir_wizard3_WfQrPolicyCreationWP_key7.getI18n() + "\n\n" +
		 		RecdirStringBank.ida_recdir_wizard3_WfQrPolicyCreationWP_key8.getI18n() + "\n\n" +
				RecdirStringBank.ida_recdir_wizard3_WfQrPolicyCreationWP_key9.getI18n() + "\n\n" +
				RecdirStringBank.ida_recdir_wizard3_WfQrPolicyCreationWP_key10.getI18n();
		return helpString;
	}
}
