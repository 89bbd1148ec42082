/*
 * Extends CvEntity with the entity's own id-name item and an entity-type level, and carries both
 * into getCopy.
 */
package telnerex.net;

import telnerex.cte.component.dock.IContext;

/**
 * A CvEntity that also names the entity itself (its "self" item) and says which level that is
 * (entity type, CvEntity.CLIENT_ENTITY ... SUBCLIENT_ENTITY).
 */
public class SelfAppIdItem extends CvEntity {
    private final IdNameItem m_self;
    private int m_entityType;

    /**
     * Wraps each bare id in an IdNameItem with an empty name.
     */
    public SelfAppIdItem(IContext context, int clientId, int appTypeId, int instanceId, int backupSetId,
                         int subclientId, IdNameItem self) {
        this(context, new IdNameItem(clientId, ""), new IdNameItem(appTypeId, ""), new IdNameItem(instanceId, ""),
                new IdNameItem(backupSetId, ""), new IdNameItem(subclientId, ""), self);
    }

    public SelfAppIdItem(IContext context, IdNameItem client, IdNameItem appType, IdNameItem instance,
                         IdNameItem backupSet, IdNameItem subclient, IdNameItem self) {
        super(context, client, appType, instance, backupSet, subclient, self);
        // Kept here as well as handed to the super constructor, so that getCopy can copy it.
        m_self = self;
    }

    public void setEntityType(int entityType) {
        m_entityType = entityType;
    }

    /**
     * Copies each item with IdNameItem.copy, so changing the copy's items leaves this entity's
     * items unchanged. The self item may be null. The context is shared, not copied. The entity
     * type is not taken by the constructors, so it is set on the copy afterwards.
     */
    public CvEntity getCopy() {
        SelfAppIdItem copy = new SelfAppIdItem(context, m_client.copy(), m_appType.copy(), m_instance.copy(),
                m_backupSet.copy(), m_subclient.copy(), m_self == null ? null : m_self.copy());
        copy.m_entityType = m_entityType;
        return copy;
    }
}
