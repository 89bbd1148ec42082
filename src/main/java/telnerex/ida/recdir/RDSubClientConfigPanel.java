/*
 * Edits the fields shared by every subclient kind in a grid-bag form. The constructor copies them
 * from the data into text fields. validateUserInput checks the name and content, lets the subclass
 * add its own required fields, and then shows one error message. updateSubClientData writes the
 * trimmed values back. The static getPanel overloads pick the subclass panel from the data's
 * declared type at compile time, and combo and reportMissing serve the subclasses too.
 */
package telnerex.ida.recdir;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.LayoutUtils;
import telnerex.net.IdNameItem;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The fields of a workflow's subclient that every kind has (name, content one entry a line, pre
 * and post commands); getPanel gives the panel of the data's kind.
 */
public abstract class RDSubClientConfigPanel extends JPanel {
    /**
     * Protected so that subclasses can read the name; the base class only checks it for emptiness.
     */
    protected final JTextField m_name;
    private final RDSubClientData m_data;
    private final JTextArea m_content;
    private final JTextField m_preCommand;
    private final JTextField m_postCommand;

    protected RDSubClientConfigPanel(RDSubClientData data) {
        super(new GridBagLayout());
        m_data = data;
        m_name = new JTextField(data.getName(), 25);
        // Content shows one entry per line. An empty list gives an empty area, which content()
        // later reads back as an empty list.
        m_content = new JTextArea(String.join("\n", data.getContent()), 3, 25);
        m_preCommand = new JTextField(data.getPreCommand(), 25);
        m_postCommand = new JTextField(data.getPostCommand(), 25);
        LayoutUtils.addRow(this, new JLabel(StringBank.SUBCLIENT_NAME2.getI18n()), m_name);
        LayoutUtils.addRow(this, new JLabel(StringBank.CONTENT.getI18n() + ":"), new JScrollPane(m_content));
        LayoutUtils.addRow(this, new JLabel("Pre Command:"), m_preCommand);
        LayoutUtils.addRow(this, new JLabel("Post Command:"), m_postCommand);
    }

    public static RDSubClientConfigPanel getPanel(RDQrSubClientData data, boolean isNew) {
        return new RDQrSubClientConfigPanel(data, isNew);
    }

    public static RDSubClientConfigPanel getPanel(RDSdmSubClientData data) {
        return new RDSdmSubClientConfigPanel(data);
    }

    public static RDSubClientConfigPanel getPanel(RDProxyHostSubClientData data) {
        return new RDProxyHostSubClientConfigPanel(data);
    }

    /**
     * Shows the required fields left empty, if any; true when there are none.
     */
    public static boolean reportMissing(Component parent, List<String> missing) {
        if (missing.isEmpty()) {
            return true;
        }
        Utilities.showErrorMessage(parent, RecdirStringBank.The_following_required_fields_are_missing7.getI18n()
                + "\n\t" + missing);
        return false;
    }

    /**
     * A combo box of the items, with the one given selected (none when it is null).
     */
    public static JComboBox<IdNameItem> combo(Vector<IdNameItem> items, IdNameItem selected) {
        JComboBox<IdNameItem> combo = new JComboBox<>(items);
        // Swing matches the item with equals against the list and leaves the selection unchanged
        // when none matches; null clears it.
        combo.setSelectedItem(selected);
        return combo;
    }

    public boolean validateUserInput() {
        List<String> missing = new ArrayList<>();
        if (m_name.getText().trim().isEmpty()) {
            // The label text loses its colons, so the message lists plain field names.
            missing.add(StringBank.SUBCLIENT_NAME2.getI18n().replace(":", ""));
        }
        if (content().isEmpty()) {
            missing.add(StringBank.CONTENT.getI18n());
        }
        // The subclass adds its fields to the same list, so one message reports every gap.
        addMissing(missing);
        return reportMissing(this, missing);
    }

    /**
     * Adds the names of this kind's own required fields that are empty.
     */
    protected abstract void addMissing(List<String> missing);

    public void updateSubClientData() {
        m_data.setName(m_name.getText().trim());
        m_data.setContent(content());
        m_data.setPreCommand(m_preCommand.getText().trim());
        m_data.setPostCommand(m_postCommand.getText().trim());
    }

    /**
     * Splits on newlines, trims each line and skips blank ones: the lines "a", "  " and " b " give
     * [a, b].
     */
    private List<String> content() {
        List<String> content = new ArrayList<>();
        for (String line : m_content.getText().split("\n")) {
            if (!line.trim().isEmpty()) {
                content.add(line.trim());
            }
        }
        return content;
    }
}
