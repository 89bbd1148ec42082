package telnerex.bizdata;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The data behind one tab of a property dialog: whether the user changed it, and whether changes
 * of its values are passed on to the tab (fireUpdate).
 */
public abstract class GenericPanelData {
    /**
     * A tab told when its data changes.
     */
    public interface DataChangeListener {
        void fireDataChange(boolean modified);
    }

    public boolean fireUpdate;
    private boolean m_modified;
    private final List<DataChangeListener> m_listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Boolean> m_updateConditions = new HashMap<>();

    public boolean isModified() {
        return m_modified;
    }

    public void setIsModified(boolean modified) {
        m_modified = modified;
    }

    public void addDataChangeListener(DataChangeListener listener) {
        m_listeners.add(listener);
    }

    public void removeDataChangeListener(DataChangeListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * Marks the data (un)modified and tells the listening tabs.
     */
    public void fireUpdate(boolean modified) {
        m_modified = modified;
        for (DataChangeListener listener : m_listeners) {
            listener.fireDataChange(modified);
        }
    }

    /**
     * Called by setters: a value changed, which counts while fireUpdate is on.
     */
    protected void changed() {
        if (fireUpdate) {
            fireUpdate(true);
        }
    }

    /**
     * Whether a group of values (by name) is to be sent with the data.
     */
    public void putUpdateCondition(String name, boolean value) {
        m_updateConditions.put(name, value);
    }

    public boolean getUpdateCondition(String name) {
        return m_updateConditions.getOrDefault(name, false);
    }

    /**
     * Forgets the values when the dialog closes.
     */
    public abstract void clear();
}
