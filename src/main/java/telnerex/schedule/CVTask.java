package telnerex.schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * A job's task as the console builds it: whether a saved task is being edited, and its restore
 * options.
 */
public class CVTask {
    private boolean m_editing;
    private final RestoreOptions m_restoreOptions = new RestoreOptions();

    public boolean isEditing() {
        return m_editing;
    }

    public void setEditing(boolean editing) {
        m_editing = editing;
    }

    public RestoreOptions getRestoreOptions() {
        return m_restoreOptions;
    }

    /** The options of a restore task. */
    public static class RestoreOptions {
        private final FileOption m_fileOption = new FileOption();
        private final CloudAppsRestoreOptions m_cloudAppsRestoreOptions = new CloudAppsRestoreOptions();

        public FileOption getFileOption() {
            return m_fileOption;
        }

        public CloudAppsRestoreOptions getCloudAppsRestoreOptions() {
            return m_cloudAppsRestoreOptions;
        }
    }

    /** The paths a restore takes (source items) and leaves out (filter items). */
    public static class FileOption {
        private final List<Object> m_sourceItem = new ArrayList<>();
        private final List<Object> m_filterItem = new ArrayList<>();

        public List<Object> getSourceItem() {
            return m_sourceItem;
        }

        public List<Object> getFilterItem() {
            return m_filterItem;
        }
    }

    /** The cloud apps options of a restore. */
    public static class CloudAppsRestoreOptions {
        private final SalesforceRestoreOptions m_salesforceRestoreOptions = new SalesforceRestoreOptions();

        public SalesforceRestoreOptions getSalesforceRestoreOptions() {
            return m_salesforceRestoreOptions;
        }
    }

    /** The Salesforce options of a restore. */
    public static class SalesforceRestoreOptions {
        private boolean m_metadataRestore;

        public boolean getIsMetadataRestore() {
            return m_metadataRestore;
        }

        public void setIsMetadataRestore(boolean metadataRestore) {
            m_metadataRestore = metadataRestore;
        }
    }
}
