package telnerex.msgs.App;

/** Client operating system kinds. */
public enum OSType {
    CLIENT_PLATFORM_OSTYPE_WINDOWS
}
