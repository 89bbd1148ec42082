/*
 * Enum of localisable panel texts. Each constant's @Text gives its default wording, and the
 * resource bundle is loaded once, by the static block, with the _END_ marker constant.
 */
package telnerex.ida.wfs;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/** Texts of the file system subclient panels. */
@Externalise
public enum WfsStringBank implements I18nAware {
    @Text (text = "Note: This is a DDB subclient.")
    Note7_This_is_a_DDB_subclient6,
    @Text (text = "Note: This is a default subclient.")
    Note7_This_is_a_default_subclient6,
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
        // Caches the bundle text in the constant's own field. If the lookup returns null, it is
        // repeated on the next call.
        return (i18n != null) ? i18n : (i18n = EnumUtil.getI18n(resourceBundle, this));
    }

}
