/*
 * Supplies the localised texts of the general dialogs, such as validation messages and backup
 * warnings; getI18n looks each constant up in the bundle loaded once for the enum and caches the
 * text per constant.
 */
package telnerex.dialog;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/** Texts of the general dialogs. */
@Externalise
public enum DialogStringBank implements I18nAware {
    @Text (text = "Changing block level backup takes effect from the next full backup.")
    Block_level_backup_Change_warning,
    @Text (text = "Block level backup needs a MediaAgent on the client.")
    Block_level_backup_MA_warning,
    @Text (text = "Password and Confirm Password do not match.")
    Password_and_Confirm_password_do_not_match,
    @Text (text = "The subclient policy applies to the whole backup set.")
    SubClient_Policy_association_on_Backup_Set_Msg,
    @Text (text = "Subclient Policy:")
    Subclient_Policy7,
    @Text (text = "Please enter a directory path.")
    dialog_MAgentDetailDialog_DirectoryPath_Validation,
    @Text (text = "Invalid directory path.")
    dialog_MAgentDetailDialog_key16,
    @Text (text = "The default subclient backs up all content that no other subclient covers.")
    msg_default_subclient_,
    @Text (text = "Note: This subclient backs up the index.")
    note_index_backup_subclient,
    /**
     * _END_ carries no text and only serves as the key for loading the bundle.
     */
    @Text(localise = false)
    _END_;

    @Text(localise = false)
    static ResourceBundle resourceBundle;
    @Text(localise = false)
    String i18n = null;

    static {
        resourceBundle = CVResourceBundle.getBundle(_END_);
    }

    @Override
    public String getI18n() {
        // i18n starts null; the first call fills it from the bundle and later calls return it
        // directly, unless the lookup gave null, which is then repeated on each call.
        return (i18n != null) ? i18n : (i18n = EnumUtil.getI18n(resourceBundle, this));
    }

}
