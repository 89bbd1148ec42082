/*
 * Part of the CommServe stand-in (not the console): the recovery director's entities, kept under
 * the CommCell — workflows, QR policies, scratch pools and application types. Message 190 lists
 * the CommCell's entities of a kind (any kind); 191 creates (id 0) or changes one of the recovery
 * director's kinds: its name must be given and unique among those of its kind and client, and the
 * entities its properties name must exist.
 */
package commserve;

import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

class RecdirService {
    private static final int ENTITY_ITEM = 19000;
    private static final int KIND_ITEM = 19001;
    /** Per kind the properties that name another entity, and that entity's kind. */
    private static final Map<String, Map<String, String>> REFERENCES = Map.of(
            "workflow", Map.of("svu.client", "client", "qr.qrPolicy", "qrpolicy", "proxyHost.backupHost", "client",
                    "proxyImage.backupHost", "client", "sdm.storagePolicy", "storagepolicy"),
            "qrpolicy", Map.of("scratchPool", "scratchpool", "mediaAgent", "mediaagent"),
            "scratchpool", Map.of("client", "client"),
            "rdapptype", Map.of("client", "client"));

    private final Model m_model;

    RecdirService(CommServe server) {
        m_model = server.getModel();
        server.on(190, this::list);
        server.on(191, this::save);
    }

    private void list(CommServe.Call call) throws IOException {
        String kind = call.item(KIND_ITEM).asString();
        call.reply(call.messageId, out -> {
            for (Model.Entity entity : m_model.getCommCell().children(kind)) {
                out.writeIDNameItem(ENTITY_ITEM, entity.id, entity.name);
                for (Map.Entry<String, Object> prop : entity.props.entrySet()) {
                    out.writeNameItem(CommNetTreeNode.PROPERTY_ITEM, prop.getKey() + "=" + prop.getValue());
                }
                out.writeEndItem();
            }
        });
        call.end();
    }

    private void save(CommServe.Call call) throws IOException {
        String kind = call.item(KIND_ITEM).asString();
        IdNameItem request = call.item(ENTITY_ITEM).asIdName();
        String name = request.getName().trim();
        Map<String, String> props = call.properties();
        Model.Entity entity = m_model.find(kind, request.getId());
        if (!REFERENCES.containsKey(kind) || request.getId() != 0 && entity == null) {
            call.respond(0, "There is no " + kind + " " + request.getId() + ".");
            return;
        }
        if (name.isEmpty()) {
            call.respond(0, "A name is required.");
            return;
        }
        for (Model.Entity other : m_model.getCommCell().children(kind)) {
            if (other.id != request.getId() && other.name.equalsIgnoreCase(name)
                    && Objects.equals(other.get("client"), props.get("client"))) {
                call.respond(0, "The name " + name + " is already used.");
                return;
            }
        }
        for (Map.Entry<String, String> reference : REFERENCES.get(kind).entrySet()) {
            String id = props.getOrDefault(reference.getKey(), "");
            if (!id.isEmpty() && m_model.find(reference.getValue(), Integer.parseInt(id)) == null) {
                call.respond(0, "There is no " + reference.getValue() + " " + id + ".");
                return;
            }
        }
        if (entity == null) {
            entity = m_model.add(m_model.getCommCell(), kind, 0, name);
        }
        entity.name = name;
        entity.props.putAll(props);
        call.respond(entity.id, name);
    }
}
