package telnerex.ida.oracle;

import telnerex.cte.component.dock.IContext;
import telnerex.databrowse.AbstractBrowseNode;

/**
 * A backed-up pluggable database of a 12c Oracle instance in the restore browse.
 */
public class OBrowsePDBNode extends AbstractBrowseNode {

    public OBrowsePDBNode(IContext context, String name) {
        super(context, name, false);
        properties.add(name);
        properties.add("Pluggable Database");
        setVirgin(false);
    }
}
