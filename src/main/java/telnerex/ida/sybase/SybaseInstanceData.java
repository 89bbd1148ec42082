/*
 * Holds the settings of one Sybase server instance as a mutable bean: its app and instance ids,
 * version, user and sa credentials, install and config paths, storage policy, status, options and
 * a list of backup servers. getCopy builds a separate instance by calling each non-null object
 * field's own copy method and getCopy on every backup server entry. dispose drops the references
 * and empties the backup list. Backup servers are added through addSybaseBackupServer, which
 * creates the list on first use and relies on hasBackupServerAdded to skip entries whose server id
 * is already present. The public int constants give item type codes and an instance option value.
 */
package telnerex.ida.sybase;

import telnerex.components.StringBank;
import telnerex.components.StringPath;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;

import java.util.Vector;

public class SybaseInstanceData {

    CvEntity m_appId               = null;
    IdNameItem m_instanceId        = null;
    String m_version               = null;
    IdNameItem m_userId            = null;
	IdNameItem m_saUserId          = null;
    String m_saPassword            = null;
    String m_password              = null;

	String m_aseHomePath           = null;
	String m_ocsHomePath		   = null;
	StringPath m_sybaseHomePath	   = null;
	IdNameItem m_storagePolicyId   = null;
    String m_serverNetName         = null;
    int m_instanceOption           = 0;
    int m_status                   = 0;
    int m_serverClass              = 0;
    /**
     * Raw Vector whose elements getCopy and hasBackupServerAdded cast to SybaseBackupServerData,
     * so any list given to setBackupServerList must hold only that type or those methods throw
     * ClassCastException.
     */
    Vector m_backupServerList      = null; //of type SybaseBackupServerData
    private boolean m_isUnixOS     = false; 
    int m_pageSize                 = 0;
    int m_markedForDelete          = 0;
    StringPath m_sybaseConfigFilePath       = null;
    StringPath m_sybaseSharedMemDirPath     = null;
    String description = null;
    int m_blocksize                = 0;
    
    // Item Types used in this application.
    public final static int SYBASE_SERVER_NAME_ITEM          = 14001;
    public final static int SYBASE_HOME_ITEM                 = 14002;
    public final static int SYBASE_SA_USER_ITEM              = 14003;
    public final static int SYBASE_SA_PASSWORD_ITEM          = 14004;
    public final static int SYBASE_UNIX_USER_ITEM            = 14005;
    public final static int SYBASE_NT_USER_NAME_ITEM         = 14006;
    public final static int SYBASE_NT_PASSWORD_ITEM          = 14007;
    public final static int SYBASE_VERSION_ITEM              = 14008;
    public final static int SYBASE_PAGE_SIZE_ITEM            = 14009;
    public final static int SYBASE_INSTANCE_FLAGS_ITEM       = 14010;
    public final static int SYBASE_OCS_ITEM                  = 14011;
    public final static int SYBASE_ASE_ITEM                  = 14012;

    public final static int SYBASE_SERVER_ID_ITEM            = 14013;
    public final static int SYBASE_BACKUP_SERVER_ID_ITEM     = 14018;
    public final static int SYBASE_BACKUP_SERVER_ITEM        = 14017;
    public final static int SYBASE_DEST_INST_ITEM            = 14024;
    public final static int SYBASE_CONFIG_FILE_PATH_ITEM     = 14019;
    public final static int SYBASE_SHARED_MEM_DIR_ITEM       = 14030;
    
    public final static int SYBASE_BLOCK_SIZE_ITEM           = 14249;
    // Instance Option
    public final static int ENABLE_DB_AUTO_DISC              = 1;

	/**
	 * Only the object references listed here are nulled; the int fields, both password strings and
	 * description keep their values after this call.
	 */
	public void dispose(){

		m_appId             = null;
		m_instanceId        = null;
		m_version           = null;
		m_userId            = null;
		m_aseHomePath       = null;
		m_ocsHomePath       = null;
		m_storagePolicyId   = null;
		m_sybaseHomePath    = null;
		m_saUserId          = null;
	    m_serverNetName     = null;
	    m_sybaseConfigFilePath       = null;
	    m_sybaseSharedMemDirPath     = null;
	    // Clearing before dropping the reference empties the Vector itself, so any other holder of
	    // the same list, such as one obtained from getBackupServerList, also sees it empty.
	    if( m_backupServerList != null )
	        m_backupServerList.clear();
	    m_backupServerList = null;
	}
	
	/**
	 * A null field stays null in the result because a new instance starts with null fields.
	 * Strings are assigned directly since they are immutable.
	 */
	public SybaseInstanceData getCopy(){
	    SybaseInstanceData result = new SybaseInstanceData();
	    if( m_appId != null )
	        result.m_appId = m_appId.getCopy();
	    		
	    if( m_instanceId != null )
	        result.m_instanceId = m_instanceId.copy();
	    result.m_version           = m_version;
	    if( m_userId != null )
	        result.m_userId = m_userId.copy();
	    if( m_storagePolicyId != null )
	    	result.m_storagePolicyId = m_storagePolicyId.copy();
	    if( m_saUserId != null)
	        result.m_saUserId = m_saUserId.copy();
	    result.m_aseHomePath       = m_aseHomePath;
	    result.m_ocsHomePath       = m_ocsHomePath;
	    if( m_sybaseHomePath != null )
	        result.m_sybaseHomePath    = m_sybaseHomePath.theClone();
	    if( m_sybaseConfigFilePath != null )
	        result.m_sybaseConfigFilePath  = m_sybaseConfigFilePath.theClone();
	    if( m_sybaseSharedMemDirPath != null )
	        result.m_sybaseSharedMemDirPath  = m_sybaseSharedMemDirPath.theClone();
	    result.m_instanceOption    = m_instanceOption;
	    result.m_isUnixOS          = m_isUnixOS;
	    result.m_pageSize          = m_pageSize;
	    result.m_saPassword        = m_saPassword;
	    result.m_password          = m_password;
	    result.m_serverNetName     = m_serverNetName;
	    result.m_instanceOption    = m_instanceOption;
	    result.m_status            = m_status;
	    result.m_serverClass       = m_serverClass;
	    result.m_markedForDelete   = m_markedForDelete;
	    result.m_blocksize         = m_blocksize;
	    // A null list stays null in the copy, while an empty list yields a new empty Vector. A
	    // fresh Vector is built so adding or removing entries on the copy does not change this
	    // list.
	    if( m_backupServerList != null )
	    {
	    		result.m_backupServerList = new Vector<SybaseBackupServerData>();
	    		int size = m_backupServerList.size();
	    		for( int idx = 0; idx < size; ++idx )
	    		{
	    			// A null element would throw NullPointerException at getCopy, because the loop
	    			// does not skip nulls.
	    			SybaseBackupServerData odata = (SybaseBackupServerData) m_backupServerList.get( idx );
	    			result.m_backupServerList.addElement( odata.getCopy() );
	    		}
	    }
	    result.description = description;
		return result;
	}
    
    public void setServerNetName( String name ){
        m_serverNetName = name;
    }
    
    public String getServerNetName(){
        return m_serverNetName;
    }
    
    public void setServerClass(int classId) {
        m_serverClass = classId;
    }
    
    public int getServerClass() {
        return m_serverClass;
    }
    
    public void setServerStatus(int stat) {
        m_status = stat;
    }
    
    public int getServerStatus() {
        return m_status;
    }
    
    /**
     * Returns the same localized online text whatever m_status holds. It does not read the stored
     * status.
     */
    public String getServerStatusString() {
        return StringBank.ONLINE_1.getI18n();
    }
    
    /**
     * Stores the caller's Vector itself, not a copy, so later changes made through either
     * reference are seen by both. getBackupServerList likewise hands out the live list.
     */
    public void setBackupServerList( Vector list) {
        m_backupServerList = list;
    }
    
    public Vector getBackupServerList() {
        return m_backupServerList;
    }
    
    public void setInstanceOptions(int options) {
        m_instanceOption = options;
    }

    public int getInstanceOptions() {
    	return m_instanceOption;
    }

    
	/**
	 * @return the m_blocksize
	 */
	public int getBlocksize() {
		return m_blocksize;
	}

	/**
	 * @param m_blocksize the m_blocksize to set
	 */
	public void setBlocksize(int m_blocksize) {
		this.m_blocksize = m_blocksize;
	}

    /**
     * Yields the instance name, or null when no instance id has been set.
     */
    @Override
    public String toString() {
        if( null != m_instanceId)
            return m_instanceId.getName();
        else
            return null;
    }
    
    public void setAppId(CvEntity appId){
        m_appId = appId;
    }
    
    public CvEntity getAppId(){
        return m_appId;
    }
    
    public void setInstanceId(IdNameItem id){
        m_instanceId = id;
    }
    
    public IdNameItem getInstanceId(){
        return m_instanceId;
    }
    
    public void setVersion(String version){
        m_version = version;
    }
    
    public String getVersion( ){
        return m_version;
    }
    public void setUserId(IdNameItem id){
        m_userId = id;
    }
    
    public IdNameItem getUserId(){
        return m_userId;
    }
    
    public void setSaUserId(IdNameItem id){
        m_saUserId = id;
    }
    
    public IdNameItem getSaUserId(){
        return m_saUserId;
    }
    
    public void setSaPassword(String password) {
        m_saPassword = password;
    }
    
    public String getSaPassword(){
        return m_saPassword;
    }
    
    public void setPassword( String psw ){
        m_password = psw;
    }
    
    public String getPassword(){
        return m_password;
    }
    
    public void setASEHomePath(String homePath) {
    	m_aseHomePath = homePath;
    }
    
    public String getASEHomePath(){
    	return m_aseHomePath;
    }
    
    public void setOCSHomePath(String home ){
    	m_ocsHomePath = home;
    }
    
    public String getOCSHomePath(){
    	return m_ocsHomePath;
    }

	public void setSybaseHomePath( StringPath path ){
		m_sybaseHomePath =path;
	}
    
    public StringPath getSybaseHomePath(){
		return m_sybaseHomePath;
	}

	/**
	 * @param config the config file path to set
	 */
	public void setSybaseConfigFilePath(StringPath config) {
		m_sybaseConfigFilePath = config;
	}

	/**
	 * @return the config file path
	 */
	public StringPath getSybaseConfigFilePath() {
		return m_sybaseConfigFilePath;
	}
    
	/**
	 * @param path the shared memory directory path to set
	 */
	public void setSybaseSharedMemDirPath(StringPath path) {
		m_sybaseSharedMemDirPath = path;
	}

	/**
	 * @return the shared memory directory path
	 */
	public StringPath getSybaseSharedMemDirPath() {
		return m_sybaseSharedMemDirPath;
	}
    
    public void setStoragePolicy(IdNameItem id ){
    	m_storagePolicyId = id;
    }
    
    public IdNameItem getStoragePolicy(){
    	return m_storagePolicyId;
    }
    
    public void setIsUnixOS(boolean isUnixOS) {
        m_isUnixOS = isUnixOS;
    }
    
    public boolean getIsUnixOS(){
        return m_isUnixOS;
    }
    
    public void setPageSize(int size) {
        m_pageSize = size;
    }
    
    public int getPageSize() {
        return m_pageSize;
    }

    /**
     * The list is created on the first add. An entry is appended only if no stored entry has an
     * equal server id. For example, with one server of id X stored, adding another entry with id X
     * leaves the size at 1.
     */
    public void addSybaseBackupServer( SybaseBackupServerData server ){
		if( null == m_backupServerList ){
			m_backupServerList = new Vector();
		}
		if( !hasBackupServerAdded( server ) ){
			m_backupServerList.addElement( server );
		}
	}

	/**
	 * Returns false when the list is null or empty. Each stored entry's getServerId is called
	 * first, so a stored entry with a null server id throws NullPointerException. The loop stops
	 * at the first match.
	 */
	public boolean hasBackupServerAdded( SybaseBackupServerData server ){
		boolean result = false;
		if( null != m_backupServerList ){
			for( int idx = 0; idx < m_backupServerList.size(); ++idx ){
				SybaseBackupServerData data = (SybaseBackupServerData) m_backupServerList.get( idx );
				if( data.getServerId().equals( server.getServerId() ) ){
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Unlike dispose, this keeps the now empty Vector, so later adds reuse it and any other holder
	 * of the list sees it emptied.
	 */
	public void clearSybaseBackupServerList(){
		if( null != m_backupServerList ){
			m_backupServerList.clear();
		}
	}
    public int getMarkedForDelete() {
		return m_markedForDelete;
	}

	public void setMarkedForDelete(int m_markedForDelete) {
		this.m_markedForDelete = m_markedForDelete;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
    
}
