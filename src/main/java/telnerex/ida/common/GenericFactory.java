package telnerex.ida.common;

import java.util.ArrayList;

/**
 * The tabs of the subclient dialog, in the order they are shown, and the choice of those a
 * context's tab condition allows.
 */
public class GenericFactory {

    public enum Tab {
        General, Content, CassandraContent, DDBPathsContent, Filters, Rules, StubRules, AutoDicovery, Analytics,
        AmazonRegionMap, BackupOptions, CloudAppsBackupOptions, BackupConfiguration, DataAccessNodes, StorageDevice,
        Retention, Performance, Synchronize, ActivityControl, IntelliSnapOperations, AdvancedOptions,
        PolicyAssociation, PrePostProcess, OfhFailureActions, NSAutoMountCommandOptions, OneTouch, IbmDrConfig,
        Security, Encryption, Index;

        private boolean m_showEarlyReleaseNote;
        private boolean m_earlyReleaseNoteValue;

        public void setIsShowEarlyReleaseNote(boolean show) {
            m_showEarlyReleaseNote = show;
        }

        public void setShowEarlyReleaseNoteValue(boolean value) {
            m_earlyReleaseNoteValue = value;
        }

        public String getTitle() {
            return name().replaceAll("([a-z])([A-Z])", "$1 $2");
        }
    }

    /**
     * The tabs of the context's type that its tab condition adds, in tab order.
     */
    public static ArrayList<Tab> getTabs(ICContext context) {
        ArrayList<Tab> tabs = new ArrayList<>();
        for (Tab tab : Tab.values()) {
            if (context.getContextType().hasTab(tab)) {
                context.getITabCondition().addPanel(context, tab, tabs);
            }
        }
        return tabs;
    }
}
