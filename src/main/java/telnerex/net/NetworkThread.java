/*
 * Runs a daemon thread that reads GUIMessage frames from one socket and routes each to the
 * MessageQueue registered under the frame's command id, so that each request's replies reach that
 * request's observers. A caller registers its queue before sending through getOutputStream,
 * because a reply that finds no queue is only logged and dropped. The map is concurrent because
 * callers register and remove queues on their own threads while run reads and removes them on this
 * one.
 */
package telnerex.net;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The connection to the CommServe: reads reply frames and hands each to the queue registered
 * under its command id. A queue is dropped after its end frame (type 8) or its XML reply.
 */
public class NetworkThread extends Thread {
    private final IContext m_context;
    private final Socket m_socket;
    private final DataInputStream m_in;
    private final DataOutputStream m_out;
    private final Map<Integer, MessageQueue> m_queues = new ConcurrentHashMap<>();

    public NetworkThread(IContext context, Socket socket) throws IOException {
        super("NetworkThread " + context.getHost() + ":" + context.getPort());
        // Being a daemon, this thread does not keep the JVM running on its own while the
        // connection is open.
        setDaemon(true);
        m_context = context;
        m_socket = socket;
        m_in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        m_out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    public DataOutputStream getOutputStream() {
        return m_out;
    }

    public void addMessageQueue(MessageQueue queue) {
        addMessageQueue(queue, queue.getId());
    }

    /**
     * Registers under an explicit id, for replies whose command id is not queue.getId(). A second
     * registration under the same id replaces the first.
     */
    public void addMessageQueue(MessageQueue queue, int id) {
        m_queues.put(id, queue);
    }

    public void removeMessageQueue(int id) {
        m_queues.remove(id);
    }

    public void run() {
        try {
            GUIMessage message;
            // The loop ends when GUIMessage.read returns null. An IOException also ends it, after
            // being logged.
            while ((message = GUIMessage.read(m_context, m_in)) != null) {
                MessageQueue queue = m_queues.get(message.getCommandId());
                // The queue is fetched before it is removed, so the END or XML frame itself is
                // still delivered. Later frames with that command id find no queue.
                if (message.getType() == GUIMessage.END || message.getType() == GUIMessage.XML) {
                    m_queues.remove(message.getCommandId());
                }
                if (queue == null) {
                    Logger.instance().println("No queue for reply " + message.getMessageId() + " to " + message.getCommandId());
                    continue;
                }
                try {
                    queue.deliver(message);
                } catch (RuntimeException e) {
                    Logger.instance().println(e);
                }
            }
        } catch (IOException e) {
            Logger.instance().println(e);
        }
    }

    /**
     * Closing the socket makes a read blocked in run throw, which is logged and ends the thread.
     */
    public void close() throws IOException {
        m_socket.close();
    }
}
