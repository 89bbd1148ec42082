package telnerex.ida.recdir.wizard3;

import telnerex.net.IdNameItem;

import javax.swing.JTextField;

/**
 * The fields of a new QR policy and of the new scratch pool it takes its QR volumes from, for a
 * client that has none yet.
 */
public class QrPolicyAndScratchPoolCreationPanel extends QrPolicyCreationPanel {

    public QrPolicyAndScratchPoolCreationPanel(Object context, WfQrPolicyCreationData data) {
        super(context, data, "New Scratch Pool Name",
                new JTextField(data.scratchPool == null ? "" : data.scratchPool.getName(), 25));
    }

    /**
     * A new scratch pool of the name entered (made with the policy), or null without a name.
     */
    protected IdNameItem getScratchPool() {
        String name = ((JTextField) m_scratchPool).getText().trim();
        return name.isEmpty() ? null : new IdNameItem(0, name);
    }
}
