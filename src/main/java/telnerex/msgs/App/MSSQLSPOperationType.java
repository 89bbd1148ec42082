package telnerex.msgs.App;

/** SQL Server list operations. */
public enum MSSQLSPOperationType {
    GETCLOUDPROXYLIST
}
