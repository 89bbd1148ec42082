/*
 * Builds the wizard page that edits workflow properties and their volume units. initPage stores
 * the workflow and volume-unit data, builds a properties panel over them with an isNew flag, swaps
 * it into the page and asks the wizard to validate. isInputValid and saveInput are forwarded to
 * that panel without null checks, so initPage must come first. getHelpString returns the localized
 * help text.
 */
package telnerex.ida.recdir.wizard3;

import telnerex.ida.recdir.RecdirStringBank;
import telnerex.ida.recdir.VolumeUnitData;
import telnerex.ida.recdir.WorkflowData;
import telnerex.wizard.Wizard2;
import telnerex.wizard.WizardPage2;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class WfSvuPropertiesWP extends WizardPage2 {

	private WorkflowData workflowData;
	private VolumeUnitData volumeUnitData;
	private WorkflowSvuPropertiesPanel propPanel;
	
	public WfSvuPropertiesWP(Wizard2 wizard) {
		super(wizard);

		String title		 = RecdirStringBank.Workflow_Properties.getI18n();
		String detailedHeader = RecdirStringBank.Select_Volumes_and_Operations_for_the_Workflow.getI18n();

		setMainTitle(title);
		setDetailedHeader(detailedHeader);

		addComponents(true);
	}

	/**
	 * Supplies a BorderLayout container, which the NORTH constraint in initPage needs in order to
	 * take effect.
	 */
	@Override
	public JPanel getComponentsPanel() {
		return new JPanel(new BorderLayout());
	}
	
	/**
	 * componentsPanel is cleared here, as on the other pages, so a repeated call replaces the old
	 * panel at NORTH rather than stacking another.
	 */
	public void initPage(WorkflowData workflowData, VolumeUnitData volumeUnitData, boolean isNew) {
		// Both data objects are kept in fields and handed to the panel together, so the panel
		// works on the caller's objects as passed.
		this.workflowData = workflowData;
		this.volumeUnitData = volumeUnitData;
		
		// isNew goes straight to the panel; this page does not read it itself.
		propPanel = new WorkflowSvuPropertiesPanel(this.workflowData, this.volumeUnitData, isNew);
		
		componentsPanel.removeAll();
		componentsPanel.add(propPanel, BorderLayout.NORTH);
		
		// Called after the content swap so the wizard is validated again with the new panel in
		// place.
		wizard.validate();
	}

	@Override
	public boolean isInputValid() {
		// propPanel is null before initPage, so this throws NullPointerException if called first.
		return propPanel.isInputValid();
	}

	@Override
	public void saveInput() {
		// Like isInputValid, this relies on initPage having built propPanel.
		propPanel.saveInput();
	}


	public String getHelpString() {
		// Thirteen entries joined by 12 blank-line separators, the last with none after it.
		String helpString = 

				RecdirStringBank.ida_recdir_wizard3_WfSvuPropertiesWP_key9.getI18n() + "\n\n" + 
		RecdirStringBank.Enter_a_Workflow_Name6.getI18n() + "\n\n" + 
				RecdirStringBank.ida_recdir_wizard3_WfSvuPropertiesWP_key11.getI18n() + "\n\n" + 
		
				RecdirStringBank.ida_recdir_wizard3_WfSvuPropertiesWP_key12.getI18n() + "\n\n" + 
				RecdirStringBank.ida_recdir_wizard3_WfSvuPropertiesWP_key13.getI18n() + "\n\n" + 
		RecdirStringBank.Enter_an_2SVU_Name26.getI18n() + "\n\n" + 
		RecdirStringBank.ida_recdir_wizard3_WfSvuPropertiesWP_key15.getI18n() + "\n\n" + 
		RecdirStringBank.ida_recdir_wizard3_WfSvuPropertiesWP_key16.getI18n() + "\n\n" + 
		RecdirStringBank.ida_recdir_wizard3_WfSvuPropertiesWP_key17.getI18n() + "\n\n" + 
		RecdirStringBank._2Delete_Volume2_15_remove_a_selected_volume6.getI18n() + "\n\n" + 
		RecdirStringBank.ida_recdir_wizard3_WfSvuPropertiesWP_key19.getI18n() + "\n\n" + 
		RecdirStringBank.ida_recdir_wizard3_WfSvuPropertiesWP_key20.getI18n() + "\n\n" + 
		RecdirStringBank.ida_recdir_wizard3_WfSvuPropertiesWP_key21.getI18n() ;
		return helpString;
	}

}
