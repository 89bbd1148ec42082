/*
 * Builds the binary request messages that a Sybase agent GUI sends over the shared GUI server
 * socket. These requests create and update instances, save subclient properties and contents,
 * browse backed-up databases, chains, devices and status, and submit restores. Each public request
 * registers a MessageQueue carrying the caller's Observer with the network thread, and the queue's
 * id becomes the command id of every message in that exchange. Multi-message exchanges are
 * bracketed by sendCDRBeginMessage and sendCDREndMessage. Between them go one or more BODY
 * messages, each built in a CXByteArrayOutputStream through UTFOuputStream item writers. Large
 * database sets are split into batches by recursive helpers that empty the caller's collection as
 * they go.
 */
package telnerex.ida.sybase;

import telnerex.commcell.CommCellFactory;
import telnerex.components.Utilities;
import telnerex.cte.common.xml.Singleton;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.cte.util.UTF8String;
import telnerex.ida.common.services.DbSubClientData;
import telnerex.ida.common.services.IDatabase;
import telnerex.net.AppToDataPathItems;
import telnerex.net.BrowseItem;
import telnerex.net.BrowseRequestHeaderItem;
import telnerex.net.CXByteArrayOutputStream;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessage;
import telnerex.net.GUIServer;
import telnerex.net.IdIdItem;
import telnerex.net.LongIdNameItem;
import telnerex.net.MessageQueue;
import telnerex.net.MessageStruct;
import telnerex.net.UTFOuputStream;
import telnerex.oldschedule.ScheduleViewItem;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.treenode.CommNetTreeNode;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

/**
 * Marked as a singleton and given only a private constructor, so callers obtain the one instance
 * per context through instance(context) rather than with new.
 */
@Singleton
public class SybaseGUIServer extends GUIServer {

    /**
     * Message id for every browse-style request here: backed-up databases, database chain,
     * destination servers, devices and status.
     */
    public static final int MSG_SYBASE_BROWSE = 179;
    public static final int SYBASE_BROWSE_RETURN = 180;
    public static final int SYBASE_BROWSE_TIME_ITEM = 14029;

    /**
     * Operation codes written as the operation item of a browse request to pick what the browse
     * returns; getDatabaseChain sends 3, getDestinationServers 2, getDatabaseDevices 4 and
     * getDatabaseStatus 5.
     */
    public static final int GET_DATABASES = 1;
    public static final int GET_INSTANCES = 2;
    public static final int GET_DB_CHAIN = 3;
    public static final int GET_DB_DEVICES = 4;
    public static final int GET_INST_DB_STATUS = 5;

    /**
     * Takes the socket of the runtime context's GUI server, so these messages travel on the same
     * connection as that server's traffic.
     */
    private SybaseGUIServer(IContext context) throws IOException {
        super(context, CommCellRuntimeContext.instance(context).getGUIServer().getSocket());
    }

    protected void setGUIServer() {
    }

    /**
     * Synchronized so that two threads asking at once go through the factory one after the other;
     * the factory builds the instance for the given context.
     */
    public static synchronized SybaseGUIServer instance(IContext context) {
        return CommCellFactory.instance(context).createInstance(SybaseGUIServer.class);
    }

    /**
     * Sends a create request for a new instance as one exchange with message id 45: CDR begin, one
     * body message, CDR end. The home, config and shared-memory paths, storage policy, SA user and
     * OS user are written without null checks, so they must all be set before the call.
     */
    public void createInstanceMessage(SybaseInstanceData data, Observer o) throws IOException {
        MessageQueue mq = new MessageQueue(getContext());
        mq.addObserver(o); //adding observer that handles response from messages...
        CommCellRuntimeContext.instance(getContext()).getNetworkThread().addMessageQueue(mq);
        int commandId = mq.getId();
        int messageId = 45;
        //sending CDR Begin
        sendCDRBeginMessage(messageId, commandId);

        CXByteArrayOutputStream os = new CXByteArrayOutputStream();
        UTFOuputStream innerOS = new UTFOuputStream(os);
        try {

            // Leading pair item with an empty name, written first in both instance requests; only
            // the operation value that follows differs between create (1) and update (3).
            innerOS.writeIDNameItem(8529, 9014, UTF8String.emptyString);
            innerOS.writeIDItem(CommNetTreeNode.OPERATION_ITEM, 1);

            // The instance id in the header is 0 here because the instance does not exist yet;
            // setInstancePropertyMessage passes the real instance id instead.
            innerOS.writeInstancePropertyHeaderItem(data.getAppId().getClientId(),
                    data.getAppId().getApplicationId(),
                    0);
            innerOS.writeIDNameItem(BrowseItem.INSTANCE_ITEM, data.getAppId().getInstanceIdNameItem());
            Logger.instance().println("INSTANCE_ITEM id = " + data.getAppId().getInstanceIdNameItem().getId()
                    + " Name = " + data.getAppId().getInstanceIdNameItem().getName());
            // Both user names go through writeSecureNameItem, and passwords through
            // writePasswordItem, instead of the plain name writer used for paths.
            innerOS.writeSecureNameItem(SybaseInstanceData.SYBASE_SA_USER_ITEM, data.getSaUserId().getName());
            Logger.instance().println("SYBASE_SA_USER_ITEM = "
                    + data.getSaUserId().getName());
            // The SA password item is optional: a null password leaves the item out rather than
            // writing an empty one.
            if (data.getSaPassword() != null) {
                innerOS.writePasswordItem(SybaseInstanceData.SYBASE_SA_PASSWORD_ITEM, data.getSaPassword());
                Logger.instance().println("SYBASE_SA_PASSWORD_ITEM");
            }
            // The OS user goes under the Unix user item on Unix hosts and the NT user item
            // otherwise; the log line uses the Unix label in both cases.
            innerOS.writeSecureNameItem((data.getIsUnixOS()?SybaseInstanceData.SYBASE_UNIX_USER_ITEM:SybaseInstanceData.SYBASE_NT_USER_NAME_ITEM), data.getUserId().getName());
            Logger.instance().println("SYBASE_UNIX_USER_ITEM = "
                    + data.getUserId().getName());
            // An OS password is only sent for non-Unix hosts, and only when one was given.
            if (!data.getIsUnixOS()) {
                if (data.getPassword() != null) {
                    innerOS.writePasswordItem(SybaseInstanceData.SYBASE_NT_PASSWORD_ITEM, data.getPassword());
                }
            }
            innerOS.writeNameItem(SybaseInstanceData.SYBASE_ASE_ITEM, data.getASEHomePath().toString());
            Logger.instance().println("SYBASE_ASE_ITEM = "
                    + data.getASEHomePath().toString());
            innerOS.writeNameItem(SybaseInstanceData.SYBASE_OCS_ITEM, data.getOCSHomePath().toString());
            Logger.instance().println("SYBASE_OCS_ITEM = "
                    + data.getOCSHomePath().toString());
            innerOS.writeNameItem(SybaseInstanceData.SYBASE_HOME_ITEM, data.getSybaseHomePath().toString());
            Logger.instance().println("SYBASE_HOME_ITEM = "
                    + data.getSybaseHomePath().toString());
            innerOS.writeNameItem(SybaseInstanceData.SYBASE_CONFIG_FILE_PATH_ITEM, data.getSybaseConfigFilePath().toString());
            Logger.instance().println("SYBASE_CONFIG_FILE_PATH_ITEM = "
                    + data.getSybaseConfigFilePath().toString());
            innerOS.writeNameItem(SybaseInstanceData.SYBASE_SHARED_MEM_DIR_ITEM, data.getSybaseSharedMemDirPath().toString());
            Logger.instance().println("SYBASE_SHARED_MEM_DIR_ITEM = "
                    + data.getSybaseSharedMemDirPath().toString());
            // The storage policy is written as an id-name pair taken straight from the instance
            // data.
            innerOS.writeIDNameItem(4011, data.getStoragePolicy());
            Logger.instance().println("SUB_CLIENT_DATA_ARCHIVE_GROUP_SET_ITEM id = " + data.getStoragePolicy().getId()
                    + " Name = " + data.getStoragePolicy().getName());
            // Page size, instance flags and block size are sent as plain id items with whatever
            // values the data holds, zero included.
            innerOS.writeIDItem(SybaseInstanceData.SYBASE_PAGE_SIZE_ITEM, data.getPageSize());
            Logger.instance().println("SYBASE_PAGE_SIZE_ITEM = " + data.getPageSize());
            innerOS.writeIDItem(SybaseInstanceData.SYBASE_INSTANCE_FLAGS_ITEM, data.getInstanceOptions());
            Logger.instance().println("SYBASE_INSTANCE_FLAGS_ITEM = "
                    + data.getInstanceOptions());
            innerOS.writeIDItem(SybaseInstanceData.SYBASE_BLOCK_SIZE_ITEM, data.getBlocksize());
            Logger.instance().println("SYBASE_BLOCK_SIZE_ITEM = "
                    + data.getBlocksize());

            // The end item closes the list, and writeItemCount is called only after it, once every
            // item is in the buffer.
            innerOS.writeEndItem();
            Logger.instance().println("END_ITEM");
            // The body is sent only after it is fully built, so a write failure part-way means no
            // body message goes out, and the catch below still sends the CDR end.
            innerOS.writeItemCount();
            //Sending message
            new GUIMessage(getContext(), GUIMessage.BODY, messageId, commandId, os.toByteArray()).sendSub(super.socketOutputStream);
        } catch (IOException e) {
            // A failure while building or sending the body is logged, the CDR end still closes
            // the exchange, and the failure goes on to the caller.
            Logger.instance().println(e);
            sendCDREndMessage(messageId, commandId);
            throw e;
        }

        //Send CDR end
        sendCDREndMessage(messageId, commandId);

    }

    /**
     * Sends an update request for an existing instance, using the same exchange shape as
     * createInstanceMessage but with operation 3. Unlike the create request, the backup server,
     * the paths and the new name are optional here, so only the values that are set get written.
     */
    public void setInstancePropertyMessage(SybaseInstanceData data, Observer o, String name) throws IOException {
        MessageQueue mq = new MessageQueue(getContext());
        mq.addObserver(o); //adding observer that handles response from messages...
        CommCellRuntimeContext.instance(getContext()).getNetworkThread().addMessageQueue(mq);
        int commandId = mq.getId();
        int messageId = 45;
        //sending CDR Begin
        sendCDRBeginMessage(messageId, commandId);

        CXByteArrayOutputStream os = new CXByteArrayOutputStream();
        UTFOuputStream innerOS = new UTFOuputStream(os);
        try {

            innerOS.writeIDNameItem(8529, 9014, UTF8String.emptyString);
            // Operation 3 marks an update; the create request writes 1 at this spot.
            innerOS.writeIDItem(CommNetTreeNode.OPERATION_ITEM, 3);

            // Unlike the create request, the header carries the existing instance id so the update
            // targets that instance.
            innerOS.writeInstancePropertyHeaderItem(data.getAppId().getClientId(),
                    data.getAppId().getApplicationId(),
                    data.getAppId().getInstanceId());
            innerOS.writeIDNameItem(BrowseItem.INSTANCE_ITEM, data.getAppId().getInstanceIdNameItem());
            Logger.instance().println("INSTANCE_ITEM id = " + data.getAppId().getInstanceIdNameItem().getId()
                    + " Name = " + data.getAppId().getInstanceIdNameItem().getName());

            innerOS.writeSecureNameItem((data.getIsUnixOS()?SybaseInstanceData.SYBASE_UNIX_USER_ITEM:SybaseInstanceData.SYBASE_NT_USER_NAME_ITEM), data.getUserId().getName());
            Logger.instance().println("SYBASE_UNIX_USER_ITEM = "
                    + data.getUserId().getName());
            // The OS password is sent only when it is set and the host is not Unix, matching the
            // create request's rule in a single test.
            if (data.getPassword() != null && !data.getIsUnixOS()) {
                innerOS.writePasswordItem(SybaseInstanceData.SYBASE_NT_PASSWORD_ITEM, data.getPassword());
            }

            innerOS.writeIDItem(SybaseInstanceData.SYBASE_INSTANCE_FLAGS_ITEM, data.getInstanceOptions());
            Logger.instance().println("SYBASE_INSTANCE_FLAGS_ITEM = "
                    + data.getInstanceOptions());
            innerOS.writeSecureNameItem(SybaseInstanceData.SYBASE_SA_USER_ITEM, data.getSaUserId().getName());
            Logger.instance().println("SYBASE_SA_USER_ITEM = "
                    + data.getSaUserId().getName());
            if (data.getSaPassword() != null) {
                innerOS.writePasswordItem(SybaseInstanceData.SYBASE_SA_PASSWORD_ITEM, data.getSaPassword());
                Logger.instance().println("SYBASE_SA_PASSWORD_ITEM");
            }
            // Only the first entry of the backup server list is sent, first as its id and then as
            // the full backup server item; an empty or null list sends neither.
            if (data.getBackupServerList() != null && data.getBackupServerList().size() > 0) {
                innerOS.writeIDItem(SybaseInstanceData.SYBASE_BACKUP_SERVER_ID_ITEM, ((SybaseBackupServerData) data.getBackupServerList().get(0)).getServerId().getId());
                innerOS.writeSybaseBackupServerItem((SybaseBackupServerData) data.getBackupServerList().get(0));
                Logger.instance().println("SYBASE_BACKUP_SERVER_ID_ITEM");
            }
            // Each path below is skipped when null, so an update can leave those settings
            // unchanged by not setting them.
            if (data.getASEHomePath() != null) {
                innerOS.writeNameItem(SybaseInstanceData.SYBASE_ASE_ITEM, data.getASEHomePath());
                Logger.instance().println("SYBASE_ASE_ITEM = "
                        + data.getASEHomePath());
            }
            if (data.getOCSHomePath() != null) {
                innerOS.writeNameItem(SybaseInstanceData.SYBASE_OCS_ITEM, data.getOCSHomePath());
                Logger.instance().println("SYBASE_OCS_ITEM = "
                        + data.getOCSHomePath());
            }
            if (data.getSybaseHomePath() != null) {
                innerOS.writeNameItem(SybaseInstanceData.SYBASE_HOME_ITEM, data.getSybaseHomePath().toString());
                Logger.instance().println("SYBASE_HOME_ITEM = "
                        + data.getSybaseHomePath().toString());
            }
            if (data.getSybaseConfigFilePath() != null) {
                innerOS.writeNameItem(SybaseInstanceData.SYBASE_CONFIG_FILE_PATH_ITEM, data.getSybaseConfigFilePath().toString());
                Logger.instance().println("SYBASE_CONFIG_FILE_PATH_ITEM = "
                        + data.getSybaseConfigFilePath().toString());
            }
            if (data.getSybaseSharedMemDirPath() != null) {
                innerOS.writeNameItem(SybaseInstanceData.SYBASE_SHARED_MEM_DIR_ITEM, data.getSybaseSharedMemDirPath().toString());
                Logger.instance().println("SYBASE_SHARED_MEM_DIR_ITEM= "
                        + data.getSybaseSharedMemDirPath().toString());
            }
            innerOS.writeIDItem(SybaseInstanceData.SYBASE_BLOCK_SIZE_ITEM, data.getBlocksize());
            Logger.instance().println("SYBASE_BLOCK_SIZE_ITEM = "
                    + data.getBlocksize());
            // The description is always written, even if null or empty, unlike the optional paths
            // above.
            innerOS.writeNameItem(2407, data.getDescription());
            Logger.instance().println("USER_DESCRIPTION_ITEM");
            // A non-null name adds a name item so the instance is renamed by this update; null
            // keeps the current name.
            if (name != null) {
                innerOS.writeNameItem(CommNetTreeNode.NAME_ITEM, name);
                Logger.instance().println("INSTANCE_NAME_SET_ITEM = " + name);
            }
            innerOS.writeEndItem();
            Logger.instance().println("END_ITEM");
            innerOS.writeItemCount();

            //Sending message
            new GUIMessage(getContext(), GUIMessage.BODY, messageId, commandId, os.toByteArray()).sendSub(super.socketOutputStream);
        } catch (IOException e) {
            // On a build or send failure the error is logged, the CDR end still closes the
            // exchange, and the exception goes on to the caller.
            Logger.instance().println(e);
            sendCDREndMessage(messageId, commandId);
            throw e;
        }

        //Send CDR end
        sendCDREndMessage(messageId, commandId);

    }

    /**
     * Writes and sends the subclient property header as one BODY message with message id 45 under
     * a command id the caller already opened. It does not send CDR begin or end and does not use
     * the Observer. An IOException is logged and not rethrown, so the caller carries on to send
     * contents.
     */
    public void sendSubClientHeader(DbSubClientData data, int commandId, Observer o) {
        CXByteArrayOutputStream os = new CXByteArrayOutputStream();
        UTFOuputStream out = new UTFOuputStream(os);
        try {
            // The operation is 3 when the subclient already has a positive id and 1 otherwise. For
            // example, id 7 gives 3, while 0 or -1 gives 1.
            int oper = 0;

            if (data.getAppId().getSubclientId() > 0) {
                oper = 3;
            } else {
                oper = 1;
            }

            // Leading pair item, the same item id as in the instance requests but with a different
            // id and a literal name.
            out.writeIDNameItem(8529, 8004, "String");
            out.writeIDItem(CommNetTreeNode.OPERATION_ITEM, oper);
            Logger.instance().println("OPERATION_ITEM = ", oper);
            // The target is identified by a chain of id items: default domain, client, application
            // type, instance and backup set, then the subclient itself.
            out.writeIDItem(4002, CommCellRuntimeContext.DEFAULT_DOMAIN_ID);
            Logger.instance().println("DOMAIN_SET_ITEM = ", CommCellRuntimeContext.DEFAULT_DOMAIN_ID);
            out.writeIDItem(4003, data.getAppId().getClientId());
            Logger.instance().println("CLIENT_SET_ITEM = ", data.getAppId().getClientId());
            out.writeIDItem(4004, data.getAppId().getApplicationId());
            Logger.instance().println("APP_TYPE_SET_ITEM = ", data.getAppId().getApplicationId());
            out.writeIDItem(4005, data.getAppId().getInstanceId());
            Logger.instance().println("INSTANCE_SET_ITEM = ", data.getAppId().getInstanceId());
            out.writeIDItem(4007, data.getAppId().getBackupsetId());
            Logger.instance().println("BACKUP_SET_SET_ITEM = ", data.getAppId().getBackupsetId());
            // Written without a log line, taking the timestamp held in the subclient data.
            out.writeIDItem(15978, data.getTimeStamp());
            // A subclient id of -1 identifies the subclient by its name alone. Any other id, 0
            // included, is sent as an id, with an extra id-name item when isNewName reports a
            // rename.
            if (data.getAppId().getSubclientId() == -1) {
                out.writeNameItem(4010, data.getAppId().getSubclientIdNameItem().getName());
                Logger.instance().println("SUB_CLIENT_NAME_SET_ITEM = ", data.getAppId().getSubclientIdNameItem().getName());
            } else {
                out.writeIDItem(4009, data.getAppId().getSubclientId());
                Logger.instance().println("SUB_CLIENT_SET_ITEM = ", data.getAppId().getSubclientId());
                if (data.isNewName()) {
                    out.writeIDNameItem(8527, data.getAppId().getSubclientIdNameItem());
                    Logger.instance().println("SUB_CLIENT_CHANGE_NAME_SET_ITEM id = ", data.getAppId().getSubclientId(), " Name = ", data.getAppId().getSubclientIdNameItem().getName());
                }
            }
            // oper is only ever set to 1 or 3 above, so this block always runs.
            if (oper != 2) {
                // The app-to-data-path items are optional and write themselves to the stream when
                // present.
                AppToDataPathItems appToDataPathItemsToServer = data.getAppToDataPathItemsToServer();
                if (appToDataPathItemsToServer != null) {
                    appToDataPathItemsToServer.sendItems(out);
                }
                out.writeIDItem(4011, data.getDataStoragePolicyId().getId());
                Logger.instance().println("SUB_CLIENT_DATA_ARCHIVE_GROUP_SET_ITEM = ", data.getDataStoragePolicyId().getId());
                // The extra flag item is added only when Utilities enables the storage policy
                // change pop-up, and its value comes from isSprefTimeChnaged.
                if (Utilities.isPopUpMessageDuringStoragePolicyChange()) {
                    out.writeIDItem(15967, data.isSprefTimeChnaged() ? 1 : 0);
                }
                out.writeIDItem(4012, data.getIndexStoragePolicyId().getId());
                Logger.instance().println("SUB_CLIENT_INDEX_ARCHIVE_GROUP_SET_ITEM = ", data.getIndexStoragePolicyId().getId());
                out.writeNameItem(2407, data.getDescription());
                Logger.instance().println("USER_DESCRIPTION_ITEM = " + data.getDescription());
                // The properties flags go out through the long id writer, while the other numeric
                // settings here use the int id writer.
                out.writeLongIDItem(9055, data.getPropertiesFlag());
                Logger.instance().println("SUBCLIENT_PROPERTIES_FLAGS_ITEM = " + data.getPropertiesFlag());

                out.writeIDItem(4165, data.getNumberOfPipeLineThreads());
                Logger.instance().println("NETWORK_AGENT_SET_ITEM = " + data.getNumberOfPipeLineThreads());
                out.writeIDItem(15971, data.getNetworkThrottle());

                out.writeIDItem(14021, data.getLogBackupStreams());
                Logger.instance().println("SYBASE_LOG_BACKUP_STREAMS_ITEM  = " + data.getLogBackupStreams());
                out.writeIDItem(14020,
                        data.getDataBackupStreams());
                Logger.instance().println("SYBASE_DATA_BACKUP_STREAMS_ITEM = ", data.getDataBackupStreams());

                /* Compression Options */
                out.writeIDItem(4102, data.getCompressionWhere());
                Logger.instance().println("COMPRESSION_WHERE_SET_ITEM = ", data.getCompressionWhere());

                out.writeIDItem(15947, data.getSingleInstancingWhere());
                Logger.instance().println("SINGLE_INSTANCING_ITEM = ", data.getSingleInstancingWhere());

                out.writeIDItem(7460, data.getActivityControll());
                Logger.instance().println("ACTIVITY_ITEM  = ", data.getActivityControll());

                // Booleans are sent as 1 or 0 id items, as is done throughout this method.
                out.writeIDItem(9707, data.isExcludeFromSLA() ? 1 : 0);
                Logger.instance().println("EXCLUDE_FROM_SLA  = ", data.isExcludeFromSLA());

                out.writeIDItem(9061, data.getEncryptionType());
                Logger.instance().println("FOUR_WAY_ENCRYPTION_FLAG  = ", data.getEncryptionType());

                // pre/post backup commands
                out.writeIDNameItem(4136, 0, data.getPreBackupCommand());
                Logger.instance().println("SUB_CLIENT_PREBACKUP_SET_ITEM  = ", data.getPreBackupCommand());

                out.writeIDNameItem(4137, 0, data.getPostBackupCommand());
                Logger.instance().println("SUB_CLIENT_POSTBACKUP_SET_ITEM  = ", data.getPostBackupCommand());
                out.writeIDItem(9445, data.getBufferSize());
                Logger.instance().println("READ_BUFFER_SIZE_ITEM", data.getBufferSize());
                out.writeIDItem(9291, data.getUseSourceForSnap());
                Logger.instance().println("SNAP_TO_TAPE_USE_SOURCE_ITEM = ", data.getUseSourceForSnap());
                out.writeIDNameItem(9293, data.getSnapProxyIdName());
                Logger.instance().println("SNAP_TO_TAPE_PROXY_TO_USE_ITEM = ", data.getSnapProxyIdName());
                out.writeIDItem(15907, data.isSnapEnabled() ? 1 : 0);
                Logger.instance().println("ENABLE_SNAP_BACKUPS_ITEM = ", data.isSnapEnabled() ? 1 : 0);
                out.writeIDItem(9299, data.getSnapEngine());
                Logger.instance().println("SNAP_TO_TAPE_SELECTED_ENGINE_ITEM = ", data.getSnapEngine());

                // The snap-to-tape Sybase options are sent only for a Sybase subclient that has a
                // snap option object; otherwise none of these items is written.
                if (data.isSybase() && data.getSybaseSnapOption() != null) {

                    out.writeIDItem(14041, data.getSybaseSnapOption().isUseDumpBasedBackupCopy() ? 1 : 0);
                    Logger.instance().println("SYBASE_USE_DUMP_BASED_BACKUP_COPY = ", data.getSybaseSnapOption().isUseDumpBasedBackupCopy());
                    out.writeIDItem(14036, data.getSybaseSnapOption().isUseConfiguredServer() ? 1 : 0);
                    Logger.instance().println("SYBASE_USE_CONFIGURED_INSTANCE = ", data.getSybaseSnapOption().isUseConfiguredServer());

                    out.writeIDIDNameItem(14045, data.getSybaseSnapOption().getInstanceName());
                    Logger.instance().println("SYBASE_INSTANCE_FOR_BACKUPCOPY = ", "[ " + data.getSybaseSnapOption().getInstanceName().getFirstId() + ", " + data.getSybaseSnapOption().getInstanceName().getSecondId() + ", " + data.getSybaseSnapOption().getInstanceName().getName() + " ]");
                    out.writeIDItem(14031, data.getSybaseSnapOption().isCreateServer() ? 1 : 0);
                    Logger.instance().println("SYBASE_CREATE_AUXILIARY_SERVER = ", data.getSybaseSnapOption().isCreateServer());

                    out.writeNameItem(14032, data.getSybaseSnapOption().getAuxiliaryHomePath());
                    Logger.instance().println("SYBASE_AUXILIARY_HOME_PATH = ", data.getSybaseSnapOption().getAuxiliaryHomePath());

                    out.writeNameItem(14039, data.getSybaseSnapOption().getOCS());
                    Logger.instance().println("SYBASE_AUXILIARY_OCS = ", data.getSybaseSnapOption().getOCS());
                    out.writeNameItem(14040, data.getSybaseSnapOption().getASE());
                    Logger.instance().println("SYBASE_AUXILIARY_ASE = ", data.getSybaseSnapOption().getASE());

                    // The auxiliary OS user goes under one of two item ids depending on
                    // isUnixProxy, and its password is sent only for a non-Unix proxy that has
                    // one.
                    out.writeNameItem(data.getSybaseSnapOption().isUnixProxy() ? 14038 : 14043, data.getSybaseSnapOption().getSybaseOSUser());
                    Logger.instance().println("SYBASE_AUXILIARY_USER = ", data.getSybaseSnapOption().getSybaseOSUser());
                    if (data.getSybaseSnapOption().getSybasePassWord() != null && !data.getSybaseSnapOption().isUnixProxy()) {
                        out.writePasswordItem(14042, data.getSybaseSnapOption().getSybasePassWord());
                    }
                }
                // The block-level flag is sent for every Sybase subclient, whether or not snap
                // options exist.
                if (data.isSybase()) {
                    out.writeIDItem(10194, data.isBlockLevel() ? 1 : 0);
                    Logger.instance().println("USE_BLOCK_LEVEL_BACKUPS = ", data.isBlockLevel());
                }

                //Snap Shot Backup pre post commands
                if (data.isSnapEnabled()) {
                    //sending prepost commands
                    out.writeIDNameItem(2386, 0, data.getPreSnapCommand());
                    Logger.instance().println("SUB_CLIENT_PRESNAP_ITEM  = ", data.getPreSnapCommand());
                    out.writeIDNameItem(2387, 0, data.getPostSnapCommand());
                    Logger.instance().println("SUB_CLIENT_POSTSNAP_ITEM  = ", data.getPostSnapCommand());

                }
                // The pre/post command user and password are written on every call, with no null
                // checks on the user item.
                out.writeSecureIDNameItem(5513, data.getUserNameItem().getId(), data.getUserNameItem().getName());
                Logger.instance().println("SUB_CLIENT_PRE_POST_USERNAME_ID_SET_ITEM  = ", data.getUserNameItem().getId());
                out.writePasswordItem(5514, data.getPrepostPassword());
            }
            // No end item is written here; the commit item that closes the subclient comes at the
            // end of sendSubClientContents.
            out.writeItemCount();
            new GUIMessage(getContext(), GUIMessage.BODY, 45, commandId, os.toByteArray()).sendSub(super.socketOutputStream);
        } catch (IOException e) {
            Logger.instance().println(e);
        }

    }

    /**
     * Sends the subclient's database contents in batches under the caller's command id. It removes
     * every database it sends from the set returned by data.getContents(), so that set is empty
     * when the call finishes. A null set returns at once and sends nothing, not even the commit
     * item.
     */
    public void sendSubClientContents(DbSubClientData data, int commandId, Observer o) throws IOException {
        Set set = data.getContents();
        if (set == null) {
            return;
        }
        // Contents go out in batches of at most 25 databases, each batch its own message under the
        // same command id. The leading count is the number of databases in the batch, plus one
        // when at most 25 remain, for the commit item that closes the last batch. Example: 60
        // databases go out as batches of 25, 25 and 10, and the last one writes a count of 11.
        int maxItems = 25;
        int noOfItems = set.size() > maxItems ? maxItems : set.size();
        CXByteArrayOutputStream os = new CXByteArrayOutputStream();
        UTFOuputStream out = new UTFOuputStream(os);
        int itemCount = noOfItems;
        if (set.size() <= maxItems) {
            itemCount++;
        }
        // The count is written before the items, so it has to be worked out in advance from the
        // set size, as the comment above explains.
        out.writeInt(itemCount);
        int index = 0;
        Iterator i = set.iterator();
        // For a full batch, itemCount equals 25, which stops the loop after 25 databases. For the
        // last batch, itemCount is one more than what is left, so the loop ends when the iterator
        // runs out.
        while (i.hasNext() && index < itemCount) {
            index++;
            IDatabase db = (IDatabase) i.next();
            out.writeSybaseDatabaseItem((SybaseDatabase) db);
            Logger.instance().println("Database =" + db.getName());

            // Removing through the iterator shrinks the set in place, and the recursion below
            // depends on that to make progress and stop.
            i.remove();
        }
        // The commit item is written only into the batch that empties the set; the extra count
        // added for the last batch makes room for it.
        if (set.size() == 0) {
            out.writeIDItem(4014, 0);
            Logger.instance().println("SUB_CLIENT_COMMIT_ITEM");
        }
        // Each batch is sent as soon as it is built, so earlier batches have already gone out if a
        // later one fails.
        new GUIMessage(getContext(), GUIMessage.BODY, 45, commandId, os).sendSub(super.socketOutputStream);
        if (!set.isEmpty()) {
            sendSubClientContents(data, commandId, o);
        }
    }

    /**
     * Saves subclient properties in one exchange with message id 45. The order is CDR begin,
     * header and contents for this subclient, then header and contents for each other subclient in
     * the database map, and CDR end last.
     */
    public void setSubClientPropertyMessage(DbSubClientData data, Observer o) throws IOException {
        MessageQueue mq = new MessageQueue(getContext());
        mq.addObserver(o); //adding observer that handles response from messages...
        CommCellRuntimeContext.instance(getContext()).getNetworkThread().addMessageQueue(mq);
        int commandId = mq.getId();
        //sending CDR Begin
        sendCDRBeginMessage(45, commandId);
        // The header must come before the contents, because the contents end with the commit item
        // for the subclient the header names.
        sendSubClientHeader(data, commandId, o);
        sendSubClientContents(data, commandId, o);
        // The database map, when present, has DbSubClientData keys and Set values holding the
        // databases to assign to each of those subclients.
        Map m = data.getDatabaseMap();
        if(m != null){
            Iterator configuredDatabases = m.keySet().iterator();
            while(configuredDatabases.hasNext()){
                DbSubClientData subClientData = (DbSubClientData) configuredDatabases.next();
                // The entry for the subclient being saved is skipped, since its header and
                // contents were already sent above.
                if(subClientData.getAppId().getSubclientId() == data.getAppId().getSubclientId()){
                    continue;
                }
                else{
                    // The map's set becomes that subclient's contents, and sendSubClientContents
                    // then empties it while sending.
                    subClientData.setContents((Set) m.get(subClientData));
                    sendSubClientHeader(subClientData, commandId, o);
                    sendSubClientContents(subClientData, commandId, o);
                }
            }
            // The map is cleared and detached once sent, so the other subclients are not sent
            // again on a later save of the same data.
            data.getDatabaseMap().clear();
            data.setDatabaseMap(null);
        }
        sendCDREndMessage(45, commandId);
    }

    /**
     * Asks for the backed-up database list with one browse message and no CDR bracket. The count
     * of 4 covers the entity, the browse time pair, the job id and the end item.
     */
    public void getBackedUpDatabaseList(CvEntity entity, int dbApp, int devAgent, int jobId, Observer o) throws IOException{
        MessageQueue mq = new MessageQueue(getContext());
        mq.addObserver(o); //adding observer that handles response from messages...
        CommCellRuntimeContext.instance(getContext()).getNetworkThread().addMessageQueue(mq);

        int mqId = mq.getId();

        CXByteArrayOutputStream os = new CXByteArrayOutputStream();
        UTFOuputStream out = new UTFOuputStream(os);
        try{
            int elements = 4;
            out.writeInt(elements);
            Logger.instance().println("Number of elements = " + elements);

            entity.writeToStream(out);
            // The pair item carries the database application value and the device agent value as
            // given by the caller.
            out.writeIDIDItem(SYBASE_BROWSE_TIME_ITEM, dbApp, devAgent);
            out.writeIDItem(4155, jobId);
            out.writeEndItem();
        }catch(IOException e){
            Logger.instance().println(e);
        }
        // The send happens outside the try, so a message is sent even if building the body failed
        // part-way.
        new GUIMessage(getContext(), GUIMessage.BODY, MSG_SYBASE_BROWSE, mqId, os).sendSub(super.socketOutputStream);
    }

    /**
     * With modify set, the full restore request is sent through restore(rowData, o). Otherwise
     * only the schedule part of the task goes out as one body message with message id 1060,
     * bracketed by CDR begin and end.
     */
    public void restore(SybaseRstTask rowData, boolean modify, Observer o) throws IOException{
        if(modify){
            restore(rowData, o);
        }
        else{
            MessageQueue mq = new MessageQueue(getContext());
            mq.addObserver(o);
            CommCellRuntimeContext.instance(getContext()).getNetworkThread().addMessageQueue(mq);
            int mqId = mq.getId();

            CXByteArrayOutputStream os = new CXByteArrayOutputStream();
            UTFOuputStream out = new UTFOuputStream(os);
            int msgId = 1060;
            sendCDRBeginMessage(msgId, mqId);
            try {
                // The count is 6 with a schedule, matching the items the schedule branch writes:
                // alert, task description, description, time zone, schedule item and end item.
                // Without one only the end item goes out.
                int elements = rowData.getSchedule() != null ? 6 : 1;
                out.writeInt(elements);

                if (rowData.getSchedule() != null) {
                    ScheduleViewItem schedule = rowData.getSchedule();
                    // The alert is sent as a long id-name pair with an empty name.
                    out.writeLongIDNameItem(19001, new LongIdNameItem(rowData.getAlertId(), ""));
                    out.writeNameItem(2333, rowData.getTaskDesc());
                    out.writeNameItem(2407, rowData.getDescription());
                    out.writeIDIDNameItem(2626, schedule.getTimeZoneItem());
                    Logger.instance().println("Sent TIME_ZONE_ITEM=" + schedule.getTimeZoneItem());
                    // The schedule is written by hand here as an item id, a size and a fixed run
                    // of ints, while restore(rowData, o) uses writeScheduleViewItem.
                    out.writeInt(UTFOuputStream.SCHEDULE_ITEM);
                    // The declared size is 21 ints, 84 bytes, plus whatever padding
                    // getPaddedLength gives for 84; the same padding is written after the fields
                    // so the data fills the declared size.
                    int writeSize = 21 * 4;
                    int padding = UTFOuputStream.getPaddedLength(writeSize);
                    out.writeInt(writeSize + padding);

                    out.writeInt(schedule.getId());
                    out.writeInt(schedule.getMode());
                    out.writeInt(schedule.getType());

                    out.writeInt(schedule.getFireIfMissedProperty());
                    out.writeInt(schedule.getCanBeDeletedProperty());
                    out.writeInt(schedule.getReadWriteProperty());
                    out.writeInt(schedule.getIsReportedProperty());
                    out.writeInt(schedule.getIsSingletonProperty());

                    // Exactly ten schedule values, indices 0 to 9, are sent.
                    for (int i = 0; i < 10; i++) {
                        out.writeInt(schedule.getValue(i));
                        Logger.instance().println("Sent value[", i, "]: ", schedule.getValue(i));
                    }

                    schedule.getAdvancedOptions().writeToStream(out);
                    out.writeInt(schedule.getCustomCalendar().getId());
                    Logger.instance().println("Sent custom calendar: , id=" + schedule.getCustomCalendar().getId() + ", name=" + schedule.getCustomCalendar().getName());
                    out.writePadding(padding);
                }
                // The end item is written whether or not a schedule was present, and it is counted
                // in both element counts.
                out.writeEndItem();
                new GUIMessage(getContext(), GUIMessage.BODY, msgId, mqId, os).sendSub(super.socketOutputStream);
            } catch (IOException e) {
                Logger.instance().println(e);
            }
            // The CDR end is sent even when building or sending the body failed, since the
            // IOException is logged and not rethrown.
            sendCDREndMessage(msgId, mqId);
        }

    }

    /**
     * Sends a full restore request as one exchange: CDR begin, a header body message, the database
     * list in batches via sendRestoreBigBuffer, then CDR end. Message id 6 is used for a restore
     * that runs now, and 1060 for one that has a schedule.
     */
    public void restore(SybaseRstTask rowData, Observer o) throws IOException{
        MessageQueue mq = new MessageQueue(getContext());
        mq.addObserver(o);
        CommCellRuntimeContext.instance(getContext()).getNetworkThread().addMessageQueue(mq);
        int mqId = mq.getId();

        CXByteArrayOutputStream os = new CXByteArrayOutputStream();
        UTFOuputStream out = new UTFOuputStream(os);
        int msgId = 6;
        if(rowData.getSchedule() != null){
            msgId = 1060;
        }
        sendCDRBeginMessage(msgId, mqId);
        try{
            SybaseRestoreOptionData restoreData = rowData.getRestoreOptionData();

            BrowseRequestHeaderItem browseHeaderItem = restoreData.getBrowseRequestHeaderItem();
            // Restore options from the option data: drive pool, alert, media agent, the
            // start-suspended flag, destination server, task priority and browse header.
            out.writeIDItem(8061, restoreData.drivePoolId);
            Logger.instance().println("DRIVE_POOL_ITEM = ", restoreData.drivePoolId);
            out.writeLongIDNameItem(19001, new LongIdNameItem(rowData.getAlertId(), ""));
            out.writeIDItem(2597, restoreData.m_mediaAgentId);
            out.writeIDItem(2590, rowData.startJobInSuspendedState() ? 1 : 0);
            out.writeIDNameItem(BrowseItem.INSTANCE_ITEM, restoreData.m_destinationServerId);
            out.writeTaskPriorityItem(rowData.useDefaultPriority(), rowData.getNewPriority());
            out.writeBrowseRequestHeaderItem(browseHeaderItem);

            // The pre and post command items, the pre/post user and its password are each optional
            // and skipped when null.
            if(restoreData.m_preItem != null){
                out.writeIDNameItem(2328, restoreData.m_preItem);
            }
            if(restoreData.m_postItem != null){
                out.writeIDNameItem(2329, restoreData.m_postItem);
            }

            if(restoreData.m_prepostUser != null){
                out.writeSecureIDNameItem(5513, restoreData.m_prepostUser.getId(), restoreData.m_prepostUser.getName());
            }
            if(restoreData.m_prepostPassword != null){
                out.writePasswordItem(5514, restoreData.m_prepostPassword);
            }

            // A point in time of 0 means none was chosen, and then the item is left out.
            if(restoreData.m_pointInTime != 0){
                out.writeIDItem(14027, restoreData.m_pointInTime);
            }

            // The encryption pass is sent only when it is non-null and non-empty.
            if(restoreData.m_encryptionPass != null && restoreData.m_encryptionPass.length() > 0){
                out.writeNameItem(2585, restoreData.m_encryptionPass);
            }
            // The extended options field is turned into a String with new String(...) and sent
            // under id 0.
            out.writeIDNameItem(2594, 0, new String(restoreData.m_extendedOptions));
            // The schedule items are added only for a scheduled restore, the same case that chose
            // message id 1060 above.
            if (rowData.getSchedule() != null) {
                ScheduleViewItem schedule = rowData.getSchedule();
                out.writeNameItem(2333, rowData.getTaskDesc());
                out.writeIDIDNameItem(2626, schedule.getTimeZoneItem());
                Logger.instance().println("Sent TIME_ZONE_ITEM=" + schedule.getTimeZoneItem());
                out.writeScheduleViewItem(schedule);
            }
            // Structure 3321 repeats the browse header fields in a fixed order, followed by the
            // current user id and a trailing 0.
            out.writeStructure(new MessageStruct (3321, new Object [] {new Long (browseHeaderItem.option),
                    new Integer (browseHeaderItem.commCellId),
                    new Integer (browseHeaderItem.appTypeId),
                    new Integer (browseHeaderItem.sourceClientId),
                    new Integer (browseHeaderItem.backupSetId),
                    new Integer (browseHeaderItem.destClientId),
                    new Integer (browseHeaderItem.refTime),
                    new Integer (browseHeaderItem.fromTime),
                    new Integer (browseHeaderItem.instanceId),
                    new Integer (CommCellRuntimeContext.CURRENT_USER_ID),
                    new Integer (0)}));
            // The copy precedence item takes 0 as its first argument and the chosen precedence as
            // its second.
            out.writeCopyPrecedence(0, restoreData.m_copyPrecedence);

            // Job retry options go out as one id pair: retry duration in minutes first, then the
            // number of retries.
            out.writeIDIDItem (2358, new IdIdItem(rowData.getJobRetryOptions().getRetryDurationMinutes(),
                    rowData.getJobRetryOptions().getRetryNumber()));

            // For every device of every selected database, a rename item is sent as subclient id,
            // a colon, and the device's string form, so for subclient 12 it begins with "12:".
            if(restoreData.m_databaseList != null && restoreData.m_databaseList.size() > 0){
                int count = restoreData.m_databaseList.size();
                for(int index = 0; index < count; index++){
                    SybaseDatabase db = (SybaseDatabase) restoreData.m_databaseList.get(index);
                    if(db.m_devicesList != null && db.m_devicesList.size() > 0){
                        int devicesCount = db.m_devicesList.size();
                        for(int j = 0; j<devicesCount; j++){
                            SybaseDatabaseDevice sybDevice = (SybaseDatabaseDevice) db.m_devicesList.get(j);
                            String dbAppDev = Integer.toString(db.m_associatedSubClientId.getId()) + ":" + sybDevice.getStringFormat();
                            out.writeIDNameItem(14028, 0, dbAppDev);
                            Logger.instance().println("SYBASE_RENAME_DEVICES_ITEM = " + dbAppDev);
                        }
                    }
                }
            }
            // With no databases, or for an instance restore, the end item closes this header
            // message. Otherwise the end item comes with the last batch from sendRestoreBigBuffer.
            if(restoreData.m_databaseList == null || restoreData.m_databaseList.size() == 0 || restoreData.m_instanceRestore){
                out.writeEndItem();
            }
            // writeItemCount is called after all header items are written, and the header is sent
            // before any database batch.
            out.writeItemCount();
            new GUIMessage(getContext(), GUIMessage.BODY, msgId, mqId, os).sendSub(super.socketOutputStream);

            // The batches go out under the same message id and command id as the header, and the
            // database list is emptied as they are sent.
            sendRestoreBigBuffer(msgId, restoreData.m_databaseList, 2321, mqId, restoreData.m_selectedDatabaseChain);
        }catch(IOException e){
            Logger.instance().println(e);
        }
        // Because the IOException is logged and not rethrown, the CDR end is sent even after a
        // failure.
        sendCDREndMessage(msgId, mqId);
    }

    /**
     * Recursive batch sender for the restore database list. It removes each database from dbList
     * as it sends it and returns once the list is null or empty, so the caller's Vector is empty
     * afterwards.
     */
    private void sendRestoreBigBuffer(int msgId, Vector dbList, int itemno, int mqId, DatabaseChainObject dbChain) throws IOException{
        if(dbList == null || dbList.size() <= 0){return;}
        // Batching works as in sendSubClientContents, but with up to 50 databases per message,
        // plus one in the count for the end item when at most 50 remain. Example: 120 databases
        // go out as 50, 50 and 20, and the last batch writes a count of 21.
        int maxItems = 50;
        int noOfItems = dbList.size() > maxItems ? maxItems : dbList.size();
        int itemCount = noOfItems;
        if (dbList.size() <= maxItems) {
            itemCount++;
        }
        CXByteArrayOutputStream os = new CXByteArrayOutputStream();
        UTFOuputStream out = new UTFOuputStream(os);
        // The count leads each batch, so it is computed from the size before any removal.
        out.writeInt(itemCount);
        Logger.instance().println("no Of Items = ", itemCount);
        for(int index = 0; index < noOfItems; index++){
            try {
                // Only item id 2321 builds entries, and restore passes 2321.
                if (itemno == 2321) {
                    // Taking from the front keeps the order of the list across batches.
                    SybaseDatabase db = (SybaseDatabase) dbList.remove(0);
                    // The entry is subclient id, database id and database name joined with colons,
                    // with the chain's log id added when a chain was selected. For example,
                    // subclient 12 and database 5 named pubs give "12:5:pubs", and with log id 7
                    // give "12:5:pubs:7".
                    String dbItem = Integer.toString(db.m_associatedSubClientId.getId()) + ":" + Integer.toString(db.m_databaseId.getId()) + ":" + db.m_databaseId.getName();
                    if (dbChain != null) {
                        dbItem = dbItem + ":" + Integer.toString(dbChain.m_logId.getId());
                    }
                    Logger.instance().println("itemNo = ", itemno, ";\tString = ", dbItem);
                    out.writePadNameItem(itemno, dbItem);
                }
            } catch (Exception e) {
                // Any exception while building an entry stops filling this batch early, and the
                // batch built so far is still sent.
                break;
            }
        }
        // The end item goes only into the batch that empties the list, matching the extra count
        // added for the last batch.
        if (dbList.size() == 0) {
            out.writeEndItem();
            Logger.instance().println("END_ITEM");
        }
        new GUIMessage(getContext(), GUIMessage.BODY, msgId, mqId, os).sendSub(super.socketOutputStream);
        // The recursion sends the next batch; once the list is empty the guard at the top returns.
        sendRestoreBigBuffer(msgId, dbList, itemno, mqId, dbChain);
    }

    /**
     * Asks for the chain of one database with a single browse message. The count of 6 covers the
     * entity, browse time pair, job id, database item, operation and end item.
     */
    public void getDatabaseChain(CvEntity entity, int dbApp, int devAgent, int jobId, SybaseDatabase item, Observer o) throws IOException{
        MessageQueue mq = new MessageQueue(getContext());
        mq.addObserver(o); //adding observer that handles response from messages...
        CommCellRuntimeContext.instance(getContext()).getNetworkThread().addMessageQueue(mq);
        int mqId = mq.getId();

        CXByteArrayOutputStream os = new CXByteArrayOutputStream();
        UTFOuputStream out = new UTFOuputStream(os);
        try {
            int elements = 6;
            out.writeInt(elements);
            Logger.instance().println("Number of elements = " + elements);
            entity.writeToStream(out);
            out.writeIDIDItem(SYBASE_BROWSE_TIME_ITEM, dbApp, devAgent);
            out.writeIDItem(4155, jobId);
            // The database to look up is written as a full database item before the operation
            // code.
            out.writeSybaseDatabaseItem(item);
            // Operation 3 selects the chain lookup within the shared browse message id.
            out.writeIDItem(CommNetTreeNode.OPERATION_ITEM, GET_DB_CHAIN);
            out.writeEndItem();
        }catch(IOException e){
            Logger.instance().println(e);
        }
        // The send happens outside the try, so a partly built body still goes out after a logged
        // IOException.
        new GUIMessage(getContext(), GUIMessage.BODY, MSG_SYBASE_BROWSE, mqId, os).sendSub(super.socketOutputStream);
    }

    /**
     * Asks for the servers a restore can target with a single browse message of 5 elements:
     * entity, browse time pair, job id, operation and end item. The recordLimit argument is not
     * written into the message.
     */
    public void getDestinationServers(CvEntity entity, int dbApp, int devAgent, int jobId, int recordLimit, Observer o) throws IOException{
        MessageQueue mq = new MessageQueue(getContext());
        mq.addObserver(o); //adding observer that handles response from messages...
        CommCellRuntimeContext.instance(getContext()).getNetworkThread().addMessageQueue(mq);
        int mqId = mq.getId();

        CXByteArrayOutputStream os = new CXByteArrayOutputStream();
        UTFOuputStream out = new UTFOuputStream(os);
        try{
            int elements = 5;
            out.writeInt(elements);
            Logger.instance().println("Number of elements = " + elements);
            entity.writeToStream(out);
            out.writeIDIDItem(SYBASE_BROWSE_TIME_ITEM, dbApp, devAgent);
            out.writeIDItem(4155, jobId);
            // Operation 2 selects the instance list.
            out.writeIDItem(CommNetTreeNode.OPERATION_ITEM, GET_INSTANCES);
            out.writeEndItem();
        }catch(IOException e){
            Logger.instance().println(e);
        }
        new GUIMessage(getContext(), GUIMessage.BODY, MSG_SYBASE_BROWSE, mqId, os).sendSub(super.socketOutputStream);
    }

    /**
     * Asks for the devices of the given databases with a single browse message, one database item
     * per entry in dbList.
     */
    public void getDatabaseDevices(CvEntity entity, int dbApp, int devAgent, int jobId, Vector dbList, Observer o) throws IOException{
        MessageQueue mq = new MessageQueue(getContext());
        mq.addObserver(o); //adding observer that handles response from messages...
        CommCellRuntimeContext.instance(getContext()).getNetworkThread().addMessageQueue(mq);
        int mqId = mq.getId();

        CXByteArrayOutputStream os = new CXByteArrayOutputStream();
        UTFOuputStream out = new UTFOuputStream(os);
        try{
            // Five fixed elements plus one per database. For example, 3 databases give a count of
            // 8, and a null list gives 5 with no database items.
            int elements  = 5;
            if (dbList != null) {
                elements += dbList.size();
            }
            out.writeInt(elements);
            Logger.instance().println("Number of elements = " + elements);

            entity.writeToStream(out);
            out.writeIDIDItem(SYBASE_BROWSE_TIME_ITEM, dbApp, devAgent);
            out.writeIDItem(4155, jobId);
            // Databases are written in list order, and every entry must be a SybaseDatabase
            // because of the cast.
            if (dbList != null) {
                int dbSize = dbList.size();
                for(int i = 0; i < dbSize; i++){
                    out.writeSybaseDatabaseItem((SybaseDatabase)dbList.get(i));
                }
            }
            // Operation 4 selects the device lookup.
            out.writeIDItem(CommNetTreeNode.OPERATION_ITEM, GET_DB_DEVICES);
            out.writeEndItem();
        }catch(IOException e){
            Logger.instance().println(e);
        }
        new GUIMessage(getContext(), GUIMessage.BODY, MSG_SYBASE_BROWSE, mqId, os).sendSub(super.socketOutputStream);
    }

    /**
     * Asks for instance or database status with a single browse message. Unlike the other browse
     * requests, it sends no browse time pair and no job id.
     */
    public void getDatabaseStatus(CvEntity entity, SybaseDatabase item, Observer o) throws IOException{
        MessageQueue mq = new MessageQueue(getContext());
        mq.addObserver(o); //adding observer that handles response from messages...
        CommCellRuntimeContext.instance(getContext()).getNetworkThread().addMessageQueue(mq);
        int mqId = mq.getId();

        CXByteArrayOutputStream os = new CXByteArrayOutputStream();
        UTFOuputStream out = new UTFOuputStream(os);
        try{
            // Three fixed elements (entity, operation, end item) plus one when a database is
            // given, so a null item asks about the instance alone with a count of 3.
            int elements = 3;
            if(item != null){ elements++;}
            out.writeInt(elements);
            Logger.instance().println("Number of elements = " + elements);
            entity.writeToStream(out);

            if(item != null){ out.writeSybaseDatabaseItem(item);}
            // Operation 5 selects the status lookup.
            out.writeIDItem(CommNetTreeNode.OPERATION_ITEM, GET_INST_DB_STATUS);
            out.writeEndItem();
        }catch(IOException e){
            Logger.instance().println(e);
        }
        new GUIMessage(getContext(), GUIMessage.BODY, MSG_SYBASE_BROWSE, mqId, os).sendSub(super.socketOutputStream);
    }
}
