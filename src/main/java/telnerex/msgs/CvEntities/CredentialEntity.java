/*
 * Refers to a saved credential by id and name. These default to 0 and null, and the class neither
 * checks them nor keeps them in step.
 */
package telnerex.msgs.CvEntities;

/** A saved credential of the credential manager. */
public class CredentialEntity {
    private int m_credentialId;
    private String m_credentialName;

    public int getCredentialId() { return m_credentialId; }
    public void setCredentialId(int credentialId) { m_credentialId = credentialId; }
    public String getCredentialName() { return m_credentialName; }
    public void setCredentialName(String credentialName) { m_credentialName = credentialName; }
}
