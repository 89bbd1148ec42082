package telnerex.ida.recdir;

import telnerex.cte.component.dock.IContext;
import telnerex.net.IdNameItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * What every subclient of a workflow has: a name, its content and the commands run before and
 * after it.
 */
public class RDSubClientData {
    private final IContext m_context;
    private String m_name = "";
    private List<String> m_content = new ArrayList<>();
    private String m_preCommand = "";
    private String m_postCommand = "";

    public RDSubClientData(IContext context) {
        m_context = context;
    }

    public IContext getContext() {
        return m_context;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public List<String> getContent() {
        return m_content;
    }

    public void setContent(List<String> content) {
        m_content = content;
    }

    public String getPreCommand() {
        return m_preCommand;
    }

    public void setPreCommand(String preCommand) {
        m_preCommand = preCommand;
    }

    public String getPostCommand() {
        return m_postCommand;
    }

    public void setPostCommand(String postCommand) {
        m_postCommand = postCommand;
    }

    /**
     * Writes the fields as properties whose names start with the prefix.
     */
    void write(Map<String, String> props, String prefix) {
        props.put(prefix + "name", m_name);
        props.put(prefix + "content", String.join(";", m_content));
        props.put(prefix + "pre", m_preCommand);
        props.put(prefix + "post", m_postCommand);
    }

    void read(Map<String, String> props, String prefix) {
        m_name = props.getOrDefault(prefix + "name", "");
        m_content = list(props.get(prefix + "content"));
        m_preCommand = props.getOrDefault(prefix + "pre", "");
        m_postCommand = props.getOrDefault(prefix + "post", "");
    }

    static List<String> list(String value) {
        return value == null || value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(";")));
    }

    /**
     * The entity whose id the property holds (its name comes from the lists that show it), or null.
     */
    static IdNameItem item(Map<String, String> props, String key) {
        String id = props.get(key);
        return id == null || id.isEmpty() ? null : new IdNameItem(Integer.parseInt(id), "");
    }

    static void put(Map<String, String> props, String key, IdNameItem item) {
        props.put(key, item == null ? "" : String.valueOf(item.getId()));
    }
}
