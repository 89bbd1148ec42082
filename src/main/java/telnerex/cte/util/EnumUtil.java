package telnerex.cte.util;

import telnerex.cte.common.xml.Text;

import java.util.ResourceBundle;

public class EnumUtil {

    public static String getI18n(Enum<?> constant) {
        return getI18n(null, constant);
    }

    /**
     * The bundle's text for the constant's name; without one, the constant's @Text, and without
     * that the constant's name with spaces for underscores.
     */
    public static String getI18n(ResourceBundle bundle, Enum<?> constant) {
        if (bundle != null && bundle.containsKey(constant.name())) {
            return bundle.getString(constant.name());
        }
        try {
            Text text = constant.getDeclaringClass().getField(constant.name()).getAnnotation(Text.class);
            if (text != null && text.text().length() > 0) {
                return text.text();
            }
        } catch (NoSuchFieldException e) {
            Logger.instance().println(e);
        }
        return constant.name().replace('_', ' ');
    }
}
