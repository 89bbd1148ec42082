/*
 * Keeps one IdNameItem per level, from client down to subclient, together with the context it was
 * made in. The int constructor gives every level its id and an empty name, and every constructor
 * ends in the seven-argument one, which drops its last argument. Setters swap in new items that
 * keep the other half of the old one, so items fetched earlier do not see the change.
 * writeToStream sends only the five ids, never the names.
 */
package telnerex.net;

import telnerex.cte.component.dock.IContext;

import java.io.IOException;

/**
 * Names one entity of the CommCell by the ids and names of its levels: client, agent (app type),
 * instance, backup set and subclient; a level the entity lies above is 0.
 */
public class CvEntity {
    /**
     * Item type of the entity on the wire; the next five constants are the entity type codes that
     * entityType and setLevel use.
     */
    public static final int ENTITY_ITEM = 2000;
    public static final int CLIENT_ENTITY = 2;
    public static final int APPTYPE_ENTITY = 3;
    public static final int INSTANCE_ENTITY = 4;
    public static final int BACKUPSET_ENTITY = 5;
    public static final int SUBCLIENT_ENTITY = 6;

    protected final IContext context;
    protected IdNameItem m_client;
    protected IdNameItem m_appType;
    protected IdNameItem m_instance;
    protected IdNameItem m_backupSet;
    protected IdNameItem m_subclient;

    public CvEntity(IContext context) {
        // All five ids are 0, each with an empty name.
        this(context, 0, 0, 0, 0, 0);
    }

    public CvEntity(IContext context, int clientId, int appTypeId, int instanceId, int backupSetId, int subclientId) {
        this(context, new IdNameItem(clientId, ""), new IdNameItem(appTypeId, ""), new IdNameItem(instanceId, ""),
                new IdNameItem(backupSetId, ""), new IdNameItem(subclientId, ""), null);
    }

    /**
     * The last item names the entity itself (see SelfAppIdItem); a plain CvEntity does not keep it.
     */
    public CvEntity(IContext context, IdNameItem client, IdNameItem appType, IdNameItem instance,
                    IdNameItem backupSet, IdNameItem subclient, IdNameItem self) {
        // The self item is not stored, so it plays no part in any getter, in getCopy or in
        // writeToStream.
        this.context = context;
        m_client = client;
        m_appType = appType;
        m_instance = instance;
        m_backupSet = backupSet;
        m_subclient = subclient;
    }

    public IContext getContext() {
        return context;
    }

    public CvEntity getCopy() {
        // The copy shares the context but holds its own copy() of each level item; self is passed
        // as null.
        return new CvEntity(context, m_client.copy(), m_appType.copy(), m_instance.copy(), m_backupSet.copy(),
                m_subclient.copy(), null);
    }

    public IdNameItem getClientIdNameItem() {
        return m_client;
    }

    public IdNameItem getAppTypeIdNameItem() {
        return m_appType;
    }

    public IdNameItem getInstanceIdNameItem() {
        return m_instance;
    }

    public IdNameItem getBackupSetIdNameItem() {
        return m_backupSet;
    }

    public IdNameItem getSubclientIdNameItem() {
        return m_subclient;
    }

    public int getClientId() {
        return m_client.getId();
    }

    public String getClientName() {
        return m_client.getName();
    }

    /**
     * Returns the same name as getClientName.
     */
    public String getClientDisplayName() {
        return m_client.getName();
    }

    public int getApplicationId() {
        return m_appType.getId();
    }

    public String getAppName() {
        return m_appType.getName();
    }

    public int getInstanceId() {
        return m_instance.getId();
    }

    public String getInstanceName() {
        return m_instance.getName();
    }

    public int getBackupsetId() {
        return m_backupSet.getId();
    }

    public int getSubclientId() {
        return m_subclient.getId();
    }

    public String getSubclientName() {
        return m_subclient.getName();
    }

    /**
     * Replaces the item instead of changing it: setClientId(7) on a client item (3, "x") makes a
     * new item (7, "x").
     */
    public void setClientId(int clientId) {
        m_client = new IdNameItem(clientId, m_client.getName());
    }

    public void setInstanceId(int instanceId) {
        m_instance = new IdNameItem(instanceId, m_instance.getName());
    }

    public void setBackupsetId(int backupSetId) {
        m_backupSet = new IdNameItem(backupSetId, m_backupSet.getName());
    }

    public void setSubclientName(String name) {
        m_subclient = new IdNameItem(m_subclient.getId(), name);
    }

    /**
     * The entity type of a type constant: its int, or the type of its name (an EntityType).
     */
    public static int entityType(Object type) {
        // An Integer passes through unchecked, so entityType(9) returns 9.
        if (type instanceof Integer) {
            return (Integer) type;
        }
        // Other values go by their string form: "BACKUPSET_ENTITY" gives 5, while null becomes
        // "null" and, like any unknown name, falls through to APPTYPE_ENTITY (3).
        switch (String.valueOf(type)) {
            case "CLIENT_ENTITY":
                return CLIENT_ENTITY;
            case "INSTANCE_ENTITY":
                return INSTANCE_ENTITY;
            case "BACKUPSET_ENTITY":
                return BACKUPSET_ENTITY;
            case "SUBCLIENT_ENTITY":
                return SUBCLIENT_ENTITY;
            default:
                return APPTYPE_ENTITY;
        }
    }

    /**
     * Sets the level of the entity type (CLIENT_ENTITY ... SUBCLIENT_ENTITY) to the item.
     */
    public void setLevel(int entityType, IdNameItem item) {
        switch (entityType) {
            case CLIENT_ENTITY:
                m_client = item;
                break;
            case APPTYPE_ENTITY:
                m_appType = item;
                break;
            case INSTANCE_ENTITY:
                m_instance = item;
                break;
            case BACKUPSET_ENTITY:
                m_backupSet = item;
                break;
            // Any value other than 2 to 5, including SUBCLIENT_ENTITY and unknown values, sets the
            // subclient level.
            default:
                m_subclient = item;
        }
    }

    /**
     * Writes the entity as one item: the five ids.
     */
    public void writeToStream(UTFOuputStream out) throws IOException {
        // Ids are written in level order, client first and subclient last; a level left at 0 is
        // written as 0.
        out.writeStructure(new MessageStruct(ENTITY_ITEM, new Object[]{getClientId(), getApplicationId(),
                getInstanceId(), getBackupsetId(), getSubclientId()}));
    }
}
