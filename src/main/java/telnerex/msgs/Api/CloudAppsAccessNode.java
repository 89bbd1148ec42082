package telnerex.msgs.Api;

import telnerex.msgs.CvEntities.GenericEntity;

/** An access node (client or client group) for cloud apps. */
public class CloudAppsAccessNode {
    private GenericEntity m_entity;

    public GenericEntity getEntity() { return m_entity; }
    public void setEntity(GenericEntity entity) { m_entity = entity; }
}
