/*
 * Describes how a response-file client reaches its CommServe: the CommServe's client identity, an
 * IP address held in the nested IpAddress class, a ResponseFileUserCredentials account and a
 * firewall client group name. The three objects are created at construction, while the group name
 * starts null.
 */
package telnerex.msgs.ResponseFile;

import telnerex.msgs.CvEntities.ClientEntity;

/** The CommServe a response file client registers with. */
public class CommServeInfo {
    public interface Fields {
    }

    /** An IP address. */
    public static class IpAddress {
        /**
         * Null until set, and a plain string that is not format-checked here.
         */
        private String m_address;

        public String getAddress() { return m_address; }
        public void setAddress(String address) { m_address = address; }
    }

    private ClientEntity m_commservInfo = new ClientEntity();
    private IpAddress m_ip = new IpAddress();
    private ResponseFileUserCredentials m_creds = new ResponseFileUserCredentials();
    private String m_fwClientGroupName;

    public ClientEntity getCommservInfo() { return m_commservInfo; }
    public void setCommservInfo(ClientEntity commservInfo) { m_commservInfo = commservInfo; }
    public IpAddress getIp() { return m_ip; }
    public void setIp(IpAddress ip) { m_ip = ip; }
    public ResponseFileUserCredentials getCreds() { return m_creds; }
    public void setCreds(ResponseFileUserCredentials creds) { m_creds = creds; }
    public String getFwClientGroupName() { return m_fwClientGroupName; }
    public void setFwClientGroupName(String fwClientGroupName) { m_fwClientGroupName = fwClientGroupName; }
}
