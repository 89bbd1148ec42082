/*
 * Localized texts of the client and cloud account panels, one constant each, with the English
 * default in its Text annotation. getI18n looks a constant's text up in the shared bundle once and
 * keeps it on the constant.
 */
package telnerex.client;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/** Texts of the client and cloud account panels. */
@Externalise
public enum ClientStringBank implements I18nAware {
    @Text (text = "AWS SQL Account:")
    AWS_sql_account,
    @Text (text = "Access Key:")
    Access_Key,
    @Text (text = "Active Directory Federation Services")
    Active_Drirectory_Federation_Services,
    @Text (text = "Application ID")
    Application_Id,
    @Text (text = "Application Password")
    Application_Password,
    @Text (text = "Authentication Type")
    Authentication_Type,
    @Text (text = "Azure Account:")
    Azure_Account,
    @Text (text = "Azure Active Directory")
    Azure_Active_Directory,
    @Text (text = "Authentication Model")
    Azure_Authentication_Model,
    @Text (text = "Azure Certificate")
    Azure_Certificate,
    @Text (text = "Azure Resource Manager URL")
    Azure_Resource_Manager_URL,
    @Text (text = "Azure SQL Account")
    Azure_sql_account,
    @Text (text = "Confirm Thumbprint")
    Confirm_Thumbprint,
    @Text (text = "Enable managed identities for Azure resources")
    Enable_Azure_Managed_Identities_For_Azure_Resources,
    @Text (text = "Endpoint:")
    Endpoint,
    @Text (text = "Service Account ID")
    Google_Account_Id,
    @Text (text = "Oracle VM Manager")
    OracleVM_Manager,
    @Text (text = "Please enter a host name.")
    PleaseEnterHostName,
    @Text (text = "S3 Bucket Name:")
    S3_Bucket_Name,
    @Text (text = "Secret Key:")
    Secret_Key,
    @Text (text = "Storage Connection String")
    Storage_Connection_String,
    @Text (text = "Subscription ID")
    SubscriptionId,
    @Text (text = "Tenant ID")
    Tenant_Id,
    @Text (text = "Thumbprint")
    Thumbprint,
    @Text (text = "Certificate Thumbprint")
    certficate_thumbprint,
    @Text (text = "P12 File Path")
    p12_file_path,
    @Text (text = "Private Key Password")
    private_key_password,
    /**
     * Marked not to localise; the static block passes it to CVResourceBundle to get the bundle
     * that all constants share.
     */
    @Text(localise = false)
    _END_;

    @Text(localise = false)
    static ResourceBundle resourceBundle;
    /**
     * Per-constant cache of the looked-up text, filled on the first getI18n call.
     */
    @Text(localise = false)
    String i18n = null;

    static {
        // Runs when the enum class initializes, after every constant exists, so _END_ can be used
        // here.
        resourceBundle = CVResourceBundle.getBundle(_END_);
    }

    @Override
    public String getI18n() {
        // A lookup that returns null is not cached, so it is repeated on every later call.
        return (i18n != null) ? i18n : (i18n = EnumUtil.getI18n(resourceBundle, this));
    }

}
