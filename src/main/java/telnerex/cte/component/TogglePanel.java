package telnerex.cte.component;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import java.awt.Component;
import java.awt.GridBagLayout;

/**
 * A framed group headed by a check box or radio button: the rows added below the button are
 * enabled only while it is selected (unless setToggleControls(false) frees them).
 */
public class TogglePanel extends JPanel {
    private final AbstractButton m_button;
    private boolean m_toggleControls = true;

    public TogglePanel(AbstractButton button) {
        this(button, BorderFactory.createEtchedBorder());
    }

    public TogglePanel(AbstractButton button, Border border) {
        super(new GridBagLayout());
        m_button = button;
        setBorder(border);
        LayoutUtils.addRow(this, button, true);
        button.addItemListener(e -> {
            if (m_toggleControls) {
                setEnable(m_button.isSelected());
            }
        });
    }

    /**
     * Whether the button's selection enables the rows below it.
     */
    public void setToggleControls(boolean toggleControls) {
        m_toggleControls = toggleControls;
        if (toggleControls) {
            setEnable(m_button.isSelected());
        }
    }

    /**
     * Enables or disables the rows below the button.
     */
    public void setEnable(boolean enable) {
        for (Component child : getComponents()) {
            if (child != m_button) {
                Utilities.disableComponent(child, !enable);
            }
        }
    }

    @Override
    protected void addImpl(Component component, Object constraints, int index) {
        super.addImpl(component, constraints, index);
        if (m_button != null && component != m_button && m_toggleControls) {
            Utilities.disableComponent(component, !m_button.isSelected());
        }
    }
}
