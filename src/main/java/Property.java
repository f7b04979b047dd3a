/*
 * Reads an INI-style file into a map from section name to a Properties table of key=value pairs.
 * Lines read after a section header go into that section; get looks up a section, then a key, and
 * returns an empty string when either is absent. Any failure while opening or reading shows a
 * dialog and sets the static PropertyError flag.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

public class Property {

    HashMap list;
    public static boolean PropertyError = false;

    Property(String f){
		try {
			list = new HashMap();
			Properties section = null;
			if(SetupWizard.debugLevel > 0){
				System.out.println("Current dir : " + System.getProperty("user.dir"));
			}
			BufferedReader reader = new BufferedReader(new FileReader(f));

			String line;
			String key;
			String val;
			String t, t2;

			String s = "";
			while((line = reader.readLine())!= null) {
				// Only '#' in the first column marks a comment; a line of spaces or tabs is blank.
				if(line.trim().length() <= 0 || line.charAt(0) == '#'){
					continue;
				}else if(line.trim().charAt(0) == '['){
					t = line.trim();
					// "[Net]" gives "Net"; a line with no closing bracket makes substring throw,
					// which ends the whole load through the outer catch.
					t2 = t.substring(1,t.lastIndexOf("]"));
					// An empty header "[]" is ignored, so the lines after it stay in the previous
					// section.
					if(t2.length() > 0){
						section = new Properties();
						list.put(t2, section);
						s = t2;
					}
				}else{
					try {
						// "a=b=c" stores key "a" with value "b" and drops the rest; "a=" has no
						// second token, so the inner catch skips the line.
						StringTokenizer st = new StringTokenizer(line.trim(), "=");
						key = st.nextToken();
						val = st.nextToken();
						if(key.length() > 0){
							// Before any header, s is "" and has no section, so the null
							// dereference is caught and the line is dropped.
							section = (Properties)list.get(s);
							section.setProperty(key, val);
						}
					} catch (Exception e) {
					}
				}
			}
			reader.close();
		} catch (Exception e) {
			new MessageDialog("Can not read INI file");
			PropertyError = true;
		}
    }

    public String get(String sect, String key){
        Properties p;
        p = (Properties)list.get(sect);
        if(p == null){
            return "";
        }else{
            if ( p.getProperty(key) == null ){
				return "";
			}else{
				return p.getProperty(key);
			}
		}
	}   
}
