package telnerex.ida.sybase;

import telnerex.net.BrowseRequestHeaderItem;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;

import java.util.Vector;

/**
 * What a Sybase restore restores and how: the databases (SybaseDatabase), the server they go to,
 * the browse they were chosen in and the media and processes of the restore.
 */
public class SybaseRestoreOptionData {
    public int drivePoolId;
    public int m_mediaAgentId;
    public IdNameItem m_destinationServerId;
    public int m_copyPrecedence;
    public Vector<SybaseDatabase> m_databaseList = new Vector<>();
    public StringBuffer m_extendedOptions = new StringBuffer();
    public boolean m_instanceRestore;
    public int m_pointInTime;
    public String m_encryptionPass;
    public IdNameItem m_preItem;
    public IdNameItem m_postItem;
    public IdNameItem m_prepostUser;
    public String m_prepostPassword;
    public DatabaseChainObject m_selectedDatabaseChain;
    private final BrowseRequestHeaderItem m_browseHeader = new BrowseRequestHeaderItem();

    /**
     * A restore of databases of the server (an instance entity) back to it, of the data as of the
     * browse time (seconds; 0 the latest).
     */
    public SybaseRestoreOptionData(CvEntity server, int refTime) {
        m_destinationServerId = server.getInstanceIdNameItem().copy();
        m_browseHeader.appTypeId = server.getApplicationId();
        m_browseHeader.sourceClientId = server.getClientId();
        m_browseHeader.destClientId = server.getClientId();
        m_browseHeader.instanceId = server.getInstanceId();
        m_browseHeader.backupSetId = server.getBackupsetId();
        m_browseHeader.refTime = refTime;
    }

    public BrowseRequestHeaderItem getBrowseRequestHeaderItem() {
        return m_browseHeader;
    }
}
