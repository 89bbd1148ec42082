/*
 * Builds the property sheet for an Informix agent node. The constructor reads each value from the
 * node, lays the label and value pairs out as rows on one General tab, then sizes the dialog and
 * centres it over its owner.
 */
package telnerex.ida.informix;

import telnerex.components.StringBank;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;

import javax.swing.JPanel;
import java.awt.GridBagLayout;

/**
 * The properties of a client's Informix agent, as the server reports them: its client, version,
 * install date, whether its jobs may run and how many instances it has.
 */
public class InfApplicationPropertyDialog extends PDialog {

    public InfApplicationPropertyDialog(InfApplicationNode node, boolean editable) {
        super(node, BaseFrame.instance());
        setTitle(node + " " + StringBank.PROPERTIES.getI18n());
        JPanel general = new JPanel(new GridBagLayout());
        // Each row pairs a label with its text. An activity status of 1 shows Enabled and any
        // other value shows Disabled. The instance count is the node's child count, so a node with
        // three children shows 3.
        String[][] rows = {{StringBank.CLIENT_COMPUTER.getI18n(), node.getClientComputerName()},
            {StringBank.IDATAAGENT2.getI18n(), node.toString()}, {StringBank.VERSION.getI18n(), node.getVersion()},
            {"Installed Date:", node.getInstalledDate()},
            {StringBank.ACTIVITY_CONTROL.getI18n() + ":", node.getCurrentActivityStatus() == 1 ? "Enabled" : "Disabled"},
            {InformixStringBank.Instance_3INFORMIX_SID4.getI18n() + ":", Integer.toString(node.getChildCount())}};
        for (String[] row : rows) {
            LayoutUtils.addRow(general, new JSLabel(row[0]), new JSLabel(row[1]));
        }
        LayoutUtils.fillRemaining(general);
        tabbedPane.add(StringBank.GENERAL.getI18n(), general);
        setEditable(editable);
        pack();
        setLocationRelativeTo(getOwner());
    }
}
