/*
 * A small replacement for com.jidesoft.combobox.ListExComboBox of the JIDE component library,
 * which no package registry serves. It stands in for that outside library and is not part of the
 * console.
 */
package com.jidesoft.combobox;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box over the given items or model.
 */
public class ListExComboBox<E> extends JComboBox<E> {

    public ListExComboBox(E[] items) {
        super(items);
    }

    public ListExComboBox(ComboBoxModel<E> model) {
        super(model);
    }
}
