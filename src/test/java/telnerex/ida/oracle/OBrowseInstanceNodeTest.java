/*
 * Tests Oracle browse and restore: an instance's browse node loads its tablespaces, or its PDBs
 * for a container database, and tablespaces ticked in the browse become one restore job. The first
 * test reaches the node through the browse window's root, while the second builds browse nodes
 * directly, each under its own ClientRootNode2. Jobs are found by scanning the CommCell's job
 * entities.
 */
package telnerex.ida.oracle;

import commserve.Model;
import org.junit.Test;
import telnerex.bizdata.IClient;
import telnerex.StandIn;
import telnerex.components.StringBank;
import telnerex.databrowse.BrowseWindow;
import telnerex.databrowse.ClientRootNode2;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.TreenodeStringBank;
import telnerex.wizard.OracleRstTask;

import javax.swing.JDialog;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OBrowseInstanceNodeTest {

    private static OInstanceNode instance(StandIn standIn, String client, String name) throws Exception {
        return (OInstanceNode) standIn.node(client, "Oracle", name);
    }

    /** Loads the browse node's children as the browse window does, and names them. */
    private static List<String> load(OBrowseInstanceNode node) throws Exception {
        StandIn.onEdt(node::populate);
        // populate runs on the event thread and the node stays locked while it loads, so the wait
        // ends once the children are in.
        StandIn.waitFor("the browse of " + node, () -> !node.isLocked());
        List<String> names = new ArrayList<>();
        for (CommNetTreeNode child : node.getAllChildren()) {
            // Each entry pairs the child's class name with its text, so a wrong node type fails
            // the check as well as a wrong name.
            names.add(child.getClass().getSimpleName() + " " + child);
        }
        return names;
    }

    @Test
    public void twoTablespacesSelectedInTheBrowseAreRestoredAsAJobOfTheirPaths() throws Exception {
        StandIn standIn = new StandIn();
        OInstanceNode orcl = instance(standIn, "unixclient01", "ORCL");
        StandIn.later(() -> orcl.menuAction(OInstanceNode.BROWSE_AND_RESTORE));
        // A message is shown before the browse window opens and must be answered first.
        StandIn.answer("OK");
        BrowseWindow window = StandIn.window(BrowseWindow.class);
        ClientRootNode2 root = StandIn.field(window, "m_root");
        // The instance browse node is the first child of the root's first child.
        OBrowseInstanceNode node = (OBrowseInstanceNode) root.getChildAt(0).getChildAt(0);
        assertEquals(List.of("OBrowseTableSpaceNode SYSTEM", "OBrowseTableSpaceNode SYSAUX",
                "OBrowseTableSpaceNode UNDOTBS1", "OBrowseTableSpaceNode USERS", "OBrowseTableSpaceNode TOOLS"), load(node));

        StandIn.onEdt(() -> {
            ((OBrowseTableSpaceNode) node.getChildOfName("SYSTEM")).toggleRestoreCheck();
            ((OBrowseTableSpaceNode) node.getChildOfName("USERS")).toggleRestoreCheck();
        });
        // Restore all selected shows a Restore Options dialog, and pressing Restore there starts
        // the job, which a message then reports.
        StandIn.later(() -> node.menuAction(StringBank.RESTORE_ALL_SELECTED.getI18n()));
        JDialog options = StandIn.dialog("Restore Options");
        StandIn.onEdt(() -> StandIn.click(options, "Restore"));
        assertTrue(StandIn.answer("OK").startsWith("The restore has started as job"));

        Model.Entity job = null;
        // If several restore jobs for instance 1400 match, the last one is kept.
        for (Model.Entity e : standIn.model.getCommCell().children("job")) {
            if ("restore".equals(e.get("type")) && "1400".equals(e.get("instance"))) {
                job = e;
            }
        }
        // Each ticked tablespace becomes a path SID ORCL/name, joined by semicolons, and the task
        // marks the restore as partial without the control file.
        assertEquals("SID ORCL/SYSTEM;SID ORCL/USERS", job.get("paths"));
        assertEquals("22", job.get("apptype"));
        OracleRstTask task = (OracleRstTask) job.props.get("task");
        assertEquals(List.of("SID ORCL/SYSTEM", "SID ORCL/USERS"), task.getSrcPath());
        assertTrue(task.isPatial());
        assertFalse(task.isControlFile());
        assertEquals("ORCL", task.getInst().getName());
        assertEquals(IClient.OS_UNIX, task.getClientBrowseAppTypeId());
        assertEquals("11.2.0.4", task.getVersion().getVersion());
        StandIn.onEdt(window::dispose);
    }

    @Test
    public void aContainerDatabaseShowsItsPdbsAndAnInstanceWithoutBackupsNothing() throws Exception {
        StandIn standIn = new StandIn();
        OBrowseInstanceNode cdb = new OBrowseInstanceNode(instance(standIn, "unixclient01", "CDB12"));
        // Each browse node is placed under a new ClientRootNode2, whose reference is not kept,
        // before it loads.
        new ClientRootNode2(cdb);
        assertEquals(List.of("OBrowsePDBNode SALESPDB", "OBrowsePDBNode HRPDB"), load(cdb));

        OBrowseInstanceNode empty = new OBrowseInstanceNode(instance(standIn, "winclient01", "ORCLW"));
        new ClientRootNode2(empty);
        assertEquals(List.of(), load(empty));
        // An instance without backups loads nothing and shows the no-content message, prefixed by
        // a space.
        assertEquals(" " + TreenodeStringBank.DB2_BROWSE_CONTENT_MSG.getI18n(), StandIn.answer("OK"));
    }
}
