package telnerex.msgs.App;

import telnerex.msgs.CvEntities.GenericEntity;

/** A member of a proxy list: a client or a client group. */
public class MemberServer {
    private GenericEntity m_client;

    public GenericEntity getClient() { return m_client; }
    public void setClient(GenericEntity client) { m_client = client; }
}
