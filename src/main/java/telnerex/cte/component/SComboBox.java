package telnerex.cte.component;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box over a sorted model; given plain items it lists them sorted by their text.
 */
public class SComboBox extends JComboBox<Object> {

    public SComboBox(ComboBoxModel<Object> model) {
        super(model);
    }

    public SComboBox(Object[] items) {
        super(new SortedComboBoxModel(items, true));
    }
}
