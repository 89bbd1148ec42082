/*
 * A tree node for a cloud-app subclient that adds a backup set id override, a lock-guarded
 * properties dialog and a trimmed popup menu. propertyAction tries to take an instance lock before
 * it opens the dialog and releases it afterwards only if it was taken.
 */
package telnerex.ida.cloudConnector;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.ida.common.ICContext;
import telnerex.ida.common.subclient.CloudAppsTabCondition;
import telnerex.ida.common.subclient.SubClientPropertyDialogXml;
import telnerex.ida.common.subclient.SubClientType;
import telnerex.ida.common.subclient.SubclientContextFactory;
import telnerex.msgs.App.CloudAppsInstanceType;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.net.BrowseItem;
import telnerex.net.CvEntity;
import telnerex.net.GUIServer;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.SubClientNode;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class CloudAppSubclientNode extends SubClientNode {
	/**
	 * Zero means no override, and getEntity then keeps whatever backup set id the base entity
	 * carries.
	 */
	protected int backupSetId = 0;

	public CloudAppSubclientNode(IContext context, String name, int backupsetId) {
		super(context, name, backupsetId, null, null);
	}

	public CloudAppSubclientNode(IContext context, String name, int backupsetId, CommNetTreeNode backupsetNode) {
		super(context, name, backupsetId, backupsetNode, null);
	}

	/**
	 * If the lock fails the user may cancel or go on; going on opens the dialog with locked set to
	 * false. The lock is released only when it was taken, and only after showDialog returns.
	 */
	protected void propertyAction() {
		boolean locked = false;
		if (!getLock(GUIServer.CLIENT_ITEM, getClientId(), GUIServer.APPTYPE_ITEM, getAppId(), BrowseItem.INSTANCE_ITEM, Id)) {
			if (Utilities.showOKCancelMessage(getLockErrorMessage(), StringBank.WARNING.getI18n(),
					JOptionPane.INFORMATION_MESSAGE) == JOptionPane.CANCEL_OPTION)
				return;
		} else
			locked = true;

		ICContext cContext = SubclientContextFactory.getControlContext(ICContext.ContextType.CloudApps, SubClientType.REGULAR,
				this, locked);
		cContext.setITabCondition(new CloudAppsTabCondition());
		SubClientPropertyDialogXml.showDialog(cContext);
		if (locked)
			cancelLock(0);
	}

	public void setBackupSetId(int id) {
		backupSetId = id;
	}
	
	@Override
	public CvEntity getEntity() {
		// The override is applied only when an entity exists and backupSetId is nonzero.
		CvEntity entity = getEntity(EntityType.SUBCLIENT_ENTITY);
		if (entity != null && backupSetId != 0) {
			entity.setBackupsetId(backupSetId);
		}
		return entity;
	}

	@Override
	public String[] getPopupStrings() {
		String popupStrings[] = super.getPopupStrings();
		// For a client marked for delete, Google Drive, Google Mail and OneDrive subclients drop
		// the localized Backup entry from a non-empty menu; the filter also drops null entries.
		if (getClientNode().isMarkedForDelete() && popupStrings.length != 0 && (getCloudAppsInstanceType() == CloudAppsInstanceType.GOOGLE_DRIVE || getCloudAppsInstanceType() == CloudAppsInstanceType.GOOGLE_MAIL || getCloudAppsInstanceType() == CloudAppsInstanceType.ONEDRIVE)) {
			List<String> popupstr = Arrays.asList(popupStrings).stream().filter(s -> (s!= null && !s.equals(StringBank.BACKUP.getI18n()))).collect(Collectors.toList());
			popupStrings = popupstr.toArray(new String[popupstr.size()]);
		}
		return popupStrings;		
	}
	
}
