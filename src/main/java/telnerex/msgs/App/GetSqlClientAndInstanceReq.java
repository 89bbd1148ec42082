/*
 * Carries two filters for the SQL client lookup, an operation type and an OS type. Both start null
 * and are set independently.
 */
package telnerex.msgs.App;

/** Lists SQL Server clients for an operation and OS. */
public class GetSqlClientAndInstanceReq {
    private MSSQLSPOperationType m_operationType;
    private OSType m_osType;

    public MSSQLSPOperationType getOperationType() { return m_operationType; }
    public void setOperationType(MSSQLSPOperationType operationType) { m_operationType = operationType; }
    public OSType getOsType() { return m_osType; }
    public void setOsType(OSType osType) { m_osType = osType; }
}
