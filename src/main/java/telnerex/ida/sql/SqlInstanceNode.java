/*
 * Represents one SQL Server instance in the tree. Refreshing loads its subclients as
 * SqlSubclientNode children, and Properties fetches the instance's cloud settings, shows them in a
 * panel and stores them on OK.
 */
package telnerex.ida.sql;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.ida.common.application.MSSQLCloudConfigurationPanel;
import telnerex.ida.common.subclient.SubclientAgentNode;
import telnerex.msgs.App.MSSQLInstance;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;

/**
 * A SQL Server instance: its subclients, and its Azure settings as its properties.
 */
public class SqlInstanceNode extends CommNetTreeNode {

    public SqlInstanceNode(IContext context, IdNameItem instance) {
        super(context, instance.getName(), instance.getId());
    }

    public CvEntity getEntity() {
        // Uses the instance entity, so SqlCloudSettingsRequest sends this instance's id.
        return getEntity(CvEntity.INSTANCE_ENTITY);
    }

    public void loadFromServer() {
        SubclientAgentNode.loadChildren(this, (kind, subclient, properties) -> new SqlSubclientNode(getContext(), subclient, this));
    }

    public String[] getPopupStrings() {
        return new String[]{StringBank.REFRESH.getI18n(), StringBank.PROPERTIES.getI18n()};
    }

    protected void propertyAction() {
        // Null settings means fetch. Any answer other than an MSSQLInstance, such as a failure's
        // reason, is shown as text instead of the dialog.
        Object settings = SqlCloudSettingsRequest.send(this, null);
        if (!(settings instanceof MSSQLInstance)) {
            showError(String.valueOf(settings));
            return;
        }
        MSSQLCloudConfigurationPanel panel = new MSSQLCloudConfigurationPanel(getContext(), (MSSQLInstance) settings,
                ((SqlApplicationNode) getParent()).isPseudoClient());
        SqlPropertyDialog.showCloudSettings(this, StringBank.Cloud_Config.getI18n(), panel, panel::validateAndSetData, settings);
    }
}
