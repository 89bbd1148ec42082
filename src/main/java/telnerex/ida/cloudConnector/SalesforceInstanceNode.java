package telnerex.ida.cloudConnector;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.CloudAppsInstanceType;
import telnerex.net.IdNameItem;

/**
 * A Salesforce instance of the cloud apps agent.
 */
public class SalesforceInstanceNode extends CCDummyInstanceNode {

    public SalesforceInstanceNode(IContext context, IdNameItem instance) {
        super(context, instance, CloudAppsInstanceType.SALESFORCE);
    }
}
