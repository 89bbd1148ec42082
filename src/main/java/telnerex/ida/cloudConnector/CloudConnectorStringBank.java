/*
 * Holds the texts of the cloud connector screens, such as credential kinds and key validation
 * messages, as enum constants whose English text sits in @Text; getI18n serves and caches each
 * constant's translation.
 */
package telnerex.ida.cloudConnector;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/** Texts of the cloud connector screens. */
@Externalise
public enum CloudConnectorStringBank implements I18nAware {
    @Text (text = "Azure AD Role")
    AD_ROLE,
    @Text (text = "Access and Secret Keys")
    Access_Secret_Keys,
    @Text (text = "IAM Role")
    IAM_ROLE,
    @Text (text = "Please enter a valid access key.")
    Invalid_Access_Key,
    @Text (text = "Please enter a valid secret key.")
    Invalid_Secret_Key,
    @Text (text = "STS IAM Role")
    STS_IAM,
    @Text (text = "VM Role")
    VM_ROLE,
    /**
     * Only names the enum to CVResourceBundle in the static block and has no text of its own.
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
        return (i18n != null) ? i18n : (i18n = EnumUtil.getI18n(resourceBundle, this));
    }

}
