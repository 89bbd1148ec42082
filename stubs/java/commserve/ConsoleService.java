/*
 * Part of the CommServe stand-in (not the console): what the console's dialogs ask for - the files
 * of a client, security associations, saved credentials, global parameters, client cleanups and
 * snap engines.
 */
package commserve;


import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class ConsoleService {
    private static final int CLIENT_ITEM = 4003;
    private static final int APPTYPE_ITEM = 4004;
    private static final int INSTANCE_ITEM = 4005;
    private static final int PATH_ITEM = 4300;
    private static final int DIR_ONLY_ITEM = 4301;
    private static final int ENTRY_ITEM = 4302;
    private static final int NAME_ITEM = 4303;
    private static final int CREDENTIAL_ITEM = 4310;
    private static final int TYPE_ITEM = 4311;
    private static final int USER_ITEM = 4312;
    private static final int PASSWORD_ITEM = 4313;
    private static final int GROUP_ITEM = 4320;
    private static final int ROLE_ITEM = 4321;
    private static final int ASSOCIATION_ITEM = 4322;
    private static final int PARAM_ITEM = 4330;
    private static final int ENGINE_ITEM = 4340;

    private final Model m_model;

    ConsoleService(CommServe server) {
        m_model = server.getModel();
        server.on(50, this::browse);
        server.on(51, this::createFolder);
        server.on(52, this::credentials);
        server.on(53, this::security);
        server.on(54, this::setSecurity);
        server.on(55, this::addCredential);
        server.on(56, this::globalParam);
        server.on(57, this::cleanClient);
        server.on(58, this::snapEngines);
    }

    private static char separator(Model.Entity client) {
        return "Windows".equalsIgnoreCase(client.get("os")) ? '\\' : '/';
    }

    private static boolean isRoot(String path, char sep) {
        return path.equals(String.valueOf(sep)) || path.matches("[A-Za-z]:\\\\");
    }

    /**
     * The folder a path is in; "" for a root.
     */
    private static String parent(String path, char sep) {
        int i = path.lastIndexOf(sep);
        if (isRoot(path, sep) || i < 0) {
            return "";
        }
        return path.substring(0, i == 0 || path.charAt(i - 1) == ':' ? i + 1 : i);
    }

    /**
     * The client's paths (the "files" list, a folder ending with the separator) and the folders
     * they are in, each with whether it is a folder.
     */
    private static Map<String, Boolean> entries(Model.Entity client) {
        char sep = separator(client);
        Map<String, Boolean> entries = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String files = client.get("files");
        for (String listed : files == null ? new String[0] : files.split(",")) {
            String path = listed.trim();
            boolean folder = path.endsWith(String.valueOf(sep));
            while (path.length() > 1 && path.charAt(path.length() - 1) == sep && !isRoot(path, sep)) {
                path = path.substring(0, path.length() - 1);
            }
            if (path.isEmpty()) {
                continue;
            }
            entries.merge(path, folder, Boolean::logicalOr);
            for (String p = parent(path, sep); !p.isEmpty(); p = parent(p, sep)) {
                entries.put(p, true);
            }
        }
        return entries;
    }

    private void browse(CommServe.Call call) throws IOException {
        Model.Entity client = m_model.find("client", call.item(CLIENT_ITEM).asInt());
        if (client == null) {
            call.respond(0, "Unknown client");
            return;
        }
        char sep = separator(client);
        String path = call.item(PATH_ITEM).asString();
        boolean dirOnly = call.item(DIR_ONLY_ITEM).asInt() == 1;
        Map<String, Boolean> entries = entries(client);
        if (!path.isEmpty() && !Boolean.TRUE.equals(entries.get(path))) {
            call.respond(0, "No folder " + path + " on " + client.name);
            return;
        }
        call.reply(call.messageId, out -> {
            for (Map.Entry<String, Boolean> entry : entries.entrySet()) {
                if (parent(entry.getKey(), sep).equals(path) && (entry.getValue() || !dirOnly)) {
                    out.writeIDNameItem(ENTRY_ITEM, entry.getValue() ? 1 : 0, entry.getKey());
                }
            }
        });
        call.end();
    }

    private void createFolder(CommServe.Call call) throws IOException {
        Model.Entity client = m_model.find("client", call.item(CLIENT_ITEM).asInt());
        if (client == null) {
            call.respond(0, "Unknown client");
            return;
        }
        char sep = separator(client);
        String parent = call.item(PATH_ITEM).asString();
        String name = call.item(NAME_ITEM).asString();
        Map<String, Boolean> entries = entries(client);
        String path = isRoot(parent, sep) ? parent + name : parent + sep + name;
        if (!Boolean.TRUE.equals(entries.get(parent))) {
            call.respond(0, "No folder " + parent + " on " + client.name);
        } else if (name.isEmpty() || name.indexOf(sep) >= 0) {
            call.respond(0, "Not a folder name: " + name);
        } else if (entries.containsKey(path)) {
            call.respond(0, path + " exists already");
        } else {
            String files = client.get("files");
            client.props.put("files", (files == null ? "" : files + ",") + path + sep);
            call.respond(1, path);
        }
    }

    private void credentials(CommServe.Call call) throws IOException {
        String type = call.item(TYPE_ITEM).asString();
        call.reply(call.messageId, out -> {
            for (Model.Entity credential : m_model.getCommCell().children("credential")) {
                if (type.isEmpty() || type.equals(credential.get("type"))) {
                    out.writeIDNameItem(CREDENTIAL_ITEM, credential.id, credential.name);
                    out.writeNameItem(TYPE_ITEM, credential.get("type"));
                    out.writeEndItem();
                }
            }
        });
        call.end();
    }

    private void addCredential(CommServe.Call call) throws IOException {
        String name = call.item(CREDENTIAL_ITEM).asIdName().getName().trim();
        if (name.isEmpty()) {
            call.respond(0, "A saved credential needs a name");
        } else if (m_model.getCommCell().childNamed("credential", name) != null) {
            call.respond(0, "A saved credential named " + name + " exists already");
        } else {
            Model.Entity credential = m_model.add(m_model.getCommCell(), "credential", 0, name);
            credential.props.put("type", call.item(TYPE_ITEM).asString());
            credential.props.put("user", call.item(USER_ITEM).asSecret());
            credential.props.put("password", call.item(PASSWORD_ITEM).asString());
            call.respond(credential.id, credential.name);
        }
    }

    /**
     * The instance, agent or client that the request's ids name.
     */
    private Model.Entity entity(CommServe.Call call) throws IOException {
        int clientId = call.item(CLIENT_ITEM).asInt();
        int appTypeId = call.item(APPTYPE_ITEM).asInt();
        int instanceId = call.item(INSTANCE_ITEM).asInt();
        return instanceId > 0 ? m_model.find("instance", instanceId)
                : appTypeId > 0 ? m_model.agent(clientId, appTypeId) : m_model.find("client", clientId);
    }

    private void security(CommServe.Call call) throws IOException {
        Model.Entity entity = entity(call);
        if (entity == null) {
            call.respond(0, "Unknown entity");
            return;
        }
        call.reply(call.messageId, out -> {
            for (Model.Entity group : m_model.getCommCell().children("usergroup")) {
                out.writeIDNameItem(GROUP_ITEM, group.id, group.name);
            }
            for (Model.Entity role : m_model.getCommCell().children("role")) {
                out.writeIDNameItem(ROLE_ITEM, role.id, role.name);
            }
            String associations = entity.get("security");
            for (String pair : associations == null || associations.isEmpty() ? new String[0] : associations.split(",")) {
                String[] ids = pair.split(":");
                out.writeIDIDItem(ASSOCIATION_ITEM, Integer.parseInt(ids[0]), Integer.parseInt(ids[1]));
            }
        });
        call.end();
    }

    private void setSecurity(CommServe.Call call) throws IOException {
        Model.Entity entity = entity(call);
        if (entity == null) {
            call.respond(0, "Unknown entity");
            return;
        }
        List<String> pairs = new ArrayList<>();
        for (Item item : call.items()) {
            if (item.type != ASSOCIATION_ITEM) {
                continue;
            }
            int group = item.asInt(0);
            int role = item.asInt(1);
            if (m_model.getCommCell().child("usergroup", group) == null) {
                call.respond(0, "Unknown user group " + group);
                return;
            }
            if (role != 0 && m_model.getCommCell().child("role", role) == null) {
                call.respond(0, "Unknown role " + role);
                return;
            }
            pairs.add(group + ":" + role);
        }
        entity.props.put("security", String.join(",", pairs));
        call.respond(1, "");
    }

    private void globalParam(CommServe.Call call) throws IOException {
        Model.Entity param = m_model.getCommCell().childNamed("globalparam", call.item(PARAM_ITEM).asString());
        String value = param == null ? null : param.get("value");
        boolean set = value != null && !value.isEmpty() && !value.equals("0") && !value.equalsIgnoreCase("false");
        call.respond(set ? 1 : 0, value == null ? "" : value);
    }

    private void cleanClient(CommServe.Call call) throws IOException {
        Model.Entity entity = entity(call);
        if (entity == null) {
            call.respond(0, "Unknown entity");
            return;
        }
        entity.props.put("lastCleanup", String.valueOf(System.currentTimeMillis()));
        call.respond(1, entity.name);
    }

    private void snapEngines(CommServe.Call call) throws IOException {
        call.reply(call.messageId, out -> {
            for (Model.Entity engine : m_model.getCommCell().children("snapengine")) {
                out.writeIDNameItem(ENGINE_ITEM, engine.id, engine.name);
            }
        });
        call.end();
    }
}
