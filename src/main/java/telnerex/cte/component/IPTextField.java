package telnerex.cte.component;

import javax.swing.JTextField;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A text field for an IP address: an IPv4 address in dotted decimal or an IPv6 address.
 */
public class IPTextField extends JTextField {

    public IPTextField() {
        this("");
    }

    public IPTextField(String text) {
        super(text, 15);
    }

    public boolean isValueValid() {
        String text = getText().trim();
        if (text.indexOf(':') >= 0) {
            // a bracketed literal is parsed, never looked up
            try {
                return InetAddress.getByName(text.startsWith("[") ? text : "[" + text + "]") != null;
            } catch (UnknownHostException | SecurityException e) {
                return false;
            }
        }
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !part.chars().allMatch(Character::isDigit)
                    || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
