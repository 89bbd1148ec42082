/*
 * A MySQL subclient's settings as a database subclient. load starts from the base class's reading
 * of the server properties and then reads the MySQL-related keys, each with a default for a new
 * subclient that has none. A property dialog edits a copy from getCopy and releases it with
 * dispose; MySqlGUIServer sends the block-level, proxy and fail-over flags in their own frame of
 * the save.
 */
package telnerex.ida.mySql;

import telnerex.ida.common.services.DbSubClientData;
import telnerex.ida.sybase.SybaseDatabase;
import telnerex.net.AppToDataPathItems;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Vector;

/**
 * A MySQL subclient as its property dialog edits it and a subclient save sends it: the settings of
 * a database subclient, with its data paths at the CommServe, its default flag and proxy backup.
 */
public class MySqlsubClientData extends DbSubClientData implements Cloneable {
    private AppToDataPathItems m_appToDataPathItemsFromServer = new AppToDataPathItems();
    private int m_defaultFlag;
    private boolean m_useProxyBackup;
    private boolean m_failOver;

    public MySqlsubClientData(CvEntity appId, boolean unixOs) {
        super(appId, unixOs);
    }

    /**
     * A missing key gives the default, so "compression" absent yields 2; a value that is not a
     * number makes parseInt throw NumberFormatException.
     */
    private static int number(Map<String, String> properties, String key, int otherwise) {
        return Integer.parseInt(properties.getOrDefault(key, Integer.toString(otherwise)));
    }

    /**
     * The subclient of the entity with the properties the CommServe keeps for it (a new one has
     * none): those of every database subclient, then the MySQL ones.
     */
    static MySqlsubClientData load(CvEntity appId, Map<String, String> properties, boolean unixOs) {
        MySqlsubClientData data = new MySqlsubClientData(appId, unixOs);
        // Runs first, so the keys read below take precedence over what the base class set for the
        // same fields.
        data.readProperties(properties);
        // A new subclient, with no properties, gets compression 2, two network agents, activity 1
        // and every other value 0 or false.
        data.m_compressionWhere = number(properties, "compression", 2);
        data.m_numberOfPipeLineThreads = number(properties, "networkAgents", 2);
        data.m_networkThrottle = number(properties, "throttle", 0);
        data.m_singleInstancingWhere = number(properties, "singleInstancing", 0);
        data.m_activityControll = number(properties, "activity", 1);
        data.m_excludeFromSLA = number(properties, "excludeFromSLA", 0) != 0;
        data.m_encryptionType = number(properties, "encryption", 0);
        data.m_snapEnabled = number(properties, "snapEnabled", 0) != 0;
        data.m_snapEngine = number(properties, "snapEngine", 0);
        data.m_blockLevel = number(properties, "blockLevel", 0) != 0;
        data.m_useProxyBackup = number(properties, "useProxyBackup", 0) != 0;
        data.m_failOver = number(properties, "failOver", 0) != 0;
        data.m_defaultFlag = number(properties, "default", 0);
        // Runs last, with m_propertiesFlag as it stands after readProperties.
        data.m_appToDataPathItemsFromServer.setAllUseFlags(data.m_propertiesFlag);
        return data;
    }

    /** A copy to edit: its own entity and contents. */
    public MySqlsubClientData getCopy() {
        try {
            // clone copies fields shallowly, so the entity and contents are replaced below to give
            // the copy its own; other reference fields, such as the data path items, stay shared
            // with the original.
            MySqlsubClientData copy = (MySqlsubClientData) clone();
            copy.m_appId = m_appId.getCopy();
            copy.m_contents = new LinkedHashSet<>(m_contents);
            return copy;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so clone does not throw here; the wrap only
            // satisfies the checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** Drops the contents and data paths this copy holds. */
    public void dispose() {
        // On a copy from getCopy this clears only the copy's own set; m_databaseMap may be shared
        // through clone, so it is dropped rather than cleared.
        m_contents.clear();
        m_databaseMap = null;
        m_appToDataPathItemsToServer = null;
    }

    public void setDatabaseVector(Vector<SybaseDatabase> databases) {
        // A LinkedHashSet keeps the selection order and drops repeats, so [a, b, a] becomes {a,
        // b}.
        m_contents = new LinkedHashSet<>(databases);
    }

    /** Not 0 for the default subclient of the instance. */
    public int getDefaultFlag() {
        return m_defaultFlag;
    }

    public IdNameItem getDataStoragePolicy() {
        return m_dataStoragePolicy;
    }

    public AppToDataPathItems getAppToDataPathItemsFromServer() {
        return m_appToDataPathItemsFromServer;
    }

    public void setAppToDataPathItemsToServer(AppToDataPathItems dataPaths) {
        m_appToDataPathItemsToServer = dataPaths;
    }

    public void setSPRefTimeChanged(boolean changed) {
        m_spRefTimeChanged = changed;
    }

    public void setCompressionWhere(int where) {
        m_compressionWhere = where;
    }

    public void setSingleInstancingWhere(int where) {
        m_singleInstancingWhere = where;
    }

    public void setNumberOfPipeLineThreads(int agents) {
        m_numberOfPipeLineThreads = agents;
    }

    public void setNetworkThrottle(int throttle) {
        m_networkThrottle = throttle;
    }

    public void setActivityControll(int activity) {
        m_activityControll = activity;
    }

    public void setExcludeFromSLA(boolean exclude) {
        m_excludeFromSLA = exclude;
    }

    public void setEncryptionType(int encryption) {
        m_encryptionType = encryption;
    }

    public void setPreSnapBackupCommand(String command) {
        m_preSnapCommand = command;
    }

    public void setPostSnapBackupCommand(String command) {
        m_postSnapCommand = command;
    }

    public void setSnapEnabled(boolean enabled) {
        m_snapEnabled = enabled;
    }

    public void setSnapEngine(int engine) {
        m_snapEngine = engine;
    }

    public void setBlockLevel(boolean blockLevel) {
        m_blockLevel = blockLevel;
    }

    public boolean isUseProxyBackup() {
        return m_useProxyBackup;
    }

    public void setUseProxyBackup(boolean useProxyBackup) {
        m_useProxyBackup = useProxyBackup;
    }

    public boolean isFailOver() {
        return m_failOver;
    }

    public void setFailOver(boolean failOver) {
        m_failOver = failOver;
    }
}
