package telnerex.components;

import telnerex.cte.net.IdNameItem;

/**
 * An id and name with the name to show (a client's display name); shown by the display name, or
 * by the name when there is none.
 */
public class IdDisplayNameNameItem extends IdNameItem {
    private final String m_displayName;

    public IdDisplayNameNameItem(int id, String name, String displayName) {
        super(id, name);
        m_displayName = displayName;
    }

    @Override
    public String toString() {
        return m_displayName == null || m_displayName.isEmpty() ? getName() : m_displayName;
    }
}
