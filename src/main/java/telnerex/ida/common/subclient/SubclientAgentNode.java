package telnerex.ida.common.subclient;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.ida.cloudConnector.CloudAppFactory;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.treenode.ApplicationNode;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.SubClientNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The agent of a client whose subclients have the subclient dialog: the file systems (their
 * backup sets) and cloud apps (their instances).
 */
public class SubclientAgentNode extends ApplicationNode {
    public static final int INSTANCE_ITEM = 2011;
    public static final int BACKUP_SET_ITEM = 2012;
    public static final int SUB_CLIENT_ITEM = 2013;

    /**
     * Makes the node of a child the CommServe listed: its kind (item type), id and name, and
     * the properties sent with it.
     */
    public interface ChildMaker {
        CommNetTreeNode make(int kind, IdNameItem child, Map<String, String> properties);
    }

    public SubclientAgentNode(IContext context, String name, int appTypeId) {
        super(context, name, appTypeId);
    }

    public void loadFromServer() {
        loadChildren(this, (kind, child, properties) -> kind == INSTANCE_ITEM
                ? CloudAppFactory.createInstanceNode(getContext(), child, properties)
                : new SubclientBackupSetNode(getContext(), child));
    }

    /**
     * Asks the CommServe for the children of the parent's entity and adds the nodes the maker
     * makes of them (subclients as logical children).
     */
    public static void loadChildren(CommNetTreeNode parent, ChildMaker maker) {
        CommCellRuntimeContext.instance(parent.getContext()).getGUIServer().send(SubclientContextFactory.MSG_GET_CHILDREN, (o, arg) -> {
            GUIMessageIterator items = (GUIMessageIterator) arg;
            if (items.getType() == GUIMessage.END) {
                parent.notifyAllExplorers(-1);
                return;
            }
            try {
                int kind = 0;
                IdNameItem child = null;
                Map<String, String> properties = new HashMap<>();
                while (items.next()) {
                    int type = items.getItemType();
                    if (type == INSTANCE_ITEM || type == BACKUP_SET_ITEM || type == SUB_CLIENT_ITEM) {
                        kind = type;
                        child = items.getIdNameItem();
                    } else if (type == CommNetTreeNode.PROPERTY_ITEM) {
                        String property = items.getUTFString();
                        properties.put(property.substring(0, property.indexOf('=')), property.substring(property.indexOf('=') + 1));
                    } else if (type == UTFOuputStream.END_ITEM && child != null) {
                        CommNetTreeNode node = maker.make(kind, child, properties);
                        if (node instanceof SubClientNode) {
                            parent.addLogicalChild(node);
                        } else {
                            parent.addSorted(node);
                        }
                        child = null;
                        properties = new HashMap<>();
                    } else {
                        items.discard();
                    }
                }
            } catch (IOException e) {
                Logger.instance().println(e);
            }
        }, parent.getItemsToSend());
    }
}
