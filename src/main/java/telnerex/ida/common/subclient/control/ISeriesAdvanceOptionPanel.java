/*
 * Builds the advanced-options form for a subclient and binds its fields to an
 * AdvancedOptionsPanelData model. Two flags given to the constructor decide which rows appear: a
 * target-release text field, three combo boxes, a titled group of backup checkboxes and, on
 * V11-or-later non-DR panels only, an optimized-scan checkbox. Toggling that checkbox writes the
 * derived scan option back to the data, fires a view change on the shared composite data and shows
 * a warning. getScaOptions turns the checkbox state into a SCAN_OPTIONS value, and
 * getCompositeData exposes the composite data cast to ISCompositeData.
 */
package telnerex.ida.common.subclient.control;

import telnerex.bizdata.subclient.AdvancedOptionsPanelData;
import telnerex.bizdata.subclient.ISCompositeData;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.binder.builder.UIFactory;
import telnerex.cte.binder.forms.BindingPanel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.SortedComboBoxModel;
import telnerex.ida.IdaStringBank;
import telnerex.ida.common.subclient.ICommonCompositeData;
import telnerex.ida.common.subclient.SubClientFactory;
import telnerex.msgs.App.SCAN_OPTIONS;

import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ISeriesAdvanceOptionPanel extends BindingPanel implements AdvancedOptionsPanelData.Fields
{
    /**
     * Both flags are fixed at construction and only steer which rows initUI adds; nothing re-reads
     * them later.
     */
    private boolean isDrSubclient;
    private boolean isV11OrMore;
    private final String SYSVAL = "*SYSVAL";
    private final String YES = "*YES";
    private final String NO = "*NO";
    private final String LOW = "*LOW";
    private final String MEDIUM = "*MEDIUM";
    private final String HIGH = "*HIGH";
    /**
     * Stays null unless isV11OrMore is true and isDrSubclient is false, which is why getScaOptions
     * checks it for null.
     */
    private JCheckBox useOptimizedScanCB;
    private AdvancedOptionsPanelData data;
    private ICommonCompositeData compositeData;

    /**
     * The fields are assigned before initUI is called because initUI reads both flags, and the
     * scan listener it installs uses data and compositeData.
     */
    public ISeriesAdvanceOptionPanel(AdvancedOptionsPanelData m, boolean isDrSubclient, boolean isV11OrMore, ICommonCompositeData compositeData)
    {
        super(m);
        this.data = m;
        this.compositeData = compositeData;
        this.isDrSubclient = isDrSubclient;
        this.isV11OrMore = isV11OrMore;
        initUI();
    }

    private void initUI()
    {
        // One shared preferred size keeps the text field and every combo the same width, so the
        // rows line up.
        Dimension textFieldSize = new Dimension(150, 22);
        setLayout(new GridBagLayout());
        JPanel backupLibraryObject = new JPanel(new GridBagLayout());
        backupLibraryObject.setBorder(BorderFactory.createTitledBorder(StringBank.BackupLibraryObjects.getI18n()));
        JTextField targetReleaseForBackupDataTextField = createTextField("targetReleaseForBackupData");
        targetReleaseForBackupDataTextField.setPreferredSize(textFieldSize);

        SortedComboBoxModel saveAccesPathComboModel = new SortedComboBoxModel();
        // With the sort flag off, the order of the addElement calls below is meant to be the order
        // shown in the list.
        saveAccesPathComboModel.setSortFlag(false);
        saveAccesPathComboModel.addElement(SYSVAL);
        saveAccesPathComboModel.addElement(YES);
        saveAccesPathComboModel.addElement(NO);

        JComboBox saveAccesPathCombo = createComboBox("saveAccesPath", saveAccesPathComboModel);
        saveAccesPathCombo.setToolTipText(IdaStringBank.Save_access_path_tool_tip.getI18n());
        saveAccesPathCombo.setPreferredSize(textFieldSize);

        SortedComboBoxModel updateHistComboModel = new SortedComboBoxModel();
        updateHistComboModel.setSortFlag(false);
        updateHistComboModel.addElement(NO);
        updateHistComboModel.addElement(YES);

        JComboBox updateHistCombo = createComboBox("updateHistory", updateHistComboModel);
        updateHistCombo.setPreferredSize(textFieldSize);

        SortedComboBoxModel ibmiCompressioncomboModel = new SortedComboBoxModel();
        ibmiCompressioncomboModel.setSortFlag(false);
        ibmiCompressioncomboModel.addElement(NO);
        ibmiCompressioncomboModel.addElement(LOW);
        ibmiCompressioncomboModel.addElement(MEDIUM);
        ibmiCompressioncomboModel.addElement(HIGH);
        JComboBox ibmCompressionLevelCombo = createComboBox("ibmiCompression", ibmiCompressioncomboModel);

        ibmCompressionLevelCombo.setPreferredSize(textFieldSize);

        // Row choice by flag: a non-DR pre-V11 panel gets only the target release row; a DR panel
        // on V11 gets save access path and update history but no compression row; a non-DR V11
        // panel gets all four rows. The combos are built in every case but added only when their
        // row is shown.
        if (!isDrSubclient)
        {
            LayoutUtils.addRow(this, new JComponent[]{new JLabel(StringBank.TargetReleaseForBackupData.getI18n()), targetReleaseForBackupDataTextField}, 5);
        }
        if (isV11OrMore)
        {
            LayoutUtils.addRow(this, new JComponent[]{new JLabel(IdaStringBank.Save_access_path.getI18n()), saveAccesPathCombo}, 5);
            LayoutUtils.addRow(this, new JComponent[]{new JLabel(IdaStringBank.Update_History.getI18n()), updateHistCombo}, 5);
            if (!isDrSubclient)
            {
                LayoutUtils.addRow(this, new JComponent[]{new JLabel(IdaStringBank.Ibmi_Compression.getI18n()), ibmCompressionLevelCombo}, 5);
            }
        }
        // The first three checkboxes are added for every panel; private authority is added only
        // for non-DR panels, and security data plus config objects only for DR panels.
        LayoutUtils.addRow(backupLibraryObject, new JComponent[]{UIFactory.createCheckBox(model.getModel("backupSaveFileData"), StringBank.SaveFileData.getI18n())}, 5);
        LayoutUtils.addRow(backupLibraryObject, new JComponent[]{UIFactory.createCheckBox(model.getModel("backupSpooledFileData"), StringBank.SpooledFileData.getI18n())}, 5);
        LayoutUtils.addRow(backupLibraryObject, new JComponent[]{UIFactory.createCheckBox(model.getModel("backupQueueData"), StringBank.QueueData.getI18n())}, 5);
        if (!isDrSubclient)
        {
            LayoutUtils.addRow(backupLibraryObject, new JComponent[]{UIFactory.createCheckBox(model.getModel("backupPrivateAuthority"), StringBank.PrivateAuthority.getI18n())}, 5);
        }
        if (isDrSubclient)
        {
            LayoutUtils.addRow(backupLibraryObject, new JComponent[]{UIFactory.createCheckBox(model.getModel("saveSecuritydata"), StringBank.Save_Security_Data.getI18n())}, 5);
            LayoutUtils.addRow(backupLibraryObject, new JComponent[]{UIFactory.createCheckBox(model.getModel("saveConfigObjects"), StringBank.Save_Config_Object.getI18n())}, 5);
        }

        // The group is added after the rows above, so it sits below them, and the DR-only print
        // option goes underneath it.
        LayoutUtils.addRow(this, new JComponent[]{backupLibraryObject}, 5);
        if (isDrSubclient)
        {
            LayoutUtils.addRow(this, new JComponent[]{UIFactory.createCheckBox(model.getModel("printSysInfo"), StringBank.Print_Sys_Info.getI18n())}, 10);
        }

        if(isV11OrMore && !isDrSubclient)
        {
            useOptimizedScanCB = new JCheckBox(IdaStringBank.Use_Optimized_Scan.getI18n());
            // The checkbox starts ticked only when the model's scanOption equals OPTIMAL_SCAN; any
            // other value, including null, leaves it clear.
            useOptimizedScanCB.setSelected(model.getModel("scanOption").getValue() == SCAN_OPTIONS.OPTIMAL_SCAN);
            // On each toggle the data is flagged as updated, then the scan option from
            // getScaOptions is stored, then the Content view receives a key that depends on the
            // new state, and finally the warning is shown every time.
            useOptimizedScanCB.addActionListener(e->{
                data.fireUpdate(true);
                data.setScanOption(getScaOptions());
                compositeData.fireViewChanged(SubClientFactory.Content.name(), useOptimizedScanCB.isSelected() ? "iBMScanSelected" : "iBMScanNotSelected",null);
                Utilities.showWarningMessage(IdaStringBank.Use_Optimized_Scan_warning.getI18n());
             });
            LayoutUtils.addRow(this, new JComponent[]{useOptimizedScanCB}, 10);
        }
    }

    /**
     * Returns OPTIMAL_SCAN only when the checkbox exists and is ticked, so a DR or pre-V11 panel
     * always reports RECURSIVE_SCAN.
     */
    public SCAN_OPTIONS getScaOptions()
    {
        if(useOptimizedScanCB != null && useOptimizedScanCB.isSelected())
            return SCAN_OPTIONS.OPTIMAL_SCAN;
        return SCAN_OPTIONS.RECURSIVE_SCAN;
    }

    /**
     * The cast throws ClassCastException if the composite data given to the constructor is not an
     * ISCompositeData.
     */
    public ISCompositeData getCompositeData() {
       return (ISCompositeData)compositeData;
    }
}
