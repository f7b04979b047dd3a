/*
 * Drives SetupWiz through the helpers it inherits and checks the page number after each step, the
 * entries of the authentication page's combo boxes, and the SET lines the device process prints.
 * key and rejected fill the two key fields of page 5 and expect the named dialog to keep the
 * wizard there.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * Jobs 6 and 7: a network entered by hand, and the authentication page's lists and key checks.
 */
public class AuthenticationPageTest extends StandInTest {

    @Test
    public void entersAnAdhocNetworkByHandOnAChannelOfTheDevice() throws Exception {
        SetupWiz wiz = byHand("OFFICE-PRN", "MyAdhoc", "6");
        assertEquals(5, wiz.currentpage);
        assertEquals("MyAdhoc", wiz.contents[5].SSIDName.getText());
        assertEquals(Arrays.asList("Open System"), items(wiz.contents[5].comboBoxAuth));
        press(wiz.contents[5], "NEXT");
        assertEquals(8, wiz.currentpage);
        // The summary page shows the channel that was given to byHand.
        assertEquals("Ad-hoc (Channel 6)", wiz.contents[8].p09jLabel3.getText());
        press(wiz.contents[8], "NEXT");
        assertTrue(device.waitFor("office.dev SET 1.3.6.1.4.1.2435.2.4.3.100.11.1.5.0 = 6"));
    }

    static void key(SetupWiz wiz, String key, String retype) throws Exception {
        // Both fields are set on the event thread, where Swing expects changes to its components.
        onEdt(() -> {
            wiz.contents[5].p08jTextField1.setText(key);
            wiz.contents[5].p08jTextField2.setText(retype);
        });
    }

    static void rejected(SetupWiz wiz, String key, JDialog dlg, String ok) throws Exception {
        // The same text goes in twice, so only the length or character check can fail.
        key(wiz, key, key);
        pressAndAnswer(wiz.contents[5], "NEXT", dlg, ok);
        assertEquals(5, wiz.currentpage);
    }

    @Test
    public void checksTheWpaPassphraseAndTheWepKey() throws Exception {
        SetupWiz wiz = byHand("OFFICE-PRN", "HomeNet", null);
        Panel p = wiz.contents[5];
        choose(p.comboBoxAuth, "WPA/WPA2-PSK");
        assertEquals(Arrays.asList("TKIP", "AES"), items(p.comboBoxEnc));
        // Seven characters are one short of the WPA passphrase range of 8 to 63.
        rejected(wiz, "1234567", wiz.passlenerrdlg, "TKIPERROK");

        choose(p.comboBoxAuth, "Open System");
        choose(p.comboBoxEnc, "WEP");
        // Seven characters fit neither WEP ASCII length of 5 or 13; ten characters have the length
        // of a hex key but are not hex digits.
        rejected(wiz, "abcdefg", wiz.keyascerrdlg, "ASCERROK");
        rejected(wiz, "abcdefghij", wiz.keyhexerrdlg, "HEXERROK");
        key(wiz, "abcde", "abcdf");
        pressAndAnswer(p, "NEXT", wiz.retypeerrdlg, "ERROK");
        // 26 hex digits form a 104-bit WEP key and pass.
        key(wiz, "0123456789abcdef0123456789", "0123456789abcdef0123456789");
        press(p, "NEXT");
        assertEquals(8, wiz.currentpage);
        assertEquals("WEP", wiz.contents[8].p09jLabel6.getText());
    }

    @Test
    public void offersTheModesThatTheDeviceSupports() throws Exception {
        SetupWiz office = byHand("OFFICE-PRN", "HomeNet", null);
        // OFFICE-PRN lists no enterprise modes; LAB-PRN below adds PEAP and EAP-TLS.
        assertEquals(Arrays.asList("Open System", "Shared Key", "WPA/WPA2-PSK"), items(office.contents[5].comboBoxAuth));
        assertEquals(Arrays.asList("None", "WEP"), items(office.contents[5].comboBoxEnc));

        SetupWiz lab = byHand("LAB-PRN", "CorpNet", null);
        Panel p = lab.contents[5];
        assertEquals(Arrays.asList("Open System", "Shared Key", "WPA/WPA2-PSK", "PEAP", "EAP-TLS"), items(p.comboBoxAuth));
        choose(p.comboBoxAuth, "PEAP");
        assertEquals(Arrays.asList("TKIP", "AES"), items(p.comboBoxEnc));
        assertEquals(Arrays.asList("MS-CHAPv2", "GTC"), items(p.comboBoxInAuth));
        assertTrue(p.comboBoxInAuth.isEnabled());
    }
}
