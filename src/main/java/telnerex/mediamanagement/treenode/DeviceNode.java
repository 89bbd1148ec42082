/*
 * Tree leaf for one storage policy, whose fields are filled from the server's storage policies
 * reply. The static load method parses that reply into new DeviceNode objects. An item 3010 starts
 * a policy, the items after it fill its type, streams, flags, incremental policy and primary copy,
 * and END_ITEM adds it to the result. loadFromServer runs load for this node's own id and copies
 * the returned fields onto itself, so the node keeps its place in the tree while its data is
 * refreshed.
 */
package telnerex.mediamanagement.treenode;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.treenode.CommNetTreeNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A storage policy: its streams, archive group flags, incremental policy and primary copy.
 * Populating it reads its properties from the server again.
 */
public class DeviceNode extends CommNetTreeNode {

    /**
     * A copy of a storage policy with its multiplexing factor (0 or 1: no multiplexing).
     */
    public static class Copy extends IdNameItem {
        private final int m_multiplexing;

        public Copy(int id, String name, int multiplexing) {
            super(id, name);
            m_multiplexing = multiplexing;
        }

        public int getMultiplexingIdItem() {
            return m_multiplexing;
        }
    }

    private String m_type = "";
    private int m_streams;
    private int m_flags;
    private IdNameItem m_incrementalSP = new IdNameItem(0, "");
    private Copy m_primaryCopy;

    DeviceNode(IContext context, int id, String name) {
        super(context, name, id);
        // A policy node never has children in the tree.
        setAllowsChildren(false);
    }

    boolean isStandard() {
        // The comparison ignores case, so "Standard" also counts. The empty default type does not.
        return "standard".equalsIgnoreCase(m_type);
    }

    public int getArchiveGroupFlags() {
        return m_flags;
    }

    public int getNoOfStreams() {
        return m_streams;
    }

    public IdNameItem getIncrementalSP() {
        return m_incrementalSP;
    }

    public Copy getPrimaryCopy() {
        return m_primaryCopy;
    }

    public boolean isMultiplexingEnabled() {
        // Needs a primary copy. For example, a factor of 1 gives false and 4 gives true.
        return m_primaryCopy != null && m_primaryCopy.getMultiplexingIdItem() > 1;
    }

    public void loadFromServer() {
        // The request filters on this node's id. If nothing comes back, the fields keep their old
        // values; if several policies came back, the last one would win.
        for (DeviceNode policy : load(getContext(), Id)) {
            name = policy.name;
            m_type = policy.m_type;
            m_streams = policy.m_streams;
            m_flags = policy.m_flags;
            m_incrementalSP = policy.m_incrementalSP;
            m_primaryCopy = policy.m_primaryCopy;
        }
    }

    /**
     * The storage policies the server reports (message 31), or the one of the id when it is not 0.
     */
    static List<DeviceNode> load(IContext context, int policyId) {
        List<DeviceNode> policies = new ArrayList<>();
        try {
            for (GUIMessageIterator items : CommCellRuntimeContext.instance(context).getGUIServer()
                    .requestItems(GUIServer.MSG_GET_STORAGE_POLICIES, out -> out.writeIDItem(3010, policyId))) {
                // policy is null before the first 3010 and after each END_ITEM. Items that arrive
                // then are discarded, so they are not attached to any policy.
                DeviceNode policy = null;
                while (items.next()) {
                    int type = items.getItemType();
                    if (type == 3010) {
                        IdNameItem id = items.getIdNameItem();
                        policy = new DeviceNode(context, id.getId(), id.getName());
                    } else if (policy == null) {
                        items.discard();
                    } else if (type == 3011) {
                        policy.m_type = items.getUTFString();
                    } else if (type == 3012) {
                        policy.m_streams = items.readInt();
                    } else if (type == 3013) {
                        policy.m_flags = items.readInt();
                    } else if (type == 3014) {
                        policy.m_incrementalSP = items.getIdNameItem();
                    } else if (type == 3015) {
                        // Inside item 3015 the multiplexing factor comes before the copy's id and
                        // name, so these two reads must stay in this order.
                        int multiplexing = items.readInt();
                        IdNameItem copy = items.getIdNameItem();
                        policy.m_primaryCopy = new Copy(copy.getId(), copy.getName(), multiplexing);
                    } else if (type == UTFOuputStream.END_ITEM) {
                        policies.add(policy);
                        policy = null;
                    }
                }
            }
        } catch (IOException e) {
            // Only logged. The policies parsed before the failure are still returned.
            Logger.instance().println(e);
        }
        return policies;
    }
}
