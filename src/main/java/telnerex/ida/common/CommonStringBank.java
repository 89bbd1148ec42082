/*
 * Keeps the texts of the common subclient panels as enum constants, each with its default text in
 * @Text, and looks up a constant's localised string on first use in one resource bundle loaded for
 * the whole enum; _END_ ends the list and is not localised.
 */
package telnerex.ida.common;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/** Texts of the common subclient panels. */
@Externalise
public enum CommonStringBank implements I18nAware {
    @Text (text = "Billing Department:")
    Billing_Department,
    @Text (text = "Billing Department:")
    Billing_Department7,
    @Text (text = "The software compression setting is not valid for the selected storage policy.")
    Invalid_software_compression,
    @Text (text = "Populating the data...")
    PopulatingTheData,
    @Text (text = "Snap Backups")
    Snap_Backups,
    @Text (text = "Allow multiple data readers within a drive or mount point")
    dialog_allowMultipleReadersForBackupCopy,
    @Text(localise = false)
    _END_;

    @Text(localise = false)
    static ResourceBundle resourceBundle;
    @Text(localise = false)
    String i18n = null;

    static {
        // The bundle is found through _END_ and loaded once, when the enum class is initialised,
        // so it is ready before any getI18n call.
        resourceBundle = CVResourceBundle.getBundle(_END_);
    }

    @Override
    public String getI18n() {
        // Caches the first result in the constant's own field; a null result is looked up again on
        // the next call.
        return (i18n != null) ? i18n : (i18n = EnumUtil.getI18n(resourceBundle, this));
    }

}
