package telnerex.treenode;

import telnerex.cte.component.dock.IContext;
import telnerex.net.GUIServer;

/**
 * An agent node whose instances are loaded with the agent's own settings: when it loads its
 * children it also asks for its settings, which come to update (subtype 1008).
 */
public class ClientApplicationTypeNode extends ApplicationNode {
    private final boolean m_loadSettings;

    public ClientApplicationTypeNode(IContext context, int id, String name, boolean loadSettings) {
        super(context, name, id);
        m_loadSettings = loadSettings;
    }

    public void populate() {
        if (isVirgin && m_loadSettings) {
            server().send(GUIServer.MSG_GET_ENTITY_PROPERTIES, this, getController().getItemsToSend());
        }
        super.populate();
    }
}
