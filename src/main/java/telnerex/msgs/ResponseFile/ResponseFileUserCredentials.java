/*
 * Holds a user name, empty by default, plus a password and its confirmation as two separate
 * strings that start null. This class does not compare the two.
 */
package telnerex.msgs.ResponseFile;

/** The account of a response file, password given twice. */
public class ResponseFileUserCredentials {
    private String m_userName = "";
    private String m_password;
    private String m_confirmPassword;

    public String getUserName() { return m_userName; }
    public void setUserName(String userName) { m_userName = userName; }
    public String getPassword() { return m_password; }
    public void setPassword(String password) { m_password = password; }
    public String getConfirmPassword() { return m_confirmPassword; }
    public void setConfirmPassword(String confirmPassword) { m_confirmPassword = confirmPassword; }
}
