/*
 * Tree node that holds a CommCell's media agents as MediaAgentNode children, created only through
 * getSingleton. loadFromServer sends a media-agents request and parses each reply. Item 3020
 * starts an agent, items 3021 to 3023 fill its OS type, version id and service pack, and END_ITEM
 * adds it as a child; the children are sorted at the end. getAllMediaAgents calls populate and
 * copies the children into a new Vector. Service packs are compared only by the number after "SP".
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
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * "Media Agents": the media agents of a CommCell, as the server reports them (message 32).
 */
public class MediaAgentsNode extends CommNetTreeNode {
    /**
     * Finds "SP" in any case, followed by optional whitespace and digits, anywhere in the text.
     * For example, "sp 16" and "V11 SP16" both give 16.
     */
    private static final Pattern SERVICE_PACK = Pattern.compile("(?i)SP\\s*(\\d+)");

    private MediaAgentsNode(IContext context) {
        super(context, "Media Agents", 0);
    }

    public static MediaAgentsNode instance(Object context) {
        return CommCellRuntimeContext.instance((IContext) context).getSingleton(MediaAgentsNode.class, MediaAgentsNode::new);
    }

    public void loadFromServer() {
        try {
            for (GUIMessageIterator items : CommCellRuntimeContext.instance(getContext()).getGUIServer()
                    .requestItems(GUIServer.MSG_GET_MEDIA_AGENTS, out -> { })) {
                MediaAgentNode agent = null;
                while (items.next()) {
                    int type = items.getItemType();
                    if (type == 3020) {
                        IdNameItem id = items.getIdNameItem();
                        agent = new MediaAgentNode(getContext(), id.getId(), id.getName());
                    } else if (agent == null) {
                        items.discard();
                    } else if (type == 3021) {
                        agent.m_osType = items.getIdNameItem();
                    } else if (type == 3022) {
                        agent.m_versionId = items.readInt();
                    } else if (type == 3023) {
                        agent.m_servicePack = items.getUTFString();
                    } else if (type == UTFOuputStream.END_ITEM) {
                        add(agent);
                        agent = null;
                    }
                }
            }
        } catch (IOException e) {
            Logger.instance().println(e);
        }
        sortChildren();
    }

    public synchronized Vector<MediaAgentNode> getAllMediaAgents() {
        populate();
        Vector<MediaAgentNode> agents = new Vector<>();
        for (CommNetTreeNode child : getAllChildren()) {
            agents.add((MediaAgentNode) child);
        }
        return agents;
    }

    /**
     * Whether the service pack ("SP16") is the required one ("SP15") or a later one.
     */
    public boolean isServicePackGreaterOrEqual(String required, String servicePack) {
        // For example, required "SP15" and pack "SP16" give 16 >= 15, so true. A null or unmatched
        // pack gives -1, which is below any parsed requirement. If neither string matches, the
        // result is true (-1 >= -1).
        return number(servicePack) >= number(required);
    }

    private static int number(String servicePack) {
        Matcher m = SERVICE_PACK.matcher(servicePack == null ? "" : servicePack);
        // A digit run too long for an int makes parseInt throw NumberFormatException.
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }
}
