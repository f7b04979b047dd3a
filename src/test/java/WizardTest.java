import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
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

    final List<Integer> exits = new ArrayList<Integer>();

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
     * From the change-settings page through the confirmation to the device list, which searches.
     */
    static void toDeviceList(SetupWiz wiz) throws Exception {
        press(wiz.contents[11], "NEXT");
        press(wiz.contents[12], "CONFIRMED");
        press(wiz.contents[12], "NEXT");
    }

    /**
     * Chooses the device of this name and goes on to the network list, which searches through it.
     */
    static void toNetworkList(SetupWiz wiz, String device) throws Exception {
        select(wiz.contents[1].p03jTable1, device);
        press(wiz.contents[1], "NEXT");
    }

    /**
     * Selects the row whose first column holds the value.
     */
    static void select(JTable table, String value) throws Exception {
        onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                if (value.equals(table.getValueAt(r, 0))) {
                    table.setRowSelectionInterval(r, r);
                }
            }
        });
    }

    /**
     * Presses the dialog's button once the dialog shows, from another thread.
     */
    static Thread answer(JDialog dlg, String command) {
        Thread t = new Thread(() -> {
            try {
                long end = System.currentTimeMillis() + 60000;
                while (!dlg.isShowing()) {
                    if (System.currentTimeMillis() > end) {
                        fail("dialog never shown for " + command);
                    }
                    Thread.sleep(50);
                }
                Thread.sleep(200);
                SwingUtilities.invokeLater(button(dlg.getContentPane(), command)::doClick);
            } catch (InterruptedException e) {
            }
        });
        t.start();
        return t;
    }
}
