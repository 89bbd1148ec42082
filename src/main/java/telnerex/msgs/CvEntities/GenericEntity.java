/*
 * Carries client and client group ids and names side by side, with an EntityType tag. Unlike
 * ClientEntity, both names start null here.
 */
package telnerex.msgs.CvEntities;

/** An entity of any level; its type says which ids it carries. */
public class GenericEntity {
    /**
     * Set through set_type_. Nothing in this class links the tag to which id fields are filled, so
     * readers must check that themselves.
     */
    private EntityType m_type;
    private int m_clientId;
    private String m_clientName;
    private int m_clientGroupId;
    private String m_clientGroupName;

    public EntityType get_type_() { return m_type; }
    public void set_type_(EntityType type) { m_type = type; }
    public int getClientId() { return m_clientId; }
    public void setClientId(int clientId) { m_clientId = clientId; }
    public String getClientName() { return m_clientName; }
    public void setClientName(String clientName) { m_clientName = clientName; }
    public int getClientGroupId() { return m_clientGroupId; }
    public void setClientGroupId(int clientGroupId) { m_clientGroupId = clientGroupId; }
    public String getClientGroupName() { return m_clientGroupName; }
    public void setClientGroupName(String clientGroupName) { m_clientGroupName = clientGroupName; }
}
