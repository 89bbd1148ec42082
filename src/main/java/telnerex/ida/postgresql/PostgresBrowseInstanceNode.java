package telnerex.ida.postgresql;

import telnerex.components.StringBank;
import telnerex.databrowse.CommNetBrowseTreeNode;
import telnerex.treenode.CommNetTreeNode;

/**
 * The browse node of a PostgreSQL instance, holding the browse of one of its backup sets.
 */
public class PostgresBrowseInstanceNode extends CommNetBrowseTreeNode {

    public PostgresBrowseInstanceNode(CommNetTreeNode instance, PostgresBrowseBackupSetNode backupSet) {
        super(instance);
        columnNames.add(StringBank.SELECTED.getI18n());
        columnNames.add(StringBank.NAME.getI18n());
        setVirgin(false);
        add(backupSet);
    }

    public int getInstanceId() {
        return Id;
    }
}
