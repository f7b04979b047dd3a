/*
 * Starts the wizard on an INI whose debug section lists two devices and two networks, then drives
 * it with press and pressAndAnswer. One test records the page number before each Next and compares
 * the whole sequence; the other presses the welcome page's ERRDLG button while a second thread
 * answers the eight dialogs in the order they appear.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * Job 12: with [DEBUG] DebugMode=YES the wizard takes its devices and networks from the INI,
 * walks every page, and the welcome page's Dialog button shows each error dialog.
 */
public class DebugModeTest extends WizardTest {
    /**
     * Keys end in the entry number, 1 or 2, matching DummyDeviceCount and DummyNetworkCount.
     */
    static final String DEBUG = "DebugMode=YES\nDummyDeviceCount=2\nDummyNetworkCount=2\n"
            + "Ini_brAdminCapability1=0xFF\nIni_sysName1=DUMMY-1\nIni_ifPhysAddress1=00:00:00:00:00:01\n"
            + "Ini_brpsTCPIPAddress1=192.0.2.21\nIni_brpsTCPIPSubnetMask1=255.255.255.0\nIni_hrDeviceDescr1=WX-1\n"
            + "Ini_sysLocation1=Here\nIni_brpsWLanDot11Supported1=31\nIni_brpsWLanAvailableChannel1=1-13\n"
            + "Ini_brAdminCapability2=0xFF\nIni_sysName2=DUMMY-2\nIni_ifPhysAddress2=00:00:00:00:00:02\n"
            + "Ini_brpsTCPIPAddress2=192.0.2.22\nIni_brpsTCPIPSubnetMask2=255.255.255.0\nIni_hrDeviceDescr2=WX-2\n"
            + "Ini_sysLocation2=There\nIni_brpsWLanDot11Supported2=31\nIni_brpsWLanAvailableChannel2=1-13\n"
            + "Ini_brpsAvailableWLanName1=DummyNet\nIni_brpsAvailableWLanMode1=2\nIni_brpsAvailableWLanCommMode1=1\n"
            + "Ini_brpsAvailableWLanChannel1=6\nIni_brpsAvailableWLanPowerLevel1=2\nIni_brpsAvailableWLanAuthMode1=3\n"
            + "Ini_brpsAvailableWLanEncryptMode1=4\nIni_brpsAvailableWLanName2=DummyAdhoc\n"
            + "Ini_brpsAvailableWLanMode2=2\nIni_brpsAvailableWLanCommMode2=2\nIni_brpsAvailableWLanChannel2=11\n"
            + "Ini_brpsAvailableWLanPowerLevel2=1\nIni_brpsAvailableWLanAuthMode2=1\nIni_brpsAvailableWLanEncryptMode2=1";

    /**
     * Next on the current page; on the network list it opens the attention dialog, answered OK.
     */
    static void next(SetupWiz wiz) throws Exception {
        if (wiz.currentpage == 4) {
            pressAndAnswer(wiz.contents[4], "NEXT", wiz.secattentdlg, "SECATTOK");
        } else {
            press(wiz.contents[wiz.currentpage], "NEXT");
        }
    }

    @Test
    public void walksEveryPageFromTheWelcomePageToTheEnd() throws Exception {
        SetupWiz wiz = start(folder("DebugMode=NO", DEBUG));
        List<Integer> pages = new ArrayList<Integer>();
        // The 30-page bound stops a wizard that stays on one page from looping forever; otherwise
        // the loop ends once the wizard records an exit.
        while (exits.isEmpty() && pages.size() < 30) {
            pages.add(wiz.currentpage);
            if (wiz.currentpage == 1) {
                assertEquals(2, wiz.contents[1].devListModel.getRowCount());
            }
            if (wiz.currentpage == 4) {
                assertEquals(2, wiz.contents[4].netListModel.getRowCount());
            }
            next(wiz);
        }
        // Each of the 18 pages appears once, in this order.
        assertEquals(Arrays.asList(0, 9, 11, 12, 1, 4, 3, 17, 5, 6, 7, 8, 2, 15, 16, 10, 13, 14), pages);
        // The run ends with exactly one recorded exit, of value 1.
        assertEquals(Arrays.asList(1), exits);
    }

    @Test
    public void dialogButtonShowsEachErrorDialog() throws Exception {
        SetupWiz wiz = start(folder("DebugMode=NO", DEBUG));
        JDialog[] dialogs = { wiz.invlclerrdlg, wiz.commerrdlg, wiz.networkkeylenerrdlg, wiz.keyascerrdlg,
                wiz.keyhexerrdlg, wiz.passlenerrdlg, wiz.retypeerrdlg, wiz.retypeerrpassdlg };
        String[] oks = { "ERROK", "ERROK", "NETWORKKEYERROK", "ASCERROK", "HEXERROK", "TKIPERROK", "ERROK", "ERROK" };
        // Each dialog is answered in turn, and waiting until it no longer shows keeps the next
        // answer from reaching a dialog that is still closing.
        Thread answers = new Thread(() -> {
            for (int i = 0; i < dialogs.length; i++) {
                try {
                    answer(dialogs[i], oks[i]).join();
                    while (dialogs[i].isShowing()) {
                        Thread.sleep(50);
                    }
                } catch (InterruptedException e) {
                }
            }
        });
        answers.start();
        press(wiz.contents[0], "ERRDLG");
        // Five seconds for all eight; a thread still alive means some dialog never appeared or
        // stayed open.
        answers.join(5000);
        assertFalse(answers.isAlive());
        // The dialogs leave the wizard on the welcome page.
        assertEquals(0, wiz.currentpage);
    }
}
