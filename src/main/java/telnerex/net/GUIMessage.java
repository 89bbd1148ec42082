package telnerex.net;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.sys.CommCellRuntimeContext;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * One frame of the protocol: type, message id, command id (the queue that gets the replies), the
 * length of the data and the data. Requests are type 47, or 46 / 47... / 48 when one request
 * spans several frames; replies are type 9 (items, the message id telling their kind) and end with
 * type 8. XML requests and their replies are type 60.
 */
public class GUIMessage {
    public static final int END = 8;
    public static final int DATA = 9;
    public static final int START = 46;
    public static final int BODY = 47;
    public static final int FINISH = 48;
    public static final int XML = 60;

    protected IContext context;
    protected int type;
    protected int messageId;
    protected int sqn;
    protected byte[] data;

    public GUIMessage(IContext context, int type, int messageId, int commandId, byte[] data) {
        this.context = context;
        this.type = type;
        this.messageId = messageId;
        this.sqn = commandId;
        this.data = data == null ? new byte[0] : data;
    }

    public GUIMessage(IContext context, int type, int messageId, int commandId, CXByteArrayOutputStream data) {
        this(context, type, messageId, commandId, data.toByteArray());
    }

    public IContext getContext() {
        return context;
    }

    public int getType() {
        return type;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getCommandId() {
        return sqn;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public void send() {
        sendSub();
    }

    /**
     * Sends this frame on the connection of its context.
     */
    public void sendSub() {
        sendSub(CommCellRuntimeContext.instance(getContext()).getNetworkThread().getOutputStream());
    }

    public void sendSub(OutputStream out) {
        try {
            synchronized (out) {
                DataOutputStream dos = out instanceof DataOutputStream ? (DataOutputStream) out : new DataOutputStream(out);
                dos.writeInt(type);
                dos.writeInt(messageId);
                dos.writeInt(sqn);
                dos.writeInt(data.length);
                dos.write(data);
                dos.flush();
            }
        } catch (IOException e) {
            Logger.instance().println(e);
        }
    }

    /**
     * Reads one frame, or returns null at the end of the stream.
     */
    public static GUIMessage read(IContext context, DataInputStream in) throws IOException {
        int type;
        try {
            type = in.readInt();
        } catch (java.io.EOFException e) {
            return null;
        }
        int messageId = in.readInt();
        int commandId = in.readInt();
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return new GUIMessage(context, type, messageId, commandId, data);
    }
}
