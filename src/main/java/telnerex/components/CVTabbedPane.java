package telnerex.components;

import telnerex.cte.I18nAware;

import javax.swing.JTabbedPane;
import java.awt.Component;

/**
 * The tab pane of the console's dialogs; a tab may be titled by a string bank constant.
 */
public class CVTabbedPane extends JTabbedPane {

    public Component add(I18nAware title, Component component) {
        return add(title.getI18n(), component);
    }
}
