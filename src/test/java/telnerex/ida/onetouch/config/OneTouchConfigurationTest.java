/*
 * Tests the One Touch configuration dialog opened from a client node, which collects the CommServe
 * host, address, firewall client group and account in its CommServeInfoPanel. Saving stores a
 * ResponseFileBean under the client in the model, and reopening the dialog reads it back. The
 * second test walks through the OK checks in the order the dialog makes them, fixing one field at
 * a time.
 */
package telnerex.ida.onetouch.config;

import org.junit.Test;
import telnerex.StandIn;
import telnerex.client.ClientStringBank;
import telnerex.components.StringBank;
import telnerex.ida.IdaStringBank;
import telnerex.msgs.ResponseFile.CommServeInfo;
import telnerex.msgs.ResponseFile.ResponseFileBean;
import telnerex.net.UTFOuputStream;
import telnerex.treenode.CommNetTreeNode;

import java.net.InetAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static telnerex.StandIn.click;
import static telnerex.StandIn.later;
import static telnerex.StandIn.onEdt;
import static telnerex.StandIn.waitFor;
import static telnerex.StandIn.window;

public class OneTouchConfigurationTest {
    private static final String OK = StringBank.OK.getI18n();

    /**
     * Queues the menu action and waits for the window, so the dialog does not hold up the test
     * thread.
     */
    private static OneTouchConfigurationDialog open(CommNetTreeNode client) throws InterruptedException {
        later(() -> client.menuAction(OneTouchConfigurationDialog.TITLE));
        return window(OneTouchConfigurationDialog.class);
    }

    private static CommServeInfoPanel panel(OneTouchConfigurationDialog dialog) throws ReflectiveOperationException {
        return StandIn.field(dialog, "m_commServeInfoPanel");
    }

    @Test
    public void commServeDetailsAndNewAccountAreStoredAndShownAgain() throws Exception {
        StandIn standIn = new StandIn();
        CommNetTreeNode client = standIn.node("winclient01");
        OneTouchConfigurationDialog dialog = open(client);
        CommServeInfoPanel panel = panel(dialog);
        // The address combo starts on the first address that localhost resolves to, so the
        // expected value is computed the same way.
        String resolved = InetAddress.getAllByName("localhost")[0].getHostAddress();
        assertEquals(resolved, panel.csIpAddressCB.getSelectedIp());
        onEdt(() -> {
            panel.csIpAddressCB.setItem("127.0.0.2");
            panel.clientGroupNameCB.setSelectedItem("DMZ Clients");
            // createUser switches to entering a new account, whose name and password go into
            // newUserPass; the password is passed as bytes.
            panel.UserCredentials.createUser.doClick();
            panel.UserCredentials.newUserPass.setUserName("backup01");
            panel.UserCredentials.newUserPass.setPassword("Secret#1".getBytes());
            click(dialog, OK);
        });
        waitFor("the dialog to close", () -> !dialog.isShowing());

        CommServeInfo stored = ((ResponseFileBean) standIn.model.find("client", 3).props.get("responseFile")).getCsinfo();
        assertEquals("localhost", stored.getCommservInfo().getHostName());
        assertEquals("127.0.0.2", stored.getIp().getAddress());
        assertEquals("DMZ Clients", stored.getFwClientGroupName());
        assertEquals("backup01", stored.getCreds().getUserName());
        // The password is stored encoded with UTFOuputStream.encode, and the confirmation holds
        // the same encoded value.
        assertEquals(UTFOuputStream.encode("Secret#1"), stored.getCreds().getPassword());
        assertEquals(stored.getCreds().getPassword(), stored.getCreds().getConfirmPassword());

        OneTouchConfigurationDialog again = open(client);
        assertEquals("127.0.0.2", panel(again).csIpAddressCB.getSelectedIp());
        assertEquals("DMZ Clients", panel(again).clientGroupNameCB.getSelectedItem());
        // On reopening, the saved account shows in defaultUserPass, not in the new-user fields.
        assertEquals("backup01", panel(again).UserCredentials.defaultUserPass.getUserName());
        onEdt(again::dispose);
    }

    @Test
    public void emptyHostInvalidAddressEmptyAccountAndNoGroupAreRefused() throws Exception {
        StandIn standIn = new StandIn();
        OneTouchConfigurationDialog dialog = open(standIn.node("unixclient01"));
        CommServeInfoPanel panel = panel(dialog);

        // A host given as a single space counts as empty.
        onEdt(() -> panel.csHostName.setText(" "));
        assertEquals(ClientStringBank.PleaseEnterHostName.getI18n(), StandIn.refused(dialog, OK));
        onEdt(() -> {
            panel.csHostName.setText("localhost");
            // 300 is out of range for an IPv4 octet, so the address is refused.
            panel.csIpAddressCB.setItem("300.1.1.1");
        });
        assertEquals(IdaStringBank.ipAddressValidatin_Message.getI18n(), StandIn.refused(dialog, OK));
        onEdt(() -> {
            panel.csIpAddressCB.setItem("127.0.0.1");
            panel.UserCredentials.createUser.doClick();
        });
        // With a new account chosen, an empty user name and then an empty password are refused in
        // turn, and a missing client group comes last.
        assertEquals("Please enter the user name.", StandIn.refused(dialog, OK));
        onEdt(() -> panel.UserCredentials.newUserPass.setUserName("backup01"));
        assertEquals("Please enter the password.", StandIn.refused(dialog, OK));
        onEdt(() -> panel.UserCredentials.newUserPass.setPassword("Secret#1".getBytes()));
        assertEquals(IdaStringBank.clientGroupName_Message.getI18n(), StandIn.refused(dialog, OK));
        // Nothing was stored for client 2 after the refusals.
        assertNull(standIn.model.find("client", 2).props.get("responseFile"));
        onEdt(dialog::dispose);
    }
}
