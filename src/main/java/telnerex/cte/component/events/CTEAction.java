package telnerex.cte.component.events;

import javax.swing.AbstractAction;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A named action that hands its events to a listener (often the panel that shows the button).
 */
public class CTEAction extends AbstractAction {
    private final ActionListener m_target;

    public CTEAction(String name, ActionListener target) {
        super(name);
        m_target = target;
        putValue(ACTION_COMMAND_KEY, name);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        m_target.actionPerformed(e);
    }
}
