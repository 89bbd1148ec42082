/*
 * Keeps a Swing table of filters backed by two lists kept parallel by index: the filter rows and
 * whether each row is inherited. The anonymous model reads both lists, and the renderer greys out
 * inherited rows. Subclasses supply askNew for the Add button and cells, which gives both the
 * columns shown and the key that addRow compares to refuse duplicates. Delete and
 * removeDisabledRows change both lists together and then fire a data change. ownRows hands back
 * the non-inherited rows in table order.
 */
package telnerex.ida.idas.vmw;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.LayoutUtils;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A table of filters with Add and Delete. Rows inherited from the backup set are shown disabled:
 * they cannot be deleted and are not the subclient's own filters.
 */
abstract class VMWFilterTablePanel<T> extends JPanel {
    private final String[] m_columns;
    /**
     * Index i here and in m_inherited describe the same row, so every add and remove touches both
     * lists; otherwise the renderer's flag lookup would point at the wrong row or run past the
     * end.
     */
    private final List<T> m_rows = new ArrayList<>();
    private final List<Boolean> m_inherited = new ArrayList<>();
    private final AbstractTableModel m_model = new AbstractTableModel() {
        public int getRowCount() {
            return m_rows.size();
        }

        public int getColumnCount() {
            return m_columns.length;
        }

        public String getColumnName(int column) {
            return m_columns[column];
        }

        public Object getValueAt(int row, int column) {
            // Builds the cells afresh on each call and picks the column from them, so cells must
            // return at least as many values as there are column names.
            return cells(m_rows.get(row))[column];
        }
    };
    private final JTable m_table;

    VMWFilterTablePanel(String title, String... columns) {
        super(new GridBagLayout());
        m_columns = columns;
        m_table = new JTable(m_model);
        setBorder(BorderFactory.createTitledBorder(title));
        m_table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
                                                           int row, int column) {
                Component cell = super.getTableCellRendererComponent(table, value, selected, focus, row, column);
                // The row is the table's view index; no sorter is set, so it equals the model
                // index used in m_inherited.
                cell.setEnabled(!m_inherited.get(row));
                return cell;
            }
        });
        JScrollPane scroll = new JScrollPane(m_table);
        scroll.setPreferredSize(new Dimension(380, 120));
        JButton add = new JButton("Add...");
        JButton delete = new JButton(StringBank.DELETE.getI18n());
        add.addActionListener(e -> {
            T row = askNew();
            // A null from askNew means the user cancelled, so nothing is shown; only a duplicate
            // produces the error.
            if (row != null && !addRow(row, false)) {
                Utilities.showErrorMessage(this, "The filter is in the list already.");
            }
        });
        delete.addActionListener(e -> deleteSelected());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(add);
        buttons.add(delete);
        LayoutUtils.addRow(this, scroll, true);
        LayoutUtils.addRow(this, buttons, true);
    }

    /**
     * Asks the user for a new filter; null when cancelled.
     */
    protected abstract T askNew();

    /**
     * The filter's cells in the table, which also tell filters apart.
     */
    protected abstract Object[] cells(T row);

    /**
     * Adds the row unless an equal one is listed; returns whether it did.
     */
    boolean addRow(T row, boolean inherited) {
        for (T listed : m_rows) {
            // Rows are equal when their cells are equal. For example, two distinct VM filter
            // objects both showing type VM and name web1 count as one, and an inherited row also
            // blocks an equal own row.
            if (Arrays.equals(cells(listed), cells(row))) {
                return false;
            }
        }
        m_rows.add(row);
        m_inherited.add(inherited);
        m_model.fireTableDataChanged();
        return true;
    }

    public void removeDisabledRows() {
        // Walks backwards so each removal shifts only indexes already visited. For example, with
        // rows 0 to 3 where 1 and 2 are inherited, it removes 2 and then 1, and rows 0 and 3 stay.
        for (int i = m_rows.size() - 1; i >= 0; i--) {
            if (m_inherited.get(i)) {
                m_rows.remove(i);
                m_inherited.remove(i);
            }
        }
        m_model.fireTableDataChanged();
    }

    private void deleteSelected() {
        int[] selected = m_table.getSelectedRows();
        // getSelectedRows is ascending, so removing from the last selected index first keeps the
        // earlier indexes valid; selected inherited rows are skipped without a message.
        for (int i = selected.length - 1; i >= 0; i--) {
            if (!m_inherited.get(selected[i])) {
                m_rows.remove(selected[i]);
                m_inherited.remove(selected[i]);
            }
        }
        m_model.fireTableDataChanged();
    }

    /**
     * The subclient's own filters.
     */
    List<T> ownRows() {
        List<T> own = new ArrayList<>();
        for (int i = 0; i < m_rows.size(); i++) {
            if (!m_inherited.get(i)) {
                own.add(m_rows.get(i));
            }
        }
        return own;
    }
}
