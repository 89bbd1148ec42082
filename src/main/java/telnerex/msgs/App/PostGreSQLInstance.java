/*
 * Holds the PostgreSQL account, path, port and standby settings of one instance in a plain mutable
 * bean. Unlike the MySQL counterpart, both accounts and the log storage policy are created
 * eagerly, so they can be filled through their getters. The paths and the port start null and the
 * flags start false.
 */
package telnerex.msgs.App;

import telnerex.msgs.Common.UserPassword;
import telnerex.msgs.CvEntities.StoragePolicyEntity;

/** PostgreSQL properties of an instance. */
public class PostGreSQLInstance {
    private UserPassword m_saUser = new UserPassword();
    private UserPassword m_uncUser = new UserPassword();
    private StoragePolicyEntity m_logStoragePolicy = new StoragePolicyEntity();
    private String m_binaryDirectory;
    private String m_libDirectory;
    private String m_archiveLogDirectory;
    private String m_maintainenceDB;
    /**
     * Kept as a string, so no numeric parsing or range check happens here.
     */
    private String m_port;
    private boolean m_archiveDelete;
    /**
     * The standby flag and the standby options are stored independently, so setting one leaves the
     * other unchanged.
     */
    private boolean m_isStandBy;
    /**
     * Typed as Object, so any value is accepted and a reader must cast it to whatever type the
     * writer stored.
     */
    private Object m_standbyOptions;

    public UserPassword getSAUser() { return m_saUser; }
    public void setSAUser(UserPassword SAUser) { m_saUser = SAUser; }
    public UserPassword getUNCUser() { return m_uncUser; }
    public void setUNCUser(UserPassword UNCUser) { m_uncUser = UNCUser; }
    public StoragePolicyEntity getLogStoragePolicy() { return m_logStoragePolicy; }
    public void setLogStoragePolicy(StoragePolicyEntity logStoragePolicy) { m_logStoragePolicy = logStoragePolicy; }
    public String getBinaryDirectory() { return m_binaryDirectory; }
    public void setBinaryDirectory(String binaryDirectory) { m_binaryDirectory = binaryDirectory; }
    public String getLibDirectory() { return m_libDirectory; }
    public void setLibDirectory(String libDirectory) { m_libDirectory = libDirectory; }
    public String getArchiveLogDirectory() { return m_archiveLogDirectory; }
    public void setArchiveLogDirectory(String archiveLogDirectory) { m_archiveLogDirectory = archiveLogDirectory; }
    public String getMaintainenceDB() { return m_maintainenceDB; }
    public void setMaintainenceDB(String maintainenceDB) { m_maintainenceDB = maintainenceDB; }
    public String getPort() { return m_port; }
    public void setPort(String port) { m_port = port; }
    public boolean getArchiveDelete() { return m_archiveDelete; }
    public void setArchiveDelete(boolean archiveDelete) { m_archiveDelete = archiveDelete; }
    public boolean getIsStandBy() { return m_isStandBy; }
    public void setIsStandBy(boolean isStandBy) { m_isStandBy = isStandBy; }
    public Object getStandbyOptions() { return m_standbyOptions; }
    public void setStandbyOptions(Object standbyOptions) { m_standbyOptions = standbyOptions; }
}
