import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    }
}
