/*
 * Part of the CommServe stand-in (not the console): the backup sets, instances and subclients of
 * the file system and cloud apps agents, the changes of a subclient's properties, its qualifying
 * index servers, and the clients that serve cloud apps instances as proxies or access nodes.
 * Clients: indexServer=1 makes one an index server; cloudAppsProxy lists the cloud apps instance
 * types it serves.
 */
package commserve;

import telnerex.ida.common.subclient.SubclientAgentNode;
import telnerex.ida.common.subclient.SubclientContextFactory;
import telnerex.msgs.Api.CloudAppsAccessNode;
import telnerex.msgs.Api.GetCloudAppsAccessNodesReq;
import telnerex.msgs.Api.GetCloudAppsAccessNodesResp;
import telnerex.msgs.App.CloudConnectorProxyDiscoverReq;
import telnerex.msgs.App.CloudConnectorProxyDiscoverResp;
import telnerex.msgs.App.CloudAppsInstanceType;
import telnerex.msgs.App.GetIndexServerProperties;
import telnerex.msgs.App.IndexServerBackupsetProps;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.msgs.CvEntities.GenericEntity;
import telnerex.msgs.CvEntities.MemberServerEntity;
import telnerex.net.CvEntity;
import telnerex.treenode.CommNetTreeNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class SubclientService {
    private final Model m_model;

    SubclientService(CommServe server) {
        m_model = server.getModel();
        server.on(SubclientContextFactory.MSG_GET_CHILDREN, this::children);
        server.on(SubclientContextFactory.MSG_SET_SUBCLIENT_PROPERTIES, this::setProperties);
        server.onXml(GetIndexServerProperties.class, this::indexServers);
        server.onXml(CloudConnectorProxyDiscoverReq.class, request -> {
            CloudConnectorProxyDiscoverResp response = new CloudConnectorProxyDiscoverResp();
            for (ClientEntity client : proxies(request.getInstType())) {
                MemberServerEntity member = new MemberServerEntity();
                member.setPhysicalMemberServer(client);
                response.getMemberServers().add(member);
            }
            return response;
        });
        server.onXml(GetCloudAppsAccessNodesReq.class, this::accessNodes);
    }

    private void children(CommServe.Call call) throws IOException {
        Model.Entity parent = m_model.entity(call.item(CvEntity.ENTITY_ITEM));
        if (parent == null) {
            call.respond(0, "The CommServe does not know the entity");
            return;
        }
        call.reply(call.messageId, out -> {
            for (Model.Entity child : parent.children) {
                int kind = child.kind.equals("instance") ? SubclientAgentNode.INSTANCE_ITEM
                        : child.kind.equals("backupset") ? SubclientAgentNode.BACKUP_SET_ITEM
                        : child.kind.equals("subclient") ? SubclientAgentNode.SUB_CLIENT_ITEM : 0;
                if (kind != 0) {
                    out.writeIDNameItem(kind, child.id, child.name);
                    if (child.get("instanceType") != null) {
                        out.writeNameItem(CommNetTreeNode.PROPERTY_ITEM, "instanceType=" + child.get("instanceType"));
                    }
                    out.writeEndItem();
                }
            }
        });
        call.end();
    }

    /**
     * Changes the subclient's properties: all or, when one is refused (a name that is empty or
     * taken by another subclient of the backup set), none.
     */
    private void setProperties(CommServe.Call call) throws IOException {
        Model.Entity subclient = m_model.entity(call.item(CvEntity.ENTITY_ITEM));
        if (subclient == null || !subclient.kind.equals("subclient")) {
            call.respond(0, "The CommServe does not know the subclient");
            return;
        }
        Map<String, String> properties = call.properties();
        String name = properties.remove("name");
        if (name != null) {
            Model.Entity other = subclient.parent.childNamed("subclient", name.trim());
            if (name.trim().isEmpty()) {
                call.respond(0, "A subclient needs a name.");
                return;
            } else if (other != null && other != subclient) {
                call.respond(0, "A subclient named " + name.trim() + " exists already.");
                return;
            }
            subclient.name = name.trim();
        }
        String policy = properties.remove("subclientPolicy");
        if (policy != null) {
            subclient.parent.props.put("subclientPolicy", policy);
        }
        subclient.props.putAll(properties);
        call.respond(1, "");
    }

    static ClientEntity clientEntity(Model.Entity client) {
        ClientEntity entity = new ClientEntity();
        entity.setClientId(client.id);
        entity.setClientName(client.name);
        return entity;
    }

    /**
     * The index servers of the subclient of the GUID: every client that is one.
     */
    private Object indexServers(GetIndexServerProperties request) {
        String guid = request.getDbName();
        if (m_model.getCommCell().descendants().stream().noneMatch(e -> guid != null && guid.equals(e.get("guid")))) {
            return "The CommServe knows no subclient " + request.getDbName();
        }
        IndexServerBackupsetProps response = new IndexServerBackupsetProps();
        for (Model.Entity client : indexServers(m_model)) {
            response.getQualifyingIndexServers().add(clientEntity(client));
        }
        return response;
    }

    /**
     * The clients that are index servers.
     */
    static List<Model.Entity> indexServers(Model model) {
        List<Model.Entity> found = new ArrayList<>();
        for (Model.Entity client : model.clients()) {
            if (client.getInt("indexServer", 0) != 0) {
                found.add(client);
            }
        }
        return found;
    }

    private List<ClientEntity> proxies(CloudAppsInstanceType type) {
        List<ClientEntity> found = new ArrayList<>();
        for (Model.Entity client : m_model.clients()) {
            String types = client.get("cloudAppsProxy");
            if (types != null && type != null && Arrays.asList(types.split(",")).contains(type.name())) {
                found.add(clientEntity(client));
            }
        }
        return found;
    }

    private Object accessNodes(GetCloudAppsAccessNodesReq request) {
        GetCloudAppsAccessNodesResp response = new GetCloudAppsAccessNodesResp();
        if (request.getAppTypeId() != 134 || request.getExcludeClients()) {
            return response;
        }
        for (ClientEntity client : proxies(request.getInstanceType())) {
            GenericEntity entity = new GenericEntity();
            entity.set_type_(EntityType.CLIENT_ENTITY);
            entity.setClientId(client.getClientId());
            entity.setClientName(client.getClientName());
            CloudAppsAccessNode node = new CloudAppsAccessNode();
            node.setEntity(entity);
            response.getAccessNodes().add(node);
        }
        return response;
    }
}
