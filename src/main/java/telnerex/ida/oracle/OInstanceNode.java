/*
 * A leaf tree node for one Oracle instance, carrying the backup set id, version and plug-database
 * value read from the agent's instance list. Its popup starts with Browse and Restore, which opens
 * a browse window on a new OBrowseInstanceNode for this instance. Any other command goes to the
 * superclass.
 */
package telnerex.ida.oracle;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.databrowse.BrowseWindow;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;

/**
 * An Oracle instance of the agent; its menu opens the restore browse of the instance.
 */
public class OInstanceNode extends CommNetTreeNode {
    public static final String BROWSE_AND_RESTORE = "Browse and Restore";

    private final int m_backupSetId;
    private final OraVersion m_version;
    private final int m_plugDb;

    public OInstanceNode(IContext context, IdNameItem instance, int backupSetId, OraVersion version, int plugDb) {
        super(context, instance.getName(), instance.getId());
        m_backupSetId = backupSetId;
        m_version = version;
        m_plugDb = plugDb;
        // The instance is a leaf in the tree; its contents are reached through the browse window
        // instead.
        setAllowsChildren(false);
    }

    public CvEntity getEntity() {
        return getEntity(CvEntity.INSTANCE_ENTITY);
    }

    public int getBackupSetId() {
        return m_backupSetId;
    }

    public OraVersion getVersion() {
        return m_version;
    }

    /**
     * Above 0 when the instance is a 12c container database with pluggable databases.
     */
    public int getOraclePlugDb() {
        return m_plugDb;
    }

    public String[] getPopupStrings() {
        return new String[]{BROWSE_AND_RESTORE, "", StringBank.VIEW_RESTORE_HISTORY.getI18n(),
                StringBank.PROPERTIES.getI18n()};
    }

    public void menuAction(String command) {
        // The command is compared with the literal label used in getPopupStrings, so the two must
        // stay the same string. The localized entries fall through to the superclass.
        if (command.equals(BROWSE_AND_RESTORE)) {
            BrowseWindow.open(new OBrowseInstanceNode(this));
        } else {
            super.menuAction(command);
        }
    }
}
