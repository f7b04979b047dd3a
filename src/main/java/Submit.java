/*
 * Sends the device's settings as one SNMP SET request over a UDP broadcast, on a background
 * thread, while a progress bar in a dialog advances. startSubmit stores the wizard and the
 * Printer, sizes the bar and starts a thread that runs run(). run starts a BarLevel ticker, calls
 * sendConfig, fills the bar, then hides the dialog. sendConfig gets its varbinds from setSendData,
 * which reads every value back from the Printer, then records in submitok whether the device
 * answered. ResTimeout, ResRetry and BarStep are static, so every Submit shares them.
 */
import java.net.DatagramSocket;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

import uk.co.westhawk.snmp.stack.AsnInteger;
import uk.co.westhawk.snmp.stack.AsnObject;
import uk.co.westhawk.snmp.stack.AsnOctets;
import uk.co.westhawk.snmp.stack.varbind;

public class Submit extends AbstractCommunication implements Runnable
{
    static int ResTimeout = 2000; // mSec
    static int ResRetry = 3;
    /**
     * One-element array holding the bar maximum, ResTimeout*ResRetry/100; with the defaults that
     * is 2000*3/100 = 60 steps.
     */
    static int BarStep[] = {0};
    Printer dev;
    SetupWiz app;
    JDialog parent;
    JProgressBar bar;
    Thread submitthread;
    // True once the device has answered the last submission with no error.
    volatile boolean submitok;
    
    /**
     * Both arguments must be non-null: run() updates the bar and hides the dialog when it
     * finishes.
     */
    Submit(JDialog par,JProgressBar b){
        parent = par;
        bar = b;
    }
    
    /**
     * Writes the static field, so the new timeout applies to every Submit, including one already
     * waiting for a reply.
     */
    public void SetResTimeout(int timeout){
        this.ResTimeout = timeout;
    }
    public void SetResRetry(int n){
        this.ResRetry = n;
    }
    /**
     * app must have currentDevice and conf set, since setSendData reads them. Each call starts a
     * new thread.
     */
    public void startSubmit(SetupWiz app, Printer d){
        this.app = app;
        dev = d;
        
        // BarLevel adds 1 every 100 ms, so the bar reaches this maximum after about
        // ResTimeout*ResRetry ms: 60 steps take 6000 ms with the defaults.
        BarStep[0] = ResTimeout*ResRetry/100;
        bar.setMinimum(0);
        bar.setMaximum(BarStep[0]);
        bar.setValue(0);
        
        submitthread = new Thread(this);
        submitthread.start();
    }
    public void run(){
        BarLevel b = new BarLevel();
        b.startProgress(bar);
        // submitthread is assigned before the thread starts, so this is true on a normal start.
        if(submitthread != null){
            sendConfig();
            try{ Thread.sleep(500); }catch(Exception e){}
            // Jumps the bar to full once the send is done, however far the ticker had got.
            bar.setValue(BarStep[0]);        
        }
        // The ticker is stopped before the reset, so its next tick cannot raise the bar again
        // after it is set to zero.
        b.stopProgress();
        submitthread = null;
        bar.setValue(0);
        try{ Thread.sleep(50); }catch(Exception e){}
        parent.hide();
    }
    
    /**
     * Builds one SET packet from the device's current values and broadcasts it once. It waits up
     * to ResTimeout ms for the first reply that arrives with no error, and sets submitok by it.
     * Nothing is sent when the values cannot all be read.
     */
    public void sendConfig(){
        varbind req[];
        DatagramSocket socket = null;
        
        int i;
        // Cleared first, so an early return or an exception leaves it false.
        submitok = false;
        ArrayList vars = setSendData();
        // setSendData returns null when any value could not be read, and then no packet is sent.
        if(vars == null) return;
        req = new varbind[vars.size()];
        for(i=0; i<vars.size(); ++i){
            req[i] = (varbind)vars.get(i);
        }
        // At a positive debug level, prints each OID and value to stderr; a varbind with no value
        // prints as "(null)".
        if(SetupWizard.debugLevel > 0){
            String oid, valstr;
            AsnObject val;
            System.err.println("\nSubmit settings");
            for(i=0; i<req.length; ++i){
                oid = req[i].getOid().toString();
                val = req[i].getValue();
                if(val == null)valstr = "(null)";
                else valstr = val.toString();
                System.err.println(oid + " : " + valstr);
            }
        }
        // Sets the inherited destination to the limited broadcast address, so the request reaches
        // devices on the local segment without knowing their IP.
        destination = "255.255.255.255";
        long startTime,nowTime, endTime;
        boolean findok = false;
        
        try{
            // Encoding happens before the socket is opened, so an encoding failure leaves socket
            // null and the finally block skips close.
            byte encodePacket[] = encSetPacket(req);
            socket = new DatagramSocket();
            varbind respvar[] = null;
            if(!SetupWizard.dummySequence){
                // Send set packet and wait for a response until ResTimeout
                setTimeout(ResTimeout);
                // With ResTimeout 2000 and a start at time T, the deadline is T+2000. A reply that
                // reports an error is skipped, and receiving continues until the deadline or until
                // a reply with no error arrives.
                nowTime = startTime = System.currentTimeMillis();
                endTime = startTime + ResTimeout;
                // The packet is sent once. ResRetry sizes only the progress bar.
                send(socket, destination, encodePacket);
                while(nowTime < endTime && !findok){
                    respvar = receive(socket);
                    if(respvar != null && getWhatErr()==0){
                        findok = true;
                        break;
                    }
                    nowTime = System.currentTimeMillis();
                }
            }else{
                // Pretend to receive an ACK from the device
                respvar = dummyRecv();
                // No packet is sent in this mode. The canned reply is counted as accepted without
                // being inspected.
                findok = true;
            }
        }catch(Exception e){ 
            if(!findok) System.err.println("Error in sending the configuration to the device");
            if(MyUtility.debug==1)e.printStackTrace();
        }finally{
            if(socket != null) socket.close();
        }
        // Set from the worker thread. It is volatile, so other threads see the final value.
        submitok = findok;
    }
    
    /**
     * The order of additions is the order of varbinds in the packet. Some entries depend on values
     * read back from dev. If any lookup or cast throws, null is returned rather than a partial
     * list.
     */
    private ArrayList setSendData(){
        ArrayList<varbind> vars = new ArrayList<varbind>();
        try{
            vars.add(new varbind("1.3.6.1.4.1.2435.2.4.4.1240.1.5.1.9.1",new AsnInteger(0)));
            vars.add(new varbind("1.3.6.1.4.1.2435.2.4.4.1240.1.5.1.9.2",new AsnInteger(1)));
            // interface index suffix for multi-interface devices
            String mindex;
            // When multiIFIndex is -1 (or any negative), the suffix is ".0". When multiIFIndex is
            // 0, the suffix is ".1", which turns the zero-based index into the one-based table
            // row.
            if(dev.multiIFIndex<0) mindex = ".0";
            else mindex = "." + Integer.toString(dev.multiIFIndex + 1);
            
            // Takes its value from a different OID than the one it is sent under, and skips the
            // cast, so any value type is accepted.
            vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.1.101.1.0",dev.getValue("1.3.6.1.2.1.2.2.1.6.1")));
            vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.1.2.0",(AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.2.0")));
            vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.1.3.0",(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.3.0")));
            vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.1.4.0",(AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.4.0")));
            // The entry below is added only when the value just read back is 2 or more.
            if(((AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.4.0")).getValue() >= 2){
                vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.1.5.0",(AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.5.0")));
            }
            // currentDevice.useSimpleWiz picks between sending a single octet-string value and the
            // full auth/encryption block below.
            if(app.currentDevice.useSimpleWiz){
                vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.15.2.0",(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.15.2.0")));
            }else{
                vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.11.0",(AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.11.0")));
                vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.1.0",(AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.1.0")));
                // auth and enc are read again from the same OIDs just added, and they select which
                // extra entries follow.
                int auth = ((AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.11.0")).getValue();
                int enc  = ((AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.1.0")).getValue();
                
                // Matches open-system auth paired with WEP encryption, or shared auth with any
                // encryption. In both cases a constant 1 is sent first, then the two integer
                // entries and one octet entry read from dev.
                if((auth==AuthMatrix.AuthOpenSystemValue&&enc==AuthMatrix.EncWEPValue)||(auth==AuthMatrix.AuthSharedValue)){
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.101.1.0",new AsnInteger(1)));
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.101.11.1.2.1",(AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.101.11.1.2.1")));
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.101.11.1.3.1",(AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.101.11.1.3.1")));
                    MyUtility.getDecodedString((AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.101.11.1.4.1"),app.conf.get("CharacterSet"));
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.101.11.1.4.1",(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.101.11.1.4.1")));
                }else if(auth==AuthMatrix.AuthWPAPSKValue){
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.102.1.0",(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.102.1.0")));
                }else if(auth==AuthMatrix.AuthLEAPValue){
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.13.0",(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.13.0")));
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.14.0",(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.14.0")));
                }else if(auth==AuthMatrix.AuthEAPFastValue || auth==AuthMatrix.AuthPEAPValue || auth==AuthMatrix.AuthEAPTTLSValue){
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.13.0",(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.13.0")));
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.14.0",(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.14.0")));
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.15.0",(AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.15.0")));
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.18.0",(AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.18.0")));
                    // The entry under 16.0 is sent only when the 18.0 value is exactly 2. Any
                    // other value leaves it out.
                    if(2==((AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.18.0")).getValue()){
                        vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.16.0",(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.16.0")));
                    }
                }else if(auth==AuthMatrix.AuthEAPTLSValue){
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.13.0",(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.13.0")));
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.17.0",(AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.17.0")));
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.18.0",(AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.18.0")));
                    if(2==((AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.18.0")).getValue()){
                        vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.16.0",(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.16.0")));
                    }
                }
            }

            // .... ADBOOK part ....
            if(dev.multiIFIndex < 0){
                vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.1240.5.2.6.0",(AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.1240.5.2.6.0")));
                // The three octet entries are sent only when the 6.0 value is nonzero.
                if(((AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.1240.5.2.6.0")).getValue() != 0){
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.1240.5.2.3.0",(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.1240.5.2.3.0")));
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.1240.5.2.4.0",(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.1240.5.2.4.0")));
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.1240.5.2.5.0",(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.1240.5.2.5.0")));
                }
                vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.1240.5.2.12.0",dev.getValue("1.3.6.1.2.1.2.2.1.6.1")));
            }else{
                vars.add(new varbind("1.3.6.1.4.1.2435.2.4.4.1240.5.2.1.1.4" + mindex,(AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.1240.5.2.6.0")));
                if(((AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.1240.5.2.6.0")).getValue() != 0){
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.4.1240.5.2.1.1.1" + mindex,(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.1240.5.2.3.0")));
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.4.1240.5.2.1.1.2" + mindex,(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.1240.5.2.4.0")));
                    vars.add(new varbind("1.3.6.1.4.1.2435.2.4.4.1240.5.2.1.1.3" + mindex,(AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.1240.5.2.5.0")));
                }
                vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.1240.5.2.12.0",dev.getValue("1.3.6.1.2.1.2.2.1.6.1")));
            }

            // .... MISC ....
            vars.add(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.21.0",(AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.21.0")));
            
        }catch(Exception e){ 
            System.err.println("Preparation for Configuration Error");
            return null;
        }
        return vars;
    }
 
    //-- Dummy receive ack message arrives -------------
    private varbind[] dummyRecv(){
        int i=0;
        varbind ret[] = new varbind[1];
        ret[i++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.23.0",new AsnInteger(1));
        return ret;
    }

    /**
     * Raises the bar by 1 every 100 ms on its own thread until stopProgress clears running. The
     * flag is volatile, so the write from the submit thread is seen by the ticker.
     */
    private class BarLevel implements Runnable{
        JProgressBar b;
        Thread t;
        volatile boolean running;
        public void startProgress(JProgressBar bar){
            b = bar;
            running = true;
            t = new Thread(this);
            t.start();
        }
        public void stopProgress(){
            running=false;
        }
        public void run(){
            // After stopProgress, the loop may still add one more step before it sees the cleared
            // flag.
            while(running){
                b.setValue(b.getValue()+1);
                try{ Thread.sleep(100); }catch(Exception e){}
            }            
        }
    }
    
}
