/*
 * Part of the CommServe stand-in (not the console): the instances of the PostgreSQL (125) agents,
 * their creation and changes (seed: the PostgreSQL section of stubs/commcell.properties), and the
 * deconfiguration and reconfiguration of any agent's instance (its controlState).
 */
package commserve;

import telnerex.ida.postgresql.DBStandbyOptionsPanel;
import telnerex.msgs.App.CreateInstanceRequest;
import telnerex.msgs.App.CreateInstanceResponse;
import telnerex.msgs.App.DeconfigureInstanceRequest;
import telnerex.msgs.App.DeconfigureInstanceResponse;
import telnerex.msgs.App.GenericEntityResponse;
import telnerex.msgs.App.InstanceInformation;
import telnerex.msgs.App.PostGreSQLInstance;
import telnerex.msgs.App.ReconfigureInstanceRequest;
import telnerex.msgs.App.ReconfigureInstanceResponse;
import telnerex.msgs.App.UpdateInstancePropertiesRequest;
import telnerex.msgs.App.UpdateInstancePropertiesResponse;
import telnerex.msgs.CvEntities.InstanceEntity;
import telnerex.net.GUIServer;
import telnerex.treenode.CommNetTreeNode;

import java.io.IOException;
import java.util.Map;

class PostgreSQLService {
    private static final int POSTGRESQL = 125;
    /** The instance properties that name another entity, by its kind; the list adds its name. */
    private static final Map<String, String> REFERENCES = Map.of("storagePolicy", "storagepolicy", "indexServer",
            "client", "standbyInstance", "instance");

    private final Model m_model;

    PostgreSQLService(CommServe server) {
        m_model = server.getModel();
        server.onInstances(POSTGRESQL, this::instances);
        server.onXml(CreateInstanceRequest.class, this::create);
        server.onXml(UpdateInstancePropertiesRequest.class, this::update);
        server.onXml(DeconfigureInstanceRequest.class, request -> {
            DeconfigureInstanceResponse response = new DeconfigureInstanceResponse();
            configure(request.getInstance(), 1, response.getResponse());
            return response;
        });
        server.onXml(ReconfigureInstanceRequest.class, request -> {
            ReconfigureInstanceResponse response = new ReconfigureInstanceResponse();
            configure(request.getInstance(), 0, response.getResponse());
            return response;
        });
    }

    /**
     * The agent's instances (subtype 1009): each its id and name, control state, properties (the
     * names of the entities they refer to added) and the index servers that qualify for it.
     */
    private void instances(CommServe.Call call, Model.Entity agent) throws IOException {
        call.reply(1009, out -> {
            for (Model.Entity instance : agent.children("instance")) {
                out.writeIDNameItem(2011, instance.id, instance.name);
                out.writeIDItem(7501, instance.getInt("controlState", 0));
                for (Map.Entry<String, Object> prop : instance.props.entrySet()) {
                    String kind = REFERENCES.get(prop.getKey());
                    Model.Entity named = kind == null ? null : m_model.find(kind, Integer.parseInt(prop.getValue().toString()));
                    if (!prop.getKey().equals("browse")) {
                        out.writeNameItem(CommNetTreeNode.PROPERTY_ITEM, prop.getKey() + "=" + prop.getValue());
                    }
                    if (named != null) {
                        out.writeNameItem(CommNetTreeNode.PROPERTY_ITEM, prop.getKey() + "Name=" + named.name);
                    }
                }
                for (Model.Entity server : SubclientService.indexServers(m_model)) {
                    out.writeIDNameItem(GUIServer.CLIENT_ITEM, server.id, server.name);
                }
                out.writeEndItem();
            }
        });
        call.end();
    }

    private static void fail(GenericEntityResponse response, String error) {
        response.setErrorCode(1);
        response.setErrorString(error);
    }

    /** Why the agent cannot have an instance of the name besides the given one, or null. */
    private static String refusal(Model.Entity agent, Model.Entity instance, String name) {
        Model.Entity other = name == null ? null : agent.childNamed("instance", name.trim());
        return name == null || name.trim().isEmpty() ? "An instance needs a name."
                : other != null && other != instance ? "An instance named " + name.trim() + " exists already on "
                + agent.parent.name + "." : null;
    }

    /** The instance the entity names under its agent, or null. */
    private Model.Entity instance(InstanceEntity entity) {
        return m_model.instance(entity.getClientId(), entity.getApplicationId(), (int) entity.getInstanceId());
    }

    /**
     * Creates the instance with a dump based and a file system based backup set, each with its
     * default subclient; the new instance takes its client's PostgreSQL version.
     */
    private Object create(CreateInstanceRequest request) {
        InstanceInformation info = request.getInstanceProperties();
        InstanceEntity entity = info.getInstance();
        if (entity.getApplicationId() != POSTGRESQL) {
            return null;
        }
        Model.Entity agent = m_model.agent(entity.getClientId(), POSTGRESQL);
        CreateInstanceResponse response = new CreateInstanceResponse();
        String error = agent == null ? "Client " + entity.getClientName() + " has no PostgreSQL agent."
                : refusal(agent, null, entity.getInstanceName());
        if (error != null) {
            fail(response.getResponse(), error);
            return response;
        }
        Model.Entity instance = m_model.add(agent, "instance", 0, entity.getInstanceName().trim());
        instance.props.put("version", agent.parent.get("postgreSQLVersion", ""));
        store(instance, info);
        for (String name : new String[]{"DumpBasedBackupSet", "FSBasedBackupSet"}) {
            Model.Entity backupSet = m_model.add(instance, "backupset", 0, name);
            backupSet.props.put("fsBased", name.startsWith("FS") ? 1 : 0);
            m_model.add(backupSet, "subclient", 0, "default").props.put("default", 1);
        }
        return response;
    }

    /**
     * Changes the instance's properties and, with a new name, renames it; nothing when the name is
     * refused.
     */
    private Object update(UpdateInstancePropertiesRequest request) {
        InstanceEntity entity = request.getInstanceProperties().getInstance();
        if (entity.getApplicationId() != POSTGRESQL) {
            return null;
        }
        Model.Entity instance = instance(entity);
        UpdateInstancePropertiesResponse response = new UpdateInstancePropertiesResponse();
        String error = instance == null ? "The CommServe knows no PostgreSQL instance " + entity.getInstanceName() + "."
                : request.getNewName() == null ? null : refusal(instance.parent, instance, request.getNewName());
        if (error != null) {
            GenericEntityResponse refused = new GenericEntityResponse();
            fail(refused, error);
            response.getResponse().add(refused);
            return response;
        }
        if (request.getNewName() != null) {
            instance.name = request.getNewName().trim();
        }
        store(instance, request.getInstanceProperties());
        return response;
    }

    private static void store(Model.Entity instance, InstanceInformation info) {
        PostGreSQLInstance postgres = info.getPostGreSQLInstance();
        Map<String, Object> props = instance.props;
        props.put("user", postgres.getSAUser().getUserName());
        props.put("binaryDir", postgres.getBinaryDirectory());
        props.put("libDir", postgres.getLibDirectory());
        props.put("archiveLogDir", postgres.getArchiveLogDirectory());
        props.put("port", postgres.getPort());
        props.put("maintenanceDB", postgres.getMaintainenceDB());
        props.put("storagePolicy", postgres.getLogStoragePolicy().getStoragePolicyId());
        props.put("archiveDelete", postgres.getArchiveDelete());
        props.put("description", info.getDescription());
        if (info.getVersion() != null) {
            props.put("version", info.getVersion());
        }
        if (!postgres.getUNCUser().getUserName().isEmpty()) {
            props.put("uncUser", postgres.getUNCUser().getUserName());
        }
        if (postgres.getStandbyOptions() instanceof DBStandbyOptionsPanel.StandbyOptions) {
            DBStandbyOptionsPanel.StandbyOptions standby = (DBStandbyOptionsPanel.StandbyOptions) postgres.getStandbyOptions();
            props.put("isStandBy", postgres.getIsStandBy());
            props.put("standbyBackup", standby.isStandbyBackup());
            props.put("standbyInstance", standby.getStandbyInstance() == null ? 0 : standby.getStandbyInstance().getId());
            props.put("useMasterForLogBackup", standby.isUseMasterForLogBackup());
        }
        if (info.getIndexSettings() != null) {
            props.put("indexServer", info.getIndexSettings().getCurrentIndexServer().getClientId());
        }
    }

    /**
     * Deconfigures (state 1) or reconfigures (0) the instance of any agent.
     */
    private void configure(InstanceEntity entity, int state, GenericEntityResponse response) {
        Model.Entity instance = instance(entity);
        if (instance == null) {
            fail(response, "The CommServe knows no instance " + entity.getInstanceName() + ".");
        } else if (instance.getInt("controlState", 0) == state) {
            fail(response, instance.name + (state == 0 ? " is configured." : " is deconfigured already."));
        } else {
            instance.props.put("controlState", state);
        }
    }
}
