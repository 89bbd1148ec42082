/*
 * The tree node of an Oracle agent. loadFromServer asks the server for the agent's instances,
 * naming this node as receiver, and update consumes the replies. A reply of subtype 1009 is read
 * item by item, gathering an instance's id and name, backup set id, version string and
 * plug-database value until an END_ITEM adds an OInstanceNode. Replies of other subtypes go to the
 * superclass, and the END message sorts the children and refreshes the explorers.
 */
package telnerex.ida.oracle;

import telnerex.bizdata.IClient;
import telnerex.client.ClientNode;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.net.BrowseItem;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;
import telnerex.treenode.ApplicationNode;

import java.io.IOException;
import java.util.Observable;

/**
 * The Oracle agent of a client (app type 22): lists its instances from the server.
 */
public class OApplicationNode extends ApplicationNode {
    /** Items of the instance list: the Oracle version, and 1 for a 12c database with pluggable databases. */
    public static final int VERSION_ITEM = 10001;
    public static final int PLUG_DB_ITEM = 10612;

    public OApplicationNode(IContext context, String name, int id) {
        super(context, name, id);
    }

    /**
     * The kind of file browse of the agent's client: IClient.OS_WINDOWS or IClient.OS_UNIX.
     */
    public int getOracleClientBrowseAppTypeId() {
        // The parent is cast to ClientNode; any client that is not Windows gets OS_UNIX.
        return ((ClientNode) getParent()).isWindowsOS() ? IClient.OS_WINDOWS : IClient.OS_UNIX;
    }

    public void loadFromServer() {
        server().send(GUIServer.MSG_GET_ORACLE_INSTANCES, this, getItemsToSend());
    }

    public void update(Observable observable, Object arg) {
        GUIMessageIterator items = (GUIMessageIterator) arg;
        // The END message comes after all replies, so sorting happens once the instances are in.
        if (items.getType() == GUIMessage.END) {
            sortChildren();
            notifyAllExplorers(-1);
            return;
        }
        // Replies of other subtypes are left to ApplicationNode.
        if (items.getSubType() != 1009) {
            super.update(observable, arg);
            return;
        }
        try {
            IdNameItem instance = null;
            int backupSetId = 0;
            String version = "";
            int plugDb = 0;
            while (items.next()) {
                switch (items.getItemType()) {
                    case BrowseItem.INSTANCE_ITEM:
                        instance = items.getIdNameItem();
                        break;
                    case BrowseItem.BACKUP_SET_ITEM:
                        backupSetId = items.readInt();
                        break;
                    case VERSION_ITEM:
                        version = items.getUTFString();
                        break;
                    case PLUG_DB_ITEM:
                        plugDb = items.readInt();
                        break;
                    case UTFOuputStream.END_ITEM:
                        add(new OInstanceNode(getContext(), instance, backupSetId, new OraVersion(version), plugDb));
                        break;
                    // Unknown items are discarded so the iterator moves past their data to the
                    // next item.
                    default:
                        items.discard();
                }
            }
        } catch (IOException e) {
            // A read error is logged, and instances added before it stay in the tree.
            Logger.instance().println(e);
        }
    }
}
