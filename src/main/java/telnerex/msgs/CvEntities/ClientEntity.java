/*
 * Base of the instance, backup set and subclient entities, which all inherit its client id and
 * names.
 */
package telnerex.msgs.CvEntities;

/** A client: id, name, display name and host name. */
public class ClientEntity {
    private int m_clientId;
    /**
     * The client and display names start empty, but the host name starts null, so callers must
     * check the host name for null.
     */
    private String m_clientName = "";
    private String m_displayName = "";
    private String m_hostName;

    public int getClientId() { return m_clientId; }
    public void setClientId(int clientId) { m_clientId = clientId; }
    public String getClientName() { return m_clientName; }
    public void setClientName(String clientName) { m_clientName = clientName; }
    public String getDisplayName() { return m_displayName; }
    public void setDisplayName(String displayName) { m_displayName = displayName; }
    public String getHostName() { return m_hostName; }
    public void setHostName(String hostName) { m_hostName = hostName; }
}
