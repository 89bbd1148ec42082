package telnerex.treenode;

import telnerex.components.StringBank;
import telnerex.databrowse.AbstractBrowseNode;
import telnerex.databrowse.ClientRootNode2;
import telnerex.databrowse.CommNetBrowseTreeNode;
import telnerex.net.CvEntity;
import telnerex.oldschedule.ida.common.restore.RestoreOptionsArgument;

import javax.swing.JOptionPane;

/**
 * The browse node of a backup set (or of an instance that holds the data itself): the top of the
 * backed-up items that one restore covers. Its children are loaded from the server under "/".
 */
public class FsBrowseBackupSetNode extends CommNetBrowseTreeNode {
    private boolean m_volumeBrowse;

    public FsBrowseBackupSetNode(CommNetTreeNode node) {
        super(node);
        columnNames.add(StringBank.SELECTED.getI18n());
        columnNames.add(StringBank.NAME.getI18n());
        columnNames.add(StringBank.SIZE.getI18n());
        columnNames.add(StringBank.TYPE.getI18n());
        columnNames.add(AbstractBrowseNode.BACKUP_TIME);
        columnNames.add(AbstractBrowseNode.MODIFIED_TIME);
        properties.add(toString());
    }

    public CvEntity getEntity() {
        return getSourceNode().getEntity();
    }

    public int getInstanceId() {
        return getEntity().getInstanceId();
    }

    public int getBackupSetId() {
        return Id;
    }

    public String getSourcePath() {
        return "/".equals(getSeparator()) ? "/" : "";
    }

    public boolean isVolumeBrowse() {
        return m_volumeBrowse;
    }

    public void setVolumeBrowse(boolean volumeBrowse) {
        m_volumeBrowse = volumeBrowse;
    }

    /**
     * Called before this backup set's data is selected: a selection made in another backup set
     * is cleared, and this one becomes the scope of the restore. True refuses the selection.
     */
    public boolean acrossAppTypeOrBackupSet() {
        ClientRootNode2 root = getBrowseRoot();
        CommNetBrowseTreeNode current = root.getCurrentScopeNode();
        if (current != null && current != this && current.getTriState() != 0) {
            current.deSelect();
        }
        root.setCurrentScopeNode(this);
        return false;
    }

    /**
     * Says that data of another agent, instance or backup set (the level) is selected already;
     * returns true: the new selection is refused.
     */
    public boolean showCrossSelectionMessage(String level) {
        JOptionPane.showMessageDialog(null, "Data of another " + level + " is selected already. Clear that "
                + "selection to restore from here.", StringBank.RESTORE_ALL_SELECTED.getI18n(),
                JOptionPane.WARNING_MESSAGE);
        return true;
    }

    public RestoreOptionsArgument restoreAction() {
        return restoreAllAutoAction();
    }

    /**
     * The restore of what is selected under this node: its source and the selected paths.
     */
    public RestoreOptionsArgument restoreAllAutoAction() {
        RestoreOptionsArgument argument = new RestoreOptionsArgument(getRestoreOptionsItem());
        argument.setAppTypeId(getAppTypeId());
        argument.setSourcePaths(getSelectedPaths());
        return argument;
    }

    public String[] getPopupStrings() {
        return new String[] {StringBank.EXPLORE.getI18n(), "", StringBank.RESTORE_ALL_SELECTED.getI18n()};
    }

    public void menuAction(String command) {
        ClientRootNode2 root = getBrowseRoot();
        if (root != null && command.equals(StringBank.RESTORE_ALL_SELECTED.getI18n())) {
            root.restore();
        } else if (root != null && command.equals(StringBank.EXPLORE.getI18n())) {
            root.explore(this);
        } else {
            super.menuAction(command);
        }
    }
}
