/*
 * Describes the sync database by a type code, host, instance and name. The type is a raw int that
 * starts at zero, the strings start null, and no setter validates its value.
 */
package telnerex.msgs.App;

/** The database a Salesforce instance syncs to. */
public class SalesforceSyncDatabase {
    private int m_dbType;
    private String m_dbHost;
    private String m_dbInstance;
    private String m_dbName;

    public int getDbType() { return m_dbType; }
    public void setDbType(int dbType) { m_dbType = dbType; }
    public String getDbHost() { return m_dbHost; }
    public void setDbHost(String dbHost) { m_dbHost = dbHost; }
    public String getDbInstance() { return m_dbInstance; }
    public void setDbInstance(String dbInstance) { m_dbInstance = dbInstance; }
    public String getDbName() { return m_dbName; }
    public void setDbName(String dbName) { m_dbName = dbName; }
}
