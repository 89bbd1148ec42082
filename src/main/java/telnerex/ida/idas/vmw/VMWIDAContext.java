package telnerex.ida.idas.vmw;

import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.GenericEntityResponse;
import telnerex.msgs.CvEntities.InstanceEntity;
import telnerex.msgs.CvEntities.SubClientEntity;
import telnerex.msgs.EVGui.GetVirtualServerInstanceReq;
import telnerex.msgs.EVGui.VirtaulServerInstanceInfo;
import telnerex.msgs.VirtualServer.GetVMSubclientFiltersReq;
import telnerex.msgs.VirtualServer.VMSubclientFilters;
import telnerex.net.CvEntity;
import telnerex.net.XMLServerObject;

import java.rmi.RemoteException;

/**
 * The Virtual Server agent's entities as request beans, and its requests to the CommServe.
 */
public class VMWIDAContext {

    public static InstanceEntity createInstanceEntity(CvEntity entity) {
        return fill(entity, new InstanceEntity());
    }

    static SubClientEntity createSubClientEntity(CvEntity entity) {
        SubClientEntity subclient = fill(entity, new SubClientEntity());
        subclient.setBackupsetId(entity.getBackupsetId());
        subclient.setBackupsetName(entity.getBackupSetIdNameItem().getName());
        subclient.setSubclientId(entity.getSubclientId());
        subclient.setSubclientName(entity.getSubclientName());
        return subclient;
    }

    private static <T extends InstanceEntity> T fill(CvEntity entity, T target) {
        target.setClientId(entity.getClientId());
        target.setClientName(entity.getClientName());
        target.setApplicationId(entity.getApplicationId());
        target.setAppName(entity.getAppName());
        target.setInstanceId(entity.getInstanceId());
        target.setInstanceName(entity.getInstanceIdNameItem().getName());
        return target;
    }

    /**
     * The connection settings of the instance, or null after showing why the CommServe gave none.
     */
    static VirtaulServerInstanceInfo getInstanceInfo(IContext context, CvEntity instance) {
        GetVirtualServerInstanceReq request = new GetVirtualServerInstanceReq();
        request.setInstance(createInstanceEntity(instance));
        Object reply = request(context, request);
        return reply instanceof VirtaulServerInstanceInfo ? (VirtaulServerInstanceInfo) reply : null;
    }

    /**
     * The filters of the subclient, or of its backup set's do-not-back-up list; null after showing
     * why the CommServe gave none.
     */
    public static VMSubclientFilters getFilters(IContext context, CvEntity subclient, boolean doNotBackup) {
        GetVMSubclientFiltersReq request = new GetVMSubclientFiltersReq();
        request.setSubclient(createSubClientEntity(subclient));
        request.setDoNotBackup(doNotBackup);
        Object reply = request(context, request);
        return reply instanceof VMSubclientFilters ? (VMSubclientFilters) reply : null;
    }

    /**
     * Sends the request and returns the answer; an error answer (or none) is shown and null
     * returned.
     */
    public static Object request(IContext context, Object request) {
        try {
            Object reply = XMLServerObject.getInstance(context).requestServer(request);
            if (!(reply instanceof GenericEntityResponse)) {
                return reply;
            }
            GenericEntityResponse response = (GenericEntityResponse) reply;
            if (response.getErrorCode() == 0) {
                return response;
            }
            Utilities.showErrorMessage(response.getErrorString());
        } catch (RemoteException e) {
            Utilities.showErrorMessage(e.getMessage());
        }
        return null;
    }
}
