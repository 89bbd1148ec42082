/*
 * Edits a workflow and its volume unit together. The constructor copies the name, client, unit
 * name, volumes and operations into controls, the volume buttons change the list model in place,
 * and saveInput writes everything back to the two data objects. The name and client controls are
 * locked unless isNew, but their values are still validated and saved.
 */
package telnerex.ida.recdir.wizard3;

import telnerex.components.StringBank;
import telnerex.cte.component.LayoutUtils;
import telnerex.ida.recdir.RDSubClientConfigPanel;
import telnerex.ida.recdir.RecdirNode;
import telnerex.ida.recdir.VolumeUnitData;
import telnerex.ida.recdir.WorkflowData;
import telnerex.net.IdNameItem;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The workflow's name and operations, and its volume unit: name, client and volumes (Add, Edit
 * and Delete Volume). Only a new workflow's name and client can be changed.
 */
public class WorkflowSvuPropertiesPanel extends JPanel {
    private final WorkflowData m_workflow;
    private final VolumeUnitData m_volumeUnit;
    private final JTextField m_name;
    private final JComboBox<IdNameItem> m_client;
    private final JTextField m_svuName;
    /**
     * The working copy of the unit's volumes. The list view and all three buttons act on it, and
     * only saveInput copies it back.
     */
    private final DefaultListModel<String> m_volumes = new DefaultListModel<>();
    private final JList<String> m_volumeList = new JList<>(m_volumes);
    /**
     * Holds one box per entry of WorkflowData.OPERATIONS, in that order; operations() reads their
     * labels back.
     */
    private final List<JCheckBox> m_operations = new ArrayList<>();

    public WorkflowSvuPropertiesPanel(WorkflowData workflow, VolumeUnitData volumeUnit, boolean isNew) {
        super(new GridBagLayout());
        m_workflow = workflow;
        m_volumeUnit = volumeUnit;
        m_name = new JTextField(workflow.getName(), 25);
        m_name.setEditable(isNew);
        // The choices are the context's clients, and the unit's current client is passed as the
        // one to select.
        m_client = RDSubClientConfigPanel.combo(RecdirNode.items(workflow.getContext(), RecdirNode.CLIENT, null, null),
                volumeUnit.getClient());
        m_client.setEnabled(isNew);
        m_svuName = new JTextField(volumeUnit.getName(), 25);
        volumeUnit.getVolumes().forEach(m_volumes::addElement);
        m_volumeList.setVisibleRowCount(4);
        // The prototype only sizes the list's width; it is never added to the model.
        m_volumeList.setPrototypeCellValue("/volumes/of/the/unit/xxxxxxxx");
        JPanel volumeButtons = new JPanel(new GridLayout(0, 1, 0, 4));
        volumeButtons.add(button("Add Volume", () -> editVolume(-1)));
        // With no row selected the index is -1, so Edit Volume then asks for a new volume, just as
        // Add Volume does.
        volumeButtons.add(button("Edit Volume", () -> editVolume(m_volumeList.getSelectedIndex())));
        volumeButtons.add(button("Delete Volume", () -> {
            // Ignores the click when nothing is selected, since remove(-1) would throw.
            if (m_volumeList.getSelectedIndex() >= 0) {
                m_volumes.remove(m_volumeList.getSelectedIndex());
            }
        }));
        JPanel operations = new JPanel(new GridLayout(0, 1));
        for (String operation : WorkflowData.OPERATIONS) {
            JCheckBox box = new JCheckBox(operation, workflow.getOperations().contains(operation));
            m_operations.add(box);
            operations.add(box);
        }
        LayoutUtils.addRow(this, new JLabel("Workflow Name:"), m_name);
        LayoutUtils.addRow(this, new JLabel(StringBank.CLIENT.getI18n() + ":"), m_client);
        LayoutUtils.addRow(this, new JLabel("SVU Name:"), m_svuName);
        LayoutUtils.addRow(this, new JLabel("Volumes:"), new JScrollPane(m_volumeList), volumeButtons, false);
        LayoutUtils.addRow(this, new JLabel("Operations:"), operations);
    }

    private static JButton button(String text, Runnable action) {
        JButton button = new JButton(text);
        button.addActionListener(e -> action.run());
        return button;
    }

    /**
     * Asks for the volume at the index (a new one for -1) and puts it in the list.
     */
    private void editVolume(int index) {
        // An index past the end, such as a stale selection, does nothing instead of failing in
        // get.
        if (index >= m_volumes.size()) {
            return;
        }
        String volume = JOptionPane.showInputDialog(this, "Volume:", index < 0 ? "" : m_volumes.get(index));
        // Cancel gives null and blank input is dropped, so the list never gains an empty entry;
        // the values kept are trimmed.
        if (volume == null || volume.trim().isEmpty()) {
            return;
        }
        if (index < 0) {
            m_volumes.addElement(volume.trim());
        } else {
            m_volumes.set(index, volume.trim());
        }
    }

    /**
     * Gathers all empty fields into one report. At least one volume and one checked operation are
     * required.
     */
    public boolean isInputValid() {
        List<String> missing = new ArrayList<>();
        if (m_name.getText().trim().isEmpty()) {
            missing.add("Workflow Name");
        }
        if (m_client.getSelectedItem() == null) {
            missing.add(StringBank.CLIENT.getI18n());
        }
        if (m_svuName.getText().trim().isEmpty()) {
            missing.add("SVU Name");
        }
        if (m_volumes.isEmpty()) {
            missing.add("Volumes");
        }
        if (operations().isEmpty()) {
            missing.add("Operations");
        }
        return RDSubClientConfigPanel.reportMissing(this, missing);
    }

    private List<String> operations() {
        List<String> chosen = new ArrayList<>();
        for (JCheckBox box : m_operations) {
            if (box.isSelected()) {
                chosen.add(box.getText());
            }
        }
        return chosen;
    }

    /**
     * The stored operation names are the check box labels, and the volumes go back as a new list
     * in the model's current order.
     */
    public void saveInput() {
        m_workflow.setName(m_name.getText().trim());
        m_workflow.setOperations(operations());
        m_volumeUnit.setName(m_svuName.getText().trim());
        m_volumeUnit.setClient((IdNameItem) m_client.getSelectedItem());
        m_volumeUnit.setVolumes(Collections.list(m_volumes.elements()));
    }
}
