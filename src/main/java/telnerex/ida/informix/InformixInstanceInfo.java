package telnerex.ida.informix;

/**
 * An Informix instance being created or changed in a dialog.
 */
public interface InformixInstanceInfo extends SimpleOracleInstanceInfo {
}
