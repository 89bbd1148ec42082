/*
 * Decides which property tabs a cloud-apps subclient shows. It is called once per tab and appends
 * that tab to panels when the tab's condition holds. The instance type comes from the
 * SubClientInfo context data, so some tabs depend on it. Adding the Encryption tab also sets a
 * flag on the shared generic data.
 */
package telnerex.ida.common.subclient;

import telnerex.bizdata.subclient.ISCompositeData;
import telnerex.ida.common.GenericFactory;
import telnerex.ida.common.ICContext;
import telnerex.ida.common.ITabCondition;
import telnerex.msgs.App.CloudAppsInstanceType;
import telnerex.msgs.App.SubClientInfo;
import telnerex.sys.LicenseType;

import java.util.ArrayList;

public class CloudAppsTabCondition implements ITabCondition {
	
	
	@Override
	public void addPanel(ICContext context,GenericFactory.Tab tab, ArrayList<GenericFactory.Tab> panels) {
		ISCompositeData data = (ISCompositeData)context.getCompositeData();
		SubClientInfo subclientInfo=(SubClientInfo)(context.getContextData());
		// UNKNOWN stays in place when there is no context data, and it matches none of the type
		// checks below, so those type-specific tabs are left out.
		CloudAppsInstanceType instanceType=CloudAppsInstanceType.UNKNOWN;
		if(subclientInfo!=null)	{
			 instanceType = subclientInfo.getCloudAppsSubClientProp().getInstanceType();
		}
	   switch ( tab) {
		   case Security:
		   case General:
		   case Content:
		   case ActivityControl:
		   case StorageDevice:
		   case Retention:
		   case AutoDicovery:
		   case Performance:
		   case Filters:
		   case PrePostProcess:
		   case Analytics:
		   case AdvancedOptions:
		     // These tabs are added for every cloud-apps subclient.
		     panels.add( tab ) ;
		      break;
		   case AmazonRegionMap:
			   // Only a saved subclient has a positive id; a new one with id 0 gets no region map
			   // tab.
			   if (data.getGenericData().getSubClientEntity().getSubclientId()> 0 ) {
				   panels.add( tab ) ;
			   }
			   break; 
		   case BackupOptions:
			   if (instanceType==CloudAppsInstanceType.SALESFORCE) {
				   panels.add( tab ) ; 
			   }
			   break;
		   case Encryption:
			   // Both a license for encryption and a subclient that is not an indexing-backup
			   // subclient are needed.
			   if ( LicenseType.instance(data.getContext()).isEncryptionLicensed() && !data.getGenericData().getSubClientNode().isIndexingBackupSubClient()) { 
				   panels.add( GenericFactory.Tab.Encryption) ;
				   // The flag is set only when the tab is really added.
				   data.getGenericData().setEncryptionPanelAdded(true);
			   }
			   break ; 
		   case IntelliSnapOperations: 
			   if (instanceType==CloudAppsInstanceType.AMAZON_RDS) {
				   panels.add( tab ) ;
			   }
			   break ;
		   case CloudAppsBackupOptions:
				if (instanceType == CloudAppsInstanceType.GOOGLE_DRIVE || instanceType == CloudAppsInstanceType.ONEDRIVE
						|| instanceType == CloudAppsInstanceType.GOOGLE_MAIL) {
					panels.add(tab);
				}
				break;
		   // Any tab not listed above is never added.
		   default:
				break;
	   }
	}


}
