/*
 * Holds one MySQL server's settings in two shapes. A dialog's setters write straight into a
 * MySqlInstance that the constructor plugs into an InstanceInformation, and getInstanceInformation
 * stamps the agent's entity on it to give the create or change request. fromProperties builds the
 * read side from the properties the agent node parses out of the server list: proxy backup, proxy
 * server, instance options and the database list that the subclient content panel offers. The
 * entity set by either path also names the instance in toString.
 */
package telnerex.ida.mySql;

import telnerex.bizdata.ClientsUtil;
import telnerex.components.StringPath;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.InstanceInformation;
import telnerex.msgs.App.MySqlInstance;
import telnerex.msgs.CvEntities.InstanceEntity;
import telnerex.msgs.CvEntities.StoragePolicyEntity;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A MySQL server (instance) of a client: its entity, users, paths, storage policies and hot backup
 * tool as a create request carries them, and the proxy backup, options and databases the CommServe
 * keeps for it.
 */
public class MySqlInstanceData {
    /**
     * Owned by m_information from the constructor on, so every setter on it changes what
     * getInstanceInformation returns.
     */
    private final MySqlInstance m_mySql = new MySqlInstance();
    private final InstanceInformation m_information = new InstanceInformation();
    private CvEntity m_appId;
    private boolean m_unixOS;
    private boolean m_proxyBackup;
    /**
     * Only the name is known from the server; the id stays 0.
     */
    private IdNameItem m_proxyServer = new IdNameItem(0, "");
    private final List<IdNameItem> m_databases = new ArrayList<>();

    public MySqlInstanceData() {
        m_information.setMySqlInstance(m_mySql);
    }

    /**
     * The instance the CommServe listed with its properties: proxyBackup, proxyServer,
     * instanceOptions and its databases "id:name;...".
     */
    static MySqlInstanceData fromProperties(CvEntity appId, Map<String, String> properties, boolean unixOS) {
        MySqlInstanceData data = new MySqlInstanceData();
        data.m_appId = appId;
        data.m_unixOS = unixOS;
        // Only the exact text "1" turns proxy backup on; a missing key or any other value leaves
        // it off.
        data.m_proxyBackup = "1".equals(properties.get("proxyBackup"));
        data.m_proxyServer = new IdNameItem(0, properties.getOrDefault("proxyServer", ""));
        // A missing key gives 0; a value that is not a number makes parseInt throw
        // NumberFormatException.
        data.m_mySql.setInstanceOptions(Integer.parseInt(properties.getOrDefault("instanceOptions", "0")));
        // "5:sales;7:hr" gives (5, sales) and (7, hr); a missing key gives "", whose split is a
        // single empty string that the isEmpty check skips.
        for (String database : properties.getOrDefault("databases", "").split(";")) {
            if (!database.isEmpty()) {
                // The limit of 2 keeps colons inside a name, so "5:a:b" gives id 5 and name "a:b".
                String[] idName = database.split(":", 2);
                data.m_databases.add(new IdNameItem(Integer.parseInt(idName[0]), idName[1]));
            }
        }
        return data;
    }

    /** Whether the client's MySQL agent backs up the binary log index file (version 11 or later). */
    public static boolean isArchiveLogIndexApplicable(IContext context, int clientId) {
        return ClientsUtil.getInstance(context).is11OrMoreRecentClient(clientId);
    }

    /**
     * The instance as a create (instance id 0) or change request names it, with its MySQL
     * properties.
     */
    InstanceInformation getInstanceInformation(boolean create) {
        // The same InstanceEntity, and the same InstanceInformation, are filled and returned on
        // every call, so a caller gets this object's live state, not a snapshot.
        InstanceEntity instance = m_information.getInstance();
        Utilities.copyEntityFields(m_appId, instance);
        if (create) {
            // Set after the copy so a create always sends instance id 0, whatever id m_appId
            // holds.
            instance.setInstanceId(0);
        }
        return m_information;
    }

    /**
     * A null path stays null rather than becoming text.
     */
    private static String text(StringPath path) {
        return path == null ? null : path.toString();
    }

    private static StoragePolicyEntity policy(IdNameItem policy) {
        // No policy chosen gives no StoragePolicyEntity at all.
        if (policy == null) {
            return null;
        }
        StoragePolicyEntity entity = new StoragePolicyEntity();
        entity.setStoragePolicyId(policy.getId());
        entity.setStoragePolicyName(policy.getName());
        return entity;
    }

    public CvEntity getAppId() {
        return m_appId;
    }

    public void setAppId(CvEntity appId) {
        m_appId = appId;
    }

    public boolean getIsUnixOS() {
        return m_unixOS;
    }

    public void setIsUnixOS(boolean unixOS) {
        m_unixOS = unixOS;
    }

    public void setSaUserId(IdNameItem user) {
        m_mySql.getSAUser().setUserName(user.getName());
    }

    /**
     * Stores the password as UTF-8 bytes; unlike setPassword it needs a non-null password.
     */
    public void setSaPassword(String password) {
        m_mySql.getSAUser().setPassword(password.getBytes(StandardCharsets.UTF_8));
    }

    public void setUserName(IdNameItem user) {
        m_mySql.getOsUser().setUserName(user.getName());
    }

    /** The OS user's password; null when none was given. */
    public void setPassword(String password) {
        m_mySql.getOsUser().setPassword(password == null ? null : password.getBytes(StandardCharsets.UTF_8));
    }

    public void setBinaryDir(String directory) {
        m_mySql.setBinaryDirectory(directory);
    }

    public void setDataDir(String directory) {
        m_mySql.setDataDirectory(directory);
    }

    public void setArchiveLogIndexFile(StringPath file) {
        m_mySql.setLogIndexFile(text(file));
    }

    public void setMySqlConfigFilePath(StringPath file) {
        m_mySql.setConfigFile(text(file));
    }

    public void setMySqlsocketFilePath(StringPath file) {
        m_mySql.setSocketFile(text(file));
    }

    public void setMySqlSSLCa(StringPath file) {
        m_mySql.setSslCA(text(file));
    }

    public void setPort(String port) {
        m_mySql.setPort(port);
    }

    public void setVersion(String version) {
        // Goes to the InstanceInformation, not to the MySQL part.
        m_information.setVersion(version);
    }

    public void setLogBackupStoragePolicy(IdNameItem policy) {
        m_mySql.setLogStoragePolicy(policy(policy));
    }

    public void setCommandStoragePolicy(IdNameItem policy) {
        m_mySql.setCommandLineStoragePolicy(policy(policy));
    }

    public void setEnableXtraBackup(boolean enable) {
        m_mySql.setXtraBackup(enable);
    }

    public void setEnableMEB(boolean enable) {
        m_mySql.setEnterpriseBackup(enable);
    }

    public void setXtraBackupBinPath(String path) {
        m_mySql.setXtraBackupBinary(path);
    }

    public void setMebBinaryPath(String path) {
        m_mySql.setEnterpriseBackupBinary(path);
    }

    public void setEnableNoLocking(boolean noLock) {
        m_mySql.setNoLock(noLock);
    }

    /** Bit 1: the default subclient may be left without databases. */
    public int getInstanceOptions() {
        return m_mySql.getInstanceOptions();
    }

    public void setInstanceOptions(int options) {
        m_mySql.setInstanceOptions(options);
    }

    public boolean isProxyBackup() {
        return m_proxyBackup;
    }

    public IdNameItem getProxyServerName() {
        return m_proxyServer;
    }

    /** The databases of the MySQL server. */
    public List<IdNameItem> getDatabases() {
        // The live list, not a copy; the content panel reads it each time it rebuilds its offer.
        return m_databases;
    }

    public String toString() {
        // Needs m_appId set, as fromProperties and setAppId do; the tree node uses this name as
        // its label.
        return m_appId.getInstanceIdNameItem().getName();
    }
}
