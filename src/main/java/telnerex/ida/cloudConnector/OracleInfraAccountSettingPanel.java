/*
 * Lays out the Oracle Cloud Infrastructure account fields of an instance as labelled text fields
 * bound to the account object, under a titled border.
 */
package telnerex.ida.cloudConnector;

import telnerex.cte.binder.forms.BindingPanel;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.util.EnumUtil;
import telnerex.msgs.Common.VSVendor;
import telnerex.msgs.EVGui.OracleCloudInfrastructure;

import javax.swing.border.TitledBorder;

/**
 * The Oracle Cloud Infrastructure account of an instance: tenancy, API user, key fingerprint and
 * private key file.
 */
public class OracleInfraAccountSettingPanel extends BindingPanel {

    public OracleInfraAccountSettingPanel(OracleCloudInfrastructure account) {
        super(account);
        setBorder(new TitledBorder(EnumUtil.getI18n(VSVendor.ORACLE_CLOUD_INFRASTRUCTURE)));
        // Each name is a property of the account, which getLabel and createTextField both take, so
        // the four rows are bound by name.
        for (String property : new String[] {"tenancyOCID", "userOCID", "fingerprint", "privateKeyFilePath"}) {
            LayoutUtils.addRow(this, new JSLabel(getLabel(property) + ":"), createTextField(property), true);
        }
        LayoutUtils.fillRemaining(this);
    }
}
