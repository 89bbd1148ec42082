/*
 * Holds one instance's settings (ids for client, app type, instance, backup set, storage policies
 * and status, plus user, home, version, directory and file strings) and exchanges them with a
 * server. sendInstanceData() sends an InfInstanceMessage and blocks on this object's monitor.
 * update() receives the reply iterator, keeps the response item and calls notify(), so both
 * methods must synchronize on the same instance. Lock, refresh and existence checks are passed to
 * the InformixInterface set by setInstanceNode(), and status is fetched lazily from InfStatus.
 * clone() gives the copy its own IdNameItem objects but shares the pipeline Vectors.
 */
package telnerex.ida.informix;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.cte.util.UTF8String;
import telnerex.net.AppToDataPathItems;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.ObserverEx;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * The update(Observable, Object) method matches java.util.Observer, which lets a sent message
 * report its reply back to this object.
 */
public class InfInstanceData
	implements ObserverEx, Cloneable
{
	/**
	 * The constructor sets each of these id items to id -1 with an empty name; getOperation()
	 * reads the sign of m_idInstanceId's id.
	 */
	IdNameItem		m_idClientId;
	IdNameItem		m_idAppTypeId;
	IdNameItem		m_idInstanceId;
	IdNameItem		m_idBackupSetId;
	IdNameItem		m_idHiddenSubClientId;
	/**
	 * The constructor does not set this, so it stays null until setPassword(); dumpInstanceData()
	 * prints only a mask for it.
	 */
	String			m_strPassword;
	String			m_strUser;
	String			m_strHome;
	String			m_strVersion;
	String			m_strInformixDir;
	String			m_strOnConfigFile;
	String			m_strSqlHostFile;
	

	String			m_strInstanceName;
	/**
	 * Keeps -1 until setSingleInstancingWhere() is called; clone() copies the value as is.
	 */
	private int		singleInstancingWhere = -1;
	IdNameItem		m_idCmdLineStoragePolicy;
	IdNameItem		m_idDefaultStoragePolicy;
	IdNameItem		m_idDefaultIStoragePolicy;
	/**
	 * Null means the status has not been fetched yet. The constructor leaves it null, so the first
	 * getOStatus() asks InfStatus for it.
	 */
	IdNameItem		m_idStatus;
	IdNameItem		m_idCmdLineCompressionWhere;
	/**
	 * clone() hands these Vectors to the copy by reference, so both objects see the same contents.
	 */
	Vector			m_vCmdPipelineConfigData;
	Vector			m_vArchPipelineConfigData;

	Observer		m_observer;
	/**
	 * Null until setInstanceNode(). Most delegating methods check for null first, but isPresent()
	 * does not, so the node must be set before it is called.
	 */
	private InformixInterface	m_instanceNode;
	/**
	 * Written by update() and read by sendInstanceData() after wait() returns; it stays null if no
	 * response item has arrived.
	 */
	private IdNameItem		m_idResponseReturn;
	int				m_iIndexStream;

	int				m_iOperation;			// Used in add/modify.
	int				m_iSequenceNumber;
	int				m_iMaxBarStreams;

	int				m_iEncryptionType	= 2;

	boolean			m_bProxyCopy;
	boolean			m_bMarkedForDelete;
	IdNameItem		m_idIndexArchiveGroup;
	private boolean	m_bFromWizard;
	
	private String description;
	private int networkThrottle;
	private int m_networkAgents = 2;
	/**
	 * Given once in the constructor and passed on to InfStatus, CvEntity and the clone's
	 * constructor.
	 */
	private IContext context;
	/**
	 * clone() copies this reference, not the object it points to.
	 */
	private AppToDataPathItems appToDataPathItemsForCMDLineBackupFromServer;

	//Sends this instance to the server and waits until update() has received the response.
	public synchronized IdNameItem sendInstanceData()
	{
		// This object is handed to the message twice. The wait below depends on update() being
		// called on this same instance with the reply.
		InfInstanceMessage instanceMessage = new InfInstanceMessage(this, this);
		instanceMessage.send();

		try
		{
			// wait() releases the monitor so that the synchronized update() can enter, and
			// update()'s notify() ends the wait. Any exception, such as an interrupt, is
			// swallowed, and the method goes on to return the field as it stands.
			wait();
		}
		catch(Exception e)
		{}
		// The field is not reset before sending, so this is the latest response that update()
		// stored.
		return m_idResponseReturn;
	}

	public void setObserver(Observer obs)
	{
		m_observer = obs;
	}

	public Observer getObserver()
	{
		return m_observer;
	}

	public int getOperation()
	{
		// A nonzero value from setOperation() wins. Example: with 0 stored and instance id -1 the
		// result is 1; with id 42 it is 3.
		if(m_iOperation != 0)
			return m_iOperation;

		//No explicit operation: add (1) for a new instance, otherwise modify (3).
		return (m_idInstanceId.getId() < 0) ? 1 : 3;
	}

	public Object clone()
	{
		// The constructor already fills the id fields with (-1, "") defaults. So when a source id
		// is null, the clone keeps that default instead of null, except status and
		// compression-where, which the constructor leaves null.
		InfInstanceData info = new InfInstanceData(this.getContext());

		if(m_idClientId != null)
			info.m_idClientId = new IdNameItem(m_idClientId.getId(), m_idClientId.getName());
		if(m_idAppTypeId != null)
			info.m_idAppTypeId = new IdNameItem(m_idAppTypeId.getId(), m_idAppTypeId.getName());
		if(m_idInstanceId != null)
			info.m_idInstanceId = new IdNameItem(m_idInstanceId.getId(), m_idInstanceId.getName());
		if(m_idIndexArchiveGroup != null)
			info.m_idIndexArchiveGroup = new IdNameItem(m_idIndexArchiveGroup.getId(), m_idIndexArchiveGroup.getName());
		if(m_idBackupSetId != null)
			info.m_idBackupSetId = new IdNameItem(m_idBackupSetId.getId(), m_idBackupSetId.getName());
		if(m_idHiddenSubClientId != null)
			info.m_idHiddenSubClientId = new IdNameItem(m_idHiddenSubClientId.getId(), m_idHiddenSubClientId.getName());
		if(m_idStatus != null)
			info.m_idStatus = new IdNameItem(m_idStatus.getId(), m_idStatus.getName());
		if(m_idCmdLineCompressionWhere != null)
			info.m_idCmdLineCompressionWhere = new IdNameItem(m_idCmdLineCompressionWhere.getId(),
											 m_idCmdLineCompressionWhere.getName());

		// Strings and primitives are copied by value. Fields not listed here keep constructor
		// values in the clone: observer, instance node and response.
		info.m_iIndexStream = m_iIndexStream;
		info.m_strInstanceName = m_strInstanceName;
		info.m_strPassword = m_strPassword;
		info.m_strUser = m_strUser;
		info.m_strHome = m_strHome;
		info.m_strVersion = m_strVersion;
		info.m_strInformixDir = m_strInformixDir;
		info.m_strOnConfigFile = m_strOnConfigFile;
		info.m_strSqlHostFile = m_strSqlHostFile;
		info.m_bProxyCopy = m_bProxyCopy;
		info.m_bMarkedForDelete = m_bMarkedForDelete;
		info.singleInstancingWhere = singleInstancingWhere;
		info.m_iEncryptionType = m_iEncryptionType;
		info.m_networkAgents = m_networkAgents;
		info.m_iMaxBarStreams = m_iMaxBarStreams;
		info.description = description;
		info.networkThrottle = networkThrottle;
			
		if(m_idCmdLineStoragePolicy != null)
			info.m_idCmdLineStoragePolicy = new IdNameItem(m_idCmdLineStoragePolicy.getId(), 
											 		m_idCmdLineStoragePolicy.getName());
		if(m_idDefaultStoragePolicy != null)
			info.m_idDefaultStoragePolicy = new IdNameItem(m_idDefaultStoragePolicy.getId(), 
											 		m_idDefaultStoragePolicy.getName());
		if(m_idDefaultIStoragePolicy != null)
			info.m_idDefaultIStoragePolicy = new IdNameItem(m_idDefaultIStoragePolicy.getId(), 
											 		m_idDefaultIStoragePolicy.getName());

		// These Vectors are shared, not copied: adding to a pipeline list on the clone also
		// changes the original.
		info.m_vCmdPipelineConfigData = m_vCmdPipelineConfigData;
		info.m_vArchPipelineConfigData = m_vArchPipelineConfigData;			
		
		info.m_bFromWizard = m_bFromWizard;
		info.m_iOperation = m_iOperation;
		info.m_iSequenceNumber = m_iSequenceNumber;
		// When the source field is null, the clone keeps the constructor's null. Otherwise both
		// objects point to the same AppToDataPathItems.
		if(appToDataPathItemsForCMDLineBackupFromServer != null)
		{
			info.appToDataPathItemsForCMDLineBackupFromServer = appToDataPathItemsForCMDLineBackupFromServer;
		}
		
		return info;
	}

	public void setSequenceNumber(int sn)
	{
		m_iSequenceNumber = sn;
	}

	public int getSequenceNumber()
	{	return m_iSequenceNumber;	}

	public void setMaxBarStreams(int bars)
	{
		m_iMaxBarStreams = bars;
	}

	public int getMaxBarStreams()
	{	return m_iMaxBarStreams;	}

	public void setOperation(int iOp)
	{	m_iOperation = iOp;	}

	public void setInformixDir(String strDir)
	{
		m_strInformixDir = strDir;
	}

	public void setFromWizard(boolean bEnable)
	{
		m_bFromWizard = bEnable;
	}

	public boolean isFromWizard()
	{
		return m_bFromWizard;
	}

	public void setCmdPipeLineConfigData(Vector data)
	{
		m_vCmdPipelineConfigData = data;
	}

	public Vector getCmdPipeLineConfigData()
	{
		return m_vCmdPipelineConfigData;
	}

	public void setArchPipeLineConfigData(Vector data)
	{
		m_vArchPipelineConfigData = data;
	}

	public Vector getArchPipeLineConfigData()
	{
		return m_vArchPipelineConfigData;
	}

	public void setOnConfigFile(String strFile)
	{
		m_strOnConfigFile = strFile;
	}

	public String getInformixDir()
	{
		return m_strInformixDir;
	}

	public String getOnConfigFile()
	{
		return m_strOnConfigFile;
	}

	public void setSqlHostFile(String strFile)
	{
		m_strSqlHostFile = strFile;
	}

	public String getSqlHostFile()
	{
		return m_strSqlHostFile;
	}
	/**
	 * Writes each non-null id item to the Logger, one line per item, and then the scalar and
	 * string fields unconditionally, one line each.
	 */
	public void dumpInstanceData()
	{
		if(m_idClientId != null)
		{
			Object []o = {"ClientId = " + m_idClientId.getId() + " ClientName = " + m_idClientId.getName()};
			Logger.instance().println(o);
		}

		if(m_idAppTypeId != null)
		{
			Object []o = {"AppTypeId = " + m_idAppTypeId.getId() + " AppName = " + m_idAppTypeId.getName()};
			Logger.instance().println(o);
		}

		if(m_idInstanceId != null)
		{
			Object []o = {"InstanceId = " + m_idInstanceId.getId() + " InstanceName = " + m_idInstanceId.getName()};
			Logger.instance().println(o);
		}

		if(m_idBackupSetId != null)
		{
			Object []o = {"BackupSetId = " + m_idBackupSetId.getId() + " BackupSetName = " + m_idBackupSetId.getName()};
			Logger.instance().println(o);
		}

		if(m_idHiddenSubClientId != null)
		{
			Object []o = {"HiddenSubClientId = " + m_idHiddenSubClientId.getId() + 
						  " HiddenSubClientName = " + m_idHiddenSubClientId.getName()};
			Logger.instance().println(o);
		}

		if(m_idIndexArchiveGroup != null)
		{
			Object []o = {"IndexArchiveGroupId = " + m_idIndexArchiveGroup.getId() + 
						  " IndexArchiveGroupName = " + m_idIndexArchiveGroup.getName()};
			Logger.instance().println(o);
		}

		if(m_idStatus != null)
		{
			Object []o = {"Status = " + m_idStatus.getId() + " StatusName = " + m_idStatus.getName()};
			Logger.instance().println(o);
		}

		if(m_idCmdLineStoragePolicy != null)
		{
			Object []o = {"CmdLineStoragePolicyId = " + m_idCmdLineStoragePolicy.getId() + 
						  " CmdLineStoragePolicyName = "+m_idCmdLineStoragePolicy.getName()};
			Logger.instance().println(o);
		}

		if(m_idDefaultStoragePolicy != null)
		{
			Object []o = {"DefaultStoragePolicyId = " + m_idDefaultStoragePolicy.getId() + 
						  " DefaultStoragePolicyName = "+m_idDefaultStoragePolicy.getName()};
			Logger.instance().println(o);
		}

		if(m_idDefaultIStoragePolicy != null)
		{
			Object []o = {"DefaultIStoragePolicyId = " + m_idDefaultIStoragePolicy.getId() + 
						  " DefaultIStoragePolicyName = "+m_idDefaultIStoragePolicy.getName()};
			Logger.instance().println(o);
		}

		if(m_idCmdLineCompressionWhere != null)
		{
			Object []o = {"Compression Where = " + m_idCmdLineCompressionWhere.getId() + 
							" Compression Name = " + m_idCmdLineCompressionWhere.getName()};
			Logger.instance().println(o);
		}

		Object []o = {"IndexStream = " + m_iIndexStream};
		Logger.instance().println(o);

		Object []o1 = {"Operation = " + m_iOperation};
		Logger.instance().println(o1);

		Object []o2 = {"ProxyCopy = " + m_bProxyCopy};
		Logger.instance().println(o2);

		Object []o3 = {"MarkedForDelete = " + m_bMarkedForDelete};
		Logger.instance().println(o3);

		// The password is shown as "****" when set and as null otherwise, so its value never
		// reaches the log.
		Object []o4 = {"Password = " + (m_strPassword != null ? "****" : null)};
		Logger.instance().println(o4);

		Object []o5 = {"User = " + m_strUser};
		Logger.instance().println(o5);

		Object []o6 = {"Home = " + m_strHome};
		Logger.instance().println(o6);

		Object []o7 = {"Version = " + m_strVersion};
		Logger.instance().println(o7);

		Object []o8 = {"OnConfigFile = " + m_strOnConfigFile};
		Logger.instance().println(o8);

		Object []o9 = {"InformixDir = " + m_strInformixDir};
		Logger.instance().println(o9);

		Object []o10 = {"SQLHostFile = " + m_strSqlHostFile};
		Logger.instance().println(o10);

	}

	/**
	 * Gives every id item except status and compression-where a -1 id and empty name. Name, user,
	 * home, version and file strings become the empty UTF8String; password and Informix dir remain
	 * null.
	 */
	public InfInstanceData(IContext context)
	{
		this.context = context;
		m_idClientId = new IdNameItem(-1, "");
		m_idAppTypeId = new IdNameItem(-1, "");
		m_idInstanceId = new IdNameItem(-1, "");
		m_idBackupSetId = new IdNameItem(-1, "");
		m_idHiddenSubClientId = new IdNameItem(-1, "");
		m_idCmdLineStoragePolicy = new IdNameItem(-1, "");
		m_idDefaultStoragePolicy = new IdNameItem(-1, "");
		m_idDefaultIStoragePolicy = new IdNameItem(-1, "");
		m_idIndexArchiveGroup = new IdNameItem(-1, "");

		m_strInstanceName = UTF8String.emptyString;
		m_strUser = UTF8String.emptyString;
		m_strHome = UTF8String.emptyString;
		m_strVersion = UTF8String.emptyString;
		m_strOnConfigFile = UTF8String.emptyString;
		m_strSqlHostFile = UTF8String.emptyString;
		m_bFromWizard = false;
		// getOperation() treats 0 as unset.
		m_iOperation = 0;	//Not set; getOperation() derives it from the instance id.
	}

	public void setInstanceNode(InformixInterface iif)
	{
		this.m_instanceNode = iif;
	}

	public InformixInterface getInstanceNode()
	{
		return this.m_instanceNode;
	}

	/**
	 * Calls the node directly, without the null check the methods below use, so setInstanceNode()
	 * must have been called.
	 */
	public boolean isPresent(String strInstName)
	{
		return m_instanceNode.IsInstanceExists(strInstName);
	}

	public void cancelLock()
	{
		if(m_instanceNode != null)
			m_instanceNode.CancelLock();
	}

	public void gumRefresh()
	{
		if(m_instanceNode != null)
			m_instanceNode.GumRefresh();
	}

	/**
	 * Without a node, 0 is returned in place of a lock handle.
	 */
	public int getLockHandle()
	{
		if(m_instanceNode != null)
			return m_instanceNode.GetLockHandle();

		//Some wrong state.
		return 0;
	}
	/**
	 * Lazy cache. The first call queries InfStatus with the client, app type and instance id
	 * items, and later calls return the stored item until refreshStatus() clears it.
	 */
	public IdNameItem getOStatus()
	{
		if(m_idStatus == null)
			m_idStatus = InfStatus.instance(this.getContext()).getOStatus(getClientId(), getAppTypeId(), getInstanceId());

		return m_idStatus;
	}

	/**
	 * Clearing the cache forces getOStatus() to query InfStatus again with the current ids.
	 */
	public IdNameItem refreshStatus()
	{
		m_idStatus = null;
		return getOStatus();
	}

	public void setCompressionWhere(IdNameItem idCompressionWhere)
	{
		m_idCmdLineCompressionWhere = idCompressionWhere;
	}

	public IdNameItem getCompressionWhere()
	{
		return m_idCmdLineCompressionWhere;
	}

	public void setClientId(IdNameItem Id)
	{
		m_idClientId = Id;
	}

	public void setHiddenSubClientId(IdNameItem Id)
	{
		m_idHiddenSubClientId = Id;
	}

	public void setIndexArchiveGroup(IdNameItem Id)
	{
		m_idIndexArchiveGroup = Id;
	}

	public void setAppTypeId(IdNameItem Id)
	{
		m_idAppTypeId = Id;
	}

	public void setInstanceId(IdNameItem Id)
	{
		m_idInstanceId = Id;
	}

	public void setBackupSetId(IdNameItem Id)
	{
		m_idBackupSetId = Id;
	}

	public void setIndexStream(int indexStream)
	{
		m_iIndexStream = indexStream;
	}

	public void setInstanceName(String strInstName)
	{
		m_strInstanceName = strInstName;
	}

	public void setPassword(String strPassword)
	{
		m_strPassword = strPassword;
	}

	public void setUser(String strUser)
	{
		m_strUser = strUser;
	}

	public void setHome(String strHome)
	{
		m_strHome = strHome;
	}

	public void setVersion(String strVersion)
	{
		m_strVersion = strVersion;
	}

	public void setProxyCopy(boolean bProxyCopy)
	{
		m_bProxyCopy = bProxyCopy;
	}

	public void setMarkedForDelete(boolean bMarkedForDelete)
	{
		m_bMarkedForDelete = bMarkedForDelete;
	}


	public void setCmdLineStoragePolicy(IdNameItem policy)
	{
		m_idCmdLineStoragePolicy = policy;
	}

	public void setDefaultStoragePolicy(IdNameItem policy)
	{
		m_idDefaultStoragePolicy = policy;
	}

	public void setDefaultIStoragePolicy(IdNameItem policy)
	{
		m_idDefaultIStoragePolicy = policy;
	}

	public IdNameItem getClientId()
	{
		return m_idClientId;
	}

	public IdNameItem getAppTypeId()
	{
		return m_idAppTypeId;
	}

	public IdNameItem getInstanceId()
	{
		return m_idInstanceId;
	}

	public IdNameItem getIndexArchiveGroup()
	{
		return m_idIndexArchiveGroup;
	}

	public IdNameItem getHiddenSubClientId()
	{
		return m_idHiddenSubClientId;
	}

	public IdNameItem getBackupSetId()
	{
		return m_idBackupSetId;
	}

	public int getIndexStream()
	{
		return m_iIndexStream;
	}

	public String getInstanceName()
	{
		return m_strInstanceName;
	}

	public String getPassword()
	{
		return m_strPassword;
	}

	public String getUser()
	{
		return m_strUser;
	}

	public String getHome()
	{
		return m_strHome;
	}

	public String getVersion()
	{
		return m_strVersion;
	}

	public boolean getProxyCopy()
	{
		return m_bProxyCopy;
	}

	public boolean getMarkedForDelete()
	{
		return m_bMarkedForDelete;
	}

	public IdNameItem getCmdLineStoragePolicy()
	{
		return m_idCmdLineStoragePolicy;
	}

	public IdNameItem getDefaultStoragePolicy()
	{
		return m_idDefaultStoragePolicy;
	}

	public IdNameItem getDefaultIStoragePolicy()
	{
		return m_idDefaultIStoragePolicy;
	}

	/**
	 * Returns the name held in m_idInstanceId, which can differ from m_strInstanceName set through
	 * setInstanceName().
	 */
	public String toString()
	{
		return m_idInstanceId.getName();
	}

	public void setEncryptionType(int eType)
	{
		m_iEncryptionType = eType;
	}

	public int getEncryptionType()
	{
		return m_iEncryptionType;
	}

	/**
	 * Synchronized because notify() at the end requires this object's monitor. The same monitor is
	 * the one sendInstanceData() waits on.
	 */
	public synchronized void update(Observable o, Object message)
	{
		//o is the InfInstanceMessage object.
		GUIMessageIterator guiItem = (GUIMessageIterator)message;
		try
		{
			int iNumItems = guiItem.getNoOfItems();
			Object[] o1 = {"Number of Items = " + iNumItems};
			Logger.instance().println(o1);

			// Goes through every item in the reply and logs each item's type and size before
			// handling it.
			while(guiItem.next())
			{
				int iType = guiItem.getItemType();
				int iSize = guiItem.getItemSize();
				Object [] o2 = {"Type = " + iType + " Size = " + iSize};
				Logger.instance().println(o2);

				//Keep the response item; anything else is skipped.
				switch(iType)
				{
					default:
					{
						Object []o3 = {"Unrecognized type = " , iType};
						Logger.instance().println(o3);
						// Unrecognized items are discarded before next() moves on to the following
						// item.
						guiItem.discard();
					}
					break;

					case GUIServer.RESPONSE_ITEM:
					{
						// If a reply carries several response items, each overwrites the previous
						// one, so the last one is returned to the sender.
						m_idResponseReturn = guiItem.getIdNameItem();
						Object[] o3 = {"RESPONSE_ITEM id = " + m_idResponseReturn.getId() + " Name = " + m_idResponseReturn.getName()};
						Logger.instance().println(o3);
					}
					break;
				}
			}
		}
		catch(IOException exception)
		{
			// A read failure ends the loop early; the stack trace is printed and the code
			// continues to notify() below.
			exception.printStackTrace();
		}

		//Wake up the thread waiting in sendInstanceData(), also when the reply could not be read.
		notify();
	}

	//Builds the application id from the ids of this object.
	public CvEntity getAppId()
	{
		// Passes the context and the ids of the client, app type and instance items, followed by
		// two zeros.
		return new CvEntity(
							this.getContext(),
							this.getClientId().getId(),
							this.getAppTypeId().getId(),
							this.getInstanceId().getId(),
							0, 0);
	}
	public String getDescription() 
	{
		return description;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}

	public int getSingleInstancingWhere() 
	{
		return singleInstancingWhere;
	}

	public void setSingleInstancingWhere(int singleInstancingWhere) 
	{
		this.singleInstancingWhere = singleInstancingWhere;
	}
	
	/**
	 * Set only in the constructor. clone() passes it to the copy, so a clone uses the same
	 * context.
	 */
	public  IContext getContext()
	{
		return this.context;
	}
	
	public int getNetworkThrottle() {
		return networkThrottle;
	}

	public void setNetworkThrottle(int networkThrottle) {
		this.networkThrottle = networkThrottle;
	}
	
	/**
	 * Defaults to 2 until changed here; clone() copies the value.
	 */
	public void setNetworkAgents(int netAgents)	
	{
		m_networkAgents = netAgents;
	}
	
	public int getNetworkAgents() 
	{
		return m_networkAgents;
	}
	
	public AppToDataPathItems getAppToDataPathItemsForCMDLineBackupFromServer()
	{
		return appToDataPathItemsForCMDLineBackupFromServer;
	}

	/**
	 * Stored by reference; clone() passes the same object on to the copy.
	 */
	public void setAppToDataPathItemsForCMDLineBackupFromServer(AppToDataPathItems appToDataPathItemsForCMDLineBackupFromServer) 
	{
		this.appToDataPathItemsForCMDLineBackupFromServer = appToDataPathItemsForCMDLineBackupFromServer;
	}
}
