import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Job 13: a page shows Help only when its ...HelpFile is set, and Help opens that file with
 * "open" (stubs/open here, on the tests' PATH, which writes to $OPEN_LOG).
 */
public class HelpTest extends WizardTest {

    /**
     * Presses the page's Help button and tells whether open was run on the folder's file.
     */
    static boolean opens(Panel page, String folder, String file) throws Exception {
        Path path = Paths.get(folder.substring("-FOLDER=".length()), file);
        Files.write(path, "<html>Help</html>".getBytes());
        Path log = Paths.get(System.getenv("OPEN_LOG"));
        Files.deleteIfExists(log);
        press(page, "HELP");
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
        assertTrue(opens(start(folder, "-TITLE").contents[0], folder, "welcome.html"));
    }

    @Test
    public void helpOpensTheConfigurationViewsHelpFile() throws Exception {
        String folder = folder("DebugMode=NO", DebugModeTest.DEBUG, "WS40000HelpFile=", "WS40000HelpFile=view.html");
        SetupWiz wiz = start(folder);
        while (wiz.currentpage != 15) {
            DebugModeTest.next(wiz);
        }
        assertTrue(opens(wiz.contents[15], folder, "view.html"));
    }
}
