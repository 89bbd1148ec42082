package telnerex.msgs.EVGui;

/** Oracle Cloud Infrastructure account settings. */
public class OracleCloudInfrastructure {
}
