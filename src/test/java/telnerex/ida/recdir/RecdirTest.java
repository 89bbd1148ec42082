/*
 * Drives the workflow wizard and the application type dialog of the recdir folders against a
 * StandIn, reaching private fields by name. The helpers find the wizard's current page and fill
 * its property and subclient panels, so each test reads as a sequence of pages, button presses and
 * refusals. `StandIn.refused` returns the message that blocks a button, and the tests use it to
 * check each page's required-field checks. Results are checked on the model's commcell entities
 * and by reopening the workflow for editing.
 */
package telnerex.ida.recdir;

import commserve.Model;
import org.junit.Test;
import telnerex.StandIn;
import telnerex.components.StringBank;
import telnerex.ida.recdir.wizard3.QrPolicyAndScratchPoolCreationPanel;
import telnerex.ida.recdir.wizard3.QrPolicyCreationPanel;
import telnerex.wizard.Wizard2;
import telnerex.wizard.WizardPage2;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.text.JTextComponent;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RecdirTest {
    private static final String NEXT = "Next >";

    private static WizardPage2 page(Wizard2 wizard) throws Exception {
        List<WizardPage2> pages = StandIn.field(wizard, "m_pages");
        // The current page is the entry of `m_pages` at the index held in `m_current`. It is read
        // again after every button press.
        return pages.get(StandIn.<Integer>field(wizard, "m_current"));
    }

    private static void pick(Object owner, String field, String item) throws Exception {
        JComboBox<?> combo = StandIn.field(owner, field);
        StandIn.onEdt(() -> StandIn.pick(combo, item));
    }

    private static void press(Wizard2 wizard, String button) throws Exception {
        StandIn.onEdt(() -> StandIn.click(wizard, button));
    }

    /**
     * Fills the first wizard page. The volume-unit name is the workflow name plus ` SVU`, and
     * exactly one volume is added.
     */
    private static void properties(Wizard2 wizard, String name, String client, String volume) throws Exception {
        Object panel = StandIn.field(page(wizard), "propPanel");
        StandIn.setText(panel, "m_name", name);
        pick(panel, "m_client", client);
        StandIn.setText(panel, "m_svuName", name + " SVU");
        DefaultListModel<String> volumes = StandIn.field(panel, "m_volumes");
        List<JCheckBox> operations = StandIn.field(panel, "m_operations");
        // The volume is added to the list model and the second operation checkbox is ticked in one
        // event-thread task, so they change together.
        StandIn.onEdt(() -> {
            volumes.addElement(volume);
            operations.get(1).setSelected(true);
        });
    }

    /**
     * Fills a subclient page with a name and `/data` as content, and returns the panel so the
     * caller can change it further.
     */
    private static Object subclient(Wizard2 wizard, String name) throws Exception {
        Object panel = StandIn.field(page(wizard), "configPanel");
        StandIn.setText(panel, "m_name", name);
        StandIn.setText(panel, "m_content", "/data");
        // The QR subclient panel takes no storage policy. Every other subclient panel gets
        // SP_Disk, and the proxy-host panel also needs a backup host.
        if (!(panel instanceof RDQrSubClientConfigPanel)) {
            pick(panel, "m_storagePolicy", "SP_Disk");
        }
        if (panel instanceof RDProxyHostSubClientConfigPanel) {
            pick(panel, "m_backupHost", "unixclient01");
        }
        return panel;
    }

    private static RecdirNode folder(StandIn standIn, int index) {
        // A new RecdirNode is built over the StandIn's context each time. In these tests, child 0
        // is the workflow folder and child 1 is the application types folder.
        RecdirNode folder = (RecdirNode) new RecdirNode(standIn.context).getChildAt(index);
        folder.populate();
        return folder;
    }

    @Test
    public void newWorkflowCreatesItsQrPolicyAndScratchPoolAndPropertiesEditIt() throws Exception {
        StandIn standIn = new StandIn();
        RecdirNode workflows = folder(standIn, 0);
        StandIn.later(() -> workflows.menuAction(RecdirNode.NEW_WORKFLOW));
        WorkflowWizard wizard = StandIn.window(WorkflowWizard.class);
        properties(wizard, "Nightly Exchange", "winclient01", "D:\\");
        press(wizard, NEXT);
        // Create on the policy selection page leads to a page for a new QR policy instead of
        // choosing an existing one.
        press(wizard, "Create");
        Object creation = StandIn.field(page(wizard), "creationPanel");
        // For winclient01 the wizard asks for a new scratch pool too. For unixclient01 (next test)
        // it shows the policy panel alone.
        assertTrue("winclient01 has no scratch pool", creation instanceof QrPolicyAndScratchPoolCreationPanel);
        StandIn.setText(creation, "m_name", "QR Exchange");
        StandIn.setText(creation, "m_scratchPool", "Exchange pool");
        press(wizard, NEXT);
        // There are four subclient pages in a fixed order. The Image page is the last one and ends
        // with Finish instead of Next.
        for (String subclient : new String[] {"Exchange QR", "Exchange SDM", "Exchange Proxy", "Exchange Image"}) {
            subclient(wizard, subclient);
            press(wizard, subclient.endsWith("Image") ? "Finish" : NEXT);
        }

        // Finishing works in the background, so the test waits for the workflow to appear in the
        // tree before it reads the model.
        StandIn.waitFor("the new workflow in the tree", () -> workflows.getChildOfName("Nightly Exchange") != null);
        Model.Entity workflow = standIn.model.getCommCell().childNamed("workflow", "Nightly Exchange");
        Model.Entity policy = standIn.model.getCommCell().childNamed("qrpolicy", "QR Exchange");
        Model.Entity pool = standIn.model.getCommCell().childNamed("scratchpool", "Exchange pool");
        // The workflow refers to its QR policy, and the policy to its scratch pool, by entity id
        // stored as a string.
        assertEquals(String.valueOf(policy.id), workflow.get("qr.qrPolicy"));
        assertEquals(String.valueOf(pool.id), policy.get("scratchPool"));
        assertEquals("3", pool.get("client"));
        // The backslash of the Windows volume is stored as typed.
        assertEquals("D:\\", workflow.get("svu.volumes"));
        // The proxy host setting holds the name of the Proxy subclient.
        assertEquals("Exchange Proxy", workflow.get("proxyHost.name"));

        StandIn.later(() -> workflows.getChildOfName("Nightly Exchange").menuAction(StringBank.PROPERTIES.getI18n()));
        WorkflowWizard edit = StandIn.window(WorkflowWizard.class);
        Object panel = StandIn.field(page(edit), "propPanel");
        // When an existing workflow is edited, its name can no longer be changed.
        assertFalse(StandIn.<JTextComponent>field(panel, "m_name").isEditable());
        StandIn.setText(panel, "m_svuName", "Exchange stores");
        press(edit, NEXT);
        Object qr = StandIn.field(page(edit), "configPanel");
        assertEquals("Exchange QR", StandIn.<JTextComponent>field(qr, "m_name").getText());
        assertEquals("QR Exchange", StandIn.<JComboBox<?>>field(qr, "m_qrPolicy").getSelectedItem().toString());
        // From the QR page, three Next presses pass the SDM and Proxy pages and reach the Image
        // page, where Finish applies the edit.
        for (int i = 0; i < 3; i++) {
            press(edit, NEXT);
        }
        press(edit, "Finish");
        // Each poll reads the entity while holding the model's monitor.
        StandIn.waitFor("the changed volume unit", () -> {
            synchronized (standIn.model) {
                return "Exchange stores".equals(workflow.get("svu.name"));
            }
        });
        // Editing must change the existing workflow and not add a second one.
        assertEquals(1, standIn.model.getCommCell().children("workflow").size());
    }

    @Test
    public void theWizardPagesRefuseEmptyFieldsAndTheServerADuplicateName() throws Exception {
        StandIn standIn = new StandIn();
        // A workflow with the chosen name is put straight into the model. The wizard therefore
        // passes every page check and is stopped only at Finish.
        standIn.model.add(standIn.model.getCommCell(), "workflow", 0, "Nightly Oracle");
        RecdirNode workflows = folder(standIn, 0);
        StandIn.later(() -> workflows.menuAction(RecdirNode.NEW_WORKFLOW));
        WorkflowWizard wizard = StandIn.window(WorkflowWizard.class);
        // On an empty first page, all five required fields are listed in a single message.
        assertEquals("The following required fields are missing:\n\t[Workflow Name, Client, SVU Name, Volumes, Operations]",
                StandIn.refused(wizard, NEXT));
        properties(wizard, "Nightly Oracle", "unixclient01", "/u01");
        press(wizard, NEXT);
        // Next is refused on the selection page until a policy is chosen.
        assertTrue(StandIn.refused(wizard, NEXT).startsWith("Select a QR policy"));
        press(wizard, "Create");
        Object creation = StandIn.field(page(wizard), "creationPanel");
        assertSame("unixclient01 has a scratch pool", QrPolicyCreationPanel.class, creation.getClass());
        assertTrue(StandIn.refused(wizard, NEXT).endsWith("[QR Policy Name]"));
        // Back returns from the creation page to the selection page. There the first listed policy
        // is chosen instead of creating one.
        press(wizard, "< Back");
        JList<?> policies = StandIn.field(StandIn.field(page(wizard), "policySelectionPanel"), "m_policies");
        StandIn.onEdt(() -> policies.setSelectedIndex(0));
        press(wizard, NEXT);
        Object qr = StandIn.field(page(wizard), "configPanel");
        assertEquals("QR Unix Volumes", StandIn.<JComboBox<?>>field(qr, "m_qrPolicy").getSelectedItem().toString());
        assertTrue(StandIn.refused(wizard, NEXT).endsWith("[Subclient Name, Content]"));
        subclient(wizard, "Oracle QR");
        press(wizard, NEXT);
        Object sdm = subclient(wizard, "Oracle SDM");
        JComboBox<?> storagePolicy = StandIn.field(sdm, "m_storagePolicy");
        // Clearing the storage policy after the helper set it leaves only that field missing.
        // Calling the helper again restores it.
        StandIn.onEdt(() -> storagePolicy.setSelectedItem(null));
        assertTrue(StandIn.refused(wizard, NEXT).endsWith("[Data Storage Policy]"));
        subclient(wizard, "Oracle SDM");
        press(wizard, NEXT);
        subclient(wizard, "Oracle Proxy");
        press(wizard, NEXT);
        Object image = subclient(wizard, "Oracle Image");
        // The duplicate name is refused at Finish. The wizard stays on the Image page, and no
        // second workflow is stored.
        assertEquals("The name Nightly Oracle is already used.", StandIn.refused(wizard, "Finish"));
        assertSame(image, StandIn.field(page(wizard), "configPanel"));
        assertEquals(1, standIn.model.getCommCell().children("workflow").size());
        StandIn.onEdt(wizard::dispose);
    }

    @Test
    public void applicationTypePropertiesStoreTheFieldsAndRefuseAnEmptyName() throws Exception {
        StandIn standIn = new StandIn();
        RecdirNode types = folder(standIn, 1);
        Model.Entity oracle = standIn.model.getCommCell().childNamed("rdapptype", "Oracle Database");
        StandIn.later(() -> types.getChildOfName("Oracle Database").menuAction(StringBank.PROPERTIES.getI18n()));
        ApplicationTypePropertyDialog dialog = StandIn.window(ApplicationTypePropertyDialog.class);
        Object panel = StandIn.field(dialog, "m_panel");
        assertEquals("unixclient01", StandIn.<JTextComponent>field(panel, "clientTf").getText());
        // A name of a single space counts as missing, and the refusal leaves the entity's name
        // unchanged.
        StandIn.setText(panel, "appNameTf", " ");
        StandIn.later(() -> StandIn.click(dialog, "OK"));
        assertTrue(StandIn.answer("OK").endsWith("[Application Name]"));
        assertEquals("Oracle Database", oracle.name);
        StandIn.setText(panel, "appNameTf", "Oracle 19c");
        StandIn.setText(panel, "appTagTf", "ORA19");
        StandIn.setText(panel, "suspendTf", "/opt/scripts/quiesce.sh");
        StandIn.onEdt(() -> StandIn.click(dialog, "OK"));
        StandIn.waitFor("the renamed application type", () -> types.getChildOfName("Oracle 19c") != null);
        // The same entity is renamed in place, so the reference taken before the edit now shows
        // the new tag.
        assertEquals("ORA19", oracle.get("tag"));

        StandIn.later(() -> types.getChildOfName("Oracle 19c").menuAction(StringBank.PROPERTIES.getI18n()));
        ApplicationTypePropertyDialog again = StandIn.window(ApplicationTypePropertyDialog.class);
        Object shown = StandIn.field(again, "m_panel");
        // The reopened dialog must show the tag and the suspend script read back from the model.
        assertEquals("ORA19", StandIn.<JTextComponent>field(shown, "appTagTf").getText());
        assertEquals("/opt/scripts/quiesce.sh", StandIn.<JTextComponent>field(shown, "suspendTf").getText());
        StandIn.onEdt(again::dispose);
    }
}
