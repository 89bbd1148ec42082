/*
 * Bean for Amazon account settings: an access key, a secret key held as bytes, IAM role and admin
 * account flags, an admin instance id and region endpoints, each with a getter and setter.
 */
package telnerex.msgs.App;

/** Amazon account settings of a virtualization instance or client. */
public class AmazonInstanceInfo {
    public interface Fields {
    }

    /**
     * Only the access key starts non-null, as an empty string. The secret key and region endpoints
     * start null.
     */
    private String m_accessKey = "";
    private byte[] m_secretkey;
    private boolean m_useIamRole;
    private boolean m_enableAdminAccount;
    private long m_adminInstanceId;
    private String m_regionEndPoints;

    public String getAccessKey() { return m_accessKey; }
    public void setAccessKey(String accessKey) { m_accessKey = accessKey; }
    /**
     * Returns the stored array itself, so changes the caller makes show in this object.
     */
    public byte[] getSecretkey() { return m_secretkey; }
    public void setSecretkey(byte[] secretkey) { m_secretkey = secretkey; }
    public boolean getUseIamRole() { return m_useIamRole; }
    public void setUseIamRole(boolean useIamRole) { m_useIamRole = useIamRole; }
    public boolean getEnableAdminAccount() { return m_enableAdminAccount; }
    public void setEnableAdminAccount(boolean enableAdminAccount) { m_enableAdminAccount = enableAdminAccount; }
    public long getAdminInstanceId() { return m_adminInstanceId; }
    public void setAdminInstanceId(long adminInstanceId) { m_adminInstanceId = adminInstanceId; }
    public String getRegionEndPoints() { return m_regionEndPoints; }
    public void setRegionEndPoints(String regionEndPoints) { m_regionEndPoints = regionEndPoints; }
}
