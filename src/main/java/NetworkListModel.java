import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

/**
 * Rows of the network list page, one per wireless network; the last column holds the signal
 * level as an ImageIcon, which the table shows as an icon.
 */
public class NetworkListModel extends DefaultTableModel {

    NetworkListModel(String[] title) {
	super(title, 0);
    }

    public Class getColumnClass(int column) {
	if (column == getColumnCount() - 1) {
	    return ImageIcon.class;
	}
	return super.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
	return false;
    }

    public void removeAll() {
	setRowCount(0);
    }
}
