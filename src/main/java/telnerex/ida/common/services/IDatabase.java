package telnerex.ida.common.services;

/**
 * A database a database agent's subclient backs up.
 */
public interface IDatabase {
    String getName();
}
