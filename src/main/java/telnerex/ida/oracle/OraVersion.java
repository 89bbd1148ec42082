package telnerex.ida.oracle;

/**
 * The Oracle version of an instance, as the server reports it (e.g. "12.2.0.1"); a bean, it
 * travels with the restore task.
 */
public class OraVersion {
    private String m_version = "";

    public OraVersion() {
    }

    public OraVersion(String version) {
        m_version = version;
    }

    public String getVersion() {
        return m_version;
    }

    public void setVersion(String version) {
        m_version = version;
    }

    public String toString() {
        return m_version;
    }
}
