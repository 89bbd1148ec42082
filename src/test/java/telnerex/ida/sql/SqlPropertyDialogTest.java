/*
 * Tests the SQL Server property dialog at three levels: AWS and proxy settings on the agent, Azure
 * settings on an instance, and the general tab of a subclient. The `open` helper raises the dialog
 * from a tree node, returns its first tab cast to whatever type the caller needs, and passes the
 * dialog out through a one-element array. That array is the only way the caller gets the dialog,
 * to press OK or dispose it. Each test first checks that OK is refused while a required value is
 * missing. It then completes the form, checks what is stored in the model, and reopens the dialog
 * to check what is shown.
 */
package telnerex.ida.sql;

import commserve.Model;
import org.junit.Test;
import telnerex.StandIn;
import telnerex.components.StringBank;
import telnerex.controlpanel.usability.UserPasswordDialog;
import telnerex.cte.component.DescriptionPanel;
import telnerex.dialog.PDialog;
import telnerex.ida.IdaStringBank;
import telnerex.ida.common.GUIComponents.SubclientGeneralPanel;
import telnerex.ida.common.application.MSSQLAwsConfigurationPanel;
import telnerex.msgs.App.AzureAuthenticationMethod;
import telnerex.msgs.App.MSSQLInstance;
import telnerex.msgs.App.SQL61Prop;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import java.awt.Component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SqlPropertyDialogTest {

    /** Opens the node's properties; the dialog and its tab. */
    private static <T extends Component> T open(CommNetTreeNode node, PDialog[] dialog) throws Exception {
        StandIn.later(() -> node.menuAction(StringBank.PROPERTIES.getI18n()));
        dialog[0] = StandIn.window(SqlPropertyDialog.class);
        JTabbedPane tabs = StandIn.field(dialog[0], "tabbedPane");
        // Because of erasure, this cast does not check the type. A tab of the wrong type fails
        // with ClassCastException where the caller assigns the result.
        @SuppressWarnings("unchecked") T tab = (T) tabs.getComponentAt(0);
        return tab;
    }

    /** Sets an account through the Change Account button. */
    private static void account(JButton change, String user) throws Exception {
        // The button opens a modal account dialog, so the click goes through later and the next
        // line waits for the window.
        StandIn.later(change::doClick);
        UserPasswordDialog dialog = StandIn.window(UserPasswordDialog.class);
        for (String field : new String[] {"m_user", "m_password", "m_confirm"}) {
            JTextField text = StandIn.field(dialog, field);
            // Password and confirmation get the same value so that the account dialog accepts
            // them.
            StandIn.onEdt(() -> text.setText(field.equals("m_user") ? user : "pw1"));
        }
        StandIn.ok(dialog);
    }

    private static String text(Object panel, String field) throws Exception {
        Object text = StandIn.field(panel, field);
        // Values that can't be edited are shown in labels, and editable ones in text components.
        // Both return their text the same way.
        return text instanceof JLabel ? ((JLabel) text).getText() : ((JTextComponent) text).getText();
    }

    @Test
    public void awsSettingsOfTheAgentAreStoredAndShownAgain() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode agent = standIn.node("winclient01", "SQL Server");
        PDialog[] dialog = new PDialog[1];
        MSSQLAwsConfigurationPanel panel = open(agent, dialog);
        JCheckBox configure = StandIn.field(panel, "configureAwsAccountCk");
        StandIn.onEdt(configure::doClick);
        StandIn.setText(panel, "acessKeyTextField", "AKIA01");
        StandIn.setText(panel, "secretKeyTextField", "s3cret");
        StandIn.setText(panel, "s3BucketNameTextField", "sql-backups");
        // The keys and bucket alone are not enough: OK is refused until a SQL account is set.
        assertEquals(IdaStringBank.Provide_Aws_SQL_User_Account.getI18n(), StandIn.refused(dialog[0], PDialog.OK));
        account(StandIn.field(panel, "changeSQLAccountBtn"), "sa_backup");
        StandIn.ok(dialog[0]);

        // The agent keeps its cloud settings as a `SQL61Prop` under the `sqlCloud` property.
        SQL61Prop stored = (SQL61Prop) standIn.model.agent(3, 81).props.get("sqlCloud");
        assertTrue(stored.getIsAwsConfigured());
        assertEquals("AKIA01", stored.getAwsSqlInfo().getAccessKey());
        assertEquals("s3cret", stored.getAwsSqlInfo().getSecretKey());
        assertEquals("sql-backups", stored.getAwsSqlInfo().getS3BucketName());
        assertEquals("sa_backup", stored.getAwsSqlInfo().getSqlInstanceCredentials().getUserName());

        panel = open(agent, dialog);
        assertEquals("AKIA01", text(panel, "acessKeyTextField"));
        // The secret key is shown masked as `dummyPassword`, not as the stored value. The access
        // key is shown as stored.
        assertEquals(MSSQLAwsConfigurationPanel.dummyPassword, text(panel, "secretKeyTextField"));
        assertEquals("sa_backup", text(panel, "awsSQLAdminValueLb"));
        StandIn.onEdt(dialog[0]::dispose);
    }

    @Test
    public void aPseudoClientChoosesItsProxiesFromTheCommServeList() throws Exception {
        StandIn standIn = new StandIn();
        PDialog[] dialog = new PDialog[1];
        MSSQLAwsConfigurationPanel panel = open(standIn.node("sqlcloud01", "SQL Server"), dialog);
        // For this client, the first tab is titled Cloud Config.
        assertEquals(StringBank.Cloud_Config.getI18n(), ((JTabbedPane) StandIn.field(dialog[0], "tabbedPane")).getTitleAt(0));
        StandIn.setText(panel, "s3BucketNameTextField", "rds-backups");
        account(StandIn.field(panel, "changeSQLAccountBtn"), "rdsadmin");
        Object proxies = StandIn.field(panel, "virtualServerMembersPanel");
        JList<?> available = StandIn.field(proxies, "m_availableList");
        // The proxy list fills in the background. The test waits until it holds exactly one
        // client.
        StandIn.waitFor("the proxy list", () -> available.getModel().getSize() == 1);
        assertEquals("winclient01", available.getModel().getElementAt(0).toString());
        StandIn.onEdt(() -> available.setSelectedIndex(0));
        StandIn.onEdt(() -> StandIn.click(dialog[0], "Add >"));
        JList<?> chosen = StandIn.field(proxies, "m_selectedList");
        StandIn.onEdt(() -> chosen.setSelectedIndex(0));
        // Adding the proxy and removing it again leaves no proxy chosen, so OK is refused with the
        // proxy message.
        StandIn.onEdt(() -> StandIn.click(dialog[0], "< Remove"));
        assertEquals(SqlStringBank.Provide_PROXY.getI18n(), StandIn.refused(dialog[0], PDialog.OK));
        StandIn.onEdt(() -> available.setSelectedIndex(0));
        StandIn.onEdt(() -> StandIn.click(dialog[0], "Add >"));
        StandIn.ok(dialog[0]);

        SQL61Prop stored = (SQL61Prop) standIn.model.agent(1603, 81).props.get("sqlCloud");
        // The chosen proxy is stored by client id; winclient01 is stored as 3.
        assertEquals(3, stored.getProxies().getMemberServers().get(0).getClient().getClientId());
        assertEquals("rds-backups", stored.getAwsSqlInfo().getS3BucketName());
    }

    @Test
    public void azureSettingsOfTheInstanceAreStoredAndShownAgain() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode instance = standIn.node("winclient01", "SQL Server", "SQL2019");
        PDialog[] dialog = new PDialog[1];
        Component panel = open(instance, dialog);
        JCheckBox override = StandIn.field(panel, "overrideIDALevelSettingCk");
        // Overriding the agent settings enables the instance's own Azure fields.
        StandIn.onEdt(override::doClick);
        StandIn.setText(panel, "tenantIDTextField", "tenant-1");
        StandIn.setText(panel, "clientIDTextField", "client-1");
        StandIn.setText(panel, "thumbprintTextField", "3A5F9C");
        StandIn.setText(panel, "azureStorageConnectionTF", "AccountName=sqlbk");
        // Everything except the subscription is filled, so OK is refused with the subscription
        // message alone.
        assertEquals(IdaStringBank.Provide_SubcripID_Cloud_Config_Panel.getI18n(), StandIn.refused(dialog[0], PDialog.OK));
        StandIn.setText(panel, "subscriptionTextField", "sub-1");
        StandIn.ok(dialog[0]);

        MSSQLInstance stored = (MSSQLInstance) standIn.model.find("instance", 1600).props.get("sqlCloud");
        assertTrue(stored.getOverrideHigherSettings());
        // No method is picked in this test, and the stored method is CERTIFICATE, to which the
        // thumbprint belongs.
        assertEquals(AzureAuthenticationMethod.CERTIFICATE, stored.getAzureInfo().getAzureAuthenticationMethod());
        assertEquals("tenant-1", stored.getAzureInfo().getAzureTenantId());
        assertEquals("sub-1", stored.getAzureInfo().getAzureSubscriptionId());
        assertEquals("3A5F9C", stored.getAzureInfo().getThumbprint());
        assertEquals("AccountName=sqlbk", stored.getAzureInfo().getAzureStorageConnectionString());

        panel = open(instance, dialog);
        assertEquals("client-1", text(panel, "clientIDTextField"));
        assertEquals("AccountName=sqlbk", text(panel, "azureStorageConnectionTF"));
        // The thumbprint is shown masked on reopening, like a password, while the client id and
        // connection string are shown as stored.
        assertEquals(MSSQLAwsConfigurationPanel.dummyPassword, text(panel, "thumbprintTextField"));
        StandIn.onEdt(dialog[0]::dispose);
    }

    @Test
    public void anAzureAdAccountIsRequiredAndShownAgain() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode instance = standIn.node("winclient01", "SQL Server", "SQL2019");
        PDialog[] dialog = new PDialog[1];
        Component panel = open(instance, dialog);
        JCheckBox override = StandIn.field(panel, "overrideIDALevelSettingCk");
        JComboBox<?> method = StandIn.field(panel, "authenticationModelCombo");
        StandIn.onEdt(() -> {
            override.doClick();
            // The combo is indexed by the enum value of the method, so AAD's value selects the AAD
            // entry.
            method.setSelectedIndex(AzureAuthenticationMethod.AAD.getEnumValue());
        });
        for (String field : new String[] {"tenantIDTextField", "clientIDTextField", "subscriptionTextField", "azureStorageConnectionTF"}) {
            StandIn.setText(panel, field, "x");
        }
        // With AAD, OK also needs an Azure user account, which is set through the Change Account
        // button.
        assertEquals(IdaStringBank.Provide_Azure_User_Account.getI18n(), StandIn.refused(dialog[0], PDialog.OK));
        account(StandIn.field(panel, "changeAccountBtn"), "backup@contoso");
        StandIn.ok(dialog[0]);
        assertEquals(AzureAuthenticationMethod.AAD, ((MSSQLInstance) standIn.model.find("instance", 1600).props.get("sqlCloud"))
                .getAzureInfo().getAzureAuthenticationMethod());

        panel = open(instance, dialog);
        assertEquals("backup@contoso", text(panel, "userValueLabel"));
        StandIn.onEdt(dialog[0]::dispose);
    }

    @Test
    public void theGeneralTabOfASubclientIsStoredAndShownAgain() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode payroll = standIn.node("winclient01", "SQL Server", "SQL2019", "Payroll");
        PDialog[] dialog = new PDialog[1];
        SubclientGeneralPanel panel = open(payroll, dialog);
        JComboBox<?> type = StandIn.field(panel, "subclientTypeCombo");
        DescriptionPanel description = StandIn.field(panel, "descriptionPanel");
        // Before the edit, the subclient uses multiple streams and has type 3.
        assertTrue(panel.useMultipleStreamsCB.isSelected());
        assertEquals(3, panel.getSubclientSelectedType().getId());
        StandIn.setText(panel, "m_subClientNameValue", "PayrollDBs");
        StandIn.onEdt(() -> {
            panel.useMultipleStreamsCB.doClick();
            panel.getDisableAutoDiscover().doClick();
            // The item carries only the id 4 and an empty name. The later checks of
            // `getSubclientSelectedType` confirm that type 4 was chosen.
            type.setSelectedItem(new IdNameItem(4, ""));
            description.getTextArea().setText("HR and Finance");
        });
        StandIn.ok(dialog[0]);

        Model.Entity stored = standIn.model.find("subclient", 1602);
        assertEquals("PayrollDBs", stored.name);
        assertEquals("PayrollDBs", payroll.toString());
        // Toggling the two checkboxes is stored in the `flags` property as this hex string.
        assertEquals("0x800000000000000", stored.get("flags"));
        assertEquals("4", stored.get("specialType"));
        assertEquals("HR and Finance", stored.get("description"));

        SubclientGeneralPanel reopened = open(payroll, dialog);
        assertFalse(reopened.useMultipleStreamsCB.isSelected());
        assertTrue(reopened.getDisableAutoDiscover().isSelected());
        assertEquals(4, reopened.getSubclientSelectedType().getId());
        StandIn.onEdt(dialog[0]::dispose);
    }

    @Test
    public void anRbsSubclientKeepsItsStoreClient() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode payroll = standIn.node("winclient01", "SQL Server", "SQL2019", "Payroll");
        CommNetTreeNode unix = standIn.node("unixclient01");
        PDialog[] dialog = new PDialog[1];
        SubclientGeneralPanel panel = open(payroll, dialog);
        JComboBox<?> type = StandIn.field(panel, "subclientTypeCombo");
        JComboBox<?> store = StandIn.field(panel, "m_FSClientList");
        StandIn.onEdt(() -> {
            type.setSelectedItem(new IdNameItem(5, ""));
            store.setSelectedItem(unix);
        });
        StandIn.ok(dialog[0]);
        assertEquals("5", standIn.model.find("subclient", 1602).get("specialType"));
        // Choosing type 5 makes the store client apply. unixclient01 is stored as client id 2.
        assertEquals("2", standIn.model.find("subclient", 1602).get("rbsStoreClient"));

        JComboBox<?> locked = StandIn.field(open(payroll, dialog), "m_FSClientList");
        assertEquals(unix, locked.getSelectedItem());
        // Once saved, the store client is shown but can't be changed.
        assertFalse(locked.isEnabled());
        StandIn.onEdt(dialog[0]::dispose);
    }

    @Test
    public void emptyOrTakenSubclientNamesAreRefused() throws Exception {
        StandIn standIn = new StandIn();
        PDialog[] dialog = new PDialog[1];
        SubclientGeneralPanel panel = open(standIn.node("winclient01", "SQL Server", "SQL2019", "Payroll"), dialog);
        // Each pair holds a name to try and the refusal it must bring: a blank name, then the name
        // DEFAULT, which is already taken.
        for (String[] attempt : new String[][] {{" ", StringBank.PLEASE_ENTER_VALID_SUBCLIENT.getI18n()},
                {"DEFAULT", "A subclient named DEFAULT exists already."}}) {
            StandIn.setText(panel, "m_subClientNameValue", attempt[0]);
            assertEquals(attempt[1], StandIn.refused(dialog[0], PDialog.OK));
            // After each refusal the stored name must still be Payroll.
            assertEquals("Payroll", standIn.model.find("subclient", 1602).name);
        }
        StandIn.onEdt(dialog[0]::dispose);
    }
}
