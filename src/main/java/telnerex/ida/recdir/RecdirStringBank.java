/*
 * Holds the recovery director's user-facing texts as enum constants, each with its default text in
 * @Text. getI18n resolves a constant through the resource bundle, which is loaded once for the
 * enum, and caches the result in the constant. Members marked localise = false are bookkeeping,
 * not texts.
 */
package telnerex.ida.recdir;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/** Texts of the recovery director screens and wizard pages. */
@Externalise
public enum RecdirStringBank implements I18nAware {
    @Text (text = "Activity Control tab -")
    Activity_Control_tab_15,
    @Text (text = "Application Name")
    Application_Name,
    @Text (text = "Application Tag")
    Application_Tag,
    @Text (text = "Browsing client {0}")
    Browsing_client_10012,
    @Text (text = "Create QR policy")
    Create_QR_policy,
    /**
     * The inner quotes are escaped, so the shown text reads: Enter a "QR Policy Name".
     */
    @Text (text = "Enter a \"QR Policy Name\".")
    Enter_a_2QR_Policy_Name26,
    @Text (text = "Enter a ProxyHost \"Subclient Name\".")
    Enter_a_ProxyHost_2Subclient_Name26,
    @Text (text = "Enter a Quick Recovery Agent \"Subclient Name\".")
    Enter_a_Quick_Recovery_Agent_2Subclient_Name26,
    @Text (text = "Enter a Serverless Data Manager \"Subclient Name\".")
    Enter_a_Serverless_Data_Manager_2Subclient_Name26,
    @Text (text = "Enter a Workflow Name.")
    Enter_a_Workflow_Name6,
    @Text (text = "Enter an \"SVU Name\".")
    Enter_an_2SVU_Name26,
    @Text (text = "Enter details of Image Level ProxyHost subclient")
    Enter_details_of_Image_Level_ProxyHost_subclient,
    @Text (text = "Enter details of ProxyHost subclient")
    Enter_details_of_ProxyHost_subclient,
    @Text (text = "Enter details of Quick Recovery Agent subclient")
    Enter_details_of_Quick_Recovery_Agent_subclient,
    @Text (text = "Filters tab -")
    Filters_tab_15,
    @Text (text = "Generic Snap Scripts tab -")
    Generic_Snap_Scripts_tab_15,
    @Text (text = "Image Level ProxyHost subclient")
    Image_Level_ProxyHost_subclient,
    @Text (text = "Pre/Post Process tab -")
    Pre26Post_Process_tab_15,
    @Text (text = "Pre/Post tab -")
    Pre26Post_tab_15,
    @Text (text = "ProxyHost subclient")
    ProxyHost_subclient,
    @Text (text = "Quick Recovery Agent subclient")
    Quick_Recovery_Agent_subclient,
    @Text (text = "Resume Script Pathname")
    Resume_Script_Pathname,
    @Text (text = "Select QR policy")
    Select_QR_policy,
    @Text (text = "Select Volumes and Operations for the Workflow")
    Select_Volumes_and_Operations_for_the_Workflow,
    @Text (text = "Serverless Data Manager subclient")
    Serverless_Data_Manager_subclient,
    @Text (text = "Storage Device/Data Storage Policy tab -")
    Storage_Device26Data_Storage_Policy_tab_15,
    @Text (text = "Storage Device/Software Compression tab -")
    Storage_Device26Software_Compression_tab_15,
    /**
     * Differs from the similar constant above only in the spaces around the slash; the two are
     * separate keys with separate texts.
     */
    @Text (text = "Storage Device / Data Storage Policy tab -")
    Storage_Device_26_Data_Storage_Policy_tab_15,
    @Text (text = "Storage Device / Software Compression tab -")
    Storage_Device_26_Software_Compression_tab_15,
    @Text (text = "Suspend Script Pathname")
    Suspend_Script_Pathname,
    @Text (text = "The following required fields are missing:")
    The_following_required_fields_are_missing7,
    @Text (text = "Workflow Properties")
    Workflow_Properties,
    @Text (text = "\"Delete Volume\" - remove a selected volume.")
    _2Delete_Volume2_15_remove_a_selected_volume6,
    /**
     * The ProxyHost, proxy image and Serverless Data Manager storage-policy keys all carry this
     * same text, but each page still has its own constant.
     */
    @Text (text = "Select the storage policy for the subclient data.")
    ida_recdir_wizard3_WfEditProxyHostSubclientWP_key12,
    @Text (text = "Add the content that the proxy host backs up.")
    ida_recdir_wizard3_WfEditProxyHostSubclientWP_key6,
    @Text (text = "Select the storage policy for the subclient data.")
    ida_recdir_wizard3_WfEditProxyImageSubclientWP_key12,
    @Text (text = "Add the volumes that the proxy host backs up at image level.")
    ida_recdir_wizard3_WfEditProxyImageSubclientWP_key8,
    @Text (text = "Enter the commands to run before and after the snapshot.")
    ida_recdir_wizard3_WfEditQrSubclientWP_key10,
    @Text (text = "Enter the commands to run before and after the copy.")
    ida_recdir_wizard3_WfEditQrSubclientWP_key11,
    @Text (text = "Select the account that runs the commands.")
    ida_recdir_wizard3_WfEditQrSubclientWP_key12,
    @Text (text = "Use generic snap scripts to take snapshots with your own scripts.")
    ida_recdir_wizard3_WfEditQrSubclientWP_key14,
    @Text (text = "Enter the script that runs before the snapshot.")
    ida_recdir_wizard3_WfEditQrSubclientWP_key15,
    @Text (text = "Enter the script that takes the snapshot.")
    ida_recdir_wizard3_WfEditQrSubclientWP_key16,
    @Text (text = "Enter the script that runs after the snapshot.")
    ida_recdir_wizard3_WfEditQrSubclientWP_key17,
    @Text (text = "Enter the script that mounts the snapshot.")
    ida_recdir_wizard3_WfEditQrSubclientWP_key18,
    @Text (text = "Select the QR policy of the subclient.")
    ida_recdir_wizard3_WfEditQrSubclientWP_key5,
    @Text (text = "Optionally enter a description of the subclient.")
    ida_recdir_wizard3_WfEditQrSubclientWP_key6,
    /**
     * Shares its text with the Serverless Data Manager volumes key under a different constant.
     */
    @Text (text = "Add the volumes that this subclient protects.")
    ida_recdir_wizard3_WfEditQrSubclientWP_key8,
    @Text (text = "Select the storage policy for the subclient data.")
    ida_recdir_wizard3_WfEditSdmSubclientWP_key10,
    @Text (text = "Enter details of Serverless Data Manager subclient")
    ida_recdir_wizard3_WfEditSdmSubclientWP_key2,
    @Text (text = "Add the volumes that this subclient protects.")
    ida_recdir_wizard3_WfEditSdmSubclientWP_key6,
    /**
     * The same text also appears as the SVU properties page's last key.
     */
    @Text (text = "Click Next to continue.")
    ida_recdir_wizard3_WfQrPolicyCreationWP_key10,
    @Text (text = "Enter details of the new QR policy")
    ida_recdir_wizard3_WfQrPolicyCreationWP_key2,
    @Text (text = "A QR policy defines where the Quick Recovery volumes are created.")
    ida_recdir_wizard3_WfQrPolicyCreationWP_key4,
    @Text (text = "Select the type of the QR volumes.")
    ida_recdir_wizard3_WfQrPolicyCreationWP_key6,
    @Text (text = "Select the scratch pool that holds the QR volumes.")
    ida_recdir_wizard3_WfQrPolicyCreationWP_key7,
    @Text (text = "Enter the number of QR volumes to keep.")
    ida_recdir_wizard3_WfQrPolicyCreationWP_key8,
    @Text (text = "Select the MediaAgent that manages the QR volumes.")
    ida_recdir_wizard3_WfQrPolicyCreationWP_key9,
    @Text (text = "Select an existing QR policy or create a new one")
    ida_recdir_wizard3_WfQrPolicySelectionWP_key2,
    @Text (text = "Select a QR policy from the list.")
    ida_recdir_wizard3_WfQrPolicySelectionWP_key4,
    @Text (text = "Click Create to define a new QR policy.")
    ida_recdir_wizard3_WfQrPolicySelectionWP_key5,
    @Text (text = "The name identifies the workflow in schedules and job history.")
    ida_recdir_wizard3_WfSvuPropertiesWP_key11,
    @Text (text = "Snapshot Volume Units -")
    ida_recdir_wizard3_WfSvuPropertiesWP_key12,
    @Text (text = "An SVU groups the volumes that are snapped together.")
    ida_recdir_wizard3_WfSvuPropertiesWP_key13,
    @Text (text = "\"Add Volume\" - add a volume to the SVU.")
    ida_recdir_wizard3_WfSvuPropertiesWP_key15,
    @Text (text = "\"Edit Volume\" - change the options of a selected volume.")
    ida_recdir_wizard3_WfSvuPropertiesWP_key16,
    @Text (text = "Select the operations to run on each volume.")
    ida_recdir_wizard3_WfSvuPropertiesWP_key17,
    @Text (text = "Operations -")
    ida_recdir_wizard3_WfSvuPropertiesWP_key19,
    @Text (text = "Select the operations that the workflow runs on the SVU.")
    ida_recdir_wizard3_WfSvuPropertiesWP_key20,
    @Text (text = "Click Next to continue.")
    ida_recdir_wizard3_WfSvuPropertiesWP_key21,
    @Text (text = "Workflow Name -")
    ida_recdir_wizard3_WfSvuPropertiesWP_key9,
    /**
     * Has no text of its own; the static block hands it to CVResourceBundle.getBundle as the
     * enum's representative.
     */
    @Text(localise = false)
    _END_;

    /**
     * Shared by all constants and set once when the enum class is initialised.
     */
    @Text(localise = false)
    static ResourceBundle resourceBundle;
    /**
     * Per-constant cache; it stays null until getI18n first resolves the text.
     */
    @Text(localise = false)
    String i18n = null;

    static {
        // Runs after every constant has been created, so _END_ is already available here.
        resourceBundle = CVResourceBundle.getBundle(_END_);
    }

    @Override
    public String getI18n() {
        // The first call looks the text up and stores it, and later calls return the stored value.
        // A lookup that yields null is not cached, so the next call tries again.
        return (i18n != null) ? i18n : (i18n = EnumUtil.getI18n(resourceBundle, this));
    }

}
