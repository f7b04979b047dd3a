/*
 * Loads "key,value" lines from a UTF-8 file into two parallel vectors and looks values up by key.
 * Each line splits at its first comma, so later commas stay in the value. A line without a comma
 * gets an empty value, and single ampersands are removed from values.
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class Message {
  Vector keylist;
  Vector vallist;

  public static boolean MessageError = false;

  Message(String filename) {
    BufferedReader reader = null;
    String line, key, val;
    StringTokenizer st;
    keylist = new Vector();
    vallist = new Vector();

    try {
	reader = new BufferedReader(new InputStreamReader(
				    new FileInputStream(filename), "UTF-8"));

	while ((line = reader.readLine()) != null) {
	    if (line.length() <= 0) {
		continue;
	    }
	    st = new StringTokenizer(line, ",", true);
	    try {
		key = st.nextToken();
	    } catch (Exception e) {
		continue;
	    }
	    try {
		st.nextToken();
		val = st.nextToken("");
	    } catch (Exception e) {
		val = "";
	    }

	    keylist.add(key);
	    vallist.add(removeAmp(val));
	    if (SetupWizard.debugLevel > 3) {
		System.err.println(key + " : " + val);
	    }

	}
	reader.close();
    } catch (IOException e) {
	new MessageDialog("Can not read Message file");
	MessageError = true;
    } catch (Exception e) {
    }

  }

  /**
   * For duplicate keys the first one wins, and an unknown key is returned unchanged.
   */
  public String getMessage(String key) {
      int index;
      index = keylist.indexOf(key);
      if (index >= 0) {
	  return (String)vallist.elementAt(index);
      } else {
	  return key;
      }
  }

    /**
     * Each unpaired '&' is dropped and "&&" yields one '&'; e.g. "Save &As" gives "Save As" and
     * "A&&B" gives "A&B".
     */
    public String removeAmp(String src) {
	String ret = "";
	char c;
	boolean esc = false;
	for (int i=0; i<src.length(); i++) {
	    c = src.charAt(i);
	    if ((c == '&') && (!esc)) {
		esc = true;
	    } else {
		ret = ret + c;
		esc = false;
	    }
	}
	return ret;
    }
}
