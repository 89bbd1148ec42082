/*
 * Answers yes-or-no questions about a subclient, its backup set, its agent and its client, each a
 * static method that keeps no state. Most read a named property set on the subclient's tree node
 * or on its parent backup set node through prop, which treats a missing node as false. The rest
 * ask ClientsUtil about the client's version, OS or role, test the app id with GUIMessage, or
 * match the agent's app name. Methods taking ISCompositeData reach the same facts through its
 * SubClientNode, context and client id.
 */
package telnerex.bizdata.subclient;

import telnerex.bizdata.ClientsUtil;
import telnerex.bizdata.IClient;
import telnerex.msgs.App.DistributedClusterType;
import telnerex.msgs.CvEntities.SubclientPolicyEntity;
import telnerex.net.GUIMessage;
import telnerex.scp.SubclientPoliciesNode;
import telnerex.treenode.BackupSetNode;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.SubClientNode;

import telnerex.cte.component.dock.IContext;

/**
 * What a subclient is and what its client, agent and backup set support, from the properties the
 * CommServe keeps for them (keys in the seed's comment) and the client facts.
 */
public class SubClientDataHelper {

    /**
     * False for a null node, so callers need not check whether a parent or client node was found.
     */
    private static boolean prop(CommNetTreeNode node, String key) {
        return node != null && node.isPropertySet(key);
    }

    /**
     * The context must be an IContext or the cast throws ClassCastException. A client id the
     * ClientsNode does not know gives a null node, which prop turns into false.
     */
    private static boolean clientProp(Object context, int clientId, String key) {
        return prop(ClientsNode.instance((IContext) context).getClientForId(clientId), key);
    }

    private static ClientsUtil clients(Object context) {
        return ClientsUtil.getInstance(context);
    }

    /**
     * A case-sensitive substring test, so any app name containing "Index Server" matches. A null
     * name is false.
     */
    private static boolean appNamed(ISCompositeData data, String part) {
        String name = data.getGenericData().getSubClientEntity().getAppName();
        return name != null && name.contains(part);
    }

    /**
     * Only a subclient directly under a BackupSetNode can have a policy. Under any other parent
     * the answer is false without asking further.
     */
    public static Boolean hasSubclientPolicy(SubClientNode node) {
        return node.getParent() instanceof BackupSetNode && ((BackupSetNode) node.getParent()).hasSubclientPolicy();
    }

    /**
     * The name of the subclient policy of the subclient's backup set, or null.
     */
    public static String getPolicyName(SubClientNode node) {
        // The backup set keeps the policy id as a string property, which Integer.decode reads. A
        // missing property becomes 0, and text that is not a number throws NumberFormatException.
        int policyId = Integer.decode(node.getParentNode().getServerProperties().getOrDefault("subclientPolicy", "0"));
        // Scans the client's policies and returns the name of the first one with that id. With id
        // 5 and policies 3 and 5, the name of policy 5 comes back; no match gives null.
        for (SubclientPolicyEntity policy : SubclientPoliciesNode.getInstance(node.getContext())
                .getSubclientPolicies(node.getClientNode().getClient())) {
            if (policy.getSubclientPolicyId() == policyId) {
                return policy.getSubclientPolicyName();
            }
        }
        return null;
    }

    public static boolean isOnDemand(SubClientNode node) {
        return node.getParent() instanceof BackupSetNode && ((BackupSetNode) node.getParent()).isOnDemand();
    }

    /**
     * This method and the next two read their property from the parent backup set node, not from
     * the subclient.
     */
    public static boolean isFileArchivingSupported(SubClientNode node) {
        return prop(node.getParentNode(), "archiveSet");
    }

    public static boolean isNasTurboBackupset(SubClientNode node) {
        return prop(node.getParentNode(), "nasTurbo");
    }

    public static boolean isNasFC(SubClientNode node) {
        return prop(node.getParentNode(), "nasFC");
    }

    /**
     * This method and the next three read their property from the subclient's own node.
     */
    public static boolean isAssociatedWithFlrRepSet(SubClientNode node) {
        return prop(node, "flrReplication");
    }

    public static boolean isIseriesDRSubclient(SubClientNode node) {
        return prop(node, "ibmiDR");
    }

    public static boolean isNSAutoMountEnabled(SubClientNode node) {
        return prop(node, "nsAutoMount");
    }

    public static Boolean isTimeFinder(SubClientNode node) {
        return prop(node, "timeFinder");
    }

    public static boolean parentHasDDBSubclient(SubClientNode node) {
        // The node is itself among its parent's children, so a subclient that carries the ddb
        // property makes this true for itself as well.
        for (CommNetTreeNode sibling : node.getParentNode().getAllChildren()) {
            if (prop(sibling, "ddb")) {
                return true;
            }
        }
        return false;
    }

    public static boolean is90OrRecent(Object context, Object clientId) {
        return clients(context).is90OrMoreRecentClient((Integer) clientId);
    }

    public static boolean isMediaAgentType(Object context, Object clientId, int appId) {
        // Both must hold: the app id is a file system one, and the client is a media agent.
        return GUIMessage.isFileSystemIDA(appId) && clients(context).isMediaAgent((Integer) clientId);
    }

    public static boolean isEdcDiscoveredClient(Object context, int clientId) {
        return clientProp(context, clientId, "edcDiscovered");
    }

    public static boolean isFSadvancedOptionInstalledOnFileSystemAgent(Object context, int clientId, int appId) {
        return GUIMessage.isFileSystemLikeIDA(appId) && clientProp(context, clientId, "fsAdvancedOption");
    }

    /**
     * Bare metal recovery of Unix clients of version 10 or later.
     */
    public static boolean isBMRSupported(Object context, int clientId) {
        return clients(context).isUnixClient(clientId) && clients(context).is10OrMoreRecentClient(clientId);
    }

    public static boolean is100SharepointDocumentBackupset(Object context, SubClientNode node, int clientId) {
        return GUIMessage.isSharePointDoc(node.getAppId()) && clients(context).is10OrMoreRecentClient(clientId);
    }

    public static boolean isV2IndexingSupportedSubclient(ISCompositeData data) {
        SubClientNode node = data.getSubClientNode();
        // The answer depends only on the backup set id and the parent node, so sibling subclients
        // get the same answer.
        return GUIMessage.isV2IndexingClient(data.getContext(), node.getBackupSetId(), node.getParent());
    }

    /**
     * A subclient of its own index server choice: V2 indexing on a version 11 client.
     */
    public static boolean isSCIndexTabSupported(SubClientNode node) {
        return GUIMessage.isV2IndexingClient(node.getContext(), node.getBackupSetId(), node.getParent())
                && clients(node.getContext()).is11OrMoreRecentClient(node.getClientId());
    }

    /**
     * Archive sets of V2 indexing clients keep archived data for a retention of their own.
     */
    public static boolean isRetentionTabApplicable(ISCompositeData data) {
        return isV2IndexingSupportedSubclient(data) && isFileArchivingSupported(data.getSubClientNode());
    }

    public static boolean isRulesTabSupported(SubClientNode node, ISCompositeData data) {
        // The rules tab is hidden for indexing backup subclients and for turbo subclients alike.
        return !node.isIndexingBackupSubClient() && !data.getGenericData().isTurboSubClient();
    }

    /**
     * 1-Touch recovery is set up on the default subclient of clients of version 9 or later.
     */
    public static boolean isOneTouchTabSupported(ISCompositeData data) {
        return data.getGenericData().isDefault() && clients(data.getContext()).is90OrMoreRecentClient(data.getClientId());
    }

    public static boolean showOneTouchForLinux64OS(ISCompositeData data) {
        IClient client = clients(data.getContext()).getClient(data.getClientId());
        // An unknown client gives null and so false; otherwise the client needs a Linux OS and
        // version 11 or later.
        return client != null && GUIMessage.isLinuxOS(client.getOsType()) && client.getVersion() >= 11;
    }

    public static boolean isMongoDb(ISCompositeData data) {
        // Both the application id and the node's distributed cluster type must match.
        return data.getApplicationId() == 64 && data.getSubClientNode().getType() == DistributedClusterType.MONGODB;
    }

    public static boolean isCassandra(ISCompositeData data) {
        return appNamed(data, "Cassandra");
    }

    public static boolean isGreenplum(ISCompositeData data) {
        return appNamed(data, "Greenplum");
    }

    public static boolean isSolrIndexServer(ISCompositeData data) {
        return appNamed(data, "Index Server");
    }
}
