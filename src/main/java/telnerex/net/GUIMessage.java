package telnerex.net;

import telnerex.bizdata.ClientsUtil;
import telnerex.bizdata.IClient;
import telnerex.controlpanel.userprefs.UserPreferences;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.treenode.CommNetTreeNode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.tree.TreeNode;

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

    private static final Map<Integer, String> s_appTypeNames = new ConcurrentHashMap<>();

    /**
     * Records an app type's name as the server reports it; the predicates of app types that the
     * ids below do not name go by these names.
     */
    public static void setAppTypeName(int appTypeId, String name) {
        s_appTypeNames.put(appTypeId, name);
    }

    private static boolean named(int appTypeId, String part) {
        return s_appTypeNames.getOrDefault(appTypeId, "").toLowerCase().contains(part.toLowerCase());
    }

    public static boolean isFileSystemIDA(int appTypeId) {
        return appTypeId == 29 || appTypeId == 33 || named(appTypeId, "File System");
    }

    public static boolean isWindowsFileSystemIDA(int appTypeId) {
        return appTypeId == 33 || named(appTypeId, "Windows File System");
    }

    public static boolean isUnixFileSystem(int appTypeId) {
        return isFileSystemIDA(appTypeId) && !isWindowsFileSystemIDA(appTypeId);
    }

    public static boolean isUnixAppType(int appTypeId) {
        return isUnixFileSystem(appTypeId) || named(appTypeId, "Unix") || named(appTypeId, "Linux");
    }

    public static boolean isLinuxOESFileSystem(int appTypeId) {
        return named(appTypeId, "OES");
    }

    public static boolean isNasAppType(int appTypeId) {
        return named(appTypeId, "NAS") || named(appTypeId, "NDMP");
    }

    public static boolean isHSMFs(int appTypeId) {
        return named(appTypeId, "HSM");
    }

    public static boolean isImageIDA(int appTypeId) {
        return named(appTypeId, "Image");
    }

    public static boolean isUnixImageLevelLikeIDA(int appTypeId) {
        return isImageIDA(appTypeId) && !named(appTypeId, "Windows");
    }

    public static boolean isProxyAppType(int appTypeId) {
        return named(appTypeId, "Proxy");
    }

    public static boolean isServerlessIda(int appTypeId) {
        return named(appTypeId, "Serverless");
    }

    public static boolean isSDMLikeIDA(int appTypeId) {
        return named(appTypeId, "SDM");
    }

    public static boolean isSharePointDoc(int appTypeId) {
        return named(appTypeId, "SharePoint");
    }

    public static boolean isXPublicFolderAppType(int appTypeId) {
        return named(appTypeId, "Public Folder");
    }

    public static boolean isFileSystemLikeIDA(int appTypeId) {
        return isFileSystemIDA(appTypeId) || isNasAppType(appTypeId) || isImageIDA(appTypeId) || isHSMFs(appTypeId)
                || isLinuxOESFileSystem(appTypeId);
    }

    public static boolean isOracleAppType(int appTypeId) {
        return appTypeId == 22 || named(appTypeId, "Oracle");
    }

    /**
     * The file systems and the databases whose subclients take snap backups (Sybase, Oracle, SQL
     * Server, MySQL, PostgreSQL).
     */
    public static boolean isSnapBackupSupported(int appTypeId) {
        return isFileSystemLikeIDA(appTypeId) || appTypeId == 5 || appTypeId == 22 || appTypeId == 81
                || appTypeId == 104 || appTypeId == 125;
    }

    /**
     * An OS type of IClient (OS_WINDOWS, OS_UNIX).
     */
    public static boolean isWindowsOS(int osType) {
        return osType == IClient.OS_WINDOWS;
    }

    public static boolean isLinuxOS(int osType) {
        return osType == IClient.OS_UNIX;
    }

    /**
     * Whether the client indexes the backups of the node's agent with version 2 (the client's
     * mask has the bit of the app type).
     */
    public static boolean isV2IndexingClient(Object context, int backupSetId, TreeNode node) {
        CvEntity entity = ((CommNetTreeNode) node).getEntity();
        IClient client = ClientsUtil.getInstance(context).getClient(entity.getClientId());
        return client != null && (client.getIndexingV2EnabledMask() & 1L << entity.getApplicationId()) != 0;
    }

    /**
     * A user the server's settings mark "specialUser" (a preference of UserPreferences): such a
     * user only explores the tree.
     */
    public static boolean isSpecialUser() {
        return UserPreferences.instance().isSpecialUser();
    }
}
