/*
 * Represents a PostgreSQL backup set in the browse tree: it turns each browse result into a child
 * node and later turns the user's checked children into restore options. handleItem picks the
 * child kind by mode. Volume browse gives Unix directory nodes, table-level browse gives schema
 * nodes, and any other browse gives database nodes. getDbRestoreOptionsData and
 * getSelectedChildren both branch on the tableLevelBrowse flag, which is set only in the
 * constructor, so one node keeps one mode for its lifetime. acrossAppTypeOrBackupSet uses the
 * root's current scope node, which the whole tree shares, to keep a selection within one app type,
 * instance and backup set.
 */
package telnerex.ida.postgresql;

import telnerex.components.StringBank;
import telnerex.databrowse.ClientRootNode2;
import telnerex.databrowse.CommNetBrowseTreeNode;
import telnerex.ida.mySql.MySqlStringBank;
import telnerex.ida.unixfs.UnixBrowseDirNode;
import telnerex.net.BrowseItem;
import telnerex.oldschedule.ida.common.restore.RestoreOptionsArgument;
import telnerex.treenode.FsBrowseBackupSetNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class PostgresBrowseBackupSetNode extends FsBrowseBackupSetNode {

    private boolean isFsBackupSet = false;
    private boolean tableLevelBrowse= false;
    /**
     * The backup set id comes from the entity. Unless isDBColumns is set, the inherited columns
     * are replaced with two: the selection checkbox and the database name. These two match the two
     * widths in getColumnSizeMap.
     */
    public PostgresBrowseBackupSetNode(PostgreSQLBackupSetNode backupSetInfo, boolean tablelevelBrowse, boolean isDBColumns) {
        super(backupSetInfo);

        this.Id = backupSetInfo.getEntity().getBackupsetId();
        isFsBackupSet = backupSetInfo.isFSBackupSet();
        if(!isDBColumns){
            this.columnNames.clear();
            this.columnNames.add(StringBank.SELECTED.getI18n());
            this.columnNames.add(StringBank.DATABASE_NAME_2.getI18n());
        }
        this.tableLevelBrowse = tablelevelBrowse;
    }

    public int[] getColumnSizeMap() {
        // The widths 80 and 130 line up, in order, with the selection and database name columns
        // set in the constructor.
        int[] colSizeMap = {80,130};
        return colSizeMap;
    }

    public String[] getPopupStrings(){
         return new String[]{""};
     }

    @Override
    protected void handleItem(BrowseItem browseItem)
    {
        String path = browseItem.getName();
        // A null or empty name creates no node.
        if (path != null && path.length() > 0) {
            // Volume browse is checked first, so it wins even when tableLevelBrowse is true.
            if(this.isVolumeBrowse()){
                // If we are volume based , cheat it for unix based browse
                UnixBrowseDirNode unixBrowseDirNode = new UnixBrowseDirNode(this.getContext(), browseItem.getName(), browseItem.getSize(), getFolderNameBasedOnFileType(browseItem) ,browseItem.getModificationTime(), browseItem.getBackupTime()) {
                    public String[] getPopupStrings(){
                        return new String[]{};
                    }

                    @Override
                    public void toggleRestoreCheck() {

                    }
                };
                unixBrowseDirNode.setBrowseItem(browseItem);
                this.addLogicalChild(unixBrowseDirNode);
            }else    if(!tableLevelBrowse) {
                // The "+NOBROWSE+" name is skipped, so it never shows as a database.
                if(!path.equalsIgnoreCase("+NOBROWSE+")){
                    this.addLogicalChild(new PostgresBrowseDatabaseNode(this.getContext(), path));
                }
            }
            else{
                // Schema nodes go through add, while the other two kinds go through
                // addLogicalChild.
                this.add(new PostgresBrowseSchemaNode(this.getContext(), path));
            }
        }
    }

    public boolean acrossAppTypeOrBackupSet(){
        // If there is no scope node yet, or it is unchecked (tri-state 0), this node becomes the
        // scope and the selection is allowed (false). Otherwise app type, instance and backup set
        // are compared in that order. The first mismatch shows a message naming that level and
        // returns its result. A scope backup set id of 0 skips the last check.
        CommNetBrowseTreeNode currentScopeNode = ((ClientRootNode2)this.getRoot()).getCurrentScopeNode();
        if(currentScopeNode == null || currentScopeNode.getTriState() == 0) {
            ((ClientRootNode2)this.getRoot()).setCurrentScopeNode(this);
            return false;
        }
        else
        {
            if(currentScopeNode.getAppTypeId() != this.getAppTypeId())
                return this.showCrossSelectionMessage(StringBank.IDATAAGENT.getI18n());
            else if(currentScopeNode.getInstanceId() != this.getInstanceId())
                return this.showCrossSelectionMessage(MySqlStringBank.instance.getI18n());
            else if (currentScopeNode.getBackupSetId() != 0 && currentScopeNode.getBackupSetId() != this.getBackupSetId())
                return this.showCrossSelectionMessage(StringBank.BACKUP_SET.getI18n());
        }
        return false;
    }

    public void deSelect() {
    }

    @Override
    public RestoreOptionsArgument restoreAction() {
        return  restoreAllAutoAction();
    }

    /**
     * Builds the restore argument from the current restore options data.
     * @return the restore argument
     */
    public RestoreOptionsArgument restoreAllAutoAction() {
        // Wraps the options built by getDbRestoreOptionsData together with this node's app type
        // id, 125.
        DbRestoreOptionsData dbRestoreOptionsData = getDbRestoreOptionsData();

        RestoreOptionsArgument restoreArgument = new RestoreOptionsArgument();
        restoreArgument.setDbRestoreOptionData(dbRestoreOptionsData);
        restoreArgument.setAppTypeId(getAppTypeId());
        return restoreArgument;
    }


    public TimeZone getTimeZone()
    {
        return (( ClientRootNode2 ) this.getRoot()).getTimeZone();
    }

    public DbRestoreOptionsData getDbRestoreOptionsData()
    {
        DbRestoreOptionsData dbRestoreOptionsData = new DbRestoreOptionsData(getRestoreOptionsItem());
        dbRestoreOptionsData.setEntity(getEntity());
        dbRestoreOptionsData.setTimeZone(getTimeZone());
        // In table-level mode each selected schema node adds its full path plus its delimiter. For
        // example, schema "public" under "sales", with delimiter "#?#?#schm", gives
        // "/sales/public/#?#?#schm". Every selected child is cast to PostgresBrowseSchemaNode.
        if(tableLevelBrowse){
            List<String> dbs = new ArrayList<String>();
            Vector subTree = getSelectedChildren();
            int size = subTree.size();
            PostgresBrowseSchemaNode selectedNode;
            for (int i = 0; i < size; i++) {
                selectedNode = (PostgresBrowseSchemaNode) subTree.get(i);
                String selectedFullPath = selectedNode.getFullPath();
                dbs.add(selectedFullPath + selectedNode.getDelimitor());
            }
            dbRestoreOptionsData.setTableLevelRestore(Boolean.TRUE);
            dbRestoreOptionsData.setDbEntities(dbs);
            return dbRestoreOptionsData;
        }
        // Volume browse leaves the database entities unset.
        if(!isVolumeBrowse()){
            List<String> dbs = new ArrayList<String>();
            // 2 means fully checked: restore everything
            if(this.getTriState() != 2){
                // For a partial selection, each selected database becomes "/name", for example
                // "/sales".
                Vector<PostgresBrowseDatabaseNode> vector = getSelectedChildren();
                for (int i=0; i<vector.size();i++){
                    PostgresBrowseDatabaseNode dbNode = vector.get(i);
                    dbs.add( "/" + dbNode.getIdNameItem().getName());
                }
            }
            else {
                dbs.add("/");
            }
            dbRestoreOptionsData.setDbEntities(dbs);
        }
        return dbRestoreOptionsData;
    }

    public int getAppTypeId()
    {
        return 125;
    }

    public int getInstanceId()
    {
        // The instance id comes from a PostgresBrowseInstanceNode parent, and is -1 under any
        // other parent.
        TreeNode parent = this.getParent();
        if (parent instanceof PostgresBrowseInstanceNode)
        {
            return ((PostgresBrowseInstanceNode) parent).getInstanceId();
        }
        return -1;
    }


    public int getBackupSetId()
    {
        return this.Id;
    }

    public boolean isFsBackupSet(){
        return isFsBackupSet;
    }

    @Override
    public Vector getSelectedChildren()
    {
        // Walks the logical children. A fully checked child (2) is added itself. A partly checked
        // child (1) adds its own selected descendants, and an unchecked child adds nothing. For
        // example, a partly checked "sales" with fully checked "public" yields only "public".
        if(tableLevelBrowse){
            Vector selectedChildren = new Vector();
            int rc = getLogicalChildCount();
            CommNetBrowseTreeNode node;
            for (int i = 0; i < rc; i++) {
                node = (CommNetBrowseTreeNode)this.getLogicalChildAt(i);
                switch (node.getTriState()) {
                    case 1:
                        Vector children = node.getSelectedChildren();
                        Enumeration elements = children.elements();
                        while (elements.hasMoreElements()) {
                            selectedChildren.add(elements.nextElement());
                        }
                        break;
                    case 2:
                        selectedChildren.add(node);
                        break;
                    default:
                        break;
                }
            }
            return selectedChildren;
        }
        return super.getSelectedChildren();
    }


    @Override
    public Vector getBrowseNodes(Vector leafNodes)
    {
        // A clicked node is itself the browse target. Otherwise each row child appends its targets
        // to the same vector, which is returned.
        if (isClick)
        {
            leafNodes.addElement(this);
        }
        else
        {
            for (int i = 0; i < getRowCount2(); i++)
            {
                CommNetBrowseTreeNode node = (CommNetBrowseTreeNode) getLogicalChildAt2(i);
                leafNodes = node.getBrowseNodes(leafNodes);
            }
        }
        return leafNodes;
    }

    /**
     * @return the subClientId For Browse From Parent Agent
     */
   @Override public int getSubClientIdForBrowse()
    {

        // The subclient id is taken from the parent agent.
        return getSubclientIdForBrowseFromParent();

    }

    public boolean isTableLevelBrowse(){
        return tableLevelBrowse;
    }
}
