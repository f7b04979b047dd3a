import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;

/**
 * Tests with the stand-in devices running, and the ways through the pages to them.
 */
public abstract class StandInTest extends WizardTest {
    DeviceStandIn device;

    @Before
    public void startDevice() throws Exception {
        device = new DeviceStandIn("stubs/office.dev", "stubs/lab.dev");
    }

    @After
    public void stopDevice() throws Exception {
        device.stop();
    }

    /**
     * From the change-settings page through the confirmation to the device list, which searches.
     */
    static void toDeviceList(SetupWiz wiz) throws Exception {
        press(wiz.contents[11], "NEXT");
        press(wiz.contents[12], "CONFIRMED");
        press(wiz.contents[12], "NEXT");
    }

    /**
     * A new wizard on the network list of the device of this name, which searches through it.
     */
    static SetupWiz toNetworkList(String device) throws Exception {
        SetupWiz wiz = start(FOLDER);
        toDeviceList(wiz);
        select(wiz.contents[1].p03jTable1, device);
        press(wiz.contents[1], "NEXT");
        return wiz;
    }

    /**
     * Chooses the open network of the first device: the attention dialog's OK leads to the summary.
     */
    static SetupWiz toOpenNetworkSummary() throws Exception {
        SetupWiz wiz = toNetworkList("OFFICE-PRN");
        select(wiz.contents[4].p07jTable1, "1CafeOpen");
        pressAndAnswer(wiz.contents[4], "NEXT", wiz.secattentdlg, "SECATTOK");
        return wiz;
    }

    /**
     * Enters the network by hand (Advanced), ad-hoc when a channel is given, and goes on to the
     * authentication page.
     */
    static SetupWiz byHand(String device, String ssid, String channel) throws Exception {
        SetupWiz wiz = toNetworkList(device);
        press(wiz.contents[4], "ADVANCED");
        Panel p = wiz.contents[3];
        onEdt(() -> p.p06jTextField1.setText(ssid));
        if (channel != null) {
            press(p, "ADHOC");
            choose(p.p06jComboBox1, channel);
        }
        press(p, "NEXT");
        return wiz;
    }

    /**
     * Selects the row whose first column holds the value.
     */
    static void select(JTable table, String value) throws Exception {
        onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                if (value.equals(table.getValueAt(r, 0))) {
                    table.setRowSelectionInterval(r, r);
                }
            }
        });
    }
}
