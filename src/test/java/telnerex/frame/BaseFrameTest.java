package telnerex.frame;

import commserve.Model;
import org.junit.Test;
import telnerex.StandIn;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class BaseFrameTest {

    private static List<String> names(List<? extends Object> nodes) {
        List<String> names = new ArrayList<>();
        for (Object node : nodes) {
            names.add(node.toString());
        }
        return names;
    }

    @Test
    public void theTreeListsTheClientsAndTheirAgentsFromTheCommServe() throws Exception {
        Model model = Model.seed();
        Model.Entity added = model.add(model.getCommCell(), "client", 0, "aaclient");
        added.props.put("os", "Unix");
        model.add(added, "agent", 104, "MySQL");
        // Counted after the new client is added, so the expected total includes aaclient.
        int count = model.clients().size();
        StandIn standIn = new StandIn(model);
        BaseFrame[] frame = new BaseFrame[1];
        // The frame is built on the event thread, and the one-element array carries it out of the
        // lambda.
        SwingUtilities.invokeAndWait(() -> frame[0] = new BaseFrame(standIn.context));
        JTree tree = frame[0].getTree();
        ClientsNode clients = ClientsNode.instance(standIn.context);

        SwingUtilities.invokeAndWait(() -> tree.expandPath(new TreePath(new Object[]{tree.getModel().getRoot(), clients})));
        // Children load after expandPath returns, so the test waits for the full count rather than
        // asserting on a partly loaded list.
        StandIn.waitFor("the clients", () -> clients.getChildCount() == count);
        // Expects the added client at index 0 among all the seeded clients.
        assertEquals("aaclient", clients.getChildAt(0).toString());

        CommNetTreeNode client = clients.getChildOfName("aaclient");
        SwingUtilities.invokeAndWait(() -> tree.expandPath(new TreePath(new Object[]{tree.getModel().getRoot(), clients, client})));
        // Exactly one child is expected, because only the MySQL agent was added under this client.
        StandIn.waitFor("the agents", () -> client.getChildCount() == 1);
        assertEquals(List.of("MySQL"), names(client.getAllChildren()));
    }
}
