/*
 * Part of the CommServe stand-in (not the console): the Virtual Server agent (app type 106) — its
 * instances and their connection settings, the VM and disk filters of its subclients and of their
 * backup sets' do-not-back-up subclients, and the clients of cloud accounts.
 * An instance keeps its settings as props named by the bean paths of PATHS (vendor, hostName,
 * vcPassword.userName, amazonInstanceInfo.accessKey, ...), plus credential (a saved credential's
 * id), proxies (client ids) and esxServers (name:user,...). A subclient keeps vmFilters
 * (type:name;...), diskFilters (pattern;...) and useBackupSetDiskFilters (1/0); the subclient of a
 * backup set with doNotBackup=1 holds the set's do-not-back-up list and is not listed.
 */
package commserve;

import telnerex.msgs.App.CreatePseudoClientRequest;
import telnerex.msgs.App.GenericEntityResponse;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.CredentialEntity;
import telnerex.msgs.EVGui.ESXServer;
import telnerex.msgs.EVGui.GetVirtualServerInstanceReq;
import telnerex.msgs.EVGui.UpdateVirtualServerInstanceReq;
import telnerex.msgs.EVGui.VirtaulServerInstanceInfo;
import telnerex.msgs.VirtualServer.GetVMSubclientFiltersReq;
import telnerex.msgs.VirtualServer.VMSubClientEntity;
import telnerex.msgs.VirtualServer.VMSubclientFilters;
import telnerex.net.BrowseItem;
import telnerex.net.CvEntity;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class VirtualizationService {
    private static final int VIRTUAL_SERVER = 106;
    private static final String[] PATHS = {"vendor", "hostName", "description", "virtualCenter",
            "virtualCenterIsRegistered", "vcPassword.userName", "vcPassword.password", "vcloudhostName",
            "amazonInstanceInfo.accessKey", "amazonInstanceInfo.secretkey", "amazonInstanceInfo.useIamRole",
            "amazonInstanceInfo.regionEndPoints", "amazonInstanceInfo.enableAdminAccount",
            "amazonInstanceInfo.adminInstanceId"};

    private final Model m_model;

    VirtualizationService(CommServe server) {
        m_model = server.getModel();
        server.on(171, this::subclients);
        server.onXml(GetVirtualServerInstanceReq.class, this::instanceInfo);
        server.onXml(UpdateVirtualServerInstanceReq.class, this::updateInstance);
        server.onXml(GetVMSubclientFiltersReq.class, this::filters);
        server.onXml(VMSubclientFilters.class, this::updateFilters);
        server.onXml(CreatePseudoClientRequest.class, this::createClient);
    }

    private static GenericEntityResponse response(int errorCode, String errorString) {
        GenericEntityResponse response = new GenericEntityResponse();
        response.setErrorCode(errorCode);
        response.setErrorString(errorString);
        return response;
    }

    /**
     * The entity of the kind and id when it lies under a Virtual Server agent, else null.
     */
    private Model.Entity virtualization(String kind, long id) {
        Model.Entity entity = m_model.find(kind, (int) id);
        Model.Entity agent = entity == null ? null : entity.ancestor("agent");
        return agent != null && agent.id == VIRTUAL_SERVER ? entity : null;
    }

    private void subclients(CommServe.Call call) throws IOException {
        Model.Entity instance = virtualization("instance", call.item(CvEntity.ENTITY_ITEM).asInt(2));
        if (instance == null) {
            call.respond(0, "The CommServe does not know the instance");
            return;
        }
        call.reply(call.messageId, out -> {
            for (Model.Entity backupSet : instance.children("backupset")) {
                for (Model.Entity subclient : backupSet.children("subclient")) {
                    if (subclient.getInt("doNotBackup", 0) == 0) {
                        out.writeIDNameItem(BrowseItem.SUB_CLIENT_ITEM, subclient.id, subclient.name);
                        out.writeIDItem(BrowseItem.BACKUP_SET_ITEM, backupSet.id);
                        out.writeEndItem();
                    }
                }
            }
        });
        call.end();
    }

    private Object instanceInfo(GetVirtualServerInstanceReq request) {
        Model.Entity instance = virtualization("instance", request.getInstance().getInstanceId());
        if (instance == null) {
            return response(1, "The CommServe does not know the virtualization instance");
        }
        VirtaulServerInstanceInfo info = new VirtaulServerInstanceInfo();
        Model.Entity client = instance.ancestor("client");
        info.getAppId().setClientId(client.id);
        info.getAppId().setClientName(client.name);
        info.getAppId().setApplicationId(VIRTUAL_SERVER);
        info.getAppId().setAppName(m_model.appTypeName(VIRTUAL_SERVER));
        info.getAppId().setInstanceId(instance.id);
        info.getAppId().setInstanceName(instance.name);
        try {
            for (String path : PATHS) {
                if (instance.get(path) != null) {
                    write(info, path, instance.get(path));
                }
            }
        } catch (ReflectiveOperationException | java.beans.IntrospectionException e) {
            return response(1, "The stored settings of " + instance.name + " are not valid: " + e);
        }
        Model.Entity credential = m_model.find("credential", instance.getInt("credential", 0));
        if (credential != null) {
            CredentialEntity entity = new CredentialEntity();
            entity.setCredentialId(credential.id);
            entity.setCredentialName(credential.name);
            info.setVirtualServerCredentialinfo(entity);
        }
        for (String id : list(instance.get("proxies"), ",")) {
            Model.Entity proxy = m_model.find("client", Integer.parseInt(id));
            if (proxy == null) {
                continue;
            }
            info.getAssociatedClients().add(SubclientService.clientEntity(proxy));
        }
        for (String server : list(instance.get("esxServers"), ",")) {
            ESXServer esx = new ESXServer();
            esx.setServerName(server.substring(0, server.indexOf(':')));
            esx.setUserName(server.substring(server.indexOf(':') + 1));
            info.getEsxServers().add(esx);
        }
        return info;
    }

    private Object updateInstance(UpdateVirtualServerInstanceReq request) {
        VirtaulServerInstanceInfo info = request.getInstanceInfo();
        Model.Entity instance = virtualization("instance", info.getAppId().getInstanceId());
        if (instance == null) {
            return response(1, "The CommServe does not know the virtualization instance");
        }
        String problem = store(info, instance);
        return problem == null ? response(0, "") : response(1, problem);
    }

    /**
     * Stores the settings as the instance's props; a secret left null keeps the stored one, and an
     * Amazon instance's host is its region endpoints. Returns why they were refused, or null.
     */
    private String store(VirtaulServerInstanceInfo info, Model.Entity instance) {
        CredentialEntity credential = info.getVirtualServerCredentialinfo();
        if (credential != null && m_model.find("credential", credential.getCredentialId()) == null) {
            return "The CommServe has no saved credential " + credential.getCredentialId();
        }
        List<String> proxies = new ArrayList<>();
        for (ClientEntity proxy : info.getAssociatedClients() == null ? new ArrayList<ClientEntity>() : info.getAssociatedClients()) {
            if (m_model.find("client", proxy.getClientId()) == null) {
                return "The CommServe does not know the proxy " + proxy.getClientName();
            }
            proxies.add(String.valueOf(proxy.getClientId()));
        }
        if (info.getVendor() == telnerex.msgs.Common.VSVendor.AMAZON) {
            info.setHostName(info.getAmazonInstanceInfo().getRegionEndPoints());
        }
        try {
            for (String path : PATHS) {
                Object value = read(info, path);
                if (value instanceof byte[]) {
                    instance.props.put(path, new String((byte[]) value, StandardCharsets.UTF_8));
                } else if (value != null) {
                    instance.props.put(path, value.toString());
                } else if (!path.endsWith("assword") && !path.endsWith("secretkey")) {
                    instance.props.remove(path);
                }
            }
        } catch (ReflectiveOperationException | java.beans.IntrospectionException e) {
            return "The settings cannot be stored: " + e;
        }
        instance.props.put("credential", credential == null ? 0 : credential.getCredentialId());
        instance.props.put("proxies", String.join(",", proxies));
        List<String> servers = new ArrayList<>();
        for (ESXServer server : info.getEsxServers() == null ? new ArrayList<ESXServer>() : info.getEsxServers()) {
            servers.add(server.getServerName() + ":" + (server.getUserName() == null ? "" : server.getUserName()));
        }
        instance.props.put("esxServers", String.join(",", servers));
        return null;
    }

    private Object filters(GetVMSubclientFiltersReq request) {
        Model.Entity subclient = virtualization("subclient", request.getSubclient().getSubclientId());
        Model.Entity backupSet = request.getSubclient().getBackupsetId() != 0
                ? virtualization("backupset", request.getSubclient().getBackupsetId())
                : subclient == null ? null : subclient.parent;
        if (request.getDoNotBackup() ? backupSet == null : subclient == null) {
            return response(1, "The CommServe does not know the virtualization subclient or backup set");
        }
        VMSubclientFilters filters = new VMSubclientFilters();
        filters.setSubclient(request.getSubclient());
        if (request.getDoNotBackup()) {
            subclient = null;
            for (Model.Entity member : backupSet.children("subclient")) {
                subclient = member.getInt("doNotBackup", 0) != 0 ? member : subclient;
            }
            if (subclient == null) {
                return filters;
            }
        }
        for (String filter : list(subclient.get("vmFilters"), ";")) {
            VMSubClientEntity entity = new VMSubClientEntity();
            entity.setType(filter.substring(0, filter.indexOf(':')));
            entity.setDisplayName(filter.substring(filter.indexOf(':') + 1));
            filters.getVmFilters().getChildren().add(entity);
        }
        filters.getDiskFilters().getFilters().addAll(list(subclient.get("diskFilters"), ";"));
        filters.setUseBackupSetDiskFilters(subclient.getInt("useBackupSetDiskFilters", 0) != 0);
        return filters;
    }

    private Object updateFilters(VMSubclientFilters filters) {
        Model.Entity subclient = virtualization("subclient", filters.getSubclient().getSubclientId());
        if (subclient == null) {
            return response(1, "The CommServe does not know the virtualization subclient");
        }
        List<String> vmFilters = new ArrayList<>();
        for (VMSubClientEntity filter : filters.getVmFilters().getChildren()) {
            vmFilters.add(filter.getType() + ":" + filter.getDisplayName());
        }
        subclient.props.put("vmFilters", String.join(";", vmFilters));
        subclient.props.put("diskFilters", String.join(";", filters.getDiskFilters().getFilters()));
        subclient.props.put("useBackupSetDiskFilters", filters.getUseBackupSetDiskFilters() ? 1 : 0);
        return response(0, "");
    }

    /**
     * Adds the client of a cloud account: a Virtual Server agent with an instance of the account
     * and a default backup set and subclient.
     */
    private Object createClient(CreatePseudoClientRequest request) {
        String name = request.getEntity().getClientName() == null ? "" : request.getEntity().getClientName().trim();
        if (name.isEmpty()) {
            return response(1, "A client needs a name.");
        }
        if (m_model.getCommCell().childNamed("client", name) != null) {
            return response(1, "A client named " + name + " exists already.");
        }
        Model.Entity client = m_model.add(m_model.getCommCell(), "client", 0, name);
        client.props.put("os", "");
        client.props.put("version", "11");
        Model.Entity agent = m_model.add(client, "agent", VIRTUAL_SERVER, m_model.appTypeName(VIRTUAL_SERVER));
        Model.Entity instance = m_model.add(agent, "instance", 0, name);
        instance.props.put("instanceType", "301");
        String problem = store(request.getClientInfo().getVirtualServerClientProperties().getVirtualServerInstanceInfo(),
                instance);
        if (problem != null) {
            m_model.remove(client);
            return response(1, problem);
        }
        Model.Entity backupSet = m_model.add(instance, "backupset", 0, "defaultBackupSet");
        backupSet.props.put("default", 1);
        m_model.add(backupSet, "subclient", 0, "default").props.put("default", 1);
        return response(0, "");
    }

    private static List<String> list(String text, String separator) {
        List<String> items = new ArrayList<>();
        for (String item : text == null ? new String[0] : text.split(separator)) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    private static Object read(Object bean, String path) throws ReflectiveOperationException, java.beans.IntrospectionException {
        for (String name : path.split("\\.")) {
            bean = new PropertyDescriptor(name, bean.getClass()).getReadMethod().invoke(bean);
        }
        return bean;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void write(Object bean, String path, String text) throws ReflectiveOperationException, java.beans.IntrospectionException {
        int last = path.lastIndexOf('.');
        Object owner = last < 0 ? bean : read(bean, path.substring(0, last));
        PropertyDescriptor property = new PropertyDescriptor(path.substring(last + 1), owner.getClass());
        Class<?> type = property.getPropertyType();
        Object value = type == boolean.class ? "1".equals(text) || Boolean.parseBoolean(text)
                : type == long.class ? Long.parseLong(text)
                : type == byte[].class ? text.getBytes(StandardCharsets.UTF_8)
                : type.isEnum() ? Enum.valueOf((Class) type, text) : text;
        property.getWriteMethod().invoke(owner, value);
    }
}
