/*
 * Part of the CommServe stand-in (not the console): the MySQL (104) agents' servers (instances) and
 * their subclients, and the Amazon RDS databases of Amazon accounts' pseudo clients (seed: the
 * MySQL section of stubs/commcell.properties).
 */
package commserve;

import telnerex.ida.cloudConnector.RDSUtils;
import telnerex.msgs.App.CreateInstanceRequest;
import telnerex.msgs.App.CreateInstanceResponse;
import telnerex.msgs.App.MySqlInstance;
import telnerex.msgs.Common.UserPassword;
import telnerex.msgs.CvEntities.InstanceEntity;
import telnerex.msgs.CvEntities.StoragePolicyEntity;
import telnerex.treenode.CommNetTreeNode;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.util.Map;

class MySqlService {
    private static final int MYSQL = 104;
    private final Model m_model;

    MySqlService(CommServe server) {
        m_model = server.getModel();
        server.on(RDSUtils.MSG_GET_RDS_INSTANCES, this::rdsInstances);
        server.onInstances(MYSQL, this::servers);
        server.onXml(CreateInstanceRequest.class,
                request -> request.getInstanceProperties().getMySqlInstance() != null ? create(request) : null);
        server.on(45, MYSQL, call -> SybaseService.saveSubclients(m_model, call, SybaseService.DATABASES));
    }

    /**
     * The RDS instances under the Amazon Virtual Server instances of a client (0: every client)
     * whose engine serves the app type (104 MySQL, 125 PostgreSQL; 0: any).
     */
    private void rdsInstances(CommServe.Call call) throws IOException {
        int clientId = call.item(4003).asInt();
        int appTypeId = call.item(4004).asInt();
        String engine = appTypeId == MYSQL ? "mysql" : appTypeId == 125 ? "postgres" : "";
        call.reply(call.messageId, out -> {
            for (Model.Entity client : m_model.clients()) {
                Model.Entity agent = client.child("agent", 106);
                if (agent == null || clientId != 0 && client.id != clientId) {
                    continue;
                }
                for (Model.Entity account : agent.children("instance")) {
                    for (Model.Entity rds : account.children("rdsinstance")) {
                        if (rds.get("engine").replace("aurora-", "").startsWith(engine)) {
                            out.writeIDNameItem(RDSUtils.INSTANCE_ITEM, rds.id, rds.name);
                            out.writeNameItem(RDSUtils.VERSION_ITEM, rds.get("version"));
                            out.writeNameItem(RDSUtils.ENDPOINT_ITEM, rds.get("endpoint"));
                            out.writeNameItem(RDSUtils.ENGINE_ITEM, rds.get("engine"));
                            out.writeEndItem();
                        }
                    }
                }
            }
        });
        call.end();
    }

    /** The MySQL servers of an agent (subtype 1009): each with its backup set and properties. */
    private void servers(CommServe.Call call, Model.Entity agent) throws IOException {
        call.reply(1009, out -> {
            for (Model.Entity server : agent.children("instance")) {
                out.writeIDNameItem(2011, server.id, server.name);
                for (Model.Entity backupSet : server.children("backupset")) {
                    out.writeIDNameItem(2012, backupSet.id, backupSet.name);
                }
                for (Map.Entry<String, Object> property : server.props.entrySet()) {
                    out.writeNameItem(CommNetTreeNode.PROPERTY_ITEM, property.getKey() + "=" + property.getValue());
                }
                out.writeEndItem();
            }
        });
        call.end(1009);
    }

    /**
     * Adds a MySQL server with a default backup set and subclient (on the command line storage
     * policy); its MySQL properties become its props (users by name, storage policies by id).
     */
    private Object create(CreateInstanceRequest request) {
        InstanceEntity instance = request.getInstanceProperties().getInstance();
        Model.Entity agent = m_model.agent(instance.getClientId(), MYSQL);
        String name = instance.getInstanceName() == null ? "" : instance.getInstanceName().trim();
        if (agent == null) {
            return response(1, "The client has no MySQL agent.");
        } else if (name.isEmpty()) {
            return response(1, "A MySQL server needs a name.");
        } else if (agent.childNamed("instance", name) != null) {
            return response(1, "A MySQL server named " + name + " exists already on " + agent.parent.name + ".");
        }
        Model.Entity server = m_model.add(agent, "instance", 0, name);
        MySqlInstance mySql = request.getInstanceProperties().getMySqlInstance();
        try {
            for (PropertyDescriptor property : Introspector.getBeanInfo(MySqlInstance.class, Object.class)
                    .getPropertyDescriptors()) {
                Object value = property.getReadMethod().invoke(mySql);
                if (value instanceof UserPassword) {
                    value = ((UserPassword) value).getUserName();
                } else if (value instanceof StoragePolicyEntity) {
                    value = ((StoragePolicyEntity) value).getStoragePolicyId();
                }
                if (value != null) {
                    server.props.put(property.getName(), value.toString());
                }
            }
        } catch (ReflectiveOperationException | java.beans.IntrospectionException e) {
            m_model.remove(server);
            return response(1, "The properties cannot be stored: " + e);
        }
        if (request.getInstanceProperties().getVersion() != null) {
            server.props.put("version", request.getInstanceProperties().getVersion());
        }
        Model.Entity backupSet = m_model.add(server, "backupset", 0, "defaultBackupSet");
        backupSet.props.put("default", 1);
        Model.Entity subclient = m_model.add(backupSet, "subclient", 0, "default");
        subclient.props.put("default", 1);
        subclient.props.put("storagePolicy", server.getInt("commandLineStoragePolicy", 0));
        return response(0, "");
    }

    private static CreateInstanceResponse response(int errorCode, String text) {
        CreateInstanceResponse response = new CreateInstanceResponse();
        response.getResponse().setErrorCode(errorCode);
        response.getResponse().setErrorString(text);
        return response;
    }
}
