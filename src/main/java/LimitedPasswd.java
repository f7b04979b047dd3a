/*
 * Password field that keeps a mode and a length limit; setLimitLength cuts any longer current text
 * down to the new limit.
 */
import java.awt.AWTEvent;

import javax.swing.JPasswordField;

public class LimitedPasswd extends JPasswordField {
    // Mode
    static final int AsciiMode = 5;

    int mode;
    int limitlen;
    int len;

    // constructor
    public LimitedPasswd(int mod, int len) {
	super();
	mode = mod;
	limitlen = len;
	this.len = 0;
	enableEvents(AWTEvent.KEY_EVENT_MASK);
    }

    public void setLimitLength(int len) {
	limitlen = len;
	if (getText().length() > len) {
	    setText(getText().substring(0,len));
	    this.len = getText().length();
	}
    }
}
