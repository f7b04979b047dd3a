import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of the key, password, user ID and server ID fields. Like Panel's
 * NetNameTextListener it caps its text at limit characters (256 unless setLength is called).
 * After every insert and remove the button is enabled while every field it was given holds
 * text, and disabled otherwise; a null field is not counted.
 */
public class KeyTextListener extends PlainDocument {

	int limit;
	JTextField[] fields;
	JButton button;

	KeyTextListener(SetupWiz par, JTextField tf1, JTextField tf2, JButton bt) {
		this(par, new JTextField[] { tf1, tf2 }, bt);
	}

	/**
	 * Only the certificate page calls this, with true for its server ID field; it gives the flag
	 * no role, so it changes nothing here.
	 */
	KeyTextListener(SetupWiz par, JTextField tf1, JTextField tf2, JButton bt, boolean flag) {
		this(par, new JTextField[] { tf1, tf2 }, bt);
	}

	KeyTextListener(SetupWiz par, JTextField tf1, JTextField tf2, JTextField tf3, JButton bt) {
		this(par, new JTextField[] { tf1, tf2, tf3 }, bt);
	}

	private KeyTextListener(SetupWiz par, JTextField[] tf, JButton bt) {
		fields = tf;
		button = bt;
		limit = 256;
	}

	/**
	 * An insert that would exceed the limit is dropped whole, as in NetNameTextListener.
	 */
	public void insertString(int offset, String text, AttributeSet attr)
	{
		if ( getLength() + text.length() > limit )
			return;
		try {
			super.insertString(offset, text, attr);
		}
		catch ( BadLocationException e ) {}
		updateButton();
	}

	public void remove(int offset, int len)
	{
		try {
			super.remove(offset, len);
		}
		catch ( BadLocationException e ) {}
		updateButton();
	}

	public void setLength(int len) {
		limit = len;
	}

	private void updateButton() {
		boolean filled = true;
		for ( int i = 0; i < fields.length; i++ ) {
			if ( fields[i] != null && fields[i].getText().length() == 0 )
				filled = false;
		}
		button.setEnabled(filled);
	}
}
