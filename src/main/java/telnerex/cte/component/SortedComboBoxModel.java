/*
 * Keeps elements in order by passing each one through addElement, which both the constructors and
 * addAll use; setSortFlag rebuilds the list when sorting is switched back on.
 */
package telnerex.cte.component;

import javax.swing.DefaultComboBoxModel;
import java.util.Collection;
import java.util.Comparator;

/**
 * A combo box model that keeps its elements sorted by their text (ignoring case) while its sort
 * flag is on; insertElementAt still puts an element where it is asked to.
 */
public class SortedComboBoxModel extends DefaultComboBoxModel<Object> {
    /**
     * String.valueOf makes a null element compare as the text "null".
     */
    private static final Comparator<Object> BY_TEXT =
            Comparator.comparing(o -> String.valueOf(o), String.CASE_INSENSITIVE_ORDER);

    private boolean m_sort = true;

    public SortedComboBoxModel() {
    }

    public SortedComboBoxModel(Collection<?> elements) {
        addAll(elements);
    }

    public SortedComboBoxModel(Object[] elements, boolean sort) {
        m_sort = sort;
        for (Object element : elements) {
            addElement(element);
        }
    }

    public void setSortFlag(boolean sort) {
        // Only a switch from off to on reorders; switching off keeps the current order.
        if (sort && !m_sort) {
            Object selected = getSelectedItem();
            Object[] elements = new Object[getSize()];
            for (int i = 0; i < elements.length; i++) {
                elements[i] = getElementAt(i);
            }
            // Clearing drops the selection, so it is saved above and restored after re-adding.
            removeAllElements();
            m_sort = true;
            for (Object element : elements) {
                addElement(element);
            }
            setSelectedItem(selected);
        }
        m_sort = sort;
    }

    @Override
    public void addElement(Object element) {
        if (!m_sort) {
            super.addElement(element);
            return;
        }
        int index = 0;
        // The <= 0 puts an element after all equal texts, so ties keep their adding order: adding
        // "b" then "B" lists b, B.
        while (index < getSize() && BY_TEXT.compare(getElementAt(index), element) <= 0) {
            index++;
        }
        insertElementAt(element, index);
        // insertElementAt does not select, so the first element is selected here.
        if (getSize() == 1 && getSelectedItem() == null) {
            setSelectedItem(element);
        }
    }

    @Override
    public void addAll(Collection<?> elements) {
        for (Object element : elements) {
            addElement(element);
        }
    }
}
