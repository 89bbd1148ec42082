/*
 * A plain stand-in for the backup server (the CommServe), so that the console can be started and
 * tested without one. It is not part of the console. It listens on loopback, keeps an in-memory
 * CommCell seeded from stubs/commcell.properties, and answers the console's requests by reading
 * and changing that model. Each service beside this file registers the requests it answers.
 */
package commserve;

import telnerex.cte.util.Logger;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.XMLServerObject;
import telnerex.treenode.CommNetTreeNode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class CommServe {

    /**
     * Answers one kind of binary request.
     */
    public interface Handler {
        void handle(Call call) throws IOException;
    }

    /**
     * Lists the instances of an agent.
     */
    public interface InstanceLister {
        void list(Call call, Model.Entity agent) throws IOException;
    }

    private final Model m_model;
    private final Map<Integer, Handler> m_handlers = new HashMap<>();
    private final Map<Class<?>, List<Function<Object, Object>>> m_xmlHandlers = new HashMap<>();
    private final Map<Integer, Map<Integer, Handler>> m_agentHandlers = new HashMap<>();

    public CommServe(Model model) {
        m_model = model;
        new TreeService(this);
        // Each service registers the requests it answers.
        new BrowseService(this);
        new CommCellService(this);
        new ConsoleService(this);
        new LockService(this);
        new OneTouchService(this);
        new OracleService(this);
        new RecdirService(this);
        new ShareIndexService(this);
        new SubclientService(this);
        new VirtualizationService(this);
        new SybaseService(this);
        new SqlService(this);
        new MySqlService(this);
        new PostgreSQLService(this);
        new InformixService(this);

    }

    public Model getModel() {
        return m_model;
    }

    public void on(int messageId, Handler handler) {
        m_handlers.put(messageId, handler);
    }

    /**
     * Answers GUIServer.getInstance (message 12) for the agents of one app type: the lister gets
     * the agent the request names (a client without it gets TreeService's answer).
     */
    public void onInstances(int appTypeId, InstanceLister lister) {
        on(GUIServer.MSG_GET_INSTANCES, appTypeId, call -> {
            Model.Entity agent = m_model.agent(call.item(4003).asInt(), appTypeId);
            if (agent == null) {
                m_handlers.get(GUIServer.MSG_GET_INSTANCES).handle(call);
            } else {
                lister.list(call, agent);
            }
        });
    }

    /**
     * Answers the XML requests of a class. Several services may answer one class (say, each for
     * its agents): a handler returns null to leave a request to the next one.
     */
    @SuppressWarnings("unchecked")
    public <T> void onXml(Class<T> requestType, Function<T, Object> handler) {
        m_xmlHandlers.computeIfAbsent(requestType, type -> new ArrayList<>()).add((Function<Object, Object>) handler);
    }

    /**
     * Answers the requests of a message that several agents send, for those that name the app
     * type (Call.appTypeId).
     */
    public void on(int messageId, int appTypeId, Handler handler) {
        m_agentHandlers.computeIfAbsent(messageId, id -> new HashMap<>()).put(appTypeId, handler);
    }

    /**
     * Listens on loopback at the port (0: any free one) and returns the port.
     */
    public int start(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    Thread session = new Thread(new Session(socket), "CommServe session " + socket.getPort());
                    session.setDaemon(true);
                    session.start();
                }
            } catch (IOException e) {
                Logger.instance().println(e);
            }
        }, "CommServe");
        acceptor.start();
        return server.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        CommServe server = new CommServe(Model.seed());
        int port = server.start(Integer.getInteger("commserve.port", 8400));
        System.out.println("CommServe stand-in listening on localhost:" + port);
    }

    /**
     * One connected console.
     */
    private class Session implements Runnable {
        private final Socket m_socket;
        private final DataOutputStream m_out;
        private final Map<Integer, List<GUIMessage>> m_open = new HashMap<>();

        Session(Socket socket) throws IOException {
            m_socket = socket;
            m_out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        public void run() {
            try (Socket socket = m_socket) {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                GUIMessage message;
                while ((message = GUIMessage.read(null, in)) != null) {
                    int commandId = message.getCommandId();
                    switch (message.getType()) {
                        case GUIMessage.START:
                            m_open.put(commandId, new ArrayList<>());
                            break;
                        case GUIMessage.BODY:
                            if (m_open.containsKey(commandId)) {
                                m_open.get(commandId).add(message);
                            } else {
                                answer(new Call(this, message.getMessageId(), commandId, Collections.singletonList(message)));
                            }
                            break;
                        case GUIMessage.FINISH:
                            answer(new Call(this, message.getMessageId(), commandId, m_open.remove(commandId)));
                            break;
                        case GUIMessage.XML:
                            answerXml(commandId, XMLServerObject.fromXML(message.getData()));
                            break;
                        default:
                            Logger.instance().println("CommServe: unknown frame type " + message.getType());
                    }
                }
            } catch (IOException e) {
                Logger.instance().println(e);
            }
        }

        private void answer(Call call) throws IOException {
            Map<Integer, Handler> agents = m_agentHandlers.get(call.messageId);
            Handler handler = agents == null ? m_handlers.get(call.messageId)
                    : agents.getOrDefault(call.appTypeId(), m_handlers.get(call.messageId));
            synchronized (m_model) {
                if (handler == null) {
                    call.respond(0, "The CommServe does not know request " + call.messageId);
                } else {
                    handler.handle(call);
                }
            }
        }

        private void answerXml(int commandId, Object request) {
            Object response = null;
            synchronized (m_model) {
                for (Function<Object, Object> handler : m_xmlHandlers.getOrDefault(request.getClass(), List.of())) {
                    response = response == null ? handler.apply(request) : response;
                }
            }
            if (response == null) {
                response = "The CommServe does not know " + request.getClass().getName();
            }
            send(new GUIMessage(null, GUIMessage.XML, 0, commandId, XMLServerObject.toXML(response)));
        }

        void send(GUIMessage message) {
            message.sendSub(m_out);
        }
    }

    /**
     * One binary request: its frames, and the means to answer it.
     */
    public static class Call {
        public final int messageId;
        public final int commandId;
        private final Session m_session;
        private final List<GUIMessage> m_frames;
        private List<Item> m_items;

        Call(Session session, int messageId, int commandId, List<GUIMessage> frames) {
            m_session = session;
            this.messageId = messageId;
            this.commandId = commandId;
            m_frames = frames;
        }

        /**
         * The connection of the console that sent the request (closed once the console is gone).
         */
        public Socket console() {
            return m_session.m_socket;
        }

        /**
         * All items of all frames, in order (read once).
         */
        public List<Item> items() throws IOException {
            if (m_items == null) {
                List<Item> items = new ArrayList<>();
                for (GUIMessage frame : m_frames) {
                    GUIMessageIterator iterator = new GUIMessageIterator(frame);
                    while (iterator.next()) {
                        items.add(new Item(iterator.getItemType(), iterator.getData()));
                    }
                }
                m_items = Collections.unmodifiableList(items);
            }
            return m_items;
        }

        /**
         * The items of all frames, each frame read as far as its item count says.
         */
        public List<Item> countedItems() throws IOException {
            List<Item> items = new ArrayList<>();
            for (GUIMessage frame : m_frames) {
                GUIMessageIterator iterator = new GUIMessageIterator(frame);
                for (int i = 0; i < iterator.getNoOfItems() && iterator.next(); i++) {
                    items.add(new Item(iterator.getItemType(), iterator.getData()));
                }
            }
            return items;
        }

        /**
         * The request's "key=value" property items (PROPERTY_ITEM), in order.
         */
        public Map<String, String> properties() throws IOException {
            Map<String, String> properties = new LinkedHashMap<>();
            for (Item item : items()) {
                if (item.type == CommNetTreeNode.PROPERTY_ITEM) {
                    String property = item.asString();
                    properties.put(property.substring(0, property.indexOf('=')), property.substring(property.indexOf('=') + 1));
                }
            }
            return properties;
        }

        /**
         * The app type the request names: in its app type item (4004), instance property header
         * (4000), entity (2000) or browse header (3320); 0 if none.
         */
        public int appTypeId() throws IOException {
            for (Item item : items()) {
                switch (item.type) {
                    case 4004:
                        return item.asInt();
                    case 4000:
                    case 2000:
                        return item.asInt(1);
                    case 3320:
                        return item.asInt(3);
                    default:
                }
            }
            return 0;
        }

        /**
         * The first item of the type, or null.
         */
        public Item item(int type) throws IOException {
            for (Item item : items()) {
                if (item.type == type) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Sends a frame of items (type 9) with the given subtype.
         */
        public void reply(int subType, GUIServer.Items items) throws IOException {
            telnerex.net.CXByteArrayOutputStream buffer = new telnerex.net.CXByteArrayOutputStream();
            telnerex.net.UTFOuputStream out = new telnerex.net.UTFOuputStream(buffer);
            items.write(out);
            out.writeItemCount();
            m_session.send(new GUIMessage(null, GUIMessage.DATA, subType, commandId, buffer.toByteArray()));
        }

        /**
         * Ends the reply (type 8).
         */
        public void end() {
            end(messageId);
        }

        /**
         * Ends the reply with the given subtype.
         */
        public void end(int subType) {
            m_session.send(new GUIMessage(null, GUIMessage.END, subType, commandId, new byte[4]));
        }

        /**
         * A RESPONSE_ITEM (subtype 1024) and the end.
         */
        public void respond(int id, String text) throws IOException {
            reply(1024, out -> out.writeIDNameItem(GUIServer.RESPONSE_ITEM, id, text));
            end();
        }
    }
}
