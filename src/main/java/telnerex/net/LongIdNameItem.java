package telnerex.net;

/**
 * A long id with its name, as one item (UTFOuputStream.writeLongIDNameItem).
 */
public class LongIdNameItem {
    private final long m_id;
    private final String m_name;

    public LongIdNameItem(long id, String name) {
        m_id = id;
        m_name = name;
    }

    public long getId() {
        return m_id;
    }

    public String getName() {
        return m_name;
    }
}
