/*
 * Adds a Backup Host combo to the storage policy panel. The combo lists the clients from
 * RecdirNode, with the data's current backup host preselected. The missing-field check and the
 * data update each run the parent's step first, then handle the backup host.
 */
package telnerex.ida.recdir;

import telnerex.cte.component.LayoutUtils;
import telnerex.net.IdNameItem;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import java.util.List;

/**
 * The fields of a ProxyHost subclient: those of a Serverless Data Manager subclient and the
 * backup host that does the backup.
 */
public class RDProxyHostSubClientConfigPanel extends RDSdmSubClientConfigPanel {
    private final RDProxyHostSubClientData m_data;
    private final JComboBox<IdNameItem> m_backupHost;

    public RDProxyHostSubClientConfigPanel(RDProxyHostSubClientData data) {
        super(data);
        m_data = data;
        // The combo helper gets the client choices and the data's current host as its selection.
        m_backupHost = combo(RecdirNode.items(data.getContext(), RecdirNode.CLIENT, null, null), data.getBackupHost());
        LayoutUtils.addRow(this, new JLabel("Backup Host:"), m_backupHost);
    }

    public void disableBackupHostCombo(boolean disable) {
        // Takes disable, so passing true turns the combo off.
        m_backupHost.setEnabled(!disable);
    }

    protected void addMissing(List<String> missing) {
        super.addMissing(missing);
        if (m_backupHost.getSelectedItem() == null) {
            // A null selection counts as missing and is listed as Backup Host.
            missing.add("Backup Host");
        }
    }

    public void updateSubClientData() {
        super.updateSubClientData();
        m_data.setBackupHost((IdNameItem) m_backupHost.getSelectedItem());
    }
}
