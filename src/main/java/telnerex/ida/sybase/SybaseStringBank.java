/*
 * Lists the texts of the Sybase screens as enum constants, each with its English default in @Text.
 * getI18n looks a constant's text up in one resource bundle, loaded when the enum class
 * initialises, and caches the result in that constant. The trailing constant _END_ and the two
 * fields are marked localise = false, so they carry no text of their own.
 */
package telnerex.ida.sybase;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/** Texts of the Sybase screens. */
@Externalise
public enum SybaseStringBank implements I18nAware {
    @Text (text = "Accounts")
    Accounts,
    @Text (text = "Backup Server:")
    Backup_Server7,
    @Text (text = "Backup Sybase Server")
    Backup_Sybase_Server,
    @Text (text = "Billing Department:")
    Billing_Department7,
    @Text (text = "Block Size:")
    Block_Size,
    @Text (text = "Browsing for ASE Path")
    Browsing_for_ASE_Path,
    @Text (text = "Browsing for OCS Path")
    Browsing_for_OCS_Path,
    @Text (text = "Browsing for Sybase config File")
    Browsing_for_Sybase_config_File,
    @Text (text = "Browsing for Sybase home Path")
    Browsing_for_Sybase_home_Path,
    @Text (text = "Browsing for Sybase shared memory directory")
    Browsing_for_Sybase_shared_memory_directory,
    @Text (text = "Config File:")
    Config_File7,
    @Text (text = "Default Database Storage Policy:")
    Default_Database_Storage_Policy7,
    @Text (text = "Do you want to modify the properties again?")
    Do_u_want_to_modify_properties_again,
    @Text (text = "Enable Auto Discovery")
    Enable_Auto_Discovery,
    /**
     * {0} is a MessageFormat slot, to be filled with the warning when the text is formatted.
     */
    @Text (text = "The instance was created with a warning: {0}")
    Instance_Warning,
    @Text (text = "Please enter a valid config file.")
    Invalid_Config_File,
    @Text (text = "Please enter a valid shared memory directory.")
    Invalid_Shared_Memory_Directory,
    @Text (text = "Please enter a valid Sybase home.")
    Invalid_Sybase_Home,
    @Text (text = "NT Passwords do not match.")
    NT_Passwords_do_not_match6,
    @Text (text = "New Sybase IQ Server")
    New_SybaseIQ_Server,
    @Text (text = "New Sybase Server")
    New_Sybase_Server,
    @Text (text = "Properties of Sybase Server: ")
    Properties_of_Sybase_Server7,
    @Text (text = "SA Account Password:")
    SA_Account_Password7,
    @Text (text = "Confirm Password:")
    SA_Confirm_Password7,
    @Text (text = "SA Passwords do not match.")
    SA_Passwords_do_not_match6,
    @Text (text = "SA User Name:")
    SA_User_Name7,
    @Text (text = "SA password does not match.")
    SA_password_does_not_match6,
    @Text (text = "Server Name:")
    Server_Name7,
    @Text (text = "Server Properties")
    Server_Properties,
    @Text (text = "Shared Memory Directory:")
    Shared_Memory_Directory7,
    @Text (text = "Sybase ASE:")
    Sybase_ASE,
    @Text (text = "Sybase Create Instance")
    Sybase_Create_Instance,
    @Text (text = "Sybase Home:")
    Sybase_Home,
    @Text (text = "Sybase OCS:")
    Sybase_OCS,
    @Text (text = "Sysadmin password does not match.")
    Sysadmin_password_does_not_match6,
    @Text (text = "You need to enter SA user name.")
    You_need_to_enter_SA_user_name6,
    @Text (text = "You need to enter SA username.")
    You_need_to_enter_SA_username,
    @Text (text = "You need to enter Sybase ASE.")
    You_need_to_enter_Sybase_ASE,
    @Text (text = "You need to enter Sybase OCS.")
    You_need_to_enter_Sybase_OCS,
    @Text (text = "You need to enter server name.")
    You_need_to_enter_server_name6,
    @Text (text = "You need to enter sysadmin username.")
    You_need_to_enter_sysadmin_username,
    @Text (text = "You need to select storage policy for default subclient.")
    ida_sybase_SybaseCreateInstanceDialog_key30,
    @Text (text = "You need to enter user name.")
    ida_sybase_SybaseCreateInstanceDialog_key31,
    @Text (text = "observer")
    observer,
    @Text (text = "root")
    root,
    /**
     * Passed to CVResourceBundle.getBundle in the static block to load the bundle for this enum.
     */
    @Text(localise = false)
    _END_;

    @Text(localise = false)
    static ResourceBundle resourceBundle;
    /**
     * Per-constant cache of the looked-up text; null until the first getI18n call on that
     * constant.
     */
    @Text(localise = false)
    String i18n = null;

    static {
        // Runs once at class initialisation, so the bundle exists before any getI18n call.
        resourceBundle = CVResourceBundle.getBundle(_END_);
    }

    @Override
    public String getI18n() {
        // The assignment inside the expression stores the looked-up text, so later calls skip
        // EnumUtil; a lookup that returns null is repeated on each call.
        return (i18n != null) ? i18n : (i18n = EnumUtil.getI18n(resourceBundle, this));
    }

}
