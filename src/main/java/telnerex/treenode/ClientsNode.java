package telnerex.treenode;

import telnerex.client.ClientNode;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;
import telnerex.sys.CommCellRuntimeContext;

import java.io.IOException;
import java.util.Observable;

/**
 * "Client Computers": the clients of the CommCell, as the server lists them.
 */
public class ClientsNode extends CommNetTreeNode {

    private ClientsNode(IContext context) {
        super(context, "Client Computers", 0);
    }

    public static ClientsNode instance(IContext context) {
        return CommCellRuntimeContext.instance(context).getSingleton(ClientsNode.class, ClientsNode::new);
    }

    public void loadFromServer() {
        CommCellRuntimeContext.instance(getContext()).getGUIServer().getClientList(this);
    }

    public void update(Observable observable, Object arg) {
        GUIMessageIterator items = (GUIMessageIterator) arg;
        if (items.getType() == GUIMessage.END) {
            sortChildren();
            notifyAllExplorers(-1);
            return;
        }
        try {
            IdNameItem client = null;
            String os = "";
            while (items.next()) {
                switch (items.getItemType()) {
                    case GUIServer.CLIENT_ITEM:
                        client = items.getIdNameItem();
                        break;
                    case GUIServer.OS_ITEM:
                        os = items.getUTFString();
                        break;
                    case UTFOuputStream.END_ITEM:
                        if (client != null) {
                            add(new ClientNode(getContext(), client.getId(), client.getName(), os));
                        }
                        client = null;
                        os = "";
                        break;
                    default:
                        items.discard();
                }
            }
        } catch (IOException e) {
            Logger.instance().println(e);
        }
    }

    public ClientNode getClientForId(int clientId) {
        return (ClientNode) getChildOfId(clientId);
    }
}
