/*
 * Holds one application type entry for a client: the type's id/name item, the client and three
 * editable strings. The constructor reads the tag, resume and suspend keys, defaulting each to
 * empty. toProps writes those same keys back, plus the client through RDSubClientData.put. So
 * reading a map and calling toProps returns the three values unchanged.
 */
package telnerex.ida.recdir;

import telnerex.cte.component.dock.IContext;
import telnerex.net.IdNameItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An application on a client that a workflow suspends before the snap and resumes after it: its
 * tag and the scripts that do it.
 */
public class ApplicationTypeData {
    private final IContext m_context;
    /**
     * toProps does not write this; ApplicationTypePropertyDialog passes it to RecdirNode.save as
     * the item to save under.
     */
    private final IdNameItem m_applicationType;
    private final IdNameItem m_client;
    private String m_applicationTag;
    private String m_resumeScriptPath;
    private String m_suspendScriptPath;

    public ApplicationTypeData(IContext context, IdNameItem applicationType, IdNameItem client, Map<String, String> props) {
        m_context = context;
        m_applicationType = applicationType;
        m_client = client;
        // A missing key gives an empty string, so none of the three strings is ever null from
        // here.
        m_applicationTag = props.getOrDefault("tag", "");
        m_resumeScriptPath = props.getOrDefault("resume", "");
        m_suspendScriptPath = props.getOrDefault("suspend", "");
    }

    public IContext getContext() {
        return m_context;
    }

    public IdNameItem getApplicationType() {
        return m_applicationType;
    }

    public IdNameItem getClient() {
        return m_client;
    }

    public String getApplicationTag() {
        return m_applicationTag;
    }

    public void setApplicationTag(String applicationTag) {
        m_applicationTag = applicationTag;
    }

    public String getResumeScriptPath() {
        return m_resumeScriptPath;
    }

    public void setResumeScriptPath(String resumeScriptPath) {
        m_resumeScriptPath = resumeScriptPath;
    }

    public String getSuspendScriptPath() {
        return m_suspendScriptPath;
    }

    public void setSuspendScriptPath(String suspendScriptPath) {
        m_suspendScriptPath = suspendScriptPath;
    }

    public Map<String, String> toProps() {
        Map<String, String> props = new LinkedHashMap<>();
        // The client is put first, under the key client, in the id/name form that
        // RDSubClientData.put writes.
        RDSubClientData.put(props, "client", m_client);
        props.put("tag", m_applicationTag);
        props.put("resume", m_resumeScriptPath);
        props.put("suspend", m_suspendScriptPath);
        return props;
    }
}
