package telnerex.msgs.ResponseFile;

/** Operating system of a response file client. */
public enum Platform {
    WINDOWS, LINUX, AIX
}
