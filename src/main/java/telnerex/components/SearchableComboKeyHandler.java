/*
 * Adds type-to-select to a combo box. addListener installs it as the key selection manager and
 * addPopupMenuListener makes it hear the list opening and closing. selectionForKey appends each
 * key to the typed text and returns the first item whose cached lower-case text matches, by prefix
 * or, with matchAnywhere, by containment.
 */
package telnerex.components;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The type-to-search of a combo box: characters typed within a second of each other make up the
 * text searched for among the items (whose texts it keeps: rePopulateData reads them again after
 * the model changed); opening or closing the list starts a new search.
 */
public class SearchableComboKeyHandler implements JComboBox.KeySelectionManager, PopupMenuListener {
    public static final String PROPERTY = "SearchableComboHandler";
    private static final long PAUSE = 1000;

    private final JComboBox<?> m_combo;
    private final boolean m_matchAnywhere;
    private final List<String> m_texts = new ArrayList<>();
    private JComboBox.KeySelectionManager m_previous;
    private String m_typed = "";
    private long m_lastKey;

    SearchableComboKeyHandler(JComboBox<?> combo, boolean matchAnywhere) {
        m_combo = combo;
        m_matchAnywhere = matchAnywhere;
        // Reads the texts the model holds now. The factory calls this on an empty combo box, so
        // rePopulateData must be called again after items are added.
        rePopulateData();
    }

    public void addListener() {
        // The check stops a second call from storing this handler as its own previous manager.
        if (m_combo.getKeySelectionManager() != this) {
            m_previous = m_combo.getKeySelectionManager();
            m_combo.setKeySelectionManager(this);
        }
    }

    public void removeListener() {
        if (m_combo.getKeySelectionManager() == this) {
            m_combo.setKeySelectionManager(m_previous);
        }
    }

    public void addPopupMenuListener() {
        // Removing first means repeated calls register the listener only once.
        m_combo.removePopupMenuListener(this);
        m_combo.addPopupMenuListener(this);
    }

    public void removePopupMenuListener() {
        m_combo.removePopupMenuListener(this);
    }

    public void rePopulateData() {
        m_texts.clear();
        ComboBoxModel<?> model = m_combo.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            m_texts.add(String.valueOf(model.getElementAt(i)).toLowerCase(Locale.ROOT));
        }
        m_typed = "";
    }

    @Override
    public int selectionForKey(char key, ComboBoxModel<?> model) {
        long now = System.currentTimeMillis();
        // A gap of more than PAUSE ms starts a new search. For example, "a" then "b" typed within
        // a second search for "ab".
        if (now - m_lastKey > PAUSE) {
            m_typed = "";
        }
        m_lastKey = now;
        m_typed += Character.toLowerCase(key);
        // The loop is bounded by both sizes, so cached texts beyond the current model are never
        // returned. It gives -1 when no item matches.
        for (int i = 0; i < m_texts.size() && i < model.getSize(); i++) {
            String text = m_texts.get(i);
            if (m_matchAnywhere ? text.contains(m_typed) : text.startsWith(m_typed)) {
                return i;
            }
        }
        return -1;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        m_typed = "";
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        m_typed = "";
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
