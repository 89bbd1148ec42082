/*
 * Holds the Oracle Cloud Classic server name, empty by default, and a UserPassword account created
 * at construction, so neither field starts null.
 */
package telnerex.msgs.EVGui;

import telnerex.msgs.Common.UserPassword;

/** Oracle Cloud Classic endpoint and account. */
public class OracleCloud {
    public interface Fields {
    }

    private UserPassword m_credentials = new UserPassword();
    private String m_serverName = "";

    public UserPassword getCredentials() { return m_credentials; }
    public void setCredentials(UserPassword credentials) { m_credentials = credentials; }
    public String getServerName() { return m_serverName; }
    public void setServerName(String serverName) { m_serverName = serverName; }
}
