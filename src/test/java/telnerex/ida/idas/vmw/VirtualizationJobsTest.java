/*
 * Covers the virtual-server dialogs reached from unixclient01's Virtual Server agent node: vCenter
 * instance properties with an account or a saved credential, VM and disk filters on a VMware
 * subclient, and the creation and checking of Amazon instances and clients. The static StandIn
 * imports keep the steps short. later starts a menu action or click, window and pane fetch the
 * window or option pane that appears, onEdt makes edits on the event thread, answer's result is
 * compared with message text, and ok confirms a dialog. After each save the test reads the stored
 * entity's dotted keys from the model, and several tests reopen the dialog to check what it shows
 * again.
 */
package telnerex.ida.idas.vmw;

import commserve.Model;
import org.junit.Test;
import telnerex.StandIn;
import telnerex.client.VSClientCreationDialog;
import telnerex.components.StringBank;
import telnerex.ida.cloudConnector.CloudConnectorStringBank;
import telnerex.ida.idas.IdasStringBank;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import java.awt.Container;
import java.awt.Window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static telnerex.StandIn.answer;
import static telnerex.StandIn.child;
import static telnerex.StandIn.click;
import static telnerex.StandIn.find;
import static telnerex.StandIn.later;
import static telnerex.StandIn.ok;
import static telnerex.StandIn.onEdt;
import static telnerex.StandIn.pane;
import static telnerex.StandIn.waitFor;
import static telnerex.StandIn.window;

public class VirtualizationJobsTest {
    /**
     * Resolved once when the class loads and used as the menu text for every Properties action.
     */
    private static final String PROPERTIES = StringBank.PROPERTIES.getI18n();

    private static CommNetTreeNode agent(StandIn standIn) throws InterruptedException {
        return standIn.node("unixclient01", "Virtual Server");
    }

    /**
     * Locates a field by the text it currently shows; once the text is changed, the old value no
     * longer finds it.
     */
    private static JTextField text(Container container, String value) {
        return find(container, JTextField.class, f -> value.equals(f.getText()));
    }

    /**
     * The menu action is started through later, and the first window of the given type is then
     * fetched.
     */
    private static <T extends Window> T open(CommNetTreeNode node, String menu, Class<T> type) throws InterruptedException {
        later(() -> node.menuAction(menu));
        return window(type);
    }

    @Test
    public void vcenterHostAndAccountOrSavedCredentialAreStoredAndShownAgain() throws Exception {
        StandIn standIn = new StandIn();
        // Instance 1700 is the entity behind vcenter01, whose hostName starts as
        // vcenter01.example.com.
        Model.Entity stored = standIn.model.find("instance", 1700);
        CommNetTreeNode vcenter = child(agent(standIn), "vcenter01");
        VSInstancePropertyDialog dialog = open(vcenter, PROPERTIES, VSInstancePropertyDialog.class);
        onEdt(() -> text(dialog, "vcenter01.example.com").setText("vcenter02.example.com"));
        later(() -> click(dialog, StringBank.OK.getI18n()));
        // Changing the host asks for the account again: after this message is dismissed, an option
        // pane with user and password fields appears.
        assertEquals(IdasStringBank.vCenter_User_Cred_Revalidation.getI18n(), answer(StringBank.OK.getI18n()));
        JOptionPane account = pane();
        onEdt(() -> {
            text(account, "administrator@vsphere.local").setText("svc-backup@vsphere.local");
            // The pane's first password field, whatever its text, receives the new password.
            find(account, JPasswordField.class, f -> true).setText("Secret2!");
            click(account, StringBank.OK.getI18n());
        });
        ok(dialog);
        assertEquals("vcenter02.example.com", stored.get("hostName"));
        assertEquals("svc-backup@vsphere.local", stored.get("vcPassword.userName"));
        assertEquals("Secret2!", stored.get("vcPassword.password"));

        VSInstancePropertyDialog again = open(vcenter, PROPERTIES, VSInstancePropertyDialog.class);
        // The credential combo is the one that is editable or sits in a UserCredentialComboPanel;
        // its saved credentials load afterwards and are awaited until there are two.
        JComboBox<?> credentials = find(again, JComboBox.class, c -> c.isEditable() || c.getParent() instanceof telnerex.controlpanel.UserCredentialComboPanel);
        waitFor("the saved credentials", () -> credentials.getItemCount() == 2);
        // The account name typed earlier is shown again in a text field of the reopened dialog.
        assertTrue(text(again, "svc-backup@vsphere.local") != null);
        onEdt(() -> {
            find(again, JRadioButton.class, b -> b.getText().equals(StringBank.UserSavedCredential.getI18n())).doClick();
            for (int i = 0; i < credentials.getItemCount(); i++) {
                // The entry is chosen by the start of its display text; the saved credential field
                // then reads 321.
                if (credentials.getItemAt(i).toString().startsWith("linux root")) {
                    credentials.setSelectedIndex(i);
                }
            }
        });
        ok(again);
        assertEquals("321", stored.get("credential"));
        // Choosing a saved credential leaves the earlier vCenter password stored.
        assertEquals("Secret2!", stored.get("vcPassword.password"));

        VSInstancePropertyDialog third = open(vcenter, PROPERTIES, VSInstancePropertyDialog.class);
        JComboBox<?> shown = find(third, JComboBox.class, c -> c.getParent() instanceof telnerex.controlpanel.UserCredentialComboPanel);
        // The third opening waits until the combo shows linux root and the saved-credential button
        // is selected, both at once.
        waitFor("the stored credential", () -> String.valueOf(shown.getSelectedItem()).startsWith("linux root")
                && find(third, JRadioButton.class, b -> b.getText().equals(StringBank.UserSavedCredential.getI18n())).isSelected());
        onEdt(third::dispose);
    }

    @Test
    public void subclientVmAndDiskFiltersAreStoredBesideTheBackupSetList() throws Exception {
        StandIn standIn = new StandIn();
        Model.Entity stored = standIn.model.find("subclient", 1703);
        CommNetTreeNode webservers = child(child(agent(standIn), "vcenter01"), "webservers");
        VMWSubclientPropertyDialog dialog = open(webservers, PROPERTIES, VMWSubclientPropertyDialog.class);
        // The predicate p -> true takes the first panel of each type in the dialog.
        VMWSubclientContentBasicPanel vms = find(dialog, VMWSubclientContentBasicPanel.class, p -> true);
        VMWSubclientVMDisksFiltersPanel disks = find(dialog, VMWSubclientVMDisksFiltersPanel.class, p -> true);
        JTable vmTable = find(vms, JTable.class, t -> true);
        // Column 1 of the VM table holds the name, and row 0 is the subclient's own filter
        // web-test01.
        assertEquals("web-test01", vmTable.getValueAt(0, 1));

        // Add... raises an option pane with a text field; the typed name becomes the second VM
        // filter.
        later(() -> click(vms, "Add..."));
        JOptionPane filter = pane();
        onEdt(() -> {
            find(filter, JTextField.class, f -> true).setText("db-test02");
            click(filter, StringBank.OK.getI18n());
        });
        later(() -> click(disks, "Add..."));
        JOptionPane disk = pane();
        onEdt(() -> {
            find(disk, JTextField.class, f -> true).setText("[ds2] big.vmdk");
            click(disk, StringBank.OK.getI18n());
        });
        JCheckBox backupSet = find(dialog, JCheckBox.class, c -> c.getText().equals(IdasStringBank.Show_Backupset_Level_Filters.getI18n()));
        assertFalse(backupSet.isSelected());
        onEdt(() -> backupSet.doClick());
        // Ticking the box appends the backup set's filters, bringing the table to four rows, the
        // last being scratch01.
        waitFor("the backup set's filters", () -> vmTable.getRowCount() == 4);
        assertEquals("scratch01", vmTable.getValueAt(3, 1));
        ok(dialog);
        // Only the subclient's own VM filters are stored, each as VM:name joined by semicolons;
        // the backup set's rows are not stored here, but useBackupSetDiskFilters is saved as 1.
        assertEquals("VM:web-test01;VM:db-test02", stored.get("vmFilters"));
        // The new disk filter follows the existing *_swap.vmdk in the same semicolon list.
        assertEquals("*_swap.vmdk;[ds2] big.vmdk", stored.get("diskFilters"));
        assertEquals("1", stored.get("useBackupSetDiskFilters"));

        VMWSubclientPropertyDialog again = open(webservers, PROPERTIES, VMWSubclientPropertyDialog.class);
        JTable diskTable = find(find(again, VMWSubclientVMDisksFiltersPanel.class, p -> true), JTable.class, t -> true);
        // The reopened disk table holds the two own filters plus the backup set's [scratch01]
        // *.vmdk in row 2.
        waitFor("the own and the backup set's disk filters", () -> diskTable.getRowCount() == 3);
        assertEquals("[scratch01] *.vmdk", diskTable.getValueAt(2, 0));
        onEdt(again::dispose);
    }

    private static Model.Entity amazonInstanceOf(StandIn standIn, String client) {
        // Takes the first instance under agent 106 of the named client.
        return standIn.model.getCommCell().childNamed("client", client).child("agent", 106).children("instance").get(0);
    }

    @Test
    public void amazonClientIsCreatedWithItsKeysAndListed() throws Exception {
        StandIn standIn = new StandIn();
        // The Amazon entry on the agent node opens the client creation dialog.
        VSClientCreationDialog dialog = open(agent(standIn), "Amazon", VSClientCreationDialog.class);
        Object account = StandIn.field(dialog, "m_accountPanel");
        JTextField name = StandIn.field(dialog, "m_clientName");
        JTextField accessKey = StandIn.field(account, "accessTf");
        JTextField secretKey = StandIn.field(account, "secretTf");
        onEdt(() -> name.setText("aws-dev"));
        later(() -> click(dialog, StringBank.OK.getI18n()));
        // With a name but no keys, OK is refused with Invalid_Access_Key and the dialog stays open
        // for the keys.
        assertEquals(CloudConnectorStringBank.Invalid_Access_Key.getI18n(), answer(StringBank.OK.getI18n()));
        onEdt(() -> {
            accessKey.setText("AKIADEVKEY");
            secretKey.setText("devSecret");
        });
        ok(dialog);
        Model.Entity instance = amazonInstanceOf(standIn, "aws-dev");
        assertEquals("AMAZON", instance.get("vendor"));
        assertEquals("AKIADEVKEY", instance.get("amazonInstanceInfo.accessKey"));
        assertEquals("devSecret", instance.get("amazonInstanceInfo.secretkey"));
        // hostName is stored as default, although the dialog never asked for it.
        assertEquals("default", instance.get("hostName"));
        // The new client shows up in the Clients tree afterwards, and the test waits for it.
        waitFor("the new client in the tree", () -> ClientsNode.instance(standIn.context).getChildOfName("aws-dev") != null);
    }

    @Test
    public void hostKeysAndNamesAreCheckedPerVendorAndRole() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode agent = agent(standIn);
        VSInstancePropertyDialog vcenter = open(child(agent, "vcenter01"), PROPERTIES, VSInstancePropertyDialog.class);
        // An empty host name is refused with a message; disposing the dialog afterwards leaves
        // hostName stored unchanged.
        onEdt(() -> text(vcenter, "vcenter01.example.com").setText(""));
        later(() -> click(vcenter, StringBank.OK.getI18n()));
        assertEquals("Please enter the host name.", answer(StringBank.OK.getI18n()));
        onEdt(vcenter::dispose);
        assertEquals("vcenter01.example.com", standIn.model.find("instance", 1700).get("hostName"));

        VSInstancePropertyDialog aws = open(child(agent, "aws-production"), PROPERTIES, VSInstancePropertyDialog.class);
        // Clearing aws-production's access key gets the same Invalid_Access_Key refusal as
        // creation does.
        onEdt(() -> text(aws, "AKIAEXAMPLEKEY01").setText(""));
        later(() -> click(aws, StringBank.OK.getI18n()));
        assertEquals(CloudConnectorStringBank.Invalid_Access_Key.getI18n(), answer(StringBank.OK.getI18n()));
        onEdt(() -> {
            find(aws, JRadioButton.class, b -> b.getText().equals(IdasStringBank.STS_ROLE.getI18n())).doClick();
            // The role ARN goes into the first text field that is empty, and it is then stored
            // under amazonInstanceInfo.accessKey.
            text(aws, "").setText("arn:aws:iam::123456789012:role/backup");
        });
        ok(aws);
        assertEquals("arn:aws:iam::123456789012:role/backup", standIn.model.find("instance", 1710).get("amazonInstanceInfo.accessKey"));

        VSClientCreationDialog client = open(agent, "Amazon", VSClientCreationDialog.class);
        JTextField name = StandIn.field(client, "m_clientName");
        onEdt(() -> {
            name.setText("unixclient01");
            // The IAM role is chosen and a taken client name typed; the name is refused first, and
            // the renamed client aws-iam stores useIamRole as true and no access key.
            find(client, JRadioButton.class, b -> b.getText().equals("Use IAM Role")).doClick();
        });
        later(() -> click(client, StringBank.OK.getI18n()));
        assertEquals("A client named unixclient01 exists already.", answer(StringBank.OK.getI18n()));
        onEdt(() -> name.setText("aws-iam"));
        ok(client);
        assertEquals("true", amazonInstanceOf(standIn, "aws-iam").get("amazonInstanceInfo.useIamRole"));
        assertEquals(null, amazonInstanceOf(standIn, "aws-iam").get("amazonInstanceInfo.accessKey"));
    }
}
