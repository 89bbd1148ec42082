/*
 * Localised texts for the control panel screens. Each constant carries its English default in
 * @Text, and getI18n looks its text up once in a bundle that is loaded when the enum is
 * initialised.
 */
package telnerex.controlpanel;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/** Texts of the control panel screens. */
@Externalise
public enum ControlpanelStringBank implements I18nAware {
    @Text (text = "Client:")
    ClientLabel,
    @Text (text = "Override higher level settings")
    Override_higher_levels_settings,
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
        // The first lookup result is cached per constant; a null result is not cached, so the
        // lookup is repeated on the next call.
        return (i18n != null) ? i18n : (i18n = EnumUtil.getI18n(resourceBundle, this));
    }

}
