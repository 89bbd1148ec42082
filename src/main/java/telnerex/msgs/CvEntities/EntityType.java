package telnerex.msgs.CvEntities;

/** The level of an entity in the CommCell tree. */
public enum EntityType {
    CLIENT_ENTITY, CLIENT_GROUP_ENTITY, INSTANCE_ENTITY, BACKUPSET_ENTITY, SUBCLIENT_ENTITY
}
