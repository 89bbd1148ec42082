/*
 * Pairs SQL logon credentials, created at construction so they start non-null, with a
 * DataCollectionMethod that stays null until it is set.
 */
package telnerex.msgs.EVGui;

/** Data collection settings of a virtualization instance. */
public class ApplicationProp {
    public interface Fields {
    }

    private SQLLoginCredentials m_credentails = new SQLLoginCredentials();
    /**
     * Null by default, not either of the enum's constants.
     */
    private DataCollectionMethod m_dataCollection;

    public SQLLoginCredentials getCredentails() { return m_credentails; }
    public void setCredentails(SQLLoginCredentials credentails) { m_credentails = credentails; }
    public DataCollectionMethod getDataCollection() { return m_dataCollection; }
    public void setDataCollection(DataCollectionMethod dataCollection) { m_dataCollection = dataCollection; }
}
