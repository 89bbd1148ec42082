/*
 * Holds a user name, empty by default, and the password bytes, null by default. The copy
 * constructor gives the copy its own password array.
 */
package telnerex.msgs.Common;

/** A user name with its password bytes. */
public class UserPassword {
    public interface Fields {
        String USER_NAME = "userName";
        String PASSWORD = "password";
    }

    private String m_userName = "";
    private byte[] m_password;

    public UserPassword() {
    }

    public UserPassword(UserPassword other) {
        m_userName = other.m_userName;
        // Cloning the array means later writes to one object's password bytes do not show in the
        // other's. A null password stays null.
        m_password = other.m_password == null ? null : other.m_password.clone();
    }

    public String getUserName() { return m_userName; }
    public void setUserName(String userName) { m_userName = userName; }
    public byte[] getPassword() { return m_password; }
    public void setPassword(byte[] password) { m_password = password; }
}
