package telnerex.ida.common;

import telnerex.cte.component.LayoutUtils;

import java.awt.Component;
import java.awt.Container;

/**
 * Rows of the agents' property pages: label and field rows, and a last row taking the free height.
 */
public class Utils {
    private static final int INDENT = 5;

    public static void addRow(Container panel, Component component) {
        addRow(panel, component, true);
    }

    public static void addRow(Container panel, Component component, boolean fill) {
        LayoutUtils.addRow(panel, new Component[] {component}, INDENT, fill);
    }

    /**
     * A row that takes the free width (fill) and, with fillHeight, the free height too.
     */
    public static void addRow(Container panel, Component component, boolean fill, boolean fillHeight) {
        addRow(panel, component, fill);
        if (fillHeight) {
            LayoutUtils.fillRemaining(panel, component);
        }
    }

    public static void addRow(Container panel, Component label, Component field) {
        addRow(panel, label, field, false);
    }

    public static void addRow(Container panel, Component label, Component field, boolean fill) {
        LayoutUtils.addRow(panel, new Component[] {label, field}, INDENT, fill);
    }

    public static void addRow(Container panel, Component[] cells, int indent) {
        LayoutUtils.addRow(panel, cells, indent);
    }

    public static void fillRemaining(Container panel) {
        LayoutUtils.fillRemaining(panel);
    }
}
