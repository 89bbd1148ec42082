package telnerex.cte.component;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that takes digits only and no number above its maximum; the minimum is left to its
 * field (JNumericTextField), as a shorter number may be on its way to a valid one while it is typed.
 */
public class NumericDocument extends PlainDocument {
    private long m_min;
    private long m_max;

    public NumericDocument(long min, long max) {
        m_min = min;
        m_max = max;
    }

    public long getMinValue() {
        return m_min;
    }

    public long getMaxValue() {
        return m_max;
    }

    public void setMinValue(long min) {
        m_min = min;
    }

    public void setMaxValue(long max) {
        m_max = max;
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        if (text == null || text.isEmpty()) {
            return;
        }
        String current = getText(0, getLength());
        String result = current.substring(0, offset) + text + current.substring(offset);
        if (result.length() > 19 || !result.chars().allMatch(Character::isDigit) || Long.parseLong(result) > m_max) {
            return;
        }
        super.insertString(offset, text, attributes);
    }
}
