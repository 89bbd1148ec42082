/*
 * Groups the index server choice and the index pruning settings for one owner. The server entity
 * and the qualifying list are created eagerly, the pruning type defaults to InfiniteRetention, and
 * every int setting starts at zero.
 */
package telnerex.msgs.App;

import telnerex.msgs.CvEntities.ClientEntity;

import java.util.ArrayList;
import java.util.List;

/** Index server settings of an instance or subclient: current and qualifying servers, pruning. */
public class IndexSettings {
    private ClientEntity m_currentIndexServer = new ClientEntity();
    private List<ClientEntity> m_qualifyingIndexServers = new ArrayList<>();
    /**
     * With InfiniteRetention as the default, the cycle and day counts stay zero until set. The
     * setters do not tie those counts to the chosen pruning type or check their range.
     */
    private IndexPruningType m_indexPruningType = IndexPruningType.InfiniteRetention;
    private int m_indexRetCycle;
    private int m_indexRetDays;
    /**
     * Both flags are held as int rather than boolean, and the setters accept any value, not just 0
     * or 1.
     */
    private int m_isPruningEnabled;
    private int m_overrideIndexPruning;

    public ClientEntity getCurrentIndexServer() { return m_currentIndexServer; }
    public void setCurrentIndexServer(ClientEntity currentIndexServer) { m_currentIndexServer = currentIndexServer; }
    public List<ClientEntity> getQualifyingIndexServers() { return m_qualifyingIndexServers; }
    public void setQualifyingIndexServers(List<ClientEntity> qualifyingIndexServers) { m_qualifyingIndexServers = qualifyingIndexServers; }
    public IndexPruningType getIndexPruningType() { return m_indexPruningType; }
    public void setIndexPruningType(IndexPruningType indexPruningType) { m_indexPruningType = indexPruningType; }
    public int getIndexRetCycle() { return m_indexRetCycle; }
    public void setIndexRetCycle(int indexRetCycle) { m_indexRetCycle = indexRetCycle; }
    public int getIndexRetDays() { return m_indexRetDays; }
    public void setIndexRetDays(int indexRetDays) { m_indexRetDays = indexRetDays; }
    public int getIsPruningEnabled() { return m_isPruningEnabled; }
    public void setIsPruningEnabled(int isPruningEnabled) { m_isPruningEnabled = isPruningEnabled; }
    public int getOverrideIndexPruning() { return m_overrideIndexPruning; }
    public void setOverrideIndexPruning(int overrideIndexPruning) { m_overrideIndexPruning = overrideIndexPruning; }
}
