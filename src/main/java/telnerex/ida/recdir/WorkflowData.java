/*
 * Gathers one workflow's volume unit, operations and four subclients. The constructor fills them
 * from the server's flat property map, and toProps rebuilds that map. Each part reads and writes
 * under its own prefix, so the prefixes in both methods must stay the same.
 */
package telnerex.ida.recdir;

import telnerex.cte.component.dock.IContext;
import telnerex.net.IdNameItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A recovery director workflow: its name, the operations it runs on its volume unit, and the
 * subclients that do them. The server keeps it as properties (toProps).
 */
public class WorkflowData {
    public static final String[] OPERATIONS = {"Snap Volumes", "Quick Recovery", "Serverless Data Manager Backup",
            "ProxyHost Backup", "Image Level ProxyHost Backup"};

    private final IContext m_context;
    private final IdNameItem m_workflow;
    private List<String> m_operations;
    private final VolumeUnitData m_volumeUnit = new VolumeUnitData();
    private final RDQrSubClientData m_qr;
    private final RDSdmSubClientData m_sdm;
    private final RDProxyHostSubClientData m_proxyHost;
    /**
     * Both proxy subclients share one class and differ only in their property prefix.
     */
    private final RDProxyHostSubClientData m_proxyImage;

    /**
     * The workflow of the id and name (0 for a new one) with the properties the server keeps for it.
     */
    public WorkflowData(IContext context, IdNameItem workflow, Map<String, String> props) {
        m_context = context;
        m_workflow = workflow;
        m_qr = new RDQrSubClientData(context);
        m_sdm = new RDSdmSubClientData(context);
        m_proxyHost = new RDProxyHostSubClientData(context);
        m_proxyImage = new RDProxyHostSubClientData(context);
        // Operations are stored ';'-joined, so "Snap Volumes;Quick Recovery" reads back as two
        // entries, and a missing key gives an empty list.
        m_operations = RDSubClientData.list(props.get("operations"));
        m_volumeUnit.read(props, "svu.");
        m_qr.read(props, "qr.");
        m_sdm.read(props, "sdm.");
        m_proxyHost.read(props, "proxyHost.");
        m_proxyImage.read(props, "proxyImage.");
    }

    public IContext getContext() {
        return m_context;
    }

    public IdNameItem getIdNameItem() {
        return m_workflow;
    }

    /**
     * Id 0 marks a workflow the server has not stored yet; RecdirNode.save replaces it with the
     * server's id.
     */
    public boolean isNew() {
        return m_workflow.getId() == 0;
    }

    public String getName() {
        return m_workflow.getName();
    }

    public void setName(String name) {
        m_workflow.setName(name);
    }

    public List<String> getOperations() {
        return m_operations;
    }

    public void setOperations(List<String> operations) {
        m_operations = operations;
    }

    public VolumeUnitData getVolumeUnit() {
        return m_volumeUnit;
    }

    public RDQrSubClientData getQrSubClient() {
        return m_qr;
    }

    public RDSdmSubClientData getSdmSubClient() {
        return m_sdm;
    }

    public RDProxyHostSubClientData getProxyHostSubClient() {
        return m_proxyHost;
    }

    public RDProxyHostSubClientData getProxyImageSubClient() {
        return m_proxyImage;
    }

    /**
     * Keys keep insertion order: operations, then svu.name, and later the sdm. keys such as
     * sdm.storagePolicy.
     */
    public Map<String, String> toProps() {
        Map<String, String> props = new LinkedHashMap<>();
        props.put("operations", String.join(";", m_operations));
        m_volumeUnit.write(props, "svu.");
        m_qr.write(props, "qr.");
        m_sdm.write(props, "sdm.");
        m_proxyHost.write(props, "proxyHost.");
        m_proxyImage.write(props, "proxyImage.");
        return props;
    }
}
