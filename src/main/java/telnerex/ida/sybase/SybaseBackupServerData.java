/*
 * Holds a Sybase backup server as an id and name, and can copy itself.
 */
package telnerex.ida.sybase;

import telnerex.net.IdNameItem;

/**
 * A Sybase backup server a server dumps its databases through.
 */
public class SybaseBackupServerData {
    private IdNameItem m_serverId = new IdNameItem();

    public IdNameItem getServerId() {
        return m_serverId;
    }

    public void setServerId(IdNameItem serverId) {
        m_serverId = serverId;
    }

    /**
     * The copy gets the item from its copy(), not this object's reference.
     */
    public SybaseBackupServerData getCopy() {
        SybaseBackupServerData copy = new SybaseBackupServerData();
        copy.m_serverId = m_serverId.copy();
        return copy;
    }

    /**
     * Lists show the server's name.
     */
    public String toString() {
        return m_serverId.getName();
    }
}
