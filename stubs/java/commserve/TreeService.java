/*
 * Part of the CommServe stand-in (not the console): login, and the lists of clients and agents.
 */
package commserve;

import telnerex.net.GUIServer;

import java.io.IOException;

class TreeService {
    private final Model m_model;

    TreeService(CommServe server) {
        m_model = server.getModel();
        server.on(GUIServer.MSG_GET_INSTANCES, call -> call.respond(0, "No instances of app type "
                + call.item(4004).asInt() + " on this client"));
        server.on(GUIServer.MSG_LOGIN, this::login);
        server.on(GUIServer.MSG_GET_CLIENTS, this::clients);
        server.on(GUIServer.MSG_GET_APPTYPES, this::appTypes);
    }

    private void login(CommServe.Call call) throws IOException {
        String user = call.item(4200).asString();
        Integer id = m_model.userId(user);
        if (id == null) {
            call.respond(0, "Unknown user " + user);
        } else {
            call.respond(id, m_model.getCommCell().name);
        }
    }

    private void clients(CommServe.Call call) throws IOException {
        call.reply(call.messageId, out -> {
            for (Model.Entity client : m_model.clients()) {
                out.writeIDNameItem(GUIServer.CLIENT_ITEM, client.id, client.name);
                out.writeNameItem(GUIServer.OS_ITEM, client.get("os"));
                out.writeIDItem(7501, client.getInt("controlState", 0));
                out.writeEndItem();
            }
        });
        call.end();
    }

    private void appTypes(CommServe.Call call) throws IOException {
        Model.Entity client = m_model.find("client", call.item(4003).asInt());
        if (client == null) {
            call.respond(0, "Unknown client");
            return;
        }
        call.reply(call.messageId, out -> {
            for (Model.Entity agent : client.children("agent")) {
                out.writeIDNameItem(GUIServer.APPTYPE_ITEM, agent.id, agent.name);
                out.writeIDItem(7501, agent.getInt("controlState", 0));
                out.writeEndItem();
            }
        });
        call.end();
    }
}
