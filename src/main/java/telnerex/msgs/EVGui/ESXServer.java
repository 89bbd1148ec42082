/*
 * Describes one hypervisor host by server name and user name, plus an OperationType that tells
 * what a request does with it. VirtaulServerInstanceInfo keeps these in a list.
 */
package telnerex.msgs.EVGui;

import telnerex.msgs.Common.OperationType;

/** A hypervisor host of a virtualization instance. */
public class ESXServer {
    private String m_serverName;
    private String m_userName;
    private OperationType m_opType;

    public String getServerName() { return m_serverName; }
    public void setServerName(String serverName) { m_serverName = serverName; }
    public String getUserName() { return m_userName; }
    public void setUserName(String userName) { m_userName = userName; }
    public OperationType getOpType() { return m_opType; }
    public void setOpType(OperationType opType) { m_opType = opType; }
}
