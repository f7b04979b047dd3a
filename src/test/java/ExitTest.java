/*
 * Drives the wizard to each way it can end and checks the status it passes to System.exit, which
 * WizardTest traps into the exits list instead of ending the JVM. Each test starts a wizard,
 * presses page buttons through press or pressAndAnswer, and reads currentpage and exits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Jobs 10 and 11: the interrupt dialog, Back on a first page, and the exit status of each end.
 */
public class ExitTest extends StandInTest {

    @Test
    public void interruptDialogResumesOrExitsWith2() throws Exception {
        SetupWiz wiz = start(FOLDER);
        // CANCEL opens the interrupt dialog modally, and INTRRESUME closes it without leaving page
        // 11 or exiting.
        pressAndAnswer(wiz.contents[11], "CANCEL", wiz.interruptdlg, "INTRRESUME");
        assertEquals(11, wiz.currentpage);
        assertTrue(exits.isEmpty());
        pressAndAnswer(wiz.contents[11], "CANCEL", wiz.interruptdlg, "INTREXIT");
        assertEquals(Arrays.asList(2), exits);
    }

    @Test
    public void backOnAFirstPageQuitsWith3() throws Exception {
        // The -WIRED start opens on page 9, so BACK there has no earlier page and quits.
        press(start(FOLDER, "-WIRED").contents[9], "BACK");
        assertEquals(Arrays.asList(3), exits);
    }

    @Test
    public void titleModeAlwaysEndsWith0() throws Exception {
        SetupWiz wiz = start(FOLDER, "-TITLE");
        pressAndAnswer(wiz.contents[0], "CANCEL", wiz.interruptdlg, "INTREXIT");
        assertEquals(Arrays.asList(0), exits);
    }

    @Test
    public void exitAfterTheConfirmationShowsTheCompletePage() throws Exception {
        SetupWiz wiz = start(FOLDER);
        toDeviceList(wiz);
        // Past the confirmation, quitting from the device list does not exit at once but moves to
        // page 14, whose own confirmation and NEXT then exit with 2.
        pressAndAnswer(wiz.contents[1], "CANCEL", wiz.interruptdlg, "INTREXIT");
        assertEquals(14, wiz.currentpage);
        assertTrue(exits.isEmpty());
        press(wiz.contents[14], "CONFIRMED");
        press(wiz.contents[14], "NEXT");
        assertEquals(Arrays.asList(2), exits);
    }

    @Test
    public void aWorkingLinkEndsWith1() throws Exception {
        SetupWiz wiz = toOpenNetworkSummary();
        press(wiz.contents[8], "NEXT");
        press(wiz.contents[15], "LINKOK");
        press(wiz.contents[15], "NEXT");
        assertEquals(13, wiz.currentpage);
        press(wiz.contents[13], "CONFIRMED");
        press(wiz.contents[13], "NEXT");
        assertEquals(Arrays.asList(1), exits);
    }

    @Test
    public void aFailedAssociationAsksToRetryAndEndsWith2() throws Exception {
        SetupWiz wiz = toOpenNetworkSummary();
        press(wiz.contents[8], "NEXT");
        // A failed association sends NEXT to page 16 instead of 13, and that page's NEXT exits
        // with 2.
        press(wiz.contents[15], "FAILTOASSOCIATE");
        press(wiz.contents[15], "NEXT");
        assertEquals(16, wiz.currentpage);
        press(wiz.contents[16], "NEXT");
        assertEquals(Arrays.asList(2), exits);
    }
}
