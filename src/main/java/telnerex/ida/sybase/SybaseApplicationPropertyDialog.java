/*
 * Builds a read-only General tab of labels from the node's SybaseApplicationData, then sizes the
 * dialog and places it relative to its owner.
 */
package telnerex.ida.sybase;

import telnerex.components.StringBank;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;

import javax.swing.JPanel;
import java.awt.GridBagLayout;

/**
 * The properties of a client's Sybase agent: its client, name, version, install date and whether
 * its jobs may run.
 */
public class SybaseApplicationPropertyDialog extends PDialog {

    public SybaseApplicationPropertyDialog(SybaseApplicationNode node, boolean editable) {
        super(node, BaseFrame.instance());
        // Values are read once here; later changes to the data do not update the labels.
        SybaseApplicationData data = node.getApplicationData();
        setTitle(StringBank.PROPERTIES.getI18n() + " - " + node);
        JPanel general = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(general, new JSLabel(StringBank.CLIENT_COMPUTER.getI18n()),
                new JSLabel(data.getAppId().getClientName()));
        LayoutUtils.addRow(general, new JSLabel(StringBank.IDATAAGENT2.getI18n()), new JSLabel(data.toString()));
        LayoutUtils.addRow(general, new JSLabel(StringBank.VERSION.getI18n()), new JSLabel(data.getVersion()));
        LayoutUtils.addRow(general, new JSLabel("Installed Date:"), new JSLabel(data.getInstalledDate()));
        LayoutUtils.addRow(general, new JSLabel(StringBank.ACTIVITY_CONTROL.getI18n() + ":"),
                new JSLabel(data.getActivityControl() == 1 ? "Enabled" : "Disabled"));
        LayoutUtils.fillRemaining(general);
        tabbedPane.add(StringBank.GENERAL.getI18n(), general);
        // The flag is passed on to PDialog; no control built here takes input.
        setEditable(editable);
        // Packed after the tab is added so that the size fits its rows.
        pack();
        setLocationRelativeTo(getOwner());
    }
}
