/*
 * Part of the CommServe stand-in (not the console): OneTouch response files. A client's stored
 * response file is its property responseFile; a client without one gets a new one with the
 * CommServe's details (the commserve entity). Passwords are encrypted in the protocol's encoding.
 */
package commserve;

import telnerex.ida.onetouch.config.OneTouchReponseFileUtils.ResponseFileRequest;
import telnerex.msgs.App.GenericEntityResponse;
import telnerex.msgs.CVGui.GetEncryptedString;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.ResponseFile.ResponseFileBean;
import telnerex.net.UTFOuputStream;

import java.nio.charset.StandardCharsets;

class OneTouchService {
    private final Model m_model;

    OneTouchService(CommServe server) {
        m_model = server.getModel();
        server.onXml(GetEncryptedString.class, this::encrypt);
        server.onXml(ResponseFileRequest.class, this::responseFile);
    }

    private Object encrypt(GetEncryptedString request) {
        byte[] password = request.getPassword() == null ? new byte[0] : request.getPassword();
        GetEncryptedString reply = new GetEncryptedString();
        reply.setPassword(UTFOuputStream.encode(new String(password, StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.US_ASCII));
        return reply;
    }

    private Object responseFile(ResponseFileRequest request) {
        Model.Entity client = m_model.find("client", request.getClient().getClientId());
        GenericEntityResponse response = new GenericEntityResponse();
        if (client == null) {
            response.setErrorCode(1);
            response.setErrorString("The CommServe does not know the client " + request.getClient().getClientName());
            return response;
        }
        if (request.getResponseFile() != null) {
            client.props.put("responseFile", request.getResponseFile());
            return response;
        }
        Object stored = client.props.get("responseFile");
        return stored != null ? stored : newResponseFile();
    }

    private ResponseFileBean newResponseFile() {
        ResponseFileBean responseFile = new ResponseFileBean();
        ClientEntity info = responseFile.getCsinfo().getCommservInfo();
        for (Model.Entity commServe : m_model.getCommCell().children("commserve")) {
            info.setClientName(commServe.name);
            info.setDisplayName(commServe.get("displayName", ""));
            info.setHostName(commServe.get("hostName"));
        }
        return responseFile;
    }
}
