/*
 * Holds a set of SNMP varbinds keyed by their OID string, along with authentication and setup
 * settings. The set methods, addVarbind and setVarbind all store into one Hashtable, so a later
 * entry with the same OID replaces the earlier one. getVarbinds turns the table into an array for
 * encoding and decoding. initAuthParam clears the authentication strings and indices.
 */
import java.util.Enumeration;
import java.util.Hashtable;

import uk.co.westhawk.snmp.stack.AsnObject;
import uk.co.westhawk.snmp.stack.varbind;

public class Printer {
	/**
	 * Hashtable refuses null keys and values; the resulting exception is caught and printed by the
	 * storing methods.
	 */
	Hashtable paramVarbinds = new Hashtable();
	boolean isSecuredWirelessNetwork = false;
	int multiIFIndex	= -1;
	String NetworkKey = "";
	String ConfirmKey = "";
	String UserID = "";
	String UserPW = "";
	String UserConfirmPW = "";
	int CLindex;
	int SVCertVeri;
	String ServerID;
	boolean useSimpleWiz = false;
	int AuthMode;

	//メンバーの設定
	void set(varbind vb){
		// A varbind whose OID is already present replaces the stored one; any failure is printed
		// rather than thrown.
		try {
			paramVarbinds.put(vb.getOid().toString(), vb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void set(varbind[] vbs){
		for (int i=0; i< vbs.length; i++){
			this.set(vbs[i]);
		}
	}
	/**
	 *パケット送受信に使う変数にVarbindオブジェクトを挿入する
	 */
	void set(){
		// Each OID is stored with an empty value, ready to be requested and later filled by a
		// reply.
		addVarbind("1.3.6.1.4.1.2435.2.4.3.1.99.1.0");			//検索コード
		addVarbind("1.3.6.1.2.1.1.5.0");						//プリンタ名
		addVarbind("1.3.6.1.4.1.2435.2.4.3.1240.5.2.3.0");		//通信状態
		addVarbind("1.3.6.1.4.1.2435.2.4.3.1240.5.2.4.0");		//通信状態パラメータ
		addVarbind("1.3.6.1.2.1.2.2.1.6.1");					//MACアドレス
		addVarbind("1.3.6.1.2.1.25.3.2.1.3.1");					//ドライバ名
		addVarbind("1.3.6.1.2.1.1.6.0");						//設置場所
		addVarbind("1.3.6.1.4.1.2435.2.4.3.100.1.1.1.0");		//ロケーション
		addVarbind("1.3.6.1.4.1.2435.2.4.3.100.1.1.2.0");		//資産番号
	}

	void addVarbind(String Oid) {
		varbind element = new varbind(Oid);
		try {
			paramVarbinds.put(Oid, element);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void removeVarbind(String Oid) {
		if(paramVarbinds.containsKey(Oid))
			paramVarbinds.remove(Oid);
	}

	AsnObject getValue(String Oid)
	{
		varbind element = (varbind)paramVarbinds.get(Oid);
		// Returns null both when the OID is absent and when its varbind holds no value.
		if (element !=null) return element.getValue();
		else return null;
	}

	varbind getVarbind(String Oid)
	{
		return (varbind)paramVarbinds.get(Oid);
	}

	varbind[] getVarbinds(){
		int i=0;
		int size = paramVarbinds.size();
		// The array follows the Hashtable's enumeration order, not the order the varbinds were
		// added.
		varbind vars[] = new varbind[size];
		for (Enumeration e = paramVarbinds.elements();e.hasMoreElements();) {
			vars[i++] =(varbind)e.nextElement();
		}
		return vars;
	}

	void setVarbind(String Oid, AsnObject val){

		varbind element = new varbind(Oid, val);
		paramVarbinds.remove(Oid);
		try {
			paramVarbinds.put(Oid, element);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	int getSize() {
		return(paramVarbinds.size());
	}

	public void printVars() {
		varbind v;
		for(Enumeration e = paramVarbinds.elements();e.hasMoreElements();)
		{
			v = (varbind)e.nextElement();
			System.err.println(v.toString());
		}
	}

	/**
	 * isSecuredWirelessNetwork, multiIFIndex, useSimpleWiz and AuthMode are left unchanged.
	 */
	public void initAuthParam() {
		this.NetworkKey = "";
		this.ConfirmKey = "";
		this.UserID = "";
		this.UserPW = "";
		this.UserConfirmPW = "";
		this.CLindex = 0;
		this.SVCertVeri = 0;
		this.ServerID = "";
	}
}
