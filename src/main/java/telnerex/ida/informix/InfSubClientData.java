/*
 * Holds one Informix subclient's settings as plain fields with getters and setters. Server data
 * fills it, InfSubClientPropertyDialog shows it and writes back what the server accepted, and
 * dumpSubClientData logs most of it on one line. Ids start as -1 with empty names until they are
 * set, which the dialog reads as a subclient not yet created. The object makes no checks or server
 * calls of its own, so its callers own its consistency.
 */
package telnerex.ida.informix;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.cte.util.UTF8String;
import telnerex.net.AppToDataPathItems;
import telnerex.net.IdNameItem;
import telnerex.treenode.SubClientNode;

import java.util.Vector;

/**
 * The settings of one Informix subclient, as the server lists them and its dialog edits them.
 */
public class InfSubClientData implements SubClientNode.Data {
    /**
     * The context from which the dialog gets its server connection and its list of storage
     * policies.
     */
    private final IContext m_context;
    /**
     * An id of -1 marks an item the server has not filled. The dialog's title treats only a
     * subclient id above 0 as an existing subclient.
     */
    private IdNameItem m_clientId = new IdNameItem(-1, "");
    private IdNameItem m_appTypeId = new IdNameItem(-1, "");
    private IdNameItem m_instanceId = new IdNameItem(-1, "");
    private IdNameItem m_backupSetId = new IdNameItem(-1, "");
    private IdNameItem m_subClientId = new IdNameItem(-1, "");
    /**
     * A raw Vector of dbspace names. The dialog casts it to Vector<String> and joins it one name
     * to a line, so its elements are expected to be strings. An empty vector shows an empty text
     * area.
     */
    private Vector m_dataContent = new Vector();
    /**
     * Also serves as the dialog's mode index. The dialog clamps it into 0 to 2, so a value of 7
     * shows as the last mode.
     */
    private int m_backupMode = InformixStaticData.ONLINEDB;
    /**
     * Both setBackupLevel and setIncrLevel write this field.
     */
    private int m_incrLevel = 1;
    private boolean m_backupOnConfigFile;
    private boolean m_backupEmergencyBootFile;
    /**
     * The pre and post commands stay null until set. The dialog stores them trimmed.
     */
    private String m_preBackup;
    private String m_postBackup;
    /**
     * Starts as id 0 with an empty name, not null, because the dump reads its name.
     */
    private IdNameItem m_prePostUser = new IdNameItem(0, "");
    /**
     * Null until set. The dialog selects no storage policy while this is null or while its id
     * matches no standard device.
     */
    private IdNameItem m_dataArchiveGroup;
    private IdNameItem m_indexArchiveGroup;
    /**
     * The dialog's streams field shows this value, and the dialog writes back the value that was
     * saved.
     */
    private int m_barMaxBackup;
    /**
     * From here through m_propertiesFlag the fields have setters only, and within this class
     * dumpSubClientData is their one reader.
     */
    private int m_bufferSize;
    private int m_networkAgents = 2;
    private int m_networkThrottle = -1;
    private int m_compressionWhere;
    private int m_singleInstancingWhere;
    private int m_activityControl = 1;
    private int m_encryptionType;
    private long m_propertiesFlag;
    private boolean m_excludeFromSLA;
    private boolean m_markedForDelete;
    private AppToDataPathItems m_dataPaths = new AppToDataPathItems();
    private String m_description = UTF8String.emptyString;
    private int m_timeStamp;
    /**
     * The tree node the dialog uses for name checks, for releasing the lock and for refreshing the
     * parent. It must be set before the dialog's OK or dispose runs.
     */
    private InfSubClientNode m_node;
    /**
     * From here down, each field has a getter and a setter, and its default stands until the
     * setter replaces it. InfSubClientPropertyDialog reads none of these fields.
     */
    private boolean m_backupArchiveLog;
    private int m_archPerBFS = 32;
    private boolean m_deleteLog;
    private String m_oracleTag = UTF8String.emptyString;
    private int m_dataFPS = 64;
    private boolean m_resynCatalog;
    private boolean m_startFile;
    private String m_startupFilePath = UTF8String.emptyString;
    private boolean m_lightsOutScript = true;
    private boolean m_backupControllFile;
    private boolean m_skipReadOnly;
    private boolean m_skipOffline;
    private boolean m_skipInaccess;
    private boolean m_cummulIncr;
    private int m_indexStream = 1;

    /**
     * Only the context is required; every other field keeps its default until a setter runs.
     */
    public InfSubClientData(IContext context) {
        m_context = context;
    }

    public IContext getContext() { return m_context; }

    public IdNameItem getClientId() { return m_clientId; }

    public void setClientId(IdNameItem clientId) { m_clientId = clientId; }

    public IdNameItem getAppTypeId() { return m_appTypeId; }

    public void setAppTypeId(IdNameItem appTypeId) { m_appTypeId = appTypeId; }

    public IdNameItem getInstanceId() { return m_instanceId; }

    public void setInstanceId(IdNameItem instanceId) { m_instanceId = instanceId; }

    public IdNameItem getBackupSetId() { return m_backupSetId; }

    public void setBackupSetId(IdNameItem backupSetId) { m_backupSetId = backupSetId; }

    public IdNameItem getSubClientId() { return m_subClientId; }

    public void setSubClientId(IdNameItem subClientId) { m_subClientId = subClientId; }

    /** The dbspaces a selective backup covers. */
    public Vector getDataContent() { return m_dataContent; }

    /**
     * Stores the reference itself, so later changes to the passed vector also show through
     * getDataContent.
     */
    public void setDataContent(Vector content) { m_dataContent = content; }

    public int getBackupMode() { return m_backupMode; }

    public void setBackupMode(int backupMode) { m_backupMode = backupMode; }

    /** The level of the incremental backups (1 or 2). */
    public void setBackupLevel(int level) { m_incrLevel = level; }

    public int getIncrLevel() { return m_incrLevel; }

    public void setIncrLevel(int level) { m_incrLevel = level; }

    public boolean getBackupOnConfigFile() { return m_backupOnConfigFile; }

    public void setBackupOnConfigFile(boolean backup) { m_backupOnConfigFile = backup; }

    public boolean getBackupEmergencyBootFile() { return m_backupEmergencyBootFile; }

    public void setBackupEmergencyBootFile(boolean backup) { m_backupEmergencyBootFile = backup; }

    public String getPreBackup() { return m_preBackup; }

    public void setPreBackup(String command) { m_preBackup = command; }

    public String getPostBackup() { return m_postBackup; }

    public void setPostBackup(String command) { m_postBackup = command; }

    public void setPrePostUser(IdNameItem user) { m_prePostUser = user; }

    public IdNameItem getDataArchiveGroup() { return m_dataArchiveGroup; }

    public void setDataArchiveGroup(IdNameItem storagePolicy) { m_dataArchiveGroup = storagePolicy; }

    public IdNameItem getIndexArchiveGroup() { return m_indexArchiveGroup; }

    public void setIndexArchiveGroup(IdNameItem storagePolicy) { m_indexArchiveGroup = storagePolicy; }

    /** The most ON-Bar streams a backup of the subclient uses. */
    public int getBarMaxBackup() { return m_barMaxBackup; }

    public void setBarMaxBackup(int streams) { m_barMaxBackup = streams; }

    public void setBufferSize(int size) { m_bufferSize = size; }

    public void setNetworkAgents(int agents) { m_networkAgents = agents; }

    public void setNetworkThrottle(int throttle) { m_networkThrottle = throttle; }

    public void setCompressionWhere(int where) { m_compressionWhere = where; }

    public void setSingleInstancingWhere(int where) { m_singleInstancingWhere = where; }

    public void setActivityControll(int activity) { m_activityControl = activity; }

    public void setEncryptionType(int encryption) { m_encryptionType = encryption; }

    public void setSubClientPropertiesFlag(long flags) { m_propertiesFlag = flags; }

    public void setExcludeFromSLA(boolean exclude) { m_excludeFromSLA = exclude; }

    public void setMarkedForDelete(boolean marked) { m_markedForDelete = marked; }

    public void setAppToDataPathItemsFromServer(AppToDataPathItems dataPaths) { m_dataPaths = dataPaths; }

    public String getDescription() { return m_description; }

    public void setDescription(String description) { m_description = description; }

    public void setTimeStamp(int timeStamp) { m_timeStamp = timeStamp; }

    public InfSubClientNode getSubClientNode() { return m_node; }

    public void setSubClientNode(InfSubClientNode node) { m_node = node; }

    public boolean getBackupArchiveLog() { return m_backupArchiveLog; }

    public void setBackupArchiveLog(boolean backup) { m_backupArchiveLog = backup; }

    public int getArchPerBFS() { return m_archPerBFS; }

    public void setArchPerBFS(int count) { m_archPerBFS = count; }

    public boolean getDeleteLog() { return m_deleteLog; }

    public void setDeleteLog(boolean delete) { m_deleteLog = delete; }

    public String getOracleTag() { return m_oracleTag; }

    public void setOracleTag(String tag) { m_oracleTag = tag; }

    public int getDataFPS() { return m_dataFPS; }

    public void setDataFPS(int filesPerSet) { m_dataFPS = filesPerSet; }

    public boolean getResynCatalog() { return m_resynCatalog; }

    public void setResynCatalog(boolean resync) { m_resynCatalog = resync; }

    public boolean getStartFile() { return m_startFile; }

    public void setStartFile(boolean startFile) { m_startFile = startFile; }

    public String getStartupFilePath() { return m_startupFilePath; }

    public void setStartupFilePath(String path) { m_startupFilePath = path; }

    public boolean getLightsOutScript() { return m_lightsOutScript; }

    public void setLightsOutScript(boolean lightsOut) { m_lightsOutScript = lightsOut; }

    public boolean getBackupControllFile() { return m_backupControllFile; }

    public void setBackupControllFile(boolean backup) { m_backupControllFile = backup; }

    public boolean getSkipReadOnly() { return m_skipReadOnly; }

    public void setSkipReadOnly(boolean skip) { m_skipReadOnly = skip; }

    public boolean getSkipOffline() { return m_skipOffline; }

    public void setSkipOffline(boolean skip) { m_skipOffline = skip; }

    public boolean getSkipInaccess() { return m_skipInaccess; }

    public void setSkipInaccess(boolean skip) { m_skipInaccess = skip; }

    public boolean getCummulIncr() { return m_cummulIncr; }

    public void setCummulIncr(boolean cumulative) { m_cummulIncr = cumulative; }

    public int getIndexStream() { return m_indexStream; }

    public void setIndexStream(int streams) { m_indexStream = streams; }

    /**
     * Logs one line through Logger: the ids with their names, mode, level, content, policy and the
     * setter-only fields, with the properties flags in hex, so 255 prints as 0xff. It dereferences
     * the subclient, instance, backup set and pre/post user items, so none of them may be null
     * when it runs.
     */
    public void dumpSubClientData() {
        Logger.instance().println("SubClient = " + m_subClientId.getId() + " " + m_subClientId.getName() + " Instance = "
                + m_instanceId.getId() + " BackupSet = " + m_backupSetId.getId() + " Mode = " + m_backupMode + " Level = "
                + m_incrLevel + " Content = " + m_dataContent + " DataSP = " + m_dataArchiveGroup + " MaxBar = "
                + m_barMaxBackup + " Buffer = " + m_bufferSize + " Pre = " + m_preBackup + " Post = " + m_postBackup
                + " PrePostUser = " + m_prePostUser.getName() + " Agents = " + m_networkAgents + " Throttle = "
                + m_networkThrottle + " Compression = " + m_compressionWhere + " SI = " + m_singleInstancingWhere
                + " Activity = " + m_activityControl + " Encryption = " + m_encryptionType + " Flags = 0x"
                + Long.toHexString(m_propertiesFlag) + " ExcludeFromSLA = " + m_excludeFromSLA + " MarkedForDelete = "
                + m_markedForDelete + " DataPaths = " + m_dataPaths + " TimeStamp = " + m_timeStamp);
    }
}
