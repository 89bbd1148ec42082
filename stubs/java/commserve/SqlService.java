/*
 * Part of the CommServe stand-in (not the console): the cloud settings of the SQL Server agents
 * and instances (kept as the entity's prop sqlCloud), and the clients that may be proxies of SQL
 * Server cloud pseudo-clients. A pseudo-client is a client with the prop cloud (AWS or AZURE).
 */
package commserve;

import telnerex.ida.sql.SqlCloudSettingsRequest;
import telnerex.msgs.App.GenericEntityResponse;
import telnerex.msgs.App.GetSqlClientAndInstanceReq;
import telnerex.msgs.App.GetSqlClientAndInstanceResp;
import telnerex.msgs.App.MSSQLInstance;
import telnerex.msgs.App.MSSQLSPOperationType;
import telnerex.msgs.App.OSType;
import telnerex.msgs.App.SQL61Prop;

class SqlService {
    private static final int SQL_SERVER = 81;
    private static final String SETTINGS = "sqlCloud";
    private final Model m_model;

    SqlService(CommServe server) {
        m_model = server.getModel();
        server.onXml(SqlCloudSettingsRequest.class, this::cloudSettings);
        server.onXml(GetSqlClientAndInstanceReq.class, this::proxies);
    }

    /**
     * The stored settings of the agent or instance (at first those of its cloud: a pseudo-client's
     * agent has its cloud configured), or, for a request with settings, stores them.
     */
    private Object cloudSettings(SqlCloudSettingsRequest request) {
        Model.Entity entity = request.getInstanceId() == 0 ? m_model.agent(request.getClientId(), SQL_SERVER)
                : m_model.find("instance", request.getInstanceId());
        GenericEntityResponse response = new GenericEntityResponse();
        Class<?> type = request.getInstanceId() == 0 ? SQL61Prop.class : MSSQLInstance.class;
        if (entity == null || entity.ancestor("client").id != request.getClientId()) {
            response.setErrorCode(1);
            response.setErrorString("The CommServe knows no SQL Server " + (request.getInstanceId() == 0
                    ? "agent on client " + request.getClientId() : "instance " + request.getInstanceId()));
        } else if (request.getSettings() == null) {
            return entity.props.containsKey(SETTINGS) ? entity.props.get(SETTINGS) : initial(entity);
        } else if (!type.isInstance(request.getSettings())) {
            response.setErrorCode(2);
            response.setErrorString("The settings of " + entity.name + " are a " + type.getSimpleName());
        } else {
            entity.props.put(SETTINGS, request.getSettings());
        }
        return response;
    }

    private Object initial(Model.Entity entity) {
        if (!entity.kind.equals("agent")) {
            return new MSSQLInstance();
        }
        SQL61Prop settings = new SQL61Prop();
        settings.setIsAwsConfigured("AWS".equals(entity.parent.get("cloud")));
        settings.setIsAzureConfigured("AZURE".equals(entity.parent.get("cloud")));
        return settings;
    }

    /**
     * The clients that may be proxies: those of the OS with a SQL Server agent, pseudo-clients
     * excepted.
     */
    private Object proxies(GetSqlClientAndInstanceReq request) {
        GetSqlClientAndInstanceResp response = new GetSqlClientAndInstanceResp();
        if (request.getOperationType() != MSSQLSPOperationType.GETCLOUDPROXYLIST) {
            return response;
        }
        for (Model.Entity client : m_model.clients()) {
            if (request.getOsType() == OSType.CLIENT_PLATFORM_OSTYPE_WINDOWS && "Windows".equals(client.get("os"))
                    && client.get("cloud") == null && m_model.agent(client.id, SQL_SERVER) != null) {
                response.getProxyClientsForSQL().add(SubclientService.clientEntity(client));
            }
        }
        return response;
    }
}
