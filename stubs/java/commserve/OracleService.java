/*
 * Part of the CommServe stand-in (not the console): the instances of the Oracle agent and the
 * restore browse of an instance. An instance's props: version, pluggable (1 for a 12c container
 * database with pluggable databases); its backed-up data is its "browse" prop (BrowseService's
 * format), whose first level holds the tablespaces, or in a container database the PDBs.
 */
package commserve;

import telnerex.ida.oracle.OApplicationNode;
import telnerex.net.BrowseItem;
import telnerex.net.CvEntity;
import telnerex.net.GUIServer;

import java.io.IOException;
import java.util.List;
import java.util.Set;

class OracleService {
    /** The name items of the browse replies, as OBrowseInstanceNode.update reads them. */
    private static final int DATA_FILE_ITEM = 10004;
    private static final int PDB_ITEM = 10613;

    private final Model m_model;

    OracleService(CommServe server) {
        m_model = server.getModel();
        server.on(GUIServer.MSG_GET_ORACLE_INSTANCES, this::instances);
        server.on(GUIServer.MSG_GET_ORACLE_TABLESPACES, call -> contents(call, DATA_FILE_ITEM));
        server.on(GUIServer.MSG_GET_ORACLE_PDBS, call -> contents(call, PDB_ITEM));
    }

    private void instances(CommServe.Call call) throws IOException {
        Item entity = call.item(CvEntity.ENTITY_ITEM);
        Model.Entity agent = m_model.agent(entity.asInt(0), entity.asInt(1));
        if (agent == null) {
            call.respond(0, "The client has no Oracle agent.");
            return;
        }
        call.reply(1009, out -> {
            for (Model.Entity instance : agent.children("instance")) {
                List<Model.Entity> backupSets = instance.children("backupset");
                out.writeIDNameItem(BrowseItem.INSTANCE_ITEM, instance.id, instance.name);
                out.writeIDItem(BrowseItem.BACKUP_SET_ITEM, backupSets.isEmpty() ? 0 : backupSets.get(0).id);
                out.writeNameItem(OApplicationNode.VERSION_ITEM, instance.get("version", ""));
                out.writeIDItem(OApplicationNode.PLUG_DB_ITEM, instance.getInt("pluggable", 0));
                out.writeEndItem();
            }
        });
        call.end();
    }

    /**
     * The first level of the instance's backed-up data at the browse time, one name item each.
     */
    private void contents(CommServe.Call call, int itemType) throws IOException {
        Model.Entity instance = m_model.instance(call.item(GUIServer.CLIENT_ITEM).asInt(),
                call.item(GUIServer.APPTYPE_ITEM).asInt(), call.item(BrowseItem.INSTANCE_ITEM).asInt());
        if (instance == null) {
            call.respond(0, "There is no such Oracle instance.");
            return;
        }
        Set<String> names = BrowseService.children(instance.get("browse"), "/", "/",
                call.item(BrowseItem.REF_TIME_ITEM).asInt()).keySet();
        call.reply(call.messageId, out -> {
            for (String name : names) {
                out.writeNameItem(itemType, name);
                out.writeEndItem();
            }
        });
        call.end();
    }
}
