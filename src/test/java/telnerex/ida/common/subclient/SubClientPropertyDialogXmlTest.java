/*
 * Exercises SubClientPropertyDialogXml and the tab choice behind it for file-system, IBM i and
 * cloud-apps subclients. Each dialog test opens the dialog through the node's Properties menu
 * action and reaches panels and controls through private fields or by walking the component tree.
 * It edits them on the event thread, presses OK through StandIn.ok, and reads the saved subclient
 * entity from the model. The last two tests skip the dialog and ask GenericFactory for the tab
 * list of a file-system control context built by tabsOf.
 */
package telnerex.ida.common.subclient;

import commserve.Model;
import org.junit.Test;
import telnerex.StandIn;
import telnerex.components.StringBank;
import telnerex.cte.component.DescriptionPanel;
import telnerex.cte.net.IdNameItem;
import telnerex.ida.IdaStringBank;
import telnerex.ida.cloudConnector.CloudAppClientUtils;
import telnerex.ida.common.GenericFactory;
import telnerex.ida.common.GenericFactory.Tab;
import telnerex.ida.common.ICContext;
import telnerex.ida.common.subclient.control.FSV2ArchiverRetentionPanel;
import telnerex.ida.common.subclient.control.GeneralPanel;
import telnerex.ida.common.subclient.control.IndexPanel;
import telnerex.ida.common.subclient.control.SubclientGenericPanel;
import telnerex.msgs.App.CloudAppsInstanceType;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.SubClientNode;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SubClientPropertyDialogXmlTest {

    /**
     * The menu action is started through StandIn.later and the dialog it opens is then fetched by
     * class; every dialog test opens its dialog this way.
     */
    private static SubClientPropertyDialogXml open(CommNetTreeNode node) throws Exception {
        StandIn.later(() -> node.menuAction(StringBank.PROPERTIES.getI18n()));
        return StandIn.window(SubClientPropertyDialogXml.class);
    }

    /**
     * Titles are collected in tab order, so comparing with Arrays.asList checks the order as well
     * as which tabs appear.
     */
    private static List<String> tabs(SubClientPropertyDialogXml dialog) throws Exception {
        List<String> titles = new ArrayList<>();
        javax.swing.JTabbedPane pane = StandIn.field(dialog, "tabbedPane");
        for (int i = 0; i < pane.getTabCount(); i++) {
            titles.add(pane.getTitleAt(i));
        }
        return titles;
    }

    /**
     * Returns the first entry in m_panels that is an instance of the type, subclasses included; if
     * none matches, the test fails with an AssertionError naming the type's simple name.
     */
    private static <T> T panel(SubClientPropertyDialogXml dialog, Class<T> type) throws Exception {
        List<SubclientGenericPanel> panels = StandIn.field(dialog, "m_panels");
        for (SubclientGenericPanel panel : panels) {
            if (type.isInstance(panel)) {
                return type.cast(panel);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Depth-first walk in component order. A matching component that is also a container
     * contributes itself and then its own matches, so positions such as combos.get(2) follow the
     * layout order.
     */
    private static <T extends Component> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    @Test
    public void fileSystemSubclientKeepsDescriptionIndexServerAndRetention() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode projects = standIn.node("unixclient01", "File System", "archiveSet", "projects");
        SubClientPropertyDialogXml dialog = open(projects);
        assertEquals(Arrays.asList("General", "Retention", "Index"), tabs(dialog));

        DescriptionPanel description = StandIn.field(panel(dialog, GeneralPanel.class), "descriptionPanel");
        StandIn.onEdt(() -> description.getTextArea().setText("Kept for three years"));
        JComboBox<?> servers = StandIn.field(panel(dialog, IndexPanel.class), "indexServerCombo");
        javax.swing.JTabbedPane pane = StandIn.field(dialog, "tabbedPane");
        StandIn.onEdt(() -> {
            // Index 2 is the Index tab, third in the title list checked above; the server list is
            // then awaited until it holds three entries instead of being assumed filled.
            pane.setSelectedIndex(2);
            servers.showPopup();
        });
        StandIn.waitFor("the index servers", () -> servers.getItemCount() == 3);
        StandIn.onEdt(() -> {
            for (int i = 0; i < servers.getItemCount(); i++) {
                // The server is chosen by item id, not position, and id 3 is what the saved
                // indexServer holds afterwards.
                if (((IdNameItem) servers.getItemAt(i)).getId() == 3) {
                    servers.setSelectedIndex(i);
                }
            }
            servers.hidePopup();
        });
        Object archive = StandIn.field(panel(dialog, FSV2ArchiverRetentionPanel.class), "archivePanel");
        JTextField years = StandIn.field(archive, "m_count");
        // Three in the count field is saved as retentionDays 1095, that is 3 × 365, with the mode
        // EXTEND_RETENTION_FOR_N_DAYS.
        StandIn.onEdt(() -> years.setText("3"));
        StandIn.ok(dialog);

        Model.Entity saved = standIn.model.find("subclient", 1501);
        assertEquals("Kept for three years", saved.get("description"));
        assertEquals("3", saved.get("indexServer"));
        assertEquals("1095", saved.get("retentionDays"));
        assertEquals("EXTEND_RETENTION_FOR_N_DAYS", saved.get("retentionMode"));

        // Reopening builds a new dialog, so the description shown comes from the saved subclient
        // and not from the closed dialog.
        dialog = open(projects);
        DescriptionPanel reopened = StandIn.field(panel(dialog, GeneralPanel.class), "descriptionPanel");
        assertEquals("Kept for three years", reopened.getDescription());
        StandIn.onEdt(dialog::dispose);
    }

    @Test
    public void ibmiSubclientKeepsItsAdvancedOptions() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode libraries = standIn.node("ibmiclient01", "File System", "defaultBackupSet", "libraries");
        SubClientPropertyDialogXml dialog = open(libraries);
        assertEquals(Arrays.asList("General", "Advanced Options"), tabs(dialog));
        Container options = StandIn.field(dialog, "tabbedPane");
        // Both combo indexes below depend on the component order inside the tabbed pane, as
        // returned by all.
        List<JComboBox> combos = all(options, JComboBox.class);
        StandIn.onEdt(() -> {
            // The target release is found as the first text field still showing *CURRENT, and
            // get() fails the test if there is none.
            all(options, JTextField.class).stream().filter(f -> "*CURRENT".equals(f.getText())).findFirst().get()
                    .setText("V7R3M0");
            combos.get(0).setSelectedItem("*YES");
            combos.get(2).setSelectedItem("*MEDIUM");
        });
        // Clicking Use_Optimized_Scan shows a message box that must be dismissed before OK; the
        // saved scanOption then reads OPTIMAL_SCAN.
        StandIn.later(() -> StandIn.click(options, IdaStringBank.Use_Optimized_Scan.getI18n()));
        StandIn.answer("OK");
        StandIn.ok(dialog);

        Model.Entity saved = standIn.model.find("subclient", 1506);
        assertEquals("V7R3M0", saved.get("targetReleaseForBackupData"));
        assertEquals("*YES", saved.get("saveAccesPath"));
        assertEquals("*MEDIUM", saved.get("ibmiCompression"));
        assertEquals("OPTIMAL_SCAN", saved.get("scanOption"));
    }

    @Test
    public void cloudAppsSubclientSavesItsDescriptionAndDropsBackupOfMarkedClients() throws Exception {
        Model model = Model.seed();
        // Client 2, whose removal the tab test below treats as the removal of unixclient01's
        // client, is given controlState 1 on the seed before the StandIn is made from it.
        model.find("client", 2).props.put("controlState", "1");
        StandIn standIn = new StandIn(model);
        CommNetTreeNode drive = standIn.node("unixclient01", "Cloud Apps", "GoogleDrive01", "defaultBackupSet", "default");
        CommNetTreeNode objects = standIn.node("unixclient01", "Cloud Apps", "Salesforce01", "defaultBackupSet", "objects");
        // Both subclients sit under the same client, yet only the Salesforce one keeps Backup in
        // its menu.
        assertFalse(Arrays.asList(drive.getPopupStrings()).contains(StringBank.BACKUP.getI18n()));
        assertTrue(Arrays.asList(objects.getPopupStrings()).contains(StringBank.BACKUP.getI18n()));

        SubClientPropertyDialogXml dialog = open(drive);
        assertEquals(Arrays.asList("General"), tabs(dialog));
        DescriptionPanel description = StandIn.field(panel(dialog, GeneralPanel.class), "descriptionPanel");
        StandIn.onEdt(() -> description.getTextArea().setText("Sales drives"));
        StandIn.ok(dialog);
        assertEquals("Sales drives", standIn.model.find("subclient", 1512).get("description"));

        assertEquals(CloudAppsInstanceType.GOOGLE_DRIVE, CloudAppClientUtils.getCloudInstanceType(standIn.context, drive.getEntity()));
        List<String> proxies = new ArrayList<>();
        for (ClientEntity proxy : CloudAppClientUtils.getProxyServers(standIn.context, CloudAppsInstanceType.GOOGLE_DRIVE)) {
            proxies.add(proxy.getClientName());
        }
        // The Google Drive proxy list holds both clients in this order, while the Salesforce list
        // holds winclient01 alone, as the size check confirms.
        assertEquals(Arrays.asList("unixclient01", "winclient01"), proxies);
        assertEquals("winclient01", CloudAppClientUtils.getSalesforceProxyServers(standIn.context).get(0).getClientName());
        assertEquals(1, CloudAppClientUtils.getSalesforceProxyServers(standIn.context).size());
    }

    @Test
    public void emptyOrTakenNamesAreRefusedAndAFreeNameRenames() throws Exception {
        Model model = Model.seed();
        // A sibling subclient named docs is added to backup set 1500 with id 0; the attempt "DOCS"
        // expects NAME_CONFLICTED_1, so the name check ignores case.
        model.add(model.find("backupset", 1500), "subclient", 0, "docs");
        StandIn standIn = new StandIn(model);
        CommNetTreeNode projects = standIn.node("unixclient01", "File System", "archiveSet", "projects");
        SubClientPropertyDialogXml dialog = open(projects);
        JTextField name = StandIn.field(panel(dialog, GeneralPanel.class), "subClientNameTF");
        // Each pair is the text typed and the message expected. After each refusal the dialog
        // stays open and subclient 1501 keeps the name projects.
        for (String[] attempt : new String[][] {{"", StringBank.PLEASE_ENTER_VALID_SUBCLIENT.getI18n()},
                {"DOCS", StringBank.NAME_CONFLICTED_1.getI18n()}}) {
            StandIn.onEdt(() -> name.setText(attempt[0]));
            // OK is clicked through later because the refusal raises a message box, which answer
            // then dismisses and whose text it returns.
            StandIn.later(() -> StandIn.click(dialog, StringBank.OK.getI18n()));
            assertEquals(attempt[1], StandIn.answer("OK"));
            assertTrue(dialog.isShowing());
            assertEquals("projects", standIn.model.find("subclient", 1501).name);
        }
        StandIn.onEdt(() -> name.setText("papers"));
        StandIn.ok(dialog);
        assertEquals("papers", standIn.model.find("subclient", 1501).name);
        // The rename reaches the tree node's name as well as the model entity.
        assertEquals("papers", projects.toString());
    }

    /**
     * The cast requires a SubClientNode. The context must get FileSystemTabCondition before
     * getTabs, which takes the tab list from that context.
     */
    private static List<Tab> tabsOf(CommNetTreeNode node) {
        ICContext context = SubclientContextFactory.getControlContext(ICContext.ContextType.FileSystem,
                SubClientType.REGULAR, (SubClientNode) node, false);
        context.setITabCondition(new FileSystemTabCondition());
        return GenericFactory.getTabs(context);
    }

    @Test
    public void aSubclientWhoseClientIsGoneFromTheCommServeStillHasItsTabs() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode projects = standIn.node("unixclient01", "File System", "archiveSet", "projects");
        // The client entity is removed after the node was built, and the tab list is still
        // expected to hold PrePostProcess.
        standIn.model.remove(standIn.model.find("client", 2));
        assertTrue(tabsOf(projects).contains(Tab.PrePostProcess));
    }

    @Test
    public void fileSystemTabsFollowClientOsArchiveSetAndLicence() throws Exception {
        Model model = Model.seed();
        // Both client settings are made on the seed before the StandIn is built, so the nodes and
        // contexts below are created with them.
        model.find("client", 2).props.put("fsAdvancedOption", "1");
        model.find("client", 3).props.put("version", "9");
        StandIn standIn = new StandIn(model);
        List<Tab> unixDefault = tabsOf(standIn.node("unixclient01", "File System", "defaultBackupSet", "default"));
        List<Tab> unixArchive = tabsOf(standIn.node("unixclient01", "File System", "archiveSet", "projects"));
        // The Windows subclient is reached under the Windows File System agent rather than File
        // System.
        List<Tab> windows = tabsOf(standIn.node("winclient01", "Windows File System", "defaultBackupSet", "default"));

        assertTrue(unixDefault.containsAll(Arrays.asList(Tab.General, Tab.OneTouch, Tab.PrePostProcess, Tab.Index)));
        // The default backup set gets Index and OneTouch but no Retention, while the archive set
        // below has Retention and StubRules and no OneTouch.
        assertFalse(unixDefault.contains(Tab.Retention));
        assertTrue(unixArchive.containsAll(Arrays.asList(Tab.Retention, Tab.StubRules)));
        assertFalse(unixArchive.contains(Tab.OneTouch));
        assertTrue(windows.containsAll(Arrays.asList(Tab.OfhFailureActions, Tab.Rules)));
        // The Windows list has none of OneTouch, Index or Retention.
        assertFalse(windows.contains(Tab.OneTouch) || windows.contains(Tab.Index) || windows.contains(Tab.Retention));
        for (List<Tab> tabs : Arrays.asList(unixDefault, unixArchive, windows)) {
            // Encryption is expected in none of the three lists.
            assertFalse(tabs.contains(Tab.Encryption));
        }
    }
}
