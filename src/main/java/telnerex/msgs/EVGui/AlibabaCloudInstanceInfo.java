/*
 * Holds the access key as text and the secret key as raw bytes. The byte array is stored and
 * returned by reference and is never copied here.
 */
package telnerex.msgs.EVGui;

/** Alibaba Cloud keys of a virtualization instance. */
public class AlibabaCloudInstanceInfo {
    public interface Fields {
    }

    private String m_accessKey;
    private byte[] m_secretkey;

    public String getAccessKey() { return m_accessKey; }
    public void setAccessKey(String accessKey) { m_accessKey = accessKey; }
    public byte[] getSecretkey() { return m_secretkey; }
    public void setSecretkey(byte[] secretkey) { m_secretkey = secretkey; }
}
