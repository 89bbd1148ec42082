package telnerex.ida.common.subclient;

/**
 * The kinds of subclient a subclient dialog is opened for.
 */
public enum SubClientType {
    REGULAR
}
