package telnerex.msgs.Common;

/** A changed account password; empty while unchanged. */
public class UserAccount {
    private String m_password = "";

    public String getPassword() { return m_password; }
    public void setPassword(String password) { m_password = password; }
}
