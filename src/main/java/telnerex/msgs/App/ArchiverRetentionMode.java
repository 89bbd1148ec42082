package telnerex.msgs.App;

/** How archived data outlives the storage policy retention. */
public enum ArchiverRetentionMode {
    EXTEND_RETENTION_INDEFINITELY, EXTEND_RETENTION_FOR_N_DAYS
}
