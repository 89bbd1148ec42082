package telnerex.msgs.CvEntities;

/** A member server of a pseudo client, with the physical client behind it. */
public class MemberServerEntity {
    private ClientEntity m_physicalMemberServer;

    public ClientEntity getPhysicalMemberServer() { return m_physicalMemberServer; }
    public void setPhysicalMemberServer(ClientEntity physicalMemberServer) { m_physicalMemberServer = physicalMemberServer; }
}
