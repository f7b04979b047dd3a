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

    @Test
    public void helpOpensThePagesHelpFile() throws Exception {
        assertNull(button(start(FOLDER, "-TITLE").contents[0], "HELP"));

        String folder = folder("WS02010HelpFile=", "WS02010HelpFile=welcome.html");
        Path file = Paths.get(folder.substring("-FOLDER=".length()), "welcome.html");
        Files.write(file, "<html>Welcome</html>".getBytes());
        Path log = Paths.get(System.getenv("OPEN_LOG"));
        Files.deleteIfExists(log);
        press(start(folder, "-TITLE").contents[0], "HELP");
        for (int i = 0; i < 100 && !Files.exists(log); i++) {
            Thread.sleep(50);
        }
        assertTrue(new String(Files.readAllBytes(log)).contains("open " + file));
    }
}
