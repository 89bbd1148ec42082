/*
 * Part of the CommServe stand-in (not the console): the lock table of the entities that consoles
 * edit, the properties of an entity, and the changes the tree's nodes ask for (create a
 * subclient, delete an entity, clear its delete mark, start a backup, list its schedules).
 * A lock covers an entity and all below it; one console's lock refuses another console's lock on
 * the same entity, an entity above it or below it. Locks go with their console's connection.
 */
package commserve;

import telnerex.net.CvEntity;
import telnerex.net.GUIServer;
import telnerex.treenode.CommNetTreeNode;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LockService {
    private static class Lock {
        final Socket console;
        final List<Integer> levels;

        Lock(Socket console, List<Integer> levels) {
            this.console = console;
            this.levels = levels;
        }
    }

    private final Model m_model;
    private final Map<Integer, Lock> m_locks = new HashMap<>();
    private int m_nextHandle = 1;

    LockService(CommServe server) {
        m_model = server.getModel();
        server.on(GUIServer.MSG_GET_LOCK, this::lock);
        server.on(GUIServer.MSG_RELEASE_LOCK, call -> {
            m_locks.remove(call.item(CommNetTreeNode.LOCK_HANDLE_ITEM).asInt());
            call.respond(1, "");
        });
        server.on(GUIServer.MSG_GET_ENTITY_PROPERTIES, this::properties);
        server.on(GUIServer.MSG_ENTITY_CONTROL, this::control);
        server.on(GUIServer.MSG_GET_SCHEDULES, this::schedules);
        server.on(GUIServer.MSG_BACKUP, this::backup);
    }

    /**
     * The lock of another console that overlaps the levels (type, id, type, id, ...), or null.
     */
    private Lock heldByOther(Socket console, List<Integer> levels) {
        m_locks.values().removeIf(held -> held.console.isClosed());
        for (Lock held : m_locks.values()) {
            int common = Math.min(held.levels.size(), levels.size());
            if (held.console != console && held.levels.subList(0, common).equals(levels.subList(0, common))) {
                return held;
            }
        }
        return null;
    }

    private String describe(List<Integer> levels) {
        Model.Entity client = m_model.find("client", levels.get(1));
        Model.Entity entity = client;
        for (int i = 2; i + 1 < levels.size() && entity != null; i += 2) {
            entity = levels.get(i) == GUIServer.APPTYPE_ITEM ? m_model.agent(client.id, levels.get(i + 1))
                    : m_model.find("instance", levels.get(i + 1));
        }
        return entity == null ? "The entity" : entity.name;
    }

    private void lock(CommServe.Call call) throws IOException {
        List<Integer> levels = new ArrayList<>();
        for (Item item : call.items()) {
            if (item.type == CommNetTreeNode.LOCK_ENTITY_ITEM) {
                levels.add(item.asInt(0));
                levels.add(item.asInt(1));
            }
        }
        if (heldByOther(call.console(), levels) != null) {
            call.respond(0, describe(levels) + " is being changed from another console. Try again later.");
            return;
        }
        int handle = m_nextHandle++;
        m_locks.put(handle, new Lock(call.console(), levels));
        call.respond(handle, "");
    }

    /**
     * The properties of the entity (an agent's include its client's: version, ...) as "key=value".
     */
    private void properties(CommServe.Call call) throws IOException {
        Model.Entity entity = m_model.entity(call.item(CvEntity.ENTITY_ITEM));
        if (entity == null) {
            call.respond(0, "The CommServe does not know the entity");
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        if (entity.kind.equals("agent")) {
            properties.putAll(entity.parent.props);
        }
        properties.putAll(entity.props);
        call.reply(1008, out -> {
            for (Map.Entry<String, Object> property : properties.entrySet()) {
                out.writeNameItem(CommNetTreeNode.PROPERTY_ITEM, property.getKey() + "=" + property.getValue());
            }
        });
        call.end();
    }

    private void control(CommServe.Call call) throws IOException {
        Model.Entity entity = m_model.entity(call.item(CvEntity.ENTITY_ITEM));
        int operation = call.item(CommNetTreeNode.OPERATION_ITEM).asInt();
        if (entity == null) {
            call.respond(0, "The CommServe does not know the entity");
        } else if (operation == CommNetTreeNode.CREATE_SUBCLIENT) {
            String name = call.item(CommNetTreeNode.NAME_ITEM).asString();
            if (entity.childNamed("subclient", name) != null) {
                call.respond(0, "A subclient named " + name + " exists already.");
            } else {
                call.respond(m_model.add(entity, "subclient", 0, name).id, name);
            }
        } else if (operation == CommNetTreeNode.DELETE) {
            if (lockedByOther(call, entity)) {
                call.respond(0, entity.name + " is being changed from another console. Try again later.");
            } else {
                m_model.remove(entity);
                call.respond(1, "");
            }
        } else {
            // RECONFIGURE: the entity is no longer marked for delete.
            entity.props.remove("controlState");
            call.respond(1, "");
        }
    }

    /**
     * Whether another console holds a lock on the entity's client, agent or instance.
     */
    private boolean lockedByOther(CommServe.Call call, Model.Entity entity) {
        List<Integer> levels = new ArrayList<>();
        Model.Entity client = entity.kind.equals("client") ? entity : entity.ancestor("client");
        Model.Entity agent = entity.kind.equals("agent") ? entity : entity.ancestor("agent");
        Model.Entity instance = entity.kind.equals("instance") ? entity : entity.ancestor("instance");
        levels.add(GUIServer.CLIENT_ITEM);
        levels.add(client.id);
        if (agent != null) {
            levels.add(GUIServer.APPTYPE_ITEM);
            levels.add(agent.id);
        }
        if (instance != null) {
            levels.add(2011);
            levels.add(instance.id);
        }
        return heldByOther(call.console(), levels) != null;
    }

    private void schedules(CommServe.Call call) throws IOException {
        Model.Entity entity = m_model.entity(call.item(CvEntity.ENTITY_ITEM));
        List<Model.Entity> schedules = new ArrayList<>();
        for (Model.Entity below : entity == null ? new ArrayList<Model.Entity>() : entity.descendants()) {
            if (below.kind.equals("schedule")) {
                schedules.add(below);
            }
        }
        call.reply(call.messageId, out -> {
            for (Model.Entity schedule : schedules) {
                out.writeNameItem(CommNetTreeNode.NAME_ITEM, schedule.name + " (" + schedule.parent.name + ")");
            }
        });
        call.end();
    }

    /**
     * Records a backup of the entity (full unless the request names the level) as a job (see
     * CommCellService for the job's properties).
     */
    private void backup(CommServe.Call call) throws IOException {
        Item item = call.item(CvEntity.ENTITY_ITEM);
        Model.Entity entity = m_model.entity(item);
        if (entity == null) {
            call.respond(0, "The CommServe does not know the entity");
            return;
        }
        Model.Entity job = m_model.addJob(entity.name, "backup", "Completed");
        String[] levels = {"client", "apptype", "instance", "backupset", "subclient"};
        for (int i = 0; i < levels.length; i++) {
            job.props.put(levels[i], item.asInt(i));
        }
        Item level = call.item(GUIServer.BACKUP_LEVEL_ITEM);
        job.props.put("level", level == null ? "Full" : level.asString());
        call.respond(job.id, "Backup job " + job.id + " of " + entity.name + " started.");
    }
}
