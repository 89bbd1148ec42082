package telnerex.components;

import javax.swing.JTextField;
import java.util.regex.Pattern;

/**
 * A text field for an absolute path on a client: a Windows path (C:\...), a Windows or UNC path
 * (\\server\share\...), a Unix path (/...) or any of them. getPath gives the path, or null after
 * telling the user its error string when the text is no such path.
 */
public class FSTextField extends JTextField {
    public static final int WINDOWS = 0;
    public static final int UNIX = 19;
    public static final int WINDOWS_OR_UNC = 33;
    public static final int ANY = -1;

    private static final Pattern WINDOWS_PATH = Pattern.compile("[A-Za-z]:([\\\\/].*)?");
    private static final Pattern UNC_PATH = Pattern.compile("\\\\\\\\[^\\\\/]+[\\\\/][^\\\\/]+([\\\\/].*)?");
    private static final Pattern UNIX_PATH = Pattern.compile("/.*");

    private final int m_type;
    private String m_errorString = "Please enter a valid path.";
    private boolean m_showError = true;

    public FSTextField() {
        this(ANY);
    }

    private FSTextField(int type) {
        m_type = type;
    }

    public static FSTextField getTextField(int type) {
        return new FSTextField(type);
    }

    public void setErrorString(String errorString) {
        m_errorString = errorString;
    }

    /**
     * Whether getPath tells the user when the text is no valid path.
     */
    public void enableOrDisableShowErrorMessage(boolean show) {
        m_showError = show;
    }

    public StringPath getPath() {
        String text = getText().trim();
        boolean windows = WINDOWS_PATH.matcher(text).matches();
        boolean unc = UNC_PATH.matcher(text).matches();
        boolean unix = UNIX_PATH.matcher(text).matches();
        boolean valid = m_type == WINDOWS ? windows : m_type == UNIX ? unix
                : m_type == WINDOWS_OR_UNC ? windows || unc : windows || unc || unix;
        if (!valid) {
            if (m_showError) {
                Utilities.showErrorMessage(this, m_errorString);
                requestFocus();
            }
            return null;
        }
        return new StringPath(text, unix ? "/" : "\\", m_type, true);
    }
}
