/*
 * Static helpers for cloud-app clients and instances in the client tree. Most lookups find an
 * instance node under application id 134 in the ClientsNode tree and read the instance kind or
 * proxy server from a CCDummyInstanceNode or SalesforceInstanceNode; lookup failures are logged
 * and turned into UNKNOWN or null. The path-separator and browse checks all build on
 * getCloudInstanceType. Other helpers send discovery requests to the server through
 * XMLServerObject, sort instance types into groups, bind one callback to all three Swing document
 * events, and mark a Salesforce restore task as a metadata restore.
 */
package telnerex.ida.cloudConnector;

import telnerex.bizdata.ClientsUtil;
import telnerex.bizdata.impl.DataService;
import telnerex.client.ClientNode;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.msgs.Api.CloudAppsAccessNode;
import telnerex.msgs.Api.GetCloudAppsAccessNodesReq;
import telnerex.msgs.Api.GetCloudAppsAccessNodesResp;
import telnerex.msgs.App.CloudAppsInstance;
import telnerex.msgs.App.CloudAppsInstanceType;
import telnerex.msgs.App.CloudConnectorProxyDiscoverReq;
import telnerex.msgs.App.CloudConnectorProxyDiscoverResp;
import telnerex.msgs.App.SalesforceSyncDatabase;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.GenericEntity;
import telnerex.msgs.CvEntities.MemberServerEntity;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;
import telnerex.net.SelfAppIdItem;
import telnerex.net.XMLServerObject;
import telnerex.schedule.CVTask;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class CloudAppClientUtils {
	public static String DUMMY_PASSWORD = "######";

	/**
	 * Returns true only when app is 134 and the instance node under that client reports
	 * SALESFORCE; any other app id returns false without a tree lookup.
	 */
	public static boolean isSalesforceCloudAppInstance(IContext context, int clientId, int app, int instance) {
		if (app != 134)
			return false;
		CloudAppsInstanceType instanceType = getCloudInstanceType(context, clientId, instance);
		return instanceType == CloudAppsInstanceType.SALESFORCE;
	}
	
	public static boolean isSalesforceCloudAppInstance(IContext context, CvEntity entity) {
		return isSalesforceCloudAppInstance(context, entity.getClientId(), entity.getApplicationId(), entity.getInstanceId());
	}
	
	/**
	 * Wraps the client and instance ids in a fresh CvEntity, setting only those two fields, so the
	 * entity-based overload can do the lookup.
	 */
	public static CloudAppsInstanceType getCloudInstanceType(IContext context, int clientId, int instanceId) {
		CvEntity entity = new CvEntity(context);
		entity.setClientId(clientId);
		entity.setInstanceId(instanceId);
		return getCloudInstanceType(context, entity);
	}

	/**
	 * Builds the id path client / 134 / instance / 0 / 0 / 0 and asks the ClientsNode tree for
	 * that node; only a CCDummyInstanceNode carries a type. A null entity, a missing node, a node
	 * of another kind, or any exception (logged by its message) gives UNKNOWN.
	 */
	public static CloudAppsInstanceType getCloudInstanceType(IContext context, CvEntity entity) {
		try {
			if (entity == null) {
				return CloudAppsInstanceType.UNKNOWN;
			}
			ClientsNode clientsNode = ClientsNode.instance(context);
			CvEntity instanceEntity = new CvEntity(context,
					new IdNameItem(entity.getClientId(), ""),
					new IdNameItem(134, ""), 
					new IdNameItem(entity.getInstanceId(), ""), 
					new IdNameItem(0, ""), 
					new IdNameItem(0, ""), 
					new IdNameItem(0, "")
					);					
			CommNetTreeNode instanceNode = clientsNode.getTreeNodeOfAppIdItem(instanceEntity);
			if (instanceNode != null && instanceNode instanceof CCDummyInstanceNode) {
				return ((CCDummyInstanceNode) instanceNode).getCloudInstanceType();
			}
		} catch (Exception ex) {
			Logger.instance().println(ex.getMessage());
		}
		return CloudAppsInstanceType.UNKNOWN;
	}
	
	/**
	 * Populates the client node and then each child before reading it, so children not yet loaded
	 * are fetched first; returns the type of the first child whose own first child is a
	 * CCDummyInstanceNode, or UNKNOWN if no child has one.
	 */
	public static CloudAppsInstanceType getCloudInstanceType(ClientNode clientNode) {
		clientNode.populate();
		for (CommNetTreeNode node : clientNode.getChildren()) {
			node.populate();
			if (node.getChildCount() > 0 && node.getChildAt(0) instanceof CCDummyInstanceNode)
				return ((CCDummyInstanceNode)node.getChildAt(0)).getCloudInstanceType();
		}
		return CloudAppsInstanceType.UNKNOWN;
	}

	/**
	 * Instance id 0 always allows XML browse without a tree lookup; otherwise only types that
	 * CloudAppFactory treats as storage instances do.
	 */
	public static boolean isXmlBrowseSupported(IContext context, int clientId, int instanceId) {
		if (instanceId == 0)
			return true;
		CloudAppsInstanceType instanceType = getCloudInstanceType(context, clientId, instanceId);
		return CloudAppFactory.isCloudAppStorageInstance(instanceType);
	}

	/**
	 * Unknown types also count as using a custom separator, so an instance whose node cannot be
	 * found gives true.
	 */
	public static boolean isUseCustomSeperator(IContext context, int clientId, int instanceId) {
		CloudAppsInstanceType instanceType = getCloudInstanceType(context, clientId, instanceId);
		return CloudAppFactory.isCloudAppStorageInstance(instanceType) || instanceType == CloudAppsInstanceType.UNKNOWN;
	}
	
	/**
	 * Returns the same value as getSourcePath: "/" for storage or unknown types, null otherwise.
	 */
	public static String getSeparator(IContext context, int clientId, int instanceId) {
		return getSourcePath(context, clientId, instanceId);
	}
	
	/**
	 * Example: a storage instance, or one whose node cannot be found and so reads as UNKNOWN,
	 * yields "/"; any other known type yields null, which callers must handle.
	 */
	public static String getSourcePath(IContext context, int clientId, int instanceId) {
		CloudAppsInstanceType instanceType = getCloudInstanceType(context, clientId, instanceId);
		if (CloudAppFactory.isCloudAppStorageInstance(instanceType) || instanceType == CloudAppsInstanceType.UNKNOWN)
			return "/";
		return null;
	}
	
	/**
	 * Walks client id, then child 134, then instance id; any exception during the walk is logged
	 * and gives null, and only a SalesforceInstanceNode yields a proxy server.
	 */
	public static ClientEntity getSalesforceProxyServer(IContext context, int clientId, int instanceId) {
		try {
			CommNetTreeNode clientNode = ClientsNode.instance(context).getChildOfId(clientId);
			CommNetTreeNode cloudAppNode = clientNode.getChildOfId(134);
			CommNetTreeNode instanceNode = cloudAppNode.getChildOfId(instanceId); 
			if (!(instanceNode instanceof SalesforceInstanceNode))
				return null;
			SalesforceInstanceNode salesforceInstNode = (SalesforceInstanceNode) instanceNode;
			return salesforceInstNode.getProxyServer();
		}
		catch (Exception ex) {
			Logger.instance().println(ex.getMessage());
		}
		return null;
	}
	
	/**
	 * Same walk as getSalesforceProxyServer, but a CCDummyInstanceNode also yields its proxy
	 * server; the Salesforce check runs first.
	 */
	public static ClientEntity getInstanceProxyServer(IContext context, int clientId, int instanceId) {
		try {
			CommNetTreeNode clientNode = ClientsNode.instance(context).getChildOfId(clientId);
			CommNetTreeNode cloudAppNode = clientNode.getChildOfId(134);
			CommNetTreeNode instanceNode = cloudAppNode.getChildOfId(instanceId); 
			if (instanceNode instanceof SalesforceInstanceNode) 
				return ((SalesforceInstanceNode) instanceNode).getProxyServer();
			if (instanceNode instanceof CCDummyInstanceNode) 
				return ((CCDummyInstanceNode) instanceNode).getProxyServer();
		}
		catch (Exception ex) {
			Logger.instance().println(ex.getMessage());
		}
		return null;
	}
	
	/**
	 * One callback that receives every kind of document change.
	 */
	public interface DocumentUpdater {
		void updateDocument(DocumentEvent ev);
	}
	/**
	 * Routes insert, remove and attribute-change events to the same updater, so the caller reacts
	 * to each edit without caring about its kind; the anonymous listener is not returned to the
	 * caller.
	 */
	public static void bindDocumentUpdater(Document doc, DocumentUpdater updater) {
		doc.addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent ev) {
				updater.updateDocument(ev);
				
			}

			@Override
			public void insertUpdate(DocumentEvent ev) {
				updater.updateDocument(ev);
				
			}

			@Override
			public void changedUpdate(DocumentEvent ev) {
				updater.updateDocument(ev);
				
			}
			
		});
	}
	
	/**
	 * For AMAZON_RDS the client ids come from GetVSAConfiguredClients with "301", which fills a
	 * map keyed by client id; for any other type they come from the data service's client list for
	 * app 134. In both cases ids without a ClientNode in the tree are skipped.
	 */
	public static Vector getCloudAppClients(IContext context, CloudAppsInstanceType instanceType) {
		Vector clientNodes = new Vector();
		if (instanceType == CloudAppsInstanceType.AMAZON_RDS) {
			HashMap hashMap = new HashMap();
			ClientsUtil.getInstance(context).GetVSAConfiguredClients("301", hashMap);
			Set keySet = hashMap.keySet();
			Iterator iterator = keySet.iterator();
			while (iterator.hasNext()) {
				// Keys are cast to Integer, so the map must be filled with Integer client ids.
				Integer clientId = (Integer) iterator.next();
				ClientNode clientNode = ClientsNode.instance(context).getClientForId(clientId);
				if (clientNode != null) {
					clientNodes.add(clientNode);
				}
			}
		} else {
			Vector vec = DataService.getInstance(context).getDataService().getClients(134);
			for (int i = 0; i < vec.size(); i++) {
				SelfAppIdItem item = (SelfAppIdItem) vec.elementAt(i);
				ClientNode clientNode = ClientsNode.instance(context).getClientForId(item.getClientId());
				if (clientNode != null) {
					if (instanceType == CloudAppsInstanceType.AMAZON_RDS) {
						if (CloudAppClientUtils.getCloudInstanceType(clientNode) == instanceType) {
							clientNodes.add(clientNode);
						}
					} else {
						clientNodes.add(clientNode);
					}
				}
			}
		}
		return clientNodes;
	}
	
	/**
	 * Sends a proxy-discover request for the given instance type and returns the physical member
	 * server of each member server in the reply, in reply order; a RemoteException is printed and
	 * gives an empty list rather than null.
	 */
	public static List<ClientEntity> getProxyServers(IContext context, CloudAppsInstanceType cloudAppsInstanceType) {
		CloudConnectorProxyDiscoverReq req = new CloudConnectorProxyDiscoverReq();
		req.setInstType(cloudAppsInstanceType);
		CloudConnectorProxyDiscoverResp resp = null;
		try {
			resp = (CloudConnectorProxyDiscoverResp) XMLServerObject.getInstance(context).requestServer(req);
		} catch (RemoteException e) {
			e.printStackTrace();
			return new ArrayList<>();
		}
		List<ClientEntity> clientEntityList = new ArrayList<ClientEntity>();
		for (MemberServerEntity memberServerEntity : resp.getMemberServers()) {
			clientEntityList.add(memberServerEntity.getPhysicalMemberServer());
		}
		return clientEntityList;
	}
	
	/**
	 * Looks up the node through a SelfAppIdItem for client / 134 / instance and returns the
	 * CloudAppsInstance from its instance info only for a CCDummyInstanceNode, else null; unlike
	 * getCloudInstanceType, exceptions are not caught here.
	 */
	public static CloudAppsInstance getInstanceProps(IContext context, int clientId, int instanceId) {
		SelfAppIdItem item = new SelfAppIdItem(context, clientId, 134,
				instanceId, 0, 0, new IdNameItem(clientId, ""));
		CommNetTreeNode treeNodeOfAppIdItem = ClientsNode.instance(context).getTreeNodeOfAppIdItem(item);
		if (treeNodeOfAppIdItem instanceof CCDummyInstanceNode) {
			CCDummyInstanceNode instNode = (CCDummyInstanceNode)treeNodeOfAppIdItem;
			return instNode.getInstanceInfo().getCloudAppsInstance();
		}
		return null;
	}

	/**
	 * Salesforce browse paths are told apart by their top-level prefix; these are plain prefix
	 * tests, so "/ObjectsX" matches too and a null path throws.
	 */
	public static boolean isSalesforceObjectPath(String path) {
		return path.startsWith("/Objects");
	}
	public static boolean isSalesforceFilePath(String path) {
		return path.startsWith("/Files");
	}
	public static boolean isSalesforceMetadataPath(String path) {
		return path.startsWith("/Metadata");
	}
	
	/**
	 * Asks the server for SALESFORCE access nodes under app 134 without excluding clients or
	 * client groups, and returns each node's entity; a RemoteException is printed and yields an
	 * empty list.
	 */
	public static List<GenericEntity> getSalesforceProxyServers(IContext context) {
		GetCloudAppsAccessNodesReq req = new GetCloudAppsAccessNodesReq();
		req.setInstanceType(CloudAppsInstanceType.SALESFORCE);
		req.setAppTypeId(134);
		req.setExcludeClientGroups(false);
		req.setExcludeClients(false);
		GetCloudAppsAccessNodesResp resp = null;
		try {
			resp = (GetCloudAppsAccessNodesResp) XMLServerObject.getInstance(context).requestSPFromServer(req);
		} catch (RemoteException e) {
			e.printStackTrace();
			return new ArrayList<>();
		}
		List<GenericEntity> genericEntityList = new ArrayList<GenericEntity>();
		for (CloudAppsAccessNode accessNode : resp.getAccessNodes()) {
			genericEntityList.add(accessNode.getEntity());
		}
		return genericEntityList;
		
	}

	/**
	 * Two databases match when their types are equal by == and host, instance and name are equal
	 * by equals; the three string getters of db must return non-null.
	 */
	public static boolean isSalesforceSyncDatabaseSame(SalesforceSyncDatabase db, SalesforceSyncDatabase db2) {
		return db.getDbType() == db2.getDbType()
				&& db.getDbHost().equals(db2.getDbHost())
				&& db.getDbInstance().equals(db2.getDbInstance())
				&& db.getDbName().equals(db2.getDbName());
	}
	
	public static boolean isOracleCloudType(CloudAppsInstanceType cloudAppsInstanceType) {
		return cloudAppsInstanceType == CloudAppsInstanceType.ORACLE_DATABASE
				|| cloudAppsInstanceType == CloudAppsInstanceType.ORACLE_JAVA
				|| cloudAppsInstanceType == CloudAppsInstanceType.ORACLE_SOA
				|| cloudAppsInstanceType == CloudAppsInstanceType.ORACLE_MYSQL
				|| cloudAppsInstanceType == CloudAppsInstanceType.ORACLE_APPLICATION_CONTAINER;
	}

	/**
	 * Only OCI_DATABASE counts here, apart from the five types that isOracleCloudType checks.
	 */
	public static boolean isOracleCloudInfraType(CloudAppsInstanceType cloudAppsInstanceType) {
		if (cloudAppsInstanceType == CloudAppsInstanceType.OCI_DATABASE) {
			return true;
		}
		return false;
	}
	
	/**
	 * Runs only for a task that is not being edited, so an edited task keeps its saved options.
	 * Source and filter items are scanned together, and the first whose text starts with
	 * "/Metadata" sets the metadata-restore flag; this method only sets that flag and never clears
	 * it.
	 */
	public static void setDefaultForSalesforce(CVTask task) {
		if (task.isEditing()) return;
		//check if metadata is being restored
		List<Object> cs = new ArrayList<Object>();
		cs.addAll(task.getRestoreOptions().getFileOption().getSourceItem());
		cs.addAll(task.getRestoreOptions().getFileOption().getFilterItem());
		boolean metadataRestore = false;
		for (Object item : cs) {
			if (item.toString().startsWith("/Metadata")) {
				metadataRestore = true;
				break;
			}
		}
		if (metadataRestore) {
			task.getRestoreOptions().getCloudAppsRestoreOptions().getSalesforceRestoreOptions().setIsMetadataRestore(true);
		}
	}

	public static boolean isGitType(CloudAppsInstanceType cloudInstanceType) {
		return (cloudInstanceType == CloudAppsInstanceType.GIT_HUB || cloudInstanceType == CloudAppsInstanceType.AZURE_DEVOPS);
	}
	
	/**
	 * The two Git types plus four Amazon and GCP types are reported as unsupported; every other
	 * type, UNKNOWN included, returns false.
	 */
	public static boolean isInstanceTypeNotSupported(CloudAppsInstanceType cloudInstanceType) {
		if(isGitType(cloudInstanceType) ||
				cloudInstanceType == CloudAppsInstanceType.AMAZON_DYNAMODB || 
				cloudInstanceType == CloudAppsInstanceType.AMAZON_REDSHIFT || 
				cloudInstanceType == CloudAppsInstanceType.AMAZON_DOCUMENTDB || 
				cloudInstanceType == CloudAppsInstanceType.GCP_SPANNER)
			return true;
		return false;
	}
}
