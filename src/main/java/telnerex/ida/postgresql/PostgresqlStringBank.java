/*
 * Enumerates the display strings for PostgreSQL instance, subclient, backup and restore screens,
 * each constant resolving its text through one shared resource bundle. The static bundle is
 * obtained once, when the enum class initialises, with the _END_ constant as the lookup argument.
 * getI18n resolves a constant's text through EnumUtil on its first call and caches it in that
 * constant. Constants with a @Text annotation carry inline text beside their name, and those
 * without one have none in this file.
 */
package telnerex.ida.postgresql;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

////Postgres Database Strings

@Externalise
public enum PostgresqlStringBank implements I18nAware {
	ServerProperties,
	@Text(text = "Instance Name:")
	ServerName,
	Accounts,
	@Text(text = "Billing Department:")
	Billing_Department7,
	@Text(text = "You need to enter a server name.")
	You_need_to_enter_server_name,
	@Text(text = "You need to enter a Library Directory")
	You_need_to_enter_Library_Directory,
	@Text(text = "You need to enter a Binary Directory")
	You_need_to_enter_Binary_Directory,
	@Text(text = "You need to enter a Archive Log Directory")
	You_need_to_enter_Archive_Log_Directory,
	@Text(text = "You need to enter the Configuration File")
	You_need_to_enter_Config_File,
	@Text(text = "You need to enter the Port Number")
	You_need_to_enter_Port_Number,
	@Text(text = "PostGres User Password:")
	SA_AccountPassword,
	@Text(text = "PostGres Confirm Password: ")
	SA_ConfirmPassword,
	@Text(text = "Binary Directory: ")
	BinaryDirectory,
	libDirectory,
	@Text(text = "Archive Log Directory: ")
	ArchiveLogDirectory,
	@Text(text = "Archive Log Options")
	ArchiveLogOptions,
	@Text(text = "Configuration File: ")
	ConfigFile,
	@Text(text = "Port: ")
	Port,
	PostgresSubClient,
	@Text(text = "Enable Auto Discovery")
	Enable_Auto_Discovery,
	@Text(text = "PostGres User Name:")
	psusername,
	@Text(text = "You need to enter sysadmin username")
	You_need_to_enter_sysadmin_username,
	@Text(text = "You need to enter SA username")
	You_need_to_enter_SA_username,
	@Text(text = "Sysadmin password does not match.")
	Sysadmin_password_does_not_match6,
	@Text(text = "SA password does not match.")
	SA_password_does_not_match6,
	@Text(text = "PS Passwords do not match.")
	PS_Passwords_do_not_match,
	@Text(text = "Log Backup Storage Policy:")
	LogBackupStoragePolicy,
	@Text(text = "Please select a Storage Policy")
	Please_select_a_Storage_Policy,
	LogBackupStoragePolicies,
	LogBackup,
	ArchiveDelete,
	@Text(text = "PostgreSQL Create Instance Dialog")
	PostgresCreateInstance,
	@Text(text = "New PostgreSQL Instance")
	NewPostgresqlServer,
	@Text(text = "Browse for Binary Directory")
	Browse_for_Binary_Directory,
	@Text(text = "Browse for Library Directory")
	Browsing_for_Library_Directory,
	@Text(text = "Browsing for Archive Log Index Dir")
	Browsing_for_Archive_Log_Index_Dir,
	@Text(text = "Browsing for PostgreSQL config File")
	Browsing_for_Postgres_config_File,
	@Text(text = "Browsing for PostgreSQL Port ")
	Browsing_for_Postgres_Port,
	@Text(text = "You need to enter subclient name.")
	You_need_to_enter_the_subclient_name,
	@Text(text = "PostgreSQL Database Configuration")
	Postgres_Database_Configuration,
	/**
	 * The text holds an embedded newline, so the message shows as two lines wherever the display
	 * honours line breaks.
	 */
	@Text(text = "There are some deleted databases which are currently configured as subclient contents.\nYou need to delete the following databases from corresponding subclients and reconfigure.")
	PostgresDatabaseConfiguration_Error,
	@Text(text = "Run Post Backup Process for all attempts.")
	Run_Post_Backup_Process_for_all_attempts,
	@Text(text = "Restore PostgreSQL Server")
	Restore_PostgreSQL_Server,
	@Text(text = "Pre-Backup Process:")
	Pre15Backup_Process,
	@Text(text = "Post-Backup Process:")
	Post15Backup_Process,
	@Text(text = "Properties of PostgreSQL Instance: ")
	Properties_of_Postgres_Server7,
	@Text(text = "Storage Policy used for all Archive Log backups:")
	Storage_Policy_used_for_all_Archive_Log_backups7,
	@Text(text = "Please choose the content for the subclient")
	Please_choose_contents_for_subclient,
	userSelectedObjectsForRestore,
	@Text(text = "Database Name is missing .")
	databaseName_is_missing,
	@Text(text = "Staging Path Field is missing .")
	stagingPath_is_missing,
	@Text(text = "Import Database Field is missing .")
	import_database_is_missing,
	@Text(text = "Browse For Staging Path ")
	Browse_For_Staging_Path,
	@Text(text = "Database Name :")
	databaseName7,
	Objects,
	Schemas,
	/**
	 * Contains a {0} placeholder, so getI18n returns a pattern to fill; for example
	 * MessageFormat.format(PORT_IN_USE.getI18n(), "5432") gives "5432 is already in use.", whereas
	 * passing the int 5432 would be formatted with locale grouping, such as "5,432".
	 */
	@Text(text = "{0} is already in use.")
	PORT_IN_USE,
	@Text(text = "Maintenance DB")
	maintainenceDB,
	Postgres,
	@Text(text = "You need to enter a Data Directory")
	You_need_to_enter_Data_Directory,
	@Text(text = "Browsing for a Data Directory")
	Browsing_for_Data_Directory,
	@Text(text = "postgres")
	_postgres,
	@Text(text = "In-Place Table Level Restore Confirmation")
	IN_PLACE_TABLE_RESTORE_TITLE,
	@Text(text = "The selected tables will be dropped from the database if they exists in the database.")
	IN_PLACE_TABLE_RESTORE_MSG,
	@Text(text = "Need extra space for these tables")
	OUT_OF_PLACE_TABLE_RESTORE_MSG,
	@Text(text = "Out of Place Restore")
	OUT_OF_PLACE_RESTORE_TITLE,
	@Text(text = "Collect Object List During Backup")
	COLLECT_OBJECT_LIST_DURING_BACKUP,
	@Text(text = "Use Volume Copy (Block Level Backup - supports partial restore for databases and schema objects)")
	Enable_BlockLevel,
	@Text(text = "Please make sure that postgresql server is stopped and remove/rename data and wal directories")
	fs_restore_job_warning_message,
	@Text(text = "Please make sure that postgresql server is stopped and remove/rename data and wal directories on Destination client")
	fs_sync_job_warning_message,
	@Text(text = "Specify Destination Database for Table Import")
	specify_dest_db,
	@Text(text = "Table Import Options")
	TableImportOptions,
	@Text(text = "Skip Import")
	SKIP_IMPORT,
	@Text(text = "Staging Path for Logs and Dump files:")
	destPathForLogsAndDumps,
	@Text(text = "Staging Path for Logs and Dump files cannot be empty when skip import option is selected")
	destPathCannotBeEmpty,
	@Text(text = "Staging Path for Logs and Dump files cannot be empty.")
	BLK_destPathCannotBeEmpty,
	@Text(text = "UNC User Account :")
	UNC_ACCOUNT,
	/**
	 * Also a {0} pattern, filled with the UNC path that the account is for.
	 */
	@Text(text = "UNC Account for path {0}")
	UNC_ACCOUNT_FOR_ARCHIVE_LOG2,
	@Text(text = "Provide Username/Password for accessing UNC path entered in Archive Log Directory.")
	SELECT_USER_FOR_ARCHIVE_LOG,
	@Text(text = "UNC Password does not match")
	UNC_PASSWOD_DOESNOT_MATCH,
	@Text(text = "PostgreSQL Clone Options")
	Postgres_Clone,
	/**
	 * A {0} pattern that names the value taken from the selected instance alongside Binary
	 * Directory.
	 */
	@Text(text = "Note: Clone restore will use Binary Directory/{0} values from selected instance")
	Clone_Restore_Note,
	@Text(text = "Standby Settings")
	Standby_Settings,
	@Text(text = "Please select valid Standby Instance for enabling standby backup.")
	Select_Valid_standby_Instance,
	@Text(text = "Pre-Log Backup Process:")
	PreLog_Process,
	@Text(text = "Post-Log Backup Process:")
	PostLog_Process,
	@Text(text = "Run Post Log Backup Process for all attempts.")
	Run_Post_Log_For_All_Attempts,
	/**
	 * This constant and the next are both {0} patterns, filled with the name shown after "of".
	 */
	@Text(text = "Browsing for Pre-Log Backup process of {0}")
	Browsing_for_PreLog_process_of_10012,
	@Text(text = "Browsing for Post-Log Backup process of {0}")
	Browsing_for_PostLog_process_of_10012,
	@Text(text = "Invalid Pre-Log Backup process")
	Invalid_PRE_LOG_SCRIPT,
	@Text(text = "Invalid Post-Log Backup process")
	Invalid_POST_LOG_SCRIPT,
	@Text(text = "Last Log Number:")
	LAST_LOG_NUMBER,
	@Text(text = "Always use master for log backup")
	Standby_Log,
	/**
	 * Marked localise=false, and the static block hands it to CVResourceBundle.getBundle; it
	 * carries no display text of its own.
	 */
	@Text(localise=false)
	_END_;
	
	/**
	 * Shared by every constant. Java runs the static block only after all enum constants are
	 * constructed, so _END_ already exists when it is passed in, but a getI18n call made from a
	 * constant's constructor would still see this field as null.
	 */
	@Text(localise = false)
	static ResourceBundle bundle;
	static {
		bundle = CVResourceBundle.getBundle(PostgresqlStringBank._END_);
	}

	/**
	 * Per-constant cache of the resolved text, where null means not yet resolved; localise=false
	 * keeps it out of localisation.
	 */
	@Text(localise = false)
	String i18nText = null;

	/**
	 * Looks the text up once and then reuses it, so a bundle change after the first call is not
	 * seen by that constant. If EnumUtil returns null, the field stays null and the lookup repeats
	 * on the next call. There is no locking, so two threads calling at once may each do the lookup
	 * and each write the field.
	 */
	public String getI18n() {
		if (i18nText == null) {
			i18nText = EnumUtil.getI18n(bundle, this);
		}
		return i18nText;
	}

}
