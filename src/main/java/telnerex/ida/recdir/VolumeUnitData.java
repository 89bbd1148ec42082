/*
 * Holds one volume unit's name, client and volume list. write flattens them into prefixed
 * properties and read restores them, reusing the subclient helpers for the client id and the
 * ';'-joined list.
 */
package telnerex.ida.recdir;

import telnerex.net.IdNameItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A snapshot volume unit (SVU): the volumes of one client that a workflow snaps together.
 */
public class VolumeUnitData {
    private String m_name = "";
    private IdNameItem m_client;
    private List<String> m_volumes = new ArrayList<>();

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public IdNameItem getClient() {
        return m_client;
    }

    public void setClient(IdNameItem client) {
        m_client = client;
    }

    public List<String> getVolumes() {
        return m_volumes;
    }

    public void setVolumes(List<String> volumes) {
        m_volumes = volumes;
    }

    void write(Map<String, String> props, String prefix) {
        props.put(prefix + "name", m_name);
        RDSubClientData.put(props, prefix + "client", m_client);
        props.put(prefix + "volumes", String.join(";", m_volumes));
    }

    /**
     * Missing keys give an empty name, a null client and an empty volume list, as for a new
     * workflow.
     */
    void read(Map<String, String> props, String prefix) {
        m_name = props.getOrDefault(prefix + "name", "");
        m_client = RDSubClientData.item(props, prefix + "client");
        m_volumes = RDSubClientData.list(props.get(prefix + "volumes"));
    }
}
