/*
 * Holds the MySQL agent's user-facing text as enum constants, each paired with its default English
 * wording through a @Text annotation. One resource bundle is loaded when the enum class
 * initialises, and every constant shares it. A constant's localised string is fetched through
 * EnumUtil.getI18n the first time getI18n is called on it, then kept in that constant's own field.
 * Later calls return the kept value without another lookup. The trailing _END_ constant and the
 * two fields are marked localise = false, and _END_ is the constant handed to the bundle loader.
 */
package telnerex.ida.mySql;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

@Externalise
public enum MySqlStringBank implements I18nAware {
    @Text (text = "Change All selected databases to:")
    Change_All_selected_databases_to7,
    /**
     * The embedded \n puts a hard line break into the displayed message, so the request to delete
     * databases shows on its own line.
     */
    @Text (text = "There are some deleted databases which are currently configured as subclient contents.\nYou need to delete the following databases from corresponding subclients and reconfigure.")
    ida_sybase_DatabaseConfigurationPanel_key1,
    @Text (text = "New MySql Server")
    New_MySql_Server,
    @Text (text = "Backup MySql Server")
    Backup_MySql_Server,
    @Text (text = "Billing Department:")
    Billing_Department7,
    @Text (text = "Log Only")
    Log_Only,
    @Text (text = "Data Only")
    Data_Only,
    @Text (text = "Database Count")
    Database_Count,
    /**
     * {0} and {1} are positional placeholders: the text puts the instance in the first and the
     * server in the second, so callers must fill them in that order.
     */
    @Text (text = "MySQL Instance <{0}> will be SHUTDOWN on the server <{1}>. Do you want to continue?")
    MySql_Server_Shutdown_Warning,
    /**
     * Like the deleted-database warning, this text carries an embedded \n, so the confirmation is
     * split over two lines wherever newlines are honoured.
     */
    @Text (text = "You have selected restore item across iDataAgent.  This will result in losing\nthe selection you already made.  Are you sure you want to do it?")
    treenode_SqlBrowseBackupSetNode_key6,
    @Text (text = "instance")
    instance,
    @Text (text = "MySql Create Instance")
    MySql_Create_Instance,
    @Text (text = "Server Name:")
    Server_Name7,
    @Text (text = "User Name:")
    User_Name7,
    @Text (text = "Password for User:")
    Password_for_User7,
    @Text (text = "User Impersonation")
    mysql_User_Impersonation,
    @Text (text = "MySQL User Details")
    MySql_User_Details,
    @Text (text = "Change")
    MySql_Change_User,
    @Text (text = "Changing NT User Credentials")
    Changing_NT_Credentials,
    @Text (text = "Changing MySql User Credentials")
    Changing_MySql_Credentials,
    @Text (text = "Database User:")
    SA_User_Name7,
    /**
     * The html wrapper with a br tag lets a single label show on two lines.
     */
    @Text (text = "<html>Local administrator with<br>MySql sysadmin role:</html>")
    ida_mySql_MySqlCreateInstanceDialog_key2,
    @Text (text = "Binary Directory:")
    Binary_Directory7,
    @Text (text = "Log Directory:")
    Data_Directory7,
    @Text (text = "Archive Log Index File:")
    Archive_Log_Index_File7,
    @Text (text = "Config File:")
    Config_File7,
    @Text (text = "Socket File:")
    Socket_File7,
    @Text (text = "SSL CA File:")
    SSL_CA7,
    @Text (text = "Browse for Binary Directory")
    Browse_for_Binary_Directory,
    @Text (text = "Browsing for Data Directory")
    Browsing_for_Data_Directory,
    @Text (text = "Browsing for Archive Log Index File")
    Browsing_for_Archive_Log_Index_File,
    @Text (text = "Browsing for MySql config File")
    Browsing_for_MySql_config_File,
    @Text (text = "Browsing for MySql Socket File")
    Browsing_for_MySql_Socket_File,
    @Text (text = "Browsing for MySql SSL CA File")
    Browsing_for_MySql_SSL_CA_File,
    @Text (text = "Default Database Storage Policy:")
    Default_Database_Storage_Policy7,
    @Text (text = "Log Backup Storage Policy:")
    Log_Backup_Storage_Policy7,
    @Text (text = "Command Line Backup Storage Policy:") Command_Backup_Storage_Policy7,
    @Text (text = "observer")
    observer,
    @Text (text = "root")
    root,
    @Text (text = "Server Properties")
    Server_Properties,
    @Text (text = "Log Backup Storage Policies")
    Log_Backup_Storage_Policies,
    @Text (text = "You need to enter server name.")
    You_need_to_enter_server_name6,
    @Text (text = "You need to select a server.")
    You_need_to_select_server_name,
    @Text (text = "You need to enter Database user.")
    You_need_to_enter_SA_user_name6,
    @Text (text = "You need to enter MySQL bin directory")
    You_need_to_enter_binary_directory,
    @Text (text = "You need to enter MySQL log directory")
    You_need_to_enter_log_directory,
    /**
     * Same wording as SA_password_does_not_match6 further down, but each constant is a separate
     * entry with its own cached string, so changing the wording of one leaves the other untouched.
     */
    @Text (text = "Database passwords do not match.")
    SA_Passwords_do_not_match6,
    @Text (text = "You need to enter user name.")
    You_need_to_enter_user_name6,
    @Text (text = "NT Passwords do not match.")
    NT_Passwords_do_not_match6,
    @Text (text = "You need to select storage policy for default subclient.")
    ida_sybase_SybaseCreateInstanceDialog_key30,
    @Text (text = "Please select Log Storage Policy")
    Please_select_Log_Storage_Policy,
    @Text (text = "Please select Command Storage Policy")
    Please_select_Command_Storage_Policy,
    @Text (text = "MySQl Database Configuration")
    MySQl_Database_Configuration,
    @Text (text = "Restore MySql Server")
    Restore_MySql_Server,
    @Text (text = "The input string is incorrect.  Please retype.")
    The_input_string_is_incorrect6__Please_retype6,
    @Text (text = "Enable Auto Discovery")
    Enable_Auto_Discovery,
    @Text (text = "No lock")
    No_lock,
    @Text (text = "<html>Local Administrator with <br>Sybase sysadmin role:</html>")
    ida_sybase_SybaseInstancePropertyDialog_key2,
    @Text (text = "Properties of MySql Server:")
    Properties_of_MySql_Server7,
    @Text (text = "SA Account Password:")
    SA_Account_Password7,
    @Text (text = "Confirm Password:")
    SA_Confirm_Password7,
    @Text (text = "Password:")
    SA_Password,
    @Text (text = "Unix UserName:")
    Mysql_UnixUser,
    @Text (text = "NT UserName:")
    Mysql_NTUser,
    @Text (text = "NT Password:")
    Mysql_NTPassword,
    @Text (text = "Accounts")
    Accounts,
    @Text (text = "You need to enter sysadmin username")
    You_need_to_enter_sysadmin_username,
    @Text (text = "You need to enter a Database User")
    You_need_to_enter_SA_username,
    @Text (text = "Sysadmin password does not match.")
    Sysadmin_password_does_not_match6,
    @Text (text = "Database passwords do not match.")
    SA_password_does_not_match6,
    @Text (text = "Storage Policy used for all Archive Log backups:")
    Storage_Policy_used_for_all_Archive_Log_backups7,
    @Text (text = "Run Post Backup Process for all attempts.")
    Run_Post_Backup_Process_for_all_attempts6,
    @Text (text = "Pre-Backup Process:")
    Pre15Backup_Process7,
    @Text (text = "Post-Backup Process:")
    Post15Backup_Process7,
    @Text (text = "You cannot change the device name of the system database.")
    ida_sybase_SybaseRestoreOptionTableModel_key1,
    @Text (text = "MySql Restore")
    MySql_Restore,
    @Text (text = "Create Devices if not exist")
    Create_Devices_if_not_exist,
    @Text (text = "Restore Stream Count:")
    Restore_Stream_Count7,
    @Text (text = "Copy Precedence:")
    Copy_Precedence7,
    @Text (text = "You need to enter the subclient name.")
    You_need_to_enter_the_subclient_name6,
    @Text (text = "<html>Number of streams for transaction log:</html>")
    ida_sybase_SybaseSubClientPropertyDialog_key1,
    @Text (text = "<html>Number of streams for data backup:</html>")
    _24html25Number_of_streams_for_data_backup72426html25,
    @Text (text = "Network Agents:")
    Network_Agents7,
    @Text (text = "Log Subclient")
    Log_Subclient,
    @Text (text = "MySql SubClient")
    MySql_SubClient,
    /**
     * This text ends with an opening angle bracket and MySql_SubClient_CONTENT_PART2 begins with a
     * closing one. A subclient name placed between the two strings is shown bracketed, for example
     * "All Subclients should have data. Subclient <" + "Default" + "> does not have content."
     */
    @Text (text = "All Subclients should have data. Subclient <")
    MySql_SubClient_CONTENT_PART1,
    @Text (text = "> does not have content.")
    MySql_SubClient_CONTENT_PART2,
    @Text (text = "SubClient Content Validity Check")
    MySql_SubClient_CONTENT_VALIDITY_TITLE,
    @Text (text = "Subclient Name is empty.")
    Subclient_Name_is_empty6,
    @Text (text = "Subclient content not configured.")
    Subclient_content_not_configured6,
    @Text (text = "You need to have impersonate user for pre/post commands.")
    ida_sybase_SybaseSubClientPropertyDialog_key6,
    @Text (text = "You need to select the storage policy.")
    You_need_to_select_the_storage_policy6,
    @Text (text = "Destination Server:")
    Destination_Server7,
    @Text (text = "Source Server:")
    Source_Server7,
    @Text (text = "Server State:")
    Server_State7,
    @Text (text = "Database Restore:")
    Database_Restore7,
    @Text (text = "Unconditionally overwrite existing database or files")
    ida_sybase_SybaseRestoreOptionPanel_key12,
    @Text (text = "Unconditionally overwrite existing database or files")
    ida_sybase_restore_SybaseRestoreOptionsPanel_key12,
    @Text (text = "Step-By-Step Restore")
    Step15By15Step_Restore,
    @Text (text = "Restore Time and Time zone")
    Restore_Time_and_Time_zone,
    @Text (text = "Database List:")
    Database_List7,
    @Text (text = "Recover")
    Recover,
    Port,
    destinationFolder,
    @Text (text = "Destination Folder details are missing.")
    DEST_FOLDER_MISSING,
    @Text (text = "Browse Destination Folder for Logs to Restore")
    BROWSE_FOR_LOGS_TO_RESTORE,
    @Text (text = "Restore (Data/Log)Options are Missing.")
    RESTORE_OPTIONS_MISSING,
    @Text (text = "Restoring 'mysql' system database will convert job to full instance restore.")
    INSTANCE_RESTORE_CONFIRMATION,
    @Text (text = "Recurring restore cannot be scheduled/run to source instance.")
    RECURRING_RESTORE_ERROR,
    @Text (text = "Browse for Log Recover Staging Location")
    BROWSE_FOR_TEMP_LOCATION,
    @Text (text = "Data Staging location is Missing .")
    STAGING_LOCATION_MISSING,
    @Text (text = "Recover staging location is Missing .")
    Log_Recover_Staging_Location_Missing,
    @Text (text = "Browse for Data staging location")
    Browse_for_data_staging_location,
    @Text (text = "Point-In-Time selected for restore should always be same or later than Browse End Time selected")
    Point_in_time_restore_time_error_message,
    /**
     * The two string parts are joined into one constant at compile time. Placeholders {0} to {3}
     * fill the source and destination pairs in the table rows, and {4} names the server in the
     * closing sentence, so five arguments are expected in that order.
     */
    @Text (text = "<HTML><tr><b>Source</b>: {0} > {1} </tr><tr><b>Destination</b>: {2} > {3} </tr> <tr>Data will be restored to" +
            " <b>{4}</b> server. <br>Do you want to continue?</tr></html>")
    DestinationServer_selection_message,
    @Text (text = "Please select valid Destination server.")
    Destination_Server_Error_Message,
    @Text (text = "Please select valid Destination client.")
    Destination_Client_Error_Message,
    @Text (text = "Enable proxy backup")
    enableProxyBackup,
    @Text (text = "Use SSL")
    useSSL,
    @Text (text = "Proxy Instance")
    selectProxy,
    @Text (text = "Proxy Settings")
    proxySettings,
    @Text (text = "Proxy Instance")
    proxyServer,
    @Text (text = "Proxy Backup")
    proxyBackup,
    @Text (text = "Use Proxy")
    useProxyForBackup,
    @Text (text = "Use source if proxy is unavailable")
    failOverToProduction,
    @Text (text = "Always run transaction log backups on source")
    runLogBackupsOnProxy,
    @Text (text = "You need to enter proxy instance.")
    PROXY_SERVER_MISSING,
    /**
     * MYSQL_TABLE_NOTE is displayed as a note, and its wording limits the related option to block
     * level backups.
     */
    @Text (text = "Note: This option is only applicable for block level backups.")
    MYSQL_TABLE_NOTE,
    @Text (text = "Restore as dump for Stored Procedures, Views, Triggers and Functions")
    Dump_Database_Objects,
    @Text (text = "Drop Database or Table if exists")
    Drop_Database_Objects,
    @Text (text = "V9.0 client does not have support for Staging of Data dump files, please select only Log option for Staging of files")
    V9_Doesnot_Support_Staging_Data_Dump_Files,
    @Text (text = "Clone working directory:")
    Clone_Working_Dir,
    @Text (text = "Library Directory:")
    Library_Directory,
    @Text (text = "MySql Clone Options")
    Mysql_Clone,
    @Text (text = "Overwrite if clone exists")
    Overwite_Instance,
    @Text (text = "Please provide valid clone working directory.")
    Staging_Loc_Error,
    /**
     * Joined at compile time like the destination message above. The html wrapper lets the bold
     * italic formatting render in components that interpret html labels.
     */
    @Text(text = "<html><B>Note: <I>Please provide point-in-time minimum to end time of last log backup job after last incremental snap" +
            " data job.</I></B>")
    Synthetic_Job_Restore_Note,
    @Text(text ="< Custom >")
    Custom_1,
    @Text(text ="Enable hot backup")
    Enable_Hot_Backup,
    @Text(text ="XtraBackup")
    Enable_Xtra_Backup,
    @Text(text ="Enterprise backup")
    Enable_Enterprise_Backup,
    /**
     * The trailing spaces are part of the declared text and are shown as they stand, unlike the
     * Enterprise backup bin path label that follows.
     */
    @Text(text = "XtraBackup Bin Path       ")
    Xtra_Backup_Bin_Path,
    @Text(text = "Enterprise backup bin path")
    Enterprise_Backup_Bin_Path,
    @Text(text ="Browsing for MySql XtraBackup Bin Path")
    Browsing_for_XtraBackup_bin,
    @Text(text ="Browsing for MySql Enterprise Backup Bin Path")
    Browsing_for_Enterprise_Backup_bin,
    @Text(text ="Please provide valid XtraBackup Bin Path")
    Xtra_Backup_Bin_Path_Error,
    @Text(text ="Please provide valid Enterprise Backup Bin Path")
    Enterprise_Backup_Bin_Path_Error,
    /**
     * _END_ follows every displayed string and is excluded from localisation. The static
     * initialiser passes this constant to CVResourceBundle.getBundle to obtain the shared bundle.
     */
    @Text(localise = false)
    _END_;

    /**
     * One bundle shared by all constants. Java builds every enum constant before it runs the
     * enum's static initialiser, so this field is assigned only after all constants exist. Calls
     * to getI18n from outside the class therefore see it set.
     */
    @Text(localise = false)
    static ResourceBundle resourceBundle;
    /**
     * Each constant's own cache of its localised text, null until the first getI18n call. Enum
     * constants are single instances, so a cached value lasts as long as the class stays loaded.
     * There is no synchronisation, so two threads making a first call at once may each perform the
     * lookup, and the later assignment is the one kept.
     */
    @Text(localise = false)
    String i18n = null;

    static {
        // This runs once, after all constants are built, so the bundle is ready before any outside
        // caller can reach getI18n.
        resourceBundle = CVResourceBundle.getBundle(_END_);
    }

    @Override
    public String getI18n() {
        // The assignment inside the conditional both stores and returns the lookup result. For
        // example, the first call on Server_Name7 finds i18n null, asks EnumUtil.getI18n for the
        // text using the shared bundle and this constant, stores the answer and returns it. A
        // second call finds the stored value and returns it directly. If the lookup returns null,
        // nothing is cached, and every later call repeats the lookup.
        return (i18n != null) ? i18n : (i18n = EnumUtil.getI18n(resourceBundle, this));
    }

}
