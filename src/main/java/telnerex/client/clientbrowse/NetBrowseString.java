package telnerex.client.clientbrowse;

/**
 * Takes a path chosen on a client for a server to write to (a browse in write mode).
 */
public interface NetBrowseString extends BrowseString {
}
