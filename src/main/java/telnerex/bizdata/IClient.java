package telnerex.bizdata;

/**
 * What the console knows of a client computer: its version, its OS and its facts, as the server
 * reports them.
 */
public interface IClient {
    int OS_WINDOWS = 1;
    int OS_UNIX = 2;

    int NAS = 1;
    int NON_NDMP_FILER = 2;
    int MEDIA_AGENT = 4;
    int PERSONAL_WORKSTATION = 8;
    int REFERENCE_COPY = 16;
    int SNAP_BACKUPS_ENABLED = 32;
    int INTELLISNAP_FOR_NAS_FS = 64;

    int getId();

    String getName();

    /** OS_WINDOWS or OS_UNIX. */
    int getOsType();

    /** The major version of the client's software (8, 9, 10, 11). */
    int getVersion();

    boolean hasFlag(int flag);

    /** Bit 1 << appTypeId is set for each agent whose backups use indexing version 2. */
    long getIndexingV2EnabledMask();

    boolean hasAgent(int appTypeId);

    boolean isPersonalWorkstation();

    boolean isReferenceCopyClient();

    /** 1 when snap backups are enabled on the client, else 0. */
    int getEnableSnapBackups();
}
