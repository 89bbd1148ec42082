/*
 * Tree node that holds the storage policies of a CommCell as DeviceNode children, created only
 * through getSingleton. loadFromServer requests id 0 for every policy, adds the results and sorts
 * them. getStandardDevices calls populate first, then keeps the children whose type is standard.
 */
package telnerex.mediamanagement.treenode;

import telnerex.cte.component.dock.IContext;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.treenode.CommNetTreeNode;

import java.util.Vector;

/**
 * "Storage Policies": the storage policies of a CommCell, each a DeviceNode.
 */
public class DevicesNode extends CommNetTreeNode {

    private DevicesNode(IContext context) {
        super(context, "Storage Policies", 0);
    }

    public static DevicesNode instance(Object context) {
        // The constructor is private, so this getSingleton call is the only place these nodes are
        // made.
        return CommCellRuntimeContext.instance((IContext) context).getSingleton(DevicesNode.class, DevicesNode::new);
    }

    public void loadFromServer() {
        for (DeviceNode policy : DeviceNode.load(getContext(), 0)) {
            add(policy);
        }
        sortChildren();
    }

    /**
     * The standard storage policies (DeviceNodes), loaded the first time.
     */
    public synchronized Vector<DeviceNode> getStandardDevices() {
        populate();
        Vector<DeviceNode> standard = new Vector<>();
        for (CommNetTreeNode child : getAllChildren()) {
            if (((DeviceNode) child).isStandard()) {
                standard.add((DeviceNode) child);
            }
        }
        return standard;
    }
}
