/*
 * Holds a CommServe host and port fixed at creation, plus the CommCell and user names set after
 * login; toString returns the CommCell name.
 */
package telnerex.cte.component.dock;

/**
 * Names one CommCell connection: the CommServe's host and port, and what the login reported.
 */
public class IContext {
    private final String m_host;
    private final int m_port;
    private String m_commCellName;
    private String m_userName;

    public IContext(String host, int port) {
        m_host = host;
        m_port = port;
        // Until setCommCellName is called, the name and toString show the host; the user name
        // stays null until set.
        m_commCellName = host;
    }

    public String getHost() {
        return m_host;
    }

    public int getPort() {
        return m_port;
    }

    public String getCommCellName() {
        return m_commCellName;
    }

    public void setCommCellName(String commCellName) {
        m_commCellName = commCellName;
    }

    public String getUserName() {
        return m_userName;
    }

    public void setUserName(String userName) {
        m_userName = userName;
    }

    public String toString() {
        return m_commCellName;
    }
}
