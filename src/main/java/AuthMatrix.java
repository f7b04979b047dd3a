/*
 * Translates wireless authentication, inner-authentication and encryption choices between integer
 * codes and localized display strings, and builds the option lists a setup wizard shows for the
 * current device. Per-device support flags are stored under short keys such as "7.0", whose first
 * number equals the matching Auth*Value constant. The setAuthSupportInfo overloads write those
 * keys, either as varbinds decoded from a hex bitmask or by copying longer OIDs on a Printer, and
 * isEnterpriseSupported and getAuthList read them back from parent.currentDevice. Display text
 * always comes from Message lookups of the Mes* keys, so the get*Value parsers and get*String
 * formatters round-trip only while both use the same Message.
 */
import uk.co.westhawk.snmp.stack.AsnInteger;
import uk.co.westhawk.snmp.stack.AsnOctets;
import uk.co.westhawk.snmp.stack.varbind;

/**
 * Keeps no state of its own beyond the references copied from the wizard in the constructor; every
 * answer is recomputed from parent, msg or parent.message on each call.
 */
public class AuthMatrix {
    /**
     * Authentication mode codes; each also names the device key "<code>.0" that holds that mode's
     * support flag, e.g. AuthPEAPValue 15 pairs with "15.0". The value 0 is what getAuthValue
     * returns when no string matches.
     */
    static final int AuthUnknownValue    = 0;
    static final int	AuthOpenSystemValue	= 1;
	static final int	AuthSharedValue		= 2;
	static final int	AuthWPAPSKValue		= 3;
    static final int	AuthLEAPValue		= 7;
    static final int AuthEAPFastValue    = 13;
    static final int	AuthPEAPValue		= 15;
    static final int	AuthEAPTTLSValue	= 16;
    static final int	AuthEAPTLSValue		= 17;
    
    /**
     * Inner-authentication codes; the value 0 is what getInnerEncValue returns on no match.
     */
    static final int InnerAuthUnknownValue   = 0;
    static final int InnerAuthNoneValue      = 1;
    static final int InnerAuthMSCHAPv2Value  = 4;
    static final int InnerAuthGTCValue       = 6;
    static final int InnerAuthCHAPValue      = 2;
    static final int InnerAuthMSCHAPValue    = 3;
    static final int InnerAuthPAPValue       = 5;
    
    /**
     * Encryption codes; the value 0 is what getEncValue returns on no match.
     */
    static final int	EncUnknownValue		= 0;
	static final int	EncNoneValue		= 1;
	static final int	EncWEPValue			= 2;
	static final int	EncTKIPValue		= 3;
	static final int	EncAESValue			= 4;
    static final int	EncCKIPValue		= 5;

    /**
     * Keys passed to Message.getMessage; the looked-up text is both what the lists show and what
     * the get*Value methods compare against.
     */
    static final String MesOpenSystem        = "WS99020100";
	static final String MesSharedKey          = "WS99020110";
	static final String MesWPAPSK            = "WS99020120";
	static final String MesLEAP              = "WS99020160";
	static final String MesEAPFast           = "WS99020170";
	static final String MesPEAP              = "WS99020180";
	static final String MesEAPTTLS           = "WS99020190";
	static final String MesEAPTLS            = "WS99020500";
    /**
     * Looked up as the single inner-auth entry for modes that have no inner method, in
     * getInnerAuthList.
     */
    static final String MesInvalid           = "";
    
    static final String MesNone              = "WS99030100";
    static final String MesGTC               = "WS99030110";
    static final String MesMSCHAPv2          = "WS99030120";
    static final String MesCHAP              = "WS99030130";
    static final String MesMSCHAP            = "WS99030140";
    static final String MesPAP               = "WS99030150";

	static final String MesEncNone           = "WS99020200";
	static final String MesEncWEP            = "WS99020210";
	static final String MesEncTKIP           = "WS99020220";
	static final String MesEncAES            = "WS99020230";
	static final String MesEncCKIP           = "WS99020240";

    /**
     * Keys for the server certificate verification choices built in getServerCertVerificationList.
     */
    static final String MesScvNoVerification     = "WS44000051";
    static final String MesScvCACert             = "WS44000052";
    static final String MesScvCACertServerID     = "WS44000053"; 
    
    /**
     * Support flag values; readers test for equality with Authsupported, so any other stored
     * number, such as 2, counts as unsupported.
     */
    static final int Authsupported = 1;
    static final int notAuthsupported = 0;
    
    Config conf;
    Message msg;
    
	SetupWiz parent;

	/**
	 * Copies parent.message into msg at construction, so the parent must already hold its Message.
	 * The parsers and formatters use msg, while the list builders read parent.message on each
	 * call.
	 */
	AuthMatrix(SetupWiz w){
		parent = w;
		msg = parent.message;
        conf = parent.conf;
	}

    /**
     * True when at least one of the five enterprise modes has its "<code>.0" flag equal to 1. The
     * five reads have no exception handling, so a failing cast or lookup is passed to the caller.
     */
    public boolean isEnterpriseSupported() {
        boolean result = false;
        int leap = ((AsnInteger)parent.currentDevice.getValue("7.0")).getValue();
        int eapfast = ((AsnInteger)parent.currentDevice.getValue("13.0")).getValue();
        int peap = ((AsnInteger)parent.currentDevice.getValue("15.0")).getValue();
        int eapttls = ((AsnInteger)parent.currentDevice.getValue("16.0")).getValue();
        int eaptls = ((AsnInteger)parent.currentDevice.getValue("17.0")).getValue();

        // Only Authsupported counts as supported.
        if(leap == Authsupported || eapfast == Authsupported || peap == Authsupported || eapttls == Authsupported || eaptls == Authsupported) {
            result = true;
        }

        return result;
    }

    /**
     * Checks only the code itself, not the device; true for LEAP, EAP-FAST, PEAP, EAP-TTLS and
     * EAP-TLS codes.
     */
    boolean isEnterprise(int AuthMode) {
        if(AuthMode == AuthLEAPValue ||
                AuthMode == AuthEAPFastValue ||
                AuthMode == AuthPEAPValue || 
                AuthMode == AuthEAPTTLSValue ||
                AuthMode == AuthEAPTLSValue) {
            return true;
		}
		return false;
	}

    /**
     * Reverses getAuthString by comparing authstr with each localized label in turn; the first
     * equal label wins. An unmatched string gives 0.
     */
    public int getAuthValue(String authstr) {
        int authmode = AuthUnknownValue;
        // A null authstr, or any failure inside getMessage, is swallowed here and also yields 0.
        try {
            if(authstr.equals(msg.getMessage(MesOpenSystem))) {
                authmode = AuthOpenSystemValue;
            } else if(authstr.equals(msg.getMessage(MesSharedKey))) {
                authmode = AuthSharedValue;
            } else if(authstr.equals(msg.getMessage(MesWPAPSK))) {
                authmode = AuthWPAPSKValue;
            } else if(authstr.equals(msg.getMessage(MesLEAP))) {
                authmode = AuthLEAPValue;
            } else if(authstr.equals(msg.getMessage(MesEAPFast))) {
                authmode = AuthEAPFastValue;
            } else if(authstr.equals(msg.getMessage(MesPEAP))) {
                authmode = AuthPEAPValue;
            } else if(authstr.equals(msg.getMessage(MesEAPTTLS))) {
                authmode = AuthEAPTTLSValue;
            } else if(authstr.equals(msg.getMessage(MesEAPTLS))) {
                authmode = AuthEAPTLSValue;
            }
        } catch(Exception e) {
        }

        return authmode;
    }

    /**
     * Returns an InnerAuth* code, not an Enc* code; the lookup runs the same way as getAuthValue,
     * with null or unmatched input giving 0.
     */
    public int getInnerEncValue(String inencstr){
        int encmode = InnerAuthUnknownValue;
        try {
            if(inencstr.equals(msg.getMessage(MesNone))) {
                encmode = InnerAuthNoneValue;
            } else if(inencstr.equals(msg.getMessage(MesGTC))) {
                encmode = InnerAuthGTCValue;
            } else if(inencstr.equals(msg.getMessage(MesMSCHAPv2))) {
                encmode = InnerAuthMSCHAPv2Value;
            } else if(inencstr.equals(msg.getMessage(MesCHAP))) {
                encmode = InnerAuthCHAPValue;
            } else if(inencstr.equals(msg.getMessage(MesMSCHAP))) {
                encmode = InnerAuthMSCHAPValue;
            } else if(inencstr.equals(msg.getMessage(MesPAP))) {
                encmode = InnerAuthPAPValue;
            } 
        } catch(Exception e) {
        }

        return encmode;
    }
    
    /**
     * Same lookup pattern as getAuthValue for encryption labels; null or unmatched input gives 0.
     */
    public int getEncValue(String encstr){
        int encmode = EncUnknownValue;
        try {
            if(encstr.equals(msg.getMessage(MesEncNone))) {
                encmode = EncNoneValue;
            } else if(encstr.equals(msg.getMessage(MesEncWEP))) {
                encmode = EncWEPValue;
            } else if(encstr.equals(msg.getMessage(MesEncTKIP))) {
                encmode = EncTKIPValue;
            } else if(encstr.equals(msg.getMessage(MesEncAES))) {
                encmode = EncAESValue;
            } else if(encstr.equals(msg.getMessage(MesEncCKIP))) {
                encmode = EncCKIPValue;
            }
        } catch(Exception e) {
        }

        return encmode;
    }

    /**
     * Returns null for any code without a case, including 0, so callers that display the result
     * must handle null.
     */
    public String getAuthString(int auth){

        String ret = null;
        switch(auth){
        case AuthOpenSystemValue:
            ret = msg.getMessage(MesOpenSystem);
            break;
        case AuthSharedValue:
            ret = msg.getMessage(MesSharedKey);
            break;
        case AuthWPAPSKValue:
            ret = msg.getMessage(MesWPAPSK);
            break;
        case AuthLEAPValue:
            ret = msg.getMessage(MesLEAP);
            break;
        case AuthEAPFastValue:
            ret = msg.getMessage(MesEAPFast);
            break;
        case AuthPEAPValue:
            ret = msg.getMessage(MesPEAP);
            break;
        case AuthEAPTTLSValue:
            ret = msg.getMessage(MesEAPTTLS);
            break;
        case AuthEAPTLSValue:
            ret = msg.getMessage(MesEAPTLS);
            break;
        }
        
        return ret;
    }

    /**
     * Formatter paired with getInnerEncValue; unknown codes, including 0, give null.
     */
    public String getInnerAuthString(int inenc){
        String ret = null;
        switch(inenc){
        case InnerAuthNoneValue:
            ret = msg.getMessage(MesNone);
            break;
        case InnerAuthCHAPValue:
            ret = msg.getMessage(MesCHAP);
            break;
        case InnerAuthMSCHAPValue:
            ret = msg.getMessage(MesMSCHAP);
            break;
        case InnerAuthMSCHAPv2Value:
            ret = msg.getMessage(MesMSCHAPv2);
            break;
        case InnerAuthPAPValue:
            ret = msg.getMessage(MesPAP);
            break;
        case InnerAuthGTCValue:
            ret = msg.getMessage(MesGTC);
            break;
        }
        
        return ret;
    }
    
    /**
     * Formatter paired with getEncValue; unknown codes, including 0, give null.
     */
    public String getEncString(int enc){
        String ret = null;
        switch(enc){
        case EncNoneValue:
            ret = msg.getMessage(MesEncNone);
            break;
        case EncWEPValue:
            ret = msg.getMessage(MesEncWEP);
            break;
        case EncTKIPValue:
            ret = msg.getMessage(MesEncTKIP);
            break;
        case EncAESValue:
            ret = msg.getMessage(MesEncAES);
            break;
        case EncCKIPValue:
            ret = msg.getMessage(MesEncCKIP);
            break;
        }

        return ret;
    }
    
    /**
     * Builds the authentication choices. With onlyEnterprise set and at least one enterprise flag
     * on, it lists the enterprise modes. Otherwise it lists every supported mode, so
     * onlyEnterprise set on a device with no enterprise support still gives the full list.
     */
    public Sequence.UniqueArrayList getAuthList(boolean onlyEnterprise) {
        Sequence.UniqueArrayList auth = new Sequence.UniqueArrayList();

        // In this branch LEAP, EAP-FAST, PEAP and EAP-TTLS are added without checking their own
        // flags.
        if(isEnterpriseSupported() && onlyEnterprise) {
            auth.uniqueAdd(parent.message.getMessage(MesLEAP));
            auth.uniqueAdd(parent.message.getMessage(MesEAPFast));
            auth.uniqueAdd(parent.message.getMessage(MesPEAP));
            auth.uniqueAdd(parent.message.getMessage(MesEAPTTLS));
            
            // This value is the count that getClientCertList walks, so EAP-TLS is offered only
            // while the device reports a client certificate count other than 0.
            if(((AsnInteger)parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.2435.5.32.1.0")).getValue()!= 0 ) {
                auth.uniqueAdd(parent.message.getMessage(MesEAPTLS));
            }
        } else {
            // WLAN mode 2 offers open system only
            if(parent.curWLanMode == 2) {
                auth.uniqueAdd(parent.message.getMessage(MesOpenSystem));
            } else {
                // Each mode is listed only when its flag equals 1; the order of these checks fixes
                // the order of the list.
                if(((AsnInteger)parent.currentDevice.getValue("1.0")).getValue() == Authsupported) {
                    auth.uniqueAdd(parent.message.getMessage(MesOpenSystem));
                }

                if(((AsnInteger)parent.currentDevice.getValue("2.0")).getValue() == Authsupported) {
                    auth.uniqueAdd(parent.message.getMessage(MesSharedKey));
                }

                if(((AsnInteger)parent.currentDevice.getValue("3.0")).getValue() == Authsupported) {
                    auth.uniqueAdd(parent.message.getMessage(MesWPAPSK));
                }

                if(((AsnInteger)parent.currentDevice.getValue("7.0")).getValue() == Authsupported) {
                    auth.uniqueAdd(parent.message.getMessage(MesLEAP));
                }
                
                if(((AsnInteger)parent.currentDevice.getValue("13.0")).getValue() == Authsupported) {
                    auth.uniqueAdd(parent.message.getMessage(MesEAPFast));
                }

                if(((AsnInteger)parent.currentDevice.getValue("15.0")).getValue() == Authsupported) {
                    auth.uniqueAdd(parent.message.getMessage(MesPEAP));
                }

                if(((AsnInteger)parent.currentDevice.getValue("16.0")).getValue() == Authsupported) {
                    auth.uniqueAdd(parent.message.getMessage(MesEAPTTLS));
                }

                // EAP-TLS needs both its flag and a client certificate count other than 0; e.g.
                // flag 1 with count 0 leaves it out.
                if(((AsnInteger)parent.currentDevice.getValue("17.0")).getValue() == Authsupported &&
                        ((AsnInteger)parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.2435.5.32.1.0")).getValue() != 0) {
                    auth.uniqueAdd(parent.message.getMessage(MesEAPTLS));
                }
            }
        }

        return auth;
    }

    /**
     * Returns an empty list for any code not named below, including 0.
     */
    public Sequence.UniqueArrayList getInnerAuthList(int authmode){
        Sequence.UniqueArrayList inauth = new Sequence.UniqueArrayList();

        if( authmode == AuthOpenSystemValue || 
                authmode == AuthSharedValue || 
                authmode == AuthWPAPSKValue ||
                authmode == AuthLEAPValue || 
                authmode == AuthEAPTLSValue) {
            // Modes with no inner method still get one entry, the MesInvalid lookup, so the list
            // is not empty for them.
            inauth.uniqueAdd(parent.message.getMessage(MesInvalid));
        } else if(authmode == AuthEAPFastValue) {
            inauth.uniqueAdd(parent.message.getMessage(MesNone));
            inauth.uniqueAdd(parent.message.getMessage(MesMSCHAPv2));
            inauth.uniqueAdd(parent.message.getMessage(MesGTC));
        } else if(authmode == AuthPEAPValue) {
            inauth.uniqueAdd(parent.message.getMessage(MesMSCHAPv2));
            inauth.uniqueAdd(parent.message.getMessage(MesGTC));
        } else if(authmode == AuthEAPTTLSValue) {
            inauth.uniqueAdd(parent.message.getMessage(MesCHAP));
            inauth.uniqueAdd(parent.message.getMessage(MesMSCHAP));
            inauth.uniqueAdd(parent.message.getMessage(MesMSCHAPv2));
            inauth.uniqueAdd(parent.message.getMessage(MesPAP));
        }

        return inauth;
    }

    /**
     * In WLAN mode 2 only open system gives choices, None and WEP; every other code gives an empty
     * list. Otherwise each known mode maps to a fixed set, e.g. WPA-PSK to TKIP and AES.
     */
    public Sequence.UniqueArrayList getEncList(int authmode) {
        Sequence.UniqueArrayList enc = new Sequence.UniqueArrayList();

        if (parent.curWLanMode == 2){
            if( authmode == AuthOpenSystemValue ) {
                enc.uniqueAdd(parent.message.getMessage(MesEncNone));
                enc.uniqueAdd(parent.message.getMessage(MesEncWEP));
            }
        } else {
            if ( authmode == AuthOpenSystemValue ) {
                enc.uniqueAdd(parent.message.getMessage(MesEncNone));
                enc.uniqueAdd(parent.message.getMessage(MesEncWEP));
            } else if ( authmode == AuthSharedValue ) {
                enc.uniqueAdd(parent.message.getMessage(MesEncWEP));
            } else if ( authmode == AuthWPAPSKValue ) {
                enc.uniqueAdd(parent.message.getMessage(MesEncTKIP));
                enc.uniqueAdd(parent.message.getMessage(MesEncAES));
            } else if ( authmode == AuthLEAPValue ) { 
                enc.uniqueAdd(parent.message.getMessage(MesEncCKIP));
            } else if (authmode == AuthEAPFastValue || authmode == AuthPEAPValue || 
                    authmode == AuthEAPTTLSValue || authmode == AuthEAPTLSValue ) {
                enc.uniqueAdd(parent.message.getMessage(MesEncTKIP));
                enc.uniqueAdd(parent.message.getMessage(MesEncAES));
            }
        }

        return enc;
    }

    /**
     * Numbers entries from 1, e.g. a count of 2 gives "1. <name1>" and "2. <name2>". A count of 0
     * or less gives an empty list.
     */
    public Sequence.UniqueArrayList getClientCertList() {
        Sequence.UniqueArrayList cl = new Sequence.UniqueArrayList(); 
        int clnum = ((AsnInteger)parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.2435.5.32.1.0")).getValue();
        for(int i =1; i<=clnum; i++) {
            // Each name is read from the table key ending in the 1-based index and decoded as
            // UTF-8 through MyUtility.getDecodedString.
            cl.uniqueAdd(i+". "+MyUtility.getDecodedString((AsnOctets)parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.2435.5.32.2.1.3."+i),"UTF-8"));
        }

        return cl;
    }

    /**
     * Offers all three verification choices only when the device reports a CA certificate count
     * above 0; otherwise only no verification is offered.
     */
    public Sequence.UniqueArrayList getServerCertVerificationList(){         
        Sequence.UniqueArrayList sv = new Sequence.UniqueArrayList(); 
        int canum;
        // A failed read or cast counts as 0 certificates, so the list then holds only the
        // no-verification entry.
        try {
            canum = ((AsnInteger)parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.2435.5.32.3.0")).getValue();
        } catch(Exception e) {
            canum = 0;
        }
        
        if(canum > 0) {
              sv.uniqueAdd(parent.message.getMessage(MesScvNoVerification));
              sv.uniqueAdd(parent.message.getMessage(MesScvCACert));
              sv.uniqueAdd(parent.message.getMessage(MesScvCACertServerID));
        } else {
            sv.uniqueAdd(parent.message.getMessage(MesScvNoVerification));
        }

        return sv;
    }
    
    /**
     * Decodes a hex bitmask into eight varbinds in fixed order. Open system, shared key and
     * WPA-PSK are always set to 1, and the five enterprise flags come from single bits.
     */
    public varbind[] setAuthSupportInfo(String authInfo) {
        varbind[] ret;
        long auth;
        int i = 0;

        // Eight slots match the eight i++ writes below; adding a key needs a larger array.
        ret = new varbind[8];

        try {
            // Null or non-hex input throws here; the method then returns null and prints only when
            // debugLevel is above 0.
            auth = Long.parseLong(authInfo,16);
        } catch(Exception e) {
            if(SetupWizard.debugLevel > 0) {
                System.err.println(e);
            }
            return null;
        }

        ret[i++] = new varbind("1.0",new AsnInteger(Authsupported));    //open system
        ret[i++] = new varbind("2.0",new AsnInteger(Authsupported));     //wep
        ret[i++] = new varbind("3.0",new AsnInteger(Authsupported));        //wpa-psk
        // Each test checks one bit: e.g. "5040" parses to 0x5040, which sets bits 0x4000, 0x1000
        // and 0x40, so PEAP, EAP-FAST and LEAP become 1 while EAP-TTLS and EAP-TLS stay 0.
        int support = ((auth & 0x40L) >> 6) != 0 ? Authsupported : notAuthsupported;
        ret[i++] = new varbind("7.0",new AsnInteger(support));    //leap
        support = ((auth & 0x1000L) >> 12) != 0 ? Authsupported : notAuthsupported;
        ret[i++] = new varbind("13.0",new AsnInteger(support));    //eap-fast
        support = ((auth & 0x4000L) >> 14 ) != 0 ? Authsupported : notAuthsupported;
        ret[i++] = new varbind("15.0",new AsnInteger(support));    //peap
        support = ((auth & 0x8000L) >> 15 ) != 0 ? Authsupported : notAuthsupported;
        ret[i++] = new varbind("16.0",new AsnInteger(support));    //eap-ttls
        support = ((auth & 0x10000L) >> 16) != 0 ? Authsupported : notAuthsupported;
        ret[i++] = new varbind("17.0",new AsnInteger(support));    //eap-tls

        return ret;
    }

    /**
     * Writes the same eight short keys onto devs; the first three are always 1, and the enterprise
     * flags are copied from the device's own OIDs.
     */
    public void setAuthSupportInfo(Printer devs) {
        devs.setVarbind("1.0",new AsnInteger(Authsupported));    //open system
        devs.setVarbind("2.0",new AsnInteger(Authsupported));     //wep
        devs.setVarbind("3.0",new AsnInteger(Authsupported));        //wpa-psk

        int support;
        // Each copy has its own try so that one unreadable OID sets only that key to 0. The copied
        // number is stored as read, and readers treat anything other than 1 as unsupported.
        try {
            support = ((AsnInteger)devs.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.1.6.1.4.7")).getValue();  
            devs.setVarbind("7.0",new AsnInteger(support));    //leap
        } catch(Exception e) {
            devs.setVarbind("7.0",new AsnInteger(notAuthsupported));    //leap
        }

        try {
            support = ((AsnInteger)devs.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.1.6.1.4.13")).getValue();  
            devs.setVarbind("13.0",new AsnInteger(support));    //eap-fast
        } catch(Exception e) {
            devs.setVarbind("13.0",new AsnInteger(notAuthsupported));    //eap-fast
        }

        try {
            support = ((AsnInteger)devs.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.1.6.1.4.15")).getValue();  
            devs.setVarbind("15.0",new AsnInteger(support));    //peap
        } catch(Exception e) {
            devs.setVarbind("15.0",new AsnInteger(notAuthsupported));    //peap
        }

        try {
            support = ((AsnInteger)devs.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.1.6.1.4.16")).getValue(); 
            devs.setVarbind("16.0",new AsnInteger(support));    //eap-ttls
        } catch(Exception e) {
            devs.setVarbind("16.0",new AsnInteger(notAuthsupported));    //eap-ttls
        }

        try {
            support = ((AsnInteger)devs.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.1.6.1.4.17")).getValue(); 
            devs.setVarbind("17.0",new AsnInteger(support));    //eap-tls
        } catch(Exception e) {
            devs.setVarbind("17.0",new AsnInteger(notAuthsupported));    //eap-tls
        }
    }
}
