/*
 * Holds the display texts of the virtual server screens as enum constants, each carrying its
 * English text in a @Text annotation. getI18n looks each text up in a resource bundle that all
 * constants share, then caches the result in the constant. The bundle is loaded once, when the
 * enum class is initialised.
 */
package telnerex.ida.idas;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/** Texts of the virtual server screens. */
@Externalise
public enum IdasStringBank implements I18nAware {
    @Text (text = "Role ARN:")
    ARN,
    /**
     * The Amazon entries label the authentication choices and the prompt for an admin instance.
     */
    @Text (text = "Access and secret key")
    Amazon_Access_Secret_Auth,
    @Text (text = "Please select an admin instance.")
    Amazon_Admin_client,
    @Text (text = "Authentication Type")
    Amazon_Auth_Type,
    @Text (text = "Application Credentials")
    App_Aware_Application_Credential,
    @Text (text = "Application-Aware Credentials")
    App_Aware_Credential,
    @Text (text = "Please enter the tenant ID and the application ID.")
    Azure_ResourceManager_ApplicationDetails_Empty_Error,
    @Text (text = "Please enter the subscription ID.")
    Azure_ResourceManager_SubscriptionId_Empty_Error,
    @Text (text = "Clear")
    Clear,
    @Text (text = "Configure")
    Configure,
    @Text (text = "Configure ESX Servers")
    Configure_ESX_Servers,
    @Text (text = "Configure Xen Servers")
    Configure_Xen_Servers,
    @Text (text = "Content Credentials")
    Content_Credentials,
    @Text (text = "Please enter the database name.")
    Database_Name_Missing,
    @Text (text = "Docker Host:Port")
    Docker_host_port,
    @Text (text = "ESX Servers")
    ESX_Servers,
    @Text (text = "Enter credentials")
    Enter_Credentials,
    @Text (text = "FusionCompute Host Name")
    FusionCompute,
    /**
     * The four revalidation texts, for Google Cloud, Oracle Cloud, RHEV Manager and vCenter, ask
     * for the password again after the account changes.
     */
    @Text (text = "The Google Cloud account changed. Please enter its password again.")
    Google_Cloud_User_Cred_Revalidation,
    @Text (text = "Host Name")
    Host_name,
    @Text (text = "Note: Use an account with administrator rights on the Hyper-V hosts.")
    HypervCredentialsNote,
    @Text (text = "Instance name cannot be empty.")
    Instance_Name_cannot_be_empty,
    @Text (text = "Nutanix CVM")
    Nutranix_CVM,
    @Text (text = "OpenStack Keystone Address")
    Openstack_KeyStone_Address,
    @Text (text = "The Oracle Cloud account changed. Please enter its password again.")
    Oracle_Cloud_User_Cred_Revalidation,
    @Text (text = "Please enter at least one Xen server.")
    Please_Enter_one_zen_server,
    @Text (text = "Please select an instance.")
    Please_select_instance,
    @Text (text = "The RHEV Manager account changed. Please enter its password again.")
    RHEVM_User_Cred_Revalidation,
    @Text (text = "Red Hat Host")
    Red_Hat_Host,
    /**
     * The escaped quotes make the word default show in quotes in the label.
     */
    @Text (text = "(Comma-separated region endpoints, or \"default\")")
    Region_EndPoint_Note,
    @Text (text = "Register failover cluster")
    Register_Failover_Cluster_1,
    @Text (text = "Register vCenter plug-in")
    Register_vCenter_Plugin,
    @Text (text = "Name of the database on the SQL Server")
    SQL_Database_Tool_Tip,
    @Text (text = "Please enter the SQL Server instance name.")
    SQL_Instance_Name_Missing,
    @Text (text = "Name of the SQL Server instance")
    SQL_Instance_Tool_Tip,
    @Text (text = "SQL Server Credentials")
    SQL_Server_Credentails,
    @Text (text = "STS assume role")
    STS_ROLE,
    @Text (text = "Show backup set level filters")
    Show_Backupset_Level_Filters,
    @Text (text = "User name of the SQL Server cannot be empty.")
    User_name_of_the_SQL_Server_can_not_be_empty,
    @Text (text = "Vendor Type:")
    Vendor_Type_Colon,
    @Text (text = "Virtual Center")
    Virtual_Center,
    @Text (text = "Xen Server")
    Xen_Server,
    @Text (text = "Xen Server Host")
    Xen_Server_Host,
    @Text (text = "vCenter Host Name")
    vCenter_Host_name,
    @Text (text = "The vCenter account changed. Please enter its password again.")
    vCenter_User_Cred_Revalidation,
    @Text (text = "vCloud Director Host Name")
    vCloudDirectorHostname,
    @Text (text = "vCloud Host Name:")
    vCloud_Host_name,
    @Text (text = "vCloud Login Credentials")
    vCloud_Login_Credentials,
    /**
     * Marked not to be localised; the static block passes it to getBundle, so it serves to load
     * the bundle rather than as a text.
     */
    @Text(localise = false)
    _END_;

    /**
     * Shared by every constant; an enum's static initialiser runs after all constants are
     * constructed, so the bundle is set only after they exist.
     */
    @Text(localise = false)
    static ResourceBundle resourceBundle;
    /**
     * Per-constant cache, null until the first getI18n call stores the looked-up text.
     */
    @Text(localise = false)
    String i18n = null;

    static {
        // The bundle is found through the _END_ constant, which ties it to this enum.
        resourceBundle = CVResourceBundle.getBundle(_END_);
    }

    @Override
    public String getI18n() {
        // The first call fetches the text from the bundle through EnumUtil and stores it; later
        // calls return the stored text without another lookup.
        return (i18n != null) ? i18n : (i18n = EnumUtil.getI18n(resourceBundle, this));
    }

}
