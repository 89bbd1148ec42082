/*
 * Edits a list of beans in a modal table, reading and writing column i through the JavaBeans
 * property named by field i. Edits go to a working list, m_beans, and to the table model, which
 * are kept aligned by index. The caller's list changes only when scan passes. OK and doScan both
 * run scan, which reports status 0 or 1 to every listener after each run.
 */
package telnerex.ida.idas.vmw;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.BasicJDialog;
import telnerex.cte.util.Logger;
import telnerex.msgs.CvEntities.InstanceEntity;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Edits a list of servers (beans) as a table, a column per bean property. OK or a scan checks
 * that each row names its server once; the list then takes the rows and the listeners hear
 * status 0 (1 when the check fails).
 */
public class XenServerConfigurationDialog<T> extends BasicJDialog {

    /** Hears the outcome of a scan: 0 when the servers were taken. */
    public interface XenConfigurationListener {
        void actionPerformed(Object source, int status);
    }

    /**
     * This is the caller's list, refilled in place on success. m_beans is a new list, but it holds
     * the same bean objects.
     */
    private final List<T> m_servers;
    private final List<T> m_beans;
    private final List<String> m_fields;
    private final Class<T> m_type;
    private final DefaultTableModel m_model;
    private final JTable m_table;
    private final List<XenConfigurationListener> m_listeners = new ArrayList<>();

    /**
     * @param selectedRow the row selected when the dialog opens
     */
    public XenServerConfigurationDialog(Dialog owner, List<T> servers, List<String> fields, List<String> columns,
                                        Class<T> type, InstanceEntity instance, String title, int selectedRow) {
        super(owner, instance == null ? title : title + " - " + instance.getInstanceName(), true);
        m_servers = servers;
        m_beans = new ArrayList<>(servers);
        m_fields = fields;
        m_type = type;
        m_model = new DefaultTableModel(columns.toArray(), 0);
        for (T bean : m_beans) {
            Object[] row = new Object[fields.size()];
            for (int i = 0; i < row.length; i++) {
                row[i] = read(bean, fields.get(i));
            }
            m_model.addRow(row);
        }
        m_table = new JTable(m_model);
        // A selectedRow at or beyond the row count is ignored, leaving nothing selected.
        if (selectedRow < m_model.getRowCount()) {
            m_table.setRowSelectionInterval(selectedRow, selectedRow);
        }
        JButton add = new JButton("Add");
        JButton delete = new JButton(StringBank.DELETE.getI18n());
        JButton ok = new JButton(StringBank.OK.getI18n());
        JButton cancel = new JButton("Cancel");
        add.addActionListener(e -> addRow());
        delete.addActionListener(e -> deleteRow());
        ok.addActionListener(e -> {
            if (scan()) {
                dispose();
            }
        });
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton button : new JButton[] {add, delete, ok, cancel}) {
            buttons.add(button);
        }
        getContentPane().add(new JScrollPane(m_table), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    public void addListener(int position, XenConfigurationListener listener) {
        // The position is capped at the list size; for example, position 5 with two listeners
        // appends at index 2.
        m_listeners.add(Math.min(position, m_listeners.size()), listener);
    }

    /**
     * Scans the servers as they stand, without showing the dialog.
     */
    public void doScan() {
        scan();
    }

    private boolean scan() {
        if (m_table.isEditing()) {
            // Commits the cell being edited, so its text is in the model before the check reads
            // it.
            m_table.getCellEditor().stopCellEditing();
        }
        // An empty table fails the check.
        boolean complete = m_model.getRowCount() > 0;
        Set<String> names = new HashSet<>();
        for (int row = 0; row < m_model.getRowCount(); row++) {
            Object name = m_model.getValueAt(row, 0);
            // Column 0 holds the server name. Once a row fails, complete stays false. Names are
            // compared trimmed and in lower case, so " Host1" and "host1" count as duplicates.
            complete &= name != null && !name.toString().trim().isEmpty() && names.add(name.toString().trim().toLowerCase());
        }
        if (complete) {
            for (int row = 0; row < m_beans.size(); row++) {
                for (int i = 0; i < m_fields.size(); i++) {
                    Object value = m_model.getValueAt(row, i);
                    // Values are written as trimmed strings, and an empty cell is written as null.
                    // Every bean is written before the caller's list is replaced.
                    write(m_beans.get(row), m_fields.get(i), value == null ? null : value.toString().trim());
                }
            }
            m_servers.clear();
            m_servers.addAll(m_beans);
        } else {
            Utilities.showErrorMessage(this, "Please enter each server once, each with its name.");
        }
        // Iterates over a copy so a listener may add listeners while being told. Each listener
        // hears 1 on failure as well as 0 on success.
        for (XenConfigurationListener listener : new ArrayList<>(m_listeners)) {
            listener.actionPerformed(this, complete ? 0 : 1);
        }
        return complete;
    }

    private void addRow() {
        try {
            // The bean is created before the model row is added, so if construction fails, only
            // the error is logged and both lists stay the same length.
            m_beans.add(m_type.getDeclaredConstructor().newInstance());
            m_model.addRow(new Object[m_fields.size()]);
        } catch (ReflectiveOperationException e) {
            Logger.instance().println(e);
        }
    }

    private void deleteRow() {
        int row = m_table.getSelectedRow();
        if (row >= 0) {
            // Removes the same index from both lists; no sorter is set, so the view row equals the
            // model row.
            m_beans.remove(row);
            m_model.removeRow(row);
        }
    }

    private Object read(T bean, String field) {
        try {
            // PropertyDescriptor with a name and class needs both a getter and a setter for the
            // field. If either is missing, the failure is logged and the cell shows null.
            return new PropertyDescriptor(field, m_type).getReadMethod().invoke(bean);
        } catch (ReflectiveOperationException | IntrospectionException e) {
            Logger.instance().println(e);
            return null;
        }
    }

    private void write(T bean, String field, Object value) {
        try {
            // A failed write is logged and the remaining fields are still written.
            new PropertyDescriptor(field, m_type).getWriteMethod().invoke(bean, value);
        } catch (ReflectiveOperationException | IntrospectionException e) {
            Logger.instance().println(e);
        }
    }
}
