/*
 * Drives the MySQL agent's server-creation and subclient property dialogs through their menu
 * actions, fills their Swing fields on the event thread, and checks both the refusal messages and
 * what lands in the shared commserve Model. Each test builds its own StandIn, and reads its model
 * only inside blocks synchronized on it. The helpers open a dialog by firing a menu action on one
 * side and waiting for its window on the other. fill supplies every field a Linux server needs, so
 * that a single OK stores the server.
 */
package telnerex.ida.mySql;

import commserve.Model;
import org.junit.Test;
import telnerex.StandIn;
import telnerex.components.StringBank;
import telnerex.ida.common.subclient.AdvancedBackupOptionsPanel;
import telnerex.ida.xChange.XChangeStringBank;
import telnerex.schedule.backup.BackupStringBank;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import static org.junit.Assert.assertEquals;

public class MySqlTest {

    /**
     * The menu action is queued with StandIn.later rather than run here, so the test thread stays
     * free to wait in StandIn.window for the dialog that the action opens.
     */
    private static MySqlSubClientPropertyDialog open(CommNetTreeNode node, String command) throws Exception {
        StandIn.later(() -> node.menuAction(command));
        return StandIn.window(MySqlSubClientPropertyDialog.class);
    }

    private static MySqlCreateInstanceDialog newServer(CommNetTreeNode agent) throws Exception {
        StandIn.later(() -> agent.menuAction(MySqlStringBank.New_MySql_Server.getI18n()));
        return StandIn.window(MySqlCreateInstanceDialog.class);
    }

    /**
     * Sets every field in one event-thread batch; logPolicy is the only choice that varies, so a
     * test can tell the stored command-line and log storage policies apart.
     */
    private static void fill(MySqlCreateInstanceDialog dialog, String name, String logPolicy) throws Exception {
        StandIn.onEdt(() -> {
            dialog.m_serverNameValue.setText(name);
            dialog.m_userNameValue.setText("mysql");
            dialog.m_saUserNameValue.setText("root");
            dialog.binaryDirTf.setText("/opt/mysql/bin");
            dialog.dataDirTf.setText("/opt/mysql/data");
            dialog.mySqlSocketFileValue.setText("/var/run/mysqld/mysqld.sock");
            StandIn.pick(dialog.cmbCommandSP, "SP_Disk");
            StandIn.pick(dialog.cmbArchLogSP, logPolicy);
        });
    }

    @Test
    public void aNewServerIsStoredAndListedAnEmptyOrTakenNameIsRefused() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode agent = standIn.node("unixclient01", "MySQL");
        MySqlCreateInstanceDialog dialog = newServer(agent);
        // With nothing filled in, OK is refused for the missing server name before any other field
        // is checked.
        assertEquals(MySqlStringBank.You_need_to_enter_server_name6.getI18n(), StandIn.refused(dialog, "OK"));
        fill(dialog, "mysqlprod", "SP_Incremental");
        StandIn.ok(dialog);
        // StandIn.child yields the new tree node under the agent, so its name shows the server was
        // listed as well as stored.
        assertEquals("mysqlprod", StandIn.child(agent, "mysqlprod").toString());
        synchronized (standIn.model) {
            Model.Entity server = standIn.model.agent(2, 104).childNamed("instance", "mysqlprod");
            // SP_Disk, picked for commands, is expected to be stored as 221, and SP_Incremental,
            // picked for logs, as 220, so a swapped pair fails here.
            assertEquals("mysql root /opt/mysql/bin /var/run/mysqld/mysqld.sock 221 220", String.join(" ",
                    server.get("osUser"), server.get("SAUser"), server.get("binaryDirectory"), server.get("socketFile"),
                    server.get("commandLineStoragePolicy"), server.get("logStoragePolicy")));
            // The first subclient of the first backup set created with the server takes the
            // command-line policy, 221, not the log one.
            assertEquals("221", server.children("backupset").get(0).children("subclient").get(0).get("storagePolicy"));
        }

        MySqlCreateInstanceDialog again = newServer(agent);
        fill(again, "MYSQLPROD", "SP_Disk");
        // The name check ignores case: MYSQLPROD clashes with the stored mysqlprod, and the
        // refusal names the client.
        assertEquals("A MySQL server named MYSQLPROD exists already on unixclient01.", StandIn.refused(again, "OK"));
        // A refused dialog stays open, so it is disposed on the event thread before the model is
        // checked.
        StandIn.onEdt(again::dispose);
        synchronized (standIn.model) {
            // There is still one instance, so the refused duplicate wrote nothing to the model.
            assertEquals(1, standIn.model.agent(2, 104).children("instance").size());
        }
    }

    @Test
    public void anAmazonServerWithoutADataStoragePolicyIsRefused() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode agent = standIn.node("aws-rds01", "MySQL");
        MySqlCreateInstanceDialog dialog = newServer(agent);
        JComboBox<?> instances = StandIn.field(dialog, "instanceCb");
        // The RDS instance list is filled after the dialog appears, so the test polls until
        // orders-db is selected before pressing OK.
        StandIn.waitFor("the RDS instances", () -> "orders-db".equals(instances.getSelectedItem()));
        StandIn.onEdt(() -> dialog.m_saUserNameValue.setText("admin"));
        // Only the SA user is set, so the expected refusal is the missing storage policy.
        assertEquals(StringBank.PLEASE_SELECT_STORAGE_POLICY.getI18n(), StandIn.refused(dialog, "OK"));
        StandIn.onEdt(dialog::dispose);
    }

    @Test
    public void aNewSubclientIsSavedListedAndReopensAsSavedThenRenamed() throws Exception {
        StandIn standIn = new StandIn();
        MySqlInstanceNode server = (MySqlInstanceNode) standIn.node("linuxdb01", "MySQL", "mysql01");
        // Looks up the existing salesdb subclient under mysql01; the returned node is not used.
        StandIn.child(server, "salesdb");
        MySqlSubClientPropertyDialog dialog = open(server, StringBank.NEW_SUBCLIENT.getI18n());
        JTextField name = StandIn.field(dialog, "m_subClientNameValue");
        JList<?> databases = StandIn.field(StandIn.field(dialog, "m_contentPanel"), "m_list");
        JComboBox<?> policy = StandIn.field(StandIn.field(dialog, "m_storageDevicePanel"), "m_dataPolicy");
        JTextField streams = StandIn.field(dialog, "m_dataStreamsTf");
        AdvancedBackupOptionsPanel advanced = StandIn.field(dialog, "advancedBackupOptionsPanel");
        // The content list offers inventory, hr and payroll in that order, so indices 0 and 1
        // below pick inventory and hr.
        assertEquals("[inventory, hr, payroll]", String.valueOf(java.util.List.of(databases.getModel().getElementAt(0),
                databases.getModel().getElementAt(1), databases.getModel().getElementAt(2))));
        StandIn.onEdt(() -> {
            name.setText("inventorydb");
            databases.setSelectedIndices(new int[]{0, 1});
            StandIn.pick(policy, "SP_Disk");
            streams.setText("6");
        });
        // Ticking block level raises a confirmation, so the click is queued with later and the
        // confirmation is answered with OK on the test thread.
        StandIn.later(() -> advanced.getBlockLevelCheckbox().doClick());
        StandIn.answer("OK");
        // With block level on, the first snap engine is chosen, and the model records this as
        // snapEnabled 1.
        JComboBox<?> engine = StandIn.field(StandIn.field(dialog, "snapPanel"), "m_engine");
        StandIn.onEdt(() -> engine.setSelectedIndex(0));
        StandIn.ok(dialog);

        MySqlSubClientNode saved = (MySqlSubClientNode) StandIn.child(server, "inventorydb");
        synchronized (standIn.model) {
            Model.Entity subclient = standIn.model.find("backupset", 1013).childNamed("subclient", "inventorydb");
            // Contents are stored as id:name pairs joined by semicolons in list order, followed by
            // policy 221, six streams and both flags set to 1.
            assertEquals("2:inventory;3:hr 221 6 1 1", String.join(" ", subclient.get("contents"),
                    subclient.get("storagePolicy"), subclient.get("dataStreams"), subclient.get("blockLevel"),
                    subclient.get("snapEnabled")));
        }

        // Properties reopens the saved node, so every value shown must come back from the model.
        MySqlSubClientPropertyDialog reopened = open(saved, StringBank.PROPERTIES.getI18n());
        JTextField streamsAgain = StandIn.field(reopened, "m_dataStreamsTf");
        AdvancedBackupOptionsPanel advancedAgain = StandIn.field(reopened, "advancedBackupOptionsPanel");
        MySqlSubClientContentPanel content = StandIn.field(reopened, "m_contentPanel");
        assertEquals("SP_Disk 6 true [inventory, hr]", String.join(" ", String.valueOf(((JComboBox<?>) StandIn.field(
                StandIn.field(reopened, "m_storageDevicePanel"), "m_dataPolicy")).getSelectedItem()),
                streamsAgain.getText(), String.valueOf(advancedAgain.isBlockLevel()),
                content.getMySqlSubclientContent().toString()));

        // Clicking block level again clears it, which again needs the OK confirmation; the model
        // then holds 0.
        StandIn.later(() -> advancedAgain.getBlockLevelCheckbox().doClick());
        StandIn.answer("OK");
        JTextField nameAgain = StandIn.field(reopened, "m_subClientNameValue");
        JTabbedPane tabs = StandIn.field(reopened, "tabbedPane");
        StandIn.onEdt(() -> {
            nameAgain.setText("invhr");
            // OK is pressed with the Content tab showing, and the assertion below checks that
            // saving from that tab keeps the selected databases.
            tabs.setSelectedIndex(tabs.indexOfTab(StringBank.CONTENT.getI18n()));
        });
        StandIn.ok(reopened);
        StandIn.child(server, "invhr");
        synchronized (standIn.model) {
            // The subclient is looked up by id because its name has changed to invhr.
            Model.Entity subclient = standIn.model.find("subclient", saved.getId());
            assertEquals("invhr 0 2:inventory;3:hr", subclient.name + " " + subclient.get("blockLevel") + " "
                    + subclient.get("contents"));
        }
    }

    @Test
    public void aSubclientNeedsANameOfItsOwnAndDatabasesUnlessTheInstanceLetsTheDefaultGoWithout() throws Exception {
        // The seeded model gains a Windows instance, winsql, with one database, 1:orders, and a
        // default subclient flagged default in its default backup set.
        Model model = Model.seed();
        Model.Entity windows = model.add(model.agent(3, 104), "instance", 0, "winsql");
        windows.props.put("databases", "1:orders");
        model.add(model.add(windows, "backupset", 0, "defaultBackupSet"), "subclient", 0, "default")
                .props.put("default", 1);
        StandIn standIn = new StandIn(model);

        MySqlInstanceNode linux = (MySqlInstanceNode) standIn.node("linuxdb01", "MySQL", "mysql01");
        StandIn.child(linux, "salesdb");
        MySqlSubClientPropertyDialog dialog = open(linux, StringBank.NEW_SUBCLIENT.getI18n());
        JTextField name = StandIn.field(dialog, "m_subClientNameValue");
        // The checks run in order: an empty name, then a name that clashes with salesdb regardless
        // of case, then no databases selected.
        assertEquals(MySqlStringBank.Subclient_Name_is_empty6.getI18n(), StandIn.refused(dialog, "OK"));
        StandIn.onEdt(() -> name.setText("SalesDB"));
        assertEquals(XChangeStringBank.Name_conflicted_with_the_other_subclient6.getI18n(), StandIn.refused(dialog, "OK"));
        StandIn.onEdt(() -> name.setText("hr"));
        assertEquals(MySqlStringBank.Subclient_content_not_configured6.getI18n(), StandIn.refused(dialog, "OK"));
        StandIn.onEdt(dialog::dispose);

        MySqlInstanceNode win = (MySqlInstanceNode) standIn.node("winclient01", "MySQL", "winsql");
        MySqlSubClientPropertyDialog noAdvanced = open(win, StringBank.NEW_SUBCLIENT.getI18n());
        // The Windows instance's dialog has no Advanced Backup Options tab, so indexOfTab gives
        // -1.
        assertEquals(-1, ((JTabbedPane) StandIn.field(noAdvanced, "tabbedPane")).indexOfTab(BackupStringBank.Advanced_Backup_Options.getI18n()));
        JTextField ordersName = StandIn.field(noAdvanced, "m_subClientNameValue");
        StandIn.onEdt(() -> ordersName.setText("ordersdb"));
        assertEquals(MySqlStringBank.Subclient_content_not_configured6.getI18n(), StandIn.refused(noAdvanced, "OK"));
        StandIn.onEdt(noAdvanced::dispose);

        MySqlSubClientPropertyDialog winDefault = open(StandIn.child(win, "default"), StringBank.PROPERTIES.getI18n());
        // The Windows default subclient is still refused when it has no content.
        assertEquals(MySqlStringBank.Subclient_content_not_configured6.getI18n(), StandIn.refused(winDefault, "OK"));
        StandIn.onEdt(winDefault::dispose);
        // Only the Linux default subclient is saved with no databases; the wait polls until
        // subclient 1014 holds empty contents.
        MySqlSubClientPropertyDialog linuxDefault = open(StandIn.child(linux, "default"), StringBank.PROPERTIES.getI18n());
        StandIn.ok(linuxDefault);
        StandIn.waitFor("the default subclient saved without databases", () -> {
            synchronized (standIn.model) {
                return "".equals(standIn.model.find("subclient", 1014).get("contents"));
            }
        });
    }
}
