package telnerex.ida.cloudConnector;

import telnerex.bizdata.ClientsUtil;
import telnerex.bizdata.IClient;
import telnerex.commcell.CommCellAware;
import telnerex.components.LComboBox;
import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.msgs.App.VSAVirtualClientInfo;
import telnerex.msgs.Common.VSVendor;
import telnerex.msgs.CvEntities.PermissionEntity;
import telnerex.net.GUIMessageIterator;
import telnerex.net.UTFOuputStream;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.sys.ThreadPoolManager;

import javax.swing.SwingUtilities;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Amazon RDS databases of an Amazon account's pseudo client, as the CommServe discovers them:
 * their names, engine versions and endpoints.
 */
public final class RDSUtils {
    /** The RDS instances of a client (4003; 0: all) for an app type (4004; 0: any). */
    public static final int MSG_GET_RDS_INSTANCES = 100;
    public static final int INSTANCE_ITEM = 2011;
    public static final int VERSION_ITEM = 4520;
    public static final int ENDPOINT_ITEM = 4521;
    public static final int ENGINE_ITEM = 4522;

    private static final Set<String> s_known = ConcurrentHashMap.newKeySet();
    private static final Set<String> s_aurora = ConcurrentHashMap.newKeySet();

    /** Hears the version and endpoint of the RDS instance chosen. */
    public interface RDSInstanceChangedListerner {
        void setVersion(String version);

        void setPort(String port);
    }

    private RDSUtils() {
    }

    /**
     * Whether the client stands for an Amazon account: it has no computer of its own (no OS) and a
     * Virtual Server instance of Amazon.
     */
    public static boolean isPseudoAmazonClient(IContext context, int clientId) {
        IClient client = ClientsUtil.getInstance(context).getClient(clientId);
        if (client == null || client.getOsType() != 0) {
            return false;
        }
        for (VSAVirtualClientInfo info : ClientsUtil.getInstance(context).GetVSAVirtualClientsForUser(VSVendor.AMAZON,
                new PermissionEntity())) {
            if (info.getClient().getClientId() == clientId) {
                return true;
            }
        }
        return false;
    }

    /**
     * A combo box of the client's RDS instances of the app type, loaded after it is shown; choosing
     * one tells the listener its version and endpoint.
     */
    public static LComboBox getAwsDbInstanceCb(IContext context, int clientId, int appTypeId,
                                               RDSInstanceChangedListerner listener) {
        LComboBox combo = new LComboBox();
        combo.addItem(StringBank.LOADING_DOTS.getI18n());
        Map<String, String[]> instances = new HashMap<>();
        combo.addActionListener(e -> {
            String[] instance = instances.get(String.valueOf(combo.getSelectedItem()));
            if (instance != null) {
                listener.setVersion(instance[1]);
                listener.setPort(instance[2]);
            }
        });
        ThreadPoolManager.runJobInSharedInstance(() -> {
            List<String[]> found = load(context, clientId, appTypeId);
            SwingUtilities.invokeLater(() -> {
                combo.removeAllItems();
                for (String[] instance : found) {
                    instances.put(instance[0], instance);
                    combo.addItem(instance[0]);
                }
            });
        });
        return combo;
    }

    /**
     * Whether the RDS instance of the name runs an Aurora engine.
     */
    public static boolean isAuroraDB(String instanceName) {
        if (!s_known.contains(instanceName)) {
            load(CommCellAware.ASSIGNED, 0, 0);
        }
        return s_aurora.contains(instanceName);
    }

    /** Each instance as name, version, endpoint and engine. */
    private static List<String[]> load(IContext context, int clientId, int appTypeId) {
        List<String[]> instances = new ArrayList<>();
        try {
            for (GUIMessageIterator items : CommCellRuntimeContext.instance(context).getGUIServer().requestItems(
                    MSG_GET_RDS_INSTANCES, out -> {
                        out.writeIDItem(4003, clientId);
                        out.writeIDItem(4004, appTypeId);
                    })) {
                String[] instance = new String[4];
                while (items.next()) {
                    int type = items.getItemType();
                    if (type == INSTANCE_ITEM) {
                        instance[0] = items.getIdNameItem().getName();
                    } else if (type >= VERSION_ITEM && type <= ENGINE_ITEM) {
                        instance[type - VERSION_ITEM + 1] = items.getUTFString();
                    } else if (type == UTFOuputStream.END_ITEM) {
                        s_known.add(instance[0]);
                        if (instance[3].startsWith("aurora")) {
                            s_aurora.add(instance[0]);
                        }
                        instances.add(instance);
                        instance = new String[4];
                    }
                }
            }
        } catch (IOException e) {
            Logger.instance().println(e);
        }
        return instances;
    }
}
