/*
 * Drives the index-server cloud node dialog against a StandIn model. The cloud tree is built and
 * populated, a node's menu action opens CloudNodeDialog, and the test types into its panel and
 * presses OK or Cancel. It then reads the stored cloud-node properties back from the model. The
 * cloud, panel and property helpers are shared by all three tests, and each model read made
 * through property holds the model's lock while it scans.
 */
package telnerex.ida.IndexServers;

import commserve.Model;
import org.junit.Test;
import telnerex.StandIn;
import telnerex.components.StringBank;
import telnerex.databrowse.DatabrowseStringBank;
import telnerex.msgs.App.CloudServerType;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class CloudNodeDialogTest {

    /**
     * Builds the tree two levels down: the root must be populated before getChildAt(0) has a
     * child, and the Cloud is populated so that name lookups such as unixclient01 find its nodes.
     */
    private static IndexServersNode.Cloud cloud(StandIn standIn) {
        IndexServersNode root = new IndexServersNode(standIn.context);
        root.populate();
        IndexServersNode.Cloud cloud = (IndexServersNode.Cloud) root.getChildAt(0);
        cloud.populate();
        return cloud;
    }

    /**
     * Reads the private cloudNodePanel field of the CloudNodeDialog that StandIn.window returns,
     * so after the add dialog opens the same call yields the new dialog's panel.
     */
    private static CloudNodeDialog.CloudNodePanel panel() throws Exception {
        return StandIn.field(StandIn.window(CloudNodeDialog.class), "cloudNodePanel");
    }

    /** A property of the client's node in the cloud (null: no such node), read under the model's lock. */
    private static String property(StandIn standIn, int clientId, String key) {
        synchronized (standIn.model) {
            // Only cloud 1810's cloudnode children are searched, matched by client number; a node
            // without a client attribute reads as 0.
            for (Model.Entity node : standIn.model.find("indexcloud", 1810).children("cloudnode")) {
                if (node.getInt("client", 0) == clientId) {
                    return node.get(key);
                }
            }
            return null;
        }
    }

    @Test
    public void aCloudNodeIsEditedAndAddedAndItsNameValueListStored() throws Exception {
        StandIn standIn = new StandIn();
        IndexServersNode.Cloud cloud = cloud(standIn);
        assertEquals("IndexServerCloud01", cloud.toString());
        // The edit action is started through StandIn.later, and the dialog it opens is then
        // fetched by its class.
        StandIn.later(() -> cloud.getChildOfName("unixclient01").menuAction(IndexServersNode.EDIT_NODE));
        CloudNodeDialog.CloudNodePanel panel = panel();
        CloudNodeDialog dialog = StandIn.window(CloudNodeDialog.class);
        assertSame(standIn.context, panel.getContext());
        JTextField memory = panel.getMaxMemory();
        JTextField port = panel.getCEPortNo();
        assertEquals("8192", memory.getText());
        StandIn.onEdt(() -> {
            memory.setText("4096");
            port.setText("21000");
            StandIn.click(dialog, "OK");
        });
        // Polls until JVMMAXMEMORY reads 4096; the later property checks run only after that, so
        // they read the node as saved.
        StandIn.waitFor("the stored node", () -> "4096".equals(property(standIn, 2, "JVMMAXMEMORY")));
        assertEquals("21000", property(standIn, 2, "PORTNO"));
        // INDEXLOCATION and ISENABLED were never typed into; they are expected as stored for
        // client 2.
        assertEquals("/opt/indexstore", property(standIn, 2, "INDEXLOCATION"));
        assertEquals("true", property(standIn, 2, "ISENABLED"));

        StandIn.later(() -> cloud.menuAction(IndexServersNode.ADD_NODE));
        // Adding a node first shows a message box, which is dismissed with OK before the new
        // dialog's panel is read.
        StandIn.answer("OK");
        panel = panel();
        // A new node starts with 2048 and port 22000, not with the values just saved for client 2.
        assertEquals("2048", panel.getMaxMemory().getText());
        assertEquals("22000", panel.getCEPortNo().getText());
        CloudNodeDialog added = StandIn.window(CloudNodeDialog.class);
        StandIn.onEdt(() -> StandIn.click(added, "OK"));
        // Client 3 is the added node; a non-null client attribute shows that it was stored, and
        // its ISENABLED comes back as an empty string rather than true.
        StandIn.waitFor("the new node", () -> property(standIn, 3, "client") != null);
        assertEquals("22000", property(standIn, 3, "PORTNO"));
        assertEquals("", property(standIn, 3, "ISENABLED"));
    }

    @Test
    public void aPortMustBeANumberAndCancelChangesNothing() throws Exception {
        StandIn standIn = new StandIn();
        IndexServersNode.Cloud cloud = cloud(standIn);
        // The Properties entry opens the same CloudNodeDialog as EDIT_NODE.
        StandIn.later(() -> cloud.getChildOfName("unixclient01").menuAction(StringBank.PROPERTIES.getI18n()));
        CloudNodeDialog.CloudNodePanel panel = panel();
        CloudNodeDialog dialog = StandIn.window(CloudNodeDialog.class);
        JTextField port = panel.getCEPortNo();
        StandIn.onEdt(() -> {
            try {
                // Inserting "8x" at offset 0 would give "8x20000"; the assertion below expects
                // 20000, so the port document must refuse the whole insert.
                port.getDocument().insertString(0, "8x", null);
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
            panel.getMaxMemory().setText("1024");
            StandIn.click(dialog, "Cancel");
        });
        assertEquals("20000", port.getText());
        // An empty task on the event thread, so that work queued there by the Cancel click comes
        // first and the memory read sees 8192 unchanged.
        StandIn.onEdt(() -> { });
        assertEquals("8192", property(standIn, 2, "JVMMAXMEMORY"));
    }

    @Test
    public void browseForANewContentAnalyzerNodeAsksForAClient() throws Exception {
        StandIn standIn = new StandIn();
        // No node is passed, only a ContentAnalyzer type, so Browse has no client and shows
        // Invalid_MediaAgent_Msg.
        StandIn.later(() -> new CloudNodeDialog(standIn.context, null, CloudServerType.ContentAnalyzer));
        CloudNodeDialog dialog = StandIn.window(CloudNodeDialog.class);
        StandIn.later(() -> StandIn.click(dialog, StringBank.BROWSE.getI18n()));
        assertEquals(DatabrowseStringBank.Invalid_MediaAgent_Msg.getI18n(), StandIn.answer("OK"));
        StandIn.onEdt(() -> StandIn.click(dialog, "Cancel"));
    }
}
