/*
 * Lists the Informix instances of one client's application type as child tree nodes and drives the
 * menus and dialogs for them. loadFromServer asks the GUI server for the instances, and the
 * replies reach update as a message iterator. Each DATA message is read item by item into local
 * fields until an END_ITEM, which turns them into an InfInstanceData and an InfInstanceNode. An
 * END message then sorts the children, notifies explorers, releases the lock and clears the
 * progress bar. The node also supplies its popup strings and opens the new-instance and
 * application property dialogs, taking a lock before each.
 */
package telnerex.ida.informix;

import telnerex.bizdata.IClient;
import telnerex.client.ClientNode;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.net.IdIdNameItem;
import telnerex.cte.util.Logger;
import telnerex.net.AppToDataPathItems;
import telnerex.net.BrowseItem;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.sys.RuntimeContext;
import telnerex.treenode.ApplicationNode;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import java.io.IOException;
import java.util.Observable;

public class InfApplicationNode extends ApplicationNode {
    /**
     * newAction compares this value with IClient.OS_WINDOWS to choose a dialog; it starts at 1 and
     * changes only through the setter below.
     */
    int clientBrowseAppType = 1;

    public InfApplicationNode (IContext context, int id, String name) {
        super (context, name, id);
        Id = id;
    }

    /**
     * Returns false for every name, whatever is passed in.
     */
    public boolean hasMarkedForDeleteName(String name) {
        return false;
    }

    @Override
    public void updateProperties() {
        // The first column header is replaced before delegating, so the Informix SID label is
        // already in place when super.updateProperties runs.
        columnNames.set(0, InformixStringBank.Instance_3INFORMIX_SID4.getI18n());
        super.updateProperties();
    }

    /**
     * Despite its name, this returns this node's clientBrowseAppType field, which feeds the dialog
     * choice in newAction.
     */
    public int getOracleClientBrowseAppTypeId() {
        return clientBrowseAppType;
    }

    public void
    setOracleClientBrowseAppTypeId(int clientBrowseAppType) {
        this.clientBrowseAppType = clientBrowseAppType;
    }

    public void loadFromServer() {
        int clientID = super.getClientID();
        // Passes this node along with the client id and this node's Id, so the server's replies
        // can come back through update below.
        CommCellRuntimeContext.instance(getContext()).getGUIServer().getInstance(0, 536870912, clientID, Id, this);
    }

    @Override
    public void update(Observable observable, Object obj) {
        // The cast assumes every notification carries a GUIMessageIterator; any other object
        // throws ClassCastException.
        GUIMessageIterator guiMessageIterator = (GUIMessageIterator) obj;
        // Subtype 1008 goes to the superclass whole. For other subtypes, only END and DATA are
        // handled, and the switch silently ignores any other type.
        if (guiMessageIterator.getSubType() == 1008) {
            super.update(observable, obj);
        } else {
            switch (guiMessageIterator.getType()) {
                // END closes a listing: children are sorted and explorers notified before the lock
                // is released and the bar reset.
                case GUIMessage.END:
                    sortChildren();
                    notifyAllExplorers(-1);
                    releaseLock();
                    RuntimeContext.instance().getStatusBar().setProgress(0);
                    break;

                case GUIMessage.DATA:
                    try {
                        // These locals hold one instance's values as its items arrive, and each
                        // default applies when its item is missing. Only departmentItem, eiFlags
                        // and appToDPathItems are reset after an END_ITEM. Every other value, such
                        // as instanceName, carries over to the next instance unless it is sent
                        // again.
                        int instanceId = -1;
                        int backupSetId = -1;
                        String instanceName = null;
                        int controlState = 0;
                        String version = "";
                        String informixDir = "";
                        String onConfigFile = "";
                        String sqlHostFile = "";
                        String user = "";
                        IdNameItem eiCmdLineStoragePolicyItem = null;
                        int eiMaxBarStreams = 1;
                        IdNameItem iStoragePolicyItem = null;
                        int compressionWhereItem = 2;
                        String compressionWhereName = "NO WHERE";
                        IdIdNameItem departmentItem = null;
                        int fourWayEncryption = 0;
                        String description = "";
                        int singleInstancingWhere = -1;
                        int networkThrottle = -1;
                        int nAgents = 2;
                        AppToDataPathItems appToDPathItems = new AppToDataPathItems();
                        long eiFlags = 0;
                        // The item count is the denominator of the progress percentage worked out
                        // at the bottom of the loop.
                        int numberOfItems = guiMessageIterator.getNoOfItems();
                        Object params[] = { "Number of Items = " + numberOfItems };
                        Logger.instance().println(params);
                        int progress = 0;
                        // Each pass handles one item, and every branch reads or discards that
                        // item's payload so that next() moves to the following item.
                        while (guiMessageIterator.next()) {

                            int type = guiMessageIterator.getItemType();
                            int size = guiMessageIterator.getItemSize();
                            Object[] params1 = { "Type = " + type + " Size = " + size };
                            Logger.instance().println(params1);
                            // END_ITEM closes one instance record. Everything gathered so far is
                            // copied into a new InfInstanceData, and a node is built around it.
                            if (type == UTFOuputStream.END_ITEM) {
                                guiMessageIterator.discard();
                                Object[] params2 = { "END_ITEM" };
                                Logger.instance().println(params2);

                                InfInstanceData instanceData = new InfInstanceData(getContext());
                                instanceData.setClientId(getClientIdNameItem());
                                instanceData.setAppTypeId(getIdNameItem());
                                // The INSTANCE_ITEM id, held in instanceId, becomes the
                                // instance id.
                                instanceData.setInstanceId(new IdNameItem (instanceId, instanceName));
                                // The backup set is given the id from BACKUP_SET_ITEM and a
                                // single-space name.
                                instanceData.setBackupSetId (new IdNameItem(backupSetId, " "));
                                instanceData.setInstanceName(instanceName);
                                instanceData.setVersion(version);
                                instanceData.setUser(user);
                                instanceData.setInformixDir (informixDir);
                                instanceData.setOnConfigFile(onConfigFile);
                                instanceData.setSqlHostFile(sqlHostFile);
                                instanceData.setCmdLineStoragePolicy (eiCmdLineStoragePolicyItem);
                                instanceData.setDefaultIStoragePolicy (iStoragePolicyItem);
                                instanceData.setMaxBarStreams(eiMaxBarStreams);
                                // The number and its label are stored as one pair, set from the
                                // last COMPRESSION_WHERE_SET_ITEM, or 2 and "NO WHERE" if none
                                // came.
                                instanceData.setCompressionWhere(new IdNameItem(compressionWhereItem, compressionWhereName));
                                instanceData.setEncryptionType(fourWayEncryption);
                                instanceData.setSingleInstancingWhere(singleInstancingWhere);
                                instanceData.setDescription(description);
                                instanceData.setNetworkAgents (nAgents);
                                instanceData.setNetworkThrottle(networkThrottle);
                                appToDPathItems.setOverrideDataPathFlag(eiFlags);
                                instanceData.setAppToDataPathItemsForCMDLineBackupFromServer(appToDPathItems);
                                instanceData.dumpInstanceData();
                                InfInstanceNode instanceNode = new InfInstanceNode(getContext(), instanceData);
                                instanceData.setInstanceNode(instanceNode);
                                instanceNode.setDepartment(departmentItem);
                                // Resetting these three keeps one instance's department, flags and
                                // data-path items off the next instance.
                                departmentItem = null;
                                eiFlags = 0;
                                appToDPathItems = new AppToDataPathItems();
                                // Any nonzero CONTROL_STATE_ITEM marks the node for deletion, and
                                // getPopupStrings and propertyAction read that mark.
                                if (controlState != 0) {
                                    instanceNode.setMarkedForDelete(true);
                                }
                                // A node whose name is null or only whitespace is still built and
                                // bound to its data but never added to the tree.
                                if (instanceName != null && instanceName.trim().length() != 0) {
                                    add(instanceNode);
                                }

                            } else if (type == 1982) {
                                departmentItem = guiMessageIterator.getIdIdNameItem();
                                Object[] params2 = { "BILLABLE_DEPARTMENT_ITEM  = ", departmentItem };
                                Logger.instance().println(params2);
                            } else if (type == 7501) {
                                // Any nonzero state, for example 3 or -1, is collapsed to 1.
                                int state = guiMessageIterator.readInt();
                                Object[] params3 = { "CONTROL_STATE_ITEM id = ", state };
                                Logger.instance().println(params3);
                                if(state != 0)
                                    controlState = 1;
                                else
                                    controlState = 0;
                            } else if (type == 2015) {
                                iStoragePolicyItem = guiMessageIterator.getIdNameItem();
                                Object[] params4 = { "SUB_CLIENT_INDEX_ARCHIVE_GROUP_ITEM id = " + iStoragePolicyItem.getId() + " Name = " + iStoragePolicyItem.getName() };
                                Logger.instance().println(params4);
                            } else if (type == 12007) {
                                version = guiMessageIterator.getUTFString();
                                Object[] params5 = { "INFORMIX_VERSION_ITEM = " + version };
                                Logger.instance().println(params5);
                            } else if (type == 2231) {
                                eiCmdLineStoragePolicyItem = guiMessageIterator.getIdNameItem();
                                Object[] params6 = { "ARCHIVE_GROUP_ITEM id = " + eiCmdLineStoragePolicyItem.getId() + " Name = " + eiCmdLineStoragePolicyItem.getName() };
                                Logger.instance().println(params6);
                            } else if (type == 12005) {
                                informixDir = guiMessageIterator.getUTFString();
                                Object[] params7 = { "INFORMIX_DIR_ITEM = ", informixDir };
                                Logger.instance().println(params7);
                            } else if (type == 12000) {
                                // Unlike the other string items, the user name arrives encrypted
                                // and is read through the decrypting getter.
                                user = guiMessageIterator.getDecryptedUTFString();
                                Object[] params8 = { "INFORMIX_USER_ITEM = ", user };
                                Logger.instance().println(params8);
                            } else if (type == 12006) {
                                eiMaxBarStreams = guiMessageIterator.readInt();
                                Object[] params9 = { "INFORMIX_MAX_BAR_STREAMS_ITEM  = " + eiMaxBarStreams };
                                Logger.instance().println(params9);
                            } else if (type == 15947) {
                                singleInstancingWhere = guiMessageIterator.readInt();
                            } else if (type == 12004) {
                                onConfigFile = guiMessageIterator.getUTFString();
                                Object[] params10 = { "INFORMIX_ONCONFIG_ITEM = ", onConfigFile };
                                Logger.instance().println(params10);
                            } else if (type == 12008) {
                                sqlHostFile = guiMessageIterator.getUTFString();
                                Object[] params10 = { "INFORMIX_SQL_HOST_FILE = ", sqlHostFile };
                                Logger.instance().println(params10);
                            } else if (type == GUIServer.RESPONSE_ITEM) {
                                IdNameItem item = guiMessageIterator.getIdNameItem();
                                Object[] params12 = { "RESPONSE_ITEM id = " + item.getId() + " Name = " + item.getName() };
                                Logger.instance().println(params12);
                                // A response with id 0 shows its name text as an error message.
                                // gumRefresh runs after every response, whatever its id.
                                if (item.getId() == 0) {
                                    Utilities.showErrorMessage(item.getName());
                                }
                                gumRefresh();
                            } else if (type == BrowseItem.BACKUP_SET_ITEM) {
                                backupSetId = guiMessageIterator.getIdNameItem().getId();
                                Object[] params12 = { "BACKUP_SET_ITEM = " + backupSetId };
                                Logger.instance().println(params12);
                            } else if (type == 4102) {
                                // Only 0, 1 and 2 change the label. Any other value, for example
                                // 5, is stored as the number but keeps the label from before.
                                compressionWhereItem = guiMessageIterator.readInt();
                                if (compressionWhereItem == 0) {  // Compress at client
                                    compressionWhereName = StringBank.COMPRESSION_ON_CLIENT_1.getI18n();
                                }
                                if (compressionWhereItem == 1) {  // Compress at mediaagent
                                    compressionWhereName = StringBank.COMPRESSION_ON_MEDIA_AGENT_1.getI18n();
                                }
                                if (compressionWhereItem == 2) {  // no where
                                    compressionWhereName = "NO WHERE";
                                }
                                Object[] params13 = { "COMPRESSION_WHERE_SET_ITEM = " + compressionWhereItem };
                                Logger.instance().println(params13);
                            } else if (type == 9061) {
                                fourWayEncryption = guiMessageIterator.readInt();
                                Object[] params14 = { "FOUR_WAY_ENCRYPTION_FLAG  = " + fourWayEncryption };
                                Logger.instance().println(params14);
                            } else if (type == BrowseItem.INSTANCE_ITEM) {
                                IdNameItem item = guiMessageIterator.getIdNameItem();
                                instanceId = item.getId();
                                instanceName = item.getName();
                                Object[] params15 = { "INSTANCE_ITEM id = " + instanceId + " Name = " + instanceName };
                                Logger.instance().println(params15);
                            } else if (type == 2407) {
                                description = guiMessageIterator.getUTFString();
                            } else if (type == 4165) {
                                nAgents = guiMessageIterator.readInt();
                                Object[] params5 = { "NETWORK_AGENT_SET_ITEM = " + nAgents };
                                Logger.instance().println(params5);
                            } else if (type == 15971) {
                                networkThrottle = guiMessageIterator.readInt();
                            } else if (type == AppToDataPathItems.APP_TO_DATAPATH_ITEM) {
                                AppToDataPathItems.AppToDataPathItem appToDPathItem =  appToDPathItems.createTemporaryAppToDataPathItem(guiMessageIterator);
                                // Every data-path item is read from the stream, but only one with
                                // dataType 2 is kept for the instance. A null or other type is
                                // dropped.
                                if (appToDPathItem != null && appToDPathItem.dataType == 2) {
                                    appToDPathItems.addItem(appToDPathItem);
                                }
                                Object params22[] = {"APP_TO_DATAPATH_ITEM = " + appToDPathItems};
                                Logger.instance().println(params22);
                            } else if (type == 12106) {
                                eiFlags = guiMessageIterator.readLong();
                                Object params22[] = {"INFORMIX_INSTANCE_FLAGS_ITEM = " + eiFlags};
                                Logger.instance().println(params22);
                            } else {
                                Object[] params16 = { "Unrecognized type = ", type };
                                Logger.instance().println(params16);
                                guiMessageIterator.discard();
                            }
                            // The percentage uses progress before it is incremented. With 4 items
                            // the bar shows 0, 25, 50 and 75, and END later resets it to 0.
                            RuntimeContext.instance().getStatusBar().setProgress(progress * 100 / numberOfItems);
                            progress++;
                        }

                    } catch (IOException ioEx) {
                        Object[] params2 = { ioEx };
                        Logger.instance().println(params2);
                    }
            }

        }

    }

    @Override
    public String[] getPopupStrings() {

        // A special user gets only the Explore entry, whatever the node's state.
        if (GUIMessage.isSpecialUser()) {
            return new String[]{Utilities.EXPLORE};
        }
        // A node marked for deletion gets a fixed list in which the two history entries sit
        // between the "->" after View and the "<-" marker. Other nodes use the shared static list.
        if (isMarkedForDelete()) {
            return new String[]{ StringBank.DELETE.getI18n(), Utilities.RECONFIGURE, InformixStaticData.NEWI,
                                 StringBank.VIEW_1.getI18n() + "->", StringBank.VIEW_BACKUP_HISTORY.getI18n(),
                                 StringBank.VIEW_RESTORE_HISTORY.getI18n(), "<-", StringBank.PROPERTIES.getI18n()
                               };
        } else {
            return InformixStaticData.applicationNodepopupStringss;
        }

    }

    /**
     * Builds empty instance data with -1 ids and an instance node whose parent is this node. A
     * dialog opens only if the node's lock is obtained. The NT dialog is used when the browse type
     * is IClient.OS_WINDOWS and the app type id is not 3; otherwise the generic dialog is used.
     */
    public void newAction() {
        InfInstanceData instanceData = new InfInstanceData(getContext());
        instanceData.setClientId(getClientIdNameItem());
        instanceData.setAppTypeId(getIdNameItem());
        instanceData.setInstanceId(new IdNameItem (-1, ""));
        instanceData.setBackupSetId(new IdNameItem (-1, ""));
        InfInstanceNode instanceNode = new InfInstanceNode(getContext(), instanceData, this);
        instanceData.setInstanceNode(instanceNode);
        if (instanceNode.getLock()) {
            if (getOracleClientBrowseAppTypeId() == IClient.OS_WINDOWS && getIdNameItem().getId() != 3) {
                InformixNTInstancePropertyDialog instancePropertyDialog = new InformixNTInstancePropertyDialog(instanceData, true);
                instancePropertyDialog.setVisible(true);
            } else {
                InformixInstancePropertyDialog instancePropertyDialog = new InformixInstancePropertyDialog(instanceData, true);
                instancePropertyDialog.setVisible(true);
            }

        }
    }

    @Override
    public void menuAction(String cmd) {
        // Only the NEWI command is handled here. Every other command goes to the superclass.
        if (cmd.equals(InformixStaticData.NEWI)) {
            newAction();
        } else {
            super.menuAction(cmd);
        }
    }

    /**
     * Before any dialog, pushes the items to send to the controller and loads the app type
     * parameters into this node.
     */
    public void propertyAction() {
        getController().setItemsToSend(getItemsToSend());
        super.getAppTypeParams(this);
        // The client lookup result is used only when the node is marked for deletion, since the &&
        // short-circuits before client is touched otherwise.
        ClientNode client = ClientsNode.instance(getContext()).getClientForId(getEntity().getClientId());
        // With the node marked for deletion and the package absent, the dialog opens with false
        // and no lock is requested.
        if (isMarkedForDelete() && client.isCommCellPackageAbsent()) {
            InfApplicationPropertyDialog propDialog = new InfApplicationPropertyDialog(this, false);
            propDialog.setVisible(true);
        } else {
            // Locks the client and app type pair. The dialog's second argument is true only when
            // the lock was granted.
            boolean result = getLock(GUIServer.CLIENT_ITEM,
                                     ((CommNetTreeNode) getParent()).getId(), GUIServer.APPTYPE_ITEM, getId(), 0, 0);
            if (result) {
                InfApplicationPropertyDialog propDialog = new InfApplicationPropertyDialog(this, true);
                propDialog.setVisible(true);
            } else {
                InfApplicationPropertyDialog propDialog = new InfApplicationPropertyDialog(this, false);
                propDialog.setVisible(true);

            }
            // cancelLock runs after setVisible returns, and only if the lock was obtained, so an
            // unheld lock is never cancelled.
            if (result) {
                cancelLock(0);
            }
        }

    }
}
