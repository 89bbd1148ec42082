package telnerex.components;

import javax.swing.JComboBox;

/**
 * A combo box whose items are loaded after it is shown (meanwhile its maker puts a loading text
 * in it).
 */
public class LComboBox extends JComboBox<Object> {

    public LComboBox() {
    }
}
