package telnerex.ida.common.subclient;

import telnerex.bizdata.subclient.ISCompositeData;
import telnerex.ida.cloudConnector.CloudAppClientUtils;
import telnerex.ida.common.ICContext;
import telnerex.msgs.App.SubClientInfo;
import telnerex.treenode.SubClientNode;

/**
 * Makes the context of a subclient dialog: the subclient's data as the CommServe keeps it, the
 * handler that saves it and, for cloud apps, the instance type of the subclient.
 */
public class SubclientContextFactory {
    /** Lists the instances, backup sets or subclients under an entity. */
    public static final int MSG_GET_CHILDREN = 150;
    /** Changes properties of a subclient (its name too). */
    public static final int MSG_SET_SUBCLIENT_PROPERTIES = 151;

    /**
     * The context of a dialog of the type on the node's subclient (type: only regular subclients
     * have dialogs here); locked: whether the node holds the lock to save changes.
     */
    public static ICContext getControlContext(ICContext.ContextType contextType, SubClientType type,
            SubClientNode node, boolean locked) {
        ICContext context = new ICContext(contextType, node, locked);
        context.setCompositeData(new ISCompositeData(context, node.getServerProperties()));
        context.setDataHandler(new SubClientDataHandler());
        if (contextType == ICContext.ContextType.CloudApps) {
            SubClientInfo info = new SubClientInfo();
            info.getCloudAppsSubClientProp().setInstanceType(
                    CloudAppClientUtils.getCloudInstanceType(node.getContext(), node.getEntity()));
            context.setContextData(info);
        }
        return context;
    }
}
