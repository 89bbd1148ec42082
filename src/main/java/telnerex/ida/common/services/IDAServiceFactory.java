package telnerex.ida.common.services;

import telnerex.cte.component.dock.IContext;
import telnerex.sys.CommCellRuntimeContext;

/**
 * Gives the IDAService of an app type; one factory per CommCell.
 */
public class IDAServiceFactory {

    public static IDAServiceFactory instance(IContext context) {
        return CommCellRuntimeContext.instance(context).getSingleton(IDAServiceFactory.class, c -> new IDAServiceFactory());
    }

    public IDAService getIDAService(int appTypeId) {
        return new IDAService(appTypeId);
    }
}
