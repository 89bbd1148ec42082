/*
 * Part of the CommServe stand-in (not the console): the 3DFS shares of subclients and backup sets
 * (entities "share" holding the share as the console sent it), and the index-server clouds with
 * their nodes (entities "indexcloud" and "cloudnode": the node's client and its name-value list).
 */
package commserve;

import telnerex.ida.IndexServers.IndexServersNode;
import telnerex.ida.objectserver.Manage3dfsSharesDialog;
import telnerex.msgs.App.GenericEntityResponse;
import telnerex.msgs.App.Set3DFSSharePropsReq;
import telnerex.msgs.App.TDFSShareInfo;
import telnerex.msgs.CvEntities.BackupSetEntity;
import telnerex.msgs.CvEntities.SubClientEntity;
import telnerex.net.GUIServer;
import telnerex.treenode.CommNetTreeNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ShareIndexService {
    private final Model m_model;

    ShareIndexService(CommServe server) {
        m_model = server.getModel();
        server.onXml(Set3DFSSharePropsReq.class, this::setShare);
        server.onXml(Manage3dfsSharesDialog.SharesRequest.class, this::shares);
        server.on(IndexServersNode.MSG_GET_CLOUDS, this::clouds);
        server.on(IndexServersNode.MSG_GET_CLOUD_NODES, this::nodes);
        server.on(IndexServersNode.MSG_SET_CLOUD_NODE, this::setNode);
    }

    /**
     * The subclient (a SubClientEntity) or backup set the entity names, or null.
     */
    private Model.Entity owner(BackupSetEntity entity) {
        if (entity instanceof SubClientEntity) {
            return m_model.find("subclient", ((SubClientEntity) entity).getSubclientId());
        }
        return entity == null ? null : m_model.find("backupset", entity.getBackupsetId());
    }

    private Object shares(Manage3dfsSharesDialog.SharesRequest request) {
        Model.Entity owner = owner(request.getEntity());
        if (owner == null) {
            return "Unknown subclient or backup set";
        }
        List<Object> shares = new ArrayList<>();
        for (Model.Entity share : owner.children("share")) {
            shares.add(share.props.get("info"));
        }
        return shares;
    }

    private Object setShare(Set3DFSSharePropsReq request) {
        TDFSShareInfo info = request.getShareInfo();
        Model.Entity owner = owner(info.getSubclient() != null ? info.getSubclient() : info.getBackupSet());
        GenericEntityResponse response = new GenericEntityResponse();
        if (owner == null) {
            response.setErrorCode(1);
            response.setErrorString("Unknown subclient or backup set");
        } else if (owner.childNamed("share", info.getShareName()) != null) {
            response.setErrorCode(2);
            response.setErrorString("The share " + info.getShareName() + " exists already");
        } else {
            m_model.add(owner, "share", 0, info.getShareName()).props.put("info", info);
        }
        return response;
    }

    private void clouds(CommServe.Call call) throws IOException {
        call.reply(call.messageId, out -> {
            for (Model.Entity cloud : m_model.getCommCell().children("indexcloud")) {
                out.writeIDNameItem(IndexServersNode.CLOUD_ITEM, cloud.id, cloud.name);
                out.writeNameItem(CommNetTreeNode.PROPERTY_ITEM, "type=" + cloud.get("type"));
                out.writeEndItem();
            }
        });
        call.end();
    }

    private Model.Entity cloud(CommServe.Call call) throws IOException {
        return m_model.find("indexcloud", call.item(IndexServersNode.CLOUD_ITEM).asInt());
    }

    private void nodes(CommServe.Call call) throws IOException {
        Model.Entity cloud = cloud(call);
        if (cloud == null) {
            call.respond(0, "Unknown index server cloud");
            return;
        }
        call.reply(call.messageId, out -> {
            for (Model.Entity node : cloud.children("cloudnode")) {
                out.writeIDNameItem(GUIServer.CLIENT_ITEM, node.getInt("client", 0), node.name);
                for (Map.Entry<String, Object> property : node.props.entrySet()) {
                    if (!property.getKey().equals("client")) {
                        out.writeNameItem(CommNetTreeNode.PROPERTY_ITEM, property.getKey() + "=" + property.getValue());
                    }
                }
                out.writeEndItem();
            }
        });
        call.end();
    }

    /**
     * Adds a node (ADD) or replaces the name-value list of one (EDIT).
     */
    private void setNode(CommServe.Call call) throws IOException {
        Model.Entity cloud = cloud(call);
        Model.Entity client = m_model.find("client", call.item(GUIServer.CLIENT_ITEM).asInt());
        if (cloud == null || client == null) {
            call.respond(0, "Unknown index server cloud or client");
            return;
        }
        Model.Entity node = null;
        for (Model.Entity each : cloud.children("cloudnode")) {
            if (each.getInt("client", 0) == client.id) {
                node = each;
            }
        }
        boolean add = call.item(CommNetTreeNode.OPERATION_ITEM).asInt() == IndexServersNode.ADD;
        if (add == (node != null)) {
            call.respond(0, client.name + (add ? " is already" : " is not") + " a node of " + cloud.name);
            return;
        }
        if (node == null) {
            node = m_model.add(cloud, "cloudnode", 0, client.name);
        }
        node.props.clear();
        node.props.put("client", client.id);
        node.props.putAll(call.properties());
        call.respond(node.id, node.name);
    }
}
