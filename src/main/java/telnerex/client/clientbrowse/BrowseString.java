package telnerex.client.clientbrowse;

/**
 * Takes the path chosen in a ClientBrowseDialog.
 */
public interface BrowseString {

    void setSrcPath(Object path);
}
