package telnerex.client.clientbrowse;

import javax.swing.JTextField;

/**
 * Puts the chosen path into a text field.
 */
public class BrowsePathImpl implements BrowseString {
    private final JTextField m_field;

    public BrowsePathImpl(JTextField field) {
        m_field = field;
    }

    public void setSrcPath(Object path) {
        m_field.setText(path.toString());
    }
}
