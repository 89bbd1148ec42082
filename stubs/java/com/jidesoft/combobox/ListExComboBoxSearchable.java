/*
 * A small replacement for com.jidesoft.combobox.ListExComboBoxSearchable of the JIDE component
 * library, which no package registry serves. It stands in for that outside library and is not
 * part of the console.
 */
package com.jidesoft.combobox;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import java.util.Locale;

/**
 * Makes a ListExComboBox searchable: the characters typed within a second of each other select
 * the first item whose text starts with them, or else contains them.
 */
public class ListExComboBoxSearchable implements JComboBox.KeySelectionManager {
    private String m_typed = "";
    private long m_lastKey;

    public ListExComboBoxSearchable(ListExComboBox<?> comboBox) {
        comboBox.setKeySelectionManager(this);
    }

    @Override
    public int selectionForKey(char key, ComboBoxModel<?> model) {
        long now = System.currentTimeMillis();
        m_typed = (now - m_lastKey > 1000 ? "" : m_typed) + Character.toLowerCase(key);
        m_lastKey = now;
        int contains = -1;
        for (int i = 0; i < model.getSize(); i++) {
            String text = String.valueOf(model.getElementAt(i)).toLowerCase(Locale.ROOT);
            if (text.startsWith(m_typed)) {
                return i;
            }
            if (contains < 0 && text.contains(m_typed)) {
                contains = i;
            }
        }
        return contains;
    }
}
