package telnerex.ida.mySql;

import telnerex.cte.component.dock.IContext;
import telnerex.ida.sybase.SybaseGUIServer;
import telnerex.net.CXByteArrayOutputStream;
import telnerex.net.GUIMessage;
import telnerex.net.MessageQueue;
import telnerex.net.UTFOuputStream;
import telnerex.sys.CommCellRuntimeContext;

import java.io.IOException;

/**
 * Sends the save of a MySQL subclient (message 45): the database subclient save of SybaseGUIServer
 * with the MySQL settings in a frame of their own after the subclient's header.
 */
public class MySqlGUIServer {
    public static final int BLOCK_LEVEL_ITEM = 10194;
    public static final int USE_PROXY_BACKUP_ITEM = 12570;
    public static final int FAIL_OVER_ITEM = 12571;
    private static final int MSG_SUBCLIENT_SAVE = 45;

    private final IContext m_context;

    private MySqlGUIServer(IContext context) {
        m_context = context;
    }

    public static MySqlGUIServer instance(IContext context) {
        return CommCellRuntimeContext.instance(context).getSingleton(MySqlGUIServer.class, MySqlGUIServer::new);
    }

    /**
     * Saves the subclient (a new one, subclient id -1, by its name); the answer (1024) goes to the
     * node.
     */
    public void setSubClientPropertyMessage(MySqlsubClientData data, MySqlSubClientNode node) throws IOException {
        SybaseGUIServer sybase = SybaseGUIServer.instance(m_context);
        MessageQueue queue = new MessageQueue(m_context);
        queue.addObserver(node);
        CommCellRuntimeContext.instance(m_context).getNetworkThread().addMessageQueue(queue);
        int commandId = queue.getId();
        sybase.sendCDRBeginMessage(MSG_SUBCLIENT_SAVE, commandId);
        sybase.sendSubClientHeader(data, commandId, node);
        CXByteArrayOutputStream buffer = new CXByteArrayOutputStream();
        UTFOuputStream out = new UTFOuputStream(buffer);
        out.writeIDItem(BLOCK_LEVEL_ITEM, data.isBlockLevel() ? 1 : 0);
        out.writeIDItem(USE_PROXY_BACKUP_ITEM, data.isUseProxyBackup() ? 1 : 0);
        out.writeIDItem(FAIL_OVER_ITEM, data.isFailOver() ? 1 : 0);
        out.writeItemCount();
        new GUIMessage(m_context, GUIMessage.BODY, MSG_SUBCLIENT_SAVE, commandId, buffer).sendSub();
        sybase.sendSubClientContents(data, commandId, node);
        sybase.sendCDREndMessage(MSG_SUBCLIENT_SAVE, commandId);
    }
}
