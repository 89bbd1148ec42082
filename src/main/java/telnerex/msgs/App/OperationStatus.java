package telnerex.msgs.App;

/** Outcome of an operation on a cloud node. */
public enum OperationStatus {
    SUCCESS
}
