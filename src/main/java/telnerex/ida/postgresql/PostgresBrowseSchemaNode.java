/*
 * Holds one schema or object name in a table-level PostgreSQL browse and builds child nodes from
 * the browse items it receives. An item that starts with PREFIX is not a child. It is a marker
 * that is stored as this node's delimiter and decides how the later items are added. With the
 * "#?#?#schm" delimiter, children become logical children with their own screen; otherwise they
 * become plain rows under an "Objects" column. PostgresBrowseBackupSetNode reads getFullPath and
 * getDelimitor to build restore entity strings.
 */
package telnerex.ida.postgresql;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.UTF8String;
import telnerex.databrowse.AbstractBrowseNode;
import telnerex.databrowse.CommNetBrowseTreeNode;
import telnerex.net.BrowseItem;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class PostgresBrowseSchemaNode extends AbstractBrowseNode {
	
	  public static final String SEPARATOR = "/";
	  public static final String PREFIX = "#?#?#";
	private String delimitor;
	private String DbEntity;

	

	 /**
	  * The "Selected" and "Schemas" columns are created, and then the name is added as the first
	  * property value.
	  */
	 public PostgresBrowseSchemaNode(IContext context, String DbEntity) {
	        super(context);
	        this.DbEntity = DbEntity;
	        createColumns();   // creating the columns
	        
	        //adding the first column data to properties as this is not getting added by createColumns()
	        properties.addElement(DbEntity);
	        
	    }
	 
	 /**
	  * Replaces the columns with "Selected" and "Objects" for children that get no screen of their
	  * own.
	  */
	 private void createColumnsForSchema(){
		 columnNames.removeAllElements();
		 columnNames.add(StringBank.SELECTED.getI18n());
		 columnNames.add(PostgresqlStringBank.Objects
                 .getI18n());
	 }

	  private void createColumns() {
	        columnNames.add(StringBank.SELECTED.getI18n());
	        columnNames.add(PostgresqlStringBank.Schemas
	                .getI18n());
	    }	
	  
	  protected void handleItem(BrowseItem browseItem)
	    {
	        String path = browseItem.getName();
	        
	        // this indicates its a delimitor
	        if(path.startsWith(PREFIX)){
	        	// The marker is kept as the delimiter, and no child node is created for it.
	        	setDelimitor(path);	
	        }		        
	        else {
	    	        PostgresBrowseSchemaNode child = new PostgresBrowseSchemaNode(this.getContext(),
	                        path);
	    	        // isSchema reads the delimiter held at this moment. Items handled before the
	    	        // marker arrives take the else branch.
	    	        if(isSchema()){
	    	        	addLogicalChild(child);
	    	        }
	    	        else {
	    	        	//No Screen for tables and foreign tables, so add to the column as a normal object
	    	        	child.createColumnsForSchema();
	    	        	
	    	        	this.add(child);
	    	        }
	        }
	    }
	  
	  private boolean isSchema(){
		 // The match ignores case, and there is no schema match while no delimiter has been set.
		 if(delimitor != null){
			 return delimitor.equalsIgnoreCase("#?#?#schm");
		 }
		 else {
			 return false;
		 }
		  
	  }
	  
	  @Override
	    public String toString() {
	        return DbEntity;
	    }

	public String getDelimitor() {
		if(delimitor != null){
			return delimitor;
		}
		else {
			// Returns an empty string rather than null, so callers can append the result directly.
			return UTF8String.emptyString;
		}
		
	}

	public void setDelimitor(String delimitor) {
		this.delimitor = delimitor;
	}
	
	/**
	 * Builds the path by recursion through schema-node parents only. "sales" under the backup set
	 * gives "/sales/", and its child "public" gives "/sales/public/".
	 */
	public String getFullPath(){
		TreeNode parent = this.getParent();
		if(parent != null && (parent instanceof PostgresBrowseSchemaNode)){
			String path = ((PostgresBrowseSchemaNode)parent).getFullPath();
			return path + this.toString() + SEPARATOR;
		}
		return SEPARATOR + this.toString() + SEPARATOR;
	}
	
    public int[] getColumnSizeMap() {
        int[] colSizeMap = {80,130};
        return colSizeMap;
    }
    
    @Override
    public Vector getBrowseNodes(Vector leafNodes)
    {
        // A clicked node is the browse target. Otherwise each row child adds its targets to the
        // shared vector.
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
    
 
    
    public Vector getSelectedChildren()
    {
        // A fully checked child (2) is added whole. A partly checked child (1) adds its own
        // selection recursively, and an unchecked child adds nothing.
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
}
