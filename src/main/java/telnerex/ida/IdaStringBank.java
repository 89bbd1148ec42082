/*
 * Holds the texts shared by the agent screens as enum constants, each with its English text in
 * @Text, and serves each constant's translated text through getI18n, cached per constant.
 */
package telnerex.ida;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/** Texts shared by the agent screens. */
@Externalise
public enum IdaStringBank implements I18nAware {
    /**
     * Constants run in character-code order of their names, capitals before lower case, with _END_
     * after them all.
     */
    @Text (text = "Allow file overwrite")
    AllowFileOverwrite,
    @Text (text = "Apply compression")
    ApplyCompression,
    @Text (text = "Enter a client name or IP address")
    Client_Placeholder,
    @Text (text = "CommServe Client Name:")
    CommserveClientName,
    @Text (text = "CommServe Host Name:")
    CommserveHostName,
    @Text (text = "Distributed Client")
    Distributed_Client,
    @Text (text = "Encrypt backup file")
    EncryptBackupFile,
    @Text (text = "Please select a valid server.")
    File_Server_Error,
    @Text (text = "Full Recovery Model")
    FullRecoveryModel,
    @Text (text = "Compression:")
    Ibmi_Compression,
    @Text (text = "None")
    None,
    @Text (text = "Please provide the access key.")
    Provide_Access_Key_AWS_Config_Panel,
    @Text (text = "Please provide the AWS SQL user account.")
    Provide_Aws_SQL_User_Account,
    @Text (text = "Please provide the certificate thumbprint.")
    Provide_Azure_Thumbprint,
    @Text (text = "Please provide the Azure user account.")
    Provide_Azure_User_Account,
    @Text (text = "Please provide the client ID.")
    Provide_ClientID_Cloud_Config_Panel,
    @Text (text = "Please provide the S3 bucket name.")
    Provide_S3_Bucket_Name_Config_Panel,
    @Text (text = "Please provide the secret key.")
    Provide_Secret_Key_AWS_Config_Panel,
    @Text (text = "Please provide the storage connection string.")
    Provide_Storage_Connection_String,
    @Text (text = "Please provide the subscription ID.")
    Provide_SubcripID_Cloud_Config_Panel,
    @Text (text = "Please provide the tenant ID.")
    Provide_TenantID_Cloud_Config_Panel,
    @Text (text = "RBS Database")
    RBSDatabase,
    @Text (text = "RBS Store Client:")
    RBS_Store_Client,
    @Text (text = "<Select Firewall Group>")
    SELECT_FIREWALL_GROUP,
    @Text (text = "Save access paths:")
    Save_access_path,
    @Text (text = "Whether the access paths of logical files are saved with their physical files")
    Save_access_path_tool_tip,
    @Text (text = "Simple Recovery Model")
    SimpleRecoveryModel,
    @Text (text = "Special Subclient Type:")
    Special_Subclient_Type,
    @Text (text = "System Databases")
    SystemDatabases,
    @Text (text = "Update history:")
    Update_History,
    @Text (text = "Use optimized scan")
    Use_Optimized_Scan,
    @Text (text = "Changing the scan method takes effect from the next full backup.")
    Use_Optimized_Scan_warning,
    @Text (text = "Client Group Name")
    clientGroupName,
    @Text (text = "Please select a client group.")
    clientGroupName_Message,
    @Text (text = "CommServe Details")
    csDetails,
    @Text (text = "Please enter a valid IP address.")
    ipAddressValidatin_Message,
    @Text (text = "Specify User Account")
    specifyUserAccount,
    /**
     * Carries no text; the static block hands it to CVResourceBundle, which uses only its
     * declaring class to name the bundle.
     */
    @Text(localise = false)
    _END_;

    /**
     * Loaded once when the enum initialises; it is null when no bundle bears this enum's class
     * name.
     */
    @Text(localise = false)
    static ResourceBundle resourceBundle;
    /**
     * Cache for each constant, filled by the first getI18n call that resolves a non-null text.
     */
    @Text(localise = false)
    String i18n = null;

    static {
        // Enum constants are created before this block runs, so _END_ is already set when it is
        // passed.
        resourceBundle = CVResourceBundle.getBundle(_END_);
    }

    @Override
    public String getI18n() {
        // Once a non-null text is cached, later calls return it without consulting the bundle
        // again.
        return (i18n != null) ? i18n : (i18n = EnumUtil.getI18n(resourceBundle, this));
    }

}
