package telnerex.ida.postgresql;

import telnerex.cte.component.dock.IContext;
import telnerex.databrowse.AbstractBrowseNode;

/**
 * A backed-up database in the database level browse of a PostgreSQL backup set.
 */
public class PostgresBrowseDatabaseNode extends AbstractBrowseNode {

    public PostgresBrowseDatabaseNode(Object context, String database) {
        super((IContext) context, database, false);
    }
}
