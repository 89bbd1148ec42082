package telnerex.msgs.App;

/** Asks for the index servers that qualify for a backup set (by GUID). */
public class GetIndexServerProperties {
    private String m_dbName;

    public String getDbName() { return m_dbName; }
    public void setDbName(String dbName) { m_dbName = dbName; }
}
