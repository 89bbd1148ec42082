/*
 * Localised texts of the Informix screens, one enum constant per text with its English default in
 * the Text annotation. The static block loads the resource bundle once, keyed by the marker
 * constant _END_, and getI18n looks each constant up in it the first time it is asked and then
 * keeps the result on the constant, so a text is read from the bundle at most once per constant.
 * Constant names need not match their texts: ORACLEUSER, for one, holds "User Account:".
 */
package telnerex.ida.informix;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/** Texts of the Informix screens. */
@Externalise
public enum InformixStringBank implements I18nAware {
    @Text (text = "Billing Department:")
    Billing_Department,
    @Text (text = "Browsing for INFORMIX ONCONFIG file of {0}")
    Browsing_for_INFORMIX_ONCONFIG_file_of_10012,
    @Text (text = "Browsing for SQLHOSTS file of {0}")
    Browsing_for_SQLHOSTFILE_of_10012,
    @Text (text = "Creating New Instance (INFORMIX SID)")
    Creating_New_Instance_3INFORMIX_SID4,
    @Text (text = "INFORMIXDIR")
    INFORMIX_DIR,
    @Text (text = "INFORMIX Server:")
    INFORMIX_SERVER7,
    @Text (text = "INFORMIX Status:")
    INFORMIX_Status7,
    @Text (text = "Informix User")
    INFORMIX_USER,
    @Text (text = "INFORMIX Version:")
    INFORMIX_Version7,
    @Text (text = "Informix Password:")
    Informix_Password,
    @Text (text = "Instance (INFORMIX SID)")
    Instance_3INFORMIX_SID4,
    @Text (text = "Name conflicted with the other Informix Server.")
    Name_conflicted_with_the_other_Informix_Server6,
    @Text (text = "ONCONFIG File")
    ONCONFIG_File,
    /**
     * The English text is "User Account:", not an Oracle text; InformixStaticData's own ORACLEUSER
     * field reads INFORMIX_USER, not this constant.
     */
    @Text (text = "User Account:")
    ORACLEUSER,
    @Text (text = "Please enter a valid Informix Server name.")
    Please_enter_valid_Informix_Server_name6,
    @Text (text = "SQLHOSTS File")
    SQLHOST_File,
    @Text (text = "Storage Policy used for all Logical Logs backups:")
    Storage_Policy_used_for_all_Logical_Logs_backups7,
    @Text (text = "The input string is incorrect.  Please retype.")
    The_input_string_is_incorrect6__Please_retype6,
    @Text (text = "Note: On Windows, leave the SQLHOSTS file empty to use the registry settings.")
    WINDOWS_INFORMIX_NOTE,
    @Text (text = "Software compression for command line and log backups:")
    components_SoftwareCompressionPanel_key6,
    @Text (text = "Encryption settings apply to all backups of this instance.")
    dialog_DB2InstancePropertyDialog_key137,
    @Text (text = "getting SID status...")
    getting_SID_status666,
    @Text (text = "Storage Policy used for the default subclient:")
    informix_InformixInstancePropertyDialog_key11,
    @Text (text = "Storage Policy used for command line backups:")
    informix_InformixInstancePropertyDialog_key12,
    /**
     * A marker constant with no text to show; the bundle is loaded by passing it.
     */
    @Text(localise = false)
    _END_;

    /**
     * Set once by the static block below and shared by every constant.
     */
    @Text(localise = false)
    static ResourceBundle resourceBundle;
    /**
     * The cached text of this constant; null until getI18n first runs.
     */
    @Text(localise = false)
    String i18n = null;

    static {
        // Enum static blocks run after all constants are built, so the bundle is in place before
        // any code outside the enum can call getI18n.
        resourceBundle = CVResourceBundle.getBundle(_END_);
    }

    @Override
    public String getI18n() {
        // The first call reads the text through EnumUtil and stores it in i18n; each later call
        // returns that stored text.
        return (i18n != null) ? i18n : (i18n = EnumUtil.getI18n(resourceBundle, this));
    }

}
