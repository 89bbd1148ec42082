/*
 * The base dialog: closing it or pressing Escape anywhere in the window disposes it, and it
 * centres on its owner each time it goes from hidden to shown.
 */
package telnerex.cte.component;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import java.awt.Window;
import java.awt.event.KeyEvent;

/**
 * The base of the console's dialogs: Escape closes it, and it opens centred on its owner.
 */
public class BasicJDialog extends JDialog {

    public BasicJDialog() {
        // No owner, an empty title and modal.
        this(null, "", true);
    }

    public BasicJDialog(Window owner, String title, boolean modal) {
        // Modal means APPLICATION_MODAL, which blocks every other window of the application.
        super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getRootPane().registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    @Override
    public void setVisible(boolean visible) {
        // Centring happens only on a hidden-to-shown change, so calling setVisible(true) again
        // does not move a dialog the user has dragged.
        if (visible && !isVisible()) {
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }
}
