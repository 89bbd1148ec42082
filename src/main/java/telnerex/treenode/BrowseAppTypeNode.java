package telnerex.treenode;

import telnerex.components.StringBank;
import telnerex.databrowse.CommNetBrowseTreeNode;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessage;

/**
 * The browse node of an agent: one browse node for each of the agent's instances or backup sets.
 */
public class BrowseAppTypeNode extends CommNetBrowseTreeNode {

    public BrowseAppTypeNode(CommNetTreeNode node) {
        super(node);
        columnNames.add(StringBank.SELECTED.getI18n());
        columnNames.add(StringBank.NAME.getI18n());
        properties.add(toString());
    }

    public void loadFromServer() {
        withChildrenOf(getSourceNode(), () -> populateChildren(getSourceNode()));
    }

    /**
     * Adds the browse nodes for the children of the agent's tree node.
     */
    protected void populateChildren(CommNetTreeNode node) {
        for (CommNetTreeNode child : node.getAllChildren()) {
            add(new FsBrowseBackupSetNode(child));
        }
        sortChildren();
    }

    public CvEntity getEntity() {
        return getSourceNode().getEntity();
    }

    public int getAppTypeId() {
        return Id;
    }

    public String getSeparator() {
        return GUIMessage.isWindowsFileSystemIDA(Id) ? "\\" : "/";
    }
}
