/*
 * Stores four strings that identify an account and its API signing key. Each starts empty rather
 * than null, so callers can read them without null checks.
 */
package telnerex.msgs.EVGui;

/** Oracle Cloud Infrastructure account settings: the tenancy, the API user and its signing key. */
public class OracleCloudInfrastructure {
    private String m_tenancyOCID = "";
    private String m_userOCID = "";
    private String m_fingerprint = "";
    /**
     * Holds a path to the private key file, not the key itself. This class never reads the file.
     */
    private String m_privateKeyFilePath = "";

    public String getTenancyOCID() { return m_tenancyOCID; }
    public void setTenancyOCID(String tenancyOCID) { m_tenancyOCID = tenancyOCID; }
    public String getUserOCID() { return m_userOCID; }
    public void setUserOCID(String userOCID) { m_userOCID = userOCID; }
    public String getFingerprint() { return m_fingerprint; }
    public void setFingerprint(String fingerprint) { m_fingerprint = fingerprint; }
    public String getPrivateKeyFilePath() { return m_privateKeyFilePath; }
    public void setPrivateKeyFilePath(String privateKeyFilePath) { m_privateKeyFilePath = privateKeyFilePath; }
}
