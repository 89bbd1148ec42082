/*
 * Names a SQL Server instance and database, both null until set, and holds the logon account as a
 * UserPassword created at construction.
 */
package telnerex.msgs.EVGui;

import telnerex.msgs.Common.UserPassword;

/** A SQL Server database, its instance and the account to log on with. */
public class SQLLoginCredentials {
    private String m_sqlInstance;
    private String m_sqlDatabase;
    /**
     * Created eagerly, so getUserPassword returns an object until setUserPassword replaces it,
     * possibly with null.
     */
    private UserPassword m_userPassword = new UserPassword();

    public String getSqlInstance() { return m_sqlInstance; }
    public void setSqlInstance(String sqlInstance) { m_sqlInstance = sqlInstance; }
    public String getSqlDatabase() { return m_sqlDatabase; }
    public void setSqlDatabase(String sqlDatabase) { m_sqlDatabase = sqlDatabase; }
    public UserPassword getUserPassword() { return m_userPassword; }
    public void setUserPassword(UserPassword userPassword) { m_userPassword = userPassword; }
}
