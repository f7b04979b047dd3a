import javax.swing.table.DefaultTableModel;

/**
 * Rows of the device list page, one per device found; the cells are not editable.
 */
public class DeviceListModel extends DefaultTableModel {

    DeviceListModel(String[] title) {
	super(title, 0);
    }

    public boolean isCellEditable(int row, int column) {
	return false;
    }

    public void removeAll() {
	setRowCount(0);
    }
}
