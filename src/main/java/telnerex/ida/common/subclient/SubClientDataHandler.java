/*
 * Fills the request that the dialog's OK action sends to the CommServe. Each method reads one
 * tab's data from the composite data and puts string properties under fixed keys, with booleans
 * written as "1" or "0" by bit. A tab's panel calls its method from updateDataForSubmission,
 * passing the LinkedHashMap that the dialog built. Properties guarded by an update condition, or
 * by a null or non-positive value, are left out of the request rather than cleared.
 */
package telnerex.ida.common.subclient;

import telnerex.bizdata.subclient.AdvancedOptionsPanelData;
import telnerex.bizdata.subclient.GeneralPanelData;
import telnerex.bizdata.subclient.ISCompositeData;
import telnerex.msgs.App.IndexSettings;

import java.util.Map;

/**
 * Writes the tabs' data into the request that saves a subclient: the properties (key to value)
 * the CommServe is to change.
 */
public class SubClientDataHandler implements IFSDataHandler {

    /**
     * A request that is not a Map fails here with ClassCastException; the key and value types are
     * not checked, so callers must pass a Map of strings.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, String> properties(Object request) {
        return (Map<String, String>) request;
    }

    private static String bit(boolean value) {
        return value ? "1" : "0";
    }

    public void setGeneralPanelData(ISCompositeData data, Object request) {
        GeneralPanelData general = data.getGeneralPanelData();
        Map<String, String> properties = properties(request);
        properties.put("description", general.getDescription());
        // The policy goes out only when an entity is set and its id is above 0, so an id of 0 or
        // below leaves the property out of the request.
        if (general.getSubclientPolicyEntity() != null && general.getSubclientPolicyEntity().getSubclientPolicyId() > 0) {
            properties.put("subclientPolicy", String.valueOf(general.getSubclientPolicyEntity().getSubclientPolicyId()));
        }
        // enableOnePass is written only when the general data has marked it for update; otherwise
        // the key is absent.
        if (general.getUpdateCondition("enableOnePass")) {
            properties.put("enableOnePass", bit(general.isEnableOnePass()));
        }
    }

    public void setIndexPanelData(ISCompositeData data, Object request) {
        IndexSettings settings = data.getIndexPanelData().getIndexSettings();
        Map<String, String> properties = properties(request);
        // All five index properties are written on every call, with no update condition; the
        // pruning type goes out as its enum constant name.
        properties.put("indexServer", String.valueOf(settings.getCurrentIndexServer().getClientId()));
        properties.put("overrideIndexPruning", String.valueOf(settings.getOverrideIndexPruning()));
        properties.put("indexPruningType", settings.getIndexPruningType().name());
        properties.put("indexRetCycle", String.valueOf(settings.getIndexRetCycle()));
        properties.put("indexRetDays", String.valueOf(settings.getIndexRetDays()));
    }

    /**
     * The archive retention of V2 indexing subclients (update condition "v2index").
     */
    public void setRetentionPanelData(ISCompositeData data, Object request) {
        ISCompositeData.RetentionPanelData retention = data.getRetentionPanelData();
        if (!retention.getUpdateCondition("v2index")) {
            return;
        }
        Map<String, String> properties = properties(request);
        // Boolean.TRUE.equals turns a null flag into "0" instead of throwing.
        properties.put("extendRetention", bit(Boolean.TRUE.equals(retention.isExtendStoragePolicyRetentionEnableOnePass())));
        properties.put("retentionMode", retention.getArchiverRetentionMode().name());
        properties.put("retentionDays", String.valueOf(retention.getExtendRetentionForNDays()));
        properties.put("useStoragePolicyRetention", bit(retention.isUseStoragePolicyRetentionSet()));
        properties.put("archiverRetention", bit(retention.isArchiverRetention()));
        properties.put("backupRetention", bit(retention.isBackupRetention()));
    }

    public void setAdvancedOptionsPanelData(ISCompositeData data, Object request) {
        AdvancedOptionsPanelData options = data.getAdvancedOptionsPanelData();
        // Only fields with a non-null value are put, so an unset option adds no key and leaves its
        // server value alone.
        for (String field : AdvancedOptionsPanelData.Fields.ALL) {
            if (options.getValue(field) != null) {
                properties(request).put(field, options.getValue(field));
            }
        }
    }
}
