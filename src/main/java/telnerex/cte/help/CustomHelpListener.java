package telnerex.cte.help;

import java.awt.event.ActionEvent;

/**
 * A dialog that shows its own help: its Help button calls displayHelp instead of the default.
 */
public interface CustomHelpListener {
    void displayHelp(ActionEvent e);

    String getHelpId();
}
