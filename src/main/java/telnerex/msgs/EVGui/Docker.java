package telnerex.msgs.EVGui;

/** Docker settings; a Docker instance is reached at its host name and port. */
public class Docker {
    public interface Fields {
    }
}
