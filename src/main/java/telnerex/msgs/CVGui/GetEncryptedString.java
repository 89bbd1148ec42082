package telnerex.msgs.CVGui;

/** Asks the CommServe to encrypt a password; the answer carries the encrypted bytes. */
public class GetEncryptedString {
    private byte[] m_password;

    public byte[] getPassword() { return m_password; }
    public void setPassword(byte[] password) { m_password = password; }
}
