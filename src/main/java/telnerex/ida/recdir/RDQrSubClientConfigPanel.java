/*
 * Adds a QR policy combo and a description field below the common subclient fields. The policy
 * choices come from RecdirNode. A policy with id 0 in the data is appended to them so it can be
 * shown and selected. updateSubClientData runs the parent's update, then stores the chosen policy
 * and the trimmed description.
 */
package telnerex.ida.recdir;

import telnerex.cte.component.LayoutUtils;
import telnerex.net.IdNameItem;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import java.util.List;
import java.util.Vector;

/**
 * The fields of a Quick Recovery Agent subclient: the common ones, its QR policy and a
 * description. Only a new subclient's name can be changed.
 */
public class RDQrSubClientConfigPanel extends RDSubClientConfigPanel {
    private final RDQrSubClientData m_data;
    private final JComboBox<IdNameItem> m_qrPolicy;
    private final JTextField m_description;

    public RDQrSubClientConfigPanel(RDQrSubClientData data, boolean isNew) {
        super(data);
        m_data = data;
        // Only a new subclient's name is editable.
        m_name.setEditable(isNew);
        Vector<IdNameItem> policies = RecdirNode.items(data.getContext(), RecdirNode.QR_POLICY, null, null);
        // A policy with id 0 is not among the listed ones, so it is added to the choices.
        if (data.getQrPolicy() != null && data.getQrPolicy().getId() == 0) {
            // the policy the wizard creates on Finish
            policies.add(data.getQrPolicy());
        }
        m_qrPolicy = combo(policies, data.getQrPolicy());
        m_description = new JTextField(data.getDescription(), 25);
        LayoutUtils.addRow(this, new JLabel("QR Policy:"), m_qrPolicy);
        LayoutUtils.addRow(this, new JLabel("Description:"), m_description);
    }

    public void disableQrPolicyComboBox(boolean disable) {
        m_qrPolicy.setEnabled(!disable);
    }

    protected void addMissing(List<String> missing) {
        // Checks only the QR policy; the parent's addMissing is not called here.
        if (m_qrPolicy.getSelectedItem() == null) {
            missing.add("QR Policy");
        }
    }

    public void updateSubClientData() {
        super.updateSubClientData();
        m_data.setQrPolicy((IdNameItem) m_qrPolicy.getSelectedItem());
        // Trimmed, so a description of only blanks is saved as an empty string.
        m_data.setDescription(m_description.getText().trim());
    }
}
