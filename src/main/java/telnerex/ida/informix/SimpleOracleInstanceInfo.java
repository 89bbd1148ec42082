package telnerex.ida.informix;

/**
 * An instance as a dialog opened without instance data sees it: its id and the operation (1 create,
 * 3 change).
 */
public interface SimpleOracleInstanceInfo {
    int getId();

    int getOperation();
}
