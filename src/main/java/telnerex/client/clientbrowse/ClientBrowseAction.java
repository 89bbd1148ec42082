/*
 * Swing action that opens a modal ClientBrowseDialog on one client and sends the chosen path to
 * the browse listener. The setters only store the client, listener and browse options, which are
 * read when the action fires, so they must be set before it does.
 */
package telnerex.client.clientbrowse;

import telnerex.cte.component.dock.IContext;
import telnerex.treenode.ClientsNode;

import javax.swing.AbstractAction;
import java.awt.event.ActionEvent;

/**
 * Opens a ClientBrowseDialog on a client, whose chosen path goes to the browse listener.
 */
public class ClientBrowseAction extends AbstractAction {
    private final IContext m_context;
    private BrowseString m_listener;
    private int m_clientId;
    private String m_clientName;
    private boolean m_dirOnly;
    private boolean m_createFolderEnabled;

    public ClientBrowseAction(IContext context, String name) {
        super(name);
        m_context = context;
    }

    public void setBrowseListener(BrowseString listener) {
        m_listener = listener;
    }

    public void setClientId(int clientId) {
        m_clientId = clientId;
    }

    public void setClientName(Object clientName) {
        // String.valueOf turns a null name into the text "null" in the dialog title.
        m_clientName = String.valueOf(clientName);
    }

    public void setDirOnly(boolean dirOnly) {
        m_dirOnly = dirOnly;
    }

    public void setCreateFolderEnabled(boolean createFolderEnabled) {
        m_createFolderEnabled = createFolderEnabled;
    }

    public void actionPerformed(ActionEvent e) {
        // The modeless argument is false, so the dialog is application-modal and setVisible blocks
        // until it closes.
        ClientBrowseDialog dialog = new ClientBrowseDialog(false, m_listener,
                ClientsNode.instance(m_context).getClientForId(m_clientId), 0, 0, 0, "Browsing " + m_clientName, m_dirOnly, 0);
        // Write mode has to be on before setVisible, because a modal dialog's setVisible returns
        // only after the dialog has closed.
        if (m_createFolderEnabled) {
            dialog.enableWriteMode();
        }
        dialog.setVisible(true);
    }
}
