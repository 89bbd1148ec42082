package telnerex.msgs.Common;

/** What a request does with the entity it carries. */
public enum OperationType {
    MODIFY
}
