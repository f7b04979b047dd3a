/*
 * Text field holding a mode and a length value, with key events enabled.
 */
import java.awt.AWTEvent;

import javax.swing.JTextField;

public class LimitedText extends JTextField {

    int mode;
    int limitlen;

    // constructor
    public LimitedText(int mod, int len) {
	super();
	mode = mod;
	limitlen = len;
	enableEvents(AWTEvent.KEY_EVENT_MASK);
    }
}
