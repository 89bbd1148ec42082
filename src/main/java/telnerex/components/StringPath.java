package telnerex.components;

/**
 * A file system path of a client with the separator of the client's OS. getPath is the path as
 * given; toString is its display form, which (when normalised) uses that separator throughout and
 * has no trailing separator.
 */
public class StringPath {
    private final String m_path;
    private final String m_separator;
    private final int m_type;
    private final boolean m_normalise;

    public StringPath(String path, String separator) {
        this(path, separator, 0, false);
    }

    /**
     * @param type the path type of FSTextField (WINDOWS, UNIX, WINDOWS_OR_UNC, ANY)
     */
    public StringPath(String path, String separator, int type, boolean normalise) {
        m_path = path == null ? "" : path;
        m_separator = separator == null ? "" : separator;
        m_type = type;
        m_normalise = normalise;
    }

    public String getPath() {
        return m_path;
    }

    public StringPath theClone() {
        return new StringPath(m_path, m_separator, m_type, m_normalise);
    }

    @Override
    public String toString() {
        if (!m_normalise || m_separator.length() != 1) {
            return m_path;
        }
        char separator = m_separator.charAt(0);
        String path = m_path.replace(separator == '/' ? '\\' : '/', separator);
        int end = path.length();
        while (end > 1 && path.charAt(end - 1) == separator && !(end == 3 && path.charAt(1) == ':')) {
            end--;
        }
        return path.substring(0, end);
    }
}
