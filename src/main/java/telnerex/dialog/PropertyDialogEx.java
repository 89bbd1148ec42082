/*
 * Builds a dialog whose subclass adds its panel at the centre of the content pane, above OK and
 * Cancel; each button's command is its label, so actionCommand, read after closing, tells the
 * caller which one was pressed.
 */
package telnerex.dialog;

import telnerex.cte.help.CustomHelpListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A dialog whose content pane takes the panel (at its centre) above OK and Cancel, and Help once a
 * CustomHelpListener is set. actionCommand holds the command of the last button pressed.
 */
public class PropertyDialogEx extends JDialog implements ActionListener {
    public static final String OK = "OK";
    public static final String CANCEL = "Cancel";
    public static final String HELP = "Help";

    protected String actionCommand;

    private final JPanel m_buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private CustomHelpListener m_helpListener;

    public PropertyDialogEx(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        m_buttons.add(button(OK));
        m_buttons.add(button(CANCEL));
        getContentPane().add(m_buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private JButton button(String command) {
        JButton button = new JButton(command);
        button.setActionCommand(command);
        button.addActionListener(this);
        // Only OK becomes the root pane's default button, so Enter presses it.
        if (OK.equals(command)) {
            getRootPane().setDefaultButton(button);
        }
        return button;
    }

    public void setCustomHelpListener(CustomHelpListener listener) {
        // The Help button is added only the first time a listener is set; later calls just swap
        // the listener.
        if (m_helpListener == null) {
            m_buttons.add(button(HELP));
        }
        m_helpListener = listener;
    }

    public void actionPerformed(ActionEvent e) {
        actionCommand = e.getActionCommand();
        // Help leaves the dialog open; OK and Cancel both dispose it, and closing with the close
        // box disposes without touching actionCommand.
        if (HELP.equals(actionCommand)) {
            m_helpListener.displayHelp(e);
        } else {
            dispose();
        }
    }
}
