package telnerex.ida.sybase;

/**
 * A device of a Sybase database and the path a restore puts it at.
 */
public class SybaseDatabaseDevice {
    private final String m_name;
    private final String m_path;

    public SybaseDatabaseDevice(String name, String path) {
        m_name = name;
        m_path = path;
    }

    /**
     * The device as a restore's rename entry names it: "name:path".
     */
    public String getStringFormat() {
        return m_name + ":" + m_path;
    }
}
