/*
 * Keeps one object per CommCell that asks the server which subclient policies a client can use. It
 * sends the client id and turns each policy item of the reply into a SubclientPolicyEntity.
 */
package telnerex.scp;

import telnerex.bizdata.IClient;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.msgs.CvEntities.SubclientPolicyEntity;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.sys.CommCellRuntimeContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * "Subclient Policies": the subclient policies of a CommCell, asked of the server (message 34).
 */
public class SubclientPoliciesNode {
    private final IContext m_context;

    private SubclientPoliciesNode(IContext context) {
        m_context = context;
    }

    public static SubclientPoliciesNode getInstance(Object context) {
        // getSingleton makes the node on first use for that CommCell and returns the same one
        // afterwards. The context must be an IContext.
        return CommCellRuntimeContext.instance((IContext) context).getSingleton(SubclientPoliciesNode.class, SubclientPoliciesNode::new);
    }

    /**
     * The policies that the client can use: those of an agent the client has.
     */
    public List<SubclientPolicyEntity> getSubclientPolicies(IClient client) {
        List<SubclientPolicyEntity> policies = new ArrayList<>();
        try {
            for (GUIMessageIterator items : CommCellRuntimeContext.instance(m_context).getGUIServer()
                    .requestItems(GUIServer.MSG_GET_SUBCLIENT_POLICIES, out -> out.writeIDItem(4003, client.getId()))) {
                while (items.next()) {
                    // Only items of type 3040 become policies; all other items are skipped.
                    if (items.getItemType() == 3040) {
                        IdNameItem policy = items.getIdNameItem();
                        SubclientPolicyEntity entity = new SubclientPolicyEntity();
                        entity.setSubclientPolicyId(policy.getId());
                        entity.setSubclientPolicyName(policy.getName());
                        policies.add(entity);
                    }
                }
            }
        } catch (IOException e) {
            // On a read failure the error is logged and the policies gathered so far are returned,
            // so the list may be partial or empty but is never null.
            Logger.instance().println(e);
        }
        return policies;
    }
}
