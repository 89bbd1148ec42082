package telnerex.ida.postgresql;

/**
 * A dialog that changes a PostgreSQL agent and closes once the agent shows the change.
 */
public interface PostGresSQLListener {
    void performCloseOperationOnSuccess();
}
