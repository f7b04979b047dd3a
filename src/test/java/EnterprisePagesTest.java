/*
 * Steps from LAB-PRN's authentication page through page 6, the certificate page, and page 7, the
 * user page, to the summary on page 8, checking which controls are enabled and which dialogs
 * appear. Each test ends by looking for the SET lines the device process prints.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Job 8: the certificate page and the user ID and password page of the enterprise modes.
 */
public class EnterprisePagesTest extends StandInTest {

    @Test
    public void peapTakesAServerIdAndARetypedPassword() throws Exception {
        SetupWiz wiz = byHand("LAB-PRN", "CorpNet", null);
        choose(wiz.contents[5].comboBoxAuth, "PEAP");
        press(wiz.contents[5], "NEXT");
        assertEquals(6, wiz.currentpage);
        Panel cert = wiz.contents[6];
        // For PEAP the client certificate list is disabled.
        assertFalse(cert.comboBoxCLCert.isEnabled());
        assertEquals(Arrays.asList("No Verification", "CA Certificate", "CA Certificate and Server ID"),
                items(cert.comboBoxSVCertVeri));
        choose(cert.comboBoxSVCertVeri, "CA Certificate and Server ID");
        // With the server ID option, Next stays off until the ID field holds text.
        assertFalse(cert.p44jButton1.isEnabled());
        onEdt(() -> cert.p44jTextField1.setText("radius.lab"));
        assertTrue(cert.p44jButton1.isEnabled());
        press(cert, "NEXT");
        assertEquals(7, wiz.currentpage);

        Panel user = wiz.contents[7];
        onEdt(() -> {
            user.p21jTextField1.setText("alice");
            user.p21jTextField2.setText("pass-1");
        });
        // Next waits for all three fields, the retype field included.
        assertFalse(user.p21jButton1.isEnabled());
        onEdt(() -> user.p21jTextField3.setText("pass-2"));
        // Different passwords bring the retype dialog and keep the wizard on page 7.
        pressAndAnswer(user, "NEXT", wiz.retypeerrpassdlg, "ERROK");
        assertEquals(7, wiz.currentpage);
        onEdt(() -> user.p21jTextField3.setText("pass-1"));
        press(user, "NEXT");
        assertEquals(8, wiz.currentpage);
        // The summary shows PEAP and the first inner method, MS-CHAPv2, left unchanged.
        assertEquals("PEAP", wiz.contents[8].p09jLabel5.getText());
        assertEquals("MS-CHAPv2", wiz.contents[8].p09jLabel7.getText());
        press(wiz.contents[8], "NEXT");
        assertTrue(device.waitFor("lab.dev SET 1.3.6.1.4.1.2435.2.4.3.100.11.11.16.0 = radius.lab"));
    }

    @Test
    public void eapTlsTakesAClientCertificateAndTheUserIdOnly() throws Exception {
        SetupWiz wiz = byHand("LAB-PRN", "CorpNet", null);
        choose(wiz.contents[5].comboBoxAuth, "EAP-TLS");
        press(wiz.contents[5], "NEXT");
        Panel cert = wiz.contents[6];
        // EAP-TLS fills the client list with two numbered entries.
        assertEquals(Arrays.asList("1. lab-client", "2. lab-admin"), items(cert.comboBoxCLCert));
        choose(cert.comboBoxCLCert, "2. lab-admin");
        press(cert, "NEXT");

        Panel user = wiz.contents[7];
        // No password for EAP-TLS: the field is off, and the user ID alone enables Next.
        assertFalse(user.p21jTextField2.isEnabled());
        onEdt(() -> user.p21jTextField1.setText("alice"));
        assertTrue(user.p21jButton1.isEnabled());
        press(user, "NEXT");
        assertEquals(8, wiz.currentpage);
        press(wiz.contents[8], "NEXT");
        // Both the value 102 and the user ID must appear among the printed SET lines.
        assertTrue(device.waitFor("lab.dev SET 1.3.6.1.4.1.2435.2.4.3.100.11.11.17.0 = 102"));
        assertTrue(device.waitFor("lab.dev SET 1.3.6.1.4.1.2435.2.4.3.100.11.11.13.0 = alice"));
    }
}
