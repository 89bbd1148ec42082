package telnerex.msgs.VirtualServer;

/** The SSH key of the account that logs on to a hypervisor or guest. */
public class SSHKeyDetails {
    private String m_privateKeyPath = "";

    public String getPrivateKeyPath() { return m_privateKeyPath; }
    public void setPrivateKeyPath(String privateKeyPath) { m_privateKeyPath = privateKeyPath; }
}
