import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 13: a page or dialog shows Help only when its ...HelpFile is set, and Help opens that file with
 * "open" (stubs/open here, on the tests' PATH, which writes to $OPEN_LOG).
 */
public class HelpTest extends WizardTest {

    /**
     * Presses the Help button and tells whether open was run on the folder's file.
     */
    static boolean opens(Container c, String help, String folder, String file) throws Exception {
        Path path = Paths.get(folder.substring("-FOLDER=".length()), file);
        Files.write(path, "<html>Help</html>".getBytes());
        Path log = Paths.get(System.getenv("OPEN_LOG"));
        Files.deleteIfExists(log);
        press(c, help);
        for (int i = 0; i < 100 && !Files.exists(log); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        return new String(Files.readAllBytes(log)).contains("open " + path);
    }

    @Test
    public void helpOpensTheWelcomePagesHelpFile() throws Exception {
        assertNull(button(start(FOLDER, "-TITLE").contents[0], "HELP"));
        String folder = folder("WS02010HelpFile=", "WS02010HelpFile=welcome.html");
        assertTrue(opens(start(folder, "-TITLE").contents[0], "HELP", folder, "welcome.html"));
    }

    @Test
    public void helpOpensTheConfigurationViewsHelpFile() throws Exception {
        String folder = folder("DebugMode=NO", DebugModeTest.DEBUG, "WS40000HelpFile=", "WS40000HelpFile=view.html");
        SetupWiz wiz = start(folder);
        while (wiz.currentpage != 15) {
            DebugModeTest.next(wiz);
        }
        assertTrue(opens(wiz.contents[15], "HELP", folder, "view.html"));
    }

    /**
     * The Quit dialog, and two of the dialogs that share ERRHELP, each open their own file; the
     * debug mode's Dialog button shows every error dialog in turn.
     */
    @Test
    public void dialogHelpOpensTheShowingDialogsHelpFile() throws Exception {
        String folder = folder("DebugMode=NO", DebugModeTest.DEBUG, "WS98070HelpFile=", "WS98070HelpFile=quit.html",
                "WS98100HelpFile=", "WS98100HelpFile=passphrase.html", "WS98140HelpFile=", "WS98140HelpFile=retype.html");
        SetupWiz wiz = start(folder);
        SwingUtilities.invokeLater(button(wiz.contents[0], "CANCEL")::doClick);
        assertTrue(opens(shown(wiz.interruptdlg), "INTRHELP", folder, "quit.html"));
        press(wiz.interruptdlg, "INTRRESUME");
        SwingUtilities.invokeLater(button(wiz.contents[0], "ERRDLG")::doClick);
        press(shown(wiz.invlclerrdlg), "ERROK");
        press(shown(wiz.commerrdlg), "ERROK");
        press(shown(wiz.networkkeylenerrdlg), "NETWORKKEYERROK");
        press(shown(wiz.keyascerrdlg), "ASCERROK");
        press(shown(wiz.keyhexerrdlg), "HEXERROK");
        assertTrue(opens(shown(wiz.passlenerrdlg), "ERRHELP", folder, "passphrase.html"));
        press(wiz.passlenerrdlg, "TKIPERROK");
        press(shown(wiz.retypeerrdlg), "ERROK");
        assertTrue(opens(shown(wiz.retypeerrpassdlg), "ERRHELP", folder, "retype.html"));
        press(wiz.retypeerrpassdlg, "ERROK");
    }
}
