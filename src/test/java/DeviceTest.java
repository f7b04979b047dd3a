/*
 * Runs SetupWiz against the device process through inherited helpers such as start, toNetworkList,
 * select and press, then checks table rows, page numbers and the SET lines the process prints.
 * Some tests restart or stop the process held in device to get another device's answers or no
 * answer at all. rows turns a table into a set of strings so the checks ignore row order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * Jobs 2, 3, 4, 5 and 10 against the stand-in devices: find devices, find their wireless
 * networks, and send a chosen network's settings.
 */
public class DeviceTest extends StandInTest {
    /**
     * OID whose SET lines carry the chosen network name in the tests below.
     */
    static final String SSID = "1.3.6.1.4.1.2435.2.4.3.100.11.1.3.0";

    static Set<String> rows(DefaultTableModel model) {
        Set<String> rows = new HashSet<String>();
        for (Object row : model.getDataVector()) {
            rows.add(String.join("|", (Vector<String>) row));
        }
        return rows;
    }

    @Test
    public void listsEachDeviceOnceAndOnlyTheChosenModel() throws Exception {
        SetupWiz wiz = start(FOLDER);
        toDeviceList(wiz);
        // LAB-PRN has no address yet, which the list shows as Not set.
        assertEquals(new HashSet<String>(Arrays.asList("OFFICE-PRN|192.0.2.10|00:80:77:1A:2B:01|WX-100|2nd floor",
                "LAB-PRN|Not set|00:80:77:1A:2B:02|WX-200|Lab")), rows(wiz.contents[1].devListModel));
        assertTrue(wiz.contents[1].p03jButton1.isEnabled());

        // -MODELWX-200 keeps only the device whose model column reads WX-200.
        SetupWiz lab = start(FOLDER, "-MODELWX-200");
        toDeviceList(lab);
        assertEquals(1, lab.contents[1].devListModel.getRowCount());
        assertEquals("LAB-PRN", lab.contents[1].devListModel.getValueAt(0, 0));
    }

    /**
     * Another kind of device, served first, answers each request that names no MAC with
     * noSuchName and NULL values: those answers are passed over.
     */
    @Test
    public void passesOverTheErrorAnswersOfAnotherDevice() throws Exception {
        Path other = Files.createTempFile("other", ".dev");
        // A single line for the other device, which the new process serves first.
        Files.write(other, "1.3.6.1.2.1.2.2.1.6.1 HEX 00:11:22:33:44:55\n".getBytes());
        device.stop();
        device = new DeviceStandIn(other.toString(), "stubs/office.dev", "stubs/lab.dev");
        SetupWiz wiz = toNetworkList("LAB-PRN");
        // The other device adds no row, and LAB-PRN's networks still load.
        assertEquals(2, wiz.contents[1].devListModel.getRowCount());
        // LAB-PRN's enterprise support is still read after the other device's answers.
        assertTrue(wiz.auth.isEnterpriseSupported());
        assertEquals(3, wiz.contents[4].netListModel.getRowCount());
    }

    @Test
    public void aLinkLocalAddressHoldsOnlyDigitsAndDots() throws Exception {
        assertTrue(Config.isAPIPA("169.254.1.5"));
        // A trailing space alone fails the check.
        assertFalse(Config.isAPIPA("169.254.1.5 "));
    }

    @Test
    public void listsTheSurveyWithoutSetupAndRepeatedNames() throws Exception {
        SetupWiz wiz = toNetworkList("OFFICE-PRN");
        NetworkListModel rows = wiz.contents[4].netListModel;
        assertEquals(3, rows.getRowCount());
        assertEquals(Arrays.asList("1HomeNet", "6", "802.11b/g/n"),
                Arrays.asList(rows.getValueAt(0, 0), rows.getValueAt(0, 1), rows.getValueAt(0, 2)));
        assertEquals("1CafeOpen", rows.getValueAt(1, 0));
        assertEquals("2OldWEP", rows.getValueAt(2, 0));
        assertEquals(Arrays.asList(0, 1, 2), wiz.contents[4].netListIndList);
    }

    @Test
    public void sendsTheKeyOfASecuredNetwork() throws Exception {
        SetupWiz wiz = toNetworkList("OFFICE-PRN");
        select(wiz.contents[4].p07jTable1, "1HomeNet");
        press(wiz.contents[4], "NEXT");
        // A secured network leads to page 17, where the key is typed twice.
        assertEquals(17, wiz.currentpage);
        Panel p = wiz.contents[17];
        onEdt(() -> {
            p.p18jTextField1.setText("secret-key");
            p.p18jTextField2.setText("secret-key");
        });
        press(p, "NEXT");
        assertEquals(8, wiz.currentpage);
        press(wiz.contents[8], "NEXT");
        // Page 15 follows once the settings are sent; the key's own SET line is then checked.
        assertEquals(15, wiz.currentpage);
        assertTrue(device.waitFor("office.dev SET " + SSID + " = HomeNet"));
        assertTrue(device.waitFor("office.dev SET 1.3.6.1.4.1.2435.2.4.3.100.1.15.2.0 = secret-key"));
    }

    /**
     * The network key page takes 5, or 8 to 63 characters, typed twice alike.
     */
    @Test
    public void checksTheNetworkKeyLengthAndRetype() throws Exception {
        SetupWiz wiz = toNetworkList("OFFICE-PRN");
        select(wiz.contents[4].p07jTable1, "1HomeNet");
        press(wiz.contents[4], "NEXT");
        Panel p = wiz.contents[17];
        // Six and sixty-four characters both fall outside 5 or 8 to 63.
        for (String key : new String[] { "abcdef", "0123456789012345678901234567890123456789012345678901234567890123" }) {
            onEdt(() -> {
                p.p18jTextField1.setText(key);
                p.p18jTextField2.setText(key);
            });
            pressAndAnswer(p, "NEXT", wiz.networkkeylenerrdlg, "NETWORKKEYERROK");
            assertEquals(17, wiz.currentpage);
        }
        // A mismatch at a valid length brings the retype dialog instead.
        onEdt(() -> p.p18jTextField2.setText("abcdf"));
        onEdt(() -> p.p18jTextField1.setText("abcde"));
        pressAndAnswer(p, "NEXT", wiz.retypeerrdlg, "ERROK");
        assertEquals(17, wiz.currentpage);
        // Correcting the retype field alone is enough to pass.
        onEdt(() -> p.p18jTextField2.setText("abcde"));
        press(p, "NEXT");
        assertEquals(8, wiz.currentpage);
    }

    @Test
    public void setsAnOpenNetworkToOpenSystemWithoutEncryption() throws Exception {
        SetupWiz wiz = toOpenNetworkSummary();
        assertEquals(8, wiz.currentpage);
        press(wiz.contents[8], "NEXT");
        assertTrue(device.waitFor("office.dev SET " + SSID + " = CafeOpen"));
        // An open network gets value 1 under two more OIDs besides its name.
        assertTrue(device.waitFor("office.dev SET 1.3.6.1.4.1.2435.2.4.3.100.11.11.11.0 = 1"));
        assertTrue(device.waitFor("office.dev SET 1.3.6.1.4.1.2435.2.4.3.100.11.11.1.0 = 1"));
    }

    @Test
    public void sendsTheAddressOfTheWirelessInterfaceOfATwoInterfaceDevice() throws Exception {
        SetupWiz wiz = toNetworkList("LAB-PRN");
        // multiIFIndex is 1 here; the SET checked below ends in .2.
        assertEquals(1, wiz.currentDevice.multiIFIndex);
        select(wiz.contents[4].p07jTable1, "1CafeOpen");
        // Here the open network brings the attention dialog before the summary.
        pressAndAnswer(wiz.contents[4], "NEXT", wiz.secattentdlg, "SECATTOK");
        press(wiz.contents[8], "NEXT");
        assertTrue(device.waitFor("lab.dev SET 1.3.6.1.4.1.2435.2.4.4.1240.5.2.1.1.4.2 = 0"));
    }

    @Test
    public void reportsACommunicationErrorWhenTheDeviceDoesNotAnswer() throws Exception {
        SetupWiz wiz = start(FOLDER);
        toDeviceList(wiz);
        // The process ends, so the network request gets no answer and receive times out into the
        // communication error.
        device.stop();
        pressAndAnswer(wiz.contents[1], "NEXT", wiz.commerrdlg, "ERROK");
        assertEquals(Network.NetStatusCommErr, wiz.net.getStatus());
        // No rows are left on the network list.
        assertEquals(0, wiz.contents[4].netListModel.getRowCount());
    }

    @Test
    public void reportsACommunicationErrorWhenTheDeviceDoesNotTakeTheSettings() throws Exception {
        SetupWiz wiz = toOpenNetworkSummary();
        device.stop();
        pressAndAnswer(wiz.contents[8], "NEXT", wiz.commerrdlg, "ERROK");
        // The wizard stays on the summary page.
        assertEquals(8, wiz.currentpage);
    }
}
