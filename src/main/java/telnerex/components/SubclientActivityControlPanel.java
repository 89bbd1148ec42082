package telnerex.components;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The activity control of a subclient: whether its backups run (1) or not (0), and whether it is
 * left out of the SLA.
 */
public class SubclientActivityControlPanel extends JPanel {
    private final JCheckBox m_enableBackup = new JCheckBox("Enable Backup");
    private final JCheckBox m_excludeFromSLA = new JCheckBox("Exclude from SLA");

    public SubclientActivityControlPanel(Object subclient, int activity, boolean excludeFromSLA) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(new EmptyBorder(8, 8, 8, 8));
        m_enableBackup.setSelected(activity != 0);
        m_excludeFromSLA.setSelected(excludeFromSLA);
        add(m_enableBackup);
        add(m_excludeFromSLA);
    }

    public int getActivityControll() {
        return m_enableBackup.isSelected() ? 1 : 0;
    }

    public boolean getExcludeFromSLA() {
        return m_excludeFromSLA.isSelected();
    }
}
