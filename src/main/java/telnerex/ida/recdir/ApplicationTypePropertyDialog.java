/*
 * Edits one application type entry of a recdir node. The constructor takes the client item from
 * the entry's properties, sets its name from DataService by its id, and wraps everything in
 * ApplicationTypeData for ApplicationTypePropertyPanel. OK validates the panel, copies its input
 * into the data and saves the entry. The dialog closes and the parent node reloads only when the
 * save succeeds.
 */
package telnerex.ida.recdir;

import telnerex.bizdata.impl.DataService;
import telnerex.components.StringBank;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;
import telnerex.net.IdNameItem;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import java.awt.event.ActionEvent;

/**
 * The properties of an application type: a tab holding ApplicationTypePropertyPanel; OK stores
 * them at the server.
 */
public class ApplicationTypePropertyDialog extends PDialog {
    private final RecdirNode.Entry m_node;
    private final ApplicationTypeData m_data;
    private final ApplicationTypePropertyPanel m_panel;

    public ApplicationTypePropertyDialog(RecdirNode.Entry node) {
        super(node, BaseFrame.instance());
        m_node = node;
        IdNameItem client = RDSubClientData.item(node.getProps(), RecdirNode.CLIENT);
        // The name shown is the one DataService has for the stored client id.
        client.setName(DataService.getInstance(getContext()).getClient(client.getId()).getName());
        m_data = new ApplicationTypeData(getContext(), node.getIdNameItem(), client, node.getProps());
        m_panel = new ApplicationTypePropertyPanel(m_data);
        tabbedPane.add(StringBank.GENERAL, m_panel);
        setTitle(StringBank.PROPERTIES.getI18n() + " - " + node);
        // The browse buttons find the client among the loaded clients.
        ClientsNode.instance(getContext()).populate();
        pack();
        setLocationRelativeTo(getOwner());
    }

    public void okButtonActionPerformed(ActionEvent e) {
        if (!m_panel.validateInput()) {
            return;
        }
        // This must come after validation and before toProps, which reads the values the panel has
        // just written into the data.
        m_panel.saveInput();
        // A false result leaves the dialog open and the tree unchanged.
        if (RecdirNode.save(getContext(), RecdirNode.APPLICATION_TYPE, m_data.getApplicationType(), m_data.toProps())) {
            super.okButtonActionPerformed(e);
            ((CommNetTreeNode) m_node.getParent()).gumRefresh();
        }
    }
}
