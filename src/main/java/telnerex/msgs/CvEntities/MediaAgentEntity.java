/*
 * Identifies a media agent by an int id and a name, which are 0 and null until assigned. It stands
 * alone and does not extend ClientEntity.
 */
package telnerex.msgs.CvEntities;

/** A media agent by id and name. */
public class MediaAgentEntity {
    private int m_mediaAgentId;
    private String m_mediaAgentName;

    public int getMediaAgentId() { return m_mediaAgentId; }
    public void setMediaAgentId(int mediaAgentId) { m_mediaAgentId = mediaAgentId; }
    public String getMediaAgentName() { return m_mediaAgentName; }
    public void setMediaAgentName(String mediaAgentName) { m_mediaAgentName = mediaAgentName; }
}
