/*
 * Exercises the dialogs that add and view 3dfs shares for a File System backup set or subclient: a
 * share list opened from a tree node's menu, and a details dialog opened from the list's Add or
 * View button. Tests edit share data through getShareInfo on the event thread, press OK, and poll
 * the Model until the share is stored under the right entity. A refusal appears either as a modal
 * message answered on the test thread or through StandIn.refused.
 */
package telnerex.ida.objectserver;

import commserve.Model;
import org.junit.Test;
import telnerex.StandIn;
import telnerex.client.ClientNode;
import telnerex.cte.component.calender.TimeChooser;
import telnerex.dialog.Dialog2StringBank;
import telnerex.msgs.App.TDFSShareInfo;
import telnerex.treenode.ApplicationNode;
import telnerex.treenode.BackupSetNode;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.SubClientNode;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class Manage3dfsShareDetailsDialogTest {

    /**
     * Builds a fresh node chain: client 2, unixclient01, then its File System agent, then backup
     * set 100. Calling it twice gives two separate nodes for the same backup set.
     */
    private static BackupSetNode backupSet(StandIn standIn) {
        ApplicationNode agent = new ApplicationNode(standIn.context, "File System", 29);
        agent.setParent(new ClientNode(standIn.context, 2, "unixclient01", "Unix"));
        return new BackupSetNode(standIn.context, "defaultBackupSet", 100, agent);
    }

    /**
     * Opens the share list from the node's menu, queues a click on Add, and returns the details
     * dialog that opens on top; the list dialog stays open, so callers dispose it.
     */
    private static Manage3dfsShareDetailsDialog add(CommNetTreeNode node) throws Exception {
        StandIn.later(() -> node.menuAction(Manage3dfsSharesDialog.MENU));
        Manage3dfsSharesDialog list = StandIn.window(Manage3dfsSharesDialog.class);
        StandIn.later(() -> StandIn.click(list, "Add"));
        return StandIn.window(Manage3dfsShareDetailsDialog.class);
    }

    /**
     * Collects the share names under the entity of the given kind and id while holding the model's
     * lock, and returns them in a new list.
     */
    private static List<String> shares(Model model, String kind, int id) {
        List<String> names = new ArrayList<>();
        synchronized (model) {
            model.find(kind, id).children("share").forEach(share -> names.add(share.name));
        }
        return names;
    }

    @Test
    public void aShareAddedToASubclientIsStoredListedAndViewedReadOnly() throws Exception {
        StandIn standIn = new StandIn();
        SubClientNode subclient = new SubClientNode(standIn.context, "default", 101, backupSet(standIn), null);
        Manage3dfsShareDetailsDialog dialog = add(subclient);
        JTextField name = StandIn.field(dialog, "shareNameTf");
        JComboBox<?> servers = StandIn.field(dialog, "nfsCombo");
        // A subclient share may use either media agent, ma01 or ma02win.
        assertEquals("[ma01, ma02win]", List.of(servers.getItemAt(0), servers.getItemAt(1)).toString());
        StandIn.onEdt(() -> {
            name.setText("share1");
            // NFS clients are added straight to the share info's list rather than through any
            // field of the dialog.
            dialog.getShareInfo().getNfsClients().add("host1.example.com");
        });
        StandIn.onEdt(() -> StandIn.click(dialog, "OK"));
        StandIn.waitFor("the share", () -> shares(standIn.model, "subclient", 101).contains("share1"));

        // The stored share defaults to read only, uses ma01, the first listed server, and keeps
        // the client list as entered.
        TDFSShareInfo stored = (TDFSShareInfo) standIn.model.find("subclient", 101).children("share").get(0).props.get("info");
        assertTrue(stored.getIsReadOnly());
        assertEquals("ma01", stored.getTdfsServer().getMediaAgentName());
        assertEquals(List.of("host1.example.com"), stored.getNfsClients());
        Manage3dfsSharesDialog list = StandIn.window(Manage3dfsSharesDialog.class);
        DefaultListModel<String> names = StandIn.field(list, "m_names");
        StandIn.waitFor("the listed share", () -> names.contains("share1"));

        JList<?> shown = StandIn.field(list, "m_list");
        StandIn.onEdt(() -> shown.setSelectedIndex(0));
        // View opens the selected share with its name field and read-write option disabled, and
        // read-write left unselected.
        StandIn.later(() -> StandIn.click(list, "View"));
        Manage3dfsShareDetailsDialog view = StandIn.window(Manage3dfsShareDetailsDialog.class);
        JTextField viewName = StandIn.field(view, "shareNameTf");
        JRadioButton readWrite = StandIn.field(view, "readOrWrite");
        assertEquals("share1", viewName.getText());
        assertFalse(viewName.isEnabled());
        assertFalse(readWrite.isEnabled() || readWrite.isSelected());
        StandIn.onEdt(() -> StandIn.click(view, "Cancel"));
        StandIn.onEdt(list::dispose);
    }

    @Test
    public void aBackupSetShareNeedsANameAPastTimeValidClientsAndAnSP16Server() throws Exception {
        StandIn standIn = new StandIn();
        Manage3dfsShareDetailsDialog dialog = add(backupSet(standIn));
        JComboBox<?> servers = StandIn.field(dialog, "nfsCombo");
        // A backup set is offered only ma01.
        assertEquals(1, servers.getItemCount());
        assertEquals("ma01", servers.getItemAt(0).toString());

        // The empty name is refused first; the error is a modal message, so OK is queued with
        // later and the message is answered.
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        assertEquals(Dialog2StringBank.Share_name_Error.getI18n(), StandIn.answer("OK"));
        JTextField name = StandIn.field(dialog, "shareNameTf");
        TimeChooser time = StandIn.field(dialog, "m_timeChooser");
        StandIn.onEdt(() -> {
            name.setText("bsShare");
            // A snapshot time an hour ahead is refused, while an hour back passes.
            time.setUnixTime(System.currentTimeMillis() / 1000 + 3600);
        });
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        assertEquals(Dialog2StringBank.Restore_Snapshot_Time.getI18n(), StandIn.answer("OK"));
        StandIn.onEdt(() -> {
            time.setUnixTime(System.currentTimeMillis() / 1000 - 3600);
            // The list gets a subnet and an invalid host name and is refused; replacing the bad
            // entry with a second copy of the subnet is refused too, so duplicates count as
            // invalid.
            dialog.getShareInfo().getNfsClients().addAll(List.of("10.0.0.0/8", "bad host!"));
        });
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        assertEquals(Dialog2StringBank.Network_Clients_Error.getI18n(), StandIn.answer("OK"));
        StandIn.onEdt(() -> dialog.getShareInfo().getNfsClients().set(1, "10.0.0.0/8"));
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        assertEquals(Dialog2StringBank.Network_Clients_Error.getI18n(), StandIn.answer("OK"));
        // After these refusals nothing is stored yet.
        assertTrue(shares(standIn.model, "backupset", 100).isEmpty());

        StandIn.onEdt(() -> dialog.getShareInfo().getNfsClients().remove(1));
        StandIn.onEdt(() -> StandIn.click(dialog, "OK"));
        StandIn.waitFor("the share", () -> shares(standIn.model, "backupset", 100).contains("bsShare"));
        StandIn.onEdt(StandIn.window(Manage3dfsSharesDialog.class)::dispose);
        Manage3dfsShareDetailsDialog again = add(backupSet(standIn));
        JTextField sameName = StandIn.field(again, "shareNameTf");
        StandIn.onEdt(() -> sameName.setText("BSSHARE"));
        // The name check ignores case, so BSSHARE clashes with bsShare and only the first share is
        // kept.
        assertEquals("The share BSSHARE exists already", StandIn.refused(again, "OK"));
        assertEquals(List.of("bsShare"), shares(standIn.model, "backupset", 100));
        StandIn.onEdt(() -> StandIn.click(again, "Cancel"));
        StandIn.onEdt(StandIn.window(Manage3dfsSharesDialog.class)::dispose);
    }

    @Test
    public void aUnixServerLeavesForeverOffAndAWindowsOneClearsItAndUnlocksReadWrite() throws Exception {
        StandIn standIn = new StandIn();
        Manage3dfsShareDetailsDialog dialog = add(new SubClientNode(standIn.context, "default", 101, backupSet(standIn), null));
        JComboBox<?> servers = StandIn.field(dialog, "nfsCombo");
        StandIn.onEdt(() -> StandIn.pick(servers, "ma01"));
        // With ma01 picked, the forever option stays off.
        assertFalse(dialog.foreverCheckbox.isSelected());
        StandIn.onEdt(() -> {
            // Forever is ticked and then ma02win is picked in one event-thread batch; the switch
            // clears forever and enables read-write.
            dialog.foreverCheckbox.doClick();
            StandIn.pick(servers, "ma02win");
        });
        assertFalse(dialog.foreverCheckbox.isSelected());
        assertTrue(dialog.readOrWrite.isEnabled());
        StandIn.onEdt(() -> StandIn.click(dialog, "Cancel"));
        StandIn.onEdt(StandIn.window(Manage3dfsSharesDialog.class)::dispose);
    }
}
