/*
 * Edits an IPv4 address as four text fields placed side by side in a panel without a layout
 * manager. setText splits the address on dots into the fields, and getText joins them back. The
 * AddressField key filter lets through digits only, caps each part at 255 and moves focus on after
 * three digits.
 */
import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class IPText extends JPanel {
    static int DefaultWidth = 40;
    static int DefaultHeight = 24;

    AddressField[] field;

    public IPText() {
	int i;
	super.setLayout(null);
	super.setSize(DefaultWidth * 4, DefaultHeight);
	field = new AddressField[4];
	for (i=0; i<4; i++) {
	    field[i] = new AddressField();
	    field[i].setSize(DefaultWidth, DefaultHeight);
	    field[i].setLocation(i * DefaultWidth, 0);
	    field[i].setVisible(true);
	    add(field[i]);
	}
    }

    public void setDocument(Document[] d) {
	int i;
	for (i=0; i<4; i++) {
	    field[i].setDocument(d[i]);
        }
    }

    /**
     * Each field gets a quarter of the width, rounded down; e.g. 162 gives four 40-pixel fields
     * and leaves 2 pixels unused.
     */
    public void setSize(Dimension d) {
	int i;
	int w;
	w = d.width/4;
	for (i=0; i<4; i++) {
	    field[i].setSize(w, d.height);
	    field[i].setLocation(i * w, 0);
	}
	super.setSize(d);
    }

    public void setSize(int width, int height) {
	int i;
	int w=0;
	w = width / 4;
	for (i=0; i<4; i++) {
	    field[i].setSize(w, height);
	    field[i].setLocation(i * w, 0);
	}
	super.setSize(width, height);
    }

    public void setEnabled(boolean enabled) {
	int i;
	for (i=0; i<4; i++) {
	    field[i].setEnabled(enabled);
	}
    }

    public void setTextFont(Font f) {
	int i;
	for (i=0; i<4; i++) {
	    field[i].setFont(f);
	}
    }

    public void clear() {
	int i;
	for (i=0; i<4; i++) {
	    field[i].setText("");
	}
    }

    /**
     * The fields are cleared first. Tokens beyond the fourth are ignored and missing ones leave
     * fields empty, so "10.1" fills only the first two.
     */
    public void setText(String str) {
	int i=0;
	StringTokenizer st = new StringTokenizer(str, ".");
	clear();
	while (i<4) {
	    String term;
	    try {
		term = st.nextToken();
		field[i++].setText(term);
	    } catch (Exception e) {
		break;
	    }
	}
    }

    public int[] getLength() {
	int[] l = new int[4];
	for (int i=0; i<4; i++) {
	    l[i] = field[i].getText().length();
	}
	return l;
    }

    public String getText() {
	String ret = "";
	String[] t = new String[4];
	for (int i=0; i<4; i++) {
	    t[i] = field[i].getText();
	    if (t[i].length() == 0) {
		t[i] = "0";
	    }
	    ret = ret + t[i];
	    if (i<3) {
		ret = ret + ".";
	    }
	}
	return ret;
    }

    private static class AddressField extends JTextField {
	/**
	 * Text length after the last key event that got through; it decides whether Backspace and
	 * Delete are passed on.
	 */
	int len;

	public AddressField() {
	    super();
	    len = 0;
	    enableEvents(AWTEvent.KEY_EVENT_MASK);
	}

	protected void processKeyEvent(KeyEvent e) {
	    String validchar = "0123456789";
	    boolean charkey = false;
	    char c = e.getKeyChar();
	    switch (c) {
	    // These are dropped, like every other character that is not a digit.
	    case '\u00e2':
	    case '\u00e3':
	    case '%':
	    case '\'':
		// ignored symbols
		return;

	    case KeyEvent.VK_BACK_SPACE:
	    case KeyEvent.VK_DELETE:
		if (len <= 0) return;
		else break;

	    case KeyEvent.VK_TAB:
		charkey = true;
		break;

	    default:
		if (validchar.indexOf(c) == -1) return;
		else charkey = true;
		break;
	    }

	    super.processKeyEvent(e);
	    len = getText().length();

	    // After a digit or Tab leaves three or more characters, a value over 255 becomes "255" and
	    // an all-zero value such as "000" becomes "0". Focus then moves to the next component.
	    if ((charkey) && (len >= 3)) {
		if (Integer.parseInt(getText()) > 255) {
		    setText("255");
		}
		if (Integer.parseInt(getText()) == 0) {
		    setText("0");
		}
		transferFocus();
	    }
	}
    }
}
