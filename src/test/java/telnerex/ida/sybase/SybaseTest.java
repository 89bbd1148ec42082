/*
 * Tests the Sybase agent, server and subclient nodes and their dialogs against a fresh StandIn per
 * test, whose model plays the CommServe. Each test finds agent nodes by client and agent name and
 * starts menu actions through StandIn.later. It fetches the opened dialog with StandIn.window and
 * edits fields and clicks inside StandIn.onEdt. It then checks the widgets, the answers shown and
 * the model entities stored. Instance 1200 (SYBPROD), backup set 1201 and subclient 1202 under
 * client 2, app type 5 recur in the direct GUIServer calls of save and the last test.
 */
package telnerex.ida.sybase;

import commserve.Model;
import org.junit.Test;
import telnerex.StandIn;
import telnerex.components.StringBank;
import telnerex.ida.common.services.DbSubClientData;
import telnerex.ida.common.services.IDatabase;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;

import javax.swing.JList;
import javax.swing.JTextField;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SybaseTest {

    /**
     * Casts the node StandIn finds under the named client for the named agent; the IQ agent in the
     * first test also comes through this cast.
     */
    private static SybaseApplicationNode agent(StandIn standIn, String client, String agent) throws Exception {
        return (SybaseApplicationNode) standIn.node(client, agent);
    }

    /**
     * Opens the properties dialog of a server and returns it only once its backup-server combo has
     * settled.
     */
    private static SybaseInstancePropertyDialog properties(SybaseInstanceNode server) throws Exception {
        StandIn.later(() -> server.menuAction(StringBank.PROPERTIES.getI18n()));
        SybaseInstancePropertyDialog dialog = StandIn.window(SybaseInstancePropertyDialog.class);
        // With no items the wait ends when the combo is disabled; with items it ends when the
        // instance data's backup server list is empty.
        StandIn.waitFor("the backup servers", () -> dialog.m_defaultSPComboBox.getItemCount() == 0
                ? !dialog.m_defaultSPComboBox.isEnabled() : dialog.m_instanceData.getBackupServerList().isEmpty());
        return dialog;
    }

    @Test
    public void theAgentsListTheirServersWithTheirBackupSets() throws Exception {
        StandIn standIn = new StandIn();
        SybaseApplicationNode unix = agent(standIn, "unixclient01", "Sybase");
        SybaseInstanceData prod = ((SybaseInstanceNode) StandIn.child(unix, "SYBPROD")).getInstanceData();
        // The six values are joined in order: version, Sybase home, ASE home, sa user, OS user and
        // block size, so 65536 is SYBPROD's block size.
        assertEquals("16.0/SP03/PL05 /opt/sybase ASE-16_0 sa sybase 65536", String.join(" ", prod.getVersion(),
                prod.getSybaseHomePath().toString(), prod.getASEHomePath(), prod.getSaUserId().getName(),
                prod.getUserId().getName(), Integer.toString(prod.getBlocksize())));
        // The backup set id is read in the background, so the test polls until it becomes 1201,
        // the id save later uses for the backup set.
        StandIn.waitFor("the backup set", () -> unix.m_backupSetItem.getId() == 1201);
        SybaseInstanceData windows = ((SybaseInstanceNode) StandIn.child(agent(standIn, "winclient01", "Sybase"), "WINSYB"))
                .getInstanceData();
        // The Java literal holds one backslash, so the Windows server's user carries its domain as
        // CORP\sybadmin.
        assertEquals("CORP\\sybadmin C:\\sybase", windows.getUserId().getName() + " " + windows.getSybaseHomePath());
        // Under the Sybase IQ agent of the same client, the server node is of the IQ type.
        assertTrue(StandIn.child(agent(standIn, "unixclient01", "Sybase IQ"), "IQPROD") instanceof SybaseIQInstanceNode);
    }

    @Test
    public void aNewServerIsStoredAndListedAndADuplicateNameKeepsTheDialogOpen() throws Exception {
        StandIn standIn = new StandIn();
        SybaseApplicationNode unix = agent(standIn, "unixclient01", "Sybase");
        StandIn.later(() -> unix.menuAction(SybaseStringBank.New_Sybase_Server.getI18n()));
        SybaseCreateInstanceDialog dialog = StandIn.window(SybaseCreateInstanceDialog.class);
        StandIn.onEdt(() -> {
            // Every required field is filled, so the only thing that can refuse the first OK is
            // the existing name SYBPROD.
            dialog.m_serverNameValue.setText("SYBPROD");
            dialog.m_saUserNameValue.setText("sa");
            dialog.m_saAccountPasswordValue.setText("pw");
            dialog.m_saConfirmPasswordValue.setText("pw");
            dialog.m_sybaseHomeValue.setText("/opt/sybase");
            dialog.m_aseHomeValue.setText("ASE-16_0");
            dialog.m_ocsHomeValue.setText("OCS-16_0");
            dialog.m_sybaseConfigFileValue.setText("/opt/sybase/ASE-16_0/SYBTEST.cfg");
            dialog.m_sybaseSharedMemDirValue.setText("/opt/sybase/ASE-16_0");
            dialog.m_blocksizeValue.setText("32768");
            dialog.m_userNameValue.setText("sybase");
            StandIn.click(dialog, "OK");
        });
        // The refusal is shown as a message, which StandIn.answer dismisses with OK and returns.
        assertTrue(StandIn.answer("OK").contains("SYBPROD exists already"));
        // The pause gives a wrongly closing dialog time to close before isShowing is checked.
        Thread.sleep(300);
        assertTrue(dialog.isShowing());

        StandIn.onEdt(() -> {
            // Only the name changes; every other field keeps the values entered above.
            dialog.m_serverNameValue.setText("SYBTEST");
            StandIn.click(dialog, "OK");
        });
        StandIn.waitFor("the dialog to close", () -> !dialog.isShowing());
        // The new server is stored under client 2, app type 5, the agent shown here as
        // unixclient01's Sybase. Block size, OS user and config path come from the dialog's
        // fields.
        Model.Entity created = standIn.model.agent(2, 5).childNamed("instance", "SYBTEST");
        assertEquals("32768 sybase /opt/sybase/ASE-16_0/SYBTEST.cfg 16.0/SP03/PL05", String.join(" ",
                created.get("blockSize"), created.get("osUser"), created.get("config"), created.get("version")));
        assertEquals("SYBTEST", StandIn.child(unix, "SYBTEST").toString());
    }

    @Test
    public void editedPropertiesAreStoredWithTheChosenBackupServer() throws Exception {
        StandIn standIn = new StandIn();
        SybaseApplicationNode unix = agent(standIn, "unixclient01", "Sybase");
        SybaseInstancePropertyDialog dialog = properties((SybaseInstanceNode) StandIn.child(unix, "SYBPROD"));
        // SYBPROD opens with SYBPROD_BS chosen as its default backup server.
        assertEquals("SYBPROD_BS", dialog.m_defaultSPComboBox.getSelectedItem().toString());
        StandIn.onEdt(() -> {
            // Index 1 is SYBPROD_BS2, as the reopened dialog shows below, and the model stores it
            // as id 1204. The emptied block size is stored as 0.
            dialog.m_defaultSPComboBox.setSelectedIndex(1);
            dialog.m_ocsHomeValue.setText("OCS-16_0_SP03");
            dialog.m_blocksizeValue.setText("");
            StandIn.click(dialog, "OK");
        });
        StandIn.waitFor("the dialog to close", () -> !dialog.isShowing());
        Model.Entity prod = standIn.model.find("instance", 1200);
        assertEquals("OCS-16_0_SP03 1204 0", prod.get("ocs") + " " + prod.get("backupServer") + " " + prod.get("blockSize"));

        // Reopening reads the stored values back, so the new OCS home and backup server must
        // survive the round trip.
        SybaseInstancePropertyDialog again = properties((SybaseInstanceNode) StandIn.child(unix, "SYBPROD"));
        assertEquals("OCS-16_0_SP03 SYBPROD_BS2", again.m_ocsHomeValue.getText() + " "
                + again.m_defaultSPComboBox.getSelectedItem());
        StandIn.onEdt(again::dispose);
    }

    @Test
    public void blockSizeDescriptionAndPasswordEditsAreChanges() throws Exception {
        StandIn standIn = new StandIn();
        SybaseInstancePropertyDialog dialog = properties((SybaseInstanceNode) StandIn.child(agent(standIn, "winclient01",
                "Sybase"), "WINSYB"));
        // The flags are read once untouched and then after each of three edits: block size,
        // account password, description.
        boolean[] modified = new boolean[4];
        StandIn.onEdt(() -> {
            modified[0] = dialog.isModified();
            dialog.m_blocksizeValue.setText("65536");
            modified[1] = dialog.isModified();
            // Each earlier field is set back before the next edit, so each later flag follows from
            // that step's edit.
            dialog.m_blocksizeValue.setText("32768");
            dialog.m_accountPasswordValue.setText("new");
            modified[2] = dialog.isModified();
            dialog.m_accountPasswordValue.setText("CVS123Sys41");
            dialog.descriptionPanel.getTextArea().setText("HR server");
            modified[3] = dialog.isModified();
            dialog.dispose();
        });
        // Expected: unedited gives false, and each of the three edits gives true.
        assertEquals("[false, true, true, true]", java.util.Arrays.toString(modified));
    }

    @Test
    public void aSubclientIsSavedWithItsDatabasesWhichAreBrowsedAndRestored() throws Exception {
        StandIn standIn = new StandIn();
        SybaseInstanceNode prod = (SybaseInstanceNode) StandIn.child(agent(standIn, "unixclient01", "Sybase"), "SYBPROD");
        StandIn.later(() -> prod.menuAction(StringBank.NEW_SUBCLIENT.getI18n()));
        SybaseSubClientPropertyDialog dialog = StandIn.window(SybaseSubClientPropertyDialog.class);
        // The dialog's private list and name field are reached through StandIn.field by name.
        JList<SybaseDatabase> databases = StandIn.field(dialog, "m_contents");
        // The five databases of SYBPROD load in the background.
        StandIn.waitFor("the databases", () -> databases.getModel().getSize() == 5);
        JTextField name = StandIn.field(dialog, "m_name");
        StandIn.onEdt(() -> {
            name.setText("default");
            // Indices 1 and 4 are the databases with ids 2 (model) and 5 (sales), stored as
            // "2:model;5:sales".
            databases.setSelectedIndices(new int[]{1, 4});
            StandIn.click(dialog, "OK");
        });
        // "default" is an existing subclient, so OK is refused with this message and the dialog
        // stays open.
        assertEquals("A subclient named default exists already.", StandIn.answer("OK"));
        assertTrue(dialog.isShowing());
        StandIn.onEdt(() -> {
            name.setText("sales_sc");
            StandIn.click(dialog, "OK");
        });
        // Looks up the new subclient's node under SYBPROD.
        StandIn.child(prod, "sales_sc");
        assertEquals("2:model;5:sales", standIn.model.find("backupset", 1201).childNamed("subclient", "sales_sc")
                .get("contents"));

        StandIn.later(() -> prod.menuAction(StringBank.BACKUP.getI18n()));
        // Dismisses the message the backup shows, so that the browse can start.
        StandIn.answer("OK");
        StandIn.later(() -> prod.menuAction(StringBank.BROWSE_BACKUP_DATA.getI18n()));
        SybaseRestoreDialog restore = StandIn.window(SybaseRestoreDialog.class);
        JList<SybaseDatabase> backedUp = StandIn.field(restore, "m_list");
        // The browse lists four backed-up databases; index 3 is sales, as the restore's answer
        // below names it.
        StandIn.waitFor("the backed-up databases", () -> backedUp.getModel().getSize() == 4);
        StandIn.onEdt(() -> {
            backedUp.setSelectedIndex(3);
            StandIn.click(restore, StringBank.RESTORE_ALL_SELECTED.getI18n());
        });
        assertTrue(StandIn.answer("OK").endsWith("of sales started."));
        Model.Entity job = restoreJob(standIn.model);
        // Source and destination instance are both 1200 (SYBPROD), so the restore goes back in
        // place, and the job records it as Running.
        assertEquals("1200 1200 sales Running", job.get("instance") + " " + job.get("destInstance") + " "
                + job.get("databases") + " " + job.get("status"));
    }

    /**
     * Saves the databases 1..count into the default subclient of SYBPROD; the reply's id.
     */
    private static int save(StandIn standIn, int count) throws Exception {
        // Targets client 2, app type 5, instance 1200, backup set 1201 and subclient 1202. The
        // storage policy is set as well.
        DbSubClientData data = new DbSubClientData(new CvEntity(standIn.context, 2, 5, 1200, 1201, 1202), true);
        data.setDataStoragePolicy(new IdNameItem(220, "SP_Incremental"));
        // A LinkedHashSet keeps db1 to dbN in id order.
        Set<IDatabase> contents = new LinkedHashSet<>();
        for (int id = 1; id <= count; id++) {
            contents.add(new SybaseDatabase(new IdNameItem(1202, ""), new IdNameItem(id, "db" + id)));
        }
        data.setContents(contents);
        // The listener may run on another thread; AtomicReference makes what it sets visible to
        // the waiting thread.
        AtomicReference<IdNameItem> reply = new AtomicReference<>();
        SybaseGUIServer.instance(standIn.context).setSubClientPropertyMessage(data, (o, arg) -> {
            try {
                GUIMessageIterator items = (GUIMessageIterator) arg;
                // Walks every item of the reply and keeps the last response item's id and name. An
                // IOException fails the test as an AssertionError.
                while (items.next()) {
                    if (items.getItemType() == GUIServer.RESPONSE_ITEM) {
                        reply.set(items.getIdNameItem());
                    }
                }
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        StandIn.waitFor("the answer", () -> reply.get() != null);
        return reply.get().getId();
    }

    @Test
    public void theLastBatchOfDatabasesCommitsTheSaveAndEndsTheRestore() throws Exception {
        StandIn standIn = new StandIn();
        Model.Entity subclient = standIn.model.find("subclient", 1202);
        // Saves 25 and then 26 databases into one subclient. Each save must answer id 1, and the
        // stored contents must then hold exactly that many entries.
        for (int count : new int[]{25, 26}) {
            assertEquals(1, save(standIn, count));
            assertEquals(count, subclient.get("contents").split(";").length);
        }

        StringBuilder databases = new StringBuilder();
        SybaseRestoreOptionData options = new SybaseRestoreOptionData(new CvEntity(standIn.context, 2, 5, 1200, 1201, 0), 0);
        // Builds the instance's database list and the restore's list together. For example, id 3
        // appends "3:db3;" and a database with id 3 named db3.
        for (int id = 1; id <= 50; id++) {
            databases.append(id).append(":db").append(id).append(';');
            options.m_databaseList.add(new SybaseDatabase(new IdNameItem(1202, ""), new IdNameItem(id, "db" + id)));
        }
        standIn.model.find("instance", 1200).props.put("databases", databases.toString());
        AtomicReference<String> reply = new AtomicReference<>();
        SybaseGUIServer.instance(standIn.context).restore(new SybaseRstTask(options, "50 databases"), (o, arg) -> {
            // Only a message of subtype 1024 counts as the answer; other messages are ignored.
            if (((GUIMessageIterator) arg).getSubType() == 1024) {
                reply.set("answered");
            }
        });
        StandIn.waitFor("the answer", () -> reply.get() != null);
        // The restore job must name all 50 databases, comma-separated.
        assertEquals(50, restoreJob(standIn.model).get("databases").split(",").length);
    }

    private static Model.Entity restoreJob(Model model) {
        // The first restore job whose instance is 1200; with none, the test fails with an
        // AssertionError.
        return model.getCommCell().children("job").stream().filter(j -> "restore".equals(j.get("type"))
                && "1200".equals(j.get("instance"))).findFirst()
                .orElseThrow(() -> new AssertionError("no restore job"));
    }
}
