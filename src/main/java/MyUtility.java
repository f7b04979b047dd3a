import java.nio.charset.Charset;

import uk.co.westhawk.snmp.stack.AsnOctets;

/**
 * Text conversions for the device's octet strings. The charset is Config's CharacterSet,
 * "UTF-8" or empty; an empty or unknown name uses the JVM's default.
 */
public class MyUtility {
    static int debug = 0;

    public static String getDecodedString(AsnOctets octets, String charset){
        return new String(octets.getBytes(), getCharset(charset));
    }

    public static String getDecodedString(AsnOctets octets){
        return new String(octets.getBytes(), Charset.defaultCharset());
    }

    public static byte[] getEncodedBytes(String str, String charset){
        return str.getBytes(getCharset(charset));
    }

    private static Charset getCharset(String name){
        try{
            return Charset.forName(name);
        }catch(Exception e){
            return Charset.defaultCharset();
        }
    }
}
