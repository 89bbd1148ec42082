package telnerex.ida.mySql;

import telnerex.cte.component.dock.IContext;
import telnerex.net.IdNameItem;
import telnerex.treenode.SubClientNode;

import java.util.Collections;

/**
 * A subclient of a MySQL server (id -1: one being created); Properties opens its dialog, to edit
 * while the server is locked. The answer to its save refreshes the server's subclients.
 */
public class MySqlSubClientNode extends SubClientNode {
    private MySqlsubClientData m_data;

    public MySqlSubClientNode(IContext context, IdNameItem subclient, MySqlInstanceNode instance) {
        super(context, subclient.getName(), subclient.getId(), instance, null);
    }

    /** The subclient's settings as the CommServe keeps them, read the first time. */
    public MySqlsubClientData getSubClientData() {
        if (m_data == null) {
            m_data = MySqlsubClientData.load(getEntity(), Id > 0 ? getServerProperties() : Collections.emptyMap(),
                    ((MySqlInstanceNode) getParent()).getInstanceData().getIsUnixOS());
        }
        return m_data;
    }

    protected void propertyAction() {
        boolean locked = getLock();
        if (!locked && Id <= 0) {
            showError(getLockErrorMessage());
            return;
        }
        new MySqlSubClientPropertyDialog(this, locked).setVisible(true);
    }
}
