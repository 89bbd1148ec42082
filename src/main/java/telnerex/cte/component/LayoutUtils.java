package telnerex.cte.component;

import javax.swing.Box;
import javax.swing.JComponent;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Rows of components in GridBagLayout panels: the cells of a row follow each other (labels in the
 * first column) and the last cell ends the row. A fill flag lets the last cell take the free width;
 * an indent is the left inset of the first cell, a top value the space above the row.
 */
public class LayoutUtils {
    private static final String FILL = "LayoutUtils.fillHorizontal";
    private static final int GAP = 5;
    private static final int VGAP = 2;

    public static void addRow(Container panel, Component component) {
        addRow(panel, component, true);
    }

    public static void addRow(Container panel, Component component, boolean fill) {
        addRow(panel, new Component[] {component}, fill);
    }

    public static void addRow(Container panel, Component label, Component field) {
        addRow(panel, label, field, true);
    }

    public static void addRow(Container panel, Component label, Component field, boolean fill) {
        addRow(panel, new Component[] {label, field}, fill);
    }

    public static void addRow(Container panel, Component label, Component field, Component button, boolean fill) {
        addRow(panel, new Component[] {label, field, button}, fill);
    }

    public static void addRow(Container panel, Component[] cells, boolean fill) {
        addRow(panel, cells, 0, fill, VGAP);
    }

    public static void addRow(Container panel, Component[] cells, int indent) {
        addRow(panel, cells, indent, true, VGAP);
    }

    public static void addRow(Container panel, Component[] cells, int indent, boolean fill) {
        addRow(panel, cells, indent, fill, VGAP);
    }

    public static void addRow(Container panel, Component[] cells, int indent, int top) {
        addRow(panel, cells, indent, true, top);
    }

    public static void addRow(Container panel, Component[] cells, int indent, boolean fill, int top) {
        row(panel, cells, GridBagConstraints.WEST, fill, new Insets(top, indent, VGAP, 0), GAP);
    }

    public static void addRow(Container panel, Component label, Component field, int anchor, boolean fill,
                              int indent, int top) {
        row(panel, new Component[] {label, field}, anchor, fill, new Insets(top, indent, VGAP, 0), GAP);
    }

    /**
     * A label and field row with its own insets and gap between the two; a negative inset keeps the
     * default one.
     */
    public static void addRow(Container panel, Component label, Component field, int top, int left, int bottom,
                              int right, int gap, boolean fill) {
        Insets insets = new Insets(top < 0 ? VGAP : top, Math.max(left, 0), bottom < 0 ? VGAP : bottom,
                Math.max(right, 0));
        row(panel, new Component[] {label, field}, GridBagConstraints.WEST, fill, insets, gap);
    }

    /**
     * A row whose second cell sits at the right edge of the panel.
     */
    public static void addRowRightAlign(Container panel, Component left, Component right, boolean fill) {
        gridBag(panel);
        GridBagConstraints c = cell(GridBagConstraints.WEST, 1, new Insets(VGAP, 0, VGAP, GAP));
        panel.add(left == null ? Box.createHorizontalStrut(0) : left, c);
        c = cell(GridBagConstraints.EAST, GridBagConstraints.REMAINDER, new Insets(VGAP, 0, VGAP, 0));
        if (fill) {
            c.fill = GridBagConstraints.HORIZONTAL;
        }
        panel.add(right, c);
    }

    /**
     * Lets the component take the free width of its row, now if it is in a panel already and in
     * every row it is added with later.
     */
    public static void fillHorizontal(JComponent component) {
        component.putClientProperty(FILL, Boolean.TRUE);
        Container parent = component.getParent();
        if (parent != null && parent.getLayout() instanceof GridBagLayout) {
            GridBagLayout layout = (GridBagLayout) parent.getLayout();
            GridBagConstraints c = layout.getConstraints(component);
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            layout.setConstraints(component, c);
            parent.revalidate();
        }
    }

    /**
     * Adds a last row that takes the free height, so the rows above stay at the top.
     */
    public static void fillRemaining(Container panel) {
        gridBag(panel);
        GridBagConstraints c = cell(GridBagConstraints.NORTHWEST, GridBagConstraints.REMAINDER, new Insets(0, 0, 0, 0));
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        panel.add(Box.createGlue(), c);
    }

    /**
     * Lets a component already in the panel take the free height and width.
     */
    public static void fillRemaining(Container panel, Component component) {
        GridBagLayout layout = gridBag(panel);
        GridBagConstraints c = layout.getConstraints(component);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        layout.setConstraints(component, c);
        panel.revalidate();
    }

    public static GridBagConstraints getConstraints(GridBagConstraints c, int gridx, int gridy, int gridwidth,
                                                    int gridheight, double weightx, double weighty, int anchor,
                                                    int fill, Insets insets) {
        c.gridx = gridx;
        c.gridy = gridy;
        c.gridwidth = gridwidth;
        c.gridheight = gridheight;
        c.weightx = weightx;
        c.weighty = weighty;
        c.anchor = anchor;
        c.fill = fill;
        c.insets = insets;
        return c;
    }

    /**
     * Constraints of a label cell; an anchor below CENTER (a constant of another kind) means WEST.
     */
    public static GridBagConstraints getLeftConstraints(int anchor, int gridwidth, boolean fill) {
        GridBagConstraints c = cell(anchor < GridBagConstraints.CENTER ? GridBagConstraints.WEST : anchor, gridwidth,
                new Insets(VGAP, 0, VGAP, GAP));
        c.fill = fill ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        return c;
    }

    public static GridBagConstraints getRightConstraints(int anchor, boolean fill, int left, int top) {
        return getRightConstraints(anchor, fill, left, top, VGAP);
    }

    /**
     * Constraints of the cell that ends a row and takes its free width.
     */
    public static GridBagConstraints getRightConstraints(int anchor, boolean fill, int left, int top, int bottom) {
        GridBagConstraints c = cell(anchor, GridBagConstraints.REMAINDER, new Insets(top, left, bottom, 0));
        c.fill = fill ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        c.weightx = 1.0;
        return c;
    }

    private static void row(Container panel, Component[] cells, int anchor, boolean fill, Insets insets, int gap) {
        gridBag(panel);
        int last = cells.length - 1;
        boolean marked = false;
        for (Component cell : cells) {
            marked |= isMarked(cell);
        }
        for (int i = 0; i <= last; i++) {
            Component cell = cells[i] == null ? Box.createHorizontalStrut(0) : cells[i];
            GridBagConstraints c = cell(anchor, i == last ? GridBagConstraints.REMAINDER : 1,
                    new Insets(insets.top, i == 0 ? insets.left : gap, insets.bottom, i == last ? insets.right : 0));
            if (isMarked(cell) || (i == last && fill)) {
                c.fill = GridBagConstraints.HORIZONTAL;
                c.weightx = 1.0;
            } else if (i == last && !marked) {
                c.weightx = 1.0;
            }
            panel.add(cell, c);
        }
    }

    private static boolean isMarked(Component cell) {
        return cell instanceof JComponent && ((JComponent) cell).getClientProperty(FILL) != null;
    }

    private static GridBagConstraints cell(int anchor, int gridwidth, Insets insets) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = GridBagConstraints.RELATIVE;
        c.gridwidth = gridwidth;
        c.anchor = anchor;
        c.insets = insets;
        return c;
    }

    private static GridBagLayout gridBag(Container panel) {
        if (!(panel.getLayout() instanceof GridBagLayout)) {
            panel.setLayout(new GridBagLayout());
        }
        return (GridBagLayout) panel.getLayout();
    }
}
