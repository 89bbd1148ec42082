/*
 * Holds a name string and a value string, each null until its own setter is called.
 */
package telnerex.msgs.App;

/** One named property value. */
public class NameValueMap {
    private String m_name;
    private String m_value;

    public String getName() { return m_name; }
    public void setName(String name) { m_name = name; }
    public String getValue() { return m_value; }
    public void setValue(String value) { m_value = value; }
}
