package telnerex.sys;

/**
 * A user of the console's login; single sign-on when it is the operating-system account that the
 * console runs under and logged in to the master CommCell.
 */
public class UserLoginData {
    private String m_user;

    public String getUser() {
        return m_user;
    }

    public void setUser(String user) {
        m_user = user;
    }

    public boolean isSSOLogin() {
        if (m_user == null || RuntimeContext.instance().getMasterCSContext() == null) {
            return false;
        }
        String account = m_user.substring(m_user.lastIndexOf('\\') + 1);
        return account.equalsIgnoreCase(System.getProperty("user.name"))
                && m_user.equalsIgnoreCase(RuntimeContext.instance().getMasterCSContext().getUserName());
    }
}
