/*
 * Part of the CommServe stand-in (not the console): the servers of the Sybase (5) and Sybase IQ
 * (126) agents, their subclients and databases, and the restore of databases (seed: the Sybase
 * section of stubs/commcell.properties).
 */
package commserve;

import telnerex.ida.mySql.MySqlGUIServer;
import telnerex.ida.sybase.SybaseGUIServer;
import telnerex.ida.sybase.SybaseInstanceNode;
import telnerex.net.GUIServer;
import telnerex.net.UTFOuputStream;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class SybaseService {
    /** The server's settings: version and paths, in the items of Sybase and of Sybase IQ. */
    private static final String[] SETTINGS = {"version", "home", "ase", "ocs", "config", "sharedMemory"};
    private static final int[] SYBASE_ITEMS = {14008, 14002, 14012, 14011, 14019, 14030};
    private static final int[] IQ_ITEMS = {14234, 14229, 14231, 14230, 14232, 14233};
    /** The items of a create or change of a server and the settings they set: texts, secure names, numbers. */
    private static final Map<Integer, String> CHANGES = new HashMap<>();
    private static final List<Integer> SECURE = List.of(14003, 14005, 14006);
    private static final List<Integer> NUMBERS = List.of(4011, 14009, 14010, 14249, 14018);
    /** Reads a database content item of a subclient save as "id:name" (null: no such item). */
    static final Function<Item, String> DATABASES = item -> item.type == UTFOuputStream.SYBASE_DATABASE_ITEM
            ? item.asInt(1) + ":" + new String(item.data, 8, item.data.length - 8, StandardCharsets.UTF_8) : null;
    /** The numbers a subclient save may carry (item, property): storage, activity, snap, MySQL's own. */
    private static final Map<Integer, String> SAVED_NUMBERS = new HashMap<>();

    static {
        String[] saved = {"compression", "networkAgents", "throttle", "singleInstancing", "activity", "excludeFromSLA",
            "encryption", "snapEnabled", "snapEngine", "blockLevel", "useProxyBackup", "failOver"};
        int[] savedItems = {4102, 4165, 15971, 15947, 7460, 9707, 9061, 15907, 9299, MySqlGUIServer.BLOCK_LEVEL_ITEM,
            MySqlGUIServer.USE_PROXY_BACKUP_ITEM, MySqlGUIServer.FAIL_OVER_ITEM};
        for (int i = 0; i < saved.length; i++) {
            SAVED_NUMBERS.put(savedItems[i], saved[i]);
        }
        for (int i = 1; i < SETTINGS.length; i++) {
            CHANGES.put(SYBASE_ITEMS[i], SETTINGS[i]);
        }
        String[] keys = {"description", "saUser", "osUser", "osUser", "storagePolicy", "pageSize", "flags", "blockSize",
            "backupServer"};
        int[] items = {2407, 14003, 14005, 14006, 4011, 14009, 14010, 14249, 14018};
        for (int i = 0; i < items.length; i++) {
            CHANGES.put(items[i], keys[i]);
        }
    }

    private final Model m_model;

    SybaseService(CommServe server) {
        m_model = server.getModel();
        for (int appType : new int[]{5, 126}) {
            server.onInstances(appType, this::servers);
            server.on(45, appType, this::change);
        }
        server.on(GUIServer.MSG_GET_INSTANCE_PROPERTIES, this::properties);
        server.on(SybaseInstanceNode.MSG_GET_SUBCLIENTS, this::subclients);
        server.on(SybaseGUIServer.MSG_SYBASE_BROWSE, this::browse);
        server.on(6, 5, this::restore);
    }

    /** A RESPONSE_ITEM and an END_ITEM (subtype 1024), then the end. */
    static void respond(CommServe.Call call, int id, String text) throws IOException {
        call.reply(1024, out -> {
            out.writeIDNameItem(GUIServer.RESPONSE_ITEM, id, text);
            out.writeEndItem();
        });
        call.end();
    }

    private static boolean unix(Model.Entity server) {
        return "Unix".equalsIgnoreCase(server.ancestor("client").get("os"));
    }

    /** The servers of an agent (subtype 1009), their backup sets (1010), and the end (1009). */
    private void servers(CommServe.Call call, Model.Entity agent) throws IOException {
        boolean iq = agent.id == 126;
        call.reply(1009, out -> {
            for (Model.Entity server : agent.children("instance")) {
                out.writeIDNameItem(2011, server.id, server.name);
                int[] items = iq ? IQ_ITEMS : SYBASE_ITEMS;
                for (int i = 0; i < SETTINGS.length; i++) {
                    out.writeNameItem(items[i], server.get(SETTINGS[i], ""));
                }
                out.writeSecureNameItem(iq ? 14302 : 14003, server.get("saUser", ""));
                out.writeSecureNameItem(unix(server) ? (iq ? 14304 : 14005) : (iq ? 14206 : 14006), server.get("osUser", ""));
                out.writeIDItem(7501, server.getInt("controlState", 0));
                out.writeIDItem(14010, server.getInt("flags", 0));
                if (!iq) {
                    out.writeIDItem(14009, server.getInt("pageSize", 0));
                    out.writeIDItem(14249, server.getInt("blockSize", 0));
                }
                out.writeNameItem(2407, server.get("description", ""));
                out.writeEndItem();
            }
        });
        call.reply(1010, out -> {
            for (Model.Entity server : agent.children("instance")) {
                for (Model.Entity backupSet : server.children("backupset")) {
                    out.writeIDNameItem(2012, backupSet.id, backupSet.name);
                    out.writeEndItem();
                }
            }
        });
        call.end(1009);
    }

    /**
     * Creates a server (operation 1) or changes one (3), from the items of
     * SybaseGUIServer.createInstanceMessage / setInstancePropertyMessage; a subclient save goes to
     * saveSubclients.
     */
    private void change(CommServe.Call call) throws IOException {
        if (call.item(8529).asInt() == 8004) {
            saveSubclients(m_model, call, DATABASES);
            return;
        }
        Item header = call.item(UTFOuputStream.INSTANCE_PROPERTY_HEADER_ITEM);
        Model.Entity agent = m_model.agent(header.asInt(0), header.asInt(1));
        boolean create = call.item(4001).asInt() == 1;
        Model.Entity server = create ? null : m_model.find("instance", header.asInt(2));
        Item rename = call.item(4006);
        String name = create ? call.item(2011).asIdName().getName() : rename == null ? null : rename.asString();
        Item backupServer = call.item(14018);
        if (agent == null || !create && (server == null || server.parent != agent)) {
            respond(call, 0, "The CommServe does not know the Sybase server");
            return;
        } else if (name != null && agent.childNamed("instance", name) != null && agent.childNamed("instance", name) != server) {
            respond(call, 0, "A server named " + name + " exists already on " + agent.parent.name + ".");
            return;
        } else if (backupServer != null && server.child("backupserver", backupServer.asInt()) == null) {
            respond(call, 0, "The CommServe does not know the backup server " + backupServer.asInt());
            return;
        }
        if (create) {
            server = m_model.add(agent, "instance", 0, name);
            server.props.put("version", agent.parent.get(agent.id == 126 ? "sybaseIQVersion" : "sybaseVersion", ""));
            Model.Entity subclient = m_model.add(m_model.add(server, "backupset", 0, "default"), "subclient", 0, "default");
            subclient.props.put("default", 1);
            subclient.props.put("storagePolicy", call.item(4011).asInt());
        } else if (name != null) {
            server.name = name;
        }
        for (Item item : call.items()) {
            String key = CHANGES.get(item.type);
            if (key != null) {
                server.props.put(key, SECURE.contains(item.type) ? item.asSecret()
                        : NUMBERS.contains(item.type) ? Integer.toString(item.asInt()) : item.asString());
            }
        }
        respond(call, 1, "");
    }

    /** A server's properties with its backup servers (SybaseInstancePropertyDialog). */
    private void properties(CommServe.Call call) throws IOException {
        Model.Entity server = m_model.instance(call.item(4003).asInt(), call.item(4004).asInt(), call.item(4005).asInt());
        if (server == null) {
            respond(call, 0, "The CommServe does not know the Sybase server");
            return;
        }
        call.reply(call.messageId, out -> {
            out.writeIDNameItem(2011, server.id, server.name);
            for (int i = 0; i < SETTINGS.length; i++) {
                out.writeNameItem(SYBASE_ITEMS[i], server.get(SETTINGS[i], ""));
            }
            out.writeSecureNameItem(14003, server.get("saUser", ""));
            out.writeSecureNameItem(unix(server) ? 14005 : 14006, server.get("osUser", ""));
            out.writeIDItem(14009, server.getInt("pageSize", 0));
            out.writeIDItem(14249, server.getInt("blockSize", 0));
            out.writeIDItem(7501, server.getInt("controlState", 0));
            out.writeIDItem(14018, server.getInt("backupServer", 0));
            for (Model.Entity backupServer : server.children("backupserver")) {
                out.writeIDNameItem(14017, backupServer.id, backupServer.name);
            }
            out.writeEndItem();
        });
        call.end();
    }

    /** A server's backup set (2012) and subclients (2013, END_ITEM each). */
    private void subclients(CommServe.Call call) throws IOException {
        Item entity = call.item(2000);
        Model.Entity server = m_model.instance(entity.asInt(0), entity.asInt(1), entity.asInt(2));
        if (server == null) {
            respond(call, 0, "The CommServe does not know the Sybase server");
            return;
        }
        call.reply(call.messageId, out -> {
            for (Model.Entity backupSet : server.children("backupset")) {
                out.writeIDNameItem(2012, backupSet.id, backupSet.name);
                for (Model.Entity subclient : backupSet.children("subclient")) {
                    out.writeIDNameItem(2013, subclient.id, subclient.name);
                    out.writeEndItem();
                }
            }
        });
        call.end();
    }

    /**
     * The databases of a server (operation 5), or those its completed backup jobs (of the job id,
     * 0: all) backed up (no operation), with the subclient of each (subtype 180).
     */
    private void browse(CommServe.Call call) throws IOException {
        Item entity = call.item(2000);
        Model.Entity server = m_model.instance(entity.asInt(0), entity.asInt(1), entity.asInt(2));
        Item operation = call.item(4001);
        if (server == null || operation != null && operation.asInt() != SybaseGUIServer.GET_INST_DB_STATUS) {
            respond(call, 0, "The CommServe does not know the Sybase server or the browse");
            return;
        }
        Map<String, Integer> subclientOf = new LinkedHashMap<>();
        for (Model.Entity backupSet : server.children("backupset")) {
            for (Model.Entity subclient : backupSet.children("subclient")) {
                for (String database : subclient.get("contents", "").split(";")) {
                    subclientOf.put(database, subclient.id);
                }
            }
        }
        List<String> databases = new ArrayList<>();
        if (operation != null) {
            for (String database : server.get("databases", "").split(";")) {
                databases.add(database);
            }
        } else {
            int jobId = call.item(4155).asInt();
            for (Model.Entity job : m_model.getCommCell().children("job")) {
                if ("backup".equals(job.get("type")) && "Completed".equals(job.get("status"))
                        && job.getInt("instance", 0) == server.id && (jobId == 0 || jobId == job.id)) {
                    int subclient = job.getInt("subclient", 0);
                    subclientOf.forEach((database, owner) -> {
                        if ((subclient == 0 || subclient == owner) && !databases.contains(database)) {
                            databases.add(database);
                        }
                    });
                }
            }
        }
        call.reply(SybaseGUIServer.SYBASE_BROWSE_RETURN, out -> {
            for (String database : databases) {
                if (!database.isEmpty()) {
                    String[] idName = database.split(":", 2);
                    out.writeIDIDNameItem(UTFOuputStream.SYBASE_DATABASE_ITEM, subclientOf.getOrDefault(database, 0),
                            Integer.parseInt(idName[0]), idName[1]);
                }
            }
        });
        call.end();
    }

    /**
     * Records a restore of databases (SybaseGUIServer.restore: the request, then the databases in
     * batches, the last one ending with an END_ITEM) as a running job.
     */
    private void restore(CommServe.Call call) throws IOException {
        List<Item> items = call.countedItems();
        Item header = call.item(3320);
        Model.Entity source = m_model.instance(header.asInt(4), header.asInt(3), header.asInt(9));
        Model.Entity destination = m_model.find("instance", call.item(2011).asInt());
        List<String> databases = new ArrayList<>();
        for (Item item : items) {
            if (item.type == 2321) {
                String[] database = item.asString().trim().split(":");
                databases.add(database[2]);
                if (source == null || !(";" + source.get("databases", "") + ";").contains(";" + database[1] + ":" + database[2] + ";")) {
                    respond(call, 0, "The server has no backed-up database " + database[2]);
                    return;
                }
            }
        }
        if (items.get(items.size() - 1).type != UTFOuputStream.END_ITEM || destination == null || databases.isEmpty()) {
            respond(call, 0, "The restore request is incomplete.");
            return;
        }
        Model.Entity job = m_model.addJob(source.name, "restore", "Running");
        Object[] props = {"client", header.asInt(4), "apptype", header.asInt(3), "instance", source.id, "backupset",
            header.asInt(5), "destClient", header.asInt(6), "destInstance", destination.id, "refTime", header.asInt(7),
            "databases", String.join(",", databases)};
        for (int i = 0; i < props.length; i += 2) {
            job.props.put((String) props[i], props[i + 1].toString());
        }
        respond(call, job.id, "Restore job " + job.id + " of " + String.join(", ", databases) + " started.");
    }

    /** One subclient of a subclient save: its header items, contents and whether it was committed. */
    private static class Save {
        final Map<Integer, Item> header = new HashMap<>();
        final List<String> contents = new ArrayList<>();
        boolean committed;
    }

    /**
     * Applies a subclient save (message 45, 8529 of 8004: SybaseGUIServer.setSubClientPropertyMessage):
     * per subclient its header items, then its content items in batches, each frame read as far as
     * its count says, the last committing it (4014). Creates each subclient sent by name (4010) or
     * changes the one of the id (4009; 8527 renames it) under its backup set (4007); its "contents"
     * are the content items as the function reads them (null: not a content item), joined by ';'.
     * Another agent's save of this form reuses it.
     */
    static void saveSubclients(Model model, CommServe.Call call, Function<Item, String> content) throws IOException {
        List<Save> saves = new ArrayList<>();
        for (Item item : call.countedItems()) {
            if (item.type == 8529) {
                saves.add(new Save());
            }
            Save save = saves.get(saves.size() - 1);
            String database = content.apply(item);
            if (item.type == 4014) {
                save.committed = true;
            } else if (database != null) {
                save.contents.add(database);
            } else {
                save.header.put(item.type, item);
            }
        }
        for (Save save : saves) {
            String error = save(model, save);
            if (error != null) {
                respond(call, 0, error);
                return;
            }
        }
        respond(call, 1, "");
    }

    private static String save(Model model, Save save) {
        Model.Entity backupSet = model.find("backupset", save.header.get(4007).asInt());
        Item newName = save.header.get(4010);
        Item rename = save.header.get(8527);
        Model.Entity subclient = newName != null ? null : model.find("subclient", save.header.get(4009).asInt());
        String name = newName != null ? newName.asString() : rename != null ? rename.asIdName().getName() : null;
        if (!save.committed) {
            return "The change of the subclient was not committed.";
        } else if (backupSet == null || newName == null && (subclient == null || subclient.parent != backupSet)) {
            return "The CommServe does not know the subclient.";
        } else if (name != null && backupSet.childNamed("subclient", name) != null
                && backupSet.childNamed("subclient", name) != subclient) {
            return "A subclient named " + name + " exists already.";
        }
        if (subclient == null) {
            subclient = model.add(backupSet, "subclient", 0, name);
        } else if (name != null) {
            subclient.name = name;
        }
        Map<String, Object> props = subclient.props;
        props.put("storagePolicy", save.header.get(4011).asInt());
        props.put("description", save.header.get(2407).asString());
        props.put("flags", save.header.get(9055).asLong());
        props.put("dataStreams", save.header.get(14020).asInt());
        props.put("logStreams", save.header.get(14021).asInt());
        props.put("preBackup", save.header.get(4136).asIdName().getName());
        props.put("postBackup", save.header.get(4137).asIdName().getName());
        props.put("impersonateUser", UTFOuputStream.decode(save.header.get(5513).asIdName().getName()));
        props.put("timestamp", System.currentTimeMillis() / 1000);
        props.put("contents", String.join(";", save.contents));
        SAVED_NUMBERS.forEach((item, key) -> {
            if (save.header.containsKey(item)) {
                props.put(key, save.header.get(item).asInt());
            }
        });
        return null;
    }
}
