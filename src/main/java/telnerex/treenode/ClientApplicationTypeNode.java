package telnerex.treenode;

import telnerex.cte.component.dock.IContext;

/**
 * An agent node whose instances are loaded with the agent's own settings.
 */
public class ClientApplicationTypeNode extends ApplicationNode {

    public ClientApplicationTypeNode(IContext context, int id, String name, boolean loadSettings) {
        super(context, name, id);
    }
}
