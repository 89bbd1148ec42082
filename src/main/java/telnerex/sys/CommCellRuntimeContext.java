package telnerex.sys;

import telnerex.commcell.CommCellAware;
import telnerex.cte.component.dock.IContext;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.NetworkThread;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * What the console holds for one CommCell: its connection, its GUIServer and the parts that exist
 * once a CommCell.
 */
public class CommCellRuntimeContext {
    public static int CURRENT_USER_ID = 0;
    public static final int DEFAULT_DOMAIN_ID = 2;

    private static final Map<IContext, CommCellRuntimeContext> s_contexts = new ConcurrentHashMap<>();

    private final IContext m_context;
    private NetworkThread m_networkThread;
    private GUIServer m_guiServer;
    private final Map<Class<?>, Object> m_singletons = new HashMap<>();

    private CommCellRuntimeContext(IContext context) {
        m_context = context;
    }

    /**
     * The runtime of a context; ASSIGNED (and null) stand for the CommCell the console is logged
     * in to.
     */
    public static CommCellRuntimeContext instance(IContext context) {
        if (context == null || context == CommCellAware.ASSIGNED) {
            context = RuntimeContext.instance().getMasterCSContext();
        }
        CommCellRuntimeContext runtime = s_contexts.get(context);
        if (runtime == null) {
            throw new IllegalStateException("Not connected to " + context);
        }
        return runtime;
    }

    /**
     * Connects to the CommServe at host:port and logs in as the user.
     */
    public static IContext connect(String host, int port, String user) throws IOException {
        IContext context = new IContext(host, port);
        CommCellRuntimeContext runtime = new CommCellRuntimeContext(context);
        Socket socket = new Socket(host, port);
        runtime.m_networkThread = new NetworkThread(context, socket);
        s_contexts.put(context, runtime);
        runtime.m_networkThread.start();
        runtime.m_guiServer = new GUIServer(context, socket);
        IdNameItem login = runtime.m_guiServer.login(user);
        if (login.getId() == 0) {
            disconnect(context);
            throw new IOException(login.getName());
        }
        CURRENT_USER_ID = login.getId();
        context.setCommCellName(login.getName());
        context.setUserName(user);
        return context;
    }

    public static void disconnect(IContext context) throws IOException {
        CommCellRuntimeContext runtime = s_contexts.remove(context);
        if (runtime != null) {
            runtime.m_networkThread.close();
        }
    }

    public IContext getContext() {
        return m_context;
    }

    public NetworkThread getNetworkThread() {
        return m_networkThread;
    }

    public GUIServer getGUIServer() {
        return m_guiServer;
    }

    /**
     * The one object of the given class for this CommCell, made on first use.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getSingleton(Class<T> type, Function<IContext, T> factory) {
        Object singleton = m_singletons.get(type);
        if (singleton == null) {
            singleton = factory.apply(m_context);
            m_singletons.put(type, singleton);
        }
        return (T) singleton;
    }
}
