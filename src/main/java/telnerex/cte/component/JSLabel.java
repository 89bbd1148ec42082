package telnerex.cte.component;

import javax.swing.JLabel;
import javax.swing.ToolTipManager;

/**
 * A label that shows its whole text as a tool tip while it is drawn narrower than its text.
 */
public class JSLabel extends JLabel {

    public JSLabel() {
        this("");
    }

    public JSLabel(Object text) {
        super(text == null ? "" : text.toString());
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    @Override
    public String getToolTipText() {
        String tip = super.getToolTipText();
        if (tip == null && getText() != null && getWidth() < getPreferredSize().width) {
            return getText();
        }
        return tip;
    }
}
