/*
 * A Swing panel that edits the caller's list of client strings in place. A one-column table model
 * reads and writes that list directly. Pressing Enter in the field or clicking Add appends the
 * trimmed text, and Remove deletes the selected rows. Each of these changes calls
 * fireTableDataChanged so the table redraws from the list. isUserInputValid first commits any open
 * cell edit, then checks each entry against the client pattern and, when the panel is unique,
 * against case-insensitive duplicates.
 */
package telnerex.ida.objectserver;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * An editable table of network clients (host names, addresses, wildcards or networks) kept in the
 * given list, with a field that adds one and a button that removes the selected ones.
 */
public class NFSListOperationPanel extends JPanel {
    private static final Pattern CLIENT = Pattern.compile("[\\w.*?:-]+(/\\d{1,3})?");

    /**
     * This is the caller's list itself, so every add, edit and remove here shows in the caller's
     * list at once.
     */
    private final List<String> m_items;
    private final boolean m_unique;
    private final JTable m_table;

    /**
     * unique: a client may be listed once only.
     */
    public NFSListOperationPanel(List<String> items, List<String> headers, String placeholder, boolean unique) {
        super(new BorderLayout(5, 5));
        m_items = items;
        m_unique = unique;
        AbstractTableModel model = new AbstractTableModel() {
            public int getRowCount() {
                return m_items.size();
            }

            public int getColumnCount() {
                return 1;
            }

            public String getColumnName(int column) {
                // Only column 0 is ever asked for, since there is one column, so headers needs at
                // least one element.
                return headers.get(column);
            }

            public Object getValueAt(int row, int column) {
                return m_items.get(row);
            }

            public boolean isCellEditable(int row, int column) {
                return true;
            }

            public void setValueAt(Object value, int row, int column) {
                // Edited cells are trimmed but not checked here; the pattern is applied only in
                // isUserInputValid.
                m_items.set(row, value.toString().trim());
            }
        };
        m_table = new JTable(model);
        JTextField entry = new JTextField(20) {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (getText().isEmpty()) {
                    g.setColor(Color.GRAY);
                    // The hint is drawn only while the field is empty, at the left inset and one
                    // font ascent below the top inset, so it sits on the text baseline.
                    g.drawString(placeholder, getInsets().left, getInsets().top + g.getFontMetrics().getAscent());
                }
            }
        };
        ActionListener add = e -> {
            // Blank or whitespace-only text adds nothing and leaves the field as it is.
            if (!entry.getText().trim().isEmpty()) {
                m_items.add(entry.getText().trim());
                model.fireTableDataChanged();
                entry.setText("");
            }
        };
        // Enter in the field and the Add button share this one listener, so both add the same way.
        entry.addActionListener(add);
        JButton addButton = new JButton("Add");
        addButton.addActionListener(add);
        JButton removeButton = new JButton("Remove");
        removeButton.addActionListener(e -> {
            int[] rows = m_table.getSelectedRows();
            // Rows are removed from the highest index down, because removing a lower row first
            // shifts the later ones. With rows 1 and 3 selected, removing 1 first would move the
            // old row 3 to index 2.
            for (int i = rows.length - 1; i >= 0; i--) {
                m_items.remove(rows[i]);
            }
            model.fireTableDataChanged();
        });
        JPanel controls = new JPanel();
        controls.add(entry);
        controls.add(addButton);
        controls.add(removeButton);
        JScrollPane scroll = new JScrollPane(m_table);
        scroll.setPreferredSize(new Dimension(300, 100));
        add(scroll, BorderLayout.CENTER);
        add(controls, BorderLayout.SOUTH);
    }

    /**
     * Whether every client is a host name, address, wildcard or network, and (unique) none is
     * listed twice.
     */
    public boolean isUserInputValid() {
        // An open editor's value is not in the list until the edit stops, which writes it through
        // setValueAt; without this step the last typed value would go unchecked.
        if (m_table.isEditing()) {
            m_table.getCellEditor().stopCellEditing();
        }
        Set<String> seen = new HashSet<>();
        for (String item : m_items) {
            // The first entry that fails ends the check. Set.add returns false on a repeat, and
            // lower-casing with Locale.ROOT makes "Host" and "host" duplicates.
            if (!CLIENT.matcher(item).matches() || (m_unique && !seen.add(item.toLowerCase(Locale.ROOT)))) {
                return false;
            }
        }
        // An empty list counts as valid.
        return true;
    }
}
