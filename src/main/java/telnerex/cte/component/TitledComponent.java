package telnerex.cte.component;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * A component under a title. A text or label title stands left of the component; a button title
 * (a radio button, a check box) stands above it, and with the toggle flag the component is enabled
 * only while the button is selected.
 */
public class TitledComponent extends JPanel {

    public TitledComponent(Object title, JComponent component) {
        this(title, component, false);
    }

    public TitledComponent(Object title, JComponent component, boolean toggle) {
        super(new GridBagLayout());
        JComponent head = title instanceof JComponent ? (JComponent) title : new JLabel(String.valueOf(title));
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 0, 2, 5);
        if (head instanceof AbstractButton) {
            c.gridwidth = GridBagConstraints.REMAINDER;
            add(head, c);
            c.insets = new Insets(0, 20, 2, 0);
        } else {
            add(head, c);
            c.insets = new Insets(2, 0, 2, 0);
        }
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        add(component, c);
        if (toggle && head instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) head;
            Utilities.disableComponent(component, !button.isSelected());
            button.addItemListener(e -> Utilities.disableComponent(component, !button.isSelected()));
        }
    }
}
