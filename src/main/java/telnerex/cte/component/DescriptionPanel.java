/*
 * A titled, word-wrapping text area that remembers the text it was given as unmodified. It fires a
 * "description" property change on each insert or removal. The length limit is not enforced while
 * typing; callers check isModified and validateDescription themselves.
 */
package telnerex.cte.component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import java.awt.BorderLayout;

/**
 * The "Description" box of a property page. Each edit fires a "description" property change.
 */
public class DescriptionPanel extends JPanel {
    public static final int MAX_LENGTH = 1024;

    private final JTextArea m_text = new JTextArea(4, 40);
    private String m_original;
    /**
     * The text sent as the new value in the last change event; the next event sends it as the old
     * value.
     */
    private String m_last;

    public DescriptionPanel() {
        this("");
    }

    public DescriptionPanel(String description) {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("Description"));
        m_text.setLineWrap(true);
        m_text.setWrapStyleWord(true);
        add(new JScrollPane(m_text), BorderLayout.CENTER);
        setDescription(description);
        // Added after the first setDescription, so the initial text fires no event. Later
        // setDescription calls do fire events, because setText replaces the document's text.
        m_text.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            // Plain text documents fire this only for attribute changes, so it is ignored.
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    private void changed() {
        String old = m_last;
        m_last = m_text.getText();
        firePropertyChange("description", old, m_last);
    }

    public JTextArea getTextArea() {
        return m_text;
    }

    public String getDescription() {
        return m_text.getText();
    }

    /**
     * Shows the description and takes it as the unmodified one.
     */
    public void setDescription(String description) {
        // A null description becomes "", so isModified can always call equals.
        m_original = description == null ? "" : description;
        m_text.setText(m_original);
        // Reset so that the next event's old value is the newly set text rather than an earlier
        // edit.
        m_last = m_original;
    }

    public boolean isModified() {
        return !m_original.equals(getDescription());
    }

    /**
     * The error message for a description that is too long, or null.
     */
    public String validateDescription() {
        int length = getDescription().length();
        // For example, 1025 characters yield the message, while exactly 1024 yields null.
        return length > MAX_LENGTH
                ? "The description has " + length + " characters; at most " + MAX_LENGTH + " are allowed."
                : null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // JPanel.setEnabled does not reach child components, so the text area is disabled
        // explicitly.
        m_text.setEnabled(enabled);
    }
}
