/*
 * Finds a local address to use by broadcasting a three-value request and waiting for a matching
 * reply. The constructor resolves the local host name and keeps one AnInterface per address it
 * maps to, in the order returned. getValidInterface encodes the request with the inherited
 * encGetPacket and sends it to 255.255.255.255. It retries up to ResRetry rounds of ResTimeout
 * milliseconds each and returns the first listed address when a reply's first value decodes to
 * 0xFF. Both settings are static, so every instance shares them. Running out of memory shows a
 * dialog and sets NetIFError; other exceptions are only printed when debugLevel is above zero.
 */
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

import uk.co.westhawk.snmp.stack.AsnInteger;
import uk.co.westhawk.snmp.stack.AsnOctets;
import uk.co.westhawk.snmp.stack.varbind;

public class NetIF extends AbstractCommunication {

    ArrayList  list ;
    static int ResTimeout = 2000;
    static int ResRetry   = 3;
	/**
	 * Set only when an OutOfMemoryError is caught, and never cleared here, so it stays true for
	 * every later instance.
	 */
	public static boolean NetIFError = false;

    NetIF(){
        super();
	    InetAddress[] all;
	    InetAddress in;

        list = new ArrayList() ;
        try{
            in = InetAddress.getLocalHost();
            // Resolving the host's own name yields every address bound to it, not only the one
            // getLocalHost picked.
            all = InetAddress.getAllByName(in.getHostName());
            for (int i=0; i<all.length; i++){
                AnInterface nif = new AnInterface("", "", all[i]);
                list.add(nif);
            }
        }catch(OutOfMemoryError e){
			if(SetupWizard.debugLevel > 0){
                System.err.println(e);
			}
			new MessageDialog("Out of memory NetIF:NetIF()");
			NetIFError = true;
		}catch(Exception e){
			if(SetupWizard.debugLevel > 0){
                System.err.println(e);
			}
		}
	}

    /*
     * 名称:SetResTimeout
     * 機能説明:受信のタイムアウト時間を設定（ミリ秒単位）
     * 引数：
     * timeout:タイムアウト時間（ミリ秒単位）
     * 返り値:
     */
    public void SetResTimeout(int timeout){
        // The field is static, so this changes the timeout for all NetIF objects and all later
        // searches.
        this.ResTimeout=timeout;
    }
    /*
     * 名称:SetRetryCount
     * 機能説明:受信のリトライ回数を設定
     * 引数：
     * count :リトライ回数
     * 返り値:
     */
    public void SetRetryCount(int count){
        this.ResRetry = count;
    }
   /*
    * 名称:getValidInterface
    * 機能説明:検索要求をブロードキャストし、応答があれば先頭インタフェースのアドレスを返す
    * 引数：
    * なし
    * 返り値:
    * Inetaddress:有効なIPｱﾄﾞﾚｽを持つｵﾌﾞｼﾞｪｸﾄ（応答がなければnull）
    */
    InetAddress getValidInterface(){
        int         ind =0;
		boolean     found = false;
        varbind[]   req = new varbind[3];
        byte[]      encodePacket;
        varbind[]   response = null;
        Printer     reqDev, resDev;
        DatagramSocket socket = null;
        InetAddress addr = null;

		// The address returned on success is always the first resolved local address, not the
		// address of the host that replied.
		addr = ((AnInterface)list.get(ind)).getAddress() ;
		reqDev = new Printer();
		reqDev.set(new varbind("1.3.6.1.4.1.2435.2.4.3.1.99.1.0"));
		reqDev.set(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.1.3.0"));
		reqDev.set(new varbind("1.3.6.1.4.1.2435.2.4.3.1.1.1.0"));
		encodePacket = encGetPacket(reqDev.getVarbinds());
		// The inherited destination field is overwritten here, so a later send that relies on it
		// also broadcasts.
		destination = "255.255.255.255";
		try{
			socket = new DatagramSocket();
			// In dummy mode nothing is sent; the canned reply's code is tested as a real one is.
			if(SetupWizard.dummySequence){
				response = dummyRecv();
				resDev = DecodeToPrinter(response);
				found = (Integer.decode(resDev.getValue("1.3.6.1.4.1.2435.2.4.3.1.99.1.0").toString()).intValue() == 0xFF);
			}else{
				setTimeout(ResTimeout);     //受信のタイムアウト設定
				// Each round resends the same encoded packet; with the defaults of 3 rounds and
				// 2000 ms, at most three broadcasts go out, each followed by about two seconds of
				// listening.
				for (int j=0; j<ResRetry && !found; j++){
					send(socket, destination, encodePacket);
					long nowTime = System.currentTimeMillis();
					long endTime = nowTime + ResTimeout;
					// Several replies can arrive per round; each is read until the deadline passes
					// or one matches.
					while (nowTime < endTime && !found){
						response = receive(socket);
						if(response != null){
							// A reply for which getWhatErr reports a positive value is skipped,
							// but the clock is still refreshed so the deadline holds.
							if (getWhatErr() > 0){
								nowTime = System.currentTimeMillis();
								continue;
							}else{
								resDev = DecodeToPrinter(response);
								// A null decode result counts as no match. Non-numeric text throws
								// here; the generic catch ends the search and null is returned.
								int code = (resDev == null) ? 0 : Integer.decode(resDev.getValue(
												"1.3.6.1.4.1.2435.2.4.3.1.99.1.0").toString()).intValue();
								if(code == 0xFF){
									found = true;
									break;
								}
							}
						}
						// Refreshing after an empty receive lets the loop end once ResTimeout has
						// elapsed even when nothing arrives.
						nowTime = System.currentTimeMillis();
					}
				}
			}
		}catch(OutOfMemoryError e){
			if(SetupWizard.debugLevel > 0){
				System.err.println(e);
			}
			new MessageDialog("Out of memory NetIF:getValidInterface()");
			NetIFError = true;
		}catch(Exception e){
			if(SetupWizard.debugLevel > 0){
				System.err.println(e);
			}
		}finally{
			// Runs on success, failure or early exit, so the socket is released on every path.
			if(socket != null){
				socket.close();
			}
		}
		if(found ){
			return addr;
		}else{
			return null;
		}
    }
    /*
     * 名称:DecodeToPrinter
     * 機能説明:ASN.1のデータをPrinterクラスに格納する
     * 引数：
     * varbind     :ASN.1データ
     *
     * 返り値:
     * Printer:Printerクラス
     */
    public Printer DecodeToPrinter(varbind[] vbs){
        String s;
        Printer dev = null;
		// Only the first varbind is checked, so vbs must hold at least one entry; a first value
		// printing as "AsnNull" makes the result null.
		s = vbs[0].getValue().toString();
		if (!s.equals("AsnNull"))
		{
            dev = new Printer();
            dev.set(vbs);
        }
        return dev;
    }
    /*
    * 名称:size
    * 機能説明:有効なネットワークﾃﾞﾊﾞｲｽのｻｲｽﾞ取得ﾒｿｯﾄﾞ
    * 引数：
    * なし
    * 返り値:
    * int:ネットワークﾃﾞﾊﾞｲｽのｻｲｽﾞ
    */
   public int size(){
       return list.size();
   }
   /*
    * ダミー応答を返すメソッド
    */
    private varbind[] dummyRecv(){
        varbind[] ret = new varbind[3];
        int i=0;
        // The first entry carries 0xFF, the value the search compares against.
        ret[i++]=new varbind("1.3.6.1.4.1.2435.2.4.3.1.99.1.0", new AsnInteger(0xFF));
        ret[i++]=new varbind("1.3.6.1.2.1.1.5.0", new AsnOctets("BRN_567890"));
        ret[i++]=new varbind("1.3.6.1.4.1.2435.2.4.3.1.1.1.0", new AsnInteger(1));
        return ret;
    }
    /*
    * AnInterfaceクラス(ネストクラス)
    ・用途
    　：ネットワークﾃﾞﾊﾞｲｽの情報保持クラス
    ・メンバー
    ・String :機器説明
    ・String :機器名
    ・InetAddress :IPｱﾄﾞﾚｽ
    */
    private class AnInterface{
        /**
         * The constructor in this class always passes empty strings for disp and name; only addr
         * carries data.
         */
        String      disp;   //description
        String      name;
        InetAddress addr;
        AnInterface(String disp, String name, InetAddress addr){
            this.disp = disp;
            this.name = name;
            this.addr = addr;
        }
        String getDisp(){return disp;}
        String getName()  {return name;}
        InetAddress getAddress(){return addr;}
    }
}
