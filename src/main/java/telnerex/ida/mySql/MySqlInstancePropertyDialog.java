package telnerex.ida.mySql;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.InstanceInformation;

/**
 * The properties of a MySQL server as the CommServe's instance requests carry them.
 */
public final class MySqlInstancePropertyDialog {

    private MySqlInstancePropertyDialog() {
    }

    /**
     * The request form of the instance data: for a new instance (create) without an instance id.
     */
    public static InstanceInformation getInstanceInfoFromInstanceData(IContext context, MySqlInstanceData data,
                                                                      boolean create) {
        return data.getInstanceInformation(create);
    }
}
