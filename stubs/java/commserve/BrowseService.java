/*
 * Part of the CommServe stand-in (not the console): the restore browse and the restore.
 * Backed-up data is the property "browse" of an entity under an agent (subclient, backup set or
 * instance): entries "path|size|backupTime|modifiedTime" (times in seconds, the last three
 * optional) separated by ';' or new lines; a path ending with the separator is an empty folder,
 * several entries of one path are its versions. A browse lists the children of a path as the data
 * was at the browse time; a restore is recorded as a job (kind "job" under the CommCell).
 */
package commserve;

import telnerex.net.BrowseItem;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.RestoreOptionsItem;
import telnerex.oldschedule.ida.common.restore.RestoreOptionsArgument;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BrowseService {
    private final Model m_model;

    BrowseService(CommServe server) {
        m_model = server.getModel();
        server.on(GUIServer.MSG_BROWSE, this::browse);
        server.onXml(RestoreOptionsArgument.class, this::restore);
    }

    /**
     * The entity whose data is browsed: the first of the subclient, backup set and instance found
     * under the agent with data, else the agent.
     */
    private Model.Entity source(Model.Entity agent, int... ids) {
        List<Model.Entity> below = agent.descendants();
        for (int id : ids) {
            for (Model.Entity found : below) {
                if (id > 0 && found.id == id && found.get("browse") != null) {
                    return found;
                }
            }
        }
        return agent;
    }

    private void browse(CommServe.Call call) throws IOException {
        Model.Entity agent = m_model.agent(call.item(GUIServer.CLIENT_ITEM).asInt(), call.item(GUIServer.APPTYPE_ITEM).asInt());
        if (agent == null) {
            call.respond(0, "The client has no such agent.");
            return;
        }
        Model.Entity source = source(agent, call.item(BrowseItem.SUB_CLIENT_ITEM).asInt(),
                call.item(BrowseItem.BACKUP_SET_ITEM).asInt(), call.item(BrowseItem.INSTANCE_ITEM).asInt());
        int refTime = call.item(BrowseItem.REF_TIME_ITEM).asInt();
        String separator = call.item(BrowseItem.SEPARATOR_ITEM).asString();
        String path = call.item(BrowseItem.PATH_ITEM).asString();
        Map<String, long[]> children = children(source.get("browse"), path, separator, refTime);
        call.reply(GUIServer.MSG_BROWSE, out -> {
            for (Map.Entry<String, long[]> e : children.entrySet()) {
                out.writeNameItem(BrowseItem.NAME_ITEM, e.getKey());
                out.writeLongIDItem(BrowseItem.SIZE_ITEM, e.getValue()[0]);
                out.writeIDItem(BrowseItem.BACKUP_TIME_ITEM, (int) e.getValue()[1]);
                out.writeIDItem(BrowseItem.MODIFIED_TIME_ITEM, (int) e.getValue()[2]);
                out.writeIDItem(BrowseItem.FOLDER_ITEM, (int) e.getValue()[3]);
                out.writeEndItem();
            }
        });
        call.end();
    }

    /**
     * The children of the path in the data at the browse time (0: the latest): name to size,
     * backup time, modified time and 1 for a folder.
     */
    static Map<String, long[]> children(String data, String path, String separator, int refTime) {
        String prefix = path.isEmpty() || path.endsWith(separator) ? path : path + separator;

        // The latest version of each path at the browse time: size, backup time, modified time.
        Map<String, long[]> latest = new LinkedHashMap<>();
        for (String entry : (data == null ? "" : data).split("[;\n]")) {
            String[] f = entry.trim().split("\\|");
            if (f[0].isEmpty()) {
                continue;
            }
            long[] version = {f.length > 1 ? Long.parseLong(f[1].trim()) : 0, f.length > 2 ? Long.parseLong(f[2].trim()) : 0, 0};
            version[2] = f.length > 3 ? Long.parseLong(f[3].trim()) : version[1];
            long[] known = latest.get(f[0]);
            if ((refTime == 0 || version[1] <= refTime) && (known == null || version[1] >= known[1])) {
                latest.put(f[0], version);
            }
        }
        // The children of the path: size summed, times the latest, folder when found deeper.
        Map<String, long[]> children = new LinkedHashMap<>();
        for (Map.Entry<String, long[]> e : latest.entrySet()) {
            if (!e.getKey().startsWith(prefix) || e.getKey().length() == prefix.length()) {
                continue;
            }
            String rest = e.getKey().substring(prefix.length());
            int cut = rest.indexOf(separator);
            long[] child = children.computeIfAbsent(cut < 0 ? rest : rest.substring(0, cut), k -> new long[4]);
            child[0] += e.getValue()[0];
            child[1] = Math.max(child[1], e.getValue()[1]);
            child[2] = Math.max(child[2], e.getValue()[2]);
            child[3] |= cut >= 0 ? 1 : 0;
        }
        return children;
    }

    /**
     * Starts the restore as a job; answers the job's id, or 0 and the reason.
     */
    private Object restore(RestoreOptionsArgument argument) {
        RestoreOptionsItem source = argument.getRestoreOptionsItem();
        if (source == null) {
            return new IdNameItem(0, "The restore names no source.");
        }
        if (m_model.agent(source.srcClientId, source.appTypeId) == null) {
            return new IdNameItem(0, "Client " + source.srcClientId + " has no agent " + source.appTypeId + ".");
        }
        int destClient = argument.getDestClientId() == 0 ? source.srcClientId : argument.getDestClientId();
        if (m_model.find("client", destClient) == null) {
            return new IdNameItem(0, "There is no client " + destClient + " to restore to.");
        }
        Model.Entity job = m_model.addJob("Restore", "restore", "Running");
        job.props.put("client", source.srcClientId);
        job.props.put("apptype", source.appTypeId);
        job.props.put("instance", source.instanceId);
        job.props.put("backupset", source.backupSetId);
        job.props.put("paths", argument.getSourcePaths() == null ? "" : String.join(";", argument.getSourcePaths()));
        job.props.put("refTime", source.refTime);
        job.props.put("copyPrecedence", source.copyPrecedence);
        job.props.put("destClient", destClient);
        job.props.put("destPath", argument.getDestPath());
        if (argument.getTask() != null) {
            job.props.put("task", argument.getTask());
        }
        return new IdNameItem(job.id, job.name);
    }
}
