package telnerex.cte.help;

import javax.swing.JOptionPane;
import java.awt.Component;

/**
 * Shows a help topic: the help module and the topic id, in a message box over the owner.
 */
public class CVHelp {
    private final Component m_owner;
    private Object m_module;
    private Object m_currentId;

    public CVHelp(Component owner) {
        m_owner = owner;
    }

    public void createHelpBroker(Object module) {
        m_module = module;
    }

    public void setCurrentID(Object id) {
        m_currentId = id;
    }

    public void displayHelp() {
        String text = (m_module == null ? "" : "Help module: " + m_module + "\n") + "Help topic: " + m_currentId;
        JOptionPane.showMessageDialog(m_owner, text, "Help", JOptionPane.INFORMATION_MESSAGE);
    }
}
