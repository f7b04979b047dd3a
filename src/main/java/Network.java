import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JTable;

import uk.co.westhawk.snmp.stack.AsnInteger;
import uk.co.westhawk.snmp.stack.AsnObject;
import uk.co.westhawk.snmp.stack.AsnOctets;
import uk.co.westhawk.snmp.stack.varbind;

/**
 * Also serves as the Runnable for the search thread, so a single instance holds the search state
 * that run and the request methods share.
 */
public class Network extends AbstractCommunication implements Runnable 
{
  // internal common properties
  static final String APiconFile = "accesspoint.gif";
  static final String ADHOCiconFile = "adhoc.gif";
  /**
   * Signal-strength icons indexed by the clamped level 0 to 3 read in refleshNetwork.
   */
  static final String[] LevelIcon = {
                                         "wavepower01.gif",
                                         "wavepower02.gif",
                                         "wavepower03.gif",
                                         "wavepower04.gif"};
  /**
   * Values stored in status: NoErr is set at search start, CommErr when no matching reply arrives,
   * Cancel by stopSearch, and Error after an OutOfMemoryError.
   */
  static final int NetStatusNoErr = 0;
  static final int NetStatusCommErr = 1;
  static final int NetStatusCancel = 2;
  static final int NetStatusError = 3;

  /**
   * These timing values are static, so the instance setters below change them for every Network
   * object; ResTimeout is in milliseconds per attempt and ResRetry is the attempt count, giving up
   * to about 6000 ms per request with the defaults.
   */
  static int ResTimeout = 2000;
  static int ResRetry = 3;
  static int SearchWait = 5000;
  /**
   * Pause in milliseconds between polls of the result count in getNetwork; up to RetryGetWLanCount
   * polls are made.
   */
  static int GetRetryWait = 15000;
  static int RetryGetWLanCount = 3;

  /**
   * Static and volatile because the BarLevel thread reads it while the search thread sets it; it
   * stops the bar's inner sweep once the list has been refreshed.
   */
  static volatile boolean StopProgressThread = false;
  static int DefaultWaitComplete = 5000; //5sec
  static int LoopCnt = 100;

  /**
   * Milliseconds slept per progress step, so one full sweep of LoopCnt steps lasts roughly the
   * configured completion time.
   */
  int WaitComplete;
  int WaitCompleteLowerBound = 1000; // 1sec

  int status;
  SetupWiz app;
  NetworkListModel model;
  /**
   * Receives the zero-based network index for each table row, so a row number can be mapped back
   * to its entry index in the device data.
   */
  Vector indlist;
  JTable table;
  /**
   * Cleared by stopSearch and checked by run; if it is null when run starts, getNetwork is skipped
   * and only the list refresh happens.
   */
  Thread findthread;
  Printer dev = null;

  JDialog parent;
  JProgressBar bar;
  BarLevel b;

  /**
   * The dialog is hidden when the search thread ends, and the bar is the one animated by BarLevel.
   */
  Network(SetupWiz app, JDialog par, JProgressBar b)
  {
    this.app = app;
    parent = par;
    bar = b;
  }

  /**
   * Writes the static ResTimeout, which the request loops read on their next attempt.
   */
  public void SetResTimeout(int timeout)
  {
    ResTimeout = timeout;
  }

  public void SetResRetry(int n)
  {
    ResRetry = n;
  }

  /**
   * Also called from GetMultiInterface with the delay reported by the device, overwriting any
   * value set here.
   */
  public void setSearchWait(int timeout)
  {
    SearchWait = timeout;
  }

  public int getStatus()
  {
    return status;
  }

  /**
   * Must be called before run, because run and the request methods read dev, model, indlist and
   * table without null checks.
   */
  public void StartSearch(Printer d, NetworkListModel list,
                             Vector ind, JTable table)
  {
    this.dev = d;
    this.model = list;
    this.indlist = ind;
    this.table = table;

    status = NetStatusNoErr;

    StopProgressThread = false;
    // Integer.parseInt throws NumberFormatException if the configuration value is missing or not
    // numeric, and in that case no thread is started.
    WaitComplete = Integer.parseInt(app.conf.get("ProgressBarCompleteWaitTime"));
    // Example: a configured 3000 gives 3000/100 = 30 ms per step; 1000 or less falls back to
    // 5000/100 = 50 ms per step.
    if(WaitComplete <= WaitCompleteLowerBound){
      WaitComplete = DefaultWaitComplete / LoopCnt;
    }
    else{
      WaitComplete /= LoopCnt;
    }

    // The search runs off the calling thread so the dialog stays responsive; run executes on this
    // new thread.
    findthread = new Thread(this);
    findthread.start();
  }

  /**
   * Only marks the search as cancelled and drops the thread reference; a getNetwork call already
   * in progress is not interrupted.
   */
  public void stopSearch()
  {
    status = NetStatusCancel;
    findthread = null;
  }

  /**
   * Runs on the search thread. It starts the bar animation, performs the survey unless it was
   * cancelled first, stops the bar, rebuilds the list and closes the dialog.
   */
  public void run()
  {
    b = new BarLevel();
    b.startProgress(bar);

    if(findthread != null){
      getNetwork();
    }

    // Stops the bar's outer loop; the sweep in progress keeps running until StopProgressThread is
    // set below.
    b.stopProgress();
    findthread = null;

    try{
      // Short pause before the table is rebuilt; any interruption is ignored.
      Thread.sleep(50);
    }catch(Exception e){}

    // Runs even after a cancel or failure, so the table shows whatever data the device object
    // holds at that point, possibly none.
    refleshNetwork();

    // Ends the bar's current sweep, so its last value stays where it stopped.
    StopProgressThread = true;
    parent.hide();
  }

  /**
   * Rebuilds the table model and indlist from the varbinds stored in dev by the survey requests;
   * the count read from the ...11.10.0 value decides how many indexed entries are examined.
   */
  public void refleshNetwork()
  {
    int count = 0;
    model.removeAll();

    if(SetupWizard.debugLevel > 1){
      dev.printVars();
    }

    // A missing count leaves count at 0, so the table ends up empty and the next button is
    // disabled.
    AsnObject obj = dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.11.10.0");
    if(obj != null){
      count = Integer.decode(dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.11.10.0").toString()).intValue();
    }

    if(!indlist.isEmpty()){
      indlist.removeAllElements();
    }

    // Each entry is read with a suffix of i+1, because table indices in the request OIDs start at
    // 1.
    for(int i=0; i<count; i++){
      try{
        Object [] entry =new Object [4];
        String indstr = "." + (i+1);
        String targName = MyUtility.getDecodedString((AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.2" + indstr), app.conf.get("CharacterSet"));
        // Entries named SETUP are left out of the list.
        if(targName.equals("SETUP")) continue;
        int k;
        // Compares the name with every earlier index, including ones that were themselves skipped,
        // so only the first occurrence of each name is listed.
        for(k=0; k<i; k++){
          String kindstr = "." + (k+1);
          String namestr = MyUtility.getDecodedString((AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.2" + kindstr), app.conf.get("CharacterSet"));
          if(targName.equals(namestr)){
            // k set to -1 marks a duplicate so the outer loop can skip it after the inner loop
            // ends.
            k = -1;
            break;
          }
        }
        if(k < 0){
          continue;
        }

        // Any missing or non-numeric value throws here or below; the catch then drops this entry
        // alone and moves to the next index.
        int type = Integer.decode(dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.4" + indstr).toString()).intValue();
        String namestr = MyUtility.getDecodedString((AsnOctets)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.2" + indstr), app.conf.get("CharacterSet"));
        // Integer-plus-String concatenation: type 1 and name "home" give "1home".
        entry[0] = type + namestr;
        entry[1] = dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.5" + indstr).toString();

        int mode = Integer.decode(dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.3" + indstr).toString()).intValue();
        // Codes 1, 2, 3, 5 and 6 map to message texts; any other code, such as 4, shows "Unknown".
        switch(mode){
        case 1:
          entry[2] = app.message.getMessage("WS05040110");
          break;
        case 2:
          entry[2] = app.message.getMessage("WS05040120");
          break;
        case 3:
          entry[2] = app.message.getMessage("WS05040130");
          break;
        case 5:
          entry[2] = app.message.getMessage("WS05040140");
          break;
        case 6:
          entry[2] = app.message.getMessage("WS05040150");
          break;
        default:
          entry[2] = "Unknown";
        }

        int level = Integer.decode(dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.6" + indstr).toString()).intValue();
        // Levels above 3 are clamped to the last icon; a negative level throws on the array access
        // and the entry is dropped by the catch.
        if(level > 3) level=3;
        entry[3] = new ImageIcon(LevelIcon[level]);

        // Added only after all fields parsed, so indlist and the model rows stay aligned
        // one-to-one.
        indlist.add(new Integer(i));
        model.addRow(entry);
      }catch(Exception e){
        if(SetupWizard.debugLevel > 0) System.err.println(e);
      }
    }

    // Preselects the first row so the next button always has a selection to act on when it is
    // enabled.
    if(model.getRowCount() > 0){
      table.setRowSelectionInterval(0,0);
      app.contents[Panel.NetworkListPage].p07jButton1.setEnabled(true);
    }
    else{
      app.contents[Panel.NetworkListPage].p07jButton1.setEnabled(false);
    }
  }


  /**
   * Runs the request sequence in order and stops at the first method that returns false; each step
   * merges its reply into dev, which later steps and refleshNetwork read.
   */
  private void getNetwork()
  {
    try{

      // Stores the index found by GetMultiInterface, or -1, in the device; that call also replaces
      // SearchWait with the device's own delay.
      dev.multiIFIndex = GetMultiInterface(dev); // port

      // Only an OutOfMemoryError sets NetStatusError, so the sequence goes on after communication
      // errors.
      if(status == NetStatusError){
        return;
      }

      if(!getSelDeviceAuthModeSupported(dev)){
        return;
      }

      // Uses the authentication modes merged into dev by the previous step to decide whether
      // certificate data is needed.
      app.auth.setAuthSupportInfo(dev);
      if(app.auth.isEnterpriseSupported()){
        if(!getSelDeviceCertDeviceCertNum(dev)){
          return;
        }
        if(!getSelDeviceCertInfo(dev)){
          return;
        }
      }

      //Networkのサイト調査
      if(!SendFindCommand(dev)){
        return;
      }

      // Gives the device SearchWait milliseconds to finish its survey before polling; in dummy
      // mode there is no wait.
      if(!SetupWizard.dummySequence) Thread.sleep(SearchWait);

      //Network検索開始
      for(int i=0; i<RetryGetWLanCount; i++){
        // GetFindResult writes the count into dev, or 0 when no reply arrived, so the check below
        // normally ends the loop.
        if(!GetFindResult(dev)){
          return;
        }
        // A negative count means the result is not ready yet; in that case the loop waits and
        // polls again, up to RetryGetWLanCount times in all.
        int wlancnt = ((AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.11.10.0")).getValue();
        if(wlancnt >= 0){
          break;
        }
        // Each wait is GetRetryWait ms, so three polls can add up to 30 s on top of the request
        // timeouts.
        Thread.sleep(GetRetryWait);
      }
    }catch(Exception e){
      if(SetupWizard.debugLevel > 0)System.err.println(e);
    }
  }

  // deviceから証明書情報を取得
  private boolean getSelDeviceCertInfo(Printer devs)
  {
    // Requests, for each certificate, the ...32.2.1.2 and ...32.2.1.3 values plus the ...32.3.0
    // value, using the count already stored by getSelDeviceCertDeviceCertNum.
    int ind = 0;
    DatagramSocket socket = null;

    //コマンド文字列の作成
    //証明書数を取得
    int certnum = ((AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.2435.5.32.1.0")).getValue();
    // A negative count is treated as no certificates, giving a 2-entry request.
    if(certnum < 0){
      certnum = 0;
    }
    // Keeps 2+certnum*2 within int range: (MAX_VALUE-2)/2 is 1073741822, and any larger count is
    // reported as a communication error with no request sent.
    if(certnum > (Integer.MAX_VALUE - 2) / 2){
      status = NetStatusCommErr;
      return true;
    }

    varbind [] req = null;

    boolean total_findok = false;

    // Stored in the inherited field used by send; all requests here broadcast rather than address
    // the device directly.
    destination = "255.255.255.255";

    //GETパケット送信
    boolean findok = false;

    try{
      // Example: certnum 3 gives 8 slots: the physical-address value, the ...32.3.0 value, then
      // pairs for indices 1, 2 and 3.
      req = new varbind[2+certnum*2];

      req[ind++] = new varbind("1.3.6.1.2.1.2.2.1.6.1");
      req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.3.2435.5.32.3.0");

      for(int cnt=0; cnt<certnum; cnt++){
        String index = Integer.toString(cnt+1, 10);
        req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.3.2435.5.32.2.1.2." + index); //証明書固有IDを取得
        req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.3.2435.5.32.2.1.3." + index);
      }

      byte [] encodePacket = encGetPacket(req);
      socket = new DatagramSocket();
      varbind [] response = null;

      // The target's own physical-address value is used to pick its reply out of the broadcast
      // responses.
      String myMac = dev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();

      // Dummy mode skips the network and counts as found; dummy data is supplied elsewhere by
      // setDummyData.
      if(SetupWizard.dummySequence){
        total_findok = true;
        findok = true;
      }
      else{
        setTimeout(ResTimeout);
        // Up to ResRetry sends, each followed by listening for ResTimeout ms; replies from other
        // devices are ignored and listening goes on.
        for(int i=0; i<ResRetry && !findok; i++){
          long nowTime = System.currentTimeMillis();
          long endTime = nowTime + ResTimeout;
          send(socket, destination, encodePacket);

          while((nowTime < endTime) && !findok){
            response = receive(socket);
            if(response != null){
              Printer resDev = DecodeToPrinter(response);
              // A reply whose first value is AsnNull decodes to null and is given an empty string,
              // so it never matches.
              String targMac = (resDev == null) ? "" : resDev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();
              if(targMac.equals(myMac)){
                // Merges the matching reply's varbinds into the device object passed in.
                devs.set(resDev.getVarbinds());
                total_findok = true;
                findok = true;
                break;
              }
            }
            nowTime = System.currentTimeMillis();
          }
        }
      }
      // No matching reply after all attempts is recorded as a communication error, but the method
      // still returns true.
      if(!total_findok){
        status = NetStatusCommErr;
      }
    }catch(OutOfMemoryError e){
      // On OutOfMemoryError the bar is stopped and a message dialog is shown; NetStatusError then
      // makes later steps return early.
      if(SetupWizard.debugLevel > 0) System.err.println(e);
      b.stopProgress();
      new MessageDialog("Out of memory Network:getSelDeviceCertInfo()");
      status = NetStatusError;
      return true;
    }
    catch(Exception e){
      if(!total_findok){
        status = NetStatusCommErr;
      }
      if(SetupWizard.debugLevel > 0) System.err.println(e);
      return true;
    }
    finally{
      // Each request uses its own socket, closed here on every exit path.
      if(socket != null){
        socket.close();
      }
    }

    return true;
  }

  // deviceから証明書数を取得
  private boolean getSelDeviceCertDeviceCertNum(Printer devs)
  {
    // Requests the physical-address value and the certificate count, using the same
    // broadcast-and-match retry loop as the other requests; the count it stores sizes the request
    // in getSelDeviceCertInfo.
    int ind = 0;
    varbind [] req = new varbind[2];
    DatagramSocket socket = null;

    boolean total_findok = false;

    //コマンド文字列の作成
    req[ind++] = new varbind("1.3.6.1.2.1.2.2.1.6.1");
    req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.3.2435.5.32.1.0"); //証明書数を取得

    destination = "255.255.255.255";

    //GETパケット送信
    boolean findok = false;

    try{
      byte [] encodePacket = encGetPacket(req);
      socket = new DatagramSocket();
      varbind [] response = null;

      String myMac = dev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();

      if(SetupWizard.dummySequence){
        total_findok = true;
        findok = true;
      }
      else{
        setTimeout(ResTimeout);
        for(int i=0; i<ResRetry && !findok; i++){
          long nowTime = System.currentTimeMillis();
          long endTime = nowTime + ResTimeout;
          send(socket, destination, encodePacket);

          while((nowTime < endTime) && !findok){
            response = receive(socket);
            if(response != null){
              Printer resDev = DecodeToPrinter(response);
              String targMac = (resDev == null) ? "" : resDev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();
              if(targMac.equals(myMac)){
                // The stored count is read back by getSelDeviceCertInfo, so this must run first.
                devs.set(resDev.getVarbinds());
                total_findok = true;
                findok = true;
                break;
              }
            }
            nowTime = System.currentTimeMillis();
          }
        }
      }
      // A missing reply leaves no count in the device, and getSelDeviceCertInfo then fails on the
      // cast.
      if(!total_findok){
        status = NetStatusCommErr;
      }
    }catch(OutOfMemoryError e){
      if(SetupWizard.debugLevel > 0) System.err.println(e);
      b.stopProgress();
      new MessageDialog("Out of memory Network:getSelDeviceAuthModeSupported()");
      status = NetStatusError;
      return true;
    }
    catch(Exception e){
      if(!total_findok){
        status = NetStatusCommErr;
      }
      if(SetupWizard.debugLevel > 0) System.err.println(e);
      return true;
    }
    finally{
      if(socket != null) socket.close();
    }

    return true;
  }

  // deviceの接続可能なサーバ証明書を含めた認証方式を取得
  private boolean getSelDeviceAuthModeSupported(Printer devs)
  {
    // Requests the authentication-mode values with suffixes 7, 13, 15, 16 and 17 plus the
    // physical-address value, and merges the matching reply into devs for
    // app.auth.setAuthSupportInfo.
    int ind = 0;
    varbind [] req = new varbind[6];
    DatagramSocket socket = null;

    boolean total_findok = false;

    // Holds the prefix without a trailing dot; the dot and index are appended at each use below.
    String authModeSupported = "1.3.6.1.4.1.2435.2.4.3.100.1.1.6.1.4"; // 最初の"."は後付されるようにする

    //コマンド文字列の作成
    req[ind++] = new varbind("1.3.6.1.2.1.2.2.1.6.1");
    req[ind++] = new varbind(authModeSupported + "." + 7);
    req[ind++] = new varbind(authModeSupported + "." + 13);
    req[ind++] = new varbind(authModeSupported + "." + 15);
    req[ind++] = new varbind(authModeSupported + "." + 16);
    req[ind++] = new varbind(authModeSupported + "." + 17);

    destination = "255.255.255.255";

    //GETパケット送信
    //認証方式のチェック
    boolean findok = false;

    try{
      byte [] encodePacket = encGetPacket(req);
      socket = new DatagramSocket();
      varbind [] response = null;

      String myMac = dev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();

      if(SetupWizard.dummySequence){
        total_findok = true;
        findok = true;
      }
      else{
        setTimeout(ResTimeout);
        for(int i=0; i<ResRetry && !findok; i++){
          long nowTime = System.currentTimeMillis();
          long endTime = nowTime + ResTimeout;
          send(socket, destination, encodePacket);

          while((nowTime < endTime) && !findok){
            response = receive(socket);
            if(response != null){
              Printer resDev = DecodeToPrinter(response);
              String targMac = (resDev == null) ? "" : resDev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();
              if(targMac.equals(myMac)){
                devs.set(resDev.getVarbinds());
                total_findok = true;
                findok = true;
                break;
              }
            }
            nowTime = System.currentTimeMillis();
          }
        }
      }
      // Without a matching reply, setAuthSupportInfo works from whatever auth values the device
      // object already held.
      if(!total_findok){
        status = NetStatusCommErr;
      }
    }catch(OutOfMemoryError e){
      if(SetupWizard.debugLevel > 0) System.err.println(e);
      b.stopProgress();
      new MessageDialog("Out of memory Network:getSelDeviceAuthModeSupported()");
      status = NetStatusError;
      return true;
    }
    catch(Exception e){
      if(!total_findok){
        status = NetStatusCommErr;
      }
      if(SetupWizard.debugLevel > 0) System.err.println(e);
      return true;
    }
    finally{
      if(socket != null) socket.close();
    }

    return true;
  }

  //Networkリストのサイズを得る
  private boolean GetFindResult(Printer devs)
  {
    // Reads the survey result count; with a matching reply it fetches that many entries through
    // GetFindNetEntry, and without one it stores a count of 0.
    int ind = 0;
    varbind [] req = new varbind[2];

    //コマンド文字列の作成
    DatagramSocket socket = null;
    // Unlike the other requests, this GET carries the device's current physical-address value in
    // its first varbind.
    req[ind++] = new varbind("1.3.6.1.2.1.2.2.1.6.1", dev.getValue("1.3.6.1.2.1.2.2.1.6.1"));
    req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.10.0");

    destination = "255.255.255.255";

    //GETパケット送信
    boolean findok = false;

    try{
      byte [] encodePacket = encGetPacket(req);
      String myMac = dev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();
      socket = new DatagramSocket();
      varbind [] response = null;

      // Dummy mode reads the count from configuration, fills entries and also loads the dummy
      // certificate and authentication data into the current device.
      if(SetupWizard.dummySequence){
        response = dummyRecvForGet();
        Printer resDev = DecodeToPrinter(response);
        // Integer.parseInt throws on a non-numeric value; the exception is caught below, so no
        // count is stored on that path.
        String scnt = resDev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.11.10.0").toString();
        int lanCount = Integer.parseInt(scnt);

        //頼まれた数だけNetworkを読む
        GetFindNetEntry(devs, lanCount);
        setDummyData();
        findok = true;
      }
      else{
        setTimeout(ResTimeout);
        // Attempts stop early only when an OutOfMemoryError inside GetFindNetEntry has set
        // NetStatusError.
        for(int i=0; i<ResRetry && (status != NetStatusError); i++){
          send(socket, destination, encodePacket);
          long nowTime = System.currentTimeMillis();
          long endTime = nowTime + ResTimeout;
          // Listens for ResTimeout ms after each send and ignores replies carrying a different
          // physical-address value.
          while(nowTime < endTime){
            response =receive(socket);
            if(response != null){
              Printer resDev = DecodeToPrinter(response);
              String targMac = resDev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();
              if(targMac.equals(myMac)){
                String scnt = resDev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.11.10.0").toString();
                int lanCount = Integer.parseInt(scnt);

                //頼まれた数だけNetworkを読む
                GetFindNetEntry(devs, lanCount);

                // NetStatusError here comes from GetFindNetEntry running out of memory, so the
                // reply is not treated as a success.
                if(status == NetStatusError) break;

                findok = true;
                break;
              }
            }
            nowTime = System.currentTimeMillis();
          }
        }
      }

      // Checks only the last received value: no reply at all marks a communication error and
      // stores a count of 0, so getNetwork's poll loop ends.
      if(response == null){
        if(!findok){
          status = NetStatusCommErr;
        }
        devs.set(new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.10.0", new AsnInteger(0)));
      }
    }catch(Exception e){
      // Exceptions here print only when MyUtility.debug is 1, unlike the other methods, which use
      // SetupWizard.debugLevel.
      if(MyUtility.debug == 1){
        e.printStackTrace();
      }
    }
    finally{
      if(socket != null) socket.close();
    }

    // getWhatErr comes from the communication base class; a nonzero value with no accepted reply
    // is recorded as a communication error.
    if(getWhatErr() > 0 && !findok){
      status = NetStatusCommErr;
    }

    return true;
  }

  //Networkのエントリを読み込み
  private boolean GetFindNetEntry(Printer devs, int lanCount)
  {
    // Fetches each of lanCount entries in a separate 8-varbind GET, numbered from 1, and merges
    // every matching reply into devs.
    int ind = 0;
    // The array is reused for every entry; ind is reset so each pass overwrites all 8 slots.
    varbind[] req = new varbind[8];

    DatagramSocket socket = null;

    boolean total_findok = false;

    //Networkのエントリ数だけ読む
    for(int cnt=0; cnt<lanCount; cnt++){
      //Networkのエントリを読む
      String index = Integer.toString(cnt+1, 10);
      ind = 0;

      //コマンド文字列の作成
      req[ind++] = new varbind("1.3.6.1.2.1.2.2.1.6.1");
      // Suffix is the 1-based entry number, e.g. ".1" for the first entry; the refleshNetwork
      // reads use the same numbering.
      req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.2." + index); //SSIDを取得
      req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.3." + index); //ネットワークモードを取得
      req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.4." + index); //通信モードを取得
      req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.5." + index); //チャンネルを取得
      req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.6." + index); //受信信号レベルを取得
      req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.7." + index); //認証方式を取得
      req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.8." + index); //暗号化方式を取得

      destination = "255.255.255.255";

      //GETパケット送信
      boolean findok = false;

      try{
        byte [] encodePacket = encGetPacket(req);
        socket = new DatagramSocket();
        varbind [] response = null;

        // Read each pass from dev, so the filter matches the target device's own replies.
        String myMac = dev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();

        if(SetupWizard.dummySequence){
          // In dummy mode every pass merges the full set of configured entries, not just entry
          // index; this is only reached when lanCount is at least 1.
          response = dummyRecvForGetEntry();
          Printer resDev = DecodeToPrinter(response);
          devs.set(resDev.getVarbinds());

          total_findok = true;
          findok = true;
        }
        else{
          setTimeout(ResTimeout);
          // A failed entry does not stop the loop; later entries are still requested and the
          // status stays CommErr.
          for(int i=0; i<ResRetry && !findok; i++){
            long nowTime = System.currentTimeMillis();
            long endTime = nowTime + ResTimeout;
            send(socket, destination, encodePacket);

            while((nowTime < endTime) && !findok){
              response = receive(socket);
              if(response != null){
                Printer resDev = DecodeToPrinter(response);
                String targMac = (resDev == null) ? "" : resDev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();
                if(targMac.equals(myMac)){
                  devs.set(resDev.getVarbinds());
                  total_findok = true;
                  findok = true;
                  break;
                }
              }
              nowTime = System.currentTimeMillis();
            }
          }
        }

        if(!total_findok){
          status = NetStatusCommErr;
        }

      }catch(OutOfMemoryError e){
        if(SetupWizard.debugLevel > 0) System.err.println(e);
        b.stopProgress();
        new MessageDialog("Out of memory Network:GetFindNetEntry()");
        // Unlike the other methods, it does not return here; the loop goes on with the next entry.
        status = NetStatusError;
      }
      catch(Exception e){
        if(!total_findok){
          status = NetStatusCommErr;
        }
        if(SetupWizard.debugLevel > 0) System.err.println(e);
      }
      finally{
        // One socket per entry, closed before the next entry's request.
        if(socket != null) socket.close();
      }

    }

    // Stores the requested count after the loop, so refleshNetwork examines all lanCount indices,
    // even ones whose fetch failed; those rows are dropped there.
    devs.set(new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.10.0", new AsnInteger(lanCount)));

    return true;
  }

  /**
   * Asks the device for count interface description values on the caller's socket and returns the
   * zero-based position k of the first one equal to 2, or -1 when none matches, no reply arrives,
   * or in dummy mode.
   */
  public int GetMultiIFDesc(DatagramSocket socket, Printer dev, int count)
  {
    //List Description
    int ind = 0;
    // One slot for the physical-address value plus one per interface; a negative count throws
    // NegativeArraySizeException, which the caller catches.
    varbind [] dreq = new varbind[count+1];
    dreq[ind++] = new varbind("1.3.6.1.2.1.2.2.1.6.1", dev.getValue("1.3.6.1.2.1.2.2.1.6.1"));
    for(int k=0; k<count; k++){
      String index = Integer.toString(k+1);
      dreq[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.4.1240.1.5.1.2." + index);
    }

    // The caller sets destination before this call, so the broadcast address is reused here.
    String MyMac = dev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();

    byte [] dPacket = encGetPacket(dreq);
    varbind [] dres = null;

    boolean findok = false;
    setTimeout(ResTimeout);
    if(!SetupWizard.dummySequence){
      for(int l=0; l<ResRetry && !findok; l++){
        long nowTime = System.currentTimeMillis();
        long endTime = nowTime + ResTimeout;
        // Sends through the caller's socket, which the caller closes.
        send(socket, destination, dPacket);

        while((nowTime < endTime) && !findok){
          dres = receive(socket);
          if(dres != null){
            String targMac = "";

            Printer dresDev = DecodeToPrinter(dres);
            targMac = dresDev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();
            if(targMac.equals(MyMac)){
              findok = true;
              // Example: values 1, 2, 2 for indices 1 to 3 return k = 1, the first match in
              // zero-based form.
              for(int k=0; k<count; k++){
                String iindex = Integer.toString(k+1);
                AsnObject mval = dresDev.getValue("1.3.6.1.4.1.2435.2.4.4.1240.1.5.1.2." + iindex);
                if(mval != null){
                  int type = Integer.parseInt(mval.toString());
                  if(type == 2){
                    return k;
                  }
                }
              }
            }
          }
          nowTime = System.currentTimeMillis();
        }
      }
    }
    // Also reached when a matching reply has no value equal to 2.
    return -1;
  }

  /**
   * Returns the interface position from GetMultiIFDesc, or -1 when the device reports the feature
   * absent, no reply arrives, or dummy mode is on; it also replaces SearchWait with the device's
   * delay.
   */
  public int GetMultiInterface(Printer dev)
  {
    int ifindex = -1;

    if(SetupWizard.dummySequence){
      return -1;
    }

    //コマンド文字列の作成
    varbind[] req = new varbind[4];
    DatagramSocket socket = null;

    int ind = 0;
    // Requests the ...1240.1.1.0 flag, the ...1240.1.4.0 interface count and the ...11.3.0 delay
    // in seconds in one GET.
    req[ind++] = new varbind("1.3.6.1.2.1.2.2.1.6.1", dev.getValue("1.3.6.1.2.1.2.2.1.6.1"));
    req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.4.1240.1.1.0");
    req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.4.1240.1.4.0");
    req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.3.0");

    destination = "255.255.255.255";

    //GETパケット送信
    boolean findok = false;
    try{
      byte [] encodePacket = encGetPacket(req);
      socket = new DatagramSocket();
      varbind [] response = null;

      String myMac = dev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();

      if(!SetupWizard.dummySequence){
        setTimeout(ResTimeout);
        for(int i=0; i<ResRetry && !findok; i++){
          long nowTime = System.currentTimeMillis();
          long endTime = nowTime + ResTimeout;
          send(socket, destination, encodePacket);

          while((nowTime < endTime) && !findok){
            response = receive(socket);
            if(response != null){
              String targMac = "";

              Printer resDev = DecodeToPrinter(response);
              targMac = resDev.getValue("1.3.6.1.2.1.2.2.1.6.1").toString();

              // Replies from other devices are skipped and listening goes on.
              if(!targMac.equals(myMac)) continue;

              findok = true;

              // A missing or non-numeric delay throws; the Exception catch then records a
              // communication error and returns -1.
              int sec = Integer.parseInt(resDev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.11.3.0").toString());
              // Example: a reported 20 sets SearchWait to 20000 ms, used by getNetwork's wait
              // after the find command.
              setSearchWait(sec * 1000);

              AsnObject val = resDev.getValue("1.3.6.1.4.1.2435.2.4.4.1240.1.1.0");
              if(val == null){
                ifindex = -1;
                break;
              }
              int code = Integer.decode(val.toString()).intValue();
              // A flag of 0 or a missing flag means no index is looked up and -1 is returned.
              if(code==0){
                ifindex = -1;
                break;
              }

              AsnObject dval = resDev.getValue("1.3.6.1.4.1.2435.2.4.4.1240.1.4.0");
              // With findok already true, continue ends the listening loop, so a missing count
              // also leaves -1.
              if(dval == null) continue;
              int cnt = Integer.parseInt(dval.toString());

              // Makes a second request on the same socket before it is closed in the finally
              // block.
              ifindex = GetMultiIFDesc(socket, dev, cnt);
            }
            nowTime = System.currentTimeMillis();
          }
        }
      }

    }catch(SocketException e){
      if(!findok){
        status = NetStatusCommErr;
      }
      if(SetupWizard.debugLevel > 0) System.err.println(e);
      return ifindex;
    }catch(OutOfMemoryError e){
      if(SetupWizard.debugLevel > 0) System.err.println(e);
      b.stopProgress();
      new MessageDialog("Out of memory Network:GetMultiInterface()");
      status = NetStatusError;
      return ifindex;
    }
    catch(Exception e){
      if(!findok){
        status = NetStatusCommErr;
      }
      if(SetupWizard.debugLevel > 0) System.err.println(e);
      return ifindex;
    }
    finally{
      if(socket != null) socket.close();
    }

    return ifindex;

  }

  //Network一覧表示動作
  private boolean SendFindCommand(Printer dev)
  {
    // Broadcasts a SET carrying a short command and accepts the first reply with no error code,
    // whatever device sent it.
    int ind = 0;
    varbind [] req = new varbind[2];
    DatagramSocket socket = null;

    //コマンド文字列の作成
    int comlen = 0;
    // Only the first two bytes of this 39-byte buffer are filled; they are copied into an
    // exact-length array below.
    byte[] cmd = new byte[39];

    //引数1
    cmd[comlen++] = (byte)0x31;
    //引数の区切り(コロン)
    cmd[comlen++] = (byte)0x3a;

    byte [] newcmd = new byte[comlen];
    for(int i=0; i<comlen; i++){
     newcmd[i] = cmd[i];
    }

    //コマンド文字列をセット
    req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.3.1.101.1.0", dev.getValue("1.3.6.1.2.1.2.2.1.6.1"));
    // The first varbind carries the target's physical-address value and the second the command
    // bytes.
    req[ind++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.2.0", new AsnOctets(newcmd));

    destination = "255.255.255.255";

    //SetPacketの送信
    boolean findok = false;

    try{
      byte [] encodePacket = encSetPacket(req);
      socket = new DatagramSocket();
      varbind [] response = null;

      if(SetupWizard.dummySequence){
        response = dummyRecvForSet();
        findok = true;
      }
      else{
        setTimeout(ResTimeout);
        for(int i=0; i<ResRetry && !findok; i++){
          long nowTime = System.currentTimeMillis();
          long endTime = nowTime + ResTimeout;
          send(socket, destination, encodePacket);
          while((nowTime < endTime) && !findok){
            response = receive(socket);
            // getWhatErr is checked so that an error reply keeps listening instead of counting as
            // success.
            if(response != null && getWhatErr()==0){
              findok = true;
              status = NetStatusNoErr;
              break;
            }
            nowTime = System.currentTimeMillis();
          }
        }
      }

      if(!findok){
        status = NetStatusCommErr;
      }
    }catch(Exception e){
      if(!findok){
        status = NetStatusCommErr;
      }
      if(SetupWizard.debugLevel > 0) System.err.println(e);
      return true;
    }
    finally{
      if(socket != null) socket.close();
    }

    return true;
  }

  /**
   * Returns null when the first varbind's value prints as AsnNull; otherwise it wraps the varbinds
   * in a new Printer so they can be looked up by OID.
   */
  public Printer DecodeToPrinter(varbind [] vbs)
  {
    Printer dev = null;
    // vbs must hold at least one element; an empty array throws ArrayIndexOutOfBoundsException
    // here.
    String s = vbs[0].getValue().toString();
    if(!s.equals("AsnNull")){
      dev = new Printer();
      dev.set(vbs);
    }
    return dev;
  }

/************************Dummy***********************/
  private varbind [] dummyRecvForSet()
  {
    //Network一覧表示処理
    varbind [] ret = new varbind[1];
    int i = 0;
    // Stands in for the reply to SendFindCommand; only its presence is used.
    ret[i++] = new varbind("1.3.6.1.4.1.2435.2.4.3.1.99.1.0", new AsnInteger(255));
    return ret;
  }


  /**
   * Builds a count reply from configuration: the physical-address value for the current device
   * index (1-based key suffix) and DummyNetworkCount.
   */
  private varbind [] dummyRecvForGet()
  {
    //Networkリストのサイズを得る
    varbind [] ret = new varbind[2];
    int i = 0;

    int cnt = Integer.parseInt(app.conf.get("DummyNetworkCount"));
    String ind = String.valueOf(app.currentDevIndex + 1);
    String val = app.conf.get("Ini_ifPhysAddress" + ind);

    ret[i++] = new varbind("1.3.6.1.2.1.2.2.1.6.1", new AsnOctets(val));
    ret[i++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.10.0", new AsnInteger(cnt));
    return ret;
  }

  /**
   * Returns 8 varbinds per configured network, all read from configuration keys numbered from 1,
   * e.g. a count of 2 gives 16 varbinds for indices .1 and .2.
   */
  private varbind [] dummyRecvForGetEntry()
  {
    //Networkエントリ読み込み
    int cnt = Integer.parseInt(app.conf.get("DummyNetworkCount"));
    varbind [] ret = new varbind[8 * cnt];
    int i = 0;
    for(int net=0; net<cnt; net++){
      String s = "." + (net+1);
      String n = String.valueOf(net+1);
      String d = String.valueOf(app.currentDevIndex + 1);
      // The physical-address OID takes the network number as its suffix, so only the first
      // network's varbind uses the same OID as the real replies.
      ret[i++] = new varbind("1.3.6.1.2.1.2.2.1.6" + s, new AsnOctets(app.conf.get("Ini_ifPhysAddress" + d)));
      ret[i++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.2" + s, new AsnOctets(app.conf.get("Ini_brpsAvailableWLanName" + n)));
      ret[i++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.3" + s, new AsnInteger(Integer.parseInt(app.conf.get("Ini_brpsAvailableWLanMode" + n))));
      ret[i++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.4" + s, new AsnInteger(Integer.parseInt(app.conf.get("Ini_brpsAvailableWLanCommMode" + n))));
      ret[i++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.5" + s, new AsnInteger(Integer.parseInt(app.conf.get("Ini_brpsAvailableWLanChannel" + n))));
      ret[i++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.6" + s, new AsnInteger(Integer.parseInt(app.conf.get("Ini_brpsAvailableWLanPowerLevel" + n))));
      ret[i++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.7" + s, new AsnInteger(Integer.parseInt(app.conf.get("Ini_brpsAvailableWLanAuthMode" + n))));
      ret[i++] = new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.8" + s, new AsnInteger(Integer.parseInt(app.conf.get("Ini_brpsAvailableWLanEncryptMode" + n))));
    }
    return ret;
  }

  /**
   * Fills app.currentDevice with fixed certificate data, authentication data and the configured
   * networks, mirroring what the real requests would have merged.
   */
  private void setDummyData()
  {
    // Three certificates numbered 1 to 3 get IDs 10, 20 and 30 and the UTF-8 names Cert1 to Cert3.
    int devcertnum = 3;
    for(int i=1; i<=devcertnum; i++){
      app.currentDevice.setVarbind("1.3.6.1.4.1.2435.2.4.3.2435.5.32.2.1.2." + i, new AsnInteger(i*10));
      String cert = "Cert" + i;
      byte [] hcert = MyUtility.getEncodedBytes(cert, "UTF-8");
      app.currentDevice.setVarbind("1.3.6.1.4.1.2435.2.4.3.2435.5.32.2.1.3." + i, new AsnOctets(hcert));
    }
    app.currentDevice.setVarbind("1.3.6.1.4.1.2435.2.4.3.2435.5.32.1.0", new AsnInteger(devcertnum));

    // Fixed value for the ...32.3.0 entry.
    int certnum = 1;
    app.currentDevice.setVarbind("1.3.6.1.4.1.2435.2.4.3.2435.5.32.3.0", new AsnInteger(certnum));

    varbind [] resauth = app.auth.setAuthSupportInfo("FFFFF");
    app.currentDevice.set(resauth);

    //Network一覧表示処理
    varbind [] reswlan = dummyRecvForGetEntry();
    // Written before the count so that refleshNetwork finds entries for every index up to
    // DummyNetworkCount.
    app.currentDevice.set(reswlan);
    app.currentDevice.setVarbind("1.3.6.1.4.1.2435.2.4.3.100.1.11.10.0", new AsnInteger(Integer.parseInt(app.conf.get("DummyNetworkCount"))));
  }

  /**
   * Animates the progress bar on its own thread while the search runs; its only link to the search
   * is the running flag and the shared StopProgressThread.
   */
  private class BarLevel implements Runnable
  {
    JProgressBar b;
    Thread t;
    /**
     * Volatile because stopProgress is called from the search thread while run loops on the bar
     * thread.
     */
    volatile boolean running;

    /**
     * Starts a new thread on each call; the bar passed in is updated from that thread.
     */
    public void startProgress(JProgressBar bar)
    {
      b = bar;
      running = true;
      t = new Thread(this);
      t.start();
    }

    /**
     * Only clears the flag; the current sweep ends at step LoopCnt or when StopProgressThread is
     * set.
     */
    public void stopProgress()
    {
      running = false;
    }

    public void run()
    {
      // Repeats sweeps while the search runs, so a long search restarts the bar at 0 after each
      // full sweep.
      while(running){
        // Steps 0 to LoopCnt inclusive, i.e. 101 values, each held for WaitComplete ms.
        for(int i=0; i<=LoopCnt && !StopProgressThread; i++){
          b.setValue(i);
          try{
            Thread.sleep(WaitComplete);
          }catch(InterruptedException err){}
        }
      }
    }
  }
}
