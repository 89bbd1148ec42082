package telnerex.components;

import javax.swing.JComboBox;

/**
 * Makes combo boxes searchable by typed text.
 */
public class SearchableComboFactory {

    /**
     * A combo box that selects the first item matching the text typed into it; the item's text
     * must start with it, or with matchAnywhere contain it. Its SearchableComboKeyHandler is the
     * client property "SearchableComboHandler".
     */
    public static JComboBox<Object> getSearchableCombo(boolean matchAnywhere) {
        JComboBox<Object> combo = new JComboBox<>();
        SearchableComboKeyHandler handler = new SearchableComboKeyHandler(combo, matchAnywhere);
        combo.putClientProperty(SearchableComboKeyHandler.PROPERTY, handler);
        handler.addListener();
        handler.addPopupMenuListener();
        return combo;
    }
}
