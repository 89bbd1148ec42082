/*
 * Represents an Informix subclient in the CommCell tree and exposes its settings to dialogs
 * through InfSubClientInfo and InformixInterface. The node expects to sit under an
 * InfInstanceNode, which sits under an InfApplicationNode; several methods cast getParent()
 * accordingly and look up siblings, names or backup set ids there, so placing it elsewhere fails
 * with a ClassCastException. The property getters and setters pass through to the InfSubClientData
 * in m_subClientData. Action methods open the property and backup dialogs, send a subclient
 * control request to the GUI server, or show backup history.
 */
package telnerex.ida.informix;

import telnerex.client.ClientNode;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.UTF8String;
import telnerex.ida.common.backup.BackupTypeOptionDialog;
import telnerex.jobmanager.BackupJobHistoryFilterDialog;
import telnerex.net.BrowseItem;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.SubClientNode;

import java.util.Vector;

import javax.swing.JOptionPane;

public class InfSubClientNode extends SubClientNode implements InfSubClientInfo, InformixInterface {
	/**
	 * Shared with the property dialog, backup dialog and server request; setSubClientData swaps
	 * it, and each accessor below reads it at call time.
	 */
	InfSubClientData m_subClientData = null;
	Vector dataContent = new Vector();

	IdNameItem dataArchiveG = null;
	IdNameItem indexArchiveG = null;
	int backupMode = InformixStaticData.ONLINEDB;
	boolean backupArchiveLog = false;
	int archPerBFS = 32;
	boolean deleteLog = false;
	String oracleTag = UTF8String.emptyString;
	int dataFPS = 64;
	boolean resynCatalog = false;
	boolean startFile = false;
	String startFilePath = UTF8String.emptyString;
	boolean lightsOutScript = true;
	boolean backupControllFile = false;
	boolean skipReadOnly = false;
	boolean skipOffLine = false;
	boolean skipInaccess = false;
	int incrLevel = 1;
	boolean cumulIncr = false;
	int dataStream = 1;
	int indexStream = 1;

    public InfSubClientNode(IContext context, InfSubClientData data) {
        super(context, data, null, null);
        m_subClientData = data;
    }
    
	public InfSubClientNode(InfSubClientData data, CommNetTreeNode parent) {
		super(parent.getContext(), data, parent, null);
		m_subClientData = data;
	}

	/**
	 * Rebuilt from scratch on each call: name, data storage policy (a -1 placeholder item when
	 * none is set), the inherited indexStoragePolicy, then two empty entries.
	 */
	protected void updatePropertiesVector() {
		properties.clear();
		properties.addElement(toString());
		properties.addElement(getDataArchiveGroup());
		properties.addElement(indexStoragePolicy);
		properties.addElement(UTF8String.emptyString);
		properties.addElement(UTF8String.emptyString);
	}

	public void setSubClientData(InfSubClientData data) {
		m_subClientData = data;
	}

	public InfSubClientData getSubClientData() {
		return m_subClientData;
	}

	@Override
	public boolean IsSubClientExistsNow(int id) {
		CommNetTreeNode parent = (CommNetTreeNode) getParent();
		if (parent.getId() > 0 && parent.getChildOfId(id) == null) {
			return false;
		}
		return true;
	}

	@Override
	public boolean IsInstanceExists(String _instanceName) {
		// Checks the name against the instances under the application node, two levels up from
		// this subclient.
		InfInstanceNode parent = (InfInstanceNode) getParent();
		InfApplicationNode appNode = (InfApplicationNode) parent.getParent();
		if (null != appNode.getChildOfName(_instanceName))
			return true;
		return false;
	}

	@Override
	public boolean IsSubClientExists(String _subClientName) {
		InfInstanceNode parent = (InfInstanceNode) getParent();
		CommNetTreeNode node = parent.getChildOfName(_subClientName);
		// A match on this node itself does not count, so keeping the current name is not reported
		// as a duplicate.
		if (node == null || node == this) {
			return false;
		}
		return true;
	}

	@Override
	public void CancelLock() {
		super.cancelLock();
	}

	@Override
	public void GumRefresh() {
		super.gumRefresh();
	}

	@Override
	public int GetLockHandle() {
		return super.getLockHandle();
	}

	@Override
	public Vector GetAllSubClientList() {
		InfInstanceNode parent = (InfInstanceNode) getParent();
		return parent.getAllSubClientList();
	}

	@Override
	public String GetSeparator() {
		return super.getSeparator();
	}

	@Override
	public boolean IsDefault() {
		return super.isDefault();
	}

	@Override
	public boolean HasMarkedForDeleteName(String _subClientName) {
		return ((InfInstanceNode) getParent()).hasMarkedForDeleteName(_subClientName);
	}

	@Override
	public void SetPipelineVector(Vector _pvec) {
		super.setPipelineVector(_pvec);
	}

	protected void propertyAction() {
		boolean lockReqRel = false;
		ClientNode node = ClientsNode.instance(getContext()).getClientForId(getEntity().getClientId());
		// A subclient marked for delete whose client lacks the package opens with lockAquired
		// false and no lock request.
		if (this.isMarkedForDelete() && node.isCommCellPackageAbsent()) {
			new InfSubClientPropertyDialog(m_subClientData, false).setVisible(true);
		} else {
			// The lock is keyed on the client, application type and instance ids taken from the
			// three ancestors, so this node must be three levels below the client node.
			if (getLock(GUIServer.CLIENT_ITEM, ((CommNetTreeNode) getParent().getParent()
					.getParent()).getId(), GUIServer.APPTYPE_ITEM, ((CommNetTreeNode) getParent()
					.getParent()).getId(), BrowseItem.INSTANCE_ITEM, ((CommNetTreeNode) getParent())
					.getId())) {
				lockReqRel = true;
			} else {
				lockReqRel = false;
				// If the lock fails and the user chooses cancel, nothing opens. Any other
				// answer opens the dialog without a lock.
				if (Utilities.showOKCancelMessage(getLockErrorMessage(), StringBank.WARNING.getI18n(),
						JOptionPane.INFORMATION_MESSAGE) == JOptionPane.CANCEL_OPTION) {
					return;
				}
			}
			new InfSubClientPropertyDialog(m_subClientData, lockReqRel).setVisible(true);
		}
		// Released only when this method took the lock, after setVisible returns.
		if (lockReqRel) {
			super.cancelLock(0);
		}
		// Runs after the dialog on both paths; the cancel branch above returns before it, so
		// nothing is dumped then.
		m_subClientData.dumpSubClientData();
	}

	@Override
	public CommNetTreeNode GetApplicationNode() {
		// The application node, above the parent instance.
		return (CommNetTreeNode) getParent().getParent();
	}

	protected void backupAction() {
		String title = StringBank.BACKUP_OPTIONS_3.getI18n() + " " + this.toString();
		
		int level = 0;
		// The backup set id comes from the parent instance with an empty name; the status item
		// also comes from the parent.
		IdNameItem bsItem = new IdNameItem(((InfInstanceNode) getParent()).getBackupSetId(), ""),
				status = ((InfInstanceNode) getParent()).getOStatus();
		BackupTypeOptionDialog dlg = new BackupTypeOptionDialog(title, level, m_subClientData
				.getClientId(), m_subClientData.getAppTypeId(), m_subClientData.getInstanceId(),
				bsItem, this.getIdNameItem(), m_subClientData, status);
		dlg.setVisible(true);
	}

	protected void mDeleteAction() {
		// The data is dumped before the request, which passes operation code 2, the ids from the
		// data object and this node to the GUI server's subclientControl.
		m_subClientData.dumpSubClientData();
		CommCellRuntimeContext.instance(getContext()).getGUIServer().subClientControl(m_subClientData.getClientId(),
				m_subClientData.getAppTypeId(), m_subClientData.getInstanceId(),
				m_subClientData.getBackupSetId(), this.getIdNameItem(),
				2, this);
	}

	@Override
	public int getBackupSetId() {
		InfInstanceNode parent = (InfInstanceNode) getParent();
		return parent.getBackupSetId();
	}

	@Override
	public String getBackupSetName() {
		// The name is the localized not-applicable string even though getBackupSetId returns the
		// parent's real id.
		return StringBank.NOT_APPLICABLE.getI18n();
	}

	@Override
	public int getInstanceId() {
		return m_subClientData.getInstanceId().getId();
	}

	public String getInstanceName() {
		return m_subClientData.getInstanceId().getName();
	}

	@Override
	public void menuAction(String command) {
		super.menuAction(command);
	}

	@Override
	protected void viewBackupHistoryAction() {
		// History is filtered by client, app type and instance from the data object, the parent's
		// backup set id, and this node's Id.
		new BackupJobHistoryFilterDialog(this, m_subClientData.getClientId().getId(), m_subClientData
				.getAppTypeId().getId(), m_subClientData.getInstanceId().getId(),
				((InfInstanceNode) getParent()).getBackupSetId(), Id).setVisible(true);
	}

	public void setDataContent(Vector rawDataVector) {
		m_subClientData.setDataContent(rawDataVector);
	}

	@Override
	public Vector getDataContent() {
		// Returns a new Vector holding the stored elements, so callers can add or remove entries
		// without changing the stored list; the elements themselves are shared.
		Vector dataVector = new Vector();
		dataVector.addAll(m_subClientData.getDataContent());
		return dataVector;
	}

	@Override
	public void setDataArchiveGroup(IdNameItem dataAG) {
		m_subClientData.setDataArchiveGroup(dataAG);
	}

	@Override
	public IdNameItem getDataArchiveGroup() {
		// A fresh IdNameItem(-1, "") stands in when no group is set, so callers never get null;
		// getDataStoragePolicyName then returns an empty string.
		if (m_subClientData.getDataArchiveGroup() == null) {
			return new IdNameItem(-1, "");
		} else {
			return m_subClientData.getDataArchiveGroup();
		}
	}

	@Override
	public String getDataStoragePolicyName() {
		return getDataArchiveGroup().getName();
	}

	@Override
	public void setIndexArchiveGroup(IdNameItem iAG) {
		m_subClientData.setIndexArchiveGroup(iAG);
	}

	@Override
	public IdNameItem getIndexArchiveGroup() {
		// Same -1 placeholder rule as the data group.
		if (m_subClientData.getIndexArchiveGroup() == null) {
			return new IdNameItem(-1, "");
		} else {
			return m_subClientData.getIndexArchiveGroup();
		}
	}

	public void setBackupMode(int backupMode) {
		m_subClientData.setBackupMode(backupMode);
	}

	@Override
	public int getBackupMode() {
		return m_subClientData.getBackupMode();
	}
	

	public void setBackupArchiveLog(boolean backupArchLog) {
		m_subClientData.setBackupArchiveLog(backupArchLog);
	}

	public boolean getBackupArchiveLog() {
		return m_subClientData.getBackupArchiveLog();
	}

	public void setArchPerBFS(int archPerBFS) {
		m_subClientData.setArchPerBFS(archPerBFS);
	}

	public int getArchPerBFS() {
		return m_subClientData.getArchPerBFS();
	}

	public void setDeleteLog(boolean delLogAfterBkp) {
		m_subClientData.setDeleteLog(delLogAfterBkp);
	}

	public boolean getDeleteLog() {
		return m_subClientData.getDeleteLog();
	}

	public void setOracleTag(String oracleTag) {
		m_subClientData.setOracleTag(oracleTag);
	}

	public String getOracleTag() {
		return m_subClientData.getOracleTag();
	}

	public void setDataFPS(int dataFPS) {
		m_subClientData.setDataFPS(dataFPS);
	}

	public int getDataFPS() {
		return m_subClientData.getDataFPS();
	}

	public void setResynCatalog(boolean resynCatalog) {
		m_subClientData.setResynCatalog(resynCatalog);
	}

	public boolean getResynCatalog() {
		return m_subClientData.getResynCatalog();
	}

	public void setStartFile(boolean startFile) {
		m_subClientData.setStartFile(startFile);
	}

	public boolean getStartFile() {
		return m_subClientData.getStartFile();
	}

	public void setStartFilePath(String startFilePath) {
		m_subClientData.setStartupFilePath(startFilePath);
	}

	public String getStartFilePath() {
		return m_subClientData.getStartupFilePath();
	}

	public void setLightsOutScript(boolean lightsOutScript) {
		m_subClientData.setLightsOutScript(lightsOutScript);
	}

	public boolean getLightsOutScript() {
		return m_subClientData.getLightsOutScript();
	}

	public void setBackupControllFile(boolean backupControllFile) {
		m_subClientData.setBackupControllFile(backupControllFile);
	}

	public boolean getBackupControllFile() {
		return m_subClientData.getBackupControllFile();
	}

	public void setSkipReadOnly(boolean skipReadOnly) {
		m_subClientData.setSkipReadOnly(skipReadOnly);
	}

	public boolean getSkipReadOnly() {
		return m_subClientData.getSkipReadOnly();
	}

	public void setSkipOffLine(boolean skipOffLine) {
		m_subClientData.setSkipOffline(skipOffLine);
	}

	public boolean getSkipOffline() {
		return m_subClientData.getSkipOffline();
	}

	public void setSkipInaccess(boolean skipInaccess) {
		m_subClientData.setSkipInaccess(skipInaccess);
	}

	public boolean getSkipInaccess() {
		return m_subClientData.getSkipInaccess();
	}

	public void setIncrLevel(int incrLevel) {
		m_subClientData.setIncrLevel(incrLevel);
	}

	public int getIncrLevel() {
		return m_subClientData.getIncrLevel();
	}

	public void setCumulIncr(boolean cumulIncr) {
		m_subClientData.setCummulIncr(cumulIncr);
	}

	public boolean getCumulIncr() {
		return m_subClientData.getCummulIncr();
	}

	public int getDataStream() {
		// Fixed at 0, whatever m_subClientData holds.
		return 0;
	}

	// The data stream count is not stored; the value is ignored.
	public void setDataStream(int dataStream) {
	}

	public int getIndexStream() {
		return m_subClientData.getIndexStream();
	}

	public void setIndexStream(int indexStream) {
		m_subClientData.setIndexStream(indexStream);
	}

	@Override
	public int getOperation() {
		// Saved subclients (positive id) report 3, new ones 1; e.g. id 0 or -1 gives 1.
		if (getId() > 0) {
			return 3;
		} else {
			return 1;
		}
	}

	@Override
	public int getAppTypeId() {
		return m_subClientData.getAppTypeId().getId();
	}

	@Override
	public String getDescription() {
		return m_subClientData.getDescription();
	}
}
