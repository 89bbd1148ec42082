package telnerex.ida.mySql;

import commserve.Model;
import org.junit.Test;
import telnerex.StandIn;
import telnerex.components.StringBank;
import telnerex.ida.common.subclient.AdvancedBackupOptionsPanel;
import telnerex.ida.xChange.XChangeStringBank;
import telnerex.schedule.backup.BackupStringBank;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MySqlTest {

    private static CommNetTreeNode child(CommNetTreeNode parent, String name) throws Exception {
        parent.populate();
        StandIn.waitFor(name, () -> parent.getChildOfName(name) != null);
        return parent.getChildOfName(name);
    }

    private static CommNetTreeNode node(StandIn standIn, String... path) throws Exception {
        CommNetTreeNode node = ClientsNode.instance(standIn.context);
        for (String name : path) {
            node = child(node, name);
        }
        return node;
    }

    private static void pick(JComboBox<?> combo, String item) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (String.valueOf(combo.getItemAt(i)).equals(item)) {
                combo.setSelectedIndex(i);
            }
        }
    }

    /** Presses OK, expecting a message box; returns its text, the dialog still open. */
    private static String refused(java.awt.Window dialog) throws Exception {
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        String message = StandIn.answer("OK");
        assertTrue(dialog.isShowing());
        return message;
    }

    private static MySqlSubClientPropertyDialog open(CommNetTreeNode node, String command) throws Exception {
        StandIn.later(() -> node.menuAction(command));
        return StandIn.window(MySqlSubClientPropertyDialog.class);
    }

    private static void save(java.awt.Window dialog) throws Exception {
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        StandIn.waitFor("the dialog to close", () -> !dialog.isShowing());
    }

    private static void fill(MySqlCreateInstanceDialog dialog, String name, String logPolicy) throws Exception {
        StandIn.onEdt(() -> {
            dialog.m_serverNameValue.setText(name);
            dialog.m_userNameValue.setText("mysql");
            dialog.m_saUserNameValue.setText("root");
            dialog.binaryDirTf.setText("/opt/mysql/bin");
            dialog.dataDirTf.setText("/opt/mysql/data");
            dialog.mySqlSocketFileValue.setText("/var/run/mysqld/mysqld.sock");
            pick(dialog.cmbCommandSP, "SP_Disk");
            pick(dialog.cmbArchLogSP, logPolicy);
        });
    }

    @Test
    public void aNewServerIsStoredAndListedAnEmptyOrTakenNameIsRefused() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode agent = node(standIn, "unixclient01", "MySQL");
        StandIn.later(() -> agent.menuAction(MySqlStringBank.New_MySql_Server.getI18n()));
        MySqlCreateInstanceDialog dialog = StandIn.window(MySqlCreateInstanceDialog.class);
        assertEquals(MySqlStringBank.You_need_to_enter_server_name6.getI18n(), refused(dialog));
        fill(dialog, "mysqlprod", "SP_Incremental");
        save(dialog);
        assertEquals("mysqlprod", child(agent, "mysqlprod").toString());
        synchronized (standIn.model) {
            Model.Entity server = standIn.model.agent(2, 104).childNamed("instance", "mysqlprod");
            assertEquals("mysql root /opt/mysql/bin /var/run/mysqld/mysqld.sock 221 220", String.join(" ",
                    server.get("osUser"), server.get("SAUser"), server.get("binaryDirectory"), server.get("socketFile"),
                    server.get("commandLineStoragePolicy"), server.get("logStoragePolicy")));
            assertEquals("221", server.children("backupset").get(0).children("subclient").get(0).get("storagePolicy"));
        }

        StandIn.later(() -> agent.menuAction(MySqlStringBank.New_MySql_Server.getI18n()));
        MySqlCreateInstanceDialog again = StandIn.window(MySqlCreateInstanceDialog.class);
        fill(again, "MYSQLPROD", "SP_Disk");
        assertEquals("A MySQL server named MYSQLPROD exists already on unixclient01.", refused(again));
        StandIn.onEdt(again::dispose);
        synchronized (standIn.model) {
            assertEquals(1, standIn.model.agent(2, 104).children("instance").size());
        }
    }

    @Test
    public void aNewSubclientIsSavedListedAndReopensAsSavedThenRenamed() throws Exception {
        StandIn standIn = new StandIn();
        MySqlInstanceNode server = (MySqlInstanceNode) node(standIn, "linuxdb01", "MySQL", "mysql01");
        child(server, "salesdb");
        MySqlSubClientPropertyDialog dialog = open(server, StringBank.NEW_SUBCLIENT.getI18n());
        JTextField name = StandIn.field(dialog, "m_subClientNameValue");
        JList<?> databases = StandIn.field(StandIn.field(dialog, "m_contentPanel"), "m_list");
        JComboBox<?> policy = StandIn.field(StandIn.field(dialog, "m_storageDevicePanel"), "m_dataPolicy");
        JTextField streams = StandIn.field(dialog, "m_dataStreamsTf");
        AdvancedBackupOptionsPanel advanced = StandIn.field(dialog, "advancedBackupOptionsPanel");
        assertEquals("[inventory, hr, payroll]", String.valueOf(java.util.List.of(databases.getModel().getElementAt(0),
                databases.getModel().getElementAt(1), databases.getModel().getElementAt(2))));
        StandIn.onEdt(() -> {
            name.setText("inventorydb");
            databases.setSelectedIndices(new int[]{0, 1});
            pick(policy, "SP_Disk");
            streams.setText("6");
        });
        StandIn.later(() -> advanced.getBlockLevelCheckbox().doClick());
        StandIn.answer("OK");
        JComboBox<?> engine = StandIn.field(StandIn.field(dialog, "snapPanel"), "m_engine");
        StandIn.onEdt(() -> engine.setSelectedIndex(0));
        save(dialog);

        MySqlSubClientNode saved = (MySqlSubClientNode) child(server, "inventorydb");
        synchronized (standIn.model) {
            Model.Entity subclient = standIn.model.find("backupset", 1013).childNamed("subclient", "inventorydb");
            assertEquals("2:inventory;3:hr 221 6 1 1", String.join(" ", subclient.get("contents"),
                    subclient.get("storagePolicy"), subclient.get("dataStreams"), subclient.get("blockLevel"),
                    subclient.get("snapEnabled")));
        }

        MySqlSubClientPropertyDialog reopened = open(saved, StringBank.PROPERTIES.getI18n());
        JTextField streamsAgain = StandIn.field(reopened, "m_dataStreamsTf");
        AdvancedBackupOptionsPanel advancedAgain = StandIn.field(reopened, "advancedBackupOptionsPanel");
        MySqlSubClientContentPanel content = StandIn.field(reopened, "m_contentPanel");
        assertEquals("SP_Disk 6 true [inventory, hr]", String.join(" ", String.valueOf(((JComboBox<?>) StandIn.field(
                StandIn.field(reopened, "m_storageDevicePanel"), "m_dataPolicy")).getSelectedItem()),
                streamsAgain.getText(), String.valueOf(advancedAgain.isBlockLevel()),
                content.getMySqlSubclientContent().toString()));

        StandIn.later(() -> advancedAgain.getBlockLevelCheckbox().doClick());
        StandIn.answer("OK");
        JTextField nameAgain = StandIn.field(reopened, "m_subClientNameValue");
        JTabbedPane tabs = StandIn.field(reopened, "tabbedPane");
        StandIn.onEdt(() -> {
            nameAgain.setText("invhr");
            tabs.setSelectedIndex(tabs.indexOfTab(StringBank.CONTENT.getI18n()));
        });
        save(reopened);
        child(server, "invhr");
        synchronized (standIn.model) {
            Model.Entity subclient = standIn.model.find("subclient", saved.getId());
            assertEquals("invhr 0 2:inventory;3:hr", subclient.name + " " + subclient.get("blockLevel") + " "
                    + subclient.get("contents"));
        }
    }

    @Test
    public void aSubclientNeedsANameOfItsOwnAndDatabasesUnlessTheInstanceLetsTheDefaultGoWithout() throws Exception {
        Model model = Model.seed();
        Model.Entity windows = model.add(model.agent(3, 104), "instance", 0, "winsql");
        windows.props.put("databases", "1:orders");
        model.add(model.add(windows, "backupset", 0, "defaultBackupSet"), "subclient", 0, "default")
                .props.put("default", 1);
        StandIn standIn = new StandIn(model);

        MySqlInstanceNode linux = (MySqlInstanceNode) node(standIn, "linuxdb01", "MySQL", "mysql01");
        child(linux, "salesdb");
        MySqlSubClientPropertyDialog dialog = open(linux, StringBank.NEW_SUBCLIENT.getI18n());
        JTextField name = StandIn.field(dialog, "m_subClientNameValue");
        assertEquals(MySqlStringBank.Subclient_Name_is_empty6.getI18n(), refused(dialog));
        StandIn.onEdt(() -> name.setText("SalesDB"));
        assertEquals(XChangeStringBank.Name_conflicted_with_the_other_subclient6.getI18n(), refused(dialog));
        StandIn.onEdt(() -> name.setText("hr"));
        assertEquals(MySqlStringBank.Subclient_content_not_configured6.getI18n(), refused(dialog));
        StandIn.onEdt(dialog::dispose);

        MySqlInstanceNode win = (MySqlInstanceNode) node(standIn, "winclient01", "MySQL", "winsql");
        MySqlSubClientPropertyDialog noAdvanced = open(win, StringBank.NEW_SUBCLIENT.getI18n());
        assertEquals(-1, ((JTabbedPane) StandIn.field(noAdvanced, "tabbedPane")).indexOfTab(BackupStringBank.Advanced_Backup_Options.getI18n()));
        JTextField ordersName = StandIn.field(noAdvanced, "m_subClientNameValue");
        StandIn.onEdt(() -> ordersName.setText("ordersdb"));
        assertEquals(MySqlStringBank.Subclient_content_not_configured6.getI18n(), refused(noAdvanced));
        StandIn.onEdt(noAdvanced::dispose);

        MySqlSubClientPropertyDialog winDefault = open(child(win, "default"), StringBank.PROPERTIES.getI18n());
        assertEquals(MySqlStringBank.Subclient_content_not_configured6.getI18n(), refused(winDefault));
        StandIn.onEdt(winDefault::dispose);
        MySqlSubClientPropertyDialog linuxDefault = open(child(linux, "default"), StringBank.PROPERTIES.getI18n());
        save(linuxDefault);
        StandIn.waitFor("the default subclient saved without databases", () -> {
            synchronized (standIn.model) {
                return "".equals(standIn.model.find("subclient", 1014).get("contents"));
            }
        });
    }
}
