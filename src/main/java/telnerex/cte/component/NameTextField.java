package telnerex.cte.component;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field for an entity name. It takes at most its maximum number of characters (0: no
 * limit), and isValidText checks the name rules: "NoSpaceRule" (no leading or trailing blank) and
 * "NameRule" (not empty, none of the characters a name may not hold); getLastRuleIdentifier names
 * the rule that failed last.
 */
public class NameTextField extends JTextField {
    public static final String NAME_RULE = "NameRule";
    public static final String NO_SPACE_RULE = "NoSpaceRule";
    private static final String INVALID_CHARS = "\\/:*?\"<>|";

    private final String m_invalidChars;
    private int m_maxChars;
    private String m_lastRule = "";

    public NameTextField() {
        this("", "", 0);
    }

    public NameTextField(double maxChars) {
        this("", "", (int) maxChars);
    }

    public NameTextField(double maxChars, String text) {
        this(text, "", (int) maxChars);
    }

    public NameTextField(String text, int maxChars) {
        this(text, "", maxChars);
    }

    public NameTextField(String text, String invalidChars) {
        this(text, invalidChars, 0);
    }

    /**
     * @param invalidChars characters the name may not hold besides \ / : * ? " &lt; &gt; |
     */
    public NameTextField(String text, String invalidChars, int maxChars) {
        m_invalidChars = INVALID_CHARS + (invalidChars == null ? "" : invalidChars);
        m_maxChars = maxChars;
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String s, AttributeSet a) throws BadLocationException {
                replace(fb, offset, 0, s, a);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet a)
                    throws BadLocationException {
                int room = m_maxChars <= 0 ? Integer.MAX_VALUE : m_maxChars - (fb.getDocument().getLength() - length);
                if (s != null && s.length() > room) {
                    s = s.substring(0, Math.max(room, 0));
                }
                fb.replace(offset, length, s, a);
            }
        });
        setText(text);
    }

    public void setMaximumChars(int maxChars) {
        m_maxChars = maxChars;
        if (maxChars > 0 && getText().length() > maxChars) {
            setText(getText().substring(0, maxChars));
        }
    }

    public boolean isValidText() {
        String text = getText();
        if (!text.equals(text.trim())) {
            m_lastRule = NO_SPACE_RULE;
            return false;
        }
        if (text.isEmpty() || text.chars().anyMatch(c -> m_invalidChars.indexOf(c) >= 0 || Character.isISOControl(c))) {
            m_lastRule = NAME_RULE;
            return false;
        }
        m_lastRule = "";
        return true;
    }

    /**
     * The rule that isValidText found broken last ("" when the text was valid).
     */
    public String getLastRuleIdentifier() {
        return m_lastRule;
    }

    /**
     * Shows the name as a label (not editable, no border) or again as a field.
     */
    public void setLabel(boolean label) {
        setEditable(!label);
        setOpaque(!label);
        setBorder(label ? null : UIManager.getBorder("TextField.border"));
    }
}
