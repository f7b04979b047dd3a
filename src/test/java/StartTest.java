import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 1: the start reads wdsw.ini and the message file and opens the first page for its mode.
 */
public class StartTest extends WizardTest {

    @Test
    public void opensTheFirstPageOfEachMode() throws Exception {
        SetupWiz wiz = start(FOLDER, "-TITLE");
        assertEquals(0, wiz.currentpage);
        assertTrue(wiz.contents[0].isVisible());
        assertEquals("Wireless Setup Wizard", wiz.getTitle());

        assertEquals(9, start(FOLDER, "-WIRED").currentpage);
        SetupWiz wireless = start(FOLDER);
        assertEquals(11, wireless.currentpage);
        assertTrue(wireless.contents[11].isVisible());
        // An argument of one character, or an empty one, is ignored.
        assertEquals(0, start(FOLDER, "-TITLE", "x", "").currentpage);
    }

    /**
     * Starts on the folder; returns the text of the message dialog that shows when it lacks a file
     * or cannot be read (Abort ends the start), or null when the start shows none.
     */
    static String failedStart(Path dir) throws Exception {
        String[] text = new String[1];
        Thread abort = new Thread(() -> {
            try {
                for (int i = 0; i < 200 && text[0] == null; i++) {
                    Thread.sleep(50);
                    for (Window w : Window.getWindows()) {
                        if (w instanceof MessageDialog && w.isShowing()) {
                            MessageDialog dlg = (MessageDialog) w;
                            text[0] = ((JLabel) dlg.getContentPane().getComponent(0)).getText();
                            SwingUtilities.invokeLater(button(dlg.getContentPane(), "Abort")::doClick);
                        }
                    }
                }
            } catch (InterruptedException e) {
            }
        });
        abort.start();
        try {
            start("-FOLDER=" + dir);
        } catch (SecurityException e) {
        }
        abort.interrupt();
        abort.join();
        return text[0];
    }

    @Test
    public void aMissingMessageFileOrIniShowsItsDialogAndExits() throws Exception {
        Path dir = Files.createTempDirectory("wizard");
        Files.copy(Paths.get("src/main/resources/wdsw.ini"), dir.resolve("wdsw.ini"));
        assertEquals("Can not read Message file", failedStart(dir));
        Files.delete(dir.resolve("wdsw.ini"));
        assertEquals("Can not read INI file", failedStart(dir));
        assertEquals(Arrays.asList(0, 0), exits);
        Message.MessageError = false;
        Property.PropertyError = false;
    }

    @Test
    public void aLineOfSpacesInTheIniIsPassedOver() throws Exception {
        String folder = folder("[DEBUG]", " \t\n[DEBUG]");
        assertNull(failedStart(Paths.get(folder.substring("-FOLDER=".length()))));
        assertTrue(exits.isEmpty());
    }
}
