/*
 * Hands out one cached, transparent 16 by 16 icon per name, so the same name always returns the
 * same icon object.
 */
package telnerex.sys.image;

import javax.swing.ImageIcon;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * The console's icons by name; each is a blank placeholder image.
 */
public class ImageManager {
    private static final ImageManager s_instance = new ImageManager();

    private final Map<String, ImageIcon> m_icons = new HashMap<>();

    public static ImageManager getInstance() {
        return s_instance;
    }

    /**
     * Synchronized because HashMap is not thread-safe. The description holds the name the icon was
     * asked for.
     */
    public synchronized ImageIcon getIcon(String name) {
        return m_icons.computeIfAbsent(name, key -> {
            ImageIcon icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
            icon.setDescription(key);
            return icon;
        });
    }
}
