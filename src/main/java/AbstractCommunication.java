/*
 * Builds SNMPv1 Get and Set messages byte by byte in BER and parses the reply back into varbinds.
 * encGetPacket and encSetPacket both go through encPacket, which nests tlv-wrapped pieces made by
 * encInt, encOid and encValue, and each call takes the next number from the requestId counter that
 * all instances share. receive waits for one datagram and hands it to decPacket. decPacket walks
 * the bytes with a one-element int array as a cursor that expect, field, length and contents all
 * advance, so they must be called in the message's field order.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

import uk.co.westhawk.snmp.stack.AsnInteger;
import uk.co.westhawk.snmp.stack.AsnNull;
import uk.co.westhawk.snmp.stack.AsnObject;
import uk.co.westhawk.snmp.stack.AsnOctets;
import uk.co.westhawk.snmp.stack.varbind;

/**
 * SNMPv1 over UDP for Device, NetIF, Network and Submit: encodes GetRequest and SetRequest
 * messages (community "public") and decodes the replies into varbinds. The system property
 * snmp.host, when set, replaces every destination, and snmp.port replaces port 161.
 */
public abstract class AbstractCommunication {
    static final String Community = "public";
    static final int SnmpPort = 161;
    /**
     * Context-specific constructed tags of the SNMPv1 GetRequest and SetRequest PDUs; encPacket
     * writes one of them as the PDU's type byte.
     */
    static final int GetRequest = 0xA0;
    static final int SetRequest = 0xA3;

    /**
     * Pre-incremented by encPacket, so the first message carries id 1; being static, every
     * instance draws from one sequence.
     */
    static int requestId = 0;

    String destination;
    /**
     * Stays 0 until setTimeout is called, and receive hands it to setSoTimeout, where 0 means
     * waiting with no limit.
     */
    int timeout;
    /**
     * Only decPacket writes it, after all of a reply's varbinds have parsed, so a reply that fails
     * to decode leaves the earlier value.
     */
    int whatErr;

    /**
     * Receive timeout in ms for each receive call.
     */
    public void setTimeout(int timeout){
        this.timeout = timeout;
    }

    /**
     * The error-status of the last message received; 0 when it reported no error.
     */
    public int getWhatErr(){
        return whatErr;
    }

    public byte[] encGetPacket(varbind[] vbs){
        return encPacket(GetRequest, vbs);
    }

    public byte[] encSetPacket(varbind[] vbs){
        return encPacket(SetRequest, vbs);
    }

    /**
     * A failed send is only printed; the caller's receive then times out.
     */
    public void send(DatagramSocket socket, String dest, byte[] packet){
        try{
            // The property is read on every send, so setting it later redirects later messages; an
            // unknown host throws UnknownHostException, an IOException, and lands in the catch.
            InetAddress addr = InetAddress.getByName(System.getProperty("snmp.host", dest));
            int port = Integer.getInteger("snmp.port", SnmpPort).intValue();
            socket.send(new DatagramPacket(packet, packet.length, addr, port));
        }catch(IOException e){
            if(SetupWizard.debugLevel > 0) System.err.println(e);
        }
    }

    /**
     * Waits up to the timeout for one datagram. Returns null on a timeout or a packet that does
     * not decode.
     */
    public varbind[] receive(DatagramSocket socket){
        byte[] buf = new byte[65535];
        DatagramPacket packet = new DatagramPacket(buf, buf.length);
        try{
            socket.setSoTimeout(timeout);
            socket.receive(packet);
            return decPacket(buf, packet.getLength());
        }catch(Exception e){
            if(SetupWizard.debugLevel > 1) System.err.println(e);
            return null;
        }
    }

    private byte[] encPacket(int pduType, varbind[] vbs){
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        for(int i=0; i<vbs.length; i++){
            byte[] oid = tlv(0x06, encOid(vbs[i].getOid().toString()));
            list.writeBytes(tlv(0x30, concat(oid, encValue(vbs[i].getValue()))));
        }
        byte[] pdu = tlv(pduType, concat(tlv(0x02, encInt(++requestId)), tlv(0x02, encInt(0)), tlv(0x02, encInt(0)),
                                         tlv(0x30, list.toByteArray())));
        return tlv(0x30, concat(tlv(0x02, encInt(0)), tlv(0x04, Community.getBytes()), pdu));
    }

    /**
     * INTEGER for AsnInteger, the octets' own type (OCTET STRING or IpAddress) for AsnOctets, and
     * NULL for anything else, a missing value included.
     */
    private byte[] encValue(AsnObject val){
        if(val instanceof AsnInteger){
            return tlv(0x02, encInt(((AsnInteger)val).getValue()));
        }else if(val instanceof AsnOctets){
            // Masking with 0xFF writes the type as an unsigned byte, so an IpAddress value goes
            // back out under 0x40.
            return tlv(val.getRespType() & 0xFF, ((AsnOctets)val).getBytes());
        }
        return tlv(0x05, new byte[0]);
    }

    private varbind[] decPacket(byte[] buf, int len){
        int[] pos = {0};
        expect(buf, pos, len, 0x30);
        length(buf, pos);
        field(buf, pos, len, 0x02);                        // version
        field(buf, pos, len, 0x04);                        // community
        // The PDU type byte is not checked, so a GetResponse (0xA2) or any other PDU is read the
        // same way.
        pos[0]++;                                          // pdu type
        length(buf, pos);
        field(buf, pos, len, 0x02);                        // request id
        // Error-status, e.g. 2 for noSuchName; it waits in a local until the whole list has
        // parsed.
        int err = (int)decInt(field(buf, pos, len, 0x02));
        field(buf, pos, len, 0x02);                        // error index
        expect(buf, pos, len, 0x30);
        int end = pos[0] + length(buf, pos);
        ArrayList list = new ArrayList();
        while(pos[0] < end){
            expect(buf, pos, len, 0x30);
            length(buf, pos);
            String oid = decOid(field(buf, pos, len, 0x06));
            int type = buf[pos[0]++] & 0xFF;
            byte[] val = contents(buf, pos, len);
            AsnObject obj;
            if(type == 0x02) obj = new AsnInteger((int)decInt(val));
            else if(type == 0x04) obj = new AsnOctets(val);
            else if(type == 0x40) obj = new AsnOctets(val, (byte)0x40);
            else obj = new AsnNull();
            list.add(new varbind(oid, obj));
        }
        whatErr = err;
        return (varbind[])list.toArray(new varbind[list.size()]);
    }

    private static void expect(byte[] buf, int[] pos, int len, int type){
        // The cursor moves past the type byte even on a mismatch; the exception makes receive
        // return null.
        if(pos[0] >= len || (buf[pos[0]++] & 0xFF) != type){
            throw new IllegalArgumentException("unexpected BER type");
        }
    }

    private static byte[] field(byte[] buf, int[] pos, int len, int type){
        expect(buf, pos, len, type);
        return contents(buf, pos, len);
    }

    /**
     * Short form is the byte itself; long form gives the count of following length bytes in the
     * low 7 bits, e.g. 82 01 2C gives 300.
     */
    private static int length(byte[] buf, int[] pos){
        int b = buf[pos[0]++] & 0xFF;
        if(b < 0x80) return b;
        int len = 0;
        for(int i=0; i<(b & 0x7F); i++){
            len = (len << 8) | (buf[pos[0]++] & 0xFF);
        }
        return len;
    }

    private static byte[] contents(byte[] buf, int[] pos, int len){
        int n = length(buf, pos);
        // n goes negative when a four-byte long form overflows int; e.g. n 5 at cursor 10 with len
        // 14 would end at 15 and is refused.
        if(n < 0 || pos[0] + n > len) throw new IllegalArgumentException("short BER value");
        pos[0] += n;
        return Arrays.copyOfRange(buf, pos[0] - n, pos[0]);
    }

    private static byte[] tlv(int type, byte[] val){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(type);
        if(val.length < 0x80){
            out.write(val.length);
        }else{
            // Length bytes needed: 200 gives 81 C8, 300 gives 82 01 2C; write keeps only the low 8
            // bits of each shift.
            int n = (val.length > 0xFFFF) ? 3 : (val.length > 0xFF) ? 2 : 1;
            out.write(0x80 | n);
            for(int i=n-1; i>=0; i--) out.write(val.length >> (8*i));
        }
        out.writeBytes(val);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for(int i=0; i<parts.length; i++) out.writeBytes(parts[i]);
        return out.toByteArray();
    }

    /**
     * Two's complement in as few bytes as keep the sign: 255 gives 00 FF.
     */
    private static byte[] encInt(long v){
        int n = 1;
        while(n < 8 && (v >> (8*n - 1)) != 0 && (v >> (8*n - 1)) != -1) n++;
        byte[] ret = new byte[n];
        for(int i=0; i<n; i++) ret[i] = (byte)(v >> (8*(n-1-i)));
        return ret;
    }

    private static long decInt(byte[] b){
        // Starts at -1 when the first byte's top bit is set, so FF 7F gives -129; an empty array
        // gives 0.
        long v = (b.length > 0 && b[0] < 0) ? -1 : 0;
        for(int i=0; i<b.length; i++) v = (v << 8) | (b[i] & 0xFF);
        return v;
    }

    /**
     * The first two arcs share one sub-identifier (40*x+y); every one is base 128.
     */
    private static byte[] encOid(String oid){
        StringTokenizer st = new StringTokenizer(oid, ".");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long first = Long.parseLong(st.nextToken()) * 40;
        if(st.hasMoreTokens()) first += Long.parseLong(st.nextToken());
        long sub = first;
        while(true){
            int n = 1;
            while(n < 10 && (sub >> (7*n)) != 0) n++;
            for(int i=n-1; i>=0; i--) out.write((int)((sub >> (7*i)) & 0x7F) | (i > 0 ? 0x80 : 0));
            if(!st.hasMoreTokens()) break;
            sub = Long.parseLong(st.nextToken());
        }
        return out.toByteArray();
    }

    private static String decOid(byte[] b){
        StringBuffer ret = new StringBuffer();
        long sub = 0;
        for(int i=0; i<b.length; i++){
            sub = (sub << 7) | (b[i] & 0x7F);
            if((b[i] & 0x80) != 0) continue;
            if(ret.length() == 0){
                // The first sub-identifier is split as 40x+y with x capped at 2: 43 (2B) gives
                // 1.3, and 88 gives 2.8.
                long x = Math.min(sub / 40, 2);
                ret.append(x).append('.').append(sub - 40*x);
            }else{
                ret.append('.').append(sub);
            }
            sub = 0;
        }
        return ret.toString();
    }
}
