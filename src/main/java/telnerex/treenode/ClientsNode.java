package telnerex.treenode;

import telnerex.client.ClientNode;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.net.CvEntity;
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

    /**
     * Lists the clients. Whether the user is a special user is asked first, as the nodes below
     * ask it while they handle replies, where they cannot wait for the server.
     */
    public void loadFromServer() {
        GUIMessage.isSpecialUser();
        CommCellRuntimeContext.instance(getContext()).getGUIServer().getClientList(this);
    }

    public void update(Observable observable, Object arg) {
        GUIMessageIterator items = (GUIMessageIterator) arg;
        if (items.getType() == GUIMessage.END) {
            notifyAllExplorers(-1);
            return;
        }
        try {
            IdNameItem client = null;
            String os = "";
            boolean marked = false;
            while (items.next()) {
                switch (items.getItemType()) {
                    case GUIServer.CLIENT_ITEM:
                        client = items.getIdNameItem();
                        break;
                    case GUIServer.OS_ITEM:
                        os = items.getUTFString();
                        break;
                    case 7501:
                        marked = items.readInt() != 0;
                        break;
                    case UTFOuputStream.END_ITEM:
                        if (client != null) {
                            ClientNode node = new ClientNode(getContext(), client.getId(), client.getName(), os);
                            node.setMarkedForDelete(marked);
                            addSorted(node);
                        }
                        client = null;
                        os = "";
                        marked = false;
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

    /**
     * The loaded node of the entity: its client, agent, instance, backup set and subclient as far
     * as the entity names them; null when one of them is not in the tree.
     */
    public CommNetTreeNode getTreeNodeOfAppIdItem(CvEntity entity) {
        CommNetTreeNode node = getChildOfId(entity.getClientId());
        int[] levels = {entity.getApplicationId(), entity.getInstanceId(), entity.getBackupsetId(), entity.getSubclientId()};
        for (int i = 0; i < levels.length && node != null; i++) {
            if (levels[i] != 0) {
                node = node.getChildOfId(levels[i]);
            }
        }
        return node;
    }

    public boolean isEncryptionEnabledForClientWithID(int clientId) {
        ClientNode client = getClientForId(clientId);
        return client != null && client.isPropertySet("encryption");
    }

    /**
     * Warns that the new instance got a default subclient, which backs up nothing until it has a
     * storage policy.
     */
    public void setNewSubclientWarning() {
        Utilities.showWarningMessage("A default subclient was created for the new instance. "
                + "Give it a storage policy before you back it up.");
    }
}
