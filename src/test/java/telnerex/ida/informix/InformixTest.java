/*
 * Tests the Informix agent end to end: the data carried by its tree nodes, the instance create and
 * edit dialogs, subclient creation, backup, deletion and configuration, an instance lock seen from
 * a second console, and a restore from the client browse. Each test builds a fresh StandIn. Direct
 * model reads are wrapped in synchronized(standIn.model), either in place or through entity, while
 * dialogs work in the background. The dialog helper waits for an instance dialog's loading before
 * its fields are touched, and type answers the text boxes the delete flow asks for.
 */
package telnerex.ida.informix;

import commserve.Model;
import org.junit.Test;
import telnerex.StandIn;
import telnerex.client.ClientNode;
import telnerex.components.StringBank;
import telnerex.databrowse.BrowseWindow;
import telnerex.databrowse.ClientRootNode2;
import telnerex.ida.common.backup.BackupTypeOptionDialog;
import telnerex.jobmanager.BackupJobHistoryFilterDialog;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTabbedPane;
import javax.swing.table.DefaultTableModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class InformixTest {

    /**
     * Returns whatever find gives for a missing id; the deletion tests expect null there once an
     * entity is gone.
     */
    private static Model.Entity entity(StandIn standIn, String kind, int id) {
        synchronized (standIn.model) {
            return standIn.model.find(kind, id);
        }
    }

    /**
     * Waits for the instance dialog's storage policies (and an existing instance's security tab):
     * its background jobs have begun and all have ended.
     */
    private static <T extends InformixInstancePropertyDialog> T dialog(Class<T> type) throws Exception {
        T dialog = StandIn.window(type);
        // All three conditions must hold together; a new instance needs no security panel, and
        // outStanding alone at zero could hold before any load has begun.
        StandIn.waitFor("the storage policies", () -> dialog.SComboBox1.getItemCount() > 0
                && (dialog.newInst || dialog.securityPanelNew != null) && dialog.outStanding == 0);
        return dialog;
    }

    /** Types the text into the input box that asks for it and presses OK. */
    private static void type(String text) throws Exception {
        JOptionPane box = StandIn.pane();
        // Fails if the pane is not an input box, for example a plain message shown in its place.
        assertTrue(box.getWantsInput());
        StandIn.onEdt(() -> StandIn.find(box, JTextField.class, f -> true).setText(text));
        StandIn.later(() -> StandIn.click(box, "OK"));
        // Waits for the box to close, so that the next answer or type call meets the next pane and
        // not this one.
        StandIn.waitFor("the input box to close", () -> !box.isShowing());
    }

    @Test
    public void theAgentsListTheirInstancesAndTheInstancesTheirSubclients() throws Exception {
        StandIn standIn = new StandIn();
        InfInstanceNode node = (InfInstanceNode) standIn.node("unixclient01", "Informix", "ol_informix1210");
        InfInstanceData data = node.getInstanceData();
        // Eleven values joined by spaces, for example maxBarStreams 2, compression id 2 and backup
        // set 1301, are compared in one string.
        assertEquals("12.10.FC14 informix /opt/informix onconfig.ol_informix1210 /opt/informix/etc/sqlhosts SP_Disk "
                + "SP_Incremental 2 2 1301 Order entry server", String.join(" ", data.getVersion(), data.getUser(),
                data.getInformixDir(), data.getOnConfigFile(), data.getSqlHostFile(), data.getCmdLineStoragePolicy().getName(),
                data.getDefaultIStoragePolicy().getName(), "" + data.getMaxBarStreams(), "" + data.getCompressionWhere().getId(),
                "" + data.getBackupSetId().getId(), data.getDescription()));
        InfSubClientNode orders = (InfSubClientNode) standIn.node("unixclient01", "Informix", "ol_informix1210", "orders");
        InfSubClientData subclient = orders.getSubClientData();
        assertEquals("1 [datadbs1, llogdbs] SP_Disk 2 Order dbspaces", subclient.getBackupMode() + " "
                + subclient.getDataContent() + " " + orders.getDataStoragePolicyName() + " " + subclient.getBarMaxBackup()
                + " " + subclient.getDescription());
        // Listed once although the instance loads its subclients when made and again when expanded:
        // the second status answer comes after the second load's subclients.
        for (int i = 0; i < 2; i++) {
            InfStatus.instance(standIn.context).getOStatus(data.getClientId(), data.getAppTypeId(), data.getInstanceId());
        }
        // Each subclient appears once, in the order default, orders, logs.
        assertEquals("[default, orders, logs]", node.getAllSubClientList().toString());
        assertTrue(standIn.node("winclient01", "Informix", "ol_win") instanceof InfInstanceNode);
    }

    @Test
    public void aNewInstanceIsStoredAndListedButNotWithAnEmptyOrTakenName() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode agent = (CommNetTreeNode) standIn.node("unixclient01", "Informix", "ol_informix1210").getParent();
        synchronized (standIn.model) {
            // ol_unlisted exists in the model under agent (2, 62) but has no node in the tree yet.
            standIn.model.add(standIn.model.agent(2, 62), "instance", 0, "ol_unlisted");
        }
        StandIn.later(() -> agent.menuAction(InformixStaticData.NEWI));
        InformixInstancePropertyDialog dialog = dialog(InformixInstancePropertyDialog.class);
        assertEquals(InformixInstancePropertyDialog.class, dialog.getClass());
        StandIn.onEdt(() -> {
            dialog.userTf.setText("informix");
            dialog.homeTf.setText("/opt/informix");
            dialog.onConfigTf.setText("onconfig.ol_new");
            dialog.SComboBox1.setSelectedIndex(0);
            dialog.SComboBox2.setSelectedIndex(1);
            dialog.SComboBox3.setSelectedIndex(1);
        });
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        // With no server name, OK is refused with Please_enter_valid_Informix_Server_name6.
        assertEquals(InformixStringBank.Please_enter_valid_Informix_Server_name6.getI18n(), StandIn.answer("OK"));
        StandIn.onEdt(() -> {
            dialog.sidTf.setText("ol_informix1210");
        });
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        // A name already listed under the agent is refused as conflicting.
        assertEquals(InformixStringBank.Name_conflicted_with_the_other_Informix_Server6.getI18n(), StandIn.answer("OK"));
        StandIn.onEdt(() -> {
            dialog.sidTf.setText("ol_unlisted");
        });
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        // A name known only to the model is refused as well, and the message names it.
        assertTrue(StandIn.answer("OK").contains("ol_unlisted exists already"));
        // A short pause so that a close following the message would have happened before isShowing
        // is checked.
        Thread.sleep(300);
        assertTrue(dialog.isShowing());

        StandIn.onEdt(() -> {
            dialog.sidTf.setText("ol_new");
        });
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        // A free name succeeds, and the message mentions the default subclient created with the
        // instance.
        assertTrue(StandIn.answer("OK").contains("default subclient"));
        StandIn.waitFor("the dialog to close", () -> !dialog.isShowing());
        StandIn.waitFor("the new instance", () -> agent.getChildOfName("ol_new") != null);
        synchronized (standIn.model) {
            Model.Entity created = standIn.model.agent(2, 62).childNamed("instance", "ol_new");
            // Version 12.10.FC14 was never typed, yet it is stored; the chosen combos give
            // commandLinePolicy 221.
            assertEquals("informix onconfig.ol_new 12.10.FC14 221", String.join(" ", created.get("user"),
                    created.get("onconfig"), created.get("version"), created.get("commandLinePolicy")));
            // The first subclient of the first backup set is given the same storage policy 221.
            assertEquals("221", created.children("backupset").get(0).children("subclient").get(0).get("storagePolicy"));
        }
    }

    @Test
    public void editedPropertiesAreStoredAndTheInstanceKeepsItsName() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode node = standIn.node("unixclient01", "Informix", "ol_informix1210");
        StandIn.later(() -> node.menuAction(StringBank.PROPERTIES.getI18n()));
        InformixInstancePropertyDialog dialog = dialog(InformixInstancePropertyDialog.class);
        JTabbedPane tabs = StandIn.field(dialog, "tabbedPane");
        // indexOfTab returns -1, so this instance dialog has no Encryption tab.
        assertEquals(-1, tabs.indexOfTab(StringBank.ENCRYPTION_1.getI18n()));
        StandIn.onEdt(() -> {
            dialog.onConfigTf.setText("onconfig.edited");
            dialog.descriptionPanel.setDescription("Edited");
        });
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        StandIn.waitFor("the dialog to close", () -> !dialog.isShowing());
        Model.Entity instance = entity(standIn, "instance", 1300);
        assertEquals("ol_informix1210 onconfig.edited Edited", instance.name + " " + instance.get("onconfig") + " "
                + instance.get("description"));

        StandIn.later(() -> node.menuAction(StringBank.PROPERTIES.getI18n()));
        InformixInstancePropertyDialog again = dialog(InformixInstancePropertyDialog.class);
        // The reopened dialog shows the same server name and the edited onconfig.
        assertEquals("ol_informix1210 onconfig.edited", again.informixServerTf.getText() + " " + again.onConfigTf.getText());
        StandIn.onEdt(again::dispose);

        CommNetTreeNode windows = standIn.node("winclient01", "Informix", "ol_win");
        StandIn.later(() -> windows.menuAction(StringBank.PROPERTIES.getI18n()));
        InformixNTInstancePropertyDialog nt = dialog(InformixNTInstancePropertyDialog.class);
        // The Windows instance opens the NT variant, whose user label is USER_ACCOUNT_1 with a
        // colon.
        assertEquals(StringBank.USER_ACCOUNT_1.getI18n() + ":", nt.userLb.getText());
        StandIn.onEdt(nt::dispose);
    }

    @Test
    public void aNewSubclientIsStoredAndAnInstanceIsDeletedOnlyWithTheConfirmationText() throws Exception {
        StandIn standIn = new StandIn();
        InfInstanceNode node = (InfInstanceNode) standIn.node("unixclient01", "Informix", "ol_informix1210");
        StandIn.later(() -> node.menuAction(StringBank.NEW_SUBCLIENT.getI18n()));
        InfSubClientPropertyDialog dialog = StandIn.window(InfSubClientPropertyDialog.class);
        StandIn.onEdt(() -> {
            dialog.m_name.setText("orders");
            dialog.m_mode.setSelectedIndex(1);
            dialog.m_dbspaces.setText("rootdbs\n\ndatadbs1");
            dialog.m_storagePolicy.setSelectedIndex(1);
        });
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        // orders already exists under this instance, so the first OK is refused with
        // NAME_CONFLICTED_1.
        assertEquals(StringBank.NAME_CONFLICTED_1.getI18n(), StandIn.answer("OK"));
        StandIn.onEdt(() -> {
            dialog.m_name.setText("nightly");
        });
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        StandIn.waitFor("the new subclient", () -> node.getChildOfName("nightly") != null);
        synchronized (standIn.model) {
            Model.Entity nightly = standIn.model.find("backupset", 1301).childNamed("subclient", "nightly");
            // Mode index 1 is stored as 1, the dbspaces "rootdbs\n\ndatadbs1" as rootdbs;datadbs1
            // with the blank line dropped, and policy index 1 as 222.
            assertEquals("1 rootdbs;datadbs1 222", nightly.get("backupMode") + " " + nightly.get("contents") + " "
                    + nightly.get("storagePolicy"));
        }

        CommNetTreeNode agent = (CommNetTreeNode) node.getParent();
        StandIn.later(() -> node.menuAction(StringBank.DELETE.getI18n()));
        // Deleting first asks Yes or No with the instance name in the message; after Yes an input
        // box asks for a text.
        assertTrue(StandIn.answer("Yes").contains("ol_informix1210"));
        type("erase");
        // A wrong text such as erase is refused and the box is shown again; only
        // ERASE_AND_REUSE_MEDIA_1 removes the instance.
        assertEquals(InformixStringBank.The_input_string_is_incorrect6__Please_retype6.getI18n(), StandIn.answer("OK"));
        type(StringBank.ERASE_AND_REUSE_MEDIA_1.getI18n());
        StandIn.waitFor("the instance to go", () -> agent.getChildOfName("ol_informix1210") == null);
        assertNull(entity(standIn, "instance", 1300));
    }

    @Test
    public void anInstanceLeftUndeletedCanBeLockedFromAnotherConsole() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode node = standIn.node("unixclient01", "Informix", "ol_informix1210");
        StandIn.later(() -> node.menuAction(StringBank.DELETE.getI18n()));
        // Answering No leaves the instance in place.
        StandIn.answer("No");
        // A second console connects to the same port as admin and walks the tree to the instance
        // by name.
        CommNetTreeNode other = ClientsNode.instance(CommCellRuntimeContext.connect("localhost",
                standIn.context.getPort(), "admin"));
        for (String name : new String[] {"unixclient01", "Informix", "ol_informix1210"}) {
            other = StandIn.child(other, name);
        }
        CommNetTreeNode instance = other;
        // The method reference serves as the condition, polled until getLock reports the lock.
        StandIn.waitFor("the instance's lock", instance::getLock);
    }

    @Test
    public void aSubclientIsBackedUpAtTheChosenLevelAndDeletedAndTheInstanceConfigured() throws Exception {
        StandIn standIn = new StandIn();
        InfInstanceNode instance = (InfInstanceNode) standIn.node("unixclient01", "Informix", "ol_informix1210");
        CommNetTreeNode logs = standIn.node("unixclient01", "Informix", "ol_informix1210", "logs");
        StandIn.later(() -> logs.menuAction(StringBank.BACKUP.getI18n()));
        JDialog options = StandIn.window(BackupTypeOptionDialog.class);
        // Incremental is chosen before OK, and the message that follows starts with Backup job.
        StandIn.onEdt(() -> StandIn.click(options, "Incremental"));
        StandIn.later(() -> StandIn.click(options, "OK"));
        assertTrue(StandIn.answer("OK").startsWith("Backup job"));
        StandIn.later(() -> logs.menuAction(StringBank.VIEW_BACKUP_HISTORY.getI18n()));
        DefaultTableModel jobs = StandIn.field(StandIn.window(BackupJobHistoryFilterDialog.class), "m_jobs");
        StandIn.waitFor("the job", () -> jobs.getRowCount() == 1);
        // The history table's row 0 holds the subclient name in column 1 and the level in column
        // 2.
        assertEquals("logs Incremental", jobs.getValueAt(0, 1) + " " + jobs.getValueAt(0, 2));

        StandIn.later(() -> logs.menuAction(StringBank.DELETE.getI18n()));
        // Deleting a subclient asks nothing here; the test waits for entity 1304 to leave the
        // model.
        StandIn.waitFor("the subclient to go", () -> entity(standIn, "subclient", 1304) == null);
        // The node list is reloaded without logs while orders remains.
        StandIn.waitFor("the subclients without it", () -> instance.getChildOfName("orders") != null
                && instance.getChildOfName("logs") == null);

        StandIn.later(() -> instance.menuAction(StringBank.CONFIGURE.getI18n()));
        InfConfigDialog configure = StandIn.window(InfConfigDialog.class);
        InfConfigPanel panel = StandIn.field(configure, "m_panel");
        StandIn.onEdt(() -> {
            // Four streams and orders as log subclient are stored as maxBarStreams 4 and
            // logSubclient orders.
            panel.m_streams.setText("4");
            panel.m_logSubclient.setSelectedItem("orders");
        });
        StandIn.later(() -> StandIn.click(configure, "OK"));
        StandIn.waitFor("the dialog to close", () -> !configure.isShowing());
        Model.Entity stored = entity(standIn, "instance", 1300);
        assertEquals("4 orders", stored.get("maxBarStreams") + " " + stored.get("logSubclient"));
    }

    @Test
    public void theClientBrowseListsTheInstancesWhoseRestoreIsTheInstancesOwn() throws Exception {
        StandIn standIn = new StandIn();
        ClientRootNode2 root = new ClientRootNode2((ClientNode) standIn.node("unixclient01"));
        // The agents load in the background after populate, so Informix is awaited as a child.
        root.populate();
        StandIn.waitFor("the agents", () -> root.getChildOfName("Informix") != null);
        CommNetTreeNode informix = root.getChildOfName("Informix");
        assertTrue(informix instanceof InfBrowseAppTypeNode);
        informix.populate();
        StandIn.waitFor("the instances", () -> informix.getChildCount() == 1);
        InfBrowseInstanceNode instance = (InfBrowseInstanceNode) informix.getChildAt(0);
        // The single browse instance shows its name and backup set 1301, matching the tree data
        // above.
        assertEquals("ol_informix1210 1301", instance + " " + instance.getBackupSetId());

        StandIn.later(() -> BrowseWindow.open(root));
        // Opening the browse window shows a message, which is dismissed before the restore check
        // is toggled.
        StandIn.answer("OK");
        instance.toggleRestoreCheck();
        StandIn.later(root::restore);
        assertTrue(StandIn.answer("OK").contains("The restore has started as job"));
        synchronized (standIn.model) {
            // The last job in the list is taken as the restore just started.
            Model.Entity job = standIn.model.getCommCell().children("job").get(standIn.model.getCommCell()
                    .children("job").size() - 1);
            // The job records type restore, instance 1300, and a task whose stream count is 2.
            assertEquals("restore 1300 2", job.get("type") + " " + job.get("instance") + " "
                    + ((InformixRstTask) job.props.get("task")).getNumberofStreams());
        }
        BrowseWindow window = StandIn.window(BrowseWindow.class);
        StandIn.onEdt(window::dispose);
    }
}
