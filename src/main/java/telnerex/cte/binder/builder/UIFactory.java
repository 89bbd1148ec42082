package telnerex.cte.binder.builder;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.adapter.ToggleButtonAdapter;
import com.jgoodies.binding.beans.BeanUtils;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.BindingConverter;
import com.jgoodies.binding.value.ConverterValueModel;
import com.jgoodies.binding.value.ValueModel;
import telnerex.cte.I18nAware;
import telnerex.cte.component.DescriptionPanel;
import telnerex.cte.component.NameTextField;
import telnerex.cte.util.EnumUtil;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import java.awt.Component;
import java.nio.charset.StandardCharsets;

/**
 * Components bound to jgoodies value models (or to a bean property): what the user changes is
 * written to the model, and the model's changes are shown.
 */
public class UIFactory {

    /**
     * A text field that writes each edit to the model.
     */
    public static JTextField createTextField(ValueModel model) {
        return createTextField(model, false);
    }

    public static JTextField createTextField(ValueModel model, boolean commitOnFocusLost) {
        return BasicComponentFactory.createTextField(model, commitOnFocusLost);
    }

    /**
     * A password field over the bytes (UTF-8) of a secret, or over a String property.
     */
    public static JPasswordField createCVPasswordField(ValueModel model) {
        ValueModel text = model.getValue() instanceof String ? model : new ConverterValueModel(model, new BindingConverter<Object, Object>() {
            public Object targetValue(Object source) {
                return source == null ? "" : new String((byte[]) source, StandardCharsets.UTF_8);
            }

            public Object sourceValue(Object target) {
                return target == null ? new byte[0] : ((String) target).getBytes(StandardCharsets.UTF_8);
            }
        });
        return BasicComponentFactory.createPasswordField(text, false);
    }

    public static JCheckBox createCheckBox(ValueModel model, String text) {
        return BasicComponentFactory.createCheckBox(model, text);
    }

    /**
     * A radio button selected while the model holds the choice, which selecting it writes.
     */
    public static JRadioButton createRadioButton(ValueModel model, boolean choice, String text) {
        return BasicComponentFactory.createRadioButton(model, choice, text);
    }

    /**
     * A radio button of the group for a boolean model: selected while it is true; it writes true
     * when selected and false when another button of the group is.
     */
    public static JRadioButton createRadioButton(ValueModel model, ButtonGroup group, String text) {
        JRadioButton button = new JRadioButton(text);
        button.setModel(new ToggleButtonAdapter(model));
        group.add(button);
        return button;
    }

    public static <E> JComboBox<E> createComboBox(SelectionInList<E> selection) {
        return BasicComponentFactory.createComboBox(selection, getI18nListCellRenderer());
    }

    /**
     * A description box bound to the bean's property.
     */
    public static DescriptionPanel createDescriptionUI(Object bean, String property) {
        ValueModel model = adapter(bean, property);
        DescriptionPanel panel = new DescriptionPanel((String) model.getValue());
        Bindings.bind(panel.getTextArea(), model, false);
        return panel;
    }

    /**
     * A name field bound to the bean's property, with the given maximum length and characters it
     * may not hold.
     */
    public static NameTextField createNameTextField(Object bean, String property, double maxChars,
                                                    String invalidChars) {
        NameTextField field = new NameTextField((String) null, invalidChars, (int) maxChars);
        Bindings.bind(field, adapter(bean, property), false);
        return field;
    }

    /**
     * Shows I18nAware items and enum constants by their localised text, other items as text.
     */
    public static ListCellRenderer<Object> getI18nListCellRenderer() {
        return new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
                                                          boolean focus) {
                Object text = value instanceof I18nAware ? ((I18nAware) value).getI18n()
                        : value instanceof Enum ? EnumUtil.getI18n((Enum<?>) value) : value;
                return super.getListCellRendererComponent(list, text, index, selected, focus);
            }
        };
    }

    private static ValueModel adapter(Object bean, String property) {
        return new PropertyAdapter<>(bean, property, BeanUtils.supportsBoundProperties(bean.getClass()));
    }
}
