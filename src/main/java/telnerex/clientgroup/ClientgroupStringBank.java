/*
 * Holds the client group screens' texts as enum constants. The static block loads the resource
 * bundle named after _END_, and getI18n fills each constant's text from it the first time it is
 * asked for.
 */
package telnerex.clientgroup;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/** Texts of the client group screens. */
@Externalise
public enum ClientgroupStringBank implements I18nAware {
    @Text (text = "Clients")
    Clients,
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
        // The text is cached in this constant's i18n field after the first lookup. A null lookup
        // result is not cached, so the lookup runs again on the next call.
        return (i18n != null) ? i18n : (i18n = EnumUtil.getI18n(resourceBundle, this));
    }

}
