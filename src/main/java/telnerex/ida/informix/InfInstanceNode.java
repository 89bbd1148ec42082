/*
 * Shows one Informix instance as a node in the console tree and loads its subclients from the
 * server in two steps. loadFromServer asks for the instance's backup set list. update reads the
 * backup set id from that reply and, at the end item, calls afterGetBackupSetId, which asks for
 * the subclients. Each later DATA reply is read item by item, and an InfSubClientNode is built at
 * every END_ITEM; a GUIMessage.END reply then sorts the children and releases the lock. Menu
 * strings route to the property, new-subclient, delete, configure, browse, history and restore
 * actions. The capitalized methods forward to the lowercase base-class methods.
 */
package telnerex.ida.informix;

import telnerex.bizdata.IClient;
import telnerex.client.ClientNode;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.controlpanel.userprefs.UserPreferences;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.net.IdIdNameItem;
import telnerex.cte.util.Logger;
import telnerex.cte.util.UTF8String;
import telnerex.frame.BaseFrame;
import telnerex.jobmanager.BackupJobHistoryFilterDialog;
import telnerex.jobmanager.RestoreJobHistoryFilterDialog;
import telnerex.mediamanagement.ArchiveJobExistanceCheck;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.net.AppToDataPathItems;
import telnerex.net.BrowseItem;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.RestoreOptionsItem;
import telnerex.net.UTFOuputStream;
import telnerex.oldschedule.ida.common.restore.RestoreOptionFactory;
import telnerex.oldschedule.ida.common.restore.RestoreOptionsArgument;
import telnerex.schedule.restore.RestoreAction;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.sys.RuntimeContext;
import telnerex.sys.image.ImageManager;
import telnerex.treenode.BackupSetNode;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class InfInstanceNode extends BackupSetNode implements InformixInterface
{

	/**
	 * Stays 0 until a BACKUP_SET_ITEM arrives in the backup set reply; afterGetBackupSetId then
	 * stores it on the instance data and sends it with the subclient request.
	 */
	int backupSetId = 0;
	/**
	 * Cached status: null means not fetched yet, and refreshStatus sets it back to null to force a
	 * new query.
	 */
	IdNameItem oStatus = null;
	InfInstanceData m_instanceData = null;
	/**
	 * Last value read from the timestamp item (15978). It is a field, so it outlives one reply:
	 * each subclient built later in update, and each new subclient made in newAction, gets the
	 * value held at that moment.
	 */
	private int timeStamp = 0;
	/**
	 * Names of the subclient nodes already added. loadFromServer clears it, and update checks it
	 * so a name seen twice does not get a second child node.
	 */
	public Vector subclientsVector = new Vector();

	/**
	 * Lazy lookup: the first call asks the context's InfStatus for the status of this client, app
	 * type and instance, and later calls return the cached item. m_instanceData must be set first.
	 */
	public IdNameItem getOStatus()
	{
		if (oStatus == null)
		{
			oStatus = InfStatus.instance(getContext()).getOStatus(m_instanceData.getClientId(), 
						m_instanceData.getAppTypeId(), getIdNameItem());
		}
		return oStatus;
	}

	/**
	 * True when a child with this subclient id is under the node right now.
	 */
	public boolean IsSubClientExistsNow(int subClientId)
	{
			if(getChildOfId(subClientId)==null)
				return false;
			else
				return true;        
	}

	/**
	 * Looks the name up among the siblings under the parent application node. A match on this node
	 * itself counts as not existing, so keeping the current name passes. The parent must be an
	 * InfApplicationNode or the cast throws.
	 */
	public boolean IsInstanceExists(String instancename)
	{
	 InfApplicationNode appNode = (InfApplicationNode) getParent();
	CommNetTreeNode informix = appNode.getChildOfName(instancename);
		if(informix==null || informix==this)
			return false;
		else
			return true;
	}

	public boolean IsSubClientExists(String subclientname)
	{
		return true;
	}

	public void CancelLock()
	{
		cancelLock();
	}

	public void GumRefresh()
	{
		gumRefresh();
	}

	public int GetLockHandle()
	{
		return getLockHandle();
	}

	public Vector GetAllSubClientList()
	{
		return getAllSubClientList();
	}

	public String GetSeparator()
	{
		return UTF8String.emptyString;
	}

	public boolean HasMarkedForDeleteName(String name)
	{
		return hasMarkedForDeleteName(name);
	}

	public boolean IsDefault()
	{
		return false;
	}

	public void SetPipelineVector(Vector pipeLineOrderVector)
	{
	}

	public CommNetTreeNode GetApplicationNode()
	{
		return (CommNetTreeNode) getParent();
	}

	/**
	 * Clears the cache so getOStatus queries again, then returns the new result.
	 */
	public IdNameItem refreshStatus()
	{
		oStatus =null;
		return getOStatus();
	}
	public void setInstanceData(InfInstanceData instData)
	{
		m_instanceData = instData;
	}

	public InfInstanceData getInstanceData()
	{
		return m_instanceData;
	}

	/**
	 * Takes its name and id from the data's instanceId item, links the data back to this node and
	 * starts the server load at once. The subclients arrive later through update, not before the
	 * constructor returns.
	 */
	public InfInstanceNode(IContext context, InfInstanceData infInstData)
	{
		super(context,infInstData.getInstanceId().getName(),infInstData.getInstanceId().getId(), null);
		m_instanceData = infInstData;
		m_instanceData.setInstanceNode(this);
		setIcon();
		loadFromServer();
	}
	
	/**
	 * Unlike the other constructor, this one uses getInstanceName for the label, does not link the
	 * data back to the node and does not load from the server.
	 */
	public InfInstanceNode(IContext context, InfInstanceData infInstData, CommNetTreeNode parentCmnNode)
	{
		super(context,infInstData.getInstanceName(),infInstData.getInstanceId().getId(), parentCmnNode);
		m_instanceData = infInstData;
		setIcon();
	}

	/**
	 * Builds blank subclient data under this instance and backup set. The property dialog opens in
	 * new mode only when the new subclient node gets its lock; otherwise nothing is shown.
	 */
	public void newAction()
	{
		// Create a new subclient and open its property dialog
		InfSubClientData infSubClientData = new InfSubClientData(getContext());
		infSubClientData.setClientId(new IdNameItem(getClientId(), getClientName()));
		infSubClientData.setAppTypeId(new IdNameItem(getAppTypeId(), getAppTypeName()));

		infSubClientData.setInstanceId(getIdNameItem());
		// Id -1 with an empty name is also the default update uses before a SUB_CLIENT_ITEM
		// arrives.
		infSubClientData.setSubClientId(new IdNameItem( -1, ""));
		infSubClientData.setBackupSetId(m_instanceData.getBackupSetId());

		InfSubClientNode infSubclientNode = new InfSubClientNode(infSubClientData,this);
		infSubClientData.setTimeStamp(timeStamp);
		infSubClientData.setSubClientNode(infSubclientNode);
		if(infSubclientNode.getLock())
		{
			InfSubClientPropertyDialog infSubClientPropDialog = new InfSubClientPropertyDialog(infSubClientData,true);
				infSubClientPropDialog.setVisible(true);
		}
	}

	/**
	 * Chooses the dialog by the parent application's browse app type. Windows gets the NT dialog
	 * and returns early. Other types lock the client, app type and instance path explicitly and
	 * release that lock after setVisible returns.
	 */
	public void propertyAction()
	{
		ClientNode clientCompNode =
				ClientsNode.instance(getContext()).getClientForId(getEntity().getClientId() );
		int appClientBrowseAppTypeId = ((InfApplicationNode) getParent()).getOracleClientBrowseAppTypeId();
	   
		if (appClientBrowseAppTypeId == IClient.OS_WINDOWS)
		{
			// A deleted instance whose client lacks the package opens read-only, without trying to
			// lock.
			if( isMarkedForDelete() && (clientCompNode.isCommCellPackageAbsent()))
			{
				InformixNTInstancePropertyDialog informixInstPropertyDialog = new InformixNTInstancePropertyDialog(m_instanceData,false);
				informixInstPropertyDialog.setVisible(true);
			}
			else
			{
				// The getLock result is passed as the editable flag, so if the lock fails the
				// dialog opens read-only.
				InformixNTInstancePropertyDialog informixInstPropertyDialog = new InformixNTInstancePropertyDialog(m_instanceData,getLock());
				informixInstPropertyDialog.setVisible(true);
			}

			m_instanceData.dumpInstanceData();
			return;
		}
		boolean isNewLockH = false;
		if( isMarkedForDelete() && (clientCompNode.isCommCellPackageAbsent()))
		{
			InformixInstancePropertyDialog informixInstPropertyDialog = new InformixInstancePropertyDialog(m_instanceData,false);
			informixInstPropertyDialog.setVisible(true);
		}
		else
		{
		   	//Lock the instance
			if( getLock(GUIServer.CLIENT_ITEM,((CommNetTreeNode)getParent().getParent()).getId(),GUIServer.APPTYPE_ITEM,((CommNetTreeNode)getParent()).getId(),
						BrowseItem.INSTANCE_ITEM,getId()) )
			{
				isNewLockH = true;
				InformixInstancePropertyDialog informixInstPropertyDialog = new InformixInstancePropertyDialog(m_instanceData,true);
				informixInstPropertyDialog.setVisible(true);
			}
			else
			{
				String lockErrorMessage = getLockErrorMessage();

				int selection = Utilities.showOKCancelMessage(lockErrorMessage,StringBank.WARNING.getI18n(),JOptionPane.INFORMATION_MESSAGE );
				// Cancel means the user declined to open the dialog read-only.
				if(selection == JOptionPane.CANCEL_OPTION)
					return;

				// OK on the lock warning opens the dialog read-only, with no lock held.
				isNewLockH = false;
				InformixInstancePropertyDialog informixInstPropertyDialog = new InformixInstancePropertyDialog(m_instanceData,false);
				informixInstPropertyDialog.setVisible(true);
			}
		}
		
		//Unlock the instance
		if (isNewLockH)
		{
			cancelLock(0);
		}

		 m_instanceData.dumpInstanceData();
	}

	/**
	 * Reads the id from the instance data, which afterGetBackupSetId sets once the backup set
	 * reply has been handled.
	 */
	public int getBackupSetId()
	{
		return m_instanceData.getBackupSetId().getId();
	}

	//
	//   Load data from CommNet
	//
	public void loadFromServer()
	{
		int clientId = m_instanceData.getClientId().getId();
		int appTypeId = m_instanceData.getAppTypeId().getId();
		int userData = 0;
			subclientsVector.clear();
			CommCellRuntimeContext.instance(getContext()).getGUIServer().getBackupSetList(0,userData,clientId,appTypeId,
					getId(),this);
	}
	/**
	 * Second step, called from update when the backup set reply ends. It stores the id with an
	 * empty name, then asks for the subclients of this instance and backup set, with this node as
	 * the observer. Its userData differs from the 0 used in the first request.
	 */
	protected void afterGetBackupSetId()
	{
		int clientId = m_instanceData.getClientId().getId();
		int appTypeId = m_instanceData.getAppTypeId().getId();
		int userData = 0x20000000;
		m_instanceData.setBackupSetId(new IdNameItem(backupSetId,""));

		CommCellRuntimeContext.instance(getContext()).getGUIServer().getSubClients(0,userData,clientId,appTypeId,
			getId(),backupSetId,this);
	}
	/**
	 * Routing: subtype 1024 goes to the base class, and subtype 1010 is the backup set reply. Any
	 * other message is taken as a subclient reply and handled by its type, END or DATA.
	 */
	public void update(Observable observer, Object object)
	{
		GUIMessageIterator iter = (GUIMessageIterator) object;
		if(iter.getSubType() == 1024)
		{
			super.update(observer, object);
			return;
		}

		// Reply to the backup set list request
		if(iter.getSubType() == 1010)
		{
			switch(iter.getType())
			{
				case GUIMessage.DATA:
				{
					try
					{
						int numberOfItems = iter.getNoOfItems();
						Object[] logArgs = { "Number of Items = " + numberOfItems };
						Logger.instance().println(logArgs);

						// If several BACKUP_SET_ITEMs arrive, the last one before END_ITEM is
						// used.
						while (iter.next())
						{
							int type = iter.getItemType();
							int size = iter.getItemSize();
							Object[] logArgs1 = { "Type = " + type + " Size = " + size };
							Logger.instance().println(logArgs1);

							if (type == UTFOuputStream.END_ITEM)
							{
								// Reads the int after END_ITEM to consume it; its value is not
								// used.
								iter.readInt();

								afterGetBackupSetId();
								Object[] logArgs2 = { "ENDITEM" };
								Logger.instance().println(logArgs2);
							}

							else if (type == BrowseItem.BACKUP_SET_ITEM)
							{
								backupSetId = iter.getIdNameItem().getId();
								Object[] logArgs2 = { "BACKUP_SET_ITEM = " + backupSetId };
								Logger.instance().println(logArgs2);
							}
							else
							{
								Object[] logArgs2 = { "Unrecognized type = ", type };
								Logger.instance().println(logArgs2);
									// Skips the unknown item so the next read starts at the
									// following item.
									iter.discard();
							}
						}
					}

					catch (Exception e)
					{
						// An exception is printed, not rethrown. If it happens before END_ITEM,
						// the subclient request is never sent.
						e.printStackTrace();
					}
					break;
				}
				default:
				{
					break;
				}

			}
			return;
		}


		switch(iter.getType())
		{
			// Runs after all DATA replies. It sorts the new children, tells the explorers,
			// releases the lock and resets the progress bar to 0.
			case GUIMessage.END:
			{
				sortChildren();
				notifyAllExplorers( -1);
				releaseLock();
				RuntimeContext.instance().getStatusBar().setProgress(0);
				break;
			}

			case GUIMessage.DATA:
			{
				try
				{
					// These values gather items across the loop until each END_ITEM. Only the
					// encryption, activity, flags, department and content list are reset after a
					// subclient. The others keep the previous subclient's value in the same
					// message if the next one leaves the item out.
					String subClientName = null;
					int subClientId      = -1;
					int readBufferSize   = 0 ;
					Vector dataContent     = new Vector();
					DataInputStream in = new DataInputStream(new ByteArrayInputStream(((GUIMessageIterator)object).getData()));

					int backupMode       = 0 ;
					int incrLevel        = 1 ;
					int maxbarStreams    =0;
					int backupSpecs      = 0 ;
					boolean boolBackupConfigFile=false;
					boolean boolBackupBootFile   =false;

					String preBackup     = null;
					String postBackup    = null;
					IdNameItem dataArchiveGroup = null;
					int markedForDelete  = 0;
					IdNameItem prePostUserName = new IdNameItem(0,"");
					// Defaults used when the reply has no item for compression, network agents or
					// throttle.
					int compressionWhere = 4;
					int singleInstancing = 0;
					int activity         = 1;
					int fourWayEncryption = 0;
					long subclientPropertiesFlag = 0;
					int networkAgents     =2 ;
					int networkThrottle   = -1;
					boolean excludeFromSLA = false;
	                IdIdNameItem billableDepartment = null;
	                String description = ""; 
	                // One object is passed to every subclient built from this message, so its
	                // items build up across them.
	                AppToDataPathItems appToDataPathItems = new AppToDataPathItems();

					int numberOfItems = iter.getNoOfItems();
					Object[] logArgs = { "Number of Items = " + numberOfItems };
					Logger.instance().println(logArgs);

					while(iter.next())
					{
						int type = iter.getItemType();
						int size = iter.getItemSize();
						Object[] logArgs1 = {"Type = "+ type + " Size = " + size};
						Logger.instance().println(logArgs1);

						// End of one subclient: build its node from the collected items
						if(type == UTFOuputStream.END_ITEM)
						{
							Object[] logArgs2 = {"END_ITEM"};
							Logger.instance().println(logArgs2);
							iter.discard();
							InfSubClientData infSubClientData = new InfSubClientData(getContext());
							infSubClientData.setClientId(new IdNameItem(m_instanceData.getClientId().getId(), m_instanceData.getClientId().getName()));
							infSubClientData.setAppTypeId(new IdNameItem(m_instanceData.getAppTypeId().getId(), m_instanceData.getAppTypeId().getName()));
							infSubClientData.setInstanceId(getIdNameItem());
							infSubClientData.setBackupSetId(m_instanceData.getBackupSetId());
							infSubClientData.setSubClientId(new IdNameItem(subClientId, subClientName));
							infSubClientData.setDataContent(dataContent);
							infSubClientData.setBackupMode(backupMode);
							infSubClientData.setBackupLevel(incrLevel);
							infSubClientData.setBackupOnConfigFile(boolBackupConfigFile);
							infSubClientData.setBackupEmergencyBootFile(boolBackupBootFile);
							infSubClientData.setPreBackup(preBackup);
							infSubClientData.setPostBackup(postBackup);
							infSubClientData.setDataArchiveGroup(dataArchiveGroup);
							infSubClientData.setBarMaxBackup(maxbarStreams);
							infSubClientData.setBufferSize(readBufferSize);

							infSubClientData.setPrePostUser(prePostUserName);
							infSubClientData.setNetworkAgents(networkAgents);
							infSubClientData.setNetworkThrottle(networkThrottle);
							infSubClientData.setCompressionWhere(compressionWhere);
							infSubClientData.setSingleInstancingWhere(singleInstancing);
							infSubClientData.setActivityControll(activity);
							infSubClientData.setEncryptionType(fourWayEncryption);
							infSubClientData.setSubClientPropertiesFlag(subclientPropertiesFlag);

							infSubClientData.setExcludeFromSLA(excludeFromSLA);

							fourWayEncryption = 0;
							activity          = 1;
							subclientPropertiesFlag = 0;
							appToDataPathItems.setAllUseFlags(subclientPropertiesFlag);
							infSubClientData.setAppToDataPathItemsFromServer(appToDataPathItems);

							infSubClientData.setDescription(description);
							InfSubClientNode runtimeSubClientNode = new InfSubClientNode(getContext(),infSubClientData);
							runtimeSubClientNode.setDepartment(billableDepartment);
							billableDepartment = null;
							infSubClientData.setTimeStamp(timeStamp);
							infSubClientData.setSubClientNode(runtimeSubClientNode);
							if((!GUIMessage.isSpecialUser()) && (!subclientsVector.contains(runtimeSubClientNode.getName())))
							{
								addLogicalChild(runtimeSubClientNode);
								subclientsVector.add(new String(runtimeSubClientNode.getName()));
							}

							// Set by the last control state item; any nonzero id marks the
							// subclient, and its name is added to the inherited markForDeleteName
							// list.
							if(markedForDelete != 0)
							{
								infSubClientData.setMarkedForDelete(true);
								runtimeSubClientNode.setMarkedForDelete(true);
								markForDeleteName.addElement(subClientName);
							}
					
							runtimeSubClientNode.refreshTableView();
							// A fresh vector, so the next subclient's filter list does not share
							// this one.
							dataContent     = new Vector();

						}

						else if(type == 1982)
		                {
		                    // Kept for the next END_ITEM, where it is given to the node and then
		                    // set back to null.
		                    billableDepartment = iter.getIdIdNameItem();
		                    Object[] logArgs2 = {"BILLABLE_DEPARTMENT_ITEM  = ", billableDepartment};
		                    Logger.instance().println(logArgs2);
		                }

						else if (type == 7501)
						{
								int id = iter.readInt();
								Object[] logArgs2 = {"CONTROL_STATE_ITEM id = " +id};
								Logger.instance().println(logArgs2);
								// Any nonzero control state id counts as marked for delete; 0
								// clears it.
								if(id != 0)
									markedForDelete = 1;
								else
									markedForDelete = 0;
						}
						
						// timestamp item
						else if(type == 15978)
						{
							// A timestamp that arrives after a subclient's END_ITEM only affects
							// the subclients built later.
							timeStamp = iter.readInt();
						}
						else if(type == 4165)
						{
								networkAgents = iter.readInt();
							Object[] logArgs2 = {"NETWORK_AGENT_SET_ITEM = "+networkAgents};
							Logger.instance().println(logArgs2);
						}
						// network upload speed item
						else if(type == 15971)
						{
								networkThrottle = iter.readInt();
						}
						else if (type == 4102)
						{
								compressionWhere = iter.readInt();
							Object[] logArgs2 = {"COMPRESSION_WHERE_SET_ITEM = "+compressionWhere};
							Logger.instance().println(logArgs2);
						}
						else if(type == 15947)
						{
								singleInstancing = iter.readInt();
							Object[] logArgs2 = {"SINGLE_INSTANCING_ITEM = "+singleInstancing};
							Logger.instance().println(logArgs2);
						}
						else if(type == 7460)
						{
								activity = iter.readInt();
							Object[] logArgs2 = {"ACTIVITY_ITEM  = "+activity};
							Logger.instance().println(logArgs2);
						}
						else if(type == 9061)
						{
								fourWayEncryption = iter.readInt();
							Object[] logArgs2 = {"FOUR_WAY_ENCRYPTION_FLAG  = "+fourWayEncryption};
							Logger.instance().println(logArgs2);
						}
						else if(type == 9055)
						{
								// The flags are a 64-bit value, read with readLong and logged in
								// hex.
								subclientPropertiesFlag = iter.readLong();
							Object[] logArgs2 = {"SUBCLIENT_PROPERTIES_FLAGS_ITEM  = 0x"+Long.toHexString(subclientPropertiesFlag)};
							Logger.instance().println(logArgs2);
						}
						// app to data path items
						else if (type == AppToDataPathItems.APP_TO_DATAPATH_ITEM)
						{
							appToDataPathItems.addItem(iter);
						}
						else if(type == 5513)
						{
							prePostUserName = iter.getDecryptedIdNameItem();
							Object[] logArgs2 = {"PRE_POST_USER_NAME_ITEM = "+prePostUserName.getId()};
							Logger.instance().println(logArgs2);

							Object[] logArgs3 = {"PRE_POST_USER_NAME_ITEM = "+prePostUserName.getName()};
							Logger.instance().println(logArgs3);
						}
						else if(type == 12101)
						{
								backupMode = iter.readInt();
							Object[] logArgs2 = {"INFORMIX_BACKUP_MODE_ITEM = ",backupMode};
							Logger.instance().println(logArgs2);
						}
						else if(type == 12104)
						{
								incrLevel = iter.readInt();
							Object[] logArgs2 = {"INFORMIX_INCR_LEVEL_ITEM = ",incrLevel};
							Logger.instance().println(logArgs2);
						}
						else if(type == 12105)
						{
							backupSpecs = iter.readInt();
							Object[] logArgs2 = {"INFORMIX_BACKUP_SPECS_ITEM = ",backupSpecs};
							Logger.instance().println(logArgs2);

							// Bit 1 selects the emergency boot file and bit 2 the config file. For
							// example, specs 3 sets both true, and specs 2 sets only the config
							// file.
							if((backupSpecs & 1) == 1)
									boolBackupBootFile = true;
							else
									boolBackupBootFile = false;

							if((backupSpecs & 2) == 2)
									boolBackupConfigFile = true;
							else
									boolBackupConfigFile = false;
						}
						else if(type == 12006)
						{
								maxbarStreams = iter.readInt();
							Object[] logArgs2 = {"INFORMIX_MAX_BAR_STREAMS_ITEM = "+maxbarStreams};
							Logger.instance().println(logArgs2);
						}
						else if(type == 2014)
						{
							dataArchiveGroup = iter.getIdNameItem();
							Object[] logArgs2 = {"SUB_CLIENT_DATA_ARCHIVE_GROUP_ITEM id = "+dataArchiveGroup.getId()+" Name = "+dataArchiveGroup.getName()};
							Logger.instance().println(logArgs2);
						}
						else if(type == 9445)
						{
								readBufferSize = iter.readInt();
							Object[] logArgs2 = {"READ_BUFFER_SIZE_ITEM", readBufferSize};
							Logger.instance().println(logArgs2);
						}
						else if(type == 2392)
						{
								preBackup = iter.getIdNameItem().getName();
							Object[] logArgs2 = {"SUB_CLIENT_PREBACKUP_ITEM = "+preBackup};
							Logger.instance().println(logArgs2);
						}
						else if(type == 2393)
						{
								postBackup = iter.getIdNameItem().getName();
							Object[] logArgs2 = {"SUB_CLIENT_POSTBACKUP_ITEM = "+postBackup};
							Logger.instance().println(logArgs2);
						}
						else if(type == 2017)
						{
							// Each filter item adds one name, so the content list grows until
							// END_ITEM.
							dataContent.addElement(iter.getIdNameItem().getName());
							Object[] logArgs2 = {"SUB_CLIENT_FILTER_ITEM = "+dataContent};
							Logger.instance().println(logArgs2);
						}
						else if(type == BrowseItem.SUB_CLIENT_ITEM)
							{
								// Sets the id and name the next END_ITEM uses; without it, the
								// defaults -1 and null stay.
								IdNameItem name = iter.getIdNameItem();
								subClientId = name.getId();
								subClientName = name.getName();
							  
							Object[] logArgs2 = {"SUB_CLIENT_ITEM = "+subClientName+" Id = "+subClientId};
							Logger.instance().println(logArgs2);
							}	
						// description item
						else if(type == 2407)
						{
						    // The description is not reset after END_ITEM, so it carries over to
						    // the next subclient.
						    description = iter.getUTFString(); 
						}
						else if(type == 9707)
						{
							excludeFromSLA = iter.readBool();
							Object[] logArgs2 = {"EXCLUDE_FROM_SLA = "+excludeFromSLA};
							Logger.instance().println(logArgs2);
						}
						else
						{
						   Object[] logArgs2 = {"Unrecognized type = ", type};
							Logger.instance().println(logArgs2);
							// Skips items not listed above so the iterator stays in step.
							iter.discard();
						}
					}
				}

			catch(IOException exp)
				{
					// Only logged. Subclients built before the failure stay in the tree, and the
					// rest of this message is dropped.
					Object[] logArgs = {exp};
				Logger.instance().println(logArgs);
				}
				break;


			}
			default:
			{
			}
		}
	}

	/**
	 * Compares against localized menu strings and runs the first match. Delete uses mDeleteAction
	 * for an instance already marked for delete and deleteAction otherwise. Strings not matched go
	 * to the base class.
	 */
	public void menuAction(String menuStr)
	{
		if(menuStr.equals(StringBank.VIEW_SCHEDULES.getI18n()))
		{
			scheduledJobAction();
		}
		else if(menuStr.equals(StringBank.PROPERTIES.getI18n()))
		{
			propertyAction();
		}
		else if(menuStr.equals(StringBank.NEW_SUBCLIENT.getI18n()))
			executeNewActionInNewThread();
		else if(menuStr.equals(StringBank.DELETE.getI18n()))
		{
		  if(isMarkedForDelete())
				mDeleteAction();
			else
		   		deleteAction();
		}
		else if (menuStr.equals(StringBank.CONFIGURE.getI18n()))
			configAction();
		else if(
				(menuStr.equals(StringBank.BROWSE.getI18n())) ||
				(menuStr.equals(StringBank.BROWSE_BACKUP_DATA.getI18n()))
				)
			browseAction(false,false, true);
		else if(menuStr.equals(StringBank.EXPLORE.getI18n()))
			exploreAction();
		else if(menuStr.equals(StringBank.VIEW_BACKUP_HISTORY.getI18n()))
			viewBackupHistoryAction();
		else if(menuStr.equals(StringBank.VIEW_RESTORE_HISTORY.getI18n()))
			viewRestoreHistoryAction();

		else
			super.menuAction(menuStr);
	}

	/**
	 * Passes the parent application's computer name, label and client id, the application id and
	 * this instance's id.
	 */
	public void cleanClient(int userData)
	{
		int instanceId = getId();
		InfApplicationNode appNode = (InfApplicationNode)getParent();
		Utilities.cleanClient(getContext(),appNode.getClientComputerName(), appNode.toString(),
				appNode.getClientID(),6,appNode.getId(),instanceId,userData);

	}

	/**
	 * Calls populate first so the children are loaded. It then collects the toString of each
	 * logical child up to getRowCount.
	 */
	public Vector getAllSubClientList()
	{
		populate();
		Vector subClientNameList   = new Vector();
		for(int i = 0; i < getRowCount(); i++)
		{
			Object subClientNode = getLogicalChildAt(i);
			subClientNameList.addElement(subClientNode.toString());
		}
		return subClientNameList;
	}

	/**
	 * Restores to the same client the data came from, using the instance's max bar streams as the
	 * stream count. The new RestoreAction is used unless the user prefers the old restore
	 * scheduler, in which case the option dialog opens.
	 */
	protected void partRestoreAction()
	{
		InformixRstTask restoreTask = new InformixRstTask();
		restoreTask.setClientId(m_instanceData.getClientId());
		restoreTask.setDestClientId(m_instanceData.getClientId());
		restoreTask.setAppTypeId(m_instanceData.getAppTypeId());
		restoreTask.setInstanceId(getIdNameItem());
		restoreTask.setNumberofStreams(m_instanceData.getMaxBarStreams());

		RestoreOptionsItem options = new RestoreOptionsItem(getContext());
		options.appTypeId = getAppTypeId();
		options.srcClientId = m_instanceData.getClientId().getId();
		options.instanceId = getIdNameItem().getId();
		options.backupSetId = getBackupSetId();

		RestoreOptionsArgument arg = new RestoreOptionsArgument(options);
		arg.setInformixTask(restoreTask);
		arg.setAppTypeId(getAppTypeId());


        if( ! UserPreferences.instance().isOldRestoreScheduler() ) {

            RestoreAction restoreAction = new RestoreAction(getContext(),arg);
			restoreAction.actionPerformed(null);

        } else {
            RestoreOptionFactory.getRestoreOptionDialog(getContext(), arg).setVisible(true);
        }

	}
	/**
	 * Delete for an instance already marked for delete, with no lock. After yes/no, the user must
	 * type the localized erase-and-reuse text; the match trims and ignores case, a wrong entry
	 * reprompts and cancel returns. An archive job check must pass before the DELETE request is
	 * sent.
	 */
	protected void mDeleteAction()
	{
		String areYouSureText = MessageFormat.format(StringBank.ARE_YOU_SURE_2.getI18n(), toString());
		int retValue = Utilities.showYesNoMessage(areYouSureText + " ",StringBank.CONFIRM_DELETE.getI18n());

		if(retValue == JOptionPane.YES_OPTION)
		{
			String thisOperation = StringBank.THIS_OPERATION_1.getI18n();
			String eraseAndOverWriteMedia = StringBank.ERASE_AND_REUSE_MEDIA_1.getI18n();

			thisOperation = MessageFormat.format(thisOperation, toString(),eraseAndOverWriteMedia);
			String confirmText = "";
			// Exits only on a match or on cancel; a wrong entry shows an error and asks again.
			while(true)
			{
				// Ask the user to type the confirmation text until it matches or is cancelled
				  String validationText = StringBank.ENTER_CONFIRMATION_TEXT_1.getI18n();
				confirmText = Utilities.showInputDialog(getContext(), BaseFrame.instance(), thisOperation, validationText, 2, 0);
				if (confirmText == null)
					return;

				if (confirmText.length() != 0 && confirmText.trim().equalsIgnoreCase(eraseAndOverWriteMedia))
				{
					break;
				}
				Utilities.showErrorMessage(InformixStringBank.The_input_string_is_incorrect6__Please_retype6.getI18n());
			}

			if(confirmText.trim().equalsIgnoreCase(eraseAndOverWriteMedia))
			{
				Object[] logArgs = {"Delete Confirmed by user : "+confirmText};
				Logger.instance().println(logArgs);
				java.util.List instanceNodeData = new java.util.ArrayList();
				CvEntity  instanceEntity = getEntity();
				instanceNodeData.add(instanceEntity);
				// A false result stops the delete before any request is sent.
				if(!ArchiveJobExistanceCheck.instance().archiveJobExistanceCheck(getContext(), instanceNodeData, null))
					return;
				
				CommCellRuntimeContext.instance(getContext()).getGUIServer().instanceControl(m_instanceData.getClientId(), 
						m_instanceData.getAppTypeId(), getIdNameItem(), DELETE,this);
			}
		}
	}

	/**
	 * Same confirmation flow as mDeleteAction, but it takes the instance lock first. Every exit
	 * before the request calls cancelLock; once instanceControl is sent, this method does not
	 * release the lock.
	 */
	protected void deleteAction()
	{
		if(getLock() == false)
		{
	        return;
		}

		String areYouSureText = MessageFormat.format(StringBank.ARE_YOU_SURE_2.getI18n(), toString());
		int retValue = Utilities.showYesNoMessage(areYouSureText + " ",StringBank.CONFIRM_DELETE.getI18n());

		if(retValue == JOptionPane.YES_OPTION)
		{
			String thisOperation = StringBank.THIS_OPERATION_1.getI18n();
			String eraseAndOverWriteMedia = StringBank.ERASE_AND_REUSE_MEDIA_1.getI18n();

			thisOperation = MessageFormat.format(thisOperation, toString(),eraseAndOverWriteMedia);
			String confirmText = "";
			while(true)
			{
				// Ask the user to type the confirmation text until it matches or is cancelled
				  String validationText = StringBank.ENTER_CONFIRMATION_TEXT_1.getI18n();
				confirmText = Utilities.showInputDialog(getContext(), BaseFrame.instance(), thisOperation, validationText, 2, 0);
				if (confirmText == null)
				{
					cancelLock();
					return;
				}

				if (confirmText.length() != 0 && confirmText.trim().equalsIgnoreCase(eraseAndOverWriteMedia))
				{
					break;
				}
				Utilities.showErrorMessage(InformixStringBank.The_input_string_is_incorrect6__Please_retype6.getI18n());
			}

			if(confirmText.trim().equalsIgnoreCase(eraseAndOverWriteMedia))
			{
				Object[] logArgs = {"Delete Confirmed by user : "+confirmText};
				Logger.instance().println(logArgs);
				java.util.List instanceNodeData = new java.util.ArrayList();
				CvEntity  instanceEntity = getEntity();
				instanceNodeData.add(instanceEntity);
				if(!ArchiveJobExistanceCheck.instance().archiveJobExistanceCheck(getContext(), instanceNodeData, null))
				{
					cancelLock();
					return;
				}
				
				CommCellRuntimeContext.instance(getContext()).getGUIServer().instanceControl(m_instanceData.getClientId(), 
						m_instanceData.getAppTypeId(), getIdNameItem(), DELETE,this);
			}
		}
		else
			cancelLock();
	}

	/**
	 * The panel gets the current subclient names, which triggers populate. If the panel reports an
	 * error, it is disposed and no dialog opens.
	 */
	protected void configAction()
	{
		InfConfigPanel configPanel = new InfConfigPanel(getContext(),m_instanceData.getClientId(), m_instanceData.getAppTypeId(), getIdNameItem(), null,
			getAllSubClientList(),true);
		if(configPanel.isError())
		{
			configPanel.dispose();
			return;
		}

		InfConfigDialog configDialog = new InfConfigDialog(getContext(),configPanel);
		configDialog.setVisible(true);
	}

	/**
	 * The filter is scoped to this client, app type, instance and backup set.
	 */
	protected void viewRestoreHistoryAction()
	{
		RestoreJobHistoryFilterDialog filterDialog = new RestoreJobHistoryFilterDialog(this, m_instanceData.getClientId().getId(),
				m_instanceData.getAppTypeId().getId(), m_instanceData.getInstanceId().getId(),
				m_instanceData.getBackupSetId().getId(), 0);
		filterDialog.setVisible(true);
	}

	protected void viewBackupHistoryAction()
	{
		BackupJobHistoryFilterDialog filterDialog = new BackupJobHistoryFilterDialog(this, 
				m_instanceData.getClientId().getId(),
				m_instanceData.getAppTypeId().getId(), m_instanceData.getInstanceId().getId(),
				m_instanceData.getBackupSetId().getId(), 0);

		filterDialog.setVisible(true);
	}

	/**
	 * Returns 0 before any instance data is set.
	 */
	public int getInstanceId()
	{
		if(m_instanceData == null)
			return 0;

		return m_instanceData.getInstanceId().getId();
	}

	public String getInstanceName()
	{
		if(m_instanceData == null)
			return null;

		return m_instanceData.getInstanceName();
	}

	/**
	 * When not marked for delete, removes the first two entries of the base list by position, plus
	 * the full restore entry, so this depends on the base list's order. When marked, Reconfigure
	 * is put first, but only for a default instance whose parent is not marked.
	 */
	protected List getAllTasksMenus()
	{
		List tmpStrings = super.getAllTasksMenus();

		if(isMarkedForDelete() == false)
		{
			tmpStrings.remove(0);
			tmpStrings.remove(0);
			tmpStrings.remove(StringBank.FULL_IDA_RESTORE.getI18n());
		}
		else
		{
			if((((CommNetTreeNode)getParent()).isMarkedForDelete() == false) && isDefault())
				tmpStrings.add(0,StringBank.RECONFIGURE.getI18n());
		}
		return tmpStrings;
	}

	public String[] getPopupStrings()
	{
		if(GUIMessage.isSpecialUser())
		{
			return super.getPopupStrings();
		}
		else
		{
			return super.getPopupStrings();
		}
	}

	public boolean isDefault()
	{
	  return super.isDefault();
	}

	public void setVersion(String version)
	{
		m_instanceData.setVersion(version);
	}

	public String getVersion()
	{
		return m_instanceData.getVersion();
	}


	public void setUser(String user)
	{
		m_instanceData.setUser(user);
	}

	public String getUser()
	{
		return m_instanceData.getUser();
	}

	public void setHome(String home)
	{
		m_instanceData.setInformixDir(home);
	}

	public String getHome()
	{
		return m_instanceData.getInformixDir();
	}


	public void setProxyCopy(boolean proxyCopy)
	{
		m_instanceData.setProxyCopy(proxyCopy);
	}

	public boolean getProxyCopy()
	{
		return m_instanceData.getProxyCopy();
	}

	public void setIndexArchiveGroup(IdNameItem indexArchiveGroup)
	{
		m_instanceData.setIndexArchiveGroup(indexArchiveGroup);
	}

	public IdNameItem getIndexArchiveGroup()
	{
		  return m_instanceData.getIndexArchiveGroup();
	}

	public void setCStoragePolicy(IdNameItem storagePolicy)
	{
		m_instanceData.setCmdLineStoragePolicy(storagePolicy);
	}

	public IdNameItem getCStoragePolicy()
	{
		return m_instanceData.getCmdLineStoragePolicy();
	}

	int indexStream = 1;
	public void setIndexStream(int indexStream)
	{
		m_instanceData.setIndexStream(indexStream);
	}

	public int getIndexStream()
	{
		return m_instanceData.getIndexStream();
	}

	public int getMaxBarStreams()
	{
		return m_instanceData.getMaxBarStreams();
	}

	/**
	 * Uses the offline icon for an instance marked for delete.
	 */
	public void setIcon()
	{
		if(isMarkedForDelete() == true)
		{
			setTreeIcon(ImageManager.getInstance().getIcon("sqlInstanceOfflineIcon"));
		}
		else
		{
			setTreeIcon(ImageManager.getInstance().getIcon("sqlInstanceIcon"));
		}
	}

	/**
	 * Takes the base instance entity and, when it exists, stamps it with this node's backup set
	 * id. The delete actions send it to the archive job check.
	 */
	public CvEntity getEntity() 
	{
		CvEntity entity = super.getEntity(EntityType.INSTANCE_ENTITY);
		if (entity != null)
			entity.setBackupsetId(getBackupSetId());

		return entity;
	}

	public String getDescription() {
		return m_instanceData.getDescription();
	}
}
