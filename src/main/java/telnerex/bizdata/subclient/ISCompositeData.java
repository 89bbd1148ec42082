/*
 * Builds each tab's data from one map of subclient properties given as text, and routes changes
 * between tabs through named view listeners. The constructor parses the map once for the General,
 * Index, Retention and Advanced tabs and the generic subclient data, while several inner classes
 * and the IntelliSnap, rules and 1-Touch getters read it again on every call, so those answers
 * follow the map as it stands. Absent keys fall back to defaults in flag and number, while
 * malformed text throws from their parse calls.
 */
package telnerex.bizdata.subclient;

import telnerex.bizdata.ClientsUtil;
import telnerex.bizdata.GenericPanelData;
import telnerex.cte.component.dock.IContext;
import telnerex.ida.common.ICContext;
import telnerex.ida.common.subclient.ICommonCompositeData;
import telnerex.msgs.App.ArchiverRetentionMode;
import telnerex.msgs.App.IndexPruningType;
import telnerex.msgs.App.IndexSettings;
import telnerex.msgs.CvEntities.SubClientEntity;
import telnerex.bizdata.IClient;
import telnerex.net.CvEntity;
import telnerex.treenode.SubClientNode;

import java.util.HashMap;
import java.util.Map;

/**
 * The data of all tabs of a subclient dialog, read from the subclient's properties at the
 * CommServe, and the tabs (views) listening for each other's changes.
 */
public class ISCompositeData implements ICommonCompositeData {
    private final ICContext m_controlContext;
    private final Map<String, String> m_props;
    /**
     * One listener per view name; adding under a name already used replaces the earlier listener.
     */
    private final Map<String, ViewListener> m_views = new HashMap<>();
    private final GenericData m_genericData;
    private final GeneralPanelData m_generalData;
    private final IndexPanelData m_indexData;
    private final RetentionPanelData m_retentionData;
    private final AdvancedOptionsPanelData m_advancedData;
    private final StorageDevicePanelData m_storageDeviceData = new StorageDevicePanelData();

    /**
     * The data of the context's subclient, whose properties at the CommServe are given.
     */
    public ISCompositeData(ICContext context, Map<String, String> properties) {
        // Context and properties are assigned first because everything built next reads them:
        // GenericData and indexSettings go through the context, and flag, number and the Retention
        // field initializers read m_props.
        m_controlContext = context;
        m_props = properties;
        m_genericData = new GenericData();
        m_generalData = new GeneralPanelData(properties.get("description"), flag("archivingDisabled"),
                flag("enableOnePass"));
        m_indexData = new IndexPanelData(indexSettings());
        m_retentionData = new RetentionPanelData();
        m_advancedData = new AdvancedOptionsPanelData(properties, flag("blockLevel"));
    }

    private boolean flag(String key) {
        // Long.decode accepts decimal, hex and octal forms, so "1" and "0x10" count as set while
        // "0" or an absent key does not; text such as "true" throws NumberFormatException.
        return Long.decode(m_props.getOrDefault(key, "0")) != 0;
    }

    private int number(String key, int otherwise) {
        // An absent key parses the default's text, so number("indexRetDays", -1) on an empty map
        // gives -1; non-numeric text throws NumberFormatException.
        return Integer.parseInt(m_props.getOrDefault(key, String.valueOf(otherwise)));
    }

    private IndexSettings indexSettings() {
        IndexSettings settings = new IndexSettings();
        int serverId = number("indexServer", 0);
        // Id 0 means no index server and skips the lookup; an id the client data lacks triggers a
        // reload there and then leaves the name empty.
        IClient server = serverId == 0 ? null : ClientsUtil.getInstance(getContext()).getClient(serverId);
        settings.getCurrentIndexServer().setClientId(serverId);
        settings.getCurrentIndexServer().setClientName(server == null ? "" : server.getName());
        settings.setIsPruningEnabled(number("pruningEnabled", 0));
        settings.setOverrideIndexPruning(number("overrideIndexPruning", 0));
        // The stored text must name an IndexPruningType constant exactly or valueOf throws; an
        // absent key gives InfiniteRetention.
        settings.setIndexPruningType(IndexPruningType.valueOf(m_props.getOrDefault("indexPruningType",
                IndexPruningType.InfiniteRetention.name())));
        // Both counts are -1 when their property is absent.
        settings.setIndexRetCycle(number("indexRetCycle", -1));
        settings.setIndexRetDays(number("indexRetDays", -1));
        return settings;
    }

    public ICContext getControlContext() {
        return m_controlContext;
    }

    public IContext getContext() {
        return m_controlContext.getContext();
    }

    public SubClientNode getSubClientNode() {
        return m_controlContext.getSubClientNode();
    }

    public int getClientId() {
        // Client and app ids come from the subclient node, not from the properties map.
        return getSubClientNode().getClientId();
    }

    public int getApplicationId() {
        return getSubClientNode().getAppId();
    }

    /**
     * A subclient being created (it has no id yet).
     */
    public boolean isNewSubClient() {
        return getSubClientNode().getId() <= 0;
    }

    public GenericData getGenericData() {
        return m_genericData;
    }

    public GeneralPanelData getGeneralPanelData() {
        return m_generalData;
    }

    public IndexPanelData getIndexPanelData() {
        return m_indexData;
    }

    public RetentionPanelData getRetentionPanelData() {
        return m_retentionData;
    }

    public AdvancedOptionsPanelData getAdvancedOptionsPanelData() {
        return m_advancedData;
    }

    public StorageDevicePanelData getStorageDevicePanelData() {
        return m_storageDeviceData;
    }

    public IntelliSnapOperationsPanelData getIntelliSnapOperationsPanelData() {
        // A new object on each call; it keeps no state and reads the properties when asked, so
        // holding one across calls changes nothing.
        return new IntelliSnapOperationsPanelData();
    }

    public RulesPanelData getRulesPanelData() {
        return new RulesPanelData();
    }

    public OneTouchRecoveryPanelData getOneTouchRecoveryPanelData() {
        return new OneTouchRecoveryPanelData();
    }

    public void addViewListener(String viewName, ViewListener listener) {
        m_views.put(viewName, listener);
    }

    public void removeViewListener(String viewName) {
        m_views.remove(viewName);
    }

    /**
     * A name with no registered listener is ignored, so a view may fire before or after its peer
     * has registered.
     */
    public void fireViewChanged(String viewName, String key, Object value) {
        ViewListener view = m_views.get(viewName);
        if (view != null) {
            view.stateChanged(key, value);
        }
    }

    /**
     * What the dialog knows of the subclient itself: its entity, node and kind.
     */
    public class GenericData extends GenericPanelData {
        private final SubClientEntity m_entity = new SubClientEntity();
        private boolean m_encryptionPanelAdded;

        GenericData() {
            // Copies the node's entity fields once at construction, so later changes on the node
            // are not reflected; the GUID is null when the properties have no "guid" key.
            CvEntity entity = getSubClientNode().getEntity();
            m_entity.setClientId(entity.getClientId());
            m_entity.setClientName(entity.getClientName());
            m_entity.setApplicationId(entity.getApplicationId());
            m_entity.setAppName(entity.getAppName());
            m_entity.setInstanceId(entity.getInstanceId());
            m_entity.setInstanceName(entity.getInstanceIdNameItem().getName());
            m_entity.setBackupsetId(entity.getBackupsetId());
            m_entity.setBackupsetName(entity.getBackupSetIdNameItem().getName());
            m_entity.setSubclientId(entity.getSubclientId());
            m_entity.setSubclientName(entity.getSubclientName());
            m_entity.setSubclientGUID(m_props.get("guid"));
        }

        public SubClientEntity getSubClientEntity() {
            return m_entity;
        }

        public SubClientNode getSubClientNode() {
            return ISCompositeData.this.getSubClientNode();
        }

        public String getDepartmentString() {
            return getSubClientNode().getDepartmentString();
        }

        public boolean isDefault() {
            return getSubClientNode().isDefault();
        }

        public boolean isTurboSubClient() {
            return getSubClientNode().isTurboSubClient();
        }

        public boolean isDDBSubclient() {
            // These flags read the properties on each call rather than a copy, and have no setters
            // here.
            return flag("ddb");
        }

        public boolean getEnableDdbBackup() {
            return flag("enableDdbBackup");
        }

        public boolean isEdgeSubClient() {
            return flag("edge");
        }

        public boolean isRefCopySubclient() {
            return flag("refCopy");
        }

        public boolean isSnapOptionEnabled() {
            return flag("snap");
        }

        public void setEncryptionPanelAdded(boolean added) {
            m_encryptionPanelAdded = added;
        }

        public void clear() {
            setIsModified(false);
        }
    }

    /**
     * The Retention tab's data: how long archived data outlives the storage policy's retention.
     */
    public class RetentionPanelData extends GenericPanelData {
        /**
         * Null when the property is absent, so a tab can tell "never set" from false; clear
         * returns it to null.
         */
        private Boolean m_extendEnableOnePass = m_props.containsKey("extendRetention") ? flag("extendRetention") : null;
        /**
         * The mode text must name an ArchiverRetentionMode constant, or creating the whole
         * composite data fails with IllegalArgumentException.
         */
        private ArchiverRetentionMode m_mode = ArchiverRetentionMode.valueOf(m_props.getOrDefault("retentionMode",
                ArchiverRetentionMode.EXTEND_RETENTION_INDEFINITELY.name()));
        /**
         * Initializers run when the outer constructor creates this object and read m_props then;
         * only isUseSubclientPolicyRetention reads it again later.
         */
        private int m_days = number("retentionDays", -1);
        private boolean m_useStoragePolicyRetention = flag("useStoragePolicyRetention");
        private boolean m_archiverRetention = flag("archiverRetention");
        private boolean m_backupRetention = flag("backupRetention");

        public Boolean isExtendStoragePolicyRetentionEnableOnePass() {
            return m_extendEnableOnePass;
        }

        public void setExtendStoragePolicyRetentionEnableOnePass(boolean extend) {
            m_extendEnableOnePass = extend;
            changed();
        }

        public ArchiverRetentionMode getArchiverRetentionMode() {
            return m_mode;
        }

        public void setArchiverRetentionMode(ArchiverRetentionMode mode) {
            m_mode = mode;
            changed();
        }

        public int getExtendRetentionForNDays() {
            return m_days;
        }

        public void setExtendRetentionForNDays(int days) {
            m_days = days;
            changed();
        }

        public boolean isUseStoragePolicyRetentionSet() {
            return m_useStoragePolicyRetention;
        }

        public void setUseStoragePolicyRetention(boolean use) {
            m_useStoragePolicyRetention = use;
            changed();
        }

        public boolean isUseSubclientPolicyRetention() {
            // Read from the properties on each call; with no setter, it is never tracked as a
            // modification.
            return flag("useSubclientPolicyRetention");
        }

        public boolean isArchiverRetention() {
            return m_archiverRetention;
        }

        public void setArchiverRetention(boolean archiver) {
            m_archiverRetention = archiver;
            changed();
        }

        public boolean isBackupRetention() {
            return m_backupRetention;
        }

        public void setBackupRetention(boolean backup) {
            m_backupRetention = backup;
            changed();
        }

        public void clear() {
            // Resets only the extend choice; mode, days and the retention flags keep their values,
            // and listeners are not told.
            m_extendEnableOnePass = null;
            setIsModified(false);
        }
    }

    /** The Storage Device tab's data: whether it notes that archive sets follow the policy's retention. */
    public static class StorageDevicePanelData {
        private boolean m_showRetentionNote;

        public void setShowStoragePolicyRetentionNoteForFSArchiveSets(boolean show) {
            m_showRetentionNote = show;
        }
    }

    /** The IntelliSnap tab's data. */
    public class IntelliSnapOperationsPanelData {
        public Boolean getSnapOptionEnabled() {
            // flag yields a primitive boolean, boxed here, so the result is never null.
            return flag("snap");
        }
    }

    /** The archiving rules tab's data. */
    public class RulesPanelData {
        public boolean isEnableArchiving() {
            // Reads the "archiving" key on each call, a different key from the "archivingDisabled"
            // one used by the General tab.
            return flag("archiving");
        }

        public RulesInformation getRulesInformation() {
            return new RulesInformation();
        }
    }

    /** The archiving rules of a subclient. */
    public class RulesInformation {
        public Boolean getEnableArchivingWithRules() {
            return flag("archivingWithRules");
        }
    }

    /** The 1-Touch recovery tab's data. */
    public class OneTouchRecoveryPanelData {
        public boolean getIsSRSubclient() {
            // True only when the "systemRecovery" property decodes to a non-zero number.
            return flag("systemRecovery");
        }
    }
}
