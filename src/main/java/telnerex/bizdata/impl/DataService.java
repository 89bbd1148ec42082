/*
 * Keeps the clients the server reports, keyed by id in arrival order, and answers lookups from
 * that map. The map is filled by load, which sends the client-facts request with no arguments and
 * turns each END_ITEM-terminated record of the item stream into a Client. getClient reloads
 * whenever the map is missing or lacks the asked id, while getClients loads only once. Both public
 * readers are synchronized, so a load and reads of the map it replaces do not overlap.
 */
package telnerex.bizdata.impl;

import telnerex.bizdata.IClient;
import telnerex.bizdata.IDataService;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.SelfAppIdItem;
import telnerex.net.UTFOuputStream;
import telnerex.sys.CommCellRuntimeContext;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * The clients of a CommCell with their facts, asked of the server (message 30) when first needed
 * and again when a client is not known yet.
 */
public class DataService implements IDataService {
    private final IContext m_context;
    private Map<Integer, Client> m_clients;

    private DataService(IContext context) {
        m_context = context;
    }

    public static DataService getInstance(Object context) {
        // Held as a singleton by the CommCell runtime context and built by the private constructor
        // when needed; the argument must be an IContext.
        return CommCellRuntimeContext.instance((IContext) context).getSingleton(DataService.class, DataService::new);
    }

    public DataService getDataService() {
        return this;
    }

    public synchronized IClient getClient(int clientId) {
        // An id not in the map forces a full reload, so each lookup of an id the server does not
        // know costs one request and still returns null.
        if (m_clients == null || !m_clients.containsKey(clientId)) {
            load();
        }
        return m_clients.get(clientId);
    }

    /**
     * The clients that have the agent, each as the entity of that agent.
     */
    public synchronized Vector<SelfAppIdItem> getClients(int appTypeId) {
        if (m_clients == null) {
            // Loads only when nothing was loaded yet; clients added at the server since then are
            // missed until a getClient miss reloads the map.
            load();
        }
        Vector<SelfAppIdItem> found = new Vector<>();
        for (Client client : m_clients.values()) {
            if (client.hasAgent(appTypeId)) {
                found.add(new SelfAppIdItem(m_context, client.m_id, appTypeId, 0, 0, 0, new IdNameItem(client.m_id, client.m_name)));
            }
        }
        return found;
    }

    private void load() {
        // Built aside and swapped in at the end, so readers never see a half-filled map; after an
        // I/O failure the partial map still replaces the old one.
        Map<Integer, Client> clients = new LinkedHashMap<>();
        try {
            for (GUIMessageIterator items : CommCellRuntimeContext.instance(m_context).getGUIServer()
                    .requestItems(GUIServer.MSG_GET_CLIENT_FACTS, out -> { })) {
                // A record lacking some item keeps that field's default, so a missing version
                // reads as 0 and fails every version check in ClientsUtil.
                Client client = new Client();
                while (items.next()) {
                    switch (items.getItemType()) {
                        case GUIServer.CLIENT_ITEM:
                            IdNameItem id = items.getIdNameItem();
                            client.m_id = id.getId();
                            client.m_name = id.getName();
                            break;
                        case 3001:
                            client.m_osType = items.readInt();
                            break;
                        case 3002:
                            client.m_version = items.readInt();
                            break;
                        case 3003:
                            client.m_flags = items.readInt();
                            break;
                        case 3004:
                            client.m_indexingV2Mask = items.readLong();
                            break;
                        case GUIServer.APPTYPE_ITEM:
                            // Agent items may repeat within a record; each app type id goes into
                            // the set.
                            client.m_agents.add(items.readInt());
                            break;
                        case UTFOuputStream.END_ITEM:
                            // A repeated id replaces the earlier record but keeps that record's
                            // place in the LinkedHashMap order.
                            clients.put(client.m_id, client);
                            client = new Client();
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (IOException e) {
            Logger.instance().println(e);
        }
        m_clients = clients;
    }

    private static class Client implements IClient {
        private int m_id;
        private String m_name;
        private int m_osType;
        private int m_version;
        private int m_flags;
        private long m_indexingV2Mask;
        private final Set<Integer> m_agents = new HashSet<>();

        public int getId() {
            return m_id;
        }

        public String getName() {
            return m_name;
        }

        public int getOsType() {
            return m_osType;
        }

        public int getVersion() {
            return m_version;
        }

        public boolean hasFlag(int flag) {
            // Any shared bit counts: with flags 5 (NAS and MEDIA_AGENT), hasFlag(4) and hasFlag(1)
            // are true and hasFlag(2) is false.
            return (m_flags & flag) != 0;
        }

        public long getIndexingV2EnabledMask() {
            return m_indexingV2Mask;
        }

        public boolean hasAgent(int appTypeId) {
            return m_agents.contains(appTypeId);
        }

        public boolean isPersonalWorkstation() {
            return hasFlag(PERSONAL_WORKSTATION);
        }

        public boolean isReferenceCopyClient() {
            return hasFlag(REFERENCE_COPY);
        }

        public int getEnableSnapBackups() {
            return hasFlag(SNAP_BACKUPS_ENABLED) ? 1 : 0;
        }

        public String toString() {
            return m_name;
        }
    }
}
