/*
 * The tree node of a PostgreSQL agent. loadFromServer requests the instances, and update parses
 * replies of subtype 1009 into PostgreSQLInstanceNodes. For each instance it gathers the id and
 * name, the marked-for-delete flag, key=value properties and client entries until an END_ITEM,
 * then resets that per-instance state. The popup adds a new-server entry under All Tasks; choosing
 * it takes the agent lock and opens the create dialog. A dialog registered through
 * setPostGresListener is told to close on the next gumRefresh and is then dropped, so one
 * registration closes one dialog.
 */
package telnerex.ida.postgresql;

import telnerex.client.ClientNode;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.frame.BaseFrame;
import telnerex.ida.sybase.SybaseApplicationData;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;
import telnerex.treenode.ApplicationNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * The PostgreSQL agent of a client (app type 125): its instances as the server lists them, and
 * the creation of a new one.
 */
public class PostgreSQLApplicationNode extends ApplicationNode {

    /**
     * Holds the listener given to setPostGresListener until gumRefresh calls it once.
     */
    private PostGresSQLListener m_listener;

    public PostgreSQLApplicationNode(IContext context, String name, int id) {
        super(context, name, id);
    }

    public ClientNode getClientNode() {
        return (ClientNode) getParent();
    }

    /** The agent's entity and whether its client runs Unix. */
    public SybaseApplicationData getApplicationData() {
        return new SybaseApplicationData(getEntity(), getClientNode().isUnixOS());
    }

    /**
     * The dialog to close once the agent's instances are listed again after its change.
     */
    public void setPostGresListener(PostGresSQLListener listener) {
        m_listener = listener;
    }

    public void gumRefresh() {
        if (m_listener != null) {
            // The listener runs before the superclass refresh and is cleared, so later refreshes
            // do not call it again.
            m_listener.performCloseOperationOnSuccess();
            m_listener = null;
        }
        super.gumRefresh();
    }

    public void loadFromServer() {
        // This node is passed as receiver, so the replies come back through update.
        server().getInstance(0, 0, getClientID(), Id, this);
    }

    /**
     * Takes the instance list (subtype 1009): per instance its id and name (2011), control state
     * (7501), properties and qualifying index servers (2009), closed by an END_ITEM.
     */
    public void update(Observable observable, Object arg) {
        GUIMessageIterator items = (GUIMessageIterator) arg;
        // The END message follows all replies, so the children are sorted once, after every
        // instance is added.
        if (items.getType() == GUIMessage.END) {
            sortChildren();
            notifyAllExplorers(-1);
            return;
        }
        if (items.getSubType() != 1009) {
            super.update(observable, arg);
            return;
        }
        try {
            IdNameItem instance = null;
            boolean marked = false;
            Map<String, String> properties = new HashMap<>();
            List<ClientEntity> indexServers = new ArrayList<>();
            while (items.next()) {
                switch (items.getItemType()) {
                    case 2011:
                        instance = items.getIdNameItem();
                        break;
                    case 7501:
                        marked = items.readInt() != 0;
                        break;
                    case PROPERTY_ITEM:
                        String property = items.getUTFString();
                        // A property is split at its first '=': "port=5432" gives key "port" and
                        // value "5432", and "a=b=c" gives "a" and "b=c".
                        properties.put(property.substring(0, property.indexOf('=')), property.substring(property.indexOf('=') + 1));
                        break;
                    case GUIServer.CLIENT_ITEM:
                        IdNameItem client = items.getIdNameItem();
                        ClientEntity server = new ClientEntity();
                        server.setClientId(client.getId());
                        server.setClientName(client.getName());
                        // Each client item is added to the current instance's index-server list,
                        // in the order it arrives.
                        indexServers.add(server);
                        break;
                    case UTFOuputStream.END_ITEM:
                        PostgreSQLInstanceNode node = new PostgreSQLInstanceNode(getContext(), instance, properties, indexServers);
                        // The node takes the control-state flag read for this instance, false when
                        // no 7501 item came.
                        node.setMarkedForDelete(marked);
                        add(node);
                        // New collections are made rather than cleared, so whatever the node just
                        // built holds from them is left untouched, and the next instance starts
                        // empty.
                        marked = false;
                        properties = new HashMap<>();
                        indexServers = new ArrayList<>();
                        break;
                    default:
                        items.discard();
                }
            }
        } catch (IOException e) {
            // A read error is logged, and instances already added stay in the tree.
            Logger.instance().println(e);
        }
    }

    public String[] getPopupStrings() {
        // The new-server entry sits between the All Tasks "->" and "<-" markers, ahead of the
        // superclass's entries.
        List<String> menus = new ArrayList<>(List.of(StringBank.ALL_TASKS.getI18n() + "->",
                PostgresqlStringBank.NewPostgresqlServer.getI18n(), "<-"));
        menus.addAll(List.of(super.getPopupStrings()));
        return menus.toArray(new String[0]);
    }

    /**
     * New PostgreSQL Instance opens the create dialog while the agent is locked (the dialog
     * releases the lock).
     */
    public void menuAction(String command) {
        // The command is compared with the same localized string that getPopupStrings adds, and
        // every other command goes to the superclass.
        if (!command.equals(PostgresqlStringBank.NewPostgresqlServer.getI18n())) {
            super.menuAction(command);
        } else if (getLock()) {
            new PostgreSQLCreateInstanceDialog(BaseFrame.instance(), this, true).setVisible(true);
        } else {
            Utilities.showErrorMessage(getLockErrorMessage());
        }
    }
}
