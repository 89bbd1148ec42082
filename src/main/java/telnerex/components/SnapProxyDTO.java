package telnerex.components;

/**
 * The snap backup settings a SnapProxyPanel edits: whether snap is on, with which engine, and
 * whether block-level backup (which needs snap) is chosen.
 */
public class SnapProxyDTO {
    private boolean m_snapEnabled;
    private int m_snapEngine;
    private boolean m_blockLevel;

    public boolean isSnapEnabled() {
        return m_snapEnabled;
    }

    public void setSnapEnabled(boolean snapEnabled) {
        m_snapEnabled = snapEnabled;
    }

    public int getSnapEngine() {
        return m_snapEngine;
    }

    public void setSnapEngine(int snapEngine) {
        m_snapEngine = snapEngine;
    }

    public boolean isBlockLevel() {
        return m_blockLevel;
    }

    public void setBlockLevel(boolean blockLevel) {
        m_blockLevel = blockLevel;
    }
}
