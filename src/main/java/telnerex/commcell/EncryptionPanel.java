package telnerex.commcell;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * The encryption of an entity's backups: none (0), on the MediaAgent for the media (1), on the
 * agent for the network and the media (2), or on the agent for the network only (3).
 */
public class EncryptionPanel extends JPanel {
    private static final String[] CHOICES = {"No Encryption", "Media Only (MediaAgent Side)",
        "Network and Media (Agent Side)", "Network Only (Agent Encrypts, MediaAgent Decrypts)"};

    private final JRadioButton[] m_choices = new JRadioButton[CHOICES.length];

    /**
     * A panel for the entity, showing its current encryption.
     */
    public EncryptionPanel(Object entity, int encryption) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(new EmptyBorder(8, 8, 8, 8));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < CHOICES.length; i++) {
            m_choices[i] = new JRadioButton(CHOICES[i], i == encryption);
            group.add(m_choices[i]);
            add(m_choices[i]);
        }
    }

    /**
     * Adds a line of explanation under the choices.
     */
    public void addDisplayInfo(String text) {
        add(new JLabel("<html>" + text + "</html>"));
    }

    public int getSelectedEncryption() {
        for (int i = 0; i < m_choices.length; i++) {
            if (m_choices[i].isSelected()) {
                return i;
            }
        }
        return 0;
    }
}
