/*
 * Helpers for the instance menu: a label picker gated by the application id, two actions that copy
 * the selected entity into a deconfigure or reconfigure request, send it through the context's XML
 * server object and then show the server error or refresh the tree node, and a check for whether
 * an index tab applies.
 */
package telnerex.ida;

import telnerex.client.ClientNode;
import telnerex.components.ComponentsStringBank;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.DeconfigureInstanceRequest;
import telnerex.msgs.App.DeconfigureInstanceResponse;
import telnerex.msgs.App.InstanceInformation;
import telnerex.msgs.App.ReconfigureInstanceRequest;
import telnerex.msgs.App.ReconfigureInstanceResponse;
import telnerex.net.CvEntity;
import telnerex.net.XMLServerObject;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.JOptionPane;

public class IdaUtils {
	/**
	 * Returns null when the application id does not allow deconfiguration, whatever isRcnfg asks
	 * for; otherwise isRcnfg picks the reconfigure label over the deconfigure one.
	 */
	public static String getDeconfigureOrReconfigureMenu(int applicationId, boolean isRcnfg){
		if(Utilities.isInstanceDeconfigurationAllowed(applicationId)){
			return isRcnfg ? ComponentsStringBank.ReConfigure.getI18n() : StringBank.DECONFIGURE.getI18n(); 
		}
		return null;	
	}
	
	public static void deconfigureInstance(IContext context, CvEntity selectedInstance, CommNetTreeNode gumObject){
		final String strCnfrm = ComponentsStringBank.components_Utilities_key162.getI18n();
		final String strTtl = StringBank.CONFIRM.getI18n();
		// Deconfiguration asks for confirmation first, while reconfigureInstance sends its request
		// without asking.
		if(Utilities.showYesNoMessage(strCnfrm,strTtl) == JOptionPane.NO_OPTION)
			return;
		try
		{
			DeconfigureInstanceRequest dcnfgReq = new DeconfigureInstanceRequest();
			Utilities.copyEntityFields(selectedInstance,dcnfgReq.getInstance());
			DeconfigureInstanceResponse response  = (DeconfigureInstanceResponse) XMLServerObject.getInstance(context).requestServer(dcnfgReq);
			// A nonzero error code shows the server's error string and leaves the node alone; zero
			// refreshes the node so the change appears.
			if(response.getResponse().getErrorCode()!=0)
				Utilities.showErrorMessage(response.getResponse().getErrorString());
			else
				gumObject.gumRefresh();	
		}catch(Exception e){
			// Any exception from building, sending or casting the response is shown by its
			// message.
			Utilities.showErrorMessage(e.getMessage());
		}
		
	}
	public static void reconfigureInstance(IContext context, CvEntity selectedInstance, CommNetTreeNode gumObject){
		try
		{
			ReconfigureInstanceRequest rcnfgReq = new ReconfigureInstanceRequest();
			Utilities.copyEntityFields(selectedInstance,rcnfgReq.getInstance());
			ReconfigureInstanceResponse response  = (ReconfigureInstanceResponse) XMLServerObject.getInstance(context).requestServer(rcnfgReq);
			if(response.getResponse().getErrorCode()!=0)
				Utilities.showErrorMessage(response.getResponse().getErrorString());
			else
				gumObject.gumRefresh();	
		}catch(Exception e){
			Utilities.showErrorMessage(e.getMessage());
		}
		
	}
	public static boolean isIndexTabSupported(IContext context, int clientId, InstanceInformation instanceInformation,int appType){
		ClientsNode clientsNode = ClientsNode.instance(context);
		boolean appIndexable  = false;
		ClientNode indxClnt = clientsNode.getClientForId(clientId);
		if (indxClnt!=null) {
			// Each application type owns one bit of the client's mask: for appType 3 the test bit
			// is 1l << 3 = 8, so a mask of 10 (binary 1010) gives 10 & 8 = 8 and the type counts
			// as indexable.
			if((indxClnt.getClient().getIndexingV2EnabledMask() & (1l << appType)) ==  (1l << appType))
				appIndexable = true;
		}
		// Missing index settings on a given instance override the mask; a null instanceInformation
		// leaves the mask result as it is.
		if(instanceInformation!=null && instanceInformation.getIndexSettings(false) == null )
			appIndexable = false; //disable index tab if not supported.
		return appIndexable;

	}
}
