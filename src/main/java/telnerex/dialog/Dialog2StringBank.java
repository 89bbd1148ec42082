/*
 * Supplies the localised texts of the share and cloud node dialogs; each constant's @Text gives
 * its default wording, and getI18n resolves a constant through the bundle the static block loads,
 * caching the answer in that constant.
 */
package telnerex.dialog;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/** Texts of the share and cloud node dialogs. */
@Externalise
public enum Dialog2StringBank implements I18nAware {
    @Text (text = "Analyzer Directory:")
    Analyzer_Directory,
    @Text (text = "Browse MediaAgent:")
    Browse_MA,
    @Text (text = "Enable ACL")
    Enable_ACL,
    @Text (text = "Keep the share forever")
    Forever_share,
    @Text (text = "Network Clients")
    Network_Clients,
    @Text (text = "Please enter valid network clients.")
    Network_Clients_Error,
    @Text (text = "Network Storage Server:")
    Network_Storage_Server,
    @Text (text = "Read and Write")
    Read_And_Write,
    @Text (text = "Read Only")
    Read_Only,
    @Text (text = "The restore time cannot be later than the current time.")
    Restore_Snapshot_Time,
    @Text (text = "Share Name:")
    Share_name,
    @Text (text = "Please enter a share name.")
    Share_name_Error,
    /**
     * The {0} is a placeholder that the caller fills in before the text is shown.
     */
    @Text (text = "3DFS Share of {0}")
    Share_of,
    @Text (text = "Show deleted items")
    Show_deleted,
    @Text(localise = false)
    _END_;

    @Text(localise = false)
    static ResourceBundle resourceBundle;
    @Text(localise = false)
    String i18n = null;

    static {
        // The bundle is keyed by _END_, the one constant marked not to be localised; the static
        // block runs after all constants exist, so it is set before any outside getI18n call.
        resourceBundle = CVResourceBundle.getBundle(_END_);
    }

    @Override
    public String getI18n() {
        return (i18n != null) ? i18n : (i18n = EnumUtil.getI18n(resourceBundle, this));
    }

}
