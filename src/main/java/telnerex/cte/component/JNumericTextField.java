package telnerex.cte.component;

import javax.swing.JTextField;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * A text field for a whole number in the range of its NumericDocument; on leaving the field a
 * number outside the range (or none) is replaced by the nearest bound.
 */
public class JNumericTextField extends JTextField {

    public JNumericTextField() {
        this("", new NumericDocument(0, Integer.MAX_VALUE));
    }

    public JNumericTextField(String text, NumericDocument document) {
        super(document, text, 0);
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                clamp();
            }
        });
    }

    private NumericDocument numeric() {
        return (NumericDocument) getDocument();
    }

    /**
     * The number shown, brought into the field's range.
     */
    public int getIntValue() {
        long value = getText().isEmpty() ? numeric().getMinValue() : Long.parseLong(getText());
        return (int) Math.max(numeric().getMinValue(), Math.min(numeric().getMaxValue(), value));
    }

    public int getInt() {
        return getIntValue();
    }

    /**
     * Shows the number, brought into the field's range.
     */
    public void setIntValue(int value) {
        setText(Long.toString(Math.max(numeric().getMinValue(), Math.min(numeric().getMaxValue(), value))));
    }

    public void setInt(int value) {
        setIntValue(value);
    }

    public void setMinValue(int min) {
        numeric().setMinValue(min);
        if (!getText().isEmpty()) {
            clamp();
        }
    }

    public void setMaxValue(int max) {
        numeric().setMaxValue(max);
        if (!getText().isEmpty()) {
            clamp();
        }
    }

    private void clamp() {
        String value = Integer.toString(getIntValue());
        if (!value.equals(getText())) {
            setText(value);
        }
    }
}
