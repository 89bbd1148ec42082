package telnerex.bizdata;

/**
 * The data behind one tab of a property dialog: whether the user changed it, and whether changes
 * of its values are passed on to the tab (fireUpdate).
 */
public abstract class GenericPanelData {
    public boolean fireUpdate;
    private boolean m_modified;

    public boolean isModified() {
        return m_modified;
    }

    public void setIsModified(boolean modified) {
        m_modified = modified;
    }

    /**
     * Forgets the values when the dialog closes.
     */
    public abstract void clear();
}
