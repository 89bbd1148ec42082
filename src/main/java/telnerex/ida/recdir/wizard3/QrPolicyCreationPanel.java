/*
 * Edits the fields of a new QR policy held in a WfQrPolicyCreationData: name, volume type, scratch
 * pool, volume count and MediaAgent. The constructor loads each control from the data object,
 * isInputValid names the required fields left empty, and saveInput writes the controls back into
 * that same object. The scratch pool control is a combo box of the data's pools here, but
 * subclasses may pass another component with their own label.
 */
package telnerex.ida.recdir.wizard3;

import telnerex.cte.component.JNumericTextField;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NumericDocument;
import telnerex.ida.recdir.RDSubClientConfigPanel;
import telnerex.mediamanagement.treenode.MediaAgentNode;
import telnerex.mediamanagement.treenode.MediaAgentsNode;
import telnerex.net.IdNameItem;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a new QR policy whose QR volumes come from one of the client's scratch pools.
 */
public class QrPolicyCreationPanel extends JPanel implements QrPolicyCreationPanelInterface {
    protected final WfQrPolicyCreationData m_data;
    /**
     * Can be any component, but getScratchPool casts it to a combo box, so a subclass that passes
     * something else must override that method.
     */
    protected final JComponent m_scratchPool;
    private final String m_scratchPoolLabel;
    private final JTextField m_name;
    private final JComboBox<String> m_volumeType = new JComboBox<>(WfQrPolicyCreationData.VOLUME_TYPES);
    private final JNumericTextField m_volumes;
    private final JComboBox<IdNameItem> m_mediaAgent = new JComboBox<>();

    public QrPolicyCreationPanel(Object context, WfQrPolicyCreationData data) {
        // The selection is made only after this() returns, because the combo is built inside the
        // delegated call. A pool that is not in the list leaves the default selection, which is
        // the first pool.
        this(context, data, "Scratch Pool", new JComboBox<>(data.scratchPools));
        if (data.scratchPool != null) {
            ((JComboBox<?>) m_scratchPool).setSelectedItem(data.scratchPool);
        }
    }

    protected QrPolicyCreationPanel(Object context, WfQrPolicyCreationData data, String scratchPoolLabel,
                                    JComponent scratchPool) {
        super(new GridBagLayout());
        m_data = data;
        m_scratchPool = scratchPool;
        m_scratchPoolLabel = scratchPoolLabel;
        m_name = new JTextField(data.policy.getName(), 25);
        m_volumeType.setSelectedItem(data.volumeType);
        m_volumes = new JNumericTextField(String.valueOf(data.volumes), new NumericDocument(1, 32));
        // MediaAgents come from the context's agents node. The combo's model selects the first one
        // added, so the selection is null only when there are no agents.
        for (MediaAgentNode agent : MediaAgentsNode.instance(context).getAllMediaAgents()) {
            m_mediaAgent.addItem(agent.getIdNameItem());
        }
        if (data.mediaAgent != null) {
            m_mediaAgent.setSelectedItem(data.mediaAgent);
        }
        LayoutUtils.addRow(this, new JLabel("QR Policy Name:"), m_name);
        LayoutUtils.addRow(this, new JLabel("QR Volume Type:"), m_volumeType);
        LayoutUtils.addRow(this, new JLabel(scratchPoolLabel + ":"), scratchPool);
        LayoutUtils.addRow(this, new JLabel("Number of QR Volumes:"), m_volumes);
        LayoutUtils.addRow(this, new JLabel("MediaAgent:"), m_mediaAgent);
    }

    /**
     * The scratch pool chosen, or null.
     */
    protected IdNameItem getScratchPool() {
        return (IdNameItem) ((JComboBox<?>) m_scratchPool).getSelectedItem();
    }

    /**
     * Lists every empty required field so that one message names them all. For example, a blank
     * name and no MediaAgent give [QR Policy Name, MediaAgent], and the result is whatever
     * reportMissing returns for that list.
     */
    public boolean isInputValid() {
        List<String> missing = new ArrayList<>();
        if (m_name.getText().trim().isEmpty()) {
            missing.add("QR Policy Name");
        }
        if (getScratchPool() == null) {
            missing.add(m_scratchPoolLabel);
        }
        if (m_mediaAgent.getSelectedItem() == null) {
            missing.add("MediaAgent");
        }
        return RDSubClientConfigPanel.reportMissing(this, missing);
    }

    /**
     * Writes back without checking, so isInputValid should pass first: toProps reads the ids of
     * scratchPool and mediaAgent and fails on null.
     */
    public void saveInput() {
        m_data.policy.setName(m_name.getText().trim());
        m_data.volumeType = (String) m_volumeType.getSelectedItem();
        m_data.volumes = m_volumes.getIntValue();
        m_data.scratchPool = getScratchPool();
        m_data.mediaAgent = (IdNameItem) m_mediaAgent.getSelectedItem();
    }
}
