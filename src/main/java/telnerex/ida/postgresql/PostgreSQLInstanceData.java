/*
 * Holds the editable settings of one PostgreSQL instance. The listing constructor fills them from
 * a flat string map of server properties, using empty strings or id 0 for missing keys. It also
 * moves the standby flags and index server choice into the nested StandbyOptions and
 * InstanceInformation objects. getCopy gives a field-by-field clone in which only the entity is
 * replaced by its own copy; other objects, such as the standby options, instance information and
 * id/name items, stay shared with the original. The passwords are never read from the map, so they
 * stay null until set.
 */
package telnerex.ida.postgresql;

import telnerex.components.StringPath;
import telnerex.msgs.App.IndexSettings;
import telnerex.msgs.App.InstanceInformation;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;

import java.util.List;
import java.util.Map;

/**
 * The settings of a PostgreSQL instance: its entity, the PostgreSQL user, directories, port,
 * maintenance database, storage policy, standby options and (for a listed instance) the index
 * settings the server reports.
 */
public class PostgreSQLInstanceData implements Cloneable {
    /**
     * The listing constructor and setAppId set this; getInstanceId, setServerName and getCopy all
     * read through it, so it must be set before they are called.
     */
    private CvEntity m_appId;
    private boolean m_unixOS;
    /**
     * Only the user name is listed; the id stays 0.
     */
    private IdNameItem m_psUserId = new IdNameItem(0, "");
    private String m_psPassword;
    private String m_binaryDir = "";
    private String m_libDir = "";
    /**
     * Empty until the listing constructor builds it with the client OS's separator.
     */
    private StringPath m_archiveLogDir = new StringPath("", "");
    private String m_portNumber = "";
    private String m_maintainenceDB = "";
    private IdNameItem m_storagePolicyId;
    private IdNameItem m_logBackupStoragePolicy;
    private boolean m_archiveDelete;
    private String m_description = "";
    private String m_version = "";
    private String m_uncUserName;
    private String m_uncPassword;
    private String m_lastLogNumber = "";
    private boolean m_standbyInstance;
    /**
     * Starts as a fresh options object; the listing constructor fills it in place rather than
     * replacing it.
     */
    private DBStandbyOptionsPanel.StandbyOptions m_standbyOptions = new DBStandbyOptionsPanel.StandbyOptions();
    private InstanceInformation m_instanceInformation = new InstanceInformation();

    public PostgreSQLInstanceData() {
    }

    /**
     * An instance as the server lists it: its properties (names as PostgreSQLService keeps them)
     * and the index servers that qualify for it.
     */
    public PostgreSQLInstanceData(CvEntity appId, boolean unixOS, Map<String, String> p, List<ClientEntity> indexServers) {
        m_appId = appId;
        m_unixOS = unixOS;
        // Missing keys give empty values, so an instance listed with few properties still builds.
        m_psUserId = new IdNameItem(0, p.getOrDefault("user", ""));
        m_binaryDir = p.getOrDefault("binaryDir", "");
        m_libDir = p.getOrDefault("libDir", "");
        // The separator follows the client OS: / on Unix and a backslash otherwise.
        m_archiveLogDir = new StringPath(p.getOrDefault("archiveLogDir", ""), unixOS ? "/" : "\\");
        m_portNumber = p.getOrDefault("port", "");
        m_maintainenceDB = p.getOrDefault("maintenanceDB", "");
        // Reads storagePolicy as the id and storagePolicyName as the name; see idName.
        m_storagePolicyId = idName(p, "storagePolicy");
        m_archiveDelete = flag(p, "archiveDelete");
        m_description = p.getOrDefault("description", "");
        m_version = p.getOrDefault("version", "");
        // Unlike the other strings, this stays null when uncUser is absent.
        m_uncUserName = p.get("uncUser");
        m_lastLogNumber = p.getOrDefault("lastLogNumber", "");
        m_standbyInstance = flag(p, "isStandBy");
        m_standbyOptions.setStandbyBackup(flag(p, "standbyBackup"));
        m_standbyOptions.setStandbyInstance(idName(p, "standbyInstance"));
        m_standbyOptions.setUseMasterForLogBackup(flag(p, "useMasterForLogBackup"));
        // The qualifying servers are added to the settings' list, and the current server is set
        // from the indexServer and indexServerName keys.
        IndexSettings index = m_instanceInformation.getIndexSettings(true);
        index.getQualifyingIndexServers().addAll(indexServers);
        index.getCurrentIndexServer().setClientId(idName(p, "indexServer").getId());
        index.getCurrentIndexServer().setClientName(idName(p, "indexServer").getName());
    }

    private static boolean flag(Map<String, String> p, String key) {
        // An absent key gives null, which parses to false, as does any text other than true in any
        // case.
        return Boolean.parseBoolean(p.get(key));
    }

    private static IdNameItem idName(Map<String, String> p, String key) {
        // The id sits under key and the name under key plus Name. For example, storagePolicy=5
        // with storagePolicyName=SP1 gives item 5 named SP1, and a missing id gives 0. Non-numeric
        // id text makes parseInt throw NumberFormatException.
        return new IdNameItem(Integer.parseInt(p.getOrDefault(key, "0")), p.getOrDefault(key + "Name", ""));
    }

    public PostgreSQLInstanceData getCopy() {
        try {
            PostgreSQLInstanceData copy = (PostgreSQLInstanceData) clone();
            // Only the entity is replaced with a copy of its own; without this, setServerName on
            // the copy would rename the original's entity too.
            copy.m_appId = m_appId.getCopy();
            return copy;
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only for classes without Cloneable, which this class
            // implements; it is wrapped unchecked so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    public CvEntity getAppId() {
        return m_appId;
    }

    public void setAppId(CvEntity appId) {
        m_appId = appId;
    }

    public IdNameItem getInstanceId() {
        return m_appId.getInstanceIdNameItem();
    }

    public void setServerName(String serverName) {
        // Renames the instance item of whichever entity this object holds.
        m_appId.getInstanceIdNameItem().setName(serverName);
    }

    public void setUnixOS(boolean unixOS) {
        m_unixOS = unixOS;
    }

    public IdNameItem getpsUserId() {
        return m_psUserId;
    }

    public void setpsUserId(IdNameItem psUserId) {
        m_psUserId = psUserId;
    }

    /** The new password of the PostgreSQL user, or null to keep the one the server has. */
    public String getPsPassword() {
        return m_psPassword;
    }

    public void setPsPassword(String psPassword) {
        m_psPassword = psPassword;
    }

    public String getBinaryDir() {
        return m_binaryDir;
    }

    public void setBinaryDir(String binaryDir) {
        m_binaryDir = binaryDir;
    }

    public String getLibDir() {
        return m_libDir;
    }

    public void setLibDir(String libDir) {
        m_libDir = libDir;
    }

    public StringPath getArchiveLogDir() {
        return m_archiveLogDir;
    }

    public void setArchiveLogDir(StringPath archiveLogDir) {
        m_archiveLogDir = archiveLogDir;
    }

    public String getPortNumber() {
        return m_portNumber;
    }

    public void setPortNumber(String portNumber) {
        m_portNumber = portNumber;
    }

    public String getMaintainenceDB() {
        return m_maintainenceDB;
    }

    public void setMaintainenceDB(String maintainenceDB) {
        m_maintainenceDB = maintainenceDB;
    }

    /** The storage policy of the instance's log backups as the server keeps it. */
    public IdNameItem getStoragePolicyId() {
        return m_storagePolicyId;
    }

    public void setStoragePolicyId(IdNameItem storagePolicyId) {
        m_storagePolicyId = storagePolicyId;
    }

    /** The log backup storage policy chosen for a new instance. */
    public IdNameItem getLogBackupStoragePolicy() {
        return m_logBackupStoragePolicy;
    }

    public void setLogBackupStoragePolicy(IdNameItem logBackupStoragePolicy) {
        m_logBackupStoragePolicy = logBackupStoragePolicy;
    }

    public boolean isArchiveDelete() {
        return m_archiveDelete;
    }

    public void setArchiveDelete(boolean archiveDelete) {
        m_archiveDelete = archiveDelete;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    public String getVersion() {
        return m_version;
    }

    public void setVersion(String version) {
        m_version = version;
    }

    public String getUncUserName() {
        return m_uncUserName;
    }

    public void setUncUserName(String uncUserName) {
        m_uncUserName = uncUserName;
    }

    public String getUncPassword() {
        return m_uncPassword;
    }

    public void setUncPassword(String uncPassword) {
        m_uncPassword = uncPassword;
    }

    /**
     * Has no setter; only the listing constructor sets it.
     */
    public String getLastLogNumber() {
        return m_lastLogNumber;
    }

    /** Whether the instance is a standby server of another one. */
    public boolean isStanbyInstance() {
        return m_standbyInstance;
    }

    /**
     * Returns the held options object itself, so changes made through it change this data.
     */
    public DBStandbyOptionsPanel.StandbyOptions getStandByoptions() {
        return m_standbyOptions;
    }

    /**
     * Returns the held object itself; on a copy, it is the same object as the original's.
     */
    public InstanceInformation getInstanceInformation() {
        return m_instanceInformation;
    }
}
