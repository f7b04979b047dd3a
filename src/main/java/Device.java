/*
 * Searches the network for printers over SNMP and lists them in a Swing table while a progress bar
 * runs. StartSearch reads the bar timing from configuration and starts run on a new thread. run
 * prepares the local address and a NetIF, then calls GetBroadcast, which sends one broadcast
 * request ResRetry times and collects the replies into prnlist. RefleshDevice then turns each
 * Printer into a table row through getSetForTable. An inner BarLevel thread animates the bar until
 * run stops it and sets the shared static StopProgressThread flag. ResTimeout and ResRetry are
 * static, so every Device shares them.
 */
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JTable;

import uk.co.westhawk.snmp.stack.AsnInteger;
import uk.co.westhawk.snmp.stack.AsnObject;
import uk.co.westhawk.snmp.stack.AsnOctets;
import uk.co.westhawk.snmp.stack.varbind;

public class Device extends AbstractCommunication implements Runnable {
    /**
     * Values for status: run skips filling the table when status is DevStatusError, and
     * NifInvalLocalErr marks a local address that conf.isValidMyAddress rejects.
     */
    static final int DevStatusNoErr = 0;
    static final int DevStatusError = 2;

    static final int NifInvalLocalErr = 10;

    // Response Timeout
    static int ResTimeout = 2000;
    static int IPAddrTimeout = 1000;
    // Response Retry Counter
    static int ResRetry = 3;

    /**
     * StartSearch sets this to false and the end of run sets it to true. BarLevel reads it from
     * its own thread, hence volatile, and cuts its current pass short once it is true.
     */
    static volatile boolean StopProgressThread = false;

    /**
     * WaitComplete becomes the sleep in ms between bar steps: a total wait divided by LoopCnt.
     */
    static int DefaultWaitComplete = 5000;
    static int LoopCnt = 100;
    int WaitComplete;
    int WaitCompleteLowerBound = 1000;

    // error code
    int status;

    // storage for search result
    ArrayList prnlist;
    SetupWiz app;
    JDialog parent;
    JProgressBar bar;
    DeviceListModel model;
    JTable table;
    Thread findthread;

    Device(SetupWiz a, JDialog p, JProgressBar b) {
	super();
	prnlist = new ArrayList();
	app = a;
	parent = p;
	bar  = b;
    }

    /**
     * This writes the static field, so the new timeout applies to every Device and to the next
     * GetBroadcast.
     */
    public void SetResTimeout(int tout) {
      ResTimeout = tout;
    }

    public void SetRetryCount(int cnt) {
      ResRetry = cnt;
    }

    public int getStatus() {
	return status;
    }

    public void StartSearch(DeviceListModel aModel, JTable aTbl) {
	bar.setValue(0);
	status = 0;
	// Example: a configured 3000 gives 3000 / 100 = 30 ms per step, so one pass of 0..100 takes
	// about 3 s. A value of 1000 or less, e.g. 500, falls back to 5000 / 100 = 50 ms. A
	// non-numeric setting throws NumberFormatException before the thread starts.
	WaitComplete = Integer.parseInt(app.conf.get("ProgressBarCompleteWaitTime"));
	if (WaitComplete <= WaitCompleteLowerBound) {
	    WaitComplete = DefaultWaitComplete / LoopCnt;
	}
	else {
	    WaitComplete = WaitComplete / LoopCnt;
	}
        StopProgressThread = false;
	model = aModel;
	table = aTbl;
	findthread = new Thread(this);
	findthread.start();
    }

    /**
     * This only clears findthread. It stops the search only if run has not yet passed its null
     * check; run then skips the search but still refreshes the table and hides the dialog.
     */
    public void StopSearch() {
	findthread = null;
    }

    public void run() {
	String myaddr;
	boolean niferr=false;

	if (findthread != null) {
	    BarLevel b = new BarLevel();
	    b.startProgress(bar);
	    // Earlier results are removed so each search starts from an empty list.
	    while(prnlist.size() > 0) {
		prnlist.remove(0);
	    }
	    // In dummy mode the network setup is skipped, and GetBroadcast builds its replies from
	    // configuration.
	    if (!SetupWizard.dummySequence) {
		try {
		    myaddr = app.conf.convertToString(InetAddress.getLocalHost());
		} catch (UnknownHostException e) {
		    myaddr = "0.0.0.0";
		}
		app.conf.set("MyAddress",myaddr);

		// Instantiate NetIF
		app.nif = new NetIF();
		// NetIFError is a static flag on NetIF. A failure here, or after getValidInterface, blocks
		// the broadcast.
		if (NetIF.NetIFError == true) {
		    status = DevStatusError;
		    niferr = true;
		}

		// Initialize NetIF parameters
		app.nif.SetResTimeout(Integer.parseInt(app.conf.get("SNMPResponseTimeOut")));
		app.nif.SetRetryCount(Integer.parseInt(app.conf.get("SNMPRetryCount")));

		if (!app.conf.isValidMyAddress(app.conf.get("MyAddress"))) {
		    status = NifInvalLocalErr;
		    niferr = true;
		} else if (app.nif.size() > 1) {
		    app.bindaddr = app.nif.getValidInterface();
		    if (NetIF.NetIFError == true) {
		        status = DevStatusError;
		        niferr = true;
		    }
		    if (app.bindaddr == null) {
		        niferr = true;
		    }
		}
		
	    }
	    if (!niferr){
		GetBroadcast();
	    }
	    b.stopProgress();
	}
	findthread = null;
	try {
	    Thread.sleep(50);
	} catch(Exception e) {
	    if (SetupWizard.debugLevel>0) System.err.println(e);
	}

	// Whatever happened above, the table is refreshed unless status is DevStatusError. The first
	// printer found becomes currentDevice, the bar thread is released and the dialog is hidden.
	if (status != DevStatusError) {
	    RefleshDevice();
	}
	if (prnlist.size()>0){
	    app.currentDevice = (Printer)prnlist.get(0);
	}
	StopProgressThread = true;
	parent.hide();
    }

    /**
     * Rebuilds the whole model from prnlist, one row per Printer, then selects the first row and
     * enables the page button only when at least one row exists. An exception from any row stops
     * the loop and keeps the rows added so far. Running out of memory also reports the row index
     * and sets DevStatusError.
     */
    public void RefleshDevice() {
	Printer prn;
	int i=0;
	try {
	    model.removeAll();
	    for (i=0; i<prnlist.size(); i++) {
		prn = (Printer)prnlist.get(i);
		model.addRow(getSetForTable(prn));
	    }
	}
	catch (OutOfMemoryError e) {
	    if (SetupWizard.debugLevel>0) System.err.println(e);
	    new MessageDialog("Out of memory Device:RefleshDevice() at " + String.valueOf(i));
	    status = DevStatusError;
	}
	catch (Exception e) {
	    if (SetupWizard.debugLevel>0) System.err.println(e);
	}

	if (model.getRowCount()<=0) {
	    app.contents[Panel.DevlistAPPage].p03jButton1.setEnabled(false);
	} else {
	    table.setRowSelectionInterval(0,0);
	    app.contents[Panel.DevlistAPPage].p03jButton1.setEnabled(true);
	}
    }

    /**
     * Builds five columns in order: name, IP address, MAC address, device description and
     * location. Text values are decoded with the configured CharacterSet.
     */
    String[] getSetForTable(Printer dv) {
	String[] str = new String[5];
	int ind=0;
	String tempString;

	str[ind++] = MyUtility.getDecodedString((AsnOctets)dv.getValue("1.3.6.1.2.1.1.5.0"), app.conf.get("CharacterSet"));
	// The address and mask are joined as "address/mask" for isSet. When isSet refuses the pair,
	// the column shows message WS03020130 instead of the address.
	tempString = dv.getValue("1.3.6.1.4.1.2435.2.4.3.1240.5.2.3.0").toString();
	String addrstr = tempString + "/" + dv.getValue("1.3.6.1.4.1.2435.2.4.3.1240.5.2.4.0").toString();
	if (isSet(addrstr)) {
	    str[ind] = tempString;
	} else {
	    str[ind] = app.message.getMessage("WS03020130");
	}
	ind++;
	str[ind++] = (dv.getValue("1.3.6.1.2.1.2.2.1.6.1")).toString();
	// A value printed as "0x1A2B" is shown as "1A2B". A value shorter than two characters makes
	// substring throw, and RefleshDevice catches that.
	if (str[ind-1].substring(0,2).equals("0x")) {
	    str[ind-1] = str[ind-1].substring(2,str[ind-1].length());
	}
	tempString = MyUtility.getDecodedString((AsnOctets)dv.getValue("1.3.6.1.2.1.25.3.2.1.3.1"), app.conf.get("CharacterSet"));
	// A decoded "AsnNull" is shown as an empty cell.
	if (tempString.equals("AsnNull")) {
	    str[ind++] = "";
	} else {
	    str[ind++] = tempString;
	}
	String charset  = app.conf.get("CharacterSet");
	// The location uses the two-argument decoder only when CharacterSet is non-empty, while the
	// description above passes CharacterSet unchecked.
	if ((charset!=null)&&(!charset.equals(""))){
	    tempString = MyUtility.getDecodedString((AsnOctets)dv.getValue("1.3.6.1.2.1.1.6.0"),charset);
	} else {
	    tempString = MyUtility.getDecodedString((AsnOctets)dv.getValue("1.3.6.1.2.1.1.6.0"));
	}
	if (tempString.equals("AsnNull")) {
	    str[ind++] = "";
	} else {
	    str[ind++] = tempString;
	}
	return str;
    }

    private boolean isSet(String addrstr) {
	int ind;
	String addr, subnet;
	if ((ind=addrstr.indexOf('/'))>0) {
	    addr = addrstr.substring(0,ind);
	    subnet = addrstr.substring(ind+1);
	} else {
	    addr = addrstr;
	    subnet = "";
	}

	if ((addr.equals("192.0.0.192")) && (subnet.equals("0.0.0.0"))) {
	    return false;
	}
	if ((app.conf.isAPIPA(addr)) && (subnet.equals("255.255.0.0"))
	    && (!app.conf.isAPIPA(app.conf.get("MyAddress")))) {
	    return false;
	}
	return true;
    }

    public void GetBroadcast() {
	DatagramSocket socket = null;
	byte[] encodePacket;
	Printer resDev;
	Printer prn;
        boolean found=false;
	try {
	    prn = new Printer();
	    prn.set();
	    encodePacket = encGetPacket(prn.getVarbinds());
	    socket = new DatagramSocket();
	    destination = "255.255.255.255";
	    setTimeout(ResTimeout);

	    // Dummy mode adds every configured reply with no capability, model or duplicate checks.
	    if ((SetupWizard.dummySequence)) {
		int cnt = Integer.parseInt(app.conf.get("DummyDeviceCount"));
		varbind[] response;
		for (int i = 0; i<cnt; i++) {
		    response = dummyRecv(i+1);
		    resDev = DecodeToPrinter(response);
		    resDev.printVars();
		    prnlist.add(resDev);
		}
	    }
	    else {
		for (int j = 0; j < ResRetry; j++) {
		    long nowTime = System.currentTimeMillis();
		    long endTime = nowTime + ResTimeout;
		    send(socket, destination, encodePacket);
		    while (nowTime < endTime) {
			varbind[] response;
			response = receive(socket);
			// A reply whose first value is NULL, such as an error reply, decodes to null and is
			// passed over.
			if (response != null && (resDev = DecodeToPrinter(response)) != null) {
			    if (SetupWizard.debugLevel > 1) {
				resDev.printVars();
			    }
			    // Replies without this value are skipped. The value is read with Integer.decode,
			    // so both "255" and "0xff" pass the 0xff test.
			    AsnObject val = resDev.getValue("1.3.6.1.4.1.2435.2.4.3.1.99.1.0");
			    if (val == null) {
				continue;
			    }
			    int code = (Integer.decode(val.toString())).intValue();
			    if (code == 0xff) {
				// An empty model setting keeps every new MAC address; otherwise only replies whose
				// device description equals the model are kept. Duplicates are found by comparing
				// the MAC address text with that of each printer already listed.
				String model = app.conf.get("model");
				String Mac1 = resDev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();
				if (model.length() == 0) {
				    int ci=0;
				    for(ci=0; ci < prnlist.size(); ci++) {
					Printer tmpDev = (Printer)prnlist.get(ci);
					String Mac2 = tmpDev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();
					if (Mac1.compareTo(Mac2) == 0) {
					    break;
					}
				    }
				    if(ci == prnlist.size()) {
					prnlist.add(resDev);
					found = true;
				    }
				}
				else {
				    String name = resDev.getValue("1.3.6.1.2.1.25.3.2.1.3.1").toString();
				    if (name.equals(model)) {
					int ci=0;
					for(ci=0; ci < prnlist.size(); ci++) {
					    Printer tmpDev = (Printer)prnlist.get(ci);
					    String Mac2 = tmpDev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();
					    if(Mac1.compareTo(Mac2)==0) {
						break;
					    }
					}
					// The first new matching printer ends the wait for this send, so with a model
					// set each retry adds at most one printer.
					if(ci == prnlist.size()) {
					    prnlist.add(resDev);
					    found = true;
					    break;
					}
				    }
				}
			    }
			}
			nowTime = System.currentTimeMillis();
		    }
		}
	    }
	} catch (SocketException e) {
	    if (SetupWizard.debugLevel > 0) {
	        System.err.println(e);
	    }
	    return;
	} catch (OutOfMemoryError e) {
	    if (SetupWizard.debugLevel > 0) {
	        System.err.println(e);
	    }
	    new MessageDialog("Out of memory Device:GetBroadcast()");
	    status = DevStatusError;
	    return;
	} catch (Exception e) {
	    if (SetupWizard.debugLevel > 0) {
	        System.err.println(e);
	    }
	    return;
	} finally {
	    if (socket != null) {
		socket.close();
	    }
	}
    }

    /**
     * Returns null when the first varbind's value prints as "AsnNull", so a reply's first value
     * decides whether it is used. Otherwise the whole array goes into a new Printer.
     */
    public Printer DecodeToPrinter(varbind[] vbs) {
	Printer dev = null;
	String s = vbs[0].getValue().toString();
	if (!s.equals("AsnNull")) {
	    dev = new Printer();
	    dev.set(vbs);
	}
	return dev;
    }

    /**
     * Builds the nine values a device would reply with, from configuration keys suffixed with the
     * device number, e.g. Ini_sysName2 for cnt 2. The capability comes first because
     * DecodeToPrinter checks only the first value. Numeric keys go through Integer.decode, so hex
     * text such as 0xff is accepted.
     */
    private varbind[] dummyRecv (int cnt) {
	varbind[] ret = new varbind[9];
	int i;

	i=0;

	ret[i++] = new varbind("1.3.6.1.4.1.2435.2.4.3.1.99.1.0", new AsnInteger(
			 (Integer.decode(app.conf.get("Ini_brAdminCapability"+cnt))).intValue()));
	ret[i++] = new varbind("1.3.6.1.2.1.1.5.0",           new AsnOctets(app.conf.get("Ini_sysName"+cnt)));
	ret[i++] = new varbind("1.3.6.1.4.1.2435.2.4.3.1240.5.2.3.0",  new AsnOctets(app.conf.get("Ini_brpsTCPIPAddress"+cnt)));
	ret[i++] = new varbind("1.3.6.1.4.1.2435.2.4.3.1240.5.2.4.0", new AsnOctets(app.conf.get("Ini_brpsTCPIPSubnetMask"+cnt)));
	ret[i++] = new varbind("1.3.6.1.2.1.2.2.1.6.1",    new AsnOctets(app.conf.get("Ini_ifPhysAddress"+cnt)));
	ret[i++] = new varbind("1.3.6.1.2.1.25.3.2.1.3.1",     new AsnOctets(app.conf.get("Ini_hrDeviceDescr"+cnt)));
	ret[i++] = new varbind("1.3.6.1.2.1.1.6.0",       new AsnOctets(app.conf.get("Ini_sysLocation"+cnt)));
	ret[i++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.1.1.0",
			       new AsnInteger((Integer.decode(app.conf.get("Ini_brpsWLanDot11Supported"+cnt))).intValue()));
	ret[i++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.1.2.0",  new AsnOctets(app.conf.get("Ini_brpsWLanAvailableChannel"+cnt)));

	return ret;
    }

    /**
     * Animates the bar on its own thread. Each pass sets 0 to LoopCnt, sleeping WaitComplete ms
     * per step. stopProgress ends the loop only after the current pass, and StopProgressThread
     * cuts that pass short.
     */
    private class BarLevel implements Runnable {
	JProgressBar b;
	Thread t;
	volatile boolean running = true;

	public void startProgress(JProgressBar bar) {
	    b=bar;
	    running = true;
	    t = new Thread(this);
	    t.start();
	}
    
	public void stopProgress () {
	    running = false;
	    return;
	}

	public void run() {
	    while (running) {
		// The pass restarts at 0 while running holds; StopProgressThread cuts a pass short.
		for (int i=0; i<=LoopCnt && StopProgressThread == false; i++) {
		    b.setValue(i);
		    try {
			Thread.sleep(WaitComplete);
		    } catch (InterruptedException err) {
		    }
		}
	    }
	}
    }
}
