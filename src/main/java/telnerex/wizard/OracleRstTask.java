/*
 * Holds the settings of one Oracle restore as a bean with plain getters and setters and no other
 * logic. The only derived value is getAppTypeID, which reads the id of m_appType, so setAppType
 * must be called first. Object fields start as null and ints as 0. Booleans start as false, except
 * restoreData and recover, which start as true.
 */
package telnerex.wizard;

import telnerex.ida.oracle.OraVersion;
import telnerex.net.IdNameItem;

import java.util.Vector;

/**
 * An Oracle restore: the instance, the selection (all of it with the control file, or the
 * listed paths), where the data is read from and the times it is restored and recovered to.
 * A bean: the restore request sends it as XML.
 */
public class OracleRstTask {
    /**
     * Client, agent type, instance and the media agent, drive pool and library are kept as
     * IdNameItem references exactly as the caller sets them.
     */
    private IdNameItem m_client;
    private IdNameItem m_appType;
    private int m_clientBrowseAppTypeId;
    private IdNameItem m_inst;
    private int m_copyId;
    private IdNameItem m_mediaAgent;
    private IdNameItem m_drivePool;
    private IdNameItem m_library;
    /**
     * Raw Vector of source paths. It is stored by reference, so later changes the caller makes to
     * it show up here.
     */
    private Vector m_srcPath;
    private boolean m_patial;
    private boolean m_controlFile;
    /**
     * Defaults to true, so a task that never calls setRestoreData still restores the data.
     */
    private boolean m_restoreData = true;
    /**
     * Defaults to true as well; only these two flags start set.
     */
    private boolean m_recover = true;
    private boolean m_archiveLog;
    /**
     * The four time values stay 0 until their setters are called.
     */
    private int m_restoreFrom;
    private int m_restoreTime;
    private int m_recoverFrom;
    private int m_recoverTime;
    /**
     * Null until setVersion is called.
     */
    private OraVersion m_version;

    /**
     * Unlike getAppType, this dereferences m_appType, so it throws NullPointerException when no
     * agent type has been set.
     */
    public int getAppTypeID() {
        return m_appType.getId();
    }

    public IdNameItem getClient() {
        return m_client;
    }

    public void setClient(IdNameItem client) {
        m_client = client;
    }

    public IdNameItem getAppType() {
        return m_appType;
    }

    public void setAppType(IdNameItem appType) {
        m_appType = appType;
    }

    public int getClientBrowseAppTypeId() {
        return m_clientBrowseAppTypeId;
    }

    public void setClientBrowseAppTypeId(int clientBrowseAppTypeId) {
        m_clientBrowseAppTypeId = clientBrowseAppTypeId;
    }

    public IdNameItem getInst() {
        return m_inst;
    }

    public void setInst(IdNameItem inst) {
        m_inst = inst;
    }

    public int getCopyId() {
        return m_copyId;
    }

    public void setCopyId(int copyId) {
        m_copyId = copyId;
    }

    public IdNameItem getMediaAgent() {
        return m_mediaAgent;
    }

    public void setMediaAgent(IdNameItem mediaAgent) {
        m_mediaAgent = mediaAgent;
    }

    public IdNameItem getDrivePool() {
        return m_drivePool;
    }

    public void setDrivePool(IdNameItem drivePool) {
        m_drivePool = drivePool;
    }

    public IdNameItem getLibrary() {
        return m_library;
    }

    public void setLibrary(IdNameItem library) {
        m_library = library;
    }

    public Vector getSrcPath() {
        return m_srcPath;
    }

    /**
     * No copy is made: the task and the caller share the same Vector.
     */
    public void setSrcPath(Vector srcPath) {
        m_srcPath = srcPath;
    }

    public boolean isPatial() {
        return m_patial;
    }

    public void setPatial(boolean patial) {
        m_patial = patial;
    }

    public boolean isControlFile() {
        return m_controlFile;
    }

    public void setControlFile(boolean controlFile) {
        m_controlFile = controlFile;
    }

    public boolean isRestoreData() {
        return m_restoreData;
    }

    public void setRestoreData(boolean restoreData) {
        m_restoreData = restoreData;
    }

    public boolean isRecover() {
        return m_recover;
    }

    public void setRecover(boolean recover) {
        m_recover = recover;
    }

    public boolean isArchiveLog() {
        return m_archiveLog;
    }

    public void setArchiveLog(boolean archiveLog) {
        m_archiveLog = archiveLog;
    }

    public int getRestoreFrom() {
        return m_restoreFrom;
    }

    public void setRestoreFrom(int restoreFrom) {
        m_restoreFrom = restoreFrom;
    }

    public int getRestoreTime() {
        return m_restoreTime;
    }

    public void setRestoreTime(int restoreTime) {
        m_restoreTime = restoreTime;
    }

    public int getRecoverFrom() {
        return m_recoverFrom;
    }

    public void setRecoverFrom(int recoverFrom) {
        m_recoverFrom = recoverFrom;
    }

    public int getRecoverTime() {
        return m_recoverTime;
    }

    public void setRecoverTime(int recoverTime) {
        m_recoverTime = recoverTime;
    }

    public OraVersion getVersion() {
        return m_version;
    }

    public void setVersion(OraVersion version) {
        m_version = version;
    }
}
