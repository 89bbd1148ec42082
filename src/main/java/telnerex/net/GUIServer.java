package telnerex.net;

import telnerex.cte.component.dock.IContext;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.treenode.CommNetTreeNode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The binary requests of the console. Each sends one frame whose items say what is asked; the
 * replies go to the given observer through a MessageQueue.
 */
public class GUIServer {
    public static final int MSG_LOGIN = 1;
    public static final int MSG_GET_CLIENTS = 10;
    public static final int MSG_GET_APPTYPES = 11;
    public static final int MSG_GET_INSTANCES = 12;
    /** The properties of an instance, in its agent's own items (see SybaseService). */
    public static final int MSG_GET_INSTANCE_PROPERTIES = 120;
    /** Locks, entity properties and changes of the tree's nodes (telnerex.treenode); see LockService. */
    public static final int MSG_GET_LOCK = 20;
    public static final int MSG_RELEASE_LOCK = 21;
    public static final int MSG_GET_ENTITY_PROPERTIES = 22;
    public static final int MSG_ENTITY_CONTROL = 23;
    public static final int MSG_GET_SCHEDULES = 24;
    public static final int MSG_BACKUP = 25;
    /** CommCell data (telnerex.bizdata, mediamanagement, sys, oem, scp, jobmanager); see CommCellService. */
    public static final int MSG_GET_CLIENT_FACTS = 30;
    public static final int MSG_GET_STORAGE_POLICIES = 31;
    public static final int MSG_GET_MEDIA_AGENTS = 32;
    public static final int MSG_GET_COMMCELL_PROPERTIES = 33;
    public static final int MSG_GET_SUBCLIENT_POLICIES = 34;
    public static final int MSG_GET_JOBS = 35;
    public static final int MSG_GET_VSA_CLIENTS = 36;
    /** The restore browse: the backed-up items under a path (see BrowseItem). */
    public static final int MSG_BROWSE = 40;
    /** Oracle: the instances of an agent (subtype 1009), an instance's tablespaces and its PDBs. */
    public static final int MSG_GET_ORACLE_INSTANCES = 140;
    public static final int MSG_GET_ORACLE_TABLESPACES = 141;
    public static final int MSG_GET_ORACLE_PDBS = 142;
    /** An agent's backup sets of an instance (subtype 1010), their subclients, and deletes of either. */
    public static final int MSG_GET_BACKUP_SETS = 130;
    public static final int MSG_GET_SUBCLIENTS = 131;
    public static final int MSG_INSTANCE_CONTROL = 132;
    public static final int MSG_SUBCLIENT_CONTROL = 133;

    public static final int CLIENT_ITEM = 2009;
    public static final int OS_ITEM = 2010;
    public static final int APPTYPE_ITEM = 2230;
    public static final int RESPONSE_ITEM = 2051;
    /** The level of a backup (MSG_BACKUP): Full, Incremental, ... */
    public static final int BACKUP_LEVEL_ITEM = 4020;

    private static final long REPLY_TIMEOUT_SECONDS = 60;

    protected final IContext context;
    protected DataOutputStream socketOutputStream;
    private final Socket m_socket;

    public GUIServer(IContext context, Socket socket) {
        this.context = context;
        m_socket = socket;
        socketOutputStream = CommCellRuntimeContext.instance(context).getNetworkThread().getOutputStream();
    }

    public IContext getContext() {
        return context;
    }

    public Socket getSocket() {
        return m_socket;
    }

    /**
     * The items of a request body.
     */
    public interface Items {
        void write(UTFOuputStream out) throws IOException;
    }

    protected static byte[] body(Items items) throws IOException {
        CXByteArrayOutputStream buffer = new CXByteArrayOutputStream();
        UTFOuputStream out = new UTFOuputStream(buffer);
        items.write(out);
        out.writeEndItem();
        out.writeItemCount();
        return buffer.toByteArray();
    }

    /**
     * Sends a one-frame request; the replies go to the observer.
     */
    public void send(int messageId, Observer observer, Items items) {
        MessageQueue queue = new MessageQueue(context);
        queue.addObserver(observer);
        CommCellRuntimeContext.instance(context).getNetworkThread().addMessageQueue(queue);
        try {
            new GUIMessage(context, GUIMessage.BODY, messageId, queue.getId(), body(items)).sendSub(socketOutputStream);
        } catch (IOException e) {
            CommCellRuntimeContext.instance(context).getNetworkThread().removeMessageQueue(queue.getId());
            telnerex.cte.util.Logger.instance().println(e);
        }
    }

    /**
     * Sends a one-frame request and waits for all its replies, up to the end frame (or the XML
     * reply).
     */
    public List<GUIMessage> request(int type, int messageId, byte[] body) throws IOException {
        List<GUIMessage> replies = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        MessageQueue queue = new MessageQueue(context);
        queue.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                GUIMessage reply = ((GUIMessageIterator) arg).getGUIMessage();
                replies.add(reply);
                if (reply.getType() == GUIMessage.END || reply.getType() == GUIMessage.XML) {
                    done.countDown();
                }
            }
        });
        CommCellRuntimeContext.instance(context).getNetworkThread().addMessageQueue(queue);
        new GUIMessage(context, type, messageId, queue.getId(), body).sendSub(socketOutputStream);
        try {
            if (!done.await(REPLY_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                CommCellRuntimeContext.instance(context).getNetworkThread().removeMessageQueue(queue.getId());
                throw new IOException("The CommServe did not answer message " + messageId);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return replies;
    }

    /**
     * Sends a one-frame request, waits for its end and returns the reply frames of items.
     */
    public List<GUIMessageIterator> requestItems(int messageId, Items items) throws IOException {
        List<GUIMessageIterator> frames = new ArrayList<>();
        for (GUIMessage reply : request(GUIMessage.BODY, messageId, body(items))) {
            if (reply.getType() == GUIMessage.DATA) {
                frames.add(new GUIMessageIterator(reply));
            }
        }
        return frames;
    }

    /**
     * Sends a one-frame request and returns its RESPONSE_ITEM (id 0 and the reason when it failed).
     */
    public IdNameItem ask(int messageId, Items items) {
        try {
            for (GUIMessageIterator reply : requestItems(messageId, items)) {
                while (reply.next()) {
                    if (reply.getItemType() == RESPONSE_ITEM) {
                        return reply.getIdNameItem();
                    }
                }
            }
            return new IdNameItem(0, "No answer to request " + messageId);
        } catch (IOException e) {
            telnerex.cte.util.Logger.instance().println(e);
            return new IdNameItem(0, e.getMessage());
        }
    }

    public void sendCDRBeginMessage(int messageId, int commandId) {
        new GUIMessage(context, GUIMessage.START, messageId, commandId, new byte[1]).sendSub(socketOutputStream);
    }

    public void sendCDREndMessage(int messageId, int commandId) {
        new GUIMessage(context, GUIMessage.FINISH, messageId, commandId, new byte[1]).sendSub(socketOutputStream);
    }

    /**
     * Logs in as the given user; returns the RESPONSE_ITEM: the user's id and the CommCell's name,
     * or id 0 and the reason.
     */
    public IdNameItem login(String user) throws IOException {
        List<GUIMessage> replies = request(GUIMessage.BODY, MSG_LOGIN, body(out -> out.writeNameItem(4200, user)));
        for (GUIMessage reply : replies) {
            GUIMessageIterator items = new GUIMessageIterator(reply);
            while (items.next()) {
                if (items.getItemType() == RESPONSE_ITEM) {
                    return items.getIdNameItem();
                }
            }
        }
        return new IdNameItem(0, "No answer to the login");
    }

    /**
     * Replies: CLIENT_ITEM, OS_ITEM and an END_ITEM for each client.
     */
    public void getClientList(Observer observer) {
        send(MSG_GET_CLIENTS, observer, out -> { });
    }

    /**
     * Replies: APPTYPE_ITEM, CONTROL_STATE (7501) and an END_ITEM for each agent of the client.
     */
    public void getAppTypeList(int clientId, Observer observer) {
        send(MSG_GET_APPTYPES, observer, out -> out.writeIDItem(4003, clientId));
    }

    /**
     * Asks for the properties of an instance; the reply carries the agent's instance items, an
     * END_ITEM closing them.
     */
    public void getInstanceProperties(int clientId, int appTypeId, int instanceId, Observer observer) {
        send(MSG_GET_INSTANCE_PROPERTIES, observer, out -> {
            out.writeIDItem(4003, clientId);
            out.writeIDItem(4004, appTypeId);
            out.writeIDItem(4005, instanceId);
        });
    }

    /**
     * Releases the lock the node holds at the server.
     */
    public void cancelLock(CommNetTreeNode node) {
        node.cancelLock(0);
    }

    /**
     * Asks for the instances of an agent; the reply (subtype 1009) carries the agent's own instance
     * items, an END_ITEM closing each instance.
     */
    public void getInstance(int option, int flags, int clientId, int appTypeId, Observer observer) {
        send(MSG_GET_INSTANCES, observer, out -> {
            out.writeIDItem(4001, option);
            out.writeIDItem(4016, flags);
            out.writeIDItem(4003, clientId);
            out.writeIDItem(4004, appTypeId);
        });
    }

    /**
     * Asks for the backed-up items of an entity under a path; the reply carries the BrowseItem
     * items, an END_ITEM closing each.
     */
    public void browse(Observer observer, Items items) {
        send(MSG_BROWSE, observer, items);
    }

    /**
     * Asks for the backed-up tablespaces of an Oracle instance at the browse time (0 latest); the
     * reply carries a name item (10004) and an END_ITEM for each.
     */
    public void getOTableSpaces(int clientId, int appTypeId, int instanceId, int option, int refTime, Observer observer) {
        send(MSG_GET_ORACLE_TABLESPACES, observer, oracleBrowse(clientId, appTypeId, instanceId, option, refTime));
    }

    /**
     * Asks for the backed-up pluggable databases of a 12c Oracle instance; the reply carries a
     * name item (10613) and an END_ITEM for each.
     */
    public void getOraclePDBs(int clientId, int appTypeId, int instanceId, int option, int refTime, Observer observer) {
        send(MSG_GET_ORACLE_PDBS, observer, oracleBrowse(clientId, appTypeId, instanceId, option, refTime));
    }

    /**
     * Asks for the backup sets of an instance; the reply (subtype 1010) carries a BACKUP_SET_ITEM
     * (2012) and an END_ITEM for each.
     */
    public void getBackupSetList(int option, int flags, int clientId, int appTypeId, int instanceId, Observer observer) {
        send(MSG_GET_BACKUP_SETS, observer, entity(option, flags, clientId, appTypeId, instanceId, 0, 0));
    }

    /**
     * Asks for the subclients of a backup set; the reply carries the agent's subclient items, an
     * END_ITEM closing each subclient.
     */
    public void getSubClients(int option, int flags, int clientId, int appTypeId, int instanceId, int backupSetId,
                              Observer observer) {
        send(MSG_GET_SUBCLIENTS, observer, entity(option, flags, clientId, appTypeId, instanceId, backupSetId, 0));
    }

    /**
     * Asks for an operation on an instance (2: delete it); the answer is a RESPONSE_ITEM (subtype 1024).
     */
    public void instanceControl(IdNameItem client, IdNameItem appType, IdNameItem instance, int operation,
                                Observer observer) {
        send(MSG_INSTANCE_CONTROL, observer, entity(operation, 0, client.getId(), appType.getId(), instance.getId(), 0, 0));
    }

    /**
     * Asks for an operation on a subclient (2: delete it); the answer is a RESPONSE_ITEM (subtype 1024).
     */
    public void subClientControl(IdNameItem client, IdNameItem appType, IdNameItem instance, IdNameItem backupSet,
                                 IdNameItem subclient, int operation, Observer observer) {
        send(MSG_SUBCLIENT_CONTROL, observer, entity(operation, 0, client.getId(), appType.getId(), instance.getId(),
                backupSet.getId(), subclient.getId()));
    }

    private static Items entity(int option, int flags, int clientId, int appTypeId, int instanceId, int backupSetId,
                                int subclientId) {
        return out -> {
            out.writeIDItem(4001, option);
            out.writeIDItem(4016, flags);
            out.writeIDItem(4003, clientId);
            out.writeIDItem(4004, appTypeId);
            out.writeIDItem(4005, instanceId);
            out.writeIDItem(4007, backupSetId);
            out.writeIDItem(4009, subclientId);
        };
    }

    private static Items oracleBrowse(int clientId, int appTypeId, int instanceId, int option, int refTime) {
        return out -> {
            out.writeIDItem(CLIENT_ITEM, clientId);
            out.writeIDItem(APPTYPE_ITEM, appTypeId);
            out.writeIDItem(BrowseItem.INSTANCE_ITEM, instanceId);
            out.writeIDItem(4001, option);
            out.writeIDItem(BrowseItem.REF_TIME_ITEM, refTime);
        };
    }
}
