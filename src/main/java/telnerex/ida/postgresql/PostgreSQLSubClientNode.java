package telnerex.ida.postgresql;

import telnerex.cte.component.dock.IContext;
import telnerex.net.IdNameItem;
import telnerex.treenode.SubClientNode;

/**
 * A subclient of a PostgreSQL backup set; its Properties edit its pre/post processes.
 */
public class PostgreSQLSubClientNode extends SubClientNode {

    public PostgreSQLSubClientNode(IContext context, IdNameItem subclient) {
        super(context, subclient.getName(), subclient.getId(), null, null);
    }

    protected void propertyAction() {
        new PostgreSQLSubClientPropertyDialog(this).setVisible(true);
    }
}
