package telnerex.ida.sybase;

import telnerex.net.IdNameItem;

/**
 * A chain of backups of a Sybase database up to the log backup a restore goes to.
 */
public class DatabaseChainObject {
    public IdNameItem m_logId;

    public DatabaseChainObject(IdNameItem logId) {
        m_logId = logId;
    }
}
