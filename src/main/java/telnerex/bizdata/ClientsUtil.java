/*
 * Answers yes/no questions about a CommCell client by fetching it through DataService and testing
 * its version, OS type or one flag bit, and lists virtualization clients from a GUI server
 * request. Every per-client check goes through getClient, so a client the server does not report
 * makes each check false instead of throwing. Both VSA entry points share one private request
 * method, each filling only its own criterion.
 */
package telnerex.bizdata;

import telnerex.bizdata.impl.DataService;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.msgs.App.VSAVirtualClientInfo;
import telnerex.msgs.Common.VSVendor;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.InstanceEntity;
import telnerex.msgs.CvEntities.PermissionEntity;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;
import telnerex.sys.CommCellRuntimeContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Facts about the clients of a CommCell (version gates, OS, NAS, media agent, ...) and its
 * virtualization clients, from what the server reports.
 */
public class ClientsUtil {
    private final IContext m_context;

    private ClientsUtil(IContext context) {
        m_context = context;
    }

    public static ClientsUtil getInstance(Object context) {
        // Gets the instance that the CommCell runtime context holds for this class, passing the
        // private constructor as the factory; the argument must be an IContext or the cast throws
        // ClassCastException.
        return CommCellRuntimeContext.instance((IContext) context).getSingleton(ClientsUtil.class, ClientsUtil::new);
    }

    /**
     * The client, or null when the server does not know it.
     */
    public IClient getClient(int clientId) {
        // Asks the shared DataService on each call, so nothing is cached here; an id that
        // DataService does not hold makes it reload from the server before answering.
        return DataService.getInstance(m_context).getClient(clientId);
    }

    private boolean isVersionAtLeast(int clientId, int version) {
        IClient client = getClient(clientId);
        // An unknown client is never recent enough; for example a client reporting version 10
        // passes the checks for 8, 9 and 10 but not the one for 11.
        return client != null && client.getVersion() >= version;
    }

    private boolean hasFlag(int clientId, int flag) {
        IClient client = getClient(clientId);
        return client != null && client.hasFlag(flag);
    }

    public boolean is80OrMoreRecentClient(int clientId) {
        return isVersionAtLeast(clientId, 8);
    }

    public boolean is90OrMoreRecentClient(int clientId) {
        return isVersionAtLeast(clientId, 9);
    }

    public boolean is10OrMoreRecentClient(int clientId) {
        return isVersionAtLeast(clientId, 10);
    }

    public boolean is11OrMoreRecentClient(int clientId) {
        return isVersionAtLeast(clientId, 11);
    }

    public boolean isUnixClient(int clientId) {
        IClient client = getClient(clientId);
        return client != null && client.getOsType() == IClient.OS_UNIX;
    }

    public boolean isNasClient(int clientId) {
        return hasFlag(clientId, IClient.NAS);
    }

    public boolean isNonNdmpFilerClient(int clientId) {
        return hasFlag(clientId, IClient.NON_NDMP_FILER);
    }

    public boolean isMediaAgent(int clientId) {
        return hasFlag(clientId, IClient.MEDIA_AGENT);
    }

    public boolean isIntellisnapSupportedForNASFSSubclient(int clientId) {
        return hasFlag(clientId, IClient.INTELLISNAP_FOR_NAS_FS);
    }

    /**
     * Puts the id and name of each client that has a virtualization instance of the type (an
     * instance type id, as text) into the map.
     */
    public void GetVSAConfiguredClients(String instanceType, Map<Integer, String> clients) {
        // Asks by instance type only, with an empty vendor and permission 0; a client listed with
        // several instances is put once, the last record's name winning.
        for (VSAVirtualClientInfo info : getVSAClients(instanceType, "", 0)) {
            clients.put(info.getClient().getClientId(), info.getClient().getClientName());
        }
    }

    /**
     * The virtualization instances of the vendor on which the user has the permission.
     */
    public List<VSAVirtualClientInfo> GetVSAVirtualClientsForUser(VSVendor vendor, PermissionEntity permission) {
        return getVSAClients("", vendor.name(), permission.getCategoryId());
    }

    private List<VSAVirtualClientInfo> getVSAClients(String instanceType, String vendor, int permission) {
        // Records collected so far; on an I/O failure the loop stops and what was read is still
        // returned, so callers cannot tell a failed request from a short answer.
        List<VSAVirtualClientInfo> found = new ArrayList<>();
        try {
            for (GUIMessageIterator items : CommCellRuntimeContext.instance(m_context).getGUIServer().requestItems(
                    GUIServer.MSG_GET_VSA_CLIENTS, out -> {
                        out.writeNameItem(3060, instanceType);
                        out.writeNameItem(3061, vendor);
                        // The three request items always go in this order; the two callers pass an
                        // empty string or 0 for the criteria they do not filter on.
                        out.writeIDItem(3062, permission);
                    })) {
                // Each iterator's items form records closed by END_ITEM; only closed records are
                // added, a fresh record then starts, and items after the last END_ITEM are
                // dropped.
                VSAVirtualClientInfo info = new VSAVirtualClientInfo();
                while (items.next()) {
                    switch (items.getItemType()) {
                        case GUIServer.CLIENT_ITEM:
                            IdNameItem client = items.getIdNameItem();
                            ClientEntity clientEntity = new ClientEntity();
                            clientEntity.setClientId(client.getId());
                            clientEntity.setClientName(client.getName());
                            info.setClient(clientEntity);
                            break;
                        case 3063:
                            IdNameItem instance = items.getIdNameItem();
                            InstanceEntity instanceEntity = new InstanceEntity();
                            instanceEntity.setInstanceId(instance.getId());
                            instanceEntity.setInstanceName(instance.getName());
                            // Copies the client from the same record, so the client item must come
                            // before this instance item within a record.
                            instanceEntity.setClientId(info.getClient().getClientId());
                            instanceEntity.setClientName(info.getClient().getClientName());
                            info.setInstance(instanceEntity);
                            break;
                        case 3064:
                            info.setIsTenantClient(items.readInt());
                            break;
                        case UTFOuputStream.END_ITEM:
                            found.add(info);
                            info = new VSAVirtualClientInfo();
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (IOException e) {
            Logger.instance().println(e);
        }
        return found;
    }
}
