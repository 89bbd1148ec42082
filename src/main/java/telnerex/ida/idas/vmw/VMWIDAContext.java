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
        InstanceEntity instance = new InstanceEntity();
        Utilities.copyEntityFields(entity, instance);
        return instance;
    }

    static SubClientEntity createSubClientEntity(CvEntity entity) {
        SubClientEntity subclient = new SubClientEntity();
        Utilities.copyEntityFields(entity, subclient);
        subclient.setBackupsetName(entity.getBackupSetIdNameItem().getName());
        return subclient;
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
