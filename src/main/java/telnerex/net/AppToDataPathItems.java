package telnerex.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The data paths an agent's storage policy copies use for it (item 8379), and its override flags:
 * the bit of a data type (1 data, 2 command line or log) is set when the agent uses its own data
 * paths for that type. Sent back to the server as the differences to what it sent.
 */
public class AppToDataPathItems implements Cloneable {
    public static final int APP_TO_DATAPATH_ITEM = 8379;
    public static final int ADD = 1;
    public static final int DELETE = 2;

    /**
     * One data path: the storage policy copy, the media agent, library and drive pool it writes
     * through, and whether the agent uses it.
     */
    public static class AppToDataPathItem implements Cloneable {
        public int operation = ADD;
        public int dataType;
        public int storagePolicyId;
        public int copyId;
        public int mediaAgentId;
        public int libraryId;
        public int drivePoolId;
        public boolean use;

        public boolean samePath(AppToDataPathItem other) {
            return dataType == other.dataType && storagePolicyId == other.storagePolicyId && copyId == other.copyId
                    && mediaAgentId == other.mediaAgentId && libraryId == other.libraryId
                    && drivePoolId == other.drivePoolId;
        }

        AppToDataPathItem copy(int op) {
            try {
                AppToDataPathItem copy = (AppToDataPathItem) clone();
                copy.operation = op;
                return copy;
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        public String toString() {
            return (operation == DELETE ? "-" : "+") + dataType + ":" + storagePolicyId + "/" + copyId + "/"
                    + mediaAgentId + "/" + libraryId + "/" + drivePoolId + (use ? " used" : "");
        }
    }

    private final List<AppToDataPathItem> m_items = new ArrayList<>();
    private long m_overrideFlags;
    private boolean m_loadedFromServer;

    public List<AppToDataPathItem> getItemList() {
        return m_items;
    }

    public void addItem(AppToDataPathItem item) {
        m_items.add(item);
    }

    public void addItem(GUIMessageIterator items) throws IOException {
        addItem(createTemporaryAppToDataPathItem(items));
    }

    /**
     * Reads the current 8379 item without keeping it.
     */
    public AppToDataPathItem createTemporaryAppToDataPathItem(GUIMessageIterator items) throws IOException {
        AppToDataPathItem item = new AppToDataPathItem();
        item.operation = items.readInt();
        item.dataType = items.readInt();
        item.storagePolicyId = items.readInt();
        item.copyId = items.readInt();
        item.mediaAgentId = items.readInt();
        item.libraryId = items.readInt();
        item.drivePoolId = items.readInt();
        item.use = items.readBool();
        return item;
    }

    /**
     * Writes one 8379 item per data path.
     */
    public void sendItems(UTFOuputStream out) throws IOException {
        for (AppToDataPathItem item : m_items) {
            out.writeStructure(new MessageStruct(APP_TO_DATAPATH_ITEM, new Object[]{item.operation, item.dataType,
                    item.storagePolicyId, item.copyId, item.mediaAgentId, item.libraryId, item.drivePoolId,
                    item.use ? 1 : 0}));
        }
    }

    public long getOverrideDataPathFlag() {
        return m_overrideFlags;
    }

    public void setOverrideDataPathFlag(long flags) {
        m_overrideFlags = flags;
    }

    public boolean isOverrideDataPathEnabled(int dataType, long flags) {
        return (flags & dataType) != 0;
    }

    /**
     * Takes the override flags from a subclient's property flags and marks the data paths of each
     * overridden type as used.
     */
    public void setAllUseFlags(long propertiesFlags) {
        m_overrideFlags = propertiesFlags & (1 | 2);
        for (AppToDataPathItem item : m_items) {
            item.use = isOverrideDataPathEnabled(item.dataType, m_overrideFlags);
        }
    }

    /**
     * The subclient's property flags with the override bits of these data paths.
     */
    public long updatePropertiesFlag(long propertiesFlags) {
        return (propertiesFlags & ~(long) (1 | 2)) | m_overrideFlags;
    }

    public boolean getLoadedFromServer() {
        return m_loadedFromServer;
    }

    public void setLoadedFromServer(boolean loadedFromServer) {
        m_loadedFromServer = loadedFromServer;
    }

    public AppToDataPathItems clone() {
        AppToDataPathItems copy = new AppToDataPathItems();
        for (AppToDataPathItem item : m_items) {
            copy.m_items.add(item.copy(item.operation));
        }
        copy.m_overrideFlags = m_overrideFlags;
        copy.m_loadedFromServer = m_loadedFromServer;
        return copy;
    }

    /**
     * What turns the server's data paths into the local ones: the local paths the server lacks
     * (ADD) and the server's paths the local ones dropped (DELETE), with the local flags.
     */
    public static AppToDataPathItems getDiffAppToDataPathItems(AppToDataPathItems local, AppToDataPathItems server) {
        AppToDataPathItems diff = new AppToDataPathItems();
        for (AppToDataPathItem item : local.m_items) {
            if (server.m_items.stream().noneMatch(item::samePath)) {
                diff.m_items.add(item.copy(ADD));
            }
        }
        for (AppToDataPathItem item : server.m_items) {
            if (local.m_items.stream().noneMatch(item::samePath)) {
                diff.m_items.add(item.copy(DELETE));
            }
        }
        diff.m_overrideFlags = local.m_overrideFlags;
        diff.m_loadedFromServer = local.m_loadedFromServer;
        return diff;
    }

    public String toString() {
        return m_items.toString();
    }
}
