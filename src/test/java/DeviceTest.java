import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 2, 3, 4, 5 and 10 against the stand-in devices: find devices, find their wireless
 * networks, and send a chosen network's settings.
 */
public class DeviceTest extends WizardTest {
    static final String SSID = "1.3.6.1.4.1.2435.2.4.3.100.11.1.3.0";

    DeviceStandIn device;

    @Before
    public void startDevice() throws Exception {
        device = new DeviceStandIn();
    }

    @After
    public void stopDevice() throws Exception {
        device.stop();
    }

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
        assertEquals(new HashSet<String>(Arrays.asList("OFFICE-PRN|192.0.2.10|00:80:77:1A:2B:01|WX-100|2nd floor",
                "LAB-PRN|Not set|00:80:77:1A:2B:02|WX-200|Lab")), rows(wiz.contents[1].devListModel));
        assertTrue(wiz.contents[1].p03jButton1.isEnabled());

        SetupWiz lab = start(FOLDER, "-MODELWX-200");
        toDeviceList(lab);
        assertEquals(1, lab.contents[1].devListModel.getRowCount());
        assertEquals("LAB-PRN", lab.contents[1].devListModel.getValueAt(0, 0));
    }

    @Test
    public void listsTheSurveyWithoutSetupAndRepeatedNames() throws Exception {
        SetupWiz wiz = start(FOLDER);
        toDeviceList(wiz);
        toNetworkList(wiz, "OFFICE-PRN");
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
        SetupWiz wiz = start(FOLDER);
        toDeviceList(wiz);
        toNetworkList(wiz, "OFFICE-PRN");
        select(wiz.contents[4].p07jTable1, "1HomeNet");
        press(wiz.contents[4], "NEXT");
        assertEquals(17, wiz.currentpage);
        onEdt(() -> {
            wiz.contents[17].p18jTextField1.setText("secret-key");
            wiz.contents[17].p18jTextField2.setText("secret-key");
        });
        press(wiz.contents[17], "NEXT");
        assertEquals(8, wiz.currentpage);
        press(wiz.contents[8], "NEXT");
        assertEquals(15, wiz.currentpage);
        assertTrue(device.waitFor("office.dev SET " + SSID + " = HomeNet"));
        assertTrue(device.waitFor("office.dev SET 1.3.6.1.4.1.2435.2.4.3.100.1.15.2.0 = secret-key"));
    }

    @Test
    public void setsAnOpenNetworkToOpenSystemWithoutEncryption() throws Exception {
        SetupWiz wiz = start(FOLDER);
        toDeviceList(wiz);
        toNetworkList(wiz, "OFFICE-PRN");
        select(wiz.contents[4].p07jTable1, "1CafeOpen");
        answer(wiz.secattentdlg, "SECATTOK");
        press(wiz.contents[4], "NEXT");
        assertEquals(8, wiz.currentpage);
        press(wiz.contents[8], "NEXT");
        assertTrue(device.waitFor("office.dev SET " + SSID + " = CafeOpen"));
        assertTrue(device.waitFor("office.dev SET 1.3.6.1.4.1.2435.2.4.3.100.11.11.11.0 = 1"));
        assertTrue(device.waitFor("office.dev SET 1.3.6.1.4.1.2435.2.4.3.100.11.11.1.0 = 1"));
    }

    @Test
    public void sendsTheAddressOfTheWirelessInterfaceOfATwoInterfaceDevice() throws Exception {
        SetupWiz wiz = start(FOLDER);
        toDeviceList(wiz);
        toNetworkList(wiz, "LAB-PRN");
        assertEquals(1, wiz.currentDevice.multiIFIndex);
        select(wiz.contents[4].p07jTable1, "1CafeOpen");
        answer(wiz.secattentdlg, "SECATTOK");
        press(wiz.contents[4], "NEXT");
        press(wiz.contents[8], "NEXT");
        assertTrue(device.waitFor("lab.dev SET 1.3.6.1.4.1.2435.2.4.4.1240.5.2.1.1.4.2 = 0"));
    }

    @Test
    public void reportsACommunicationErrorWhenTheDeviceDoesNotAnswer() throws Exception {
        SetupWiz wiz = start(FOLDER);
        toDeviceList(wiz);
        device.stop();
        Thread ok = answer(wiz.commerrdlg, "ERROK");
        toNetworkList(wiz, "OFFICE-PRN");
        ok.join(1000);
        assertEquals(Network.NetStatusCommErr, wiz.net.getStatus());
        assertEquals(0, wiz.contents[4].netListModel.getRowCount());
    }
}
