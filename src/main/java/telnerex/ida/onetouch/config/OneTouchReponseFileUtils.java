package telnerex.ida.onetouch.config;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.msgs.App.GenericEntityResponse;
import telnerex.msgs.CVGui.GetEncryptedString;
import telnerex.msgs.Common.UserPassword;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.ResponseFile.Platform;
import telnerex.msgs.ResponseFile.ResponseFileBean;
import telnerex.net.XMLServerObject;

import java.rmi.RemoteException;

/**
 * The server side of a OneTouch response file: its stored copy, and the encryption of its password.
 */
public class OneTouchReponseFileUtils {

    /**
     * Asks for the response file of a client (responseFile null) or stores the one given.
     */
    public static class ResponseFileRequest {
        private ClientEntity m_client = new ClientEntity();
        private ResponseFileBean m_responseFile;

        public ClientEntity getClient() { return m_client; }
        public void setClient(ClientEntity client) { m_client = client; }
        public ResponseFileBean getResponseFile() { return m_responseFile; }
        public void setResponseFile(ResponseFileBean responseFile) { m_responseFile = responseFile; }
    }

    public static boolean isAixOsGroup(Platform platform) {
        return platform == Platform.AIX;
    }

    /**
     * The password of the account encrypted by the server; an empty answer when it cannot be asked.
     */
    public static GetEncryptedString getEncryptedPassword(IContext context, UserPassword user) {
        GetEncryptedString request = new GetEncryptedString();
        request.setPassword(user.getPassword());
        try {
            return (GetEncryptedString) XMLServerObject.getInstance(context).requestServer(request);
        } catch (RemoteException e) {
            Logger.instance().println(e);
            return new GetEncryptedString();
        }
    }

    /**
     * The source client's stored response file, or the server's new one; the default account is the
     * console's user.
     */
    public static ResponseFileBean getResponseFile(OneTouchConfigurerParams params) throws RemoteException {
        Object reply = XMLServerObject.getInstance(params.getContext()).requestServer(request(params, null));
        if (!(reply instanceof ResponseFileBean)) {
            throw new RemoteException(reply instanceof GenericEntityResponse
                    ? ((GenericEntityResponse) reply).getErrorString() : String.valueOf(reply));
        }
        ResponseFileBean responseFile = (ResponseFileBean) reply;
        if (responseFile.getCsinfo().getCreds().getUserName().isEmpty()) {
            responseFile.getCsinfo().getCreds().setUserName(params.getContext().getUserName());
        }
        return responseFile;
    }

    /**
     * Stores the response file for the source client; the error the server gives, or null.
     */
    public static String storeResponseFile(OneTouchConfigurerParams params, ResponseFileBean responseFile) {
        try {
            GenericEntityResponse reply = (GenericEntityResponse) XMLServerObject.getInstance(params.getContext())
                    .requestServer(request(params, responseFile));
            return reply.getErrorCode() == 0 ? null : reply.getErrorString();
        } catch (RemoteException e) {
            return e.getMessage();
        }
    }

    private static ResponseFileRequest request(OneTouchConfigurerParams params, ResponseFileBean responseFile) {
        ResponseFileRequest request = new ResponseFileRequest();
        request.getClient().setClientId(params.getSourceClientNode().getId());
        request.getClient().setClientName(params.getSourceClientNode().toString());
        request.setResponseFile(responseFile);
        return request;
    }
}
