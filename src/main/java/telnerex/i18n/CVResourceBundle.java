package telnerex.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CVResourceBundle {

    /**
     * Returns the bundle named after the string bank's class, or null when there is none; the
     * constants then fall back to their @Text.
     */
    public static ResourceBundle getBundle(Enum<?> end) {
        try {
            return ResourceBundle.getBundle(end.getDeclaringClass().getName());
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
