/*
 * Adds a QR policy and a description to the common subclient fields. write and read store them
 * under the given prefix, after the parent's own fields. The policy goes in as an id/name item and
 * the description as plain text.
 */
package telnerex.ida.recdir;

import telnerex.cte.component.dock.IContext;
import telnerex.net.IdNameItem;

import java.util.Map;

/**
 * The Quick Recovery Agent subclient of a workflow: it copies the content to QR volumes made by its
 * QR policy.
 */
public class RDQrSubClientData extends RDSubClientData {
    private IdNameItem m_qrPolicy;
    /**
     * Starts empty rather than null, so write stores an empty string for it before any read.
     */
    private String m_description = "";

    public RDQrSubClientData(IContext context) {
        super(context);
    }

    public IdNameItem getQrPolicy() {
        return m_qrPolicy;
    }

    public void setQrPolicy(IdNameItem qrPolicy) {
        m_qrPolicy = qrPolicy;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    void write(Map<String, String> props, String prefix) {
        super.write(props, prefix);
        // Written through put, the same id/name form that read parses back with item.
        put(props, prefix + "qrPolicy", m_qrPolicy);
        props.put(prefix + "description", m_description);
    }

    void read(Map<String, String> props, String prefix) {
        super.read(props, prefix);
        m_qrPolicy = item(props, prefix + "qrPolicy");
        // A missing key reads as empty, the same as the field's start value.
        m_description = props.getOrDefault(prefix + "description", "");
    }
}
