package telnerex.net;

/**
 * Two ids carried as one item (UTFOuputStream.writeIDIDItem).
 */
public class IdIdItem {
    private final int m_id1;
    private final int m_id2;

    public IdIdItem(int id1, int id2) {
        m_id1 = id1;
        m_id2 = id2;
    }

    public int getId1() {
        return m_id1;
    }

    public int getId2() {
        return m_id2;
    }
}
