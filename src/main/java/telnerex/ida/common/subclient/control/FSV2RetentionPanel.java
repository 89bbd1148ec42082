package telnerex.ida.common.subclient.control;

import com.jgoodies.binding.value.Trigger;
import telnerex.bizdata.subclient.ISCompositeData;
import telnerex.ida.common.GenericFactory;
import telnerex.ida.common.ICContext;
import telnerex.ida.common.subclient.IFSDataHandler;
import telnerex.msgs.App.ArchiverRetentionMode;

import javax.swing.JCheckBox;
import java.awt.event.ActionListener;

/**
 * The Retention tab of a V2 indexing file system subclient: the archive retention choices
 * (archivePanel) and whether the storage policy's retention is extended. Subclasses build the
 * panel and load its values; the choices the user makes set the data's retention mode.
 */
public abstract class FSV2RetentionPanel extends SubclientGenericPanel {
    protected ISCompositeData.RetentionPanelData data;
    protected ArchivePanel archivePanel;
    protected JCheckBox extendStoragePolicyRetentionChk;
    protected boolean hasSubclientPolicy;
    protected final Trigger trigger;
    protected final ActionListener parentPanelActionListener = e -> {
        archivePanel.setcomponentState(extendStoragePolicyRetentionChk.isSelected());
        fireDataChange(true);
    };
    private final boolean m_archiver;

    /**
     * The tab of the context's subclient; trigger commits the bound fields; archiver: the tab of
     * an archive set.
     */
    public FSV2RetentionPanel(ICContext context, Enum<?> panelName, Trigger trigger, boolean archiver) {
        super(context.getContext(), panelName, ((ISCompositeData) context.getCompositeData()).getRetentionPanelData(),
                context.getCompositeData());
        this.trigger = trigger;
        m_archiver = archiver;
    }

    protected abstract void loadInitialData();

    protected abstract void loadPeriodPanelData();

    protected boolean isNewSubClient() {
        return compositeData.isNewSubClient();
    }

    /**
     * Whether the General tab's changes must be saved before this tab's: not for archive sets.
     */
    public boolean isCommitMainPanelChangesRequired() {
        return !m_archiver;
    }

    /**
     * Tells the archiving rules tab whether retention settings let it change them.
     */
    protected void updateRulesPanelState(boolean enabled) {
        compositeData.fireViewChanged(GenericFactory.Tab.Rules.name(), "retentionState", enabled);
        compositeData.fireViewChanged(GenericFactory.Tab.StubRules.name(), "retentionState", enabled);
    }

    /**
     * Shows the stored retention mode and makes each later choice of the user's the data's mode.
     */
    public void postInit() {
        archivePanel.setListener(false);
        archivePanel.setExtendRetentionIndefinitelyRb(
                data.getArchiverRetentionMode() != ArchiverRetentionMode.EXTEND_RETENTION_FOR_N_DAYS);
        archivePanel.setcomponentState(extendStoragePolicyRetentionChk.isSelected());
        archivePanel.setListener(true);
        archivePanel.addPropertyChangeListener(ArchivePanel.CHANGED, e -> {
            data.setArchiverRetentionMode(archivePanel.isExtendRetentionForRbSelected()
                    ? ArchiverRetentionMode.EXTEND_RETENTION_FOR_N_DAYS : ArchiverRetentionMode.EXTEND_RETENTION_INDEFINITELY);
            fireDataChange(true);
        });
    }

    public void updateDataForSubmission(Object request) {
        if (data.isModified()) {
            ((IFSDataHandler) controllerServiceProvider.getDataHandler()).setRetentionPanelData(compositeData, request);
        }
    }
}
