/*
 * Holds the shared UI texts as enum constants, each with its English text in its @Text annotation.
 * getI18n returns a constant's localised text from a resource bundle loaded once for the whole
 * enum, and caches the result on the constant. _END_ closes the list and is the constant handed to
 * CVResourceBundle when the bundle is loaded; it and the two fields are marked with localise =
 * false.
 */
package telnerex.components;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/** Texts shared by the property dialogs, menus and browse nodes. */
@Externalise
public enum StringBank implements I18nAware {
    @Text (text = "Account Password:")
    ACCOUNT_PASSWORD_1,
    @Text (text = "Activity Control")
    ACTIVITY_CONTROL,
    @Text (text = "Advanced")
    ADVANCED,
    @Text (text = "All Tasks")
    ALL_TASKS,
    /**
     * {0} is a placeholder left in the text for the caller to fill in, here with the name of what
     * is being deleted.
     */
    @Text (text = "Are you sure you want to delete {0}?")
    ARE_YOU_SURE_2,
    @Text (text = "AWS Configuration")
    AWS_Configuration,
    @Text (text = "Backup")
    BACKUP,
    @Text (text = "Backup Options for")
    BACKUP_OPTIONS_3,
    @Text (text = "backup set")
    BACKUP_SET,
    @Text (text = "Backup Set:")
    BACKUP_SET2,
    @Text (text = "Browse")
    BROWSE,
    @Text (text = "Browse Backup Data")
    BROWSE_BACKUP_DATA,
    /**
     * Carries a {0} placeholder like ARE_YOU_SURE_2.
     */
    @Text (text = "Browsing for INFORMIXDIR of {0}")
    BROWSING_FOR_INFORMIX_1,
    @Text (text = "Backup Library Objects")
    BackupLibraryObjects,
    @Text (text = "Backup Staging Directory:")
    BackupStagingDirectory,
    @Text (text = "Change")
    CHANGE,
    @Text (text = "Change Account")
    CHANGE_ACCOUNT_1,
    @Text (text = "Client")
    CLIENT,
    @Text (text = "Client Computer:")
    CLIENT_COMPUTER,
    @Text (text = "Command Line Backup")
    COMMAND_LINE_BACKUP,
    /**
     * These two texts name only where something happens; the constant names alone tie them to
     * compression.
     */
    @Text (text = "On Client")
    COMPRESSION_ON_CLIENT_1,
    @Text (text = "On MediaAgent")
    COMPRESSION_ON_MEDIA_AGENT_1,
    @Text (text = "Configure")
    CONFIGURE,
    @Text (text = "Confirm")
    CONFIRM,
    @Text (text = "Confirm Delete")
    CONFIRM_DELETE,
    @Text (text = "Confirm Password:")
    CONFIRM_PASSWORD,
    @Text (text = "Content")
    CONTENT,
    @Text (text = "Content tab -")
    CONTENT_TAB_1,
    @Text (text = "Copy Precedence:")
    COPY_PRECEDENCE_1,
    @Text (text = "Creating New Subclient")
    CREATING_NEW_SUBCLIENT_1,
    @Text (text = "Index Server:")
    Choose_Index_Server,
    @Text (text = "Cloud Configuration")
    Cloud_Config,
    @Text (text = "Configure AWS Account Details")
    Configure_AWS_Account_Details,
    @Text (text = "Configure Azure Account Details")
    Configure_Azure_Account_Details,
    @Text (text = "Cycles")
    Cycles,
    @Text (text = "Database Name")
    DATABASE_NAME_2,
    @Text (text = "Data Storage Policy:")
    DATA_STORAGE_POLICY_1,
    @Text (text = "Days")
    DAYS2,
    @Text (text = "Deconfigure")
    DECONFIGURE,
    @Text (text = "Delete")
    DELETE,
    @Text (text = "Disable Auto Discovery")
    Disable_Auto_Discovery,
    @Text (text = "Encryption")
    ENCRYPTION_1,
    @Text (text = "Enter Confirmation Text")
    ENTER_CONFIRMATION_TEXT_1,
    @Text (text = "erase and reuse media")
    ERASE_AND_REUSE_MEDIA_1,
    @Text (text = "Error")
    ERROR,
    @Text (text = "Explore")
    EXPLORE,
    @Text (text = "Extend storage policy retention")
    ExtendStoragePolicyRetention,
    @Text (text = "Full iDataAgent Restore")
    FULL_IDA_RESTORE,
    @Text (text = "General")
    GENERAL,
    @Text (text = "General tab -")
    GENERAL_TAB_1,
    @Text (text = "iDataAgent")
    IDATAAGENT,
    @Text (text = "iDataAgent:")
    IDATAAGENT2,
    @Text (text = "Incremental Storage Policy:")
    INCREMENTAL_STORAGE_POLICY_1,
    @Text (text = "Index Server")
    INDEX_SERVER_TAB,
    @Text (text = "Instance Name:")
    INSTANCE_NAME_1,
    @Text (text = "Retain index for")
    Index_Retention,
    /**
     * The angle brackets are part of the shown text, as in NONE_LT_1.
     */
    @Text (text = "<Not Assigned>")
    Index_Server_Not_Assigned,
    @Text (text = "Infinite retention")
    Infinite_Retention,
    @Text (text = "Loading...")
    LOADING_DOTS,
    @Text (text = "Log Backup")
    LOG_BACKUP,
    @Text (text = "Make any desired changes.")
    MAKE_ANY_DESIRED_CHANGES_1,
    @Text (text = "Name")
    NAME,
    @Text (text = "The name conflicts with another subclient of this backup set.")
    NAME_CONFLICTED_1,
    @Text (text = "New Subclient")
    NEW_SUBCLIENT,
    @Text (text = "<None>")
    NONE_LT_1,
    @Text (text = "Not Applicable")
    NOT_APPLICABLE,
    @Text (text = "No Data to Restore")
    NO_DATA_TO_RESTORE_1,
    @Text (text = "The subclient name cannot start or end with a space.")
    NO_LEADING_2,
    @Text (text = "Number of Archive Streams:")
    NUMBER_OF_ARCHIVE_STREAMS_1,
    @Text (text = "OK")
    OK,
    @Text (text = "Online")
    ONLINE_1,
    @Text (text = "On Storage Policy")
    ON_STORAGEPOLICY,
    @Text (text = "Override index retention")
    Override_IndexPruning,
    @Text (text = "Password:")
    PASSWORD,
    @Text (text = "Password")
    PASSWORD2,
    @Text (text = "Passwords do not match.")
    PASSWORDS_DO_NOT_MATCH_1,
    @Text (text = "Please select a storage policy.")
    PLAESE_SELECT_SP_1,
    @Text (text = "Please enter the required information:")
    PLEASE_ENTER_REQUIRED_INFO_1,
    @Text (text = "Please enter a valid subclient name.")
    PLEASE_ENTER_VALID_SUBCLIENT,
    @Text (text = "Please select a storage policy first.")
    PLEASE_SELECT_STORAGE_POLICY,
    @Text (text = "Pre/Post Process")
    PRE_POST_PROCESS,
    @Text (text = "Properties")
    PROPERTIES,
    @Text (text = "Print system information")
    Print_Sys_Info,
    @Text (text = "Private authorities")
    PrivateAuthority,
    @Text (text = "Proxies:")
    Proxies_Colon,
    @Text (text = "Queue data")
    QueueData,
    @Text (text = "Reconfigure")
    RECONFIGURE,
    @Text (text = "Refresh")
    REFRESH,
    @Text (text = "Restore All Selected")
    RESTORE_ALL_SELECTED,
    @Text (text = "Restore Time:")
    RESTORE_TIME_1,
    @Text (text = "Security")
    SECURITY,
    @Text (text = "Selected")
    SELECTED,
    @Text (text = "Data Paths...")
    SHOWDATAPATH,
    @Text (text = "SID")
    SID_1,
    @Text (text = "Size")
    SIZE,
    @Text (text = "Storage Device")
    STORAGE_DEVICE,
    @Text (text = "Storage Policies")
    STORAGE_POLICIES_1,
    /**
     * SUBCLIENT, SUBCLIENT2 and SUBCLIENT_NAME2 have the same English text but stay separate
     * constants, each with its own cached i18n value.
     */
    @Text (text = "Subclient Name:")
    SUBCLIENT,
    @Text (text = "Subclient Name:")
    SUBCLIENT2,
    @Text (text = "Subclient Name:")
    SUBCLIENT_NAME2,
    @Text (text = "Subclient Policy:")
    SUBCLIENT_POLICY_1,
    /**
     * {0} is a placeholder for the subclient being shown.
     */
    @Text (text = "Subclient Properties of {0}")
    SUBCLIENT_PROPERTIES_1,
    @Text (text = "Save file data")
    SaveFileData,
    @Text (text = "Save configuration objects")
    Save_Config_Object,
    @Text (text = "Save security data")
    Save_Security_Data,
    @Text (text = "Spooled file data")
    SpooledFileData,
    /**
     * Has two placeholders; the backslash escapes are Java string escapes, so the shown text puts
     * plain double quotes around {1}.
     */
    @Text (text = "This operation permanently deletes {0} and its backup data. To continue, type \"{1}\".")
    THIS_OPERATION_1,
    @Text (text = "Type")
    TYPE,
    @Text (text = "Target release for backup data:")
    TargetReleaseForBackupData,
    @Text (text = "User Account")
    USER_ACCOUNT_1,
    @Text (text = "User Name:")
    USER_NAME_1,
    @Text (text = "Use saved credentials")
    UserSavedCredential,
    /**
     * VERSION and VERSION2 share a text but are separate constants, like the subclient labels
     * above.
     */
    @Text (text = "Version:")
    VERSION,
    @Text (text = "Version:")
    VERSION2,
    @Text (text = "View")
    VIEW_1,
    @Text (text = "Backup History")
    VIEW_BACKUP_HISTORY,
    @Text (text = "Restore History")
    VIEW_RESTORE_HISTORY,
    @Text (text = "Schedules")
    VIEW_SCHEDULES,
    @Text (text = "Warning")
    WARNING,
    @Text (text = "You need to select a storage policy.")
    YOU_NEED_TO_SELECT_1,
    @Text (text = "Cloud Node Configuration")
    cloudNodeCongiguration,
    /**
     * Stays last; the static block below passes it to CVResourceBundle.getBundle.
     */
    @Text(localise = false)
    _END_;

    /**
     * Shared by every constant and set once in the static block.
     */
    @Text(localise = false)
    static ResourceBundle resourceBundle;
    /**
     * Per-constant cache of the localised text, filled on the first getI18n call.
     */
    @Text(localise = false)
    String i18n = null;

    static {
        // Java runs an enum's static initialisers after all its constants exist, so _END_ is never
        // null here.
        resourceBundle = CVResourceBundle.getBundle(_END_);
    }

    @Override
    public String getI18n() {
        // The first call asks EnumUtil and stores the answer in the constant; later calls return
        // the stored text. If EnumUtil returns null, nothing is cached and each call asks again.
        return (i18n != null) ? i18n : (i18n = EnumUtil.getI18n(resourceBundle, this));
    }

}
