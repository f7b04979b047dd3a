/*
 * Gathers the program's settings into one string-keyed table from three sources: command-line
 * arguments, a sectioned Property source read through get(section, key), and direct key/value
 * calls. set(String[]) and set(Property) both write into the same table. Language, Title, NextMode
 * and ConnectionMode are filled from Property only when still empty, so values from arguments
 * applied earlier take precedence, while every other copied key is overwritten. Readers return ""
 * or a default instead of null, and the boolean helpers interpret YES, NO and WIRED
 * case-insensitively. Static helpers test and split dotted IPv4 strings, and getAvChannel expands
 * channel lists.
 */
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

public class Config {
    /**
     * Compared with the CharacterSet entry of the WDSW_SYSTEM section; only an exact match stores
     * "UTF-8" under CharacterSet.
     */
    public final static String CHARSET_RFC3808_UTF8 = "106";     /* UTF8 RFC3808 */
    /**
     * The single shared table that every setter writes and every reader queries; its keys are
     * case-sensitive, so "Title" and "TITLE" are different entries.
     */
    Properties list;

    public Config(){
        super();
        list = new Properties();
    }

    /**
     * An empty key is silently skipped; a null value makes Properties throw NullPointerException.
     */
    public void set(String key,String value){
        if (key.length()>0)
            list.setProperty(key,value);
    }

    /**
     * Arguments are tested in order and the first matching branch wins, so "-FOLDER" is checked
     * before the shorter "-X" and "-Y" prefixes. For example, "-x=100" stores "100" under "-X",
     * "-Folder=/tmp" stores "/tmp/", and "-MODELabc" stores "abc", because the model text is
     * whatever follows the six option letters.
     */
    public void set(String[] arg){
        for (int i = 0; i < arg.length; i++){
            // "-DRV" and "-NEXT" have the same effect: both set NextMode to YES.
            if (arg[i].equalsIgnoreCase("-ADHOC"))
                list.setProperty("ConnectionMode","ADHOC");
            else if (arg[i].equalsIgnoreCase("-WIRED"))
                list.setProperty("ConnectionMode","WIRED");
            else if (arg[i].equalsIgnoreCase("-TITLE"))
                list.setProperty("Title","YES");
            else if (arg[i].equalsIgnoreCase("-NOTITLE"))
                list.setProperty("Title","NO");
            else if (arg[i].equalsIgnoreCase("-DRV"))
                list.setProperty("NextMode","YES");
            else if (arg[i].equalsIgnoreCase("-NEXT"))
                list.setProperty("NextMode","YES");
            else if (arg[i].length() >= 7 && arg[i].substring(0,7).equalsIgnoreCase("-FOLDER"))
                list.setProperty("Folder",getOptionValue(arg[i]) + "/");
            else if (arg[i].length() >= 2 && arg[i].substring(0,2).equalsIgnoreCase("-X"))
                list.setProperty("-X",getOptionValue(arg[i]));
            else if (arg[i].length() >= 2 && arg[i].substring(0,2).equalsIgnoreCase("-Y"))
                list.setProperty("-Y",getOptionValue(arg[i]));
            else if (arg[i].length() >= 6 && arg[i].substring(0,6).equalsIgnoreCase("-MODEL"))
                list.setProperty("model",arg[i].substring(6));
            else {
                // The tokenizer treats runs of '=' as one separator, so "a=b=c" stores only "b"
                // under "A". An argument with no '=', an empty one included, is ignored.
                StringTokenizer st = new StringTokenizer(arg[i].trim(),"=");
                String key =  st.hasMoreTokens() ? st.nextToken() : "";
                if (st.hasMoreTokens()){
                    // The key is upper-cased but the value is kept as given, so "lang=en" is
                    // stored as "en" under "LANG". Such keys therefore never match mixed-case keys
                    // like "Language" that other methods read.
                    String val =  st.nextToken();
                    if (key.length()>0)
                        list.setProperty(key.toUpperCase(), val);
                }
            }
        }
    }

    public void set(Property prop){
        // hasConfig treats an empty string as absent, so an empty entry is replaced here just like
        // a missing one.
        if (!hasConfig("Language"))
            list.setProperty("Language",prop.get("WDSW_SYSTEM", "Language"));
        if (!hasConfig("Title"))
            list.setProperty("Title",prop.get("WDSW_SYSTEM", "Title"));
        if (!hasConfig("NextMode"))
            list.setProperty("NextMode",prop.get("WDSW_SYSTEM", "NextMode"));
        if (!hasConfig("ConnectionMode"))
            list.setProperty("ConnectionMode",prop.get("WDSW_SYSTEM", "ConnectionMode"));
        // When CharacterSet differs from the constant, nothing is written and any earlier
        // CharacterSet entry stays.
        if (prop.get("WDSW_SYSTEM", "CharacterSet").equals(CHARSET_RFC3808_UTF8))
            list.setProperty("CharacterSet","UTF-8");
        // DebugMode is stored before the isDebug check below, because isDebug reads it from the
        // table.
        list.setProperty("DebugMode",prop.get("DEBUG", "DebugMode"));
        if (isDebug()){
            getDummyDevice(prop);
            getDummyNetwork(prop);
        }
        // A blank or whitespace-only value falls back to a default (2000, 3 and 5000 for these
        // three keys). A non-blank value is stored untrimmed.
        if (!prop.get("WDSW_SYSTEM", "SNMPResponseTimeOut").trim().equals(""))
            list.setProperty("SNMPResponseTimeOut",prop.get("WDSW_SYSTEM", "SNMPResponseTimeOut"));
        else
            list.setProperty("SNMPResponseTimeOut","2000");
        if (!prop.get("WDSW_SYSTEM", "SNMPRetryCount").trim().equals(""))
            list.setProperty("SNMPRetryCount",prop.get("WDSW_SYSTEM", "SNMPRetryCount"));
        else
            list.setProperty("SNMPRetryCount","3");
        if (!prop.get("WDSW_SYSTEM", "ProgressBarCompleteWaitTime").trim().equals(""))
            list.setProperty("ProgressBarCompleteWaitTime",prop.get("WDSW_SYSTEM", "ProgressBarCompleteWaitTime"));
        else
            list.setProperty("ProgressBarCompleteWaitTime","5000");
        // The font and help-file entries are copied unconditionally, overwriting anything set
        // earlier under the same keys.
        list.setProperty("HugeFont",prop.get("WDSW_SYSTEM", "HugeFont"));
        list.setProperty("HugeFontStyle",prop.get("WDSW_SYSTEM", "HugeFontStyle"));
        list.setProperty("HugeFontSize",prop.get("WDSW_SYSTEM", "HugeFontSize"));
        list.setProperty("MiddleFont",prop.get("WDSW_SYSTEM", "MiddleFont"));
        list.setProperty("MiddleFontSize",prop.get("WDSW_SYSTEM", "MiddleFontSize"));
        list.setProperty("WS02010HelpFile",prop.get("WDSW_SYSTEM", "WS02010HelpFile"));
        list.setProperty("WS03020HelpFile",prop.get("WDSW_SYSTEM", "WS03020HelpFile"));
        list.setProperty("WS04000HelpFile",prop.get("WDSW_SYSTEM", "WS04000HelpFile"));
        list.setProperty("WS05020HelpFile",prop.get("WDSW_SYSTEM", "WS05020HelpFile"));
        list.setProperty("WS05040HelpFile",prop.get("WDSW_SYSTEM", "WS05040HelpFile"));
        list.setProperty("WS05060HelpFile",prop.get("WDSW_SYSTEM", "WS05060HelpFile"));
        list.setProperty("WS06000HelpFile",prop.get("WDSW_SYSTEM", "WS06000HelpFile"));
        list.setProperty("WS07000HelpFile",prop.get("WDSW_SYSTEM", "WS07000HelpFile"));
        list.setProperty("WS21000HelpFile",prop.get("WDSW_SYSTEM", "WS21000HelpFile"));
        list.setProperty("WS25000HelpFile",prop.get("WDSW_SYSTEM", "WS25000HelpFile"));
        list.setProperty("WS26000HelpFile",prop.get("WDSW_SYSTEM", "WS26000HelpFile"));
        list.setProperty("WS27000HelpFile",prop.get("WDSW_SYSTEM", "WS27000HelpFile"));
        list.setProperty("WS28000HelpFile",prop.get("WDSW_SYSTEM", "WS28000HelpFile"));
        list.setProperty("WS29000HelpFile",prop.get("WDSW_SYSTEM", "WS29000HelpFile"));
        list.setProperty("WS40000HelpFile",prop.get("WDSW_SYSTEM", "WS40000HelpFile"));
        list.setProperty("WS41000HelpFile",prop.get("WDSW_SYSTEM", "WS41000HelpFile"));
        list.setProperty("WS43000HelpFile",prop.get("WDSW_SYSTEM", "WS43000HelpFile"));
        list.setProperty("WS44000HelpFile",prop.get("WDSW_SYSTEM", "WS44000HelpFile"));
        list.setProperty("WS43001HelpFile",prop.get("WDSW_SYSTEM", "WS43001HelpFile"));
        list.setProperty("WS05021HelpFile",prop.get("WDSW_SYSTEM", "WS05021HelpFile"));
        list.setProperty("WS09000HelpFile",prop.get("WDSW_SYSTEM", "WS09000HelpFile"));
        list.setProperty("WS98020HelpFile",prop.get("WDSW_SYSTEM", "WS98020HelpFile"));
        list.setProperty("WS98030HelpFile",prop.get("WDSW_SYSTEM", "WS98030HelpFile"));
        list.setProperty("WS98050HelpFile",prop.get("WDSW_SYSTEM", "WS98050HelpFile"));
        list.setProperty("WS98060HelpFile",prop.get("WDSW_SYSTEM", "WS98060HelpFile"));
        list.setProperty("WS98070HelpFile",prop.get("WDSW_SYSTEM", "WS98070HelpFile"));
        list.setProperty("WS98080HelpFile",prop.get("WDSW_SYSTEM", "WS98080HelpFile"));
        list.setProperty("WS98100HelpFile",prop.get("WDSW_SYSTEM", "WS98100HelpFile"));
        list.setProperty("WS98140HelpFile",prop.get("WDSW_SYSTEM", "WS98140HelpFile"));
        list.setProperty("WS98150HelpFile",prop.get("WDSW_SYSTEM", "WS98150HelpFile"));
    }

    /**
     * An empty DummyDeviceCount stores "0" and copies nothing. A non-numeric count makes
     * Integer.parseInt throw NumberFormatException before anything is stored.
     */
    public void getDummyDevice(Property prop){
        String str = prop.get("DEBUG", "DummyDeviceCount");
        if (!"".equals(str)){
            int num = Integer.parseInt(str);
            list.setProperty("DummyDeviceCount",prop.get("DEBUG", "DummyDeviceCount"));
            // Per-device keys are numbered from 1: a count of 2 copies the entries with suffix "1"
            // and "2".
            for (int i=0; i< num; i++){
                String n = String.valueOf(i+1);
                list.setProperty("Ini_brAdminCapability" + n,prop.get("DEBUG", "Ini_brAdminCapability" + n));
                list.setProperty("Ini_sysName" + n,prop.get("DEBUG", "Ini_sysName" + n));
                list.setProperty("Ini_ifPhysAddress" + n,prop.get("DEBUG", "Ini_ifPhysAddress" + n));
                list.setProperty("Ini_brpsTCPIPAddress" + n,prop.get("DEBUG", "Ini_brpsTCPIPAddress" + n));
                list.setProperty("Ini_brpsTCPIPSubnetMask" + n,prop.get("DEBUG", "Ini_brpsTCPIPSubnetMask" + n));
                list.setProperty("Ini_hrDeviceDescr" + n,prop.get("DEBUG", "Ini_hrDeviceDescr" + n));
                list.setProperty("Ini_sysLocation" + n,prop.get("DEBUG", "Ini_sysLocation" + n));
                list.setProperty("Ini_brpsWLanDot11Supported" + n,prop.get("DEBUG", "Ini_brpsWLanDot11Supported" + n));
                list.setProperty("Ini_brpsWLanAvailableChannel" + n,prop.get("DEBUG", "Ini_brpsWLanAvailableChannel" + n));
            }
        } else {
            list.setProperty("DummyDeviceCount","0");
        }
    }

    /**
     * Works the same way as getDummyDevice, but for the per-network entries counted by
     * DummyNetworkCount.
     */
    public void getDummyNetwork(Property prop){
        String str = prop.get("DEBUG", "DummyNetworkCount");
        if (!"".equals(str)){
            int num = Integer.parseInt(str);
            list.setProperty("DummyNetworkCount",prop.get("DEBUG", "DummyNetworkCount"));
            for (int i=0; i< num; i++){
                String n = String.valueOf(i+1);
                list.setProperty("Ini_brpsAvailableWLanName" + n,prop.get("DEBUG", "Ini_brpsAvailableWLanName" + n));
                list.setProperty("Ini_brpsAvailableWLanMode" + n,prop.get("DEBUG", "Ini_brpsAvailableWLanMode" + n));
                list.setProperty("Ini_brpsAvailableWLanCommMode" + n,prop.get("DEBUG", "Ini_brpsAvailableWLanCommMode" + n));
                list.setProperty("Ini_brpsAvailableWLanChannel" + n,prop.get("DEBUG", "Ini_brpsAvailableWLanChannel" + n));
                list.setProperty("Ini_brpsAvailableWLanPowerLevel" + n,prop.get("DEBUG", "Ini_brpsAvailableWLanPowerLevel" + n));
                list.setProperty("Ini_brpsAvailableWLanAuthMode" + n,prop.get("DEBUG", "Ini_brpsAvailableWLanAuthMode" + n));
                list.setProperty("Ini_brpsAvailableWLanEncryptMode" + n,prop.get("DEBUG", "Ini_brpsAvailableWLanEncryptMode" + n));
            }
        } else {
            list.setProperty("DummyNetworkCount","0");
        }
    }

    /**
     * Never returns null: a missing key gives "".
     */
    public String get(String key){
        if (list == null) return "";
        String val = list.getProperty(key);
        if (val == null) return "";
        return val;
    }
    /**
     * A key set to an empty string counts as not configured.
     */
    public boolean hasConfig(String key){
        String val = list.getProperty(key);
        if (val != null && val.length()>0) return true;
        return false;
    }
    /**
     * Returns -1 when no -X option was given. A bare "-X" stores "", and Integer.valueOf then
     * throws NumberFormatException here, as it does for any non-integer text.
     */
    public int hasInitialX(){
        String val = list.getProperty("-X");
        if (val == null) return -1;
        return Integer.valueOf(val).intValue();
    }
    public int hasInitialY(){
        String val = list.getProperty("-Y");
        if (val == null) return -1;
        return Integer.valueOf(val).intValue();
    }
    public boolean isDebug(){
        String val = list.getProperty("DebugMode");
        if (val == null) return false;
        if (val.equalsIgnoreCase("YES")) return true;
        return false;
    }
    public boolean isNextMode(){
        String val = list.getProperty("NextMode");
        if (val == null) return false;
        if (val.equalsIgnoreCase("YES")) return true;
        return false;
    }
    /**
     * Defaults to true: only an explicit NO, in any case, turns it off. The argument parser
     * upper-cases generic keys, so only set(key, value) can store this exact key.
     */
    public boolean isConfigView(){
        String val = list.getProperty("ConfigView");
        if (val == null) return true;
        if (val.equalsIgnoreCase("NO")) return false;
        return true;
    }
    public boolean isTitle(){
        String val = list.getProperty("Title");
        if (val == null) return false;
        if (val.equalsIgnoreCase("YES")) return true;
        return false;
    }
    /**
     * Only WIRED gives true; ADHOC, any other value, or a missing entry gives false.
     */
    public boolean isWired(){
        String val = list.getProperty("ConnectionMode");
        if (val == null) return false;
        if (val.equalsIgnoreCase("WIRED")) return true;
        return false;
    }
    /**
     * Splits on ';' and ','. A token with '-' after its first character expands to the inclusive
     * range, so "1-3;6" gives ["1","2","3","6"]. A reversed range such as "5-3" adds nothing, and
     * a token starting with '-' is kept as is. The local list shadows the field.
     */
    public String[] getAvChannel(String src){
        ArrayList list = new ArrayList();
        StringTokenizer st = new StringTokenizer(src,";,");
        while(st.hasMoreTokens()){
            String token = st.nextToken();
            if (token.indexOf('-') > 0){
                StringTokenizer st1 = new StringTokenizer(token,"-");
                String start = st1.nextToken();
                String end = st1.nextToken();
                for (int ch = Integer.parseInt(start);ch <= Integer.parseInt(end);ch++ ){
                    list.add(String.valueOf(ch));
                }
            } else {
                list.add(token);
            }
        }
        String[] ret= new String[list.size()];
        for ( int i=0; i<list.size();i++)
            ret[i] = (String)list.get(i);
        return ret;
    }
    /**
     * An empty string returns true, since no character fails the test.
     */
    public boolean isHexString(String s){
        for (int i=0;i<s.length();i++){
            char c = s.charAt(i);
            if ((c<'0' || c>'9') && (c<'a' || c>'f') && (c<'A' || c>'F')) return false;
        }
        return true;
    }
    /**
     * Only these two literal strings are rejected; the string is not otherwise validated.
     */
    public boolean isValidMyAddress(String s){
        if (s.equals("0.0.0.0")) return false;
        else if (s.equals("127.0.0.1")) return false;
        else
            return true;
    }
    public static boolean isAPIPA(String address){
        boolean  ret = false;

        if ( !Config.isDotIP(address) ){
            ret = false;
        } else {
            String[]    addressArray = Config.addressSplitter(address);
            int         intArray[] = new int[4];

            for ( int i = 0; i < 4; i++ ){
                intArray[i] = 0;
                // Integer.decode reads a leading 0 as octal, so "010" becomes 8 and "08" throws
                // NumberFormatException. Empty parts, which isDotIP accepts (as in "1..2.3"), also
                // throw.
                intArray[i] = Integer.decode(addressArray[i]).intValue();
            }

            if (     ( 169 == intArray[0] )
                  && ( 254 == intArray[1] )
                  && ( 0 <= intArray[2] ) && ( intArray[2] <= 255 )
                  && ( 1 <= intArray[3] ) && ( intArray[3] <= 254 ) ){
                ret = true;
            } else {
                ret = false;
            }
        }

        return ret;
    }
    // ".の数が3つで数字と"."以外を含まない場合に使用する。
    static  boolean isDotIP(String address){
        // Bytes come from the platform charset, so a non-ASCII character yields bytes outside
        // '0'..'9' and the result is false. An empty string has no dots and is also false.
        byte[]      b = address.getBytes();
        int         periods = 0;
        boolean     ret = false;

        // Any byte that is neither a digit nor a dot makes it false; otherwise exactly three dots
        // are needed.
        for ( int i = 0; i < b.length; i++){
            if ( b[i] == '.' ) periods++;
            else if ( ( b[i] < '0' ) || ( '9' < b[i] ) ) return false;
        }

        if ( periods == 3 ) ret = true;
        else ret = false;
        return ret;
    }

    public static  String[] addressSplitter(String s){
        String[]  ret = new String[4];
        byte[] b = s.getBytes();
        int    p = 0;

        for ( int i = 0; i < 4; i++ ){
            int k = 0;
            while ( true ) {
                if ( b[p + k] == '.' ) break;
                k++;
                // This check follows the increment, so the last part stops at the end of the input
                // instead of searching for a fourth dot.
                if ( (p + k) == b.length ) break;
            }

            byte[] b2 = new byte[k];
            for ( int j = 0; j < k; j++ ){
                b2[j] = b[p++];
            }
            ret[i] = new String(b2);
            // Skips the dot that ended the part just copied.
            p++;
        }
        return ret;
    }
    /**
     * Only the first four address bytes are used, so the result is a dotted IPv4 string.
     */
    String convertToString(InetAddress addr){
        String ret = "";
        byte[] b = addr.getAddress();
        for ( int i = 0; i < 4; i++ ){
            // Each signed byte is rebuilt as an unsigned 0..255 value from its two nibbles. For
            // example, byte -64 (0xC0) gives 12*16+0 = 192.
            int ival = ( ( b[i] >> 4 ) & 0x0F );
            ival *= 16;
            ival += b[i] & 0x0F;
            ret += String.valueOf(ival);
            if ( i < 3  ) ret += ".";
        }
        return ret;
    }
    /**
     * Returns the text after the first '=' up to any next '=', or "" when there is no '='. For
     * example, "-X=50" gives "50".
     */
    String getOptionValue(String opt){
        StringTokenizer    st = new StringTokenizer(opt.trim(),"=");
        st.nextToken();
        String val = "";
        if (st.hasMoreTokens())
            val = st.nextToken();
        return val;
    }
}
