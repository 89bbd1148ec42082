/*
 * Builds a pseudo client request from a chain of nested holders: the request owns a ClientInfo,
 * that owns VirtualServerClientProperties, and that owns a VirtaulServerInstanceInfo, beside a
 * separate client entity. Every link is created eagerly, so on a new request
 * getClientInfo().getVirtualServerClientProperties().getVirtualServerInstanceInfo() works without
 * null checks. A setter replaces its link wholesale, so passing null breaks the chain for later
 * readers.
 */
package telnerex.msgs.App;

import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.EVGui.VirtaulServerInstanceInfo;

/** Creates a pseudo client, such as a virtualization client. */
public class CreatePseudoClientRequest {
    /** Properties of the new client. */
    public static class ClientInfo {
        private VirtualServerClientProperties m_virtualServerClientProperties = new VirtualServerClientProperties();

        public VirtualServerClientProperties getVirtualServerClientProperties() { return m_virtualServerClientProperties; }
        public void setVirtualServerClientProperties(VirtualServerClientProperties virtualServerClientProperties) { m_virtualServerClientProperties = virtualServerClientProperties; }
    }

    /** Virtualization properties of the new client. */
    public static class VirtualServerClientProperties {
        private VirtaulServerInstanceInfo m_virtualServerInstanceInfo = new VirtaulServerInstanceInfo();

        public VirtaulServerInstanceInfo getVirtualServerInstanceInfo() { return m_virtualServerInstanceInfo; }
        public void setVirtualServerInstanceInfo(VirtaulServerInstanceInfo virtualServerInstanceInfo) { m_virtualServerInstanceInfo = virtualServerInstanceInfo; }
    }

    private ClientInfo m_clientInfo = new ClientInfo();
    /**
     * Created alongside the client info but independent of it, so the name is filled here and not
     * inside the nested chain.
     */
    private ClientEntity m_entity = new ClientEntity();

    public ClientInfo getClientInfo() { return m_clientInfo; }
    public void setClientInfo(ClientInfo clientInfo) { m_clientInfo = clientInfo; }
    /** The new client (its name). */
    public ClientEntity getEntity() { return m_entity; }
    public void setEntity(ClientEntity entity) { m_entity = entity; }
}
