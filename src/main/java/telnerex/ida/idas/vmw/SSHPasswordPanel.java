/*
 * Adds a row for the SSH private key file to the user and password panel. The row is bound to the
 * privateKeyPath property of the SSHKeyDetails bean, so typing in it updates that bean directly.
 */
package telnerex.ida.idas.vmw;

import com.jgoodies.binding.beans.BeanAdapter;
import telnerex.cte.binder.builder.UIFactory;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.msgs.Common.UserPassword;
import telnerex.msgs.Common.VSVendor;
import telnerex.msgs.VirtualServer.SSHKeyDetails;

/**
 * An account that logs on over SSH: its user name and password, and the file of its private key.
 */
public class SSHPasswordPanel extends UserPasswordPanel {

    public SSHPasswordPanel(SSHKeyDetails sshKey, UserPassword account, boolean configButton, boolean confirmPassword) {
        // Passes no help id and no vendor, so the credentials dialog has no Help button and its
        // title gets no vendor prefix.
        this(sshKey, account, configButton, confirmPassword, null, null);
    }

    public SSHPasswordPanel(SSHKeyDetails sshKey, UserPassword account, boolean configButton, boolean confirmPassword,
                            String helpId, VSVendor vendor) {
        // A null user label gives the panel no titled border.
        super(account, configButton, confirmPassword, helpId, vendor, null);
        // Added after the rows the superclass builds, so the key file row comes last.
        LayoutUtils.addRow(this, new JSLabel("SSH Key File:"),
                UIFactory.createTextField(new BeanAdapter<>(sshKey).getValueModel("privateKeyPath")), true);
    }
}
