/*
 * Represents an Oracle instance in the browse tree: it builds the instance's children, takes in
 * the server's browse replies, and turns the user's selection into restore arguments. The
 * constructor reads the backup set, the version and the PDB flag from the OInstanceNode it wraps.
 * For app types 61 and 135 it also prebuilds a tablespace ("Data") child and a logs child.
 * loadChildren either attaches those prebuilt nodes or asks the GUI server for PDBs or
 * tablespaces, registering this node as the observer. update then parses the reply stream, adds
 * child nodes, drives the status-bar progress and releases the lock. restoreAllAutoAction and
 * restoreAction fill an OracleRstTask and wrap it in a RestoreOptionsArgument.
 */
package telnerex.ida.oracle;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.util.Logger;
import telnerex.cte.util.UTF8String;
import telnerex.databrowse.AbstractBrowseNode;
import telnerex.databrowse.ClientRootNode2;
import telnerex.databrowse.CommNetBrowseTreeNode;
import telnerex.net.BrowseItem;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.RestoreOptionsItem;
import telnerex.net.UTFOuputStream;
import telnerex.oldschedule.ida.common.restore.RestoreOptionsArgument;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.sys.RuntimeContext;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.FsBrowseBackupSetNode;
import telnerex.treenode.TreenodeStringBank;
import telnerex.wizard.OracleRstTask;

import java.io.IOException;
import java.util.Observable;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

/**
 *  class for Oracle Instance node in the browse tree
 */
public class OBrowseInstanceNode extends FsBrowseBackupSetNode
{
	int backupSetId = 0;
	String[] popupStringss = new String[]{
			StringBank.EXPLORE.getI18n(), "", StringBank.RESTORE_ALL_SELECTED.getI18n(),
	};

	private OraVersion oraVersion;
	private CvEntity appIdItem;
	CommNetBrowseTreeNode tableSpaceNode;
	CommNetBrowseTreeNode logsNode;
	private boolean isCommanLineRestore=false;
	private boolean isOracle12C=false;
	private CommNetTreeNode bkNode;

	/**
	 * bkNode must be an OInstanceNode, because it is cast before any type check.
	 */
	public OBrowseInstanceNode (CommNetTreeNode bkNode) {

		super(bkNode);
		this.backupSetId = ((OInstanceNode)bkNode).getBackupSetId();
		oraVersion =((OInstanceNode)bkNode).getVersion();
		this.bkNode = bkNode;
		if(bkNode instanceof OInstanceNode) {
			isOracle12C = ((OInstanceNode)bkNode).getOraclePlugDb() > 0;
		}

		// Drops the size column from this node's table view.
		columnNames.remove(StringBank.SIZE.getI18n());

		appIdItem = ((OInstanceNode) bkNode).getEntity();
		appIdItem.setBackupsetId(this.backupSetId);
		// Only app types 61 and 135 get tableSpaceNode and logsNode. For any other type both
		// fields stay null.
		if(appIdItem.getAppTypeIdNameItem().getId()  ==61 || appIdItem.getAppTypeIdNameItem().getId() ==135){
			tableSpaceNode = new AbstractBrowseNode (getContext(), TreenodeStringBank.Data.getI18n(), true){

				public int[] getColumnSizeMap(){
					if(appIdItem.getAppTypeIdNameItem().getId() == 135)setVirgin(false);
					return new int[] {20,
					};
				}

				@Override public String getSourcePath()
				{
					// Browse path for the data node, made of the separator, "+BROWSE+", the
					// separator and the Tablespace key.
					return getSeparator()+"+BROWSE+" + getSeparator() +TreenodeStringBank.Tablespace.toString();
				}

				@Override public void loadChildren()
				{
					super.loadChildren();
				}

				protected void handleItem(BrowseItem item) {
					if(	getAppTypeId() ==61 || getAppTypeId() ==135)
						tableSpaceNode.add(new OBrowseTableSpaceNode(getContext(), item.getName(), getAppTypeId()));
				}

			};
			tableSpaceNode.getColumnNames().addElement(StringBank.SELECTED.getI18n());
			tableSpaceNode.getColumnNames().addElement(StringBank.NAME.getI18n());
			tableSpaceNode.getColumnNames().addElement(StringBank.TYPE.getI18n());
			tableSpaceNode.getProperties().addElement(TreenodeStringBank.Data.getI18n());
			logsNode = new OBrowseLogsNode(bkNode, true);
		}
	}

	/**
	 * The app type id is the parent node's id, so this node must sit under an app type node.
	 */
	@Override public int getAppTypeId()
	{
		return ((CommNetTreeNode) getParent()).getId();
	}

	@Override public int getInstanceId()
	{
		return Id;
	}

	@Override public int getBackupSetId()
	{
		return backupSetId;
	}

	/**
	 * The volume subclass defers to the superclass. When the entity's app type is 61 or the parent
	 * id is 135, the path is the browse root. Any other case uses the localized SID label followed
	 * by the node's text.
	 */
	@Override public String getSourcePath()
	{
		if  (this instanceof OVolumeBrowseInstanceNode)
			return super.getSourcePath();

		if(appIdItem.getAppTypeIdNameItem().getId() ==61 ||getAppTypeId() ==135 )
			return getSeparator()+"+BROWSE+";
		else {
			return (StringBank.SID_1.getI18n()+ " " + toString());
		}
	}

	/**
	 * A tri-state of 2 means the whole node is selected. Passing null sources makes restoreAction
	 * restore everything, including the control file.
	 */
	public RestoreOptionsArgument restoreAllAutoAction()
	{
		Vector sources = new Vector();

		// a fully selected node restores everything, otherwise only the selected paths
		if(getTriState() == 2)
			sources = null;
		else
			addSourcePaths(sources);
		return restoreAction(sources);

	}

	/**
	 * Collects paths by asking each logical child to add its own.
	 */
	@Override public void addSourcePaths(Vector sources)
	{
		for (int i = 0; i < getRowCount2(); i++)
		{
			((CommNetBrowseTreeNode) getLogicalChildAt2(i)).addSourcePaths(sources);
		}
	}

	/**
	 * Non-null sources give a partial restore of just those paths with the control file off. Null
	 * sources turn the control file on.
	 */
	public RestoreOptionsArgument restoreAction(Vector sources)
	{
		OracleRstTask task = new OracleRstTask();

		task.setClient(((CommNetTreeNode) this.getRoot()).getIdNameItem());
		task.setAppType(((CommNetTreeNode) getParent()).getIdNameItem());
		CommNetTreeNode tempParent = ((CommNetTreeNode) getParent());
		if(tempParent instanceof OBrowseAppTypeNode)task.setClientBrowseAppTypeId(((OBrowseAppTypeNode)tempParent).getOracleClientBrowseAppTypeId());
		else if(tempParent instanceof OApplicationNode)task.setClientBrowseAppTypeId(((OApplicationNode)tempParent).getOracleClientBrowseAppTypeId());
		task.setInst(getIdNameItem());
		task.setCopyId(getCopyPrecedence());
		task.setMediaAgent(getMediaAgent());
		task.setDrivePool(getDrivePool());
		task.setLibrary(getLibrary());

		//un-check the control file for now
		if (sources != null)
		{
			for (int i = 0; i < sources.size(); i++)
			{
				System.out.println("\t" + sources.elementAt(i));
			}

			task.setPatial(true);
			task.setControlFile(false);
			task.setSrcPath(sources);
		} else
		{
			task.setControlFile(true);
		}

		// A nonzero reference time sets both the restore point and the recover point to that time
		// with mode 1. Failing that, an Oracle app type in a clone operation gets recover mode 4.
		int actualFromTime = ((ClientRootNode2) this.getRoot()).getActualRefTime();
		if( actualFromTime !=  0) {
			task.setRestoreFrom(1);
			task.setRestoreTime(actualFromTime);
			task.setRecoverFrom(1);
			task.setRecoverTime(actualFromTime);}
		else if(((ClientRootNode2) this.getRoot()).isIscreateClone() && GUIMessage.isOracleAppType(task.getAppTypeID()) )
		{
			task.setRecoverFrom(4);
		}

		if(oraVersion !=null)
			task.setVersion(oraVersion);


			System.out.println("Initiating from here ................................"+OBrowseInstanceNode.class.getSimpleName());

		// The options item carries only the client, app type and instance ids, and every other
		// field is zeroed. The restore details travel in the task instead.
		RestoreOptionsItem rstOptionsItem = new RestoreOptionsItem(getContext());
		rstOptionsItem.srcClientId = task.getClient().getId();
		rstOptionsItem.appTypeId = task.getAppType().getId();
		rstOptionsItem.instanceId = task.getInst().getId();
		rstOptionsItem.backupSetId = 0;
		rstOptionsItem.option = 0;
		rstOptionsItem.refTime = 0;
		rstOptionsItem.fromTime = 0;
		rstOptionsItem.copyPrecedence = 0;
		RestoreOptionsArgument restoreArgument = new RestoreOptionsArgument(rstOptionsItem);
		restoreArgument.setAppTypeId(task.getAppTypeID());

		// For app type 61, data and archive-log restore follow whether each child has any
		// selection (tri-state above 0). The restore stays partial unless the tablespace node is
		// fully selected (2), which overrides the partial flag set earlier.
		if (task.getAppTypeID() == 61)
		{
			task.setRecover(false);
			task.setRestoreData(tableSpaceNode.getTriState()>0);
			task.setArchiveLog(logsNode.getTriState()>0);
			task.setPatial(tableSpaceNode.getTriState()!=2);
		}

		restoreArgument.setOracleRstTask(task);
		restoreArgument.setTimeZone(((ClientRootNode2) this.getRoot()).getTimeZone());
		return restoreArgument;
	}

	/**
	 * App type 61 attaches both prebuilt nodes, and 135 adds the tablespace node as a logical
	 * child. Any other type sends an asynchronous request, whose reply arrives in update. The lock
	 * is released here only when no request was sent.
	 */
	@Override public void loadChildren()
	{
		if  (this instanceof OVolumeBrowseInstanceNode){
			super.loadChildren();
			return;
		}
		if(appIdItem.getAppTypeIdNameItem().getId() ==61){
			add(tableSpaceNode);
			add(logsNode);
		}
		boolean invoked = false;
		if(getAppTypeId() ==135){
			addLogicalChild(tableSpaceNode);
		}
		else if(getAppTypeId() !=61){
			invoked = true;
			// PDB-enabled instances request PDBs and others request tablespaces, both at the
			// root's reference time and with this node as the observer.
			if (isOracle12C)
				CommCellRuntimeContext.instance(getContext()).getGUIServer().getOraclePDBs(getClientId(), getAppTypeId(), getInstanceId(), 1,  ((ClientRootNode2)getRoot()).getActualRefTime(), this);
			else
				CommCellRuntimeContext.instance(getContext()).getGUIServer().getOTableSpaces(getClientId(), getAppTypeId(), getInstanceId(), 1,  ((ClientRootNode2)getRoot()).getActualRefTime(), this);
		}
		// the lock is released by update() when a server request was sent
		if(!invoked)
			this.releaseLockOnly();
	}

	/**
	 * When the entity's application id is 61, the superclass handles the reply. Otherwise arg is
	 * read as a message iterator.
	 */
	@Override public void update(Observable o, Object arg)
	{
		if(appIdItem.getApplicationId() == 61) {
			super.update(o, arg);
			return;
		}
		GUIMessageIterator iter = (GUIMessageIterator) arg;
		switch (iter.getType())
		{
		// At the end of the reply, progress resets, the lock is released and explorers are
		// notified. A no-data message appears if no rows arrived.
		case GUIMessage.END:
			RuntimeContext.instance().getStatusBar().setProgress(0);
			releaseLock();
			notifyAllExplorers(-1);
			if (getRowCount() == 0)
			{
				showNoDataMessage();
			}
			break;
		case GUIMessage.DATA:
			try
			{
				int size = iter.getNoOfItems();
				Object inputMessage[] = { "noOfItems=" + size };
				Logger.instance().println(inputMessage);
				int itemType;
				String dataFile = "";
				String pdbName = "";

				// Items are read in order. Type 10004 is decoded as UTF-8 into dataFile and 10613
				// is read as a PDB name. END_ITEM closes a record using the most recently read
				// name.
				for (int i = 0; iter.next(); i++)
				{
					itemType = iter.getItemType();
					int itemSize = iter.getItemSize();
					inputMessage = new Object[] { "Received type=" + itemType + "; size=" + itemSize , };
					Logger.instance().println(inputMessage);
					switch (itemType)
					{
					case 10004:
					{
						byte buffer[] = new byte[itemSize];
						iter.readFully(buffer);
						dataFile = UTF8String.newString(buffer);
						inputMessage = new Object[] { "\tdataFile = " + dataFile };
						Logger.instance().println(inputMessage);
					}
					break;
					case UTFOuputStream.END_ITEM:
					{
						// Skips 4 bytes first. A PDB-enabled Oracle instance then adds a PDB node
						// only if a name was received, and clears that name. Otherwise a
						// tablespace node is added from dataFile, which is not reset between
						// records.
						iter.skip(4);
						if (getAppTypeId() == 61)
							tableSpaceNode.add(new OBrowseTableSpaceNode(getContext(), dataFile));
						if(GUIMessage.isOracleAppType(getAppTypeId()) && isOracle12C){
							if(pdbName.length()>0)add(new OBrowsePDBNode (getContext(), pdbName));
							pdbName = "";
						}
						else {
							add(new OBrowseTableSpaceNode(getContext(), dataFile));
						}
						inputMessage = new Object[] { "\tEndItem"  };
						Logger.instance().println(inputMessage);
					}
					break;
					case 10613:
					{
						pdbName = iter.getString();
						inputMessage = new Object[] { "PDB ITEM= ", pdbName  };
						Logger.instance().println(inputMessage);
					}
					break;
					case GUIServer.RESPONSE_ITEM:
					{
						inputMessage = new Object[] { "ResponseItem"  };
						Logger.instance().println(inputMessage);
						String responseText = null;
						// The first 4 bytes hold an int code and the remaining itemSize-4 bytes
						// hold the text. The lock is released, and the text is shown as an error
						// only when the code is 0.
						int nErrorCode = iter.readInt();
						byte buffer[] = new byte[itemSize - 4];
						iter.readFully(buffer);
						responseText = UTF8String.newString(buffer, 0, itemSize - 4);
						releaseLock();
						if (nErrorCode == 0)
						{
							Utilities.showErrorMessage(responseText);
						}
					}
					break;
					default:

						inputMessage = new Object[] { "Message skip type = " + itemType  };
						Logger.instance().println(inputMessage);
						// Unknown items are skipped by their declared size so the next item header
						// is read at the right offset.
						iter.skip(itemSize);
					}
					// Progress is 100*i/size, e.g. item 5 of 20 gives 25.
					RuntimeContext.instance().getStatusBar().setProgress(100 * i / size);

				}
			} catch (IOException e)
			{
				Object inputMessage[] = { e };
				Logger.instance().println(inputMessage);
			}
			break;
		default:
		}
	}

	/**
	 * A root in an EZ operation gets no popup menu.
	 */
	public String[] getPopupStrings()
	{
		TreeNode root = getRoot();
		if (root instanceof CommNetTreeNode && ((CommNetTreeNode) root).isEZOperation()) {
			return null;
		}
		return popupStringss;
	}

	@Override public CvEntity getEntity() {
		if(appIdItem == null)
			return super.getEntity();
		else
			return appIdItem;
	}

	public boolean isCommanLineRestore()
	{
		return isCommanLineRestore;
	}

	public void setCommanLineRestore(boolean isCommanLineRestore)
	{
		this.isCommanLineRestore = isCommanLineRestore;
	}

	/**
	 * The message box is queued on the Swing event thread.
	 */
	@Override protected void showNoDataMessage()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				Utilities.showInfoMessage(" " + TreenodeStringBank.DB2_BROWSE_CONTENT_MSG.getI18n() + "", StringBank.NO_DATA_TO_RESTORE_1.getI18n());
			}
		});
	}

}
