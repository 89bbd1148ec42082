/*
 * Models one Sybase application type under a client in the console tree: it picks a right-click
 * menu by user, deletion state and whether the type is IQ, and routes menu choices to create and
 * property dialogs that are guarded by a client lock. loadFromServer asks the GUI server for this
 * application's instances and passes this node as the receiver. The replies arrive in update,
 * which sorts them by message subtype. Streamed instance records are rebuilt into
 * SybaseInstanceNode or SybaseIQInstanceNode children, and backup-set and response messages are
 * handled on their own paths.
 */
package telnerex.ida.sybase;

import telnerex.client.ClientNode;
import telnerex.components.StringBank;
import telnerex.components.StringPath;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.net.IdIdNameItem;
import telnerex.cte.util.Logger;
import telnerex.cte.util.UTF8String;
import telnerex.frame.BaseFrame;
import telnerex.net.BrowseItem;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.SelfAppIdItem;
import telnerex.net.UTFOuputStream;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.sys.RuntimeContext;
import telnerex.treenode.ClientApplicationTypeNode;
import telnerex.treenode.ClientsNode;

import java.util.Observable;

import javax.swing.JOptionPane;

public class SybaseApplicationNode
	extends ClientApplicationTypeNode {

	/**
	 * Set once in the constructor and read by nearly every method for the app id, the client id
	 * and the Unix flag; dispose releases it.
	 */
	private SybaseApplicationData m_applicationData = null;
	/**
	 * Filled in place by processBackupSetReturnMessage; each BACKUP_SET_ITEM overwrites it, so
	 * after a reply it holds the last set received.
	 */
	IdNameItem m_backupSetItem = new IdNameItem();

    /**
     * IQ counterpart of POPUP_STRINGS_DEFAULT; it offers New_SybaseIQ_Server instead of
     * New_Sybase_Server and has no separator before the find-media entry. Each "->" suffix pairs
     * with a later "<-" entry, bracketing the All Tasks and View groups.
     */
    private static final String[] POPUP_IQ_STRINGS_DEFAULT = {
        	StringBank.ALL_TASKS.getI18n() +"->",
	  		 Utilities.getFindMediaMenuString(),
	  		  "",
			 SybaseStringBank.New_SybaseIQ_Server.getI18n(), 
			 "",
	 		 Utilities.CLEANCLIENT,
			 "",
	  		 Utilities.getOperationWindowsMenu(),
			 "<-",
             StringBank.VIEW_1.getI18n() +"->",
             StringBank.VIEW_BACKUP_HISTORY.getI18n(),
             StringBank.VIEW_RESTORE_HISTORY.getI18n(),
             StringBank.VIEW_SCHEDULES.getI18n(),
             "<-",
         	 StringBank.PROPERTIES.getI18n()
        };
        

        
	  private static final String[] POPUP_STRINGS_DEFAULT = {
			StringBank.ALL_TASKS.getI18n() +"->",
			"",
			Utilities.getFindMediaMenuString(), 
			"",
			SybaseStringBank.New_Sybase_Server.getI18n(), 
			"",
			Utilities.CLEANCLIENT,
			"",
			Utilities.getOperationWindowsMenu(),
			"<-",
            StringBank.VIEW_1.getI18n() +"->",
            StringBank.VIEW_BACKUP_HISTORY.getI18n(),
            StringBank.VIEW_RESTORE_HISTORY.getI18n(),
            StringBank.VIEW_SCHEDULES.getI18n(),
            "<-",
        	StringBank.PROPERTIES.getI18n()
	  };

	  /**
	   * Menu for special users: the All Tasks group holds only an empty entry, so no action is
	   * offered.
	   */
	  private static final String[] POPUP_STRINGS_SPECIAL_USER = {
        	StringBank.ALL_TASKS.getI18n() +"->",
        	"",
        	"<-"
	  };
		
    private static final String[] POPUP_STRINGS_MARKED_DELETE_LITTLE_QR = {
        	StringBank.ALL_TASKS.getI18n() +"->",
			StringBank.DELETE.getI18n(),
			Utilities.RECONFIGURE,
			"<-",
        	StringBank.PROPERTIES.getI18n()
	  };

	  /**
	   * Used whenever the node is marked for delete, IQ or not; it adds Delete and Reconfigure and
	   * leaves out the schedules, clean-client and operation-window entries.
	   */
	  private static final String[] POPUP_STRINGS_MARKED_FOR_DELETE = {
		 	StringBank.ALL_TASKS.getI18n() +"->",
   	  		Utilities.getFindMediaMenuString(), 
			SybaseStringBank.New_Sybase_Server.getI18n(), 
			"",
			StringBank.DELETE.getI18n(),
			Utilities.RECONFIGURE,
			"",
			"<-",
			 StringBank.VIEW_1.getI18n() +"->",
			 StringBank.VIEW_BACKUP_HISTORY.getI18n(),
			 StringBank.VIEW_RESTORE_HISTORY.getI18n(),
			 "",
			 "<-",
     		StringBank.PROPERTIES.getI18n()
	  };
  

		
	  private static final String[] POPUP_STRINGS_LITTLE_QR = {
        	StringBank.PROPERTIES.getI18n()
		 };

	/**
	 * Needs a non-null p_data, because the super call dereferences it before any field is set.
	 */
	public SybaseApplicationNode(IContext context,
								 final SybaseApplicationData p_data) {
		// The superclass gets the application type id and the data's display string, so toString
		// and the tree label come from the same source.
		super(context, p_data.getAppId().getApplicationId(),
				p_data.toString(), true);

		m_applicationData = p_data;

		// Properties are refreshed before the column header is added; both run once, at
		// construction.
		updateProperties();
      createColumnNames();
    }
	
	// application type 126 is Sybase IQ
	private boolean isSybaseIQ()
	{
		if(m_applicationData.getAppId().getApplicationId() == 126)
			return true;
					
		return false;
	}

    private void createColumnNames() {
    	// The node has a single extra column, holding the instance name.
    	columnNames.addElement(StringBank.INSTANCE_NAME_1.getI18n());
    }

    public SybaseApplicationData getApplicationData() {
        return m_applicationData;
    }

    public String toString() {
        return m_applicationData.toString();
    }

    public void dispose() {
        m_applicationData.dispose();
    }
	
	/**
	 * Used to build StringPath values for non-IQ instances; a Unix client gives "/" and anything
	 * else gives a single backslash.
	 */
	public String getSeparator(){
		if(m_applicationData.getIsUnixOS())
			return "/";
		else
			return "\\";
	}

    public void loadChildren()
	{
		// Children are not built here; the request is asynchronous and nodes are added later as
		// the reply reaches update.
		loadFromServer();
	}

	public void initializeAppId(){
		populate();
	}

	public int getClientId() {
		return m_applicationData.getAppId().getClientId();
	}

	public void loadFromServer() {
		// This node is passed as the reply receiver, together with the client id and the
		// application data id.
		CommCellRuntimeContext.instance(getContext()).getGUIServer()
			.getInstance(0, 536870912,
						 getClientId(), m_applicationData.getId(), this);

	}

	public String[] getPopupStrings() {
      // The order of checks matters: special users win over deletion state, and deletion state
      // wins over the IQ test, so an IQ type marked for delete shows the generic marked menu,
      // which carries the non-IQ New_Sybase_Server entry.
      if (GUIMessage.isSpecialUser())
          return POPUP_STRINGS_SPECIAL_USER;
      else if (isMarkedForDelete())
          return POPUP_STRINGS_MARKED_FOR_DELETE;
      else if (isSybaseIQ())
          return POPUP_IQ_STRINGS_DEFAULT;
      else
          return POPUP_STRINGS_DEFAULT;
    }

	// LOCKING

	public boolean getLock() {
		// The parent must be a ClientNode, otherwise the cast throws; the lock is taken on the
		// whole client, not on this node alone.
		final ClientNode parent = (ClientNode) getParent();
		boolean locked = parent.lockClient();
		if (locked)
			lock.setLockHandle(parent.getLockHandle());
		return locked;
	}

    public void cancelLock() {
        CommCellRuntimeContext.instance(getContext()).getGUIServer().cancelLock(this);
    }
    public void menuAction(final String p_text) {
        // The text is compared against the same localized strings the popup arrays use, so a
        // changed label has to change in both places; unmatched text goes to the superclass.
        if (p_text.equals(Utilities.PROPERTIES))
            propertyAction();
        else if (p_text.equals(SybaseStringBank.New_SybaseIQ_Server.getI18n()))
            newIQAction();
        else if (p_text.equals(SybaseStringBank.New_Sybase_Server.getI18n()))
            newAction();
        else if (p_text.equals(StringBank.BACKUP.getI18n()))
            backupAction();
        else if (p_text.equals(SybaseStringBank.Backup_Sybase_Server.getI18n()))
            backupAction();
        else
            super.menuAction(p_text);
    }



    public void newIQAction()
    {
        // The create dialog opens only when the client lock is obtained; a failed lock ends the
        // action silently.
        boolean locked = getLock();
        if (locked) {
        	SybaseIQCreateInstanceDialog dialog =  new SybaseIQCreateInstanceDialog(BaseFrame.instance(), this, true);
        	dialog.setVisible(true);
		}
    }
    
    public void restoreAction(){}
    
//	AGENT Properties dialog
    public void propertyAction()
    {
      boolean locked = false;
	  // The busy cursor is reset on both exits: the cancel branch and the normal path before the
	  // dialog is shown.
	  BaseFrame.instance().setFullBusyCursor();
	  // Parameters are loaded and given to the controller before the dialog is built, so the
	  // dialog sees current values.
	  super.getAppTypeParams(this);
      getController().setItemsToSend(getItemsToSend());

	  ClientNode client = ClientsNode.instance(getContext()).getClientForId(getEntity().getClientId());
	  SybaseApplicationPropertyDialog propertyDialog;
      // When the node is marked for delete and the client's CommCell package is absent, the dialog
      // opens with false and no lock is attempted.
      if (isMarkedForDelete() && client.isCommCellPackageAbsent()) {
    	  propertyDialog = new SybaseApplicationPropertyDialog(this, false); 
      }
      else {
    	  // The lock is keyed on this client's id and this application type's id, with the two
    	  // trailing ids left at zero.
    	  locked = getLock( GUIServer.CLIENT_ITEM,
    	   		m_applicationData.getAppId().getClientId(),
				GUIServer.APPTYPE_ITEM,
    	   		 getId(), 0, 0 );
    	   
    	  if (!locked) {
  // A failed lock lets the user choose. A result of 2 aborts; any other answer opens the dialog
  // with locked still false.
  if (Utilities.showOKCancelMessage(getLockErrorMessage(),
									StringBank.WARNING.getI18n(),
									JOptionPane.INFORMATION_MESSAGE) == JOptionPane.CANCEL_OPTION){
	  BaseFrame.instance().resetFullBusyCursor();
	  return;
  }
}
// Here locked is either true or false after the user chose to go on despite the lock warning.
propertyDialog = new SybaseApplicationPropertyDialog(this, locked); 
              
       }

      BaseFrame.instance().resetFullBusyCursor();
      propertyDialog.setVisible(true);
      // Releases the lock only when this method obtained it, so the OK-after-failure path does not
      // cancel a lock it never held.
      if (locked)
	    		cancelLock(0);
    }
    
    
    public void newAction()
    {
        boolean locked = getLock();
        if (locked) {
        	SybaseCreateInstanceDialog dialog =  new SybaseCreateInstanceDialog(BaseFrame.instance(), this, true);
        	dialog.setVisible(true);
		}
    }

    public void backupAction()
    {
    }

// RETURN MESSAGE PROCESSING

    public void update(final Observable p_observable, final Object p_event) {

		// Assumes every event delivered here is a GUIMessageIterator; any other type throws
		// ClassCastException.
		final GUIMessageIterator info = (GUIMessageIterator)p_event;
		
        // Subtype 1008 copies the freshly extracted version, install date and activity status into
        // the application data.
        if (info.getSubType() == 1008) {
            extractParams(p_observable, p_event);
            m_applicationData.setVersion(getVersion());
            m_applicationData.setInstalledDate(getInstalledDate());
            m_applicationData.setActivityControl(getCurrentActivityStatus());
        }
        else if (info.getSubType() == 1009) {
        	// Subtype 1009 carries instance records, and their layout depends on whether this type
        	// is IQ.
        	if (isSybaseIQ())
        		processIQInstanceReturnMessage(info);
        	else
        		processInstanceReturnMessage(info);        	
        }
        else if (info.getSubType() == 1010) {
        	processBackupSetReturnMessage(info);
        }
        else if (info.getSubType() == 1024){
          	processResponseReturnMessage(info);
        }    
    }

    public void processApplicationReturnMessage(final GUIMessageIterator p_param) {
        final int lastType = p_param.getType();

		switch (lastType) {
        default:
            break;
	   }
    }


    
    /**
     * Builds SybaseIQInstanceNode children from a stream of items in which each instance ends with
     * an END_ITEM; DATA messages add nodes and the END message finishes the load.
     */
    public void processIQInstanceReturnMessage(final GUIMessageIterator p_param) {
        final int lastType = p_param.getType();

		switch (lastType) {
        case GUIMessage.END:
            // Once all data is in, the lock is released, children sorted, explorers notified and
            // the progress bar cleared, in that order.
            releaseLock();
            sortChildren();
            notifyAllExplorers(-1);
            RuntimeContext.instance().getStatusBar().setProgress(0);
        	break;

        case GUIMessage.DATA:
			try {

				// counter tracks items read and feeds the progress bar; it is not a count of
				// instances.
				int counter = 0;
				int noOfItems = p_param.getNoOfItems();
				int type;
				int itemSize;
				IdNameItem sybaseServerName = null;
				String sybaseHomePath = null;
				String sybaseAseHomePath = null;
				String sybaseOCSHomePath = null;
				String saUserName = null;
				String unixUserName = null;
				String owner = null;
				String version = null;
				String asiqCatalogDbSpacePath = null;
				String asiqCatalogDumpPath = null;
				int control = 0;
				int instanceFlags = 0;
				IdIdNameItem department = null;
				String description = null;

				final Object[] args1 = { "Number of items=" + noOfItems };
				Logger.instance().println(args1);
				// The locals above live for the whole message, so a field missing from a later
				// record keeps the previous record's value; only department is cleared after each
				// instance.
				while (p_param.next()) {
					type = p_param.getItemType();
					itemSize = p_param.getItemSize();

					if (type == BrowseItem.INSTANCE_ITEM) {
						sybaseServerName = p_param.getIdNameItem();

						Object[] args = { "SYBASE_SERVER_NAME_ITEM Id = "
							+ sybaseServerName.getId() + " Name = "
							+ sybaseServerName.toString() };
						Logger.instance().println(args);
                    }
					else if (type == 14206) {
						// User names come through getDecryptedUTFString, whereas paths and version
						// use the plain UTF reader.
						owner = p_param.getDecryptedUTFString();

						Object[] args = { "SYBASE_NT_USER_NAME_ITEM = " + owner };
						Logger.instance().println(args);
					}
					else if (type == 14234) {
						version = p_param.getUTFString();

						Object[] args = { "SYBASE_VERSION_ITEM = " + version };
						Logger.instance().println(args);
					}
					else if (type == 14229) {
						sybaseHomePath = p_param.getUTFString();

						Object[] args = { "SYBASE_HOME_ITEM = " + sybaseHomePath };
						Logger.instance().println(args);
					}
					else if (type == 14231) {
						sybaseAseHomePath = p_param.getUTFString();

						Object[] args = { "SYBASE_ASE_ITEM = " + sybaseAseHomePath };
						Logger.instance().println(args);
					}
					else if (type == 14230) {
						sybaseOCSHomePath = p_param.getUTFString();

						Object[] args = { "SYBASE_OCS_ITEM = " + sybaseOCSHomePath };
						Logger.instance().println(args);
					}					
					else if (type == 14232) {
						asiqCatalogDbSpacePath = p_param.getUTFString();
						Object[] args = { "SYBASE_CONFIG_FILE_PATH_ITEM = " + asiqCatalogDbSpacePath };
						Logger.instance().println(args);
					}
					else if (type == 14233) {
						asiqCatalogDumpPath = p_param.getUTFString();
						Object[] args = { "SYBASE_IQ_MAINSTOREPATH_ITEM = " + asiqCatalogDumpPath };
						Logger.instance().println(args);
					}
					else if (type == 7501) {
						control = p_param.readInt();

						Object[] args = { "CONTROL_SET_ITEM = " + control };
						Logger.instance().println(args);
					}
					else if (type == SybaseInstanceData.SYBASE_INSTANCE_FLAGS_ITEM) {
						instanceFlags = p_param.readInt();

						Object[] args = { "SYBASE_INSTANCE_FLAGS_ITEM = "+ instanceFlags };
						Logger.instance().println(args);
					}
					else if (type == 14302) {
						saUserName = p_param.getDecryptedUTFString();

						// Only the item label is logged, never the decrypted user name.
						Object[] args = { "SYBASE_SA_USER_ITEM" };
						Logger.instance().println(args);
					}
					else if (type == 14304) {
						unixUserName = p_param.getDecryptedUTFString();

						Object[] args = { "SYBASE_UNIX_USER_ITEM" };
						Logger.instance().println(args);
					}
					else if (type == 1982) {
						department = p_param.getIdIdNameItem();
						Object args[] = { "BILLABLE_DEPARTMENT_ITEM  = ",
										  department };
						Logger.instance().println(args);
					}
					else if (type == 2407) {
						description = p_param.getUTFString();
					}
					else if (type == UTFOuputStream.END_ITEM) {
						// The END_ITEM's payload is discarded before the accumulated fields are
						// turned into an instance.
						p_param.discard();

						Object[] args = { "END_ITEM" };
						Logger.instance().println(args);

						SybaseIQInstanceData iqInstanceData = new SybaseIQInstanceData(getContext());

						// The server name is trimmed in place on the received item, and that same
						// item becomes the instance id.
						sybaseServerName.setName(sybaseServerName.getName().trim());
						iqInstanceData.setInstanceId(sybaseServerName);
						iqInstanceData.setSybaseIqHomePath(sybaseHomePath);
						iqInstanceData.setOcsHomePath(sybaseOCSHomePath);
						iqInstanceData.setAsiqHomePath(sybaseAseHomePath);
						iqInstanceData.setCatDbSpacePath(asiqCatalogDbSpacePath);
						iqInstanceData.setCatalogDumpPath(asiqCatalogDumpPath);
						iqInstanceData.setSaUserId(new IdNameItem(0, saUserName.trim()));
						iqInstanceData.setInstanceOption(instanceFlags);

						// Unix clients take the account from the Unix-user item and others from
						// the owner item, so each platform needs only its own item.
						if (m_applicationData.getIsUnixOS())
							iqInstanceData.setUserId(new IdNameItem(0, unixUserName.trim()));
						else
							iqInstanceData.setUserId(new IdNameItem(0, owner.trim()));

						iqInstanceData.setVersion(version.trim());
						// IQ records carry no page-size item, so zero is stored.
						iqInstanceData.setPageSize(0); //dummy value for IQ
						iqInstanceData.setUnixOS(m_applicationData.getIsUnixOS());

						// Client and app-type items are copied from this node's app id, and the
						// instance id is copied twice, once as the instance and once as the final
						// argument, with two empty zero-id items between.
						SelfAppIdItem appId = new SelfAppIdItem(
							    getContext(),
								m_applicationData.getAppId().getClientIdNameItem().copy(),
								m_applicationData.getAppId().getAppTypeIdNameItem().copy(),
								iqInstanceData.getInstanceId().copy(),
								new IdNameItem(0, UTF8String.emptyString),
								new IdNameItem(0, UTF8String.emptyString),
                                iqInstanceData.getInstanceId().copy());
						appId.setEntityType(CvEntity.INSTANCE_ENTITY);
						iqInstanceData.setAppId(appId);
						iqInstanceData.setMarkedForDelete(control);
						iqInstanceData.setDescription(description);

						SybaseIQInstanceNode instanceNode = new SybaseIQInstanceNode(getContext(), iqInstanceData);
						instanceNode.setDepartment(department);
						// Any non-zero control value marks the node for delete; the raw value is
						// also kept on the data object.
						instanceNode.setMarkedForDelete(control != 0);
						add(instanceNode);

						// Clears the department so a later record without a department item does
						// not inherit this one.
						department = null;
					}

					// Percent done before this item: with 4 items, counter runs 0, 1, 2, 3, giving
					// 0, 25, 50 and 75.
					RuntimeContext
						.instance()
						.getStatusBar()
						.setProgress(100 * counter / noOfItems);
					counter++;
				}

			}
			catch (Exception e) {
				// An exception stops parsing the rest of the message, but nodes already added stay
				// in the tree.
				e.printStackTrace();
			}
			break;
	   }
	}
    


  /**
   * Same record-accumulation scheme as the IQ parser, but matched against SybaseInstanceData
   * constants, adding page size, block size, config-file and shared-memory paths, and producing
   * SybaseInstanceNode children.
   */
  public void processInstanceReturnMessage(final GUIMessageIterator p_param) {
		final int lastType = p_param.getType();

		switch (lastType) {
        case GUIMessage.END:
            releaseLock();
            sortChildren();
            notifyAllExplorers(-1);
            RuntimeContext.instance().getStatusBar().setProgress(0);
			break;

        case GUIMessage.DATA:
			try {

				int counter = 0;
				int noOfItems = p_param.getNoOfItems();
				int type;
				int itemSize;
				IdNameItem sybaseServerName = null;
				String sybaseHomePath = null;
				String sybaseAseHomePath = null;
				String sybaseOCSHomePath = null;
				String saUserName = null;
				String unixUserName = null;
				String owner = null;
				String sybaseVersion = null;
                String sybaseConfigPath = null;
                String sybaseSharedMemDirPath = null;
                int blocksize = 0;
				int pagesize = 0;
				int control = 0;
                int instanceFlags = 0;
				IdIdNameItem department = null;
				String description = null;

				final Object[] args1 = { "Number of items=" + noOfItems };
				Logger.instance().println(args1);
				while (p_param.next()) {
					type = p_param.getItemType();
					itemSize = p_param.getItemSize();

					if (type == BrowseItem.INSTANCE_ITEM) {
						sybaseServerName = p_param.getIdNameItem();

						Object[] args = { "SYBASE_SERVER_NAME_ITEM Id = "
							+ sybaseServerName.getId() + " Name = "
							+ sybaseServerName.toString() };
						Logger.instance().println(args);
                    }
					else if (type == SybaseInstanceData.SYBASE_NT_USER_NAME_ITEM) {
						owner = p_param.getDecryptedUTFString();

						Object[] args = { "SYBASE_NT_USER_NAME_ITEM = "	+ owner };
						Logger.instance().println(args);
					}
					else if (type == SybaseInstanceData.SYBASE_VERSION_ITEM) {
						sybaseVersion = p_param.getUTFString();

						Object[] args = { "SYBASE_VERSION_ITEM = " + sybaseVersion };
						Logger.instance().println(args);
					}
					else if (type == SybaseInstanceData.SYBASE_HOME_ITEM) {
						sybaseHomePath = p_param.getUTFString();

						Object[] args = { "SYBASE_HOME_ITEM = " + sybaseHomePath };
						Logger.instance().println(args);
					}
					else if (type == SybaseInstanceData.SYBASE_PAGE_SIZE_ITEM) {
						pagesize = p_param.readInt();

						Object[] args = { "SYBASE_PAGE_SIZE_ITEM = " + pagesize };
						Logger.instance().println(args);
					}
					else if (type == SybaseInstanceData.SYBASE_CONFIG_FILE_PATH_ITEM) {
						sybaseConfigPath = p_param.getUTFString();

						Object[] args = { "SYBASE_CONFIG_FILE_PATH_ITEM = "	+ sybaseConfigPath };
						Logger.instance().println(args);
					}
					else if (type == SybaseInstanceData.SYBASE_SHARED_MEM_DIR_ITEM) {
						sybaseSharedMemDirPath = p_param.getUTFString();

						Object[] args = { "SYBASE_SHARED_MEM_DIR_ITEM = " + sybaseSharedMemDirPath };
						Logger.instance().println(args);
					}
					else if (type == SybaseInstanceData.SYBASE_ASE_ITEM) {
						sybaseAseHomePath = p_param.getUTFString();

						Object[] args = { "SYBASE_ASE_ITEM = " + sybaseAseHomePath };
						Logger.instance().println(args);
					}
					else if (type == SybaseInstanceData.SYBASE_OCS_ITEM) {
						sybaseOCSHomePath = p_param.getUTFString();

						Object[] args = { "SYBASE_OCS_ITEM = " + sybaseOCSHomePath };
						Logger.instance().println(args);
					}
					else if (type == 7501) {
						control = p_param.readInt();

						Object[] args = { "CONTROL_SET_ITEM = " + control };
						Logger.instance().println(args);
					}
                    else if (type == SybaseInstanceData.SYBASE_INSTANCE_FLAGS_ITEM) {
                        instanceFlags = p_param.readInt();
                        Object[] args = { "SYBASE_INSTANCE_FLAGS_ITEM = " + instanceFlags };
                        Logger.instance().println(args);
                    }
                    else if (type == SybaseInstanceData.SYBASE_BLOCK_SIZE_ITEM) {
                        blocksize = p_param.readInt();
                        Object[] args = { "SYBASE_BLOCK_SIZE_ITEM = " + blocksize };
                        Logger.instance().println(args);
                    }
                    else if (type == SybaseInstanceData.SYBASE_SA_USER_ITEM) {
                        saUserName = p_param.getDecryptedUTFString();

                        Object[] args = { "SYBASE_SA_USER_ITEM" };
                        Logger.instance().println(args);
                    }
                    else if (type == SybaseInstanceData.SYBASE_UNIX_USER_ITEM) {
                        unixUserName = p_param.getDecryptedUTFString();

                        Object[] args = { "SYBASE_UNIX_USER_ITEM" };
                        Logger.instance().println(args);
                    }
                    else if (type == 1982) {
                        department = p_param.getIdIdNameItem();
                        Object args[] = { "BILLABLE_DEPARTMENT_ITEM  = ", department };
                        Logger.instance().println(args);
                    }
                    else if (type == 2407) {
                        description = p_param.getUTFString();
                    }
                    else if (type == UTFOuputStream.END_ITEM) {
                        p_param.discard();

                        Object[] args = { "END_ITEM" };
                        Logger.instance().println(args);

                        // Unlike the IQ data class, this one is built without a context.
                        SybaseInstanceData sybaseInstanceData = new SybaseInstanceData();

                        sybaseServerName.setName(sybaseServerName.getName().trim());
                        sybaseInstanceData.setInstanceId(sybaseServerName);
                        sybaseInstanceData.setASEHomePath(sybaseAseHomePath.trim());
                        sybaseInstanceData.setOCSHomePath(sybaseOCSHomePath.trim());
                        // Each path is trimmed and wrapped in a StringPath using this client's
                        // separator, so Unix and Windows paths split correctly.
                        sybaseInstanceData.setSybaseConfigFilePath(new StringPath(sybaseConfigPath.trim(), getSeparator(), 0, true));
                        sybaseInstanceData.setSybaseSharedMemDirPath(new StringPath(sybaseSharedMemDirPath.trim(), getSeparator(), 0, true));
                        sybaseInstanceData.setSybaseHomePath(new StringPath(sybaseHomePath.trim(), getSeparator(), 0, true));
                        sybaseInstanceData.setSaUserId(new IdNameItem(0, saUserName.trim()));
                        sybaseInstanceData.setInstanceOptions(instanceFlags);
                        if (m_applicationData.getIsUnixOS())
                            sybaseInstanceData.setUserId(new IdNameItem(0,unixUserName.trim()));
                        else
                            sybaseInstanceData.setUserId(new IdNameItem(0, owner.trim()));
                        sybaseInstanceData.setVersion(sybaseVersion.trim());
                        sybaseInstanceData.setPageSize(pagesize);
                        sybaseInstanceData.setIsUnixOS(m_applicationData.getIsUnixOS());
                        // Client and application items are rebuilt from id and name here rather
                        // than copied from the app id as in the IQ path.
                        SelfAppIdItem appId = new SelfAppIdItem(
                                getContext(),
                            	new IdNameItem(m_applicationData.getAppId().getClientId(), m_applicationData.getAppId().getClientName()),
                            	new IdNameItem(m_applicationData.getAppId().getApplicationId(), m_applicationData.getAppId().getAppName()),
								sybaseInstanceData.getInstanceId().copy(),
                                new IdNameItem(0, UTF8String.emptyString), new IdNameItem(0, UTF8String.emptyString),
								sybaseInstanceData.getInstanceId().copy());
                        appId.setEntityType(CvEntity.INSTANCE_ENTITY);
                        sybaseInstanceData.setAppId(appId);
                        sybaseInstanceData.setMarkedForDelete(control);
                        sybaseInstanceData.setDescription(description);

                        SybaseInstanceNode instanceNode = new SybaseInstanceNode(getContext(), sybaseInstanceData);
                        instanceNode.setDepartment(department);
                        instanceNode.setMarkedForDelete(control != 0);
                        // Block size is set on the data object after the node has been constructed
                        // from it.
                        sybaseInstanceData.setBlocksize(blocksize);
                        add(instanceNode);

                        department = null;
                    }

					RuntimeContext
						.instance()
						.getStatusBar()
						.setProgress(100 * counter / noOfItems);
					counter++;
				}

			}
			catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}}
	
    /**
     * Records the last backup set reported by the server into m_backupSetItem and drives the
     * progress bar while reading.
     */
    public void processBackupSetReturnMessage(final GUIMessageIterator p_param)
    {
        final int lastType = p_param.getType();

		switch (lastType) {
        case GUIMessage.END:
			// The END branch only resets the cursor and progress; unlike the instance parsers it
			// neither releases a lock nor touches the children.
			BaseFrame.instance().resetCursor();
			RuntimeContext.instance().getStatusBar().setProgress(0);
			break;

        case GUIMessage.DATA:
			try {

				int counter = 0;
				int noOfItems = p_param.getNoOfItems();
				Object[] args1 = { "Number of items=" + noOfItems };
				Logger.instance().println(args1);
				while (p_param.next()) {
					int type = p_param.getItemType();
					int itemSize = p_param.getItemSize();

					if (type == BrowseItem.BACKUP_SET_ITEM) {
						IdNameItem backupSet = p_param.getIdNameItem();
						// Id and name are copied into the existing field object rather than
						// replacing it, so holders of m_backupSetItem see the update.
						m_backupSetItem.setId(backupSet.getId());
						m_backupSetItem.setName(backupSet.getName());

						Object[] args = {
							"BACKUP_SET_ITEM Id = "
								+ backupSet.getId()
								+ " Name = "
								+ backupSet.getName()};
						Logger.instance().println(args);
					}
					else if (type == UTFOuputStream.END_ITEM)
						p_param.discard();

					RuntimeContext.instance().getStatusBar().setProgress(
						100 * counter / noOfItems);
					counter++;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			break;
	   }
    }
    
    /**
     * Handles the server's answer to a request: RESPONSE_ITEM entries are acted on and every other
     * item is discarded.
     */
    public void processResponseReturnMessage(final GUIMessageIterator param)
    {
      final int lastType = param.getType();

	  switch (lastType) {
	   	 case GUIMessage.DATA:
          	 try {
          		 param.getNoOfItems();
          		 // Items are read only when the subtype is 1024, the same subtype update uses to
          		 // route here.
          		 if (param.getSubType() == 1024) {
					while (param.next()) {
						int type = param.getItemType();
						int itemSize = param.getItemSize();

						if (type == GUIServer.RESPONSE_ITEM)
						{
							IdNameItem response = param.getIdNameItem();

							Object[] args = { "RESPONSE_ITEM id = "
								+ response.getId()
								+ " Name = "
								+ response.getName()};
							Logger.instance().println(args);

							// Id 1 triggers gumRefresh; any other id shows the response name to
							// the user as error text.
							if (response.getId() == 1)
								gumRefresh();
							else
								Utilities.showErrorMessage(
								  BaseFrame.instance(),
								  response.getName());
						}
						else
							param.discard();
					}
				}
		   }
           catch (Exception e) {
               e.printStackTrace();
               // Unlike the other parsers, a failure here is also shown to the user, using the
               // exception's message.
               Utilities.showErrorMessage(BaseFrame.instance(), e.getMessage());
           }
      }
    }
}
