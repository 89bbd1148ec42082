package telnerex.ida.sql;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.ida.common.application.MSSQLAwsConfigurationPanel;
import telnerex.ida.common.subclient.SubclientAgentNode;
import telnerex.msgs.App.SQL61Prop;
import telnerex.treenode.ApplicationNode;

/**
 * The SQL Server agent of a client (app type 81): its instances, and its AWS settings as its
 * properties.
 */
public class SqlApplicationNode extends ApplicationNode {

    public SqlApplicationNode(IContext context, String name, int appTypeId) {
        super(context, name, appTypeId);
    }

    public void loadFromServer() {
        SubclientAgentNode.loadChildren(this, (kind, instance, properties) -> new SqlInstanceNode(getContext(), instance));
    }

    /**
     * Whether the client is a cloud pseudo-client (its property cloud names the cloud), backed up
     * through proxies.
     */
    public boolean isPseudoClient() {
        return getServerProperties().containsKey("cloud");
    }

    protected void propertyAction() {
        Object settings = SqlCloudSettingsRequest.send(this, null);
        if (!(settings instanceof SQL61Prop)) {
            showError(String.valueOf(settings));
            return;
        }
        MSSQLAwsConfigurationPanel panel = new MSSQLAwsConfigurationPanel(getContext(), (SQL61Prop) settings, isPseudoClient());
        SqlPropertyDialog.showCloudSettings(this, (isPseudoClient() ? StringBank.Cloud_Config
                : StringBank.AWS_Configuration).getI18n(), panel, panel::validateAndSetData, settings);
    }
}
