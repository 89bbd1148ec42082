/*
 * Part of the CommServe stand-in (not the console): the in-memory CommCell. Every entity (client,
 * agent, instance, backup set, subclient, ...) has a kind, an id, a name, a parent and its
 * properties; agents are known by their client and app type id.
 */
package commserve;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

public class Model {

    public static class Entity {
        public final String kind;
        public final int id;
        public String name;
        public Entity parent;
        public final Map<String, Object> props = new LinkedHashMap<>();
        public final List<Entity> children = new ArrayList<>();

        Entity(String kind, int id, String name) {
            this.kind = kind;
            this.id = id;
            this.name = name;
        }

        public List<Entity> children(String childKind) {
            List<Entity> found = new ArrayList<>();
            for (Entity child : children) {
                if (child.kind.equals(childKind)) {
                    found.add(child);
                }
            }
            return found;
        }

        public Entity child(String childKind, int childId) {
            for (Entity child : children(childKind)) {
                if (child.id == childId) {
                    return child;
                }
            }
            return null;
        }

        public Entity childNamed(String childKind, String childName) {
            for (Entity child : children(childKind)) {
                if (child.name.equalsIgnoreCase(childName)) {
                    return child;
                }
            }
            return null;
        }

        public String get(String key) {
            Object value = props.get(key);
            return value == null ? null : value.toString();
        }

        public String get(String key, String otherwise) {
            String value = get(key);
            return value == null ? otherwise : value;
        }

        public int getInt(String key, int otherwise) {
            String value = get(key);
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value.trim());
        }

        /**
         * The entities below this one, level by level.
         */
        public List<Entity> descendants() {
            List<Entity> found = new ArrayList<>(children);
            for (int i = 0; i < found.size(); i++) {
                found.addAll(found.get(i).children);
            }
            return found;
        }

        public Entity ancestor(String ancestorKind) {
            Entity e = parent;
            while (e != null && !e.kind.equals(ancestorKind)) {
                e = e.parent;
            }
            return e;
        }

        public String toString() {
            return kind + " " + id + " " + name + " " + props;
        }
    }

    private final Entity m_commCell;
    private final Map<String, Entity> m_index = new HashMap<>();
    private final Map<Integer, String> m_appTypes = new HashMap<>();
    private final Map<String, Integer> m_users = new HashMap<>();
    private int m_nextId = 1000;

    public Model(String commCellName) {
        m_commCell = new Entity("commcell", 1, commCellName);
        m_index.put("commcell.1", m_commCell);
    }

    public Entity getCommCell() {
        return m_commCell;
    }

    public synchronized int nextId() {
        return m_nextId++;
    }

    private static String key(Entity e) {
        return e.kind.equals("agent") ? "agent." + e.parent.id + "." + e.id : e.kind + "." + e.id;
    }

    /**
     * Adds an entity under the parent; id 0 takes the next free id.
     */
    public synchronized Entity add(Entity parent, String kind, int id, String name) {
        Entity e = new Entity(kind, id == 0 ? nextId() : id, name);
        e.parent = parent;
        parent.children.add(e);
        m_index.put(key(e), e);
        return e;
    }

    public synchronized void remove(Entity e) {
        e.parent.children.remove(e);
        m_index.remove(key(e));
    }

    /**
     * The entity of the kind and id (for an agent: "agent", client id, app type id), or null.
     */
    public Entity find(String kind, int... ids) {
        StringBuilder key = new StringBuilder(kind);
        for (int id : ids) {
            key.append('.').append(id);
        }
        return m_index.get(key.toString());
    }

    /**
     * The entity that an ENTITY_ITEM's ids (client, app type, instance, backup set, subclient)
     * name: its lowest level that is not 0.
     */
    public Entity entity(Item ids) {
        String[] kinds = {"subclient", "backupset", "instance"};
        for (int i = 0; i < kinds.length; i++) {
            if (ids.asInt(4 - i) != 0) {
                return find(kinds[i], ids.asInt(4 - i));
            }
        }
        return ids.asInt(1) != 0 ? agent(ids.asInt(0), ids.asInt(1)) : find("client", ids.asInt(0));
    }

    /**
     * Adds a job of the type started now (props as CommCellService describes them); one that is
     * not running has ended now.
     */
    public Entity addJob(String name, String type, String status) {
        Entity job = add(m_commCell, "job", 0, name);
        long now = System.currentTimeMillis();
        job.props.put("type", type);
        job.props.put("status", status);
        job.props.put("start", now);
        job.props.put("end", status.equals("Running") ? 0L : now);
        return job;
    }

    public List<Entity> clients() {
        return m_commCell.children("client");
    }

    public Entity agent(int clientId, int appTypeId) {
        return find("agent", clientId, appTypeId);
    }

    /**
     * The instance of the id under the client's agent of the app type, or null.
     */
    public Entity instance(int clientId, int appTypeId, int instanceId) {
        Entity agent = agent(clientId, appTypeId);
        return agent == null ? null : agent.child("instance", instanceId);
    }

    public String appTypeName(int appTypeId) {
        return m_appTypes.get(appTypeId);
    }

    public void addUser(String name, int id) {
        m_users.put(name, id);
    }

    public Integer userId(String name) {
        return m_users.get(name);
    }

    public static Model seed() throws IOException {
        try (InputStream in = new FileInputStream(System.getProperty("commserve.seed", "stubs/commcell.properties"))) {
            return load(in);
        }
    }

    /**
     * Reads a seed: commcell.name, user.NAME=ID, apptype.ID=NAME, client.ID.name/os/agents, and
     * entities KIND.ID.name with KIND.ID.parent=KIND.ID (agent.CLIENT.APPTYPE for an agent); every
     * other KIND.ID.KEY is a property. Entities are made in the order of their ids.
     */
    public static Model load(InputStream in) throws IOException {
        Properties seed = new Properties();
        seed.load(in);
        Model model = new Model(seed.getProperty("commcell.name", "commserve"));
        Map<String, Map<String, String>> entities = new LinkedHashMap<>();
        TreeSet<String> order = new TreeSet<>((a, b) -> {
            int c = Integer.compare(Integer.parseInt(a.substring(a.indexOf('.') + 1)),
                    Integer.parseInt(b.substring(b.indexOf('.') + 1)));
            return c != 0 ? c : a.compareTo(b);
        });
        for (String name : seed.stringPropertyNames()) {
            String[] parts = name.split("\\.", 3);
            if (parts[0].equals("user")) {
                model.addUser(parts[1], Integer.parseInt(seed.getProperty(name)));
            } else if (parts[0].equals("apptype")) {
                model.m_appTypes.put(Integer.parseInt(parts[1]), seed.getProperty(name));
            } else if (parts.length == 3) {
                String entity = parts[0] + "." + parts[1];
                order.add(entity);
                entities.computeIfAbsent(entity, k -> new LinkedHashMap<>()).put(parts[2], seed.getProperty(name));
            }
        }
        for (String entity : order) {
            Map<String, String> values = entities.get(entity);
            String kind = entity.substring(0, entity.indexOf('.'));
            int id = Integer.parseInt(entity.substring(entity.indexOf('.') + 1));
            Entity parent = kind.equals("client") ? model.m_commCell : model.m_index.get(values.remove("parent"));
            if (parent == null) {
                throw new IOException("The seed's " + entity + " has no known parent");
            }
            Entity e = model.add(parent, kind, id, values.remove("name"));
            String agents = values.remove("agents");
            e.props.putAll(values);
            if (agents != null) {
                for (String appType : agents.split(",")) {
                    int appTypeId = Integer.parseInt(appType.trim());
                    model.add(e, "agent", appTypeId, model.appTypeName(appTypeId));
                }
            }
            model.m_nextId = Math.max(model.m_nextId, id + 1);
        }
        return model;
    }
}
