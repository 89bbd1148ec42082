/*
 * Part of the CommServe stand-in (not the console): the servers (instances) of the Informix agent
 * (62), their subclients, states and ON-Bar settings (seed: the Informix section of
 * stubs/commcell.properties).
 */
package commserve;

import telnerex.ida.informix.InfConfigPanel;
import telnerex.ida.informix.InfStatus;
import telnerex.ida.informix.InfSubClientPropertyDialog;
import telnerex.net.AppToDataPathItems;
import telnerex.net.CvEntity;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class InformixService {
    /** The text settings of a server and their items, as the instance list and InfInstanceMessage carry them. */
    private static final String[] TEXTS = {"informixDir", "onconfig", "sqlhosts", "description"};
    private static final int[] TEXT_ITEMS = {12005, 12004, 12008, 2407};
    /** The number settings of a server and their items. */
    private static final String[] NUMBERS = {"networkAgents", "throttle", "compression", "encryption", "singleInstancing"};
    private static final int[] NUMBER_ITEMS = {4165, 15971, 4102, 9061, 15947};

    private final Model m_model;

    InformixService(CommServe server) {
        m_model = server.getModel();
        server.onInstances(62, this::instances);
        server.on(45, 62, this::change);
        server.on(GUIServer.MSG_GET_BACKUP_SETS, this::backupSets);
        server.on(GUIServer.MSG_GET_SUBCLIENTS, this::subclients);
        server.on(GUIServer.MSG_INSTANCE_CONTROL, call -> delete(call, instance(call)));
        server.on(GUIServer.MSG_SUBCLIENT_CONTROL, call -> delete(call, subclient(instance(call), call.item(4007).asInt(),
                call.item(4009).asInt())));
        server.on(InfStatus.MSG_GET_STATUS, this::status);
        server.on(InfSubClientPropertyDialog.MSG_SET_SUBCLIENT, this::saveSubclient);
        server.on(InfConfigPanel.MSG_GET_CONFIG, this::config);
        server.on(InfConfigPanel.MSG_SET_CONFIG, this::setConfig);
    }

    private IdNameItem policy(Model.Entity entity, String key) {
        Model.Entity policy = m_model.find("storagepolicy", entity.getInt(key, 0));
        return policy == null ? new IdNameItem(0, "") : new IdNameItem(policy.id, policy.name);
    }

    /** The instance of the request's client (4003), agent (4004) and instance (4005) items, or null. */
    private Model.Entity instance(CommServe.Call call) throws IOException {
        return m_model.instance(call.item(4003).asInt(), call.item(4004).asInt(), call.item(4005).asInt());
    }

    private static Model.Entity subclient(Model.Entity instance, int backupSetId, int subclientId) {
        Model.Entity backupSet = instance == null ? null : instance.child("backupset", backupSetId);
        return backupSet == null ? null : backupSet.child("subclient", subclientId);
    }

    /** The servers of an agent with all their settings (InfApplicationNode.update), an END_ITEM each. */
    private void instances(CommServe.Call call, Model.Entity agent) throws IOException {
        call.reply(1009, out -> {
            for (Model.Entity instance : agent.children("instance")) {
                List<Model.Entity> backupSets = instance.children("backupset");
                out.writeIDNameItem(2011, instance.id, instance.name);
                out.writeIDNameItem(2012, backupSets.isEmpty() ? 0 : backupSets.get(0).id, "");
                out.writeNameItem(12007, instance.get("version", ""));
                out.writeSecureNameItem(12000, instance.get("user", ""));
                for (int i = 0; i < TEXTS.length; i++) {
                    out.writeNameItem(TEXT_ITEMS[i], instance.get(TEXTS[i], ""));
                }
                out.writeIDNameItem(2231, policy(instance, "commandLinePolicy"));
                out.writeIDNameItem(2015, policy(instance, "logPolicy"));
                out.writeIDItem(12006, instance.getInt("maxBarStreams", 1));
                for (int i = 0; i < NUMBERS.length; i++) {
                    out.writeIDItem(NUMBER_ITEMS[i], instance.getInt(NUMBERS[i], 0));
                }
                AppToDataPathItems dataPaths = new AppToDataPathItems();
                for (String path : instance.get("dataPaths", "").split(";")) {
                    if (!path.isEmpty()) {
                        int[] ids = Arrays.stream(path.split(",")).mapToInt(Integer::parseInt).toArray();
                        AppToDataPathItems.AppToDataPathItem item = new AppToDataPathItems.AppToDataPathItem();
                        item.dataType = ids[0];
                        item.storagePolicyId = ids[1];
                        item.copyId = ids[2];
                        item.mediaAgentId = ids[3];
                        item.use = true;
                        dataPaths.addItem(item);
                    }
                }
                dataPaths.sendItems(out);
                out.writeLongIDItem(12106, Long.parseLong(instance.get("flags", "0")));
                out.writeIDItem(7501, instance.getInt("controlState", 0));
                out.writeEndItem();
            }
        });
        call.end();
    }

    /**
     * Creates a server (operation 1 or 2) or changes one (3) from the items of InfInstanceMessage;
     * a new server gets a default backup set and subclient on the default storage policy.
     */
    private void change(CommServe.Call call) throws IOException {
        Map<Integer, Item> items = new HashMap<>();
        List<Item> dataPaths = new ArrayList<>();
        for (Item item : call.countedItems()) {
            if (item.type == AppToDataPathItems.APP_TO_DATAPATH_ITEM) {
                dataPaths.add(item);
            } else {
                items.putIfAbsent(item.type, item);
            }
        }
        Item header = items.get(UTFOuputStream.INSTANCE_PROPERTY_HEADER_ITEM);
        Model.Entity agent = m_model.agent(header.asInt(0), header.asInt(1));
        boolean create = items.get(4001).asInt() != 3;
        Model.Entity instance = create || agent == null ? null : agent.child("instance", header.asInt(2));
        String name = items.get(4006).asString().trim();
        if (agent == null || !create && instance == null) {
            call.respond(0, "The CommServe does not know the Informix server.");
            return;
        } else if (create && (name.isEmpty() || name.contains(" "))) {
            call.respond(0, "An Informix server needs a name without spaces.");
            return;
        } else if (create && agent.childNamed("instance", name) != null) {
            call.respond(0, "An Informix server named " + name + " exists already on " + agent.parent.name + ".");
            return;
        }
        if (create) {
            instance = m_model.add(agent, "instance", 0, name);
            instance.props.put("version", agent.parent.get("informixVersion", ""));
            Model.Entity subclient = m_model.add(m_model.add(instance, "backupset", 0, "default"), "subclient", 0, "default");
            subclient.props.put("default", 1);
            subclient.props.put("storagePolicy", items.get(4011).asInt());
        }
        Map<String, Object> props = instance.props;
        props.put("user", items.get(12000).asSecret());
        for (int i = 0; i < TEXTS.length; i++) {
            props.put(TEXTS[i], items.get(TEXT_ITEMS[i]).asString());
        }
        for (int i = 0; i < NUMBERS.length; i++) {
            props.put(NUMBERS[i], items.get(NUMBER_ITEMS[i]).asInt());
        }
        props.put("commandLinePolicy", items.get(2231).asInt());
        props.put("logPolicy", items.get(4012).asInt());
        props.put("flags", items.get(12106).asLong());
        Set<String> paths = new LinkedHashSet<>(Arrays.asList(instance.get("dataPaths", "").split(";")));
        for (Item path : dataPaths) {
            String ids = path.asInt(1) + "," + path.asInt(2) + "," + path.asInt(3) + "," + path.asInt(4);
            if (path.asInt(0) == AppToDataPathItems.DELETE) {
                paths.remove(ids);
            } else {
                paths.add(ids);
            }
        }
        paths.remove("");
        props.put("dataPaths", String.join(";", paths));
        call.respond(1, "");
    }

    /** An instance's backup sets (subtype 1010), an END_ITEM each. */
    private void backupSets(CommServe.Call call) throws IOException {
        Model.Entity instance = instance(call);
        if (instance == null) {
            call.respond(0, "The CommServe does not know the Informix server.");
            return;
        }
        call.reply(1010, out -> {
            for (Model.Entity backupSet : instance.children("backupset")) {
                out.writeIDNameItem(2012, backupSet.id, backupSet.name);
                out.writeEndItem();
            }
        });
        call.end(1010);
    }

    /** The subclients of a backup set with all their settings (InfInstanceNode.update), an END_ITEM each. */
    private void subclients(CommServe.Call call) throws IOException {
        Model.Entity instance = instance(call);
        Model.Entity backupSet = instance == null ? null : instance.child("backupset", call.item(4007).asInt());
        if (backupSet == null) {
            call.respond(0, "The CommServe does not know the backup set.");
            return;
        }
        call.reply(call.messageId, out -> {
            for (Model.Entity subclient : backupSet.children("subclient")) {
                out.writeIDNameItem(2013, subclient.id, subclient.name);
                for (String dbspace : subclient.get("contents", "").split(";")) {
                    if (!dbspace.isEmpty()) {
                        out.writeIDNameItem(2017, 0, dbspace);
                    }
                }
                String[] keys = {"backupMode", "incrLevel", "specs", "maxBarStreams", "bufferSize", "networkAgents",
                    "throttle", "compression", "singleInstancing", "activity", "encryption", "controlState", "excludeFromSLA"};
                int[] types = {12101, 12104, 12105, 12006, 9445, 4165, 15971, 4102, 15947, 7460, 9061, 7501, 9707};
                int[] defaults = {0, 1, 0, 1, 0, 2, -1, 2, 0, 1, 0, 0, 0};
                for (int i = 0; i < keys.length; i++) {
                    out.writeIDItem(types[i], subclient.getInt(keys[i], defaults[i]));
                }
                out.writeIDNameItem(2014, policy(subclient, "storagePolicy"));
                out.writeIDNameItem(2392, 0, subclient.get("preBackup", ""));
                out.writeIDNameItem(2393, 0, subclient.get("postBackup", ""));
                out.writeSecureIDNameItem(5513, 0, subclient.get("prePostUser", ""));
                out.writeLongIDItem(9055, Long.parseLong(subclient.get("flags", "0")));
                out.writeIDItem(15978, subclient.getInt("timestamp", 0));
                out.writeNameItem(2407, subclient.get("description", ""));
                out.writeEndItem();
            }
        });
        call.end();
    }

    /** Deletes the instance or subclient (operation 2: InfInstanceNode, InfSubClientNode). */
    private void delete(CommServe.Call call, Model.Entity entity) throws IOException {
        if (entity == null || call.item(4001).asInt() != 2) {
            call.respond(0, "The CommServe does not know the Informix server or subclient, or the operation.");
            return;
        }
        m_model.remove(entity);
        call.respond(1, "");
    }

    private void status(CommServe.Call call) throws IOException {
        Model.Entity instance = instance(call);
        String status = instance == null ? null : instance.get("status");
        call.respond(status == null ? 0 : 1, status == null ? "Unknown" : status);
    }

    /**
     * Creates (id -1) or changes a subclient of a backup set from InfSubClientPropertyDialog's
     * items; answers its id.
     */
    private void saveSubclient(CommServe.Call call) throws IOException {
        Item entity = call.item(CvEntity.ENTITY_ITEM);
        Model.Entity instance = m_model.instance(entity.asInt(0), entity.asInt(1), entity.asInt(2));
        Model.Entity backupSet = instance == null ? null : instance.child("backupset", entity.asInt(3));
        IdNameItem id = call.item(2013).asIdName();
        Model.Entity subclient = backupSet == null || id.getId() < 0 ? null : backupSet.child("subclient", id.getId());
        Model.Entity named = backupSet == null ? null : backupSet.childNamed("subclient", id.getName());
        if (backupSet == null || id.getId() >= 0 && subclient == null) {
            call.respond(0, "The CommServe does not know the subclient.");
            return;
        } else if (named != null && named != subclient) {
            call.respond(0, "A subclient named " + id.getName() + " exists already.");
            return;
        }
        if (subclient == null) {
            subclient = m_model.add(backupSet, "subclient", 0, id.getName());
        }
        subclient.name = id.getName();
        List<String> contents = new ArrayList<>();
        for (Item item : call.items()) {
            if (item.type == 2017) {
                contents.add(item.asString());
            }
        }
        Map<String, Object> props = subclient.props;
        props.put("contents", String.join(";", contents));
        props.put("description", call.item(2407).asString());
        props.put("backupMode", call.item(12101).asInt());
        props.put("specs", call.item(12105).asInt());
        props.put("maxBarStreams", call.item(12006).asInt());
        props.put("storagePolicy", call.item(2014).asInt());
        props.put("preBackup", call.item(2392).asString());
        props.put("postBackup", call.item(2393).asString());
        props.put("timestamp", System.currentTimeMillis() / 1000);
        call.respond(subclient.id, subclient.name);
    }

    /** An instance's ON-Bar streams and the subclient of its logical log backups (InfConfigPanel). */
    private void config(CommServe.Call call) throws IOException {
        Model.Entity instance = instance(call);
        if (instance == null) {
            call.respond(0, "The CommServe does not know the Informix server.");
            return;
        }
        call.reply(call.messageId, out -> {
            out.writeIDItem(12006, instance.getInt("maxBarStreams", 1));
            out.writeIDNameItem(2013, 0, instance.get("logSubclient", ""));
        });
        call.end();
    }

    private void setConfig(CommServe.Call call) throws IOException {
        Model.Entity instance = instance(call);
        String logSubclient = call.item(2013).asIdName().getName();
        boolean known = logSubclient.isEmpty();
        for (Model.Entity backupSet : instance == null ? new ArrayList<Model.Entity>() : instance.children("backupset")) {
            known |= backupSet.childNamed("subclient", logSubclient) != null;
        }
        if (instance == null || !known) {
            call.respond(0, "The CommServe does not know the Informix server or the subclient " + logSubclient + ".");
            return;
        }
        instance.props.put("maxBarStreams", call.item(12006).asInt());
        instance.props.put("logSubclient", logSubclient);
        call.respond(1, "");
    }
}
