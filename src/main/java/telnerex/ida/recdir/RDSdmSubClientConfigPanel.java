/*
 * Adds a storage policy combo below the common subclient fields, with the data's storage policy
 * preselected. The choices are the id/name items of the standard devices that DevicesNode holds
 * for the data's context, rebuilt each time a panel is built. The missing-field check and the data
 * update cover only that combo.
 */
package telnerex.ida.recdir;

import telnerex.components.StringBank;
import telnerex.cte.component.LayoutUtils;
import telnerex.mediamanagement.treenode.DeviceNode;
import telnerex.mediamanagement.treenode.DevicesNode;
import telnerex.net.IdNameItem;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import java.util.List;
import java.util.Vector;

/**
 * The fields of a Serverless Data Manager subclient: the common ones and its storage policy.
 */
public class RDSdmSubClientConfigPanel extends RDSubClientConfigPanel {
    private final RDSdmSubClientData m_data;
    private final JComboBox<IdNameItem> m_storagePolicy;

    public RDSdmSubClientConfigPanel(RDSdmSubClientData data) {
        super(data);
        m_data = data;
        Vector<IdNameItem> policies = new Vector<>();
        for (DeviceNode policy : DevicesNode.instance(data.getContext()).getStandardDevices()) {
            policies.add(policy.getIdNameItem());
        }
        m_storagePolicy = combo(policies, data.getStoragePolicy());
        LayoutUtils.addRow(this, new JLabel(StringBank.DATA_STORAGE_POLICY_1.getI18n()), m_storagePolicy);
    }

    protected void addMissing(List<String> missing) {
        if (m_storagePolicy.getSelectedItem() == null) {
            // Uses the storage policy label text with every colon removed to name the missing
            // field.
            missing.add(StringBank.DATA_STORAGE_POLICY_1.getI18n().replace(":", ""));
        }
    }

    public void updateSubClientData() {
        super.updateSubClientData();
        // The parent's update runs first, then the chosen policy, which may be null, is stored.
        m_data.setStoragePolicy((IdNameItem) m_storagePolicy.getSelectedItem());
    }
}
