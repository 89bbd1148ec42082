package telnerex.msgs.EVGui;

import java.util.ArrayList;
import java.util.List;

/** The disk filters of a virtualization subclient. */
public class VMSubclientDiskFilterList {
    private List<String> m_filters = new ArrayList<>();

    public List<String> getFilters() { return m_filters; }
    public void setFilters(List<String> filters) { m_filters = filters; }
}
