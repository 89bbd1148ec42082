/*
 * Describes one 3DFS share: its name, copy precedence, flags, status, end time, servers, NFS
 * clients and owning entity. The end time, both media agent entities and the NFS client list are
 * created eagerly. The subclient and the backup set start null, and nothing here requires exactly
 * one of them.
 */
package telnerex.msgs.App;

import telnerex.msgs.CvEntities.BackupSetEntity;
import telnerex.msgs.CvEntities.MediaAgentEntity;
import telnerex.msgs.CvEntities.SubClientEntity;

import java.util.ArrayList;
import java.util.List;

/** A 3DFS share of a subclient or backup set. */
public class TDFSShareInfo {
    /** A point in time in seconds since 1970. */
    public static class TimeInfo {
        /**
         * Stored as a 32-bit signed int, so second counts above 2147483647 cannot be held, and no
         * conversion is done here.
         */
        private int m_time;

        public int getTime() { return m_time; }
        public void setTime(int time) { m_time = time; }
    }

    private String m_shareName;
    /**
     * Copy precedence is kept as a string, so no parsing happens here.
     */
    private String m_copyPrecedence;
    private boolean m_isForeverShare;
    private boolean m_showDeleted;
    private boolean m_acl;
    private boolean m_isReadOnly;
    /**
     * A raw int status passed through without interpretation.
     */
    private int m_status;
    private TimeInfo m_toTime = new TimeInfo();
    /**
     * The two servers are separate MediaAgentEntity objects created at construction, so filling
     * one never changes the other.
     */
    private MediaAgentEntity m_tdfsServer = new MediaAgentEntity();
    private MediaAgentEntity m_indexingServer = new MediaAgentEntity();
    /**
     * NFS client entries are plain strings in a list that starts empty, with no filtering of
     * duplicates.
     */
    private List<String> m_nfsClients = new ArrayList<>();
    private SubClientEntity m_subclient;
    private BackupSetEntity m_backupSet;

    public String getShareName() { return m_shareName; }
    public void setShareName(String shareName) { m_shareName = shareName; }
    public String getCopyPrecedence() { return m_copyPrecedence; }
    public void setCopyPrecedence(String copyPrecedence) { m_copyPrecedence = copyPrecedence; }
    public boolean getIsForeverShare() { return m_isForeverShare; }
    public void setIsForeverShare(boolean isForeverShare) { m_isForeverShare = isForeverShare; }
    public boolean getShowDeleted() { return m_showDeleted; }
    public void setShowDeleted(boolean showDeleted) { m_showDeleted = showDeleted; }
    public boolean getAcl() { return m_acl; }
    public void setAcl(boolean acl) { m_acl = acl; }
    public boolean getIsReadOnly() { return m_isReadOnly; }
    public void setIsReadOnly(boolean isReadOnly) { m_isReadOnly = isReadOnly; }
    public int getStatus() { return m_status; }
    public void setStatus(int status) { m_status = status; }
    public TimeInfo getToTime() { return m_toTime; }
    /**
     * Replaces the TimeInfo object rather than copying its time, so afterwards this share and the
     * caller share that object.
     */
    public void setToTime(TimeInfo toTime) { m_toTime = toTime; }
    public MediaAgentEntity getTdfsServer() { return m_tdfsServer; }
    public void setTdfsServer(MediaAgentEntity tdfsServer) { m_tdfsServer = tdfsServer; }
    public MediaAgentEntity getIndexingServer() { return m_indexingServer; }
    public void setIndexingServer(MediaAgentEntity indexingServer) { m_indexingServer = indexingServer; }
    public List<String> getNfsClients() { return m_nfsClients; }
    public void setNfsClients(List<String> nfsClients) { m_nfsClients = nfsClients; }
    public SubClientEntity getSubclient() { return m_subclient; }
    public void setSubclient(SubClientEntity subclient) { m_subclient = subclient; }
    public BackupSetEntity getBackupSet() { return m_backupSet; }
    public void setBackupSet(BackupSetEntity backupSet) { m_backupSet = backupSet; }
}
