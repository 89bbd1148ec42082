/*
 * Part of the CommServe stand-in (not the console): the MySQL (104) agents' instances and their
 * subclients, and the Amazon RDS databases of Amazon accounts' pseudo clients (seed: the MySQL
 * section of stubs/commcell.properties).
 */
package commserve;

import telnerex.ida.cloudConnector.RDSUtils;

import java.io.IOException;

class MySqlService {
    private final Model m_model;

    MySqlService(CommServe server) {
        m_model = server.getModel();
        server.on(RDSUtils.MSG_GET_RDS_INSTANCES, this::rdsInstances);
    }

    /**
     * The RDS instances under the Amazon Virtual Server instances of a client (0: every client)
     * whose engine serves the app type (104 MySQL, 125 PostgreSQL; 0: any).
     */
    private void rdsInstances(CommServe.Call call) throws IOException {
        int clientId = call.item(4003).asInt();
        int appTypeId = call.item(4004).asInt();
        String engine = appTypeId == 104 ? "mysql" : appTypeId == 125 ? "postgres" : "";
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
}
