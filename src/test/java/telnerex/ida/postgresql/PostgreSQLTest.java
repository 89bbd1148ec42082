/*
 * Exercises the PostgreSQL screens end to end against a StandIn: creating an instance, editing
 * instance and subclient properties, browsing and restoring dump data, and deconfiguring and
 * reconfiguring an instance. Each test builds its own StandIn, drives tree-node menu actions and
 * dialog fields by name, and then checks both the entities stored in `standIn.model` and what a
 * reopened dialog shows. Menu actions and clicks that raise a window or message are passed to
 * `StandIn.later`, and the test then waits for that window through `StandIn.window` or
 * `StandIn.answer`. Field changes are made inside `StandIn.onEdt`. The model is read only while
 * its monitor is held.
 */
package telnerex.ida.postgresql;

import commserve.Model;
import org.junit.Test;
import telnerex.StandIn;
import telnerex.components.ComponentsStringBank;
import telnerex.components.StringBank;
import telnerex.cte.component.DescriptionPanel;
import telnerex.databrowse.BrowseWindow;
import telnerex.databrowse.CommNetBrowseTreeNode;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PostgreSQLTest {

    /**
     * Opens the Properties dialog of an instance under unixclient01's PostgreSQL agent. The menu
     * action goes through later because the call that follows blocks until the dialog window
     * exists.
     */
    private static PostgreSQLInstancePropertyDialog properties(StandIn standIn, String instance) throws Exception {
        CommNetTreeNode node = standIn.node("unixclient01", "PostgreSQL", instance);
        StandIn.later(() -> node.menuAction(StringBank.PROPERTIES.getI18n()));
        return StandIn.window(PostgreSQLInstancePropertyDialog.class);
    }

    @Test
    public void aNewInstanceIsStoredAndListedAndADuplicateNameOrNoLibraryKeepsTheDialogOpen() throws Exception {
        StandIn standIn = new StandIn();
        // Opening and disposing pgprod's property dialog first fills the static `indexPanel` with
        // pgprod's index server. The null `indexServer` check on the new instance then shows that
        // this value is not carried into a creation.
        StandIn.onEdt(properties(standIn, "pgprod")::dispose);
        CommNetTreeNode agent = standIn.node("unixclient01", "PostgreSQL");
        StandIn.later(() -> agent.menuAction(PostgresqlStringBank.NewPostgresqlServer.getI18n()));
        PostgreSQLCreateInstanceDialog dialog = StandIn.window(PostgreSQLCreateInstanceDialog.class);
        StandIn.setText(dialog, "m_serverNameValue", "pgprod");
        StandIn.setText(dialog, "binaryDirTf", "/usr/pgsql/bin");
        StandIn.setText(dialog, "archiveLogIndexTf", "/var/lib/pgsql/archive2");
        StandIn.setText(dialog, "portNumber", "5440");
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        // The first OK has no library directory, so it is refused with that message. Only after
        // that is the duplicate name reached.
        assertEquals(PostgresqlStringBank.You_need_to_enter_Library_Directory.getI18n(), StandIn.answer("OK"));
        StandIn.setText(dialog, "libDirTf", "/usr/pgsql/lib");
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        // With the library filled in, the name pgprod collides with the existing instance. The
        // dialog stays open, so the same dialog can be corrected and sent again.
        assertEquals("An instance named pgprod exists already on unixclient01.", StandIn.answer("OK"));
        assertTrue(dialog.isShowing());

        StandIn.setText(dialog, "m_serverNameValue", "pgsales");
        // The click is run on the event thread and not through later, because no message follows a
        // successful save; the test instead waits for the dialog to close.
        StandIn.onEdt(() -> StandIn.click(dialog, "OK"));
        StandIn.waitFor("the dialog to close", () -> !dialog.isShowing());
        synchronized (standIn.model) {
            // The new instance is found by name under the agent entity, and its properties are
            // read while the model's monitor is held.
            Model.Entity created = standIn.model.agent(2, 125).childNamed("instance", "pgsales");
            // Joins port, library directory, archive directory, user and version with single
            // spaces. The first three are the values typed in; `postgres` and `15.4` are not
            // entered in the dialog.
            assertEquals("5440 /usr/pgsql/lib /var/lib/pgsql/archive2 postgres 15.4", String.join(" ",
                    created.get("port"), created.get("libDir"), created.get("archiveLogDir"), created.get("user"),
                    created.get("version")));
            assertNull("the last property dialog's index server", created.get("indexServer"));
            // A new instance is expected to come with two backup set children.
            assertEquals(2, created.children("backupset").size());
        }
        // The tree must also show the new instance under the agent node.
        assertEquals("pgsales", standIn.node("unixclient01", "PostgreSQL", "pgsales").toString());
    }

    @Test
    public void editedPropertiesAreStoredAndShownAgainAndARenameSendsTheNewName() throws Exception {
        StandIn standIn = new StandIn();
        PostgreSQLInstancePropertyDialog dialog = properties(standIn, "pgprod");
        JTextField port = StandIn.field(dialog, "portNumber");
        DescriptionPanel description = StandIn.field(dialog, "descriptionPanel");
        // `indexPanel` is static, so it is read from the class and not from the dialog. It
        // reflects whichever property dialog was opened last.
        JComboBox<?> indexServer = StandIn.field(PostgreSQLInstancePropertyDialog.indexPanel, "indexServerlist");
        // Port 5432, description `Production cluster` and index server unixclient01 are joined
        // with spaces into one expected string.
        assertEquals("5432 Production cluster unixclient01", port.getText() + " " + description.getDescription() + " "
                + indexServer.getSelectedItem());
        StandIn.setText(dialog, "m_instanceNameValue", "pgreplica");
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        // Renaming to an existing instance brings a message. Even after it is answered with Yes,
        // the dialog stays open and nothing is sent.
        assertTrue(StandIn.answer("Yes").startsWith("An instance named pgreplica exists already"));
        assertTrue(dialog.isShowing());

        StandIn.onEdt(() -> {
            port.setText("5435");
            description.setDescription("Moved to 5435");
            // Index 1 of the index server list is the item that is stored as `3` and later shown
            // as winclient01.
            indexServer.setSelectedIndex(1);
        });
        StandIn.setText(dialog, "m_instanceNameValue", "pgprod01");
        StandIn.onEdt(() -> StandIn.click(dialog, "OK"));
        StandIn.waitFor("the dialog to close", () -> !dialog.isShowing());
        synchronized (standIn.model) {
            // Instance 1100 is pgprod's entity. Its name field holds the rename and its properties
            // hold the other edits.
            Model.Entity pgprod = standIn.model.find("instance", 1100);
            assertEquals("pgprod01 5435 Moved to 5435 3", pgprod.name + " " + pgprod.get("port") + " "
                    + pgprod.get("description") + " " + pgprod.get("indexServer"));
        }
        // Reopening under the new name proves that the tree node was renamed. It also proves that
        // the stored port and index server are read back into the dialog.
        PostgreSQLInstancePropertyDialog again = properties(standIn, "pgprod01");
        assertEquals("5435 winclient01", ((JTextField) StandIn.field(again, "portNumber")).getText() + " "
                + ((JComboBox<?>) StandIn.field(PostgreSQLInstancePropertyDialog.indexPanel, "indexServerlist"))
                .getSelectedItem());
        StandIn.onEdt(again::dispose);
    }

    @Test
    public void logScriptsAreStoredAndShownAgainAndTextThatIsNoPathIsRefused() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode subclient = standIn.node("unixclient01", "PostgreSQL", "pgprod", "FSBasedBackupSet", "default");
        StandIn.later(() -> subclient.menuAction(StringBank.PROPERTIES.getI18n()));
        PostgreSQLSubClientPropertyDialog dialog = StandIn.window(PostgreSQLSubClientPropertyDialog.class);
        // The subclient dialog keeps its pre/post log settings in a `PostgresPrePost` panel held
        // in the `m_prePost` field.
        PostgresPrePost prePost = StandIn.field(dialog, "m_prePost");
        assertEquals("/usr/pgsql/bin/pre_log.sh", prePost.getPreLogBackupCommand().toString());
        // A relative path is not accepted as a post-log script. The refusal leaves `postLog` unset
        // in the model.
        StandIn.setText(prePost, "postLogTf", "scripts/post_log.sh");
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        assertEquals(PostgresqlStringBank.Invalid_POST_LOG_SCRIPT.getI18n(), StandIn.answer("OK"));
        synchronized (standIn.model) {
            assertNull(standIn.model.find("subclient", 1104).get("postLog"));
        }

        StandIn.setText(prePost, "postLogTf", "/usr/pgsql/bin/post_log.sh");
        JCheckBox runForAll = StandIn.field(prePost, "runPostLogbkp");
        // The checkbox and the OK click run in one event-thread task, so the click sees the
        // checkbox already selected.
        StandIn.onEdt(() -> {
            runForAll.setSelected(true);
            StandIn.click(dialog, "OK");
        });
        StandIn.waitFor("the dialog to close", () -> !dialog.isShowing());
        synchronized (standIn.model) {
            Model.Entity stored = standIn.model.find("subclient", 1104);
            // Joins the pre-log script, the post-log script and the run-for-all flag. The pre-log
            // script is the one the dialog already showed.
            assertEquals("/usr/pgsql/bin/pre_log.sh /usr/pgsql/bin/post_log.sh true", stored.get("preLog") + " "
                    + stored.get("postLog") + " " + stored.get("runPostLog"));
        }
        StandIn.later(() -> subclient.menuAction(StringBank.PROPERTIES.getI18n()));
        PostgreSQLSubClientPropertyDialog again = StandIn.window(PostgreSQLSubClientPropertyDialog.class);
        PostgresPrePost shown = StandIn.field(again, "m_prePost");
        // A fresh dialog must read back both the stored script and the flag.
        assertEquals("/usr/pgsql/bin/post_log.sh true", shown.getPostLogBackupCommand() + " "
                + shown.isRunPostLogForAllAttempt());
        StandIn.onEdt(again::dispose);
    }

    /**
     * Opens the browse of the backup set, selects and checks the nodes at the paths as in the window, and
     * restores them; the job's task.
     */
    private static DbRestoreOptionsData restore(StandIn standIn, String menu, String[]... paths) throws Exception {
        // The helper always starts from pgprod's DumpBasedBackupSet, whichever browse menu is
        // chosen.
        CommNetTreeNode backupSet = standIn.node("unixclient01", "PostgreSQL", "pgprod", "DumpBasedBackupSet");
        StandIn.later(() -> backupSet.menuAction(menu));
        // The browse action first shows a message, which is acknowledged before the browse window
        // is looked up.
        StandIn.answer("OK");
        BrowseWindow window = StandIn.window(BrowseWindow.class);
        CommNetTreeNode root = StandIn.field(window, "m_root");
        JTree tree = StandIn.field(window, "m_tree");
        for (String[] path : paths) {
            // Each path starts three levels below the browse root, each time following the first
            // logical child; the path names are resolved below that node.
            CommNetTreeNode node = root.getLogicalChildAt(0).getLogicalChildAt(0).getLogicalChildAt(0);
            for (String name : path) {
                CommNetTreeNode parent = node;
                // Populating may finish later, so the loop waits until the named child exists
                // before it steps down to it.
                StandIn.onEdt(parent::populate);
                StandIn.waitFor(name, () -> parent.getChildOfName(name) != null);
                node = parent.getChildOfName(name);
            }
            CommNetBrowseTreeNode row = (CommNetBrowseTreeNode) node;
            StandIn.onEdt(() -> tree.setSelectionPath(new TreePath(row.getPath())));
            // Selecting the row starts its browse. The row stays locked until that browse ends,
            // and only then are its children known.
            StandIn.waitFor("the browse of " + row, () -> !row.isLocked());
            // A row may be a folder only when its browse returned children, and must be one when
            // it did.
            assertEquals(row + " is a folder just when data lies under it", !row.getAllChildren().isEmpty(),
                    row.getAllowsChildren());
            // Checking marks the selected row for restore. All paths are checked before the single
            // Restore click.
            StandIn.onEdt(row::toggleRestoreCheck);
        }
        StandIn.later(() -> StandIn.click(window, "Restore"));
        JDialog options = StandIn.dialog("Restore Options");
        StandIn.onEdt(() -> StandIn.click(options, "Restore"));
        // The message that answers the options dialog carries the new job's number.
        String job = StandIn.answer("OK");
        StandIn.onEdt(window::dispose);
        synchronized (standIn.model) {
            // All non-digits are stripped from the message to get the job id; for example, `Job 42
            // submitted` becomes `42`.
            Model.Entity restore = standIn.model.find("job", Integer.parseInt(job.replaceAll("\\D", "")));
            // 1100 is pgprod's instance id, as the edit test shows. The job must point at that
            // instance, at the backup set and at the application type.
            assertEquals("1100 1101 125", restore.get("instance") + " " + restore.get("backupset") + " "
                    + restore.get("apptype"));
            // The restore options are stored on the job entity under `task` and returned for the
            // caller to inspect.
            return (DbRestoreOptionsData) restore.props.get("task");
        }
    }

    @Test
    public void databasesAndTablesSelectedInTheBrowseAreRestoredAsAJobOfThem() throws Exception {
        StandIn standIn = new StandIn();
        DbRestoreOptionsData databases = restore(standIn, StringBank.BROWSE_BACKUP_DATA.getI18n(),
                new String[]{"sales"}, new String[]{"hr"});
        // Database-level entries are `/name` paths without a trailing slash, listed in selection
        // order.
        assertEquals(Arrays.asList("/sales", "/hr"), databases.getDbEntities());
        assertEquals(Boolean.FALSE, databases.getTableLevelRestore());

        // The second restore runs on the same StandIn and makes a separate job. It is started from
        // the table-level browse menu.
        DbRestoreOptionsData tables = restore(standIn, PostgreSQLBackupSetNode.TABLE_LEVEL_BROWSE,
                new String[]{"sales", "public", "orders"}, new String[]{"sales", "audit"});
        // Table-level entries end in a slash. A whole schema such as `audit` is listed just like a
        // single table.
        assertEquals(List.of("/sales/public/orders/", "/sales/audit/"), tables.getDbEntities());
        assertEquals(Boolean.TRUE, tables.getTableLevelRestore());
        assertEquals("pgprod", tables.getSource().getInstanceName());
    }

    @Test
    public void aDeconfiguredInstanceIsMarkedAndOffersReconfigure() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode pgprod = standIn.node("unixclient01", "PostgreSQL", "pgprod");
        // The agent node is kept because the waits below look the instance up again by name
        // instead of reusing the old pgprod node.
        CommNetTreeNode agent = (CommNetTreeNode) pgprod.getParent();
        StandIn.later(() -> pgprod.menuAction(StringBank.DECONFIGURE.getI18n()));
        StandIn.answer("Yes");
        StandIn.waitFor("the marked instance", () -> agent.getChildOfName("pgprod") != null
                && agent.getChildOfName("pgprod").isMarkedForDelete());
        synchronized (standIn.model) {
            // Deconfiguring stores `controlState` as `1` on pgprod's entity.
            assertEquals("1", standIn.model.find("instance", 1100).get("controlState"));
        }
        CommNetTreeNode marked = agent.getChildOfName("pgprod");
        // A marked instance offers Reconfigure as its first popup entry. After reconfiguring, the
        // first entry is Deconfigure again.
        assertEquals(ComponentsStringBank.ReConfigure.getI18n(), marked.getPopupStrings()[0]);
        StandIn.onEdt(() -> marked.menuAction(ComponentsStringBank.ReConfigure.getI18n()));
        StandIn.waitFor("the reconfigured instance", () -> agent.getChildOfName("pgprod") != null
                && !agent.getChildOfName("pgprod").isMarkedForDelete());
        assertEquals(StringBank.DECONFIGURE.getI18n(), agent.getChildOfName("pgprod").getPopupStrings()[0]);
    }
}
