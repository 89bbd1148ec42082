/*
 * Part of the CommServe stand-in (not the console): the CommCell's data that the dialogs read —
 * client facts, storage policies, media agents, licences, OEM, user preferences, subclient
 * policies, jobs and virtualization clients. Jobs are entities of kind "job" under the CommCell
 * (props type backup|restore|archive, client, apptype, instance, backupset, subclient, level,
 * status, start and end in ms); services that run jobs add them there.
 */
package commserve;

import telnerex.bizdata.IClient;
import telnerex.net.GUIServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class CommCellService {
    private static final String[] CLIENT_FLAGS = {"nas", "nonNdmpFiler", "", "personalWorkstation", "referenceCopy",
            "snapBackups", "intellisnapNasFs"};

    private final Model m_model;

    CommCellService(CommServe server) {
        m_model = server.getModel();
        server.on(GUIServer.MSG_GET_CLIENT_FACTS, this::clients);
        server.on(GUIServer.MSG_GET_STORAGE_POLICIES, this::storagePolicies);
        server.on(GUIServer.MSG_GET_MEDIA_AGENTS, this::mediaAgents);
        server.on(GUIServer.MSG_GET_COMMCELL_PROPERTIES, this::properties);
        server.on(GUIServer.MSG_GET_SUBCLIENT_POLICIES, this::subclientPolicies);
        server.on(GUIServer.MSG_GET_JOBS, this::jobs);
        server.on(GUIServer.MSG_GET_VSA_CLIENTS, this::vsaClients);
    }

    private List<Model.Entity> all(String kind) {
        return m_model.getCommCell().children(kind);
    }

    private static long number(Model.Entity entity, String key) {
        String value = entity.get(key);
        return value == null || value.isEmpty() ? 0 : Long.decode(value.trim());
    }

    private static int osType(String os) {
        return "Windows".equalsIgnoreCase(os) ? IClient.OS_WINDOWS : "Unix".equalsIgnoreCase(os) ? IClient.OS_UNIX : 0;
    }

    private void clients(CommServe.Call call) throws IOException {
        call.reply(call.messageId, out -> {
            for (Model.Entity client : m_model.clients()) {
                int flags = 0;
                for (int bit = 0; bit < CLIENT_FLAGS.length; bit++) {
                    if (client.getInt(CLIENT_FLAGS[bit], 0) != 0) {
                        flags |= 1 << bit;
                    }
                }
                for (Model.Entity agent : all("mediaagent")) {
                    if (agent.getInt("client", 0) == client.id) {
                        flags |= IClient.MEDIA_AGENT;
                    }
                }
                out.writeIDNameItem(GUIServer.CLIENT_ITEM, client.id, client.name);
                out.writeIDItem(3001, osType(client.get("os")));
                out.writeIDItem(3002, client.getInt("version", 0));
                out.writeIDItem(3003, flags);
                out.writeLongIDItem(3004, number(client, "indexingV2Mask"));
                for (Model.Entity agent : client.children("agent")) {
                    out.writeIDNameItem(GUIServer.APPTYPE_ITEM, agent.id, agent.name);
                }
                out.writeEndItem();
            }
        });
        call.end();
    }

    private void storagePolicies(CommServe.Call call) throws IOException {
        int policyId = call.item(3010).asInt();
        call.reply(call.messageId, out -> {
            for (Model.Entity policy : all("storagepolicy")) {
                if (policyId != 0 && policy.id != policyId) {
                    continue;
                }
                Model.Entity incremental = m_model.find("storagepolicy", policy.getInt("incremental", 0));
                out.writeIDNameItem(3010, policy.id, policy.name);
                out.writeNameItem(3011, policy.get("type", "standard"));
                out.writeIDItem(3012, policy.getInt("streams", 1));
                out.writeIDItem(3013, (int) number(policy, "flags"));
                out.writeIDNameItem(3014, incremental == null ? 0 : incremental.id, incremental == null ? "" : incremental.name);
                out.writeIDIDNameItem(3015, policy.getInt("multiplexing", 0), policy.getInt("primaryCopyId", 1),
                        policy.get("primaryCopy", "Primary"));
                out.writeEndItem();
            }
        });
        call.end();
    }

    private void mediaAgents(CommServe.Call call) throws IOException {
        call.reply(call.messageId, out -> {
            for (Model.Entity agent : all("mediaagent")) {
                out.writeIDNameItem(3020, agent.id, agent.name);
                out.writeIDNameItem(3021, osType(agent.get("os")), agent.get("os"));
                out.writeIDItem(3022, agent.getInt("version", 0));
                out.writeNameItem(3023, agent.get("servicePack"));
                out.writeEndItem();
            }
        });
        call.end();
    }

    /**
     * The OEM, the licences and (when item 4201 names a user) that user's preferences.
     */
    private void properties(CommServe.Call call) throws IOException {
        Item user = call.item(4201);
        call.reply(call.messageId, out -> {
            for (Model.Entity oem : all("oem")) {
                out.writeIDNameItem(3030, oem.getInt("oemId", 1), oem.name);
            }
            for (Model.Entity license : all("license")) {
                out.writeNameItem(3031, license.name);
            }
            for (Model.Entity preference : all("userpref")) {
                if (user != null && preference.getInt("user", 0) == user.asInt()) {
                    out.writeIDNameItem(3032, preference.getInt("value", 0), preference.name);
                }
            }
        });
        call.end();
    }

    private void subclientPolicies(CommServe.Call call) throws IOException {
        Model.Entity client = m_model.find("client", call.item(4003).asInt());
        if (client == null) {
            call.respond(0, "Unknown client");
            return;
        }
        call.reply(call.messageId, out -> {
            for (Model.Entity policy : all("subclientpolicy")) {
                if (client.child("agent", policy.getInt("apptype", 0)) != null) {
                    out.writeIDNameItem(3040, policy.id, policy.name);
                }
            }
        });
        call.end();
    }

    /**
     * The jobs of a type on an entity (items 3051: client, app type, instance, backup set,
     * subclient; 0 matches any) with a status ("" any), started at or after a time; newest first.
     */
    private void jobs(CommServe.Call call) throws IOException {
        String type = call.item(3050).asString();
        List<Integer> entity = new ArrayList<>();
        for (Item item : call.items()) {
            if (item.type == 3051) {
                entity.add(item.asInt());
            }
        }
        String status = call.item(3054).asString();
        long since = call.item(3055).asLong();
        String[] keys = {"client", "apptype", "instance", "backupset", "subclient"};
        List<Model.Entity> found = new ArrayList<>();
        for (Model.Entity job : all("job")) {
            boolean match = type.equalsIgnoreCase(job.get("type"))
                    && (status.isEmpty() || status.equalsIgnoreCase(job.get("status")))
                    && number(job, "start") >= since;
            for (int i = 0; i < keys.length && i < entity.size(); i++) {
                match &= entity.get(i) == 0 || entity.get(i) == job.getInt(keys[i], 0);
            }
            if (match) {
                found.add(0, job);
            }
        }
        call.reply(call.messageId, out -> {
            for (Model.Entity job : found) {
                out.writeIDNameItem(3050, job.id, job.name);
                out.writeNameItem(3056, job.get("level", ""));
                out.writeNameItem(3054, job.get("status"));
                out.writeLongIDItem(3055, number(job, "start"));
                out.writeLongIDItem(3057, number(job, "end"));
                out.writeEndItem();
            }
        });
        call.end();
    }

    /**
     * The instances of the Virtual Server agents (app type 106) of an instance type or a vendor
     * ("" any). The stand-in's one user is its administrator and holds every permission, so the
     * permission asked for (item 3062) narrows nothing.
     */
    private void vsaClients(CommServe.Call call) throws IOException {
        String instanceType = call.item(3060).asString();
        String vendor = call.item(3061).asString();
        call.reply(call.messageId, out -> {
            for (Model.Entity client : m_model.clients()) {
                Model.Entity agent = client.child("agent", 106);
                for (Model.Entity instance : agent == null ? new ArrayList<Model.Entity>() : agent.children("instance")) {
                    if ((instanceType.isEmpty() || instanceType.equals(instance.get("instanceType")))
                            && (vendor.isEmpty() || vendor.equalsIgnoreCase(instance.get("vendor")))) {
                        out.writeIDNameItem(GUIServer.CLIENT_ITEM, client.id, client.name);
                        out.writeIDNameItem(3063, instance.id, instance.name);
                        out.writeIDItem(3064, instance.getInt("tenant", 0));
                        out.writeEndItem();
                    }
                }
            }
        });
        call.end();
    }
}
