package telnerex.msgs.App;

/** Agents with indexing V2; the value is the bit tested in a client's indexing V2 mask (1L << value). */
public enum IndexingV2EnabledBit {
    POSTGRESS(125);

    private final int m_value;

    IndexingV2EnabledBit(int value) { m_value = value; }

    public Integer getEnumValue() { return m_value; }
}
