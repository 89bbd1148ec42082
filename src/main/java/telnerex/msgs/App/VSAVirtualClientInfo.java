/*
 * Pairs a client with an instance and an int flag for the tenant case. The three fields are
 * independent of each other and are set through plain accessors.
 */
package telnerex.msgs.App;

import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.InstanceEntity;

/** A virtualization client visible to the user, with its instance. */
public class VSAVirtualClientInfo {
    private ClientEntity m_client;
    private InstanceEntity m_instance;
    /**
     * This is an int rather than a boolean, and it stays 0 until it is set.
     */
    private int m_isTenantClient;

    public ClientEntity getClient() { return m_client; }
    public void setClient(ClientEntity client) { m_client = client; }
    public InstanceEntity getInstance() { return m_instance; }
    public void setInstance(InstanceEntity instance) { m_instance = instance; }
    public int getIsTenantClient() { return m_isTenantClient; }
    public void setIsTenantClient(int isTenantClient) { m_isTenantClient = isTenantClient; }
}
