/*
 * Names a client group by id and name. It also holds an EntityType tag, reached through get_type_
 * and set_type_, which is null until set.
 */
package telnerex.msgs.CvEntities;

/** A client group. */
public class ClientGroupEntity {
    private EntityType m_type;
    private int m_clientGroupId;
    private String m_clientGroupName;

    public EntityType get_type_() { return m_type; }
    public void set_type_(EntityType type) { m_type = type; }
    public int getClientGroupId() { return m_clientGroupId; }
    public void setClientGroupId(int clientGroupId) { m_clientGroupId = clientGroupId; }
    public String getClientGroupName() { return m_clientGroupName; }
    public void setClientGroupName(String clientGroupName) { m_clientGroupName = clientGroupName; }
}
