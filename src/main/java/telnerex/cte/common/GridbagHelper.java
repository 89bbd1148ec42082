package telnerex.cte.common;

import telnerex.cte.component.LayoutUtils;

import javax.swing.JComponent;
import java.awt.Container;

/**
 * GridBagLayout helpers for property pages.
 */
public class GridbagHelper {

    /**
     * Adds the panel as a full-width row, 10 pixels below the rows above.
     */
    public static void addPanel(Container parent, JComponent panel) {
        LayoutUtils.addRow(parent, new JComponent[] {panel}, 0, true, 10);
    }
}
