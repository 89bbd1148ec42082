package telnerex;

import commserve.CommServe;
import commserve.Model;
import telnerex.cte.component.dock.IContext;
import telnerex.frame.BaseFrame;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.function.Predicate;
import java.util.function.Supplier;

import static org.junit.Assert.assertTrue;

/**
 * Starts the CommServe stand-in on a free port and connects the console to it, as BaseFrame.main
 * does.
 */
public class StandIn {
    public final Model model;
    public final CommServe server;
    public final IContext context;

    public StandIn() throws Exception {
        this(Model.seed());
    }

    public StandIn(Model model) throws Exception {
        this.model = model;
        server = new CommServe(model);
        context = BaseFrame.connect("localhost", server.start(0));
    }

    /**
     * The node at the path of names below Client Computers, each level loaded from the stand-in.
     */
    public CommNetTreeNode node(String... path) throws InterruptedException {
        CommNetTreeNode node = ClientsNode.instance(context);
        for (String name : path) {
            node = child(node, name);
        }
        return node;
    }

    /**
     * The child of the name, once the parent has loaded it from the stand-in.
     */
    public static CommNetTreeNode child(CommNetTreeNode parent, String name) throws InterruptedException {
        parent.populate();
        waitFor(name, () -> parent.getChildOfName(name) != null);
        return parent.getChildOfName(name);
    }

    /**
     * Waits up to ten seconds for the condition.
     */
    public static void waitFor(String what, Supplier<Boolean> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.get()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Starts an action on the event thread without waiting: it may open a modal dialog.
     */
    public static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    public static void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /**
     * Waits for a showing window of the type.
     */
    public static <T extends Window> T window(Class<T> type) throws InterruptedException {
        return window("a " + type.getSimpleName(), type, w -> true);
    }

    /**
     * Waits for a showing dialog with the title.
     */
    public static JDialog dialog(String title) throws InterruptedException {
        return window(title, JDialog.class, d -> title.equals(d.getTitle()));
    }

    private static <T extends Window> T window(String what, Class<T> type, Predicate<T> test) throws InterruptedException {
        Object[] found = new Object[1];
        waitFor(what, () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                    found[0] = w;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * Waits for a message box and returns its option pane.
     */
    public static JOptionPane pane() throws InterruptedException {
        JOptionPane[] pane = new JOptionPane[1];
        waitFor("a message box", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    pane[0] = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            return pane[0] != null;
        });
        return pane[0];
    }

    /**
     * Waits for a message box, presses its button with the given text and returns its message.
     */
    public static String answer(String button) throws Exception {
        JOptionPane pane = pane();
        onEdt(() -> click(pane, button));
        return String.valueOf(pane.getMessage());
    }

    /**
     * Presses the dialog's button, expecting a message box; returns its text, the dialog still open.
     */
    public static String refused(Window dialog, String button) throws Exception {
        later(() -> click(dialog, button));
        String message = answer("OK");
        assertTrue(dialog.isShowing());
        return message;
    }

    /**
     * Presses the dialog's OK and waits for it to close.
     */
    public static void ok(Window dialog) throws InterruptedException {
        later(() -> click(dialog, "OK"));
        waitFor("the dialog to close", () -> !dialog.isShowing());
    }

    /**
     * The first component of the type inside the container that passes the test, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && test.test((T) c)) {
                return (T) c;
            }
            T found = c instanceof Container ? find((Container) c, type, test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the first button with the text inside the container.
     */
    public static void click(Container container, String text) {
        AbstractButton button = find(container, AbstractButton.class, b -> text.equals(b.getText()));
        if (button != null) {
            button.doClick();
        }
    }

    /**
     * Sets the text of the owner's text field (on the event thread).
     */
    public static void setText(Object owner, String field, String text) throws Exception {
        JTextComponent component = field(owner, field);
        onEdt(() -> component.setText(text));
    }

    /**
     * Selects the combo box item that reads as the text (call it on the event thread).
     */
    public static void pick(JComboBox<?> combo, String item) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (String.valueOf(combo.getItemAt(i)).equals(item)) {
                combo.setSelectedIndex(i);
            }
        }
    }

    /**
     * The value of a field of the object (private ones too, declared in its class or above).
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
