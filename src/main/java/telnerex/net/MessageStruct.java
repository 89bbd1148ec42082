package telnerex.net;

/**
 * An item made of a row of numbers (UTFOuputStream.writeStructure): a Long takes eight bytes, any
 * other number four.
 */
public class MessageStruct {
    private final int m_type;
    private final Object[] m_values;

    public MessageStruct(int type, Object[] values) {
        m_type = type;
        m_values = values;
    }

    public int getType() {
        return m_type;
    }

    public Object[] getValues() {
        return m_values;
    }

    public int getSize() {
        int size = 0;
        for (Object value : m_values) {
            size += value instanceof Long ? 8 : 4;
        }
        return size;
    }
}
