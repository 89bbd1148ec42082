package telnerex.msgs.Ida;

/** How archived data is retained. */
public enum RetentionType {
    DAYS_BASED_RETENTION
}
