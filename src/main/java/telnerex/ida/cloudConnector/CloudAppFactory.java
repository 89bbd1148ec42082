package telnerex.ida.cloudConnector;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.CloudAppsInstanceType;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;

import java.util.Map;

/**
 * The kinds of cloud apps instance and their nodes.
 */
public class CloudAppFactory {

    /**
     * Instances of cloud file stores, whose data is browsed as folders under "/".
     */
    public static boolean isCloudAppStorageInstance(CloudAppsInstanceType type) {
        return type == CloudAppsInstanceType.GOOGLE_DRIVE || type == CloudAppsInstanceType.ONEDRIVE;
    }

    /**
     * The node of an instance of the type its properties name (instanceType).
     */
    public static CommNetTreeNode createInstanceNode(IContext context, IdNameItem instance, Map<String, String> properties) {
        CloudAppsInstanceType type = CloudAppsInstanceType.valueOf(properties.getOrDefault("instanceType",
                CloudAppsInstanceType.UNKNOWN.name()));
        return type == CloudAppsInstanceType.SALESFORCE ? new SalesforceInstanceNode(context, instance)
                : new CCDummyInstanceNode(context, instance, type);
    }
}
