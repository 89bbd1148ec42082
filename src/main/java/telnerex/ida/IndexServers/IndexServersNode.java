/*
 * Shows the CommCell's index-server clouds as tree nodes and lets the user add and edit their
 * member nodes. Every listing goes through list, which turns the CommServe's item stream into
 * entries, each a head item plus name=value properties. The top node lists the clouds, each Cloud
 * lists its members, and adding a node lists all clients to find those not yet members. Cloud.save
 * sends a member's properties with an ADD or EDIT code, and Member edits reach that same save
 * through the parent cloud.
 */
package telnerex.ida.IndexServers;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.frame.BaseFrame;
import telnerex.msgs.App.CloudNodeInfo;
import telnerex.msgs.App.CloudServerType;
import telnerex.msgs.App.NameValueMap;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.JOptionPane;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * "Index Servers": the index-server clouds of the CommCell. A cloud lists its nodes and adds one;
 * a node is edited with CloudNodeDialog. The CommServe keeps each node's name-value list.
 */
public class IndexServersNode extends CommNetTreeNode {
    public static final int MSG_GET_CLOUDS = 181;
    public static final int MSG_GET_CLOUD_NODES = 182;
    public static final int MSG_SET_CLOUD_NODE = 183;
    public static final int CLOUD_ITEM = 1810;
    /**
     * Operation codes that Cloud.save sends in OPERATION_ITEM.
     */
    public static final int ADD = 1;
    public static final int EDIT = 2;
    /**
     * Popup texts that are not localised; menuAction compares commands with them literally.
     */
    public static final String ADD_NODE = "Add Node";
    public static final String EDIT_NODE = "Edit";

    public IndexServersNode(IContext context) {
        super(context, "Index Servers", 0);
    }

    public void loadFromServer() {
        for (Entry cloud : list(server(), MSG_GET_CLOUDS, out -> { }, CLOUD_ITEM)) {
            // Each cloud must carry a type property that spells a CloudServerType constant
            // exactly, because valueOf rejects any other value.
            add(new Cloud(context, cloud.id(), CloudServerType.valueOf(cloud.props().get("type"))));
        }
    }

    /**
     * What the CommServe lists: an id and name (a cloud, a node's client) and its properties.
     */
    record Entry(IdNameItem id, Map<String, String> props) {
    }

    /**
     * Reads a list: each entry is an item of the head type, PROPERTY_ITEMs "name=value" and an
     * END_ITEM; a refusal is shown.
     */
    static List<Entry> list(GUIServer server, int messageId, GUIServer.Items items, int headType) {
        List<Entry> entries = new ArrayList<>();
        try {
            // One reply may carry several entries; each END_ITEM closes an entry and starts a
            // fresh property map.
            for (GUIMessageIterator reply : server.requestItems(messageId, items)) {
                IdNameItem head = null;
                Map<String, String> props = new LinkedHashMap<>();
                while (reply.next()) {
                    int type = reply.getItemType();
                    if (type == headType) {
                        head = reply.getIdNameItem();
                    } else if (type == PROPERTY_ITEM) {
                        String property = reply.getUTFString();
                        // Splits at the first '=', so a property must contain one and its value
                        // may hold more: "path=a=b" stores key path with value a=b. A repeated
                        // name keeps its last value, and LinkedHashMap keeps the server's order.
                        props.put(property.substring(0, property.indexOf('=')), property.substring(property.indexOf('=') + 1));
                    } else if (type == UTFOuputStream.END_ITEM) {
                        entries.add(new Entry(head, props));
                        props = new LinkedHashMap<>();
                    } else if (type == GUIServer.RESPONSE_ITEM) {
                        // A refusal is shown to the user, and reading goes on with the following
                        // items.
                        showError(reply.getIdNameItem().getName());
                    } else {
                        // Unrecognised items are discarded so that reading resumes at the next
                        // item.
                        reply.discard();
                    }
                }
            }
        } catch (IOException e) {
            // When a read fails, the error is logged and the entries gathered so far are returned.
            Logger.instance().println(e);
        }
        return entries;
    }

    static ClientEntity client(IdNameItem client) {
        ClientEntity entity = new ClientEntity();
        entity.setClientId(client.getId());
        entity.setClientName(client.getName());
        entity.setDisplayName(client.getName());
        return entity;
    }

    /**
     * An index-server cloud: its nodes, and Add Node.
     */
    static class Cloud extends CommNetTreeNode {
        private final CloudServerType m_type;

        Cloud(IContext context, IdNameItem cloud, CloudServerType type) {
            super(context, cloud.getName(), cloud.getId());
            m_type = type;
        }

        public void loadFromServer() {
            // Asks for the members of this cloud by its Id; each member's head is a client item.
            for (Entry node : list(server(), MSG_GET_CLOUD_NODES, out -> out.writeIDItem(CLOUD_ITEM, Id), GUIServer.CLIENT_ITEM)) {
                CloudNodeInfo info = new CloudNodeInfo();
                info.setNodeClientEntity(client(node.id()));
                // Properties become NameValueMaps in the order the server sent them.
                node.props().forEach((name, value) -> {
                    NameValueMap property = new NameValueMap();
                    property.setName(name);
                    property.setValue(value);
                    info.getNodeMetaInfos().add(property);
                });
                add(new Member(context, info));
            }
        }

        public String[] getPopupStrings() {
            // The empty string puts a separator between Add Node and Refresh in the menu that
            // BaseFrame builds.
            return new String[]{ADD_NODE, "", StringBank.REFRESH.getI18n()};
        }

        public void menuAction(String command) {
            if (command.equals(ADD_NODE)) {
                addNode();
            } else {
                // Any other command, Refresh included, is left to CommNetTreeNode.
                super.menuAction(command);
            }
        }

        /**
         * Asks which client (of those not yet nodes) to add, then its settings.
         */
        private void addNode() {
            // Populating first makes the existing members children, so the getChildOfId check
            // below filters them out.
            populate();
            List<IdNameItem> clients = new ArrayList<>();
            for (Entry client : list(server(), GUIServer.MSG_GET_CLIENTS, out -> { }, GUIServer.CLIENT_ITEM)) {
                if (getChildOfId(client.id().getId()) == null) {
                    clients.add(client.id());
                }
            }
            if (clients.isEmpty()) {
                showError("Every client is a node of " + this);
                return;
            }
            // The first free client is preselected; a null answer means the dialog was dismissed.
            Object client = JOptionPane.showInputDialog(BaseFrame.getInstance(), StringBank.CLIENT.getI18n(), ADD_NODE,
                    JOptionPane.QUESTION_MESSAGE, null, clients.toArray(), clients.get(0));
            if (client == null) {
                return;
            }
            // A null info opens the dialog for a new node; the chosen client is set on its info
            // only after the user confirms.
            CloudNodeDialog dialog = new CloudNodeDialog(context, null, m_type);
            if (!dialog.isCancelled()) {
                dialog.getCloudNodeInfo().setNodeClientEntity(client((IdNameItem) client));
                save(dialog.getCloudNodeInfo(), ADD);
            }
        }

        /**
         * Sends the node's name-value list (ADD or EDIT); the cloud then lists its nodes again.
         */
        void save(CloudNodeInfo info, int operation) {
            IdNameItem reply = ask(MSG_SET_CLOUD_NODE, out -> {
                out.writeIDItem(CLOUD_ITEM, Id);
                out.writeIDItem(OPERATION_ITEM, operation);
                out.writeIDItem(GUIServer.CLIENT_ITEM, info.getNodeClientEntity().getClientId());
                for (NameValueMap property : info.getNodeMetaInfos()) {
                    out.writeNameItem(PROPERTY_ITEM, property.getName() + "=" + property.getValue());
                }
            });
            // An id of 0 in the reply marks a refusal, and the reply's name carries the message
            // that is shown.
            if (reply.getId() == 0) {
                showError(reply.getName());
            } else {
                gumRefresh();
            }
        }
    }

    /**
     * A node of a cloud (by its client); Edit or a double-click opens its settings.
     */
    static class Member extends CommNetTreeNode {
        private final CloudNodeInfo m_info;

        Member(IContext context, CloudNodeInfo info) {
            super(context, info.getNodeClientEntity().getClientName(), info.getNodeClientEntity().getClientId());
            m_info = info;
            // Members never hold children.
            setAllowsChildren(false);
        }

        public String[] getPopupStrings() {
            return new String[]{EDIT_NODE};
        }

        public void menuAction(String command) {
            // Also accepts the localised Properties text, which BaseFrame sends on a double-click,
            // so both open the same dialog.
            if (command.equals(EDIT_NODE) || command.equals(StringBank.PROPERTIES.getI18n())) {
                // The parent is cast to Cloud, so a Member may only be added under a Cloud.
                Cloud cloud = (Cloud) getParent();
                if (!new CloudNodeDialog(context, m_info, cloud.m_type).isCancelled()) {
                    // Saves m_info, the object the dialog was given, with the EDIT code through
                    // the parent cloud.
                    cloud.save(m_info, EDIT);
                }
            }
        }
    }
}
