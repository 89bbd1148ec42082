/*
 * Holds the qualifying index servers as a list of client entities that starts empty.
 * setQualifyingIndexServers stores the caller's list object instead of copying into the existing
 * one.
 */
package telnerex.msgs.App;

import telnerex.msgs.CvEntities.ClientEntity;

import java.util.ArrayList;
import java.util.List;

/** The index servers that qualify for a backup set. */
public class IndexServerBackupsetProps {
    private List<ClientEntity> m_qualifyingIndexServers = new ArrayList<>();

    public List<ClientEntity> getQualifyingIndexServers() { return m_qualifyingIndexServers; }
    public void setQualifyingIndexServers(List<ClientEntity> qualifyingIndexServers) { m_qualifyingIndexServers = qualifyingIndexServers; }
}
