import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;

/**
 * Drives the wizard as a user would: it is built as SetupWizard.main builds it, and its buttons
 * are pressed on the event thread. A modal dialog blocks the press that opened it, so its own
 * button is pressed from another thread. System.exit is trapped and its status kept.
 */
public abstract class WizardTest {
    static final String FOLDER = "-FOLDER=src/main/resources";

    final List<Integer> exits = new CopyOnWriteArrayList<Integer>();

    @Before
    public void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
    }

    @After
    public void release() {
        System.setSecurityManager(null);
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    static SetupWiz start(String... args) throws Exception {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        return new SetupWiz(args);
    }

    static AbstractButton button(Container c, String command) {
        for (Component comp : c.getComponents()) {
            if (comp instanceof AbstractButton && command.equals(((AbstractButton) comp).getActionCommand())) {
                return (AbstractButton) comp;
            }
            if (comp instanceof Container) {
                AbstractButton b = button((Container) comp, command);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Presses the button and returns once its action, and any modal dialog it opened, is done;
     * fails if that takes over a minute. A trapped System.exit ends the action.
     */
    static void press(Container c, String command) throws Exception {
        AbstractButton b = button(c, command);
        assertNotNull("no button " + command, b);
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            try {
                b.doClick();
            } catch (SecurityException e) {
            } finally {
                done.countDown();
            }
        });
        assertTrue(command + " still busy", done.await(60, TimeUnit.SECONDS));
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Presses the dialog's button once the dialog shows, from another thread.
     */
    static Thread answer(JDialog dlg, String command) {
        Thread t = new Thread(() -> {
            try {
                if (shown(dlg).isShowing()) {
                    Thread.sleep(200);
                    SwingUtilities.invokeLater(button(dlg.getContentPane(), command)::doClick);
                }
            } catch (InterruptedException e) {
            }
        });
        t.start();
        return t;
    }

    /**
     * Waits up to a minute until the modal dialog, opened by a press that has not returned, shows.
     */
    static JDialog shown(JDialog dlg) throws InterruptedException {
        for (int i = 0; i < 1200 && !dlg.isShowing(); i++) {
            Thread.sleep(50);
        }
        return dlg;
    }

    /**
     * Presses the page's button, which must open the dialog; answers it with its button.
     */
    static void pressAndAnswer(Container page, String command, JDialog dlg, String answer) throws Exception {
        Thread t = answer(dlg, answer);
        press(page, command);
        t.join(1000);
        assertFalse(command + " opened no dialog for " + answer, t.isAlive());
    }

    static List<Object> items(JComboBox combo) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.add(combo.getItemAt(i));
        }
        return items;
    }

    /**
     * Chooses the item as a user does, so the combo box's action runs.
     */
    static void choose(JComboBox combo, Object item) throws Exception {
        onEdt(() -> combo.setSelectedItem(item));
    }

    /**
     * A copy of src/main/resources whose wdsw.ini has texts replaced (text, replacement, ...), as
     * a -FOLDER= option.
     */
    static String folder(String... replace) throws Exception {
        Path dir = Files.createTempDirectory("wizard");
        Path res = Paths.get("src/main/resources");
        Files.copy(res.resolve("eng"), dir.resolve("eng"));
        String ini = new String(Files.readAllBytes(res.resolve("wdsw.ini")), StandardCharsets.UTF_8);
        for (int i = 0; i < replace.length; i += 2) {
            ini = ini.replace(replace[i], replace[i + 1]);
        }
        Files.write(dir.resolve("wdsw.ini"), ini.getBytes(StandardCharsets.UTF_8));
        return "-FOLDER=" + dir;
    }
}
