import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Stand-in for the network devices that the wizard configures: an SNMPv1 agent on the loopback
 * address that serves one or more devices, each from a data file of lines "OID TYPE value"
 * (TYPE: INTEGER, STRING as text, HEX as colon-separated bytes, IPADDRESS; '#' starts a comment).
 * Every device answers each GET and SET, except that a request carrying a MAC (a value for
 * ifPhysAddress or for the device's MAC filter OID) is answered only by the device with that
 * MAC. A GET is answered from the device's table, an OID it lacks with noSuchName; a SET stores
 * its values and prints one line per value.
 *
 * Usage: java DeviceStub PORT FILE...
 */
public class DeviceStub implements CommandResponder {
    static final OID MAC = new OID("1.3.6.1.2.1.2.2.1.6.1");
    static final OID MAC_FILTER = new OID("1.3.6.1.4.1.2435.2.4.3.1.101.1.0");

    final List<String> names = new ArrayList<>();
    final List<Map<OID, Variable>> tables = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        DeviceStub stub = new DeviceStub();
        for (int i = 1; i < args.length; i++) {
            stub.load(args[i]);
        }
        UdpAddress address = new UdpAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0]));
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv1());
        DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(address);
        Snmp snmp = new Snmp(dispatcher, transport);
        snmp.addCommandResponder(stub);
        snmp.listen();
        System.out.println("device stand-in listening on " + address + " with " + stub.names);
        Thread.sleep(Long.MAX_VALUE);
    }

    void load(String file) throws IOException {
        Map<OID, Variable> table = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+", 3);
            if (f.length < 2 || f[0].startsWith("#")) {
                continue;
            }
            String value = f.length > 2 ? f[2] : "";
            Variable v;
            switch (f[1]) {
            case "INTEGER":
                v = new Integer32(Integer.parseInt(value));
                break;
            case "HEX":
                v = OctetString.fromHexString(value, ':');
                break;
            case "IPADDRESS":
                v = new IpAddress(value);
                break;
            default:
                v = new OctetString(value);
            }
            table.put(new OID(f[0]), v);
        }
        names.add(Paths.get(file).getFileName().toString());
        tables.add(table);
    }

    public synchronized <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> event) {
        PDU request = event.getPDU();
        for (int d = 0; d < tables.size(); d++) {
            Map<OID, Variable> table = tables.get(d);
            if (!forDevice(request, table)) {
                continue;
            }
            PDUv1 response = new PDUv1();
            response.setType(PDU.RESPONSE);
            response.setRequestID(request.getRequestID());
            for (int i = 0; i < request.size(); i++) {
                VariableBinding vb = request.get(i);
                if (request.getType() == PDU.SET) {
                    table.put(vb.getOid(), vb.getVariable());
                    System.out.println(names.get(d) + " SET " + vb.getOid() + " = " + vb.getVariable());
                    response.add(vb);
                } else if (table.containsKey(vb.getOid())) {
                    response.add(new VariableBinding(vb.getOid(), table.get(vb.getOid())));
                } else {
                    response.clear();
                    response.addAll(request.getVariableBindings());
                    response.setErrorStatus(PDU.noSuchName);
                    response.setErrorIndex(i + 1);
                    break;
                }
            }
            try {
                event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
                        event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
                        event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
            } catch (Exception e) {
                System.err.println(e);
            }
        }
        System.out.flush();
        event.setProcessed(true);
    }

    /**
     * A request that carries a MAC is for the device with that MAC only.
     */
    static boolean forDevice(PDU request, Map<OID, Variable> table) {
        for (VariableBinding vb : request.getVariableBindings()) {
            if ((vb.getOid().equals(MAC) || vb.getOid().equals(MAC_FILTER)) && vb.getVariable() instanceof OctetString
                    && !vb.getVariable().equals(table.get(MAC))) {
                return false;
            }
        }
        return true;
    }
}
