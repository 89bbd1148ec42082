package telnerex.cte.component;

import java.awt.Component;
import java.awt.Container;

/**
 * Helpers for whole component trees.
 */
public class Utilities {

    /**
     * Disables (or enables again) the component and everything inside it.
     */
    public static void disableComponent(Component component, boolean disable) {
        component.setEnabled(!disable);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                disableComponent(child, disable);
            }
        }
    }
}
