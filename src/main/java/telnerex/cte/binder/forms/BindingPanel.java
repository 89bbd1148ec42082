package telnerex.cte.binder.forms;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.beans.BeanUtils;
import com.jgoodies.binding.value.ValueModel;
import telnerex.cte.binder.builder.UIFactory;
import telnerex.cte.component.SortedComboBoxModel;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.GridBagLayout;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A form over one bean: `model` presents the bean's properties as value models, and the fields
 * made here are bound to them. Beans that fire property changes are observed too.
 */
public class BindingPanel extends JPanel {
    private static final String LABELS = "telnerex.cte.binder.forms.labels";

    protected PresentationModel<Object> model;

    public BindingPanel(Object bean) {
        super(new GridBagLayout());
        model = new PresentationModel<Object>(bean) {
            @Override
            protected BeanAdapter<Object> createBeanAdapter(ValueModel beanChannel) {
                Object b = beanChannel.getValue();
                return new BeanAdapter<>(beanChannel, b != null && BeanUtils.supportsBoundProperties(b.getClass()));
            }
        };
    }

    /**
     * A text field bound to the bean's property.
     */
    public JTextField createTextField(String property) {
        return UIFactory.createTextField(model.getModel(property));
    }

    /**
     * A combo box over the items whose selection is the bean's property.
     */
    public JComboBox<Object> createComboBox(String property, SortedComboBoxModel items) {
        return new JComboBox<>(new ComboBoxAdapter<Object>(items, model.getModel(property)));
    }

    public String getLabel(String property) {
        Object bean = model.getBean();
        return getLabel(bean == null ? "" : bean.getClass().getSimpleName(), property);
    }

    /**
     * The label of the bean's property: the labels bundle's text for "Bean.property" or
     * "property", else the property's words.
     */
    public String getLabel(String beanName, String property) {
        try {
            ResourceBundle labels = ResourceBundle.getBundle(LABELS);
            for (String key : new String[] {beanName + "." + property, property}) {
                if (labels.containsKey(key)) {
                    return labels.getString(key);
                }
            }
        } catch (MissingResourceException e) {
            telnerex.cte.util.Logger.instance().println(e);
        }
        String words = property.replaceAll("([a-z0-9])([A-Z])", "$1 $2");
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    /**
     * Whether the values the user entered are acceptable; the form's own rules are in subclasses.
     */
    public boolean isUserInputValid() {
        Bindings.commitImmediately();
        return true;
    }

    /**
     * Writes what is still pending in the fields to the bean.
     */
    public void updateCVTask() {
        Bindings.commitImmediately();
        model.triggerCommit();
    }

    /**
     * Stops observing the bean.
     */
    public void dispose() {
        model.release();
    }
}
