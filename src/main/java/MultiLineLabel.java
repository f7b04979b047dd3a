/*
 * Shows text as a vertical stack of JLabels, wrapped to the component's current width, so the size
 * must be set before setText. Word wrapping splits on spaces and newlines. For lang "jpn", "chi"
 * or "cht", or when the first word alone is too wide, the text wraps character by character
 * instead. The height argument is added to each label's maximum height.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class MultiLineLabel extends JComponent {
    String lang;

    MultiLineLabel() {
	super();
	lang = "";
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    MultiLineLabel(String l) {
	super();
	lang = l;
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public void setText(String str){
	setText(str, 0);
    }
    
    public void setText(String str, int height){
	int curind, fmwidth, chrest;
	String line0 = "", line, nexttk;
	StringTokenizer st = new StringTokenizer(str, " \n", true);
	Dimension maxsize, size;
	Font f = getFont();
	FontMetrics fm = getFontMetrics(f);

	size = this.getSize();
	if (getComponentCount()>0) {
	    removeAll();
	}

	try {
	    if (st.hasMoreTokens()) {
		line0 = st.nextToken();
		fmwidth = fm.stringWidth(line0);
		if ((fmwidth <= size.width) && !lang.equals("jpn") && !lang.equals("chi") && !lang.equals("cht")) {
		    // Example at a width where "Hello " fits but "Hello world" does not: tokens "Hello", "
		    // ", "world" give the line "Hello ", and a new line starts at "world". Each line is
		    // trimmed, and a blank line becomes a single space so it keeps its height.
		    while (true) {
			// A single-token text throws here; the catch and finally still add it as the only
			// line.
			nexttk = st.nextToken();
			fmwidth = fm.stringWidth(line0+nexttk);
			if (fmwidth <= size.width - 2 && !nexttk.equals("\n")) {
			    line0 = line0 + nexttk;
			}
			else {
			    line = line0.trim();
			    if (line.length() == 0) {
				line = " ";
			    }
			    JLabel l = new JLabel(line);
			    l.setFont(f);
			    maxsize = l.getMaximumSize();
			    maxsize.height += height;
			    l.setMaximumSize(maxsize);
			    add(l);
			    if (nexttk.equals("\n")) {
				if (st.hasMoreTokens()) {
				    line0 = nexttk;
				} else {
				    line0 = nexttk;
				    break;
				}
			    } else {
				if (st.hasMoreTokens()) {
				    line0 = nexttk;
				} else {
				    line0 = nexttk;
				    break;
				}
			    }
			}
			if (! st.hasMoreTokens()) {
			    break;
			}
		    }
		}
		else {
		    curind = 0;
		    chrest = str.length();
		    line0 = "";
		    while (true) {
			// A character that would overflow the width, or a newline, first closes the current
			// line; the newline itself is not kept.
			fmwidth = fm.stringWidth(line0 + str.charAt(curind));
			if (fmwidth > size.width - 2 || str.charAt(curind) == '\n') {
			    JLabel l = new JLabel(line0);
			    l.setFont(f);
			    maxsize = l.getMaximumSize();
			    maxsize.height += height;
			    l.setMaximumSize(maxsize);
			    add(l);
			    line0 = "";
			}
			if (str.charAt(curind) == '\n') {
			    curind++;
			} else {
			    line0 = line0 + str.charAt(curind++);
			}
			if (--chrest <= 0) {
			    break;
			}
		    }
		    if (curind < chrest) {
			JLabel l = new JLabel(line0);
			l.setFont(f);
			maxsize = l.getMaximumSize();
			maxsize.height += height;
			l.setMaximumSize(maxsize);
			add(l);
			line0 = "";
		    }
		}
	    }
	} catch (Exception e) {
	    if (SetupWizard.debugLevel>0) System.err.println(e);
	} finally {
	    // Adds the last unfinished line, also after an exception.
	    if (line0.length() > 0) {
		JLabel l = new JLabel(line0.trim());
		l.setFont(f);
		maxsize = l.getMaximumSize();
		maxsize.height += height;
		l.setMaximumSize(maxsize);
		add(l);
	    }
	}
	validate();
    }
}
