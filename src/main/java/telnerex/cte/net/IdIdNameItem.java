package telnerex.cte.net;

import telnerex.net.IdNameItem;

/**
 * An IdNameItem with a second id (for a department: the department and its type).
 */
public class IdIdNameItem extends IdNameItem {
    private int m_id2;

    public IdIdNameItem(int id, int id2, String name) {
        super(id, name);
        m_id2 = id2;
    }

    public int getFirstId() {
        return getId();
    }

    public int getSecondId() {
        return m_id2;
    }
}
