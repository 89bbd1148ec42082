/*
 * Holds a database agent's subclient settings in mutable fields whose defaults are those of a new
 * subclient: one data stream, one log stream, empty commands and empty policy items.
 * readProperties fills them from the property map the CommServe keeps, and callers read and change
 * them through plain getters and setters. SybaseSnapOption is an immutable bundle of the snap copy
 * choices. The contents set and the database map are shared by reference: setters store the
 * caller's objects and getters return them, so a change made through a getter changes this object.
 */
package telnerex.ida.common.services;

import telnerex.cte.net.IdIdNameItem;
import telnerex.ida.sybase.SybaseDatabase;
import telnerex.net.AppToDataPathItems;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The settings of a database agent's subclient as a subclient save sends them: its entity, storage,
 * streams, pre/post processes, snap options and contents (IDatabase); the database map holds other
 * subclients whose contents change with it.
 */
public class DbSubClientData {

    /** How a Sybase snap backup makes its backup copy (on an auxiliary server or a configured one). */
    public static class SybaseSnapOption {
        /**
         * Every option is set once by the constructor and only read afterwards; the class has no
         * setters.
         */
        private final boolean m_dumpBasedCopy;
        private final boolean m_useConfiguredServer;
        private final IdIdNameItem m_instance;
        private final boolean m_createServer;
        private final String m_homePath;
        private final String m_ocs;
        private final String m_ase;
        private final boolean m_unixProxy;
        private final String m_osUser;
        private final String m_password;

        /**
         * Takes the values as given with no checks, so a null string stays null.
         */
        public SybaseSnapOption(boolean dumpBasedCopy, boolean useConfiguredServer, IdIdNameItem instance,
                                boolean createServer, String homePath, String ocs, String ase, boolean unixProxy,
                                String osUser, String password) {
            m_dumpBasedCopy = dumpBasedCopy;
            m_useConfiguredServer = useConfiguredServer;
            m_instance = instance;
            m_createServer = createServer;
            m_homePath = homePath;
            m_ocs = ocs;
            m_ase = ase;
            m_unixProxy = unixProxy;
            m_osUser = osUser;
            m_password = password;
        }

        public boolean isUseDumpBasedBackupCopy() {
            return m_dumpBasedCopy;
        }

        public boolean isUseConfiguredServer() {
            return m_useConfiguredServer;
        }

        public IdIdNameItem getInstanceName() {
            return m_instance;
        }

        public boolean isCreateServer() {
            return m_createServer;
        }

        public String getAuxiliaryHomePath() {
            return m_homePath;
        }

        public String getOCS() {
            return m_ocs;
        }

        public String getASE() {
            return m_ase;
        }

        public boolean isUnixProxy() {
            return m_unixProxy;
        }

        public String getSybaseOSUser() {
            return m_osUser;
        }

        public String getSybasePassWord() {
            return m_password;
        }
    }

    /**
     * The entity the settings belong to; readProperties ties each database it reads to its
     * subclient item, and isSybase reads its application id.
     */
    protected CvEntity m_appId;
    protected final boolean m_unixOs;
    /** Whether the subclient is renamed (sent with its new name). */
    public boolean m_newName;
    /**
     * Stays 0 until readProperties reads the timestamp key.
     */
    protected int m_timeStamp;
    protected AppToDataPathItems m_appToDataPathItemsToServer;
    /**
     * Like the other IdNameItem fields, starts as an empty item rather than null, so its id can be
     * read before anything is loaded.
     */
    protected IdNameItem m_dataStoragePolicy = new IdNameItem();
    protected boolean m_spRefTimeChanged;
    protected IdNameItem m_indexStoragePolicy = new IdNameItem();
    protected String m_description = "";
    protected long m_propertiesFlag;
    /**
     * A new subclient keeps these defaults of 1 when readProperties is never called.
     */
    protected int m_numberOfPipeLineThreads = 1;
    protected int m_networkThrottle;
    protected int m_logBackupStreams = 1;
    protected int m_dataBackupStreams = 1;
    protected int m_compressionWhere;
    protected int m_singleInstancingWhere;
    protected int m_activityControll = 1;
    protected boolean m_excludeFromSLA;
    protected int m_encryptionType;
    protected String m_preBackupCommand = "";
    protected String m_postBackupCommand = "";
    protected String m_preSnapCommand = "";
    protected String m_postSnapCommand = "";
    protected String m_preLogCommand = "";
    protected String m_postLogCommand = "";
    protected boolean m_runPostLogForAllAttempt;
    protected boolean m_pgSQLFSBased;
    protected int m_bufferSize;
    protected int m_useSourceForSnap;
    protected IdNameItem m_snapProxy = new IdNameItem();
    protected boolean m_snapEnabled;
    protected int m_snapEngine;
    protected SybaseSnapOption m_sybaseSnapOption;
    protected boolean m_blockLevel;
    protected IdNameItem m_userNameItem = new IdNameItem();
    protected String m_prepostPassword;
    /**
     * A LinkedHashSet keeps databases in the order they were added, which is their order in the
     * contents string; equal entries, by the elements' own equals, are stored once.
     */
    protected Set<IDatabase> m_contents = new LinkedHashSet<>();
    /**
     * Null until setDatabaseMap is called.
     */
    protected Map<DbSubClientData, Set<IDatabase>> m_databaseMap;

    /**
     * The subclient of the entity (subclient id -1: a new one, sent by its name) on a client of
     * the given OS.
     */
    public DbSubClientData(CvEntity appId, boolean unixOs) {
        // Stores only the entity and the OS flag; every other field keeps its default until
        // readProperties or a setter runs.
        m_appId = appId;
        m_unixOs = unixOs;
    }

    /**
     * Takes the settings the CommServe keeps for the subclient (a new one has none), as a subclient
     * save stores them; its databases are kept as "id:name;...".
     */
    public void readProperties(Map<String, String> properties) {
        // Each key falls back to a new subclient's default when it is absent, so an empty map
        // leaves the defaults, except that the policy becomes an item with id 0.
        m_description = properties.getOrDefault("description", "");
        // Only the policy id is stored and its name is left empty. A value that is not a decimal
        // integer throws NumberFormatException out of this method, leaving the fields before it
        // already set.
        m_dataStoragePolicy = new IdNameItem(Integer.parseInt(properties.getOrDefault("storagePolicy", "0")), "");
        m_dataBackupStreams = Integer.parseInt(properties.getOrDefault("dataStreams", "1"));
        m_logBackupStreams = Integer.parseInt(properties.getOrDefault("logStreams", "1"));
        m_preBackupCommand = properties.getOrDefault("preBackup", "");
        m_postBackupCommand = properties.getOrDefault("postBackup", "");
        // Goes through setImpersonateUser, so the user item keeps its current id and only its name
        // changes.
        setImpersonateUser(properties.getOrDefault("impersonateUser", ""));
        m_propertiesFlag = Long.parseLong(properties.getOrDefault("flags", "0"));
        m_timeStamp = Integer.parseInt(properties.getOrDefault("timestamp", "0"));
        // Example: "12:pubs;7:sales" adds two databases, with ids 12 and 7. An empty or missing
        // value splits to one empty string, which the isEmpty check skips, as it skips the empty
        // piece a doubled ";" leaves. Databases are added to the set already held, so a second
        // call adds to the first call's databases.
        for (String database : properties.getOrDefault("contents", "").split(";")) {
            if (!database.isEmpty()) {
                // The limit of 2 keeps any further colons in the name: "3:a:b" gives id 3 and name
                // "a:b". An entry with no colon has no idName[1] and throws
                // ArrayIndexOutOfBoundsException.
                String[] idName = database.split(":", 2);
                // Every entry becomes a SybaseDatabase, whatever the agent, tied to the item that
                // copy() returns for the entity's subclient.
                m_contents.add(new SybaseDatabase(m_appId.getSubclientIdNameItem().copy(),
                        new IdNameItem(Integer.parseInt(idName[0]), idName[1])));
            }
        }
    }

    public CvEntity getAppId() {
        return m_appId;
    }

    public boolean isUnixOs() {
        return m_unixOs;
    }

    public boolean isSybase() {
        // Decided only by the entity's application id, not by any stored setting.
        return m_appId.getApplicationId() == 5;
    }

    public boolean isNewName() {
        return m_newName;
    }

    /** When the server last changed the subclient (seconds), as the subclient was loaded. */
    public int getTimeStamp() {
        return m_timeStamp;
    }

    public AppToDataPathItems getAppToDataPathItemsToServer() {
        return m_appToDataPathItemsToServer;
    }

    public IdNameItem getDataStoragePolicyId() {
        return m_dataStoragePolicy;
    }

    public void setDataStoragePolicy(IdNameItem policy) {
        // Replaces the whole item; a later readProperties replaces it again with an item that has
        // only an id.
        m_dataStoragePolicy = policy;
    }

    public boolean isSprefTimeChnaged() {
        return m_spRefTimeChanged;
    }

    public IdNameItem getIndexStoragePolicyId() {
        return m_indexStoragePolicy;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    public long getPropertiesFlag() {
        return m_propertiesFlag;
    }

    public void setPropertiesFlag(long flags) {
        m_propertiesFlag = flags;
    }

    public int getNumberOfPipeLineThreads() {
        return m_numberOfPipeLineThreads;
    }

    public int getNetworkThrottle() {
        return m_networkThrottle;
    }

    public int getLogBackupStreams() {
        return m_logBackupStreams;
    }

    public void setLogBackupStreams(int streams) {
        m_logBackupStreams = streams;
    }

    public int getDataBackupStreams() {
        return m_dataBackupStreams;
    }

    public void setDataBackupStreams(int streams) {
        m_dataBackupStreams = streams;
    }

    public int getCompressionWhere() {
        return m_compressionWhere;
    }

    public int getSingleInstancingWhere() {
        return m_singleInstancingWhere;
    }

    public int getActivityControll() {
        return m_activityControll;
    }

    public boolean isExcludeFromSLA() {
        return m_excludeFromSLA;
    }

    public int getEncryptionType() {
        return m_encryptionType;
    }

    public String getPreBackupCommand() {
        return m_preBackupCommand;
    }

    public void setPreBackupCommand(String command) {
        m_preBackupCommand = command;
    }

    public String getPostBackupCommand() {
        return m_postBackupCommand;
    }

    public void setPostBackupCommand(String command) {
        m_postBackupCommand = command;
    }

    public String getPreSnapCommand() {
        return m_preSnapCommand;
    }

    public String getPostSnapCommand() {
        return m_postSnapCommand;
    }

    public String getPreLogCommand() {
        return m_preLogCommand;
    }

    public String getPostLogCommand() {
        return m_postLogCommand;
    }

    public boolean isRunPostLogForAllAttempt() {
        return m_runPostLogForAllAttempt;
    }

    /** Whether the PostgreSQL subclient backs up files (its log backups then take pre/post processes). */
    public boolean isPgSQLFSBased() {
        return m_pgSQLFSBased;
    }

    public int getBufferSize() {
        return m_bufferSize;
    }

    public int getUseSourceForSnap() {
        return m_useSourceForSnap;
    }

    public IdNameItem getSnapProxyIdName() {
        return m_snapProxy;
    }

    public boolean isSnapEnabled() {
        return m_snapEnabled;
    }

    public int getSnapEngine() {
        return m_snapEngine;
    }

    public SybaseSnapOption getSybaseSnapOption() {
        return m_sybaseSnapOption;
    }

    public boolean isBlockLevel() {
        return m_blockLevel;
    }

    /** The user the pre/post processes run as (empty name: none). */
    public IdNameItem getUserNameItem() {
        return m_userNameItem;
    }

    public void setImpersonateUser(String user) {
        // Builds a new item that keeps the old id and takes the new name: id 4 with name "a"
        // becomes id 4 with name "b" after setImpersonateUser("b").
        m_userNameItem = new IdNameItem(m_userNameItem.getId(), user);
    }

    public String getPrepostPassword() {
        return m_prepostPassword;
    }

    public void setImpersonatePassword(String password) {
        m_prepostPassword = password;
    }

    /** The databases of the subclient; sending them empties the set. */
    public Set<IDatabase> getContents() {
        // Returns the set held here, so adding to it changes this object's contents.
        return m_contents;
    }

    public void setContents(Set<IDatabase> contents) {
        // Stores the caller's set itself; readProperties adds to whatever set is stored, so it
        // must not be null when the contents key holds databases.
        m_contents = contents;
    }

    /** Other subclients whose contents change with this one, each with its new contents (or null). */
    public Map<DbSubClientData, Set<IDatabase>> getDatabaseMap() {
        return m_databaseMap;
    }

    public void setDatabaseMap(Map<DbSubClientData, Set<IDatabase>> map) {
        // Stores the caller's map by reference.
        m_databaseMap = map;
    }
}
