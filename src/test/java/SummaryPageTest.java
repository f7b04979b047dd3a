import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * Job 9: the summary page and the IP address page that it leads to.
 */
public class SummaryPageTest extends StandInTest {

    @Test
    public void setsAStaticAddressFromTheSummary() throws Exception {
        SetupWiz wiz = toOpenNetworkSummary();
        Panel summary = wiz.contents[8];
        assertEquals("OFFICE-PRN", summary.p09jLabel1.getText());
        assertEquals("Automatic", summary.p09jLabel2.getText());
        assertEquals("Open System", summary.p09jLabel5.getText());
        press(summary, "SETIP");
        assertEquals(2, wiz.currentpage);

        Panel ip = wiz.contents[2];
        press(ip, "STATIC");
        assertFalse(ip.p05jButton1.isEnabled());
        // A box takes digits alone: a typed '%' is dropped, and three digits end the box.
        JTextField octet = (JTextField) ip.IPText1.getComponent(0);
        // The key events are redispatched to the first octet field on the event thread, so the
        // field filters them as it would a user's typing.
        onEdt(() -> {
            for (char c : "%123".toCharArray()) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(octet,
                        new KeyEvent(octet, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            }
        });
        assertEquals("123", octet.getText());
        onEdt(() -> ip.IPText1.setText("192.0.2.50"));
        // Next stays disabled with only the address filled in, and the mask enables it.
        assertFalse(ip.p05jButton1.isEnabled());
        onEdt(() -> ip.IPText2.setText("255.255.255.0"));
        assertTrue(ip.p05jButton1.isEnabled());
        press(ip, "NEXT");
        assertEquals(8, wiz.currentpage);
        assertEquals("192.0.2.50", summary.p09jLabel2.getText());
        assertEquals("255.255.255.0", summary.p09jLabel2b.getText());
        press(summary, "NEXT");
        // waitFor looks for the line DeviceStub prints for each SET value, in the form name SET
        // oid = value.
        assertTrue(device.waitFor("office.dev SET 1.3.6.1.4.1.2435.2.4.3.1240.5.2.6.0 = 7"));
        assertTrue(device.waitFor("office.dev SET 1.3.6.1.4.1.2435.2.4.3.1240.5.2.3.0 = 192.0.2.50"));
    }
}
