/*
 * Runs a multi-page setup wizard that configures a device's network settings. Every button or
 * combo action arrives at actionPerformed, which picks a handler by the parent's current page.
 * Each handler calls pageChange to turn shared commands (cancel, help, dialog buttons, NEXT, BACK)
 * into a target page, then checks the page's input, copies panel values into bindings on
 * parent.currentDevice and fills in the next page. A stack of visited page numbers is pushed on
 * NEXT and popped on BACK, and a handler that rejects a NEXT pops it again. Handlers return 0 to
 * stay, 2 to go back and 1 or 3 to go forward, and they update parent.currentpage themselves.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import uk.co.westhawk.snmp.stack.AsnInteger;
import uk.co.westhawk.snmp.stack.AsnOctets;
import uk.co.westhawk.snmp.stack.varbind;

//ウィザードフロー情報を格納する
public class Sequence implements ActionListener {
    // 親オブジェクト
    SetupWiz parent;
    /**
     * Page numbers stored as decimal strings; BACK parses the top entry back to an int. Entries
     * are pushed by NEXT in pageChange and by the ADVANCED and SETIP detours. Every handler that
     * rejects a NEXT pops one entry to undo that push.
     */
    Stack visitedPage = new Stack();
    /**
     * Set to true once the user passes ChangeSetting2Page, and not reset in this class; from then
     * on INTREXIT leads to CompletePage instead of ending the wizard with cancel status.
     */
    boolean isShowCompletePage = false;
    /**
     * Selectors passed to pageHelp: the default picks a help key by current page, the other two
     * pick fixed keys for the SSID and network-key help buttons.
     */
    static final int HelpDefault   = 0;
    static final int HelpSSID      = 1;
    static final int HelpNetworkKey    = 2;
    /**
     * Set when a NEXT on the network name or network list page leaves the device with a different
     * SSID; setupAuthCombo reads it, skips restoring earlier security choices, and clears it.
     */
    boolean changeInSSID=false;

    // コンストラクタ
    // 親オブジェクトの受け取り
    Sequence(SetupWiz par) {
	parent = par;
    }


    //
    //ActionListener Methods
    //

    public void actionPerformed(ActionEvent ev) {
	// Determine current page
	int change = 1;
	// The page the event came from; handlers assign parent.currentpage themselves, so it must be
	// read before dispatch.
	int page = parent.currentpage;

	// A page number with no case keeps change at 1, so changePage(false) is still called.
	switch (page) {
	case Panel.WelcomePage:
	    change = procWelcome(ev);
	    break;
	case Panel.DevlistAPPage:
	    change = procDevlistAP(ev);
	    break;
	case Panel.IpAddressPage:
	    change = procIpAddress(ev);
	    break;
	case Panel.NetworkNamePage:
	    change = procNetworkName(ev);
	    break;
	case Panel.NetworkListPage:
	    change = procNetworkList(ev);
	    break;
	case Panel.AuthenticationPage:
	    change = procAuthentication(ev);
	    break;
	case Panel.CertificatePage:
	    change = procCertificate(ev);
	    break;
	case Panel.UserAuthPage:
	    change = procUserAuth(ev);
	    break;
	case Panel.SubmitSettingPage:
	    change = procSubmitSetting(ev);
	    break;
	case Panel.ConnectEthPage:
	    change = procConnectEth(ev);
	    break;
	case Panel.DisconnEthPage:
	    change = procDisconnEth(ev);
	    break;
	case Panel.ChangeSetting1Page:
	    change = procChangeSetting1(ev);
	    break;
	case Panel.ChangeSetting2Page:
	    change = procChangeSetting2(ev);
	    break;
	case Panel.ChangeSetting3Page:
	    change = procChangeSetting3(ev);
	    break;
	case Panel.CompletePage:
	    change = procComplete(ev);
	    break;
	case Panel.ConfigViewPage:
	    change = procConfigView(ev);
	    break;
	case Panel.PleaseRetryPage:
	    change = procPleaseRetry(ev);
	    break;
	case Panel.NetworkKeyPage:
	    change = procNetworkKey(ev);
	    break;
	default:
	    break;
	}

	// Only 2 asks for backward movement; both 1 and 3 reach changePage(false), so a REFRESH result
	// is shown the same way as moving forward.
	if (change!=0) parent.changePage(change==2);
    }

    //
    // Page change code
    //

    private int pageChange(ActionEvent ev){
	// -1 means no navigation: the command was handled here (help, dialog buttons) or is left for
	// the page handler, which tests nextpage<0 to catch its own commands such as REFRESH or
	// ADVANCED.
	int nextpage = -1;
	if (ev.getActionCommand() == "CANCEL") {
	    // CANCEL returns -1 and the page stays; the later INTRRESUME or INTREXIT event from the
	    // interruption dialog decides whether the wizard ends.
	    parent.doInterrupt();
	} else if (ev.getActionCommand() == "HELP") {
	    pageHelp(HelpDefault);
	} else if (ev.getActionCommand() == "SSID") {
	    pageHelp(HelpSSID);
	} else if (ev.getActionCommand() == "NETWORKKEY") {
		pageHelp(HelpNetworkKey);
	    } else if (ev.getActionCommand() == "INTRHELP") {
		// Each of these help commands resolves its configuration key to a file name through
		// conf.get and opens it with doHelp.
		doHelp(parent.conf.get("WS98070HelpFile"));
	    } else if (ev.getActionCommand() == "SECATTHELP") {
		doHelp(parent.conf.get("WS05060HelpFile"));
	    } else if (ev.getActionCommand() == "INVLOCALERRHELP") {
		doHelp(parent.conf.get("WS98020HelpFile"));
	    } else if (ev.getActionCommand() == "ASCERRHELP") {
		doHelp(parent.conf.get("WS98050HelpFile"));
	    } else if (ev.getActionCommand() == "HEXERRHELP") {
		doHelp(parent.conf.get("WS98060HelpFile"));
	    } else if (ev.getActionCommand() == "ERRHELP") {
		// ERRHELP is shared by five dialogs: open the file of the one that is showing.
		if (parent.commerrdlg.isShowing()) doHelp(parent.conf.get("WS98030HelpFile"));
		if (parent.retypeerrdlg.isShowing()) doHelp(parent.conf.get("WS98080HelpFile"));
		if (parent.passlenerrdlg.isShowing()) doHelp(parent.conf.get("WS98100HelpFile"));
		if (parent.retypeerrpassdlg.isShowing()) doHelp(parent.conf.get("WS98140HelpFile"));
		if (parent.networkkeylenerrdlg.isShowing()) doHelp(parent.conf.get("WS98150HelpFile"));
	    } else if (ev.getActionCommand() == "INTRRESUME") {
		// Nothing to do except Hiding dialog
		parent.interruptdlg.hide();
	    } else if (ev.getActionCommand() == "INTREXIT") {
		parent.interruptdlg.hide();
		// After the wireless settings have been confirmed on ChangeSetting2Page, quitting still
		// shows the completion page; before that it ends at once with cancel status.
		if (isShowCompletePage) {
		    nextpage = Panel.CompletePage; // Indicate page after Wireless setting page
		}else {
		    // MaxPage paired with an exit status is how these branches leave the wizard.
		    nextpage = Panel.MaxPage;
		    SetupWizard.exitstatus=SetupWizard.StatusCancel;
		}
	    } else if (ev.getActionCommand() == "ERROK") {
		// Exit error dialog.
		parent.invlclerrdlg.hide();
		// One shared OK button hides each error dialog it may belong to; hiding one that is not
		// showing has no visible effect.
		parent.commerrdlg.hide();
		parent.invlclerrdlg.hide();
		parent.retypeerrdlg.hide();
		parent.commerrdlg.hide();
		parent.retypeerrpassdlg.hide();
	    } else if (ev.getActionCommand() == "SECATTOK") {
		parent.secattentdlg.hide();
	    } else if (ev.getActionCommand() == "SECATTCAN") {
		parent.secattentdlg.hide();
	    } else if (ev.getActionCommand() == "ASCERROK") {
		parent.keyascerrdlg.hide();
	    } else if (ev.getActionCommand() == "HEXERROK") {
		parent.keyhexerrdlg.hide();
	    } else if (ev.getActionCommand() == "TKIPERROK") {
		parent.passlenerrdlg.hide();
	    } else if (ev.getActionCommand() == "NETWORKKEYERROK") {
		parent.networkkeylenerrdlg.hide();
	    } else if (ev.getActionCommand() == "ERRDLG") {
		parent.doInvalLocalAddrError();
		parent.doCommError();
		parent.doNetworkkeyLenErr();
		parent.doInvalKeyASCError();
		parent.doInvalKeyHexError();
		parent.doPassLenError();
		parent.doRetypeMissError();
		parent.doRetypeMissPassError();
	    } else if (ev.getActionCommand() == "NEXT") {
		// dummySequence selects a separate fixed route through every page that does not depend on
		// device or configuration data.
		if (!SetupWizard.dummySequence) {
		    // From IpAddressPage, NEXT pops instead of pushing. That page is a detour entered by
		    // SETIP from SubmitSettingPage, which pushed SubmitSettingPage; NEXT returns there, so
		    // the entry is dropped and BACK on SubmitSettingPage reaches the page before it.
		    if ( parent.currentpage != Panel.IpAddressPage )
			visitedPage.push( Integer.toString(parent.currentpage ) );
		    else {
			try {
			    // An empty stack only prints a message; navigation continues.
			    visitedPage.pop();
			} catch (EmptyStackException e) {
			    System.err.println( "pop is not possible: Stack is empty");
			}
		    }

		    // Normal route. Wired: Welcome, ConnectEth, DevlistAP, NetworkList, NetworkKey,
		    // SubmitSetting, ConfigView, DisconnEth, end. Wireless: Welcome, ChangeSetting1,
		    // ChangeSetting2, DevlistAP, and so on, then ConfigView, ChangeSetting3, end. Page
		    // handlers may replace the page chosen here: NetworkList may go to Authentication,
		    // Authentication to UserAuth or Certificate, and ConfigView to PleaseRetry.
		    switch (parent.currentpage) {
		    case Panel.WelcomePage:
			if ( parent.conf.isWired()) nextpage = Panel.ConnectEthPage;
			else               nextpage = Panel.ChangeSetting1Page;
			break;
		    case Panel.DevlistAPPage:
			nextpage = Panel.NetworkListPage;
			break;
		    case Panel.IpAddressPage:
			nextpage = Panel.SubmitSettingPage;
			break;
		    case Panel.NetworkNamePage:
			nextpage = Panel.AuthenticationPage;
			break;
		    case Panel.NetworkListPage:
			nextpage = Panel.NetworkKeyPage;
			break;
		    case Panel.AuthenticationPage:
			nextpage = Panel.SubmitSettingPage;
			break;
		    case Panel.CertificatePage:
			nextpage = Panel.UserAuthPage;
			break;
		    case Panel.UserAuthPage:
			nextpage = Panel.SubmitSettingPage;
			break;
		    case Panel.SubmitSettingPage:
			nextpage = Panel.ConfigViewPage;
			break;
		    case Panel.ConfigViewPage:
			if ( parent.conf.isWired()) nextpage = Panel.DisconnEthPage;
			else               nextpage = Panel.ChangeSetting3Page;
			break;
		    case Panel.ConnectEthPage:
			nextpage = Panel.DevlistAPPage;
			break;
		    case Panel.DisconnEthPage:
		    case Panel.ChangeSetting3Page:
			nextpage = Panel.MaxPage;
			SetupWizard.exitstatus=SetupWizard.StatusNormal;
			break;
		    case Panel.ChangeSetting1Page:
			nextpage = Panel.ChangeSetting2Page;
			break;
		    case Panel.ChangeSetting2Page:
			// Marks that the wireless settings were confirmed; see the INTREXIT branch above.
			isShowCompletePage = true;
			nextpage = Panel.DevlistAPPage;
			break;
		    // Only DisconnEthPage and ChangeSetting3Page end with normal status; ending from the
		    // completion or retry page counts as cancel.
		    case Panel.CompletePage:
			nextpage = Panel.MaxPage;
			SetupWizard.exitstatus=SetupWizard.StatusCancel;
			break;
		    case Panel.PleaseRetryPage:
			nextpage = Panel.MaxPage;
			SetupWizard.exitstatus=SetupWizard.StatusCancel;
			break;
		    case Panel.NetworkKeyPage:
			nextpage = Panel.SubmitSettingPage;
			break;
		    // A page with no route ends the wizard with error status.
		    default:
			nextpage = Panel.MaxPage;
			SetupWizard.exitstatus=SetupWizard.StatusError;
			break;
		    }
		} else {
		    // for Dummy
		    visitedPage.push(Integer.toString(parent.currentpage ));

		    // Dummy route: Welcome, ConnectEth, ChangeSetting1, ChangeSetting2, DevlistAP,
		    // NetworkList, NetworkName, NetworkKey, Authentication, Certificate, UserAuth,
		    // SubmitSetting, IpAddress, ConfigView, PleaseRetry, DisconnEth, ChangeSetting3,
		    // Complete, then normal exit. An unlisted page leaves nextpage at -1.
		    switch(parent.currentpage) {

		    case Panel.WelcomePage:
			nextpage = Panel.ConnectEthPage;
			break;
		    case Panel.DevlistAPPage:
			nextpage = Panel.NetworkListPage;
			break;
		    case Panel.NetworkNamePage:
			nextpage = Panel.NetworkKeyPage;
			break;
		    case Panel.NetworkListPage:
			nextpage = Panel.NetworkNamePage;
			break;
		    case Panel.AuthenticationPage:
			nextpage = Panel.CertificatePage;
			break;
		    case Panel.CertificatePage:
			nextpage = Panel.UserAuthPage;
			break;
		    case Panel.UserAuthPage:
			nextpage = Panel.SubmitSettingPage;
			break;
		    case Panel.SubmitSettingPage:
			nextpage = Panel.IpAddressPage;
			break;
		    case Panel.IpAddressPage:
			nextpage = Panel.ConfigViewPage;
			break;
		    case Panel.ConfigViewPage:
			nextpage = Panel.PleaseRetryPage;
			break;
		    case Panel.PleaseRetryPage:
			nextpage = Panel.DisconnEthPage;
			break;
		    case Panel.ChangeSetting2Page:
			nextpage = Panel.DevlistAPPage;
			break;
		    case Panel.DisconnEthPage:
			nextpage = Panel.ChangeSetting3Page;
			break;
		    case Panel.ChangeSetting3Page:
			nextpage = Panel.CompletePage;
			break;
		    case Panel.CompletePage:
			nextpage = Panel.MaxPage;
			SetupWizard.exitstatus=SetupWizard.StatusNormal;
			break;
		    case Panel.ChangeSetting1Page:
			nextpage = Panel.ChangeSetting2Page;
			break;
		    case Panel.ConnectEthPage:
			nextpage = Panel.ChangeSetting1Page;
			break;
		    case Panel.NetworkKeyPage:
			nextpage = Panel.AuthenticationPage;
			break;
		    default:
			break;
		    }
		}
	    } else if (ev.getActionCommand() == "BACK") {
		// When no title page is in use, the pages reached directly from WelcomePage are the first
		// ones shown, and BACK there ends the wizard with StatusBack instead of popping.
		if (( !parent.conf.isTitle() && (parent.currentpage == Panel.ConnectEthPage ||
						 parent.currentpage == Panel.ChangeSetting1Page || 
						 parent.currentpage == Panel.WelcomePage) ) ){
		    // QUIT wizard at FIRST screen
		    nextpage = Panel.MaxPage;
		    SetupWizard.exitstatus=SetupWizard.StatusBack;
		}else{
		    // otherwise, roll page
		    try {
			// With an empty stack the pop throws, nextpage stays -1, and the handler treats BACK
			// as a command that changes nothing.
			nextpage = Integer.parseInt(visitedPage.pop().toString());
		    } catch (EmptyStackException e) {
			System.err.println( "pop is not possible: Stack is empty");
		    }
		}
	    }
	return nextpage;
    }

    // Welcome Page procedure
    private int procWelcome( ActionEvent ev ){
	// Pages with no input of their own: any target from pageChange becomes the current page, and
	// -1 keeps the page with result 0.
	int change = 1;
	int nextpage = pageChange(ev);
	if (nextpage<0) {
	    change = 0;
	}else{
	    parent.currentpage=nextpage;
	}
	return change;
    }

    // Device List Page procedure
    private int procDevlistAP( ActionEvent ev ){
	int change = 1;
	int nextpage = pageChange(ev);

	if (nextpage<0) {
	    change = 0;
	    // REFRESH empties the device list model and returns 3 with currentpage unchanged, so the
	    // same page is shown again; in dummy mode REFRESH does nothing.
	    if (ev.getActionCommand() == "REFRESH"){
		if (!SetupWizard.dummySequence) {
		    parent.contents[Panel.DevlistAPPage].devListModel.removeAll();
		    change = 3;
		}
	    }
	} else{
	    // On both NEXT and BACK, the selected table row chooses the device to configure. The row
	    // number is used directly as an index into parent.dev.prnlist, so table rows must stay in
	    // list order. With no row selected, the previous device stays.
	    parent.currentpage=nextpage;

	    // Select device(remember index in this page)
	    int index = parent.contents[Panel.DevlistAPPage].p03jTable1.getSelectedRow();
	    if (index>=0){
		parent.currentDevice = (Printer)parent.dev.prnlist.get(index);
		parent.currentDevIndex=index;
		// Starting on a new device resets the remembered SSID and adds a binding with no value for
		// the address-mode variable, the one setupIPAddress and setTmpAddressMode read.
		parent.currentSSID= "";
		parent.currentDevice.set(new varbind ( "1.3.6.1.4.1.2435.2.4.3.1240.5.2.6.0"));
	    }
	}

	return change;
    }

    // Address Settings Page procedure
    private int procIpAddress (ActionEvent ev)
    {
	int change = 1;
	int nextpage = pageChange(ev);

	// The DHCP and STATIC radio buttons enable or disable the three address fields and their
	// labels, then recompute whether Next can be pressed.
	if (nextpage < 0) {
	    Panel p = parent.contents[parent.currentpage];
	    if (ev.getActionCommand() == "DHCP") {
		p.IPText1.setEnabled(false);
		p.IPText2.setEnabled(false);
		p.IPText3.setEnabled(false);
		p.IPLabel1.setEnabled(false);
		p.IPLabel2.setEnabled(false);
		p.IPLabel3.setEnabled(false);
		setIPAddrPageNextState();
	    } else if (ev.getActionCommand() == "STATIC") {
		p.IPText1.setEnabled(true);
		p.IPText2.setEnabled(true);
		p.IPText3.setEnabled(true);
		p.IPLabel1.setEnabled(true);
		p.IPLabel2.setEnabled(true);
		p.IPLabel3.setEnabled(true);
		setIPAddrPageNextState();
	    } 
	    change = 0;
	} else {
	    // Fetched before currentpage is replaced on the next line, so p stays the address page.
	    Panel p = parent.contents[Panel.IpAddressPage];
	    parent.currentpage = nextpage;
	    if (ev.getActionCommand() == "NEXT") {
		if (!SetupWizard.dummySequence){
		    // The typed addresses are written to the device first; only then, for automatic mode,
		    // are the fields cleared, so old entries do not reappear the next time the page opens.
		    updateIPAddress();
		    if (p.p05jRadioButton1.isSelected()) {
			p.IPText1.clear();
			p.IPText2.clear();
			p.IPText3.clear();
		    }
		}
	    } else if (ev.getActionCommand() == "BACK") {
		// BACK writes nothing to the device; it only clears the fields when automatic mode is
		// chosen.
		if (p.p05jRadioButton1.isSelected()) {
		    p.IPText1.clear();
		    p.IPText2.clear();
		    p.IPText3.clear();
		}
		change = 2;
	    }
	}
	
	return change;
    }

    // "Create New Network" page
    private int procNetworkName(ActionEvent ev){
	int change = 1;
	int nextpage = pageChange(ev);
	if (nextpage<0) {
	    // The ad hoc checkbox decides whether the channel combo can be used.
	    if (ev.getActionCommand() == "ADHOC"){
		if (parent.contents[parent.currentpage].p06jCheckBox1.isSelected()) {
		    parent.contents[parent.currentpage].p06jComboBox1.setEnabled(true);
		}else{
		    parent.contents[parent.currentpage].p06jComboBox1.setEnabled(false);
		}
	    }
	    change = 0;
	} else{
	    parent.currentpage=nextpage;
	    if (ev.getActionCommand() == "NEXT") {
			// The SSID is decoded before and after updateNetworkName to detect a change; a failed
			// decode leaves "". The comparison ignores case and surrounding spaces, so "Office"
			// and "office " count as the same. A changed SSID sets changeInSSID and calls
			// initAuthParam on the device.
			String tempSSID ="";
			try{tempSSID = MyUtility.getDecodedString((AsnOctets)
			parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.3.0"),
			     parent.conf.get("CharacterSet"));
			}catch(Exception e){}
			updateNetworkName();
		String newSSID ="";
		try{newSSID = MyUtility.getDecodedString((AsnOctets)
			parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.3.0"),
			     parent.conf.get("CharacterSet"));
			}catch(Exception e){System.err.println("newSSID");}
			if (newSSID.trim().equalsIgnoreCase(tempSSID.trim())){
				changeInSSID=false;
			}else{
				changeInSSID=true;
				parent.currentDevice.initAuthParam();
			}			
			// A network entered by hand leads to the authentication page, which then asks for the
			// full auth list with isOnlyEnterprise false.
			parent.isOnlyEnterprise = false;
	    } else if (ev.getActionCommand() == "BACK") {
		// BACK also stores the typed name, so it is still there if the user returns.
		updateNetworkName();
		change = 2;
	    }
	}
	return change;

    }

    private int procNetworkList(ActionEvent ev){
	int change = 1;
	int nextpage = pageChange(ev);
	if (nextpage<0) {
	    change = 0;
	    // Unlike the device list, nextpage is set to this page, so the assignment at the end of
	    // the method keeps currentpage on NetworkListPage.
	    if (ev.getActionCommand() == "REFRESH"){
			if (!SetupWizard.dummySequence){
				nextpage = Panel.NetworkListPage;
				change = 3;
			}
	    } else if (ev.getActionCommand() == "ADVANCED"){
			// pageChange pushes only on NEXT, so this detour to the manual network name page
			// pushes the current page itself, which lets BACK return here.
			if (!SetupWizard.dummySequence){
				nextpage = Panel.NetworkNamePage;
				visitedPage.push( Integer.toString(parent.currentpage ) );
				change = 1;
			}
		} else if (ev.getActionCommand() == "SECATTOK"){
		parent.secattentdlg.hide();
	    if (!SetupWizard.dummySequence){
		parent.currentDevice.set (new varbind( "1.3.6.1.4.1.2435.2.4.3.100.11.11.11.0" ,new AsnInteger(AuthMatrix.AuthOpenSystemValue)));
		parent.currentDevice.set (new varbind( "1.3.6.1.4.1.2435.2.4.3.100.11.11.1.0", new AsnInteger(AuthMatrix.EncNoneValue)));
		setTmpAddressMode(parent.currentDevice);
		setupSubmitSettingPage();
		nextpage = Panel.SubmitSettingPage;
		change = 1;
	    }else{
			change = 1;
			}
	    } else if (ev.getActionCommand() == "SECATTCAN"){
		// Declining the warning keeps this page and pops the entry pushed by the rejected NEXT.
		parent.secattentdlg.hide();
		try {
		    visitedPage.pop();
		} catch (EmptyStackException e) {
		    System.err.println( "pop is not possible: Stack is empty");
		}
	    }
	} else if (ev.getActionCommand() == "NEXT") {
	    if (!SetupWizard.dummySequence){
		// The table row is mapped through netListIndList to a 0-based scan-result index;
		// updateNetworkList and checkSecurity add 1 to it for the row suffix of the scan table.
		int row = parent.contents[Panel.NetworkListPage].p07jTable1.getSelectedRow();
		int index = ((Integer)(parent.contents[Panel.NetworkListPage].netListIndList.get(row))).intValue();
		String tempSSID="";
		
		try{
			tempSSID = MyUtility.getDecodedString((AsnOctets)
			parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.3.0"),
			     parent.conf.get("CharacterSet"));
			}catch(Exception e){}
		// The scanned network's values are copied to the device before checkSecurity runs, because
		// checkSecurity reads the isSecuredWirelessNetwork flag this call sets.
		updateNetworkList(index);
		String newSSID ="";
		try{
			newSSID = MyUtility.getDecodedString((AsnOctets)
			parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.3.0"),
			     parent.conf.get("CharacterSet"));
			}catch(Exception e){System.err.println("newSSID");}
			if (newSSID.trim().equalsIgnoreCase(tempSSID.trim())){
				changeInSSID=false;
			}else{
				changeInSSID=true;
				parent.currentDevice.initAuthParam();
			}
			// An unsecured network returns 0 and shows the warning dialog; its SECATTOK or
			// SECATTCAN event then completes or cancels this step.
			if (checkSecurity (index)) { 
			change = 1;
			// A WPA-PSK network on a device whose auth matrix supports enterprise modes goes to
			// the authentication page instead of the key page, limited there to enterprise
			// choices.
			if(parent.currentDevice.AuthMode==AuthMatrix.AuthWPAPSKValue && parent.auth.isEnterpriseSupported()){
				nextpage = Panel.AuthenticationPage;
				parent.isOnlyEnterprise = true;
			}
	    } else {
		change = 0;
	    }	
	    } else {
			// In dummy mode the scan row is still copied and the warning is shown, but the page
			// moves on along the dummy route.
			int row = parent.contents[Panel.NetworkListPage].p07jTable1.getSelectedRow();
			int index = ((Integer)(parent.contents[Panel.NetworkListPage].netListIndList.get(row))).intValue();
			updateNetworkList(index);	
			String name = parent.net.dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.2." + (index+1)).toString();
			parent.doSecureAttention(name);
	    }
	} else if (ev.getActionCommand() == "BACK") {
		    // BACK from the network list recomputes the Next button on the address page before
		    // returning 2.
		    setIPAddrPageNextState();
	    change = 2;
	}
	// The single assignment here lets REFRESH, ADVANCED and SECATTOK targets take effect alongside
	// the target from pageChange.
	if (change!=0) parent.currentpage=nextpage;
	return change;

    }

    //// Processor for NetworkKey page
    private int procNetworkKey(ActionEvent ev){
	int change = 1;
	Panel p = parent.contents[Panel.NetworkKeyPage];
		
	int nextpage = pageChange(ev);
	if (nextpage<0) {
	    change = 0;
	} else if (ev.getActionCommand() == "NEXT"){
	    // In dummy mode NEXT skips all checks and updates and just follows the dummy route.
	    if (!SetupWizard.dummySequence) {
		setTmpAddressMode(parent.currentDevice);
		// Only check when key is enable
		if (p.p18jTextField1.isEnabled()) {
		    String key    = p.p18jTextField1.getText();
		    String retype = p.p18jTextField2.getText();
		    // The key is checked only when its field is enabled. A mismatch with the retyped key
		    // is reported first. Otherwise the length must be exactly 5 or from 8 to 63: 5 passes,
		    // 6 and 7 fail, 8 and 63 pass, 64 fails. Each failure keeps the page and pops the
		    // entry pushed by NEXT.
		    if(!key.equals(retype)){
			// Network key and confirmation mismatch
			parent.doRetypeMissError();
			change = 0;
			try {
			    visitedPage.pop();
			} catch (EmptyStackException e) {
			    System.err.println( "pop is not possible: Stack is empty");
			}
		    } else if ((key.length()!=5 && (key.length()<8 ||key.length()>=64))) {
			// Network Key length error
			parent.doNetworkkeyLenErr();
			change = 0;
			try {
			    visitedPage.pop();
			} catch (EmptyStackException e) {
			    System.err.println( "pop is not possible: Stack is empty");
			}
		    }
		}
		// After a successful check, the key is written, a disabled key field is cleared and its
		// button disabled, and the summary page is filled for the next page.
		if (change!=0) {
		    updateNetworkKey();    
		    if (!p.p18jTextField1.isEnabled()) {
			p.p18jTextField1.setText("");
			p.p18jTextField2.setText("");
			p.p18jButton1.setEnabled(false);
		    }
		    setupSubmitSettingPage();
		}
	    }
	} else if (ev.getActionCommand() == "BACK") {
	    // BACK saves the key without checking it, so a partial entry survives the round trip.
	    if (!SetupWizard.dummySequence){
		updateNetworkKey();
		if (!p.p18jTextField1.isEnabled()) {
		    p.p18jTextField1.setText("");
		    p.p18jTextField2.setText("");
		    p.p18jButton1.setEnabled(false);
		}
		change = 2;
	    }
	}
	if (change!=0) parent.currentpage=nextpage;
	return change;

    }



    private int procAuthentication(ActionEvent ev){
	int change = 1;
	Panel p = parent.contents[Panel.AuthenticationPage];

	int nextpage = pageChange(ev);
	if (nextpage<0) {
	    change = 0;
	    // AUTH and ENC rebuild or re-enable controls when a combo changes; ADVANCED pushes the
	    // page itself and detours to the manual network name page.
	    if (ev.getActionCommand() == "AUTH"){
		// Auth Combo changes
		manageAuthCombo();
	    }else if (ev.getActionCommand() == "ENC"){
		// Enc Combo changes
		manageEncCombo();
	    } else if (ev.getActionCommand() == "ADVANCED"){
			if (!SetupWizard.dummySequence){
				nextpage = Panel.NetworkNamePage;
				visitedPage.push( Integer.toString(parent.currentpage ) );
				change = 1;
			}
		}

	} else if (ev.getActionCommand() == "NEXT") {
	    // Ensures an address mode exists before any later page reads it; runs even when validation
	    // then fails.
	    setTmpAddressMode(parent.currentDevice);
	    // Only check when key is enable
	    if (p.p08jTextField1.isEnabled()) {
		String key    = p.p08jTextField1.getText();
		String retype = p.p08jTextField2.getText();
		// Retyped key must match before any format check.
		if(!key.equals(retype)){
		    parent.doRetypeMissError();
		    change = 0;
		    try {
			visitedPage.pop();
		    } catch (EmptyStackException e) {
			System.err.println( "pop is not possible: Stack is empty");
		    }
		} else {
		    int encmode = AuthMatrix.EncNoneValue;
		    int authmode=AuthMatrix.AuthOpenSystemValue;
		    // check picks the key rule: 1 for a WEP-style key (WEP encryption, or shared auth with
		    // no encryption) and 2 for a WPA-PSK passphrase with TKIP or AES. The tests run in
		    // order, so a later match overrides an earlier one.
		    int check=0;    
		    String encstr ="";
	    	String authstr ="";

		    // With an empty encryption combo no format check runs.
		    if (p.comboBoxEnc.getItemCount()>0) {
				encstr = (String) p.comboBoxEnc.getSelectedItem();
				authstr = (String) p.comboBoxAuth.getSelectedItem();
				encmode= parent.auth.getEncValue(encstr);
				authmode= parent.auth.getAuthValue(authstr);

				// Checking pattern of Key type
				if (encmode == AuthMatrix.EncWEPValue) 
				{
					check=1;
				}
				if ( (encmode == AuthMatrix.EncTKIPValue || encmode == AuthMatrix.EncAESValue) && authmode == AuthMatrix.AuthWPAPSKValue) 
				{
					check=2;
				}
				if (authmode == AuthMatrix.AuthSharedValue && encmode == AuthMatrix.EncNoneValue) 
				{
					check=1;
				}
 
				if (check == 1) {   
					// WEP rule: 5 or 13 characters are accepted as text; 10 or 26 are accepted
					// only if they are all hex digits. For example, "ABCDEFGHIJ" (10 characters,
					// not hex) gives the hex error, and 7 characters give the length error.
					if (!(key.length()==5 || key.length() ==13 )){
						if (key.length()==10 || key.length() ==26){
							if (!parent.conf.isHexString(key)){
								//Hex format error
								parent.doInvalKeyHexError();
								change = 0;
								try {
								visitedPage.pop();
								} catch (EmptyStackException e) {
								System.err.println("pop is not possible: Stack is empty");
								}
							
							} 
						} else {
							// Key length error;
							parent.doInvalKeyASCError();
							change = 0;
							try {
								visitedPage.pop();
							} catch (EmptyStackException e) {
								System.err.println("pop is not possible: Stack is empty");
							}
						}
					}
				}  else if (check == 2) {  
					// Passphrase rule: 8 to 63 characters; 7 or 64 fail.
					if ((key.length()<8 || key.length()>=64)){
						//Password length error
						parent.doPassLenError();
						change = 0;
						try {
							visitedPage.pop();
						} catch (EmptyStackException e) {
							System.err.println("pop is not possible: Stack is empty");
						}
					}
				}
			}
	    }
	    }
		// Inside the NEXT branch: after passing the checks the selections are written to the
		// device, even in dummy mode.
		if (change!=0) {
	    updateAuthentication();    
	    // A disabled key field is cleared; the Next button then depends only on whether the combos
	    // have any items.
	    if (!p.p08jTextField1.isEnabled()) {
		p.p08jTextField1.setText("");
		p.p08jTextField2.setText("");
		    if (p.comboBoxAuth.getItemCount()==0 && p.comboBoxEnc.getItemCount()==0 ) 
		    {
			p.p08jButton1.setEnabled(false);
		    } else {
			p.p08jButton1.setEnabled(true);
			}
	    }
	    // The next page comes from the chosen auth mode. LEAP goes to the user page, and the four
	    // certificate-based modes go to the certificate page; these pages fill the summary later.
	    // Any other mode keeps SubmitSettingPage from pageChange, so the summary is filled now.
	    int authmode = parent.auth.getAuthValue((String) p.comboBoxAuth.getSelectedItem());
	    if (authmode == AuthMatrix.AuthLEAPValue ){	     
		  nextpage = Panel.UserAuthPage;
	    } else if ( authmode == AuthMatrix.AuthPEAPValue  ||
                    authmode == AuthMatrix.AuthEAPFastValue  ||
                    authmode == AuthMatrix.AuthEAPTLSValue || 
                    authmode == AuthMatrix.AuthEAPTTLSValue ) {
		  nextpage = Panel.CertificatePage;
	    } else {
		setupSubmitSettingPage();
	    }
	}
	} else if (ev.getActionCommand() == "BACK") {
	    // BACK stores the selections without checking them; in dummy mode it follows the popped
	    // page with result 1.
	    if (!SetupWizard.dummySequence){
		updateAuthentication();
		change = 2;
	    }
	}

	if (change!=0) parent.currentpage=nextpage;
	return change;
    }

    private int procCertificate(ActionEvent ev){
	int change = 1;
	int nextpage = pageChange(ev);
	if (nextpage<0) {
	    change = 0;
		// SERVERCERT refreshes the server ID field and Next button for the newly chosen
		// verification mode.
		if (ev.getActionCommand() == "SERVERCERT"){
	    	    manageServerCertVerificationCombo();
		}
	} else if (ev.getActionCommand() == "NEXT") {
	    // Certificate choices are written on both NEXT and BACK; the next page, UserAuthPage,
	    // comes from the route table.
	    if (!SetupWizard.dummySequence){
		updateCertificate();
	    }
	} else if (ev.getActionCommand() == "BACK") {
	    if (!SetupWizard.dummySequence){
		updateCertificate();
		change = 2;
	    }
	}

	if (change!=0) parent.currentpage=nextpage;
	return change;
    }

    ////    Process Userpassword page
    private int procUserAuth(ActionEvent ev){

	int change = 1;
	Panel p = parent.contents[Panel.UserAuthPage];
	// Read before navigation; the cast assumes the auth binding exists, which holds after
	// procAuthentication wrote it.
	int auth = ((AsnInteger)parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.11.0")).getValue();

	int nextpage = pageChange(ev);
	if (nextpage<0) {
	    change = 0;
	} else if (ev.getActionCommand() == "NEXT"){
	    // EAP-TLS needs no password (setupUserAuth disables those fields), so the password and its
	    // retype are compared only for the other modes.
	    if (!SetupWizard.dummySequence && auth != AuthMatrix.AuthEAPTLSValue) {
		String pw    = p.p21jTextField2.getText();
		String retype = p.p21jTextField3.getText();
		if(!pw.equals(retype)){
		    parent.doRetypeMissPassError();
		    change = 0;
		    try {
			visitedPage.pop();
		    } catch (EmptyStackException e) {
			System.err.println( "pop is not possible: Stack is empty");
		    }
		}
	    }
	    // Only a successful NEXT writes credentials and fills the summary page.
	    if (change!=0) {
		updateUserAuth();
		setupSubmitSettingPage();
	    }
	} else if (ev.getActionCommand() == "BACK") {
	    // BACK stores what was typed without comparing passwords.
	    updateUserAuth();
	    change = 2;
	}

	if (change!=0) parent.currentpage=nextpage;
	return change;
    }




    private int procConnectEth(ActionEvent ev){
	int change = 1;
	int nextpage = pageChange(ev);
	if (nextpage<0) {
	    change = 0;
	}else{
	    parent.currentpage=nextpage;
	}
	return change;
    }


    private int procDisconnEth(ActionEvent ev){
	int change = 1;
	int nextpage = pageChange(ev);
	if (nextpage<0) {
	    change = 0;
	}else{
	    parent.currentpage=nextpage;
	}
	return change;
    }

    private int procSubmitSetting(ActionEvent ev){
	int change = 1;
	int nextpage = pageChange(ev);
	if (nextpage<0) {
	    change = 0;
		// SETIP fills the address page from the device, pushes this page and opens the address
		// page; NEXT there pops that entry and comes back here.
		if (ev.getActionCommand() == "SETIP") {
			if (!SetupWizard.dummySequence){
				setupIPAddress();
				nextpage = Panel.IpAddressPage;
				visitedPage.push( Integer.toString(parent.currentpage ) );
				change = 1;
			}
	    }
	} else if (ev.getActionCommand() == "NEXT") {
	    if (!SetupWizard.dummySequence){
		// The value written to this variable depends on the path taken: 2 after the authentication
		// or user pages, 6 after the simple network-key page, which sets useSimpleWiz.
		int printtest = 2;
		if (parent.currentDevice.useSimpleWiz){
		    printtest=6;
		}
		parent.currentDevice.set(new varbind( "1.3.6.1.4.1.2435.2.4.3.100.11.11.21.0",new AsnInteger(printtest)));
		// doSubmit returning true lets the wizard move on; setupChangingSettingPage only prints
		// device variables when debugging.
		if (parent.doSubmit()) {
		    setupChangingSettingPage();
		} else {
		    // The device did not take the settings: stay on this page.
		    parent.doCommError();
		    change = 0;
		    try {
			visitedPage.pop();
		    } catch (EmptyStackException e) {
			System.err.println( "pop is not possible: Stack is empty");
		    }
		}
	    }
	} else if (ev.getActionCommand() == "BACK") {
	    // BACK needs no device update, since nothing on this page is editable except through the
	    // SETIP detour.
	    change = 2;
	}

	if (change!=0) parent.currentpage=nextpage;
	return change;
    }

    private int procChangeSetting1(ActionEvent ev){
	int change = 1;
	int nextpage = pageChange(ev);
	if (nextpage<0) {
	    change = 0;
	}else{
	    parent.currentpage=nextpage;
	}
	return change;
    }

    private int procChangeSetting2(ActionEvent ev){
	int change = 1;
	int nextpage = pageChange(ev);
	if (nextpage<0) {
	    change = 0;
	    // The confirmation checkbox gates the Next button; the event itself never changes page.
	    if (ev.getActionCommand() == "CONFIRMED"){
		if (parent.contents[Panel.ChangeSetting2Page].p28jCheckBox1.isSelected()) {
		    parent.contents[Panel.ChangeSetting2Page].p28jButton1.setEnabled(true);
		}else{
		    parent.contents[Panel.ChangeSetting2Page].p28jButton1.setEnabled(false);
		}
	    }
	}else{
	    parent.currentpage=nextpage;
	}
	return change;
    }

    private int procChangeSetting3(ActionEvent ev){
	int change = 1;
	int nextpage = pageChange(ev);
	if (nextpage<0) {
	    change = 0;
	    if (ev.getActionCommand() == "CONFIRMED"){
		if (parent.contents[Panel.ChangeSetting3Page].p29jCheckBox1.isSelected()) {
		    parent.contents[Panel.ChangeSetting3Page].p29jButton1.setEnabled(true);
		}else{
		    parent.contents[Panel.ChangeSetting3Page].p29jButton1.setEnabled(false);
		}
	    }
	}else{
	    parent.currentpage=nextpage;
	}
	return change;
    }




    private int procComplete(ActionEvent ev){
	int change = 1;
	int nextpage = pageChange(ev);
	if (nextpage<0) {
	    change = 0;
	}else{
	    parent.currentpage=nextpage;
	}
	// Tested after pageChange, which returns -1 for CONFIRMED; the result is forced to 0 so the
	// checkbox only toggles the Next button.
	if (ev.getActionCommand() == "CONFIRMED") {
	    change = 0;
	    if (parent.contents[Panel.CompletePage].p09jCheckBox2.isSelected()) {
		parent.contents[Panel.CompletePage].p09jButton1.setEnabled(true);
	    }else{
		parent.contents[Panel.CompletePage].p09jButton1.setEnabled(false);
	    }
	}

	return change;
    }


    private int procConfigView(ActionEvent ev){
	int change = 1;
	int nextpage = pageChange(ev);

	if (nextpage<0) {
	    Panel p = parent.contents[parent.currentpage];
	    // Both link results enable the Next button; the result is shown by the panel, not by this
	    // handler.
	    if (ev.getActionCommand() == "LINKOK") {
		p.p400jButton1.setEnabled(true);
	    } else if (ev.getActionCommand() == "FAILTOASSOCIATE") {
		p.p400jButton1.setEnabled(true);
	    } 
	    change = 0;
	} else {
	    Panel p = parent.contents[parent.currentpage];
	    if (ev.getActionCommand() == "NEXT") {
				// Checks the view page's own second radio button: if it is selected, NEXT goes to
				// the retry page instead of the routed page.
				if (p.p05jRadioButton2.isSelected()) nextpage = Panel.PleaseRetryPage;
	    	
	    }
	    parent.currentpage = nextpage;
	}
	return change;
    }

    private int procPleaseRetry(ActionEvent ev){
	int change = 1;
	int nextpage = pageChange(ev);


	if (nextpage<0) {
	    change = 0;
	}else{
	    parent.currentpage=nextpage;
	}
	return change;
    }

    ///// Help Page/////
    private void pageHelp(int helppage)
    {
	// helpfile holds a configuration key, resolved to a file name through conf.get. It stays empty
	// for a page not listed below, and then no help opens.
	String helpfile="";
	if (helppage == HelpDefault) {
	    switch (parent.currentpage) 
		{
		case Panel.WelcomePage: 
		    helpfile = "WS02010HelpFile";
		    break;
		case Panel.DevlistAPPage: 
		    helpfile = "WS03020HelpFile";
		    break;
		case Panel.IpAddressPage: 
		    helpfile = "WS04000HelpFile";
		    break;
		case Panel.NetworkNamePage: 
		    helpfile = "WS05020HelpFile";
		    break;				
		case Panel.NetworkListPage:
		    helpfile = "WS05040HelpFile";
		    break;				
		case Panel.AuthenticationPage: 
		    helpfile = "WS06000HelpFile";
		    break;
		case Panel.CertificatePage: 
		    helpfile = "WS44000HelpFile";
		    break;
		case Panel.UserAuthPage: 
		    helpfile = "WS21000HelpFile";
		    break;
		case Panel.SubmitSettingPage: 
		    helpfile = "WS07000HelpFile";
		    break;
		case Panel.ConnectEthPage: 
		    helpfile = "WS25000HelpFile";
		    break;
		case Panel.DisconnEthPage: 
		    helpfile = "WS26000HelpFile";
		    break;
		case Panel.ChangeSetting1Page: 
		    helpfile = "WS27000HelpFile";
		    break;
		case Panel.ChangeSetting2Page: 
		    helpfile = "WS28000HelpFile";
		    break;
		case Panel.ChangeSetting3Page: 
		    helpfile = "WS29000HelpFile";
		    break;
		case Panel.CompletePage: 
		    helpfile = "WS09000HelpFile";
		    break;
		case Panel.ConfigViewPage: 
		    helpfile = "WS40000HelpFile";
		    break;
		case Panel.PleaseRetryPage: 
		    helpfile = "WS41000HelpFile";
		    break;
		case Panel.NetworkKeyPage: 
			helpfile = "WS43000HelpFile";
			break;				
	    }
	} else if ( helppage == HelpSSID) {
	    helpfile = "WS05021HelpFile";
	} else if ( helppage == HelpNetworkKey) {
		helpfile = "WS43001HelpFile";
	}

	if (helpfile != "") doHelp(parent.conf.get(helpfile));
    }
    
    public boolean checkSecurity( int index ) {
	boolean change = true;
		
	// Relies on updateNetworkList having set isSecuredWirelessNetwork for the same index. An
	// unsecured network shows the warning with its decoded name (row index+1 in the scan table)
	// and returns false; a secured one records the index in netListIndex.
	if (!parent.currentDevice.isSecuredWirelessNetwork) {
	    String name = MyUtility.getDecodedString((AsnOctets) parent.net.dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.2." + (index+1)),
						  parent.conf.get("CharacterSet"));
	    parent.doSecureAttention(name);
	    change = false;
	} else {
	    parent.netListIndex=index;
	}

	return change;
	}

    private void setIPAddrPageNextState() {
	Panel p = parent.contents[Panel.IpAddressPage];

	// Automatic addressing needs no fields, so Next is enabled. For static addressing the four
	// octet lengths of the address go into Panel.IPAddrlen[0..3] and those of the subnet into
	// [4..7]; Next is enabled only if all eight are non-empty. The gateway is not checked. An
	// address like "192.168.1." with an empty last octet disables Next.
	if (p.p05jRadioButton1.isSelected()) {
	    p.p05jButton1.setEnabled(true);
	} else {
	    int[] lenlist = p.IPText1.getLength();
	    for (int i = 0; i < 4; i++)
			Panel.IPAddrlen[ i ] = lenlist[i];
	    lenlist = p.IPText2.getLength();
	    for (int i = 0; i < 4; i++)
			Panel.IPAddrlen[ i + 4 ] = lenlist[i];
	    
	    if( Panel.IPAddrlen[0]>0  &&
		Panel.IPAddrlen[1]>0  &&
		Panel.IPAddrlen[2]>0  &&
		Panel.IPAddrlen[3]>0  &&
		
		Panel.IPAddrlen[4]>0  &&
		Panel.IPAddrlen[5]>0  &&
		Panel.IPAddrlen[6]>0  &&
		Panel.IPAddrlen[7]>0  ) {
		p.p05jButton1.setEnabled(true);
	    } else {
		p.p05jButton1.setEnabled(false);
	    }
	}
    }
	
    ///// Utility methods ///////////
    public void refleshCombo(JComboBox combo, String[] list) {
	// Callers detach parent.sinario before calling this, because adding the first item to an empty
	// JComboBox selects it and fires an action event that would otherwise look like a user choice.
	combo.removeAllItems();
	for (int i=0; i<list.length; i++) {
	    combo.addItem(list[i]);
	}
    }
    
    public void setupSubmitSettingPageLocation(Panel p, int auto, boolean isinauth) {
	// Lays out the summary page. Mode 0 hides the second and third address rows and places later
	// rows 30 pixels apart; mode 7 shows them and uses 20-pixel rows. Any other mode leaves
	// positions as they were. isinauth means the inner-auth row is visible, so the encryption row
	// moves down one step: with mode 7 and inner auth, the inner row is at 240 and encryption at
	// 260.
	if (auto==0){
	    p.p09TjLabel4b.setVisible(false);
	    p.p09TjLabel4c.setVisible(false);
	    p.p09TjLabel5.setLocation(55, 140);
	    p.p09TjLabel6.setLocation(55, 170);
	    p.p09TjLabel7.setLocation(55, 200);
	    p.p09TjLabel9.setLocation(55, 230);
	    p.p09jLabel2b.setVisible(false);
	    p.p09jLabel2c.setVisible(false);						
	    p.p09jLabel3.setLocation(270, 140);
	    p.p09jLabel4.setLocation(270, 170);
	    p.p09jLabel5.setLocation(270, 200);
	    p.p09jLabel7.setLocation(270, 230);
	    // Without inner auth, the encryption row takes the hidden inner-auth row's position.
	    int space = 0;
	    if(isinauth) space=30;
	    p.p09TjLabel8.setLocation(55, 230+space);
	    p.p09jLabel6.setLocation(270, 230+space);
	} else if (auto==7) {
	    p.p09TjLabel4b.setVisible(true);
	    p.p09TjLabel4c.setVisible(true);
	    p.p09TjLabel5.setLocation(55, 180);
	    p.p09TjLabel6.setLocation(55, 200);
	    p.p09TjLabel7.setLocation(55, 220);
	    p.p09TjLabel9.setLocation(55, 240);
	    p.p09jLabel2b.setVisible(true);
	    p.p09jLabel2c.setVisible(true);						
	    p.p09jLabel3.setLocation(270, 180);
	    p.p09jLabel4.setLocation(270, 200);
	    p.p09jLabel5.setLocation(270, 220);
	    p.p09jLabel7.setLocation(270, 240);
	    int space = 0;
	    if(isinauth) space=20;
	    p.p09TjLabel8.setLocation(55, 240+space);
	    p.p09jLabel6.setLocation(270, 240+space);
	}
    }
    
    ///// Routines setting displays by Printer object //////
    public void setupIPAddress () {
	Panel p = parent.contents[Panel.IpAddressPage];
	Printer dev = parent.currentDevice;
	try {
	    // Reads the address mode: 0 clears and disables the fields, 7 shows the device's three
	    // address values. Other values change nothing, and a missing or wrongly typed value is
	    // caught and leaves the page as it was.
	    int automode = ((AsnInteger)dev.getValue ("1.3.6.1.4.1.2435.2.4.3.1240.5.2.6.0")).getValue();
	    // Fixed - if it is not Automatic, set IP Address.
	    if (automode == 0x0000) {
			p.p05jRadioButton1.setSelected(true);
			p.IPText1.clear();
			p.IPText2.clear();
			p.IPText3.clear();
			p.IPText1.setEnabled(false);
			p.IPText2.setEnabled(false);
			p.IPText3.setEnabled(false);
			p.IPLabel1.setEnabled(false);
			p.IPLabel2.setEnabled(false);
			p.IPLabel3.setEnabled(false);
	    } else if (automode == 0x0007) {
			p.p05jRadioButton2.setSelected(true);
			p.IPText1.setText(dev.getValue ("1.3.6.1.4.1.2435.2.4.3.1240.5.2.3.0").toString());
			p.IPText2.setText(dev.getValue ("1.3.6.1.4.1.2435.2.4.3.1240.5.2.4.0").toString());
			p.IPText3.setText(dev.getValue ("1.3.6.1.4.1.2435.2.4.3.1240.5.2.5.0").toString());
			p.IPText1.setEnabled(true);
			p.IPText2.setEnabled(true);
			p.IPText3.setEnabled(true);
			p.IPLabel1.setEnabled(true);
			p.IPLabel2.setEnabled(true);
			p.IPLabel3.setEnabled(true);
	    }
	} catch(Exception e) {
	    // No action
	}
    }
    
    public void setupUserAuth () {
	Panel p = parent.contents[Panel.UserAuthPage];
	Printer dev = parent.currentDevice;
	int auth = ((AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.11.0")).getValue();
	// EAP-TLS uses only the user ID, so the password fields are cleared and disabled. setDocument
	// replaces each field's content model, so the text is set after it; otherwise it would go into
	// the old document.
	if ( auth == AuthMatrix.AuthEAPTLSValue) {
	    p.p21jTextField2.setEnabled(false);
	    p.p21jTextField3.setEnabled(false);
	    p.p21jLabel1.setEnabled(false);
	    p.p21jLabel2.setEnabled(false);
	    p.p21jTextField1.setDocument(p.p21listenerID); 
	    p.p21jTextField2.setText("");
	    p.p21jTextField3.setText("");
	    p.p21jTextField1.setText(dev.UserID);
	} else {
	    // Other modes restore separate documents for ID, password and retype, and refill both
	    // password fields from the stored password.
	    p.p21jTextField1.setDocument(p.p21listener1);
	    p.p21jTextField2.setDocument(p.p21listener2);
	    p.p21jTextField3.setDocument(p.p21listener3);
	    p.p21jTextField2.setEnabled(true);
	    p.p21jTextField3.setEnabled(true);
	    p.p21jLabel1.setEnabled(true);
	    p.p21jLabel2.setEnabled(true);
	    p.p21jTextField1.setText(dev.UserID);
	    p.p21jTextField2.setText(dev.UserPW);
	    p.p21jTextField3.setText(dev.UserPW);
	}
    }
    
    public void setupSubmitSettingPage() {
	Panel p = parent.contents[Panel.SubmitSettingPage];
	Printer dev = parent.currentDevice;
	int auto;
	// The device variables are printed only when debugLevel is above 0.
	if (SetupWizard.debugLevel > 0) {
	    dev.printVars();
	}
	// Device name
	try {
	    // Each field of the summary is filled in its own try block, so a missing or mistyped
	    // binding blanks only that label.
	    p.p09jLabel1.setText(MyUtility.getDecodedString((AsnOctets)
							    dev.getValue("1.3.6.1.2.1.1.5.0"),
							    parent.conf.get("CharacterSet")));
	} catch (Exception e) {
	    p.p09jLabel1.setText("");
	}
	
	// Address
	try {
	    // auto drives both the address text and the layout at the end. On failure it becomes 0, so
	    // the automatic layout is used.
	    auto = ((AsnInteger)dev.getValue ("1.3.6.1.4.1.2435.2.4.3.1240.5.2.6.0")).getValue();
	    if (auto == 0x0000) {
		p.p09jLabel2.setText(parent.message.getMessage("WS07000150"));
	    } else if (auto == 0x0007) {
		p.p09jLabel2.setText(dev.getValue ("1.3.6.1.4.1.2435.2.4.3.1240.5.2.3.0").toString());
		p.p09jLabel2b.setText (dev.getValue ("1.3.6.1.4.1.2435.2.4.3.1240.5.2.4.0").toString());
		p.p09jLabel2c.setText (dev.getValue ("1.3.6.1.4.1.2435.2.4.3.1240.5.2.5.0").toString());
	    }
	} catch (Exception e) {
	    auto=0;
	    p.p09jLabel2.setText("");
	}
	
	// Commode: Infra, Adhoc ch#
	try {
	    int commmode = ((AsnInteger)dev.getValue( "1.3.6.1.4.1.2435.2.4.3.100.11.1.4.0")).getValue();
	    // 1 shows the infrastructure label; any other value shows the ad hoc label with the
	    // channel in parentheses.
	    if (commmode == 1) {
		p.p09jLabel3.setText(parent.message.getMessage("WS07000070"));
	    } else {
		p.p09jLabel3.setText(parent.message.getMessage("WS07000080") + " (" +
				     parent.message.getMessage("WS07000220") +
				     ((AsnInteger)dev.getValue( "1.3.6.1.4.1.2435.2.4.3.100.11.1.5.0")).toString() + ")");
	    }
	} catch (Exception e) {
	    // Label
		if (SetupWizard.dummySequence){
			// In dummy mode, a missing value is shown as fixed sample text that depends on whether
			// the setup is wired.
			if (! parent.conf.isWired()){
				p.p09jLabel3.setText(parent.message.getMessage("WS07000080") + " (" +
			parent.message.getMessage("WS07000220") + 
				    "6" + ")"); 
			}else{
				p.p09jLabel3.setText(parent.message.getMessage("WS07000070"));
    
			}
		}else{
		    p.p09jLabel3.setText("");
		}
	}
	
	// SSID
	try {

	    String tmpname =MyUtility.getDecodedString((AsnOctets) dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.3.0"),
							parent.conf.get("CharacterSet"));
	    // NUL characters in the decoded SSID are shown as spaces.
	    tmpname+="\n";
	    p.p09jLabel4.setText(tmpname.replace('\0', ' '));
	} catch (Exception e) {
	    if (SetupWizard.dummySequence){
		p.p09jLabel4.setText("HELLO");
	    } else {
		p.p09jLabel4.setText("");
	    }
	}
		
	// The simple wizard path (network key page) has no auth, encryption or inner-auth choice to
	// show, so those rows are hidden.
	if (dev.useSimpleWiz) {
	    p.p09jLabel5.setVisible(false);
	    p.p09jLabel6.setVisible(false);
	    p.p09TjLabel7.setVisible(false);
	    p.p09TjLabel9.setVisible(false);
	    p.p09TjLabel8.setVisible(false);
	    p.p09jLabel7.setText("");
	} else {
	    p.p09jLabel5.setVisible(true);
	    p.p09jLabel6.setVisible(true);
	    p.p09TjLabel7.setVisible(true);
	    p.p09TjLabel8.setVisible(true);
	    // The inner-auth row starts hidden and is shown below only when a known inner mode is
	    // found.
	    p.p09TjLabel9.setVisible(false);
	    p.p09jLabel7.setText("");

	    // If the auth value cannot be read, open system is assumed, so no inner-auth row is shown.
	    int authmode=AuthMatrix.AuthOpenSystemValue;
	    // Authentication
	    try {
		authmode = ((AsnInteger)dev.getValue( "1.3.6.1.4.1.2435.2.4.3.100.11.11.11.0")).getValue();
		p.p09jLabel5.setText(parent.auth.getAuthString(authmode));			
	    } catch (Exception e) {
			p.p09jLabel5.setText("");
	    }
			
		    
	    // inauthentication
	    if (authmode == AuthMatrix.AuthEAPFastValue || authmode == AuthMatrix.AuthPEAPValue || authmode == AuthMatrix.AuthEAPTTLSValue){	     
		// Only EAP-FAST, PEAP and EAP-TTLS have an inner method; the unknown value leaves the row
		// hidden, and a read failure is ignored.
		try {
		    int inauthmode = ((AsnInteger)dev.getValue( "1.3.6.1.4.1.2435.2.4.3.100.11.11.15.0")).getValue();
		    if (inauthmode != AuthMatrix.InnerAuthUnknownValue) {
			p.p09jLabel7.setText(parent.auth.getInnerAuthString(inauthmode));
			p.p09TjLabel9.setVisible(true);
		    }
		} catch (Exception e) {
		}
	    }
	    
	    
	    // Encryption
	    int encmode=AuthMatrix.EncNoneValue;
	    try {
		encmode = ((AsnInteger)dev.getValue( "1.3.6.1.4.1.2435.2.4.3.100.11.11.1.0")).getValue();
		p.p09jLabel6.setText(parent.auth.getEncString(encmode));
	    } catch (Exception e) {
		p.p09jLabel6.setText("");
		// A missing encryption value also hides that row's title.
		p.p09TjLabel8.setVisible(false);
		
	    }
	}
	// The visibility just set for the inner-auth title tells the layout whether to make room for
	// it.
	setupSubmitSettingPageLocation(p, auto, p.p09TjLabel9.isVisible());
	
    }
    
    public void setupChangingSettingPage() {
	Printer dev = parent.currentDevice;
	// Only prints the device variables when debugging; the page contents are not changed here.
	if (SetupWizard.debugLevel > 0) {
	    dev.printVars();
	}
    }
    
    ////// Update printer by Panel
    
    public void updateIPAddress() {
	Panel p = parent.contents[Panel.IpAddressPage];
	String ip = p.IPText1.getText();
	String subnet = p.IPText2.getText();
	String gateway = p.IPText3.getText();
	int automode;
	// The first radio button means automatic (0), anything else static (7), the same values
	// setupIPAddress and setupSubmitSettingPage read.
	if (p.p05jRadioButton1.isSelected()) {
	    automode=0;
	} else {
	    automode=7;
	}
	// Each dotted address becomes the raw address bytes. If one lookup throws, the ones after it
	// are not written, but the mode below still is.
	try{
	    parent.currentDevice.set(new varbind ("1.3.6.1.4.1.2435.2.4.3.1240.5.2.3.0", 
					 new AsnOctets(InetAddress.getByName(ip))));
	    parent.currentDevice.set(new varbind ("1.3.6.1.4.1.2435.2.4.3.1240.5.2.4.0", 
					 new AsnOctets(InetAddress.getByName(subnet))));
	    parent.currentDevice.set(new varbind ("1.3.6.1.4.1.2435.2.4.3.1240.5.2.5.0", 
					 new AsnOctets(InetAddress.getByName(gateway))));
	} catch (UnknownHostException e){
	}
	parent.currentDevice.set(new varbind ("1.3.6.1.4.1.2435.2.4.3.1240.5.2.6.0", new AsnInteger (automode)));
    }
    
    public void updateNetworkName() {
	String name = parent.contents[Panel.NetworkNamePage].p06jTextField1.getText();
	parent.currentSSID = name;
	byte[] bname = MyUtility.getEncodedBytes(name, parent.conf.get("CharacterSet"));
	int adhoc;
	// Ad hoc is stored as 2 and infrastructure as 1, matching the test for 1 on the summary page.
	if (parent.contents[Panel.NetworkNamePage].p06jCheckBox1.isSelected()) {
	    adhoc = 2;
	} else {
	    adhoc = 1;
	}
	// The channel combo items must be numeric strings; parseInt throws otherwise.
	int channel = Integer.parseInt((String) parent.contents[Panel.NetworkNamePage].p06jComboBox1.
				       getSelectedItem()); 
	// A network typed by hand is treated as secured, so later code does not warn about it.
	parent.currentDevice.isSecuredWirelessNetwork = true;
	// If bit 0x0010 is set in the device's capability value, 5 is written, otherwise 1; for
	// example, 0x0013 gives 5 and 0x0003 gives 1.
	int dot11 = ((AsnInteger)parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.1.1.0")).getValue();
	if((dot11 & 0x0010)!=0)parent.currentDevice.set(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.1.2.0", new AsnInteger(5)));
	else parent.currentDevice.set(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.1.2.0", new AsnInteger(1)));
	parent.currentDevice.set(new varbind ("1.3.6.1.4.1.2435.2.4.3.100.11.1.3.0", new AsnOctets(bname)));
	parent.currentDevice.set(new varbind ("1.3.6.1.4.1.2435.2.4.3.100.11.1.4.0", new AsnInteger (adhoc)));
	parent.currentDevice.set(new varbind ("1.3.6.1.4.1.2435.2.4.3.100.11.1.5.0", new AsnInteger (channel)));
	// -1 records that the network was not picked from the scan list.
	parent.netListIndex=-1;
    }
    
    public void updateNetworkList(int index)
    {
	// Scan rows are 1-based: index 0 reads the entries ending in ".1". Integer.decode also accepts
	// values written with a 0x prefix.
	String indstr = "." + (index+1);
	String lanname = MyUtility.getDecodedString((AsnOctets)parent.net.dev.getValue(
					   "1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.2" + indstr), parent.conf.get("CharacterSet"));
	int lanmode = Integer.decode(parent.net.dev.getValue(
							"1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.3" + indstr).toString()).intValue();
	int commode = Integer.decode(parent.net.dev.getValue(
							"1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.4" + indstr).toString()).intValue();

	int channel= 0;
	// The channel is read only for ad hoc entries (mode 2 or more); it stays 0 otherwise.
	if (commode >= 2) {
	    channel = Integer.decode(parent.net.dev.getValue(
			 "1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.5" + indstr).toString()).intValue();
	}
	int authmode = Integer.decode(parent.net.dev.getValue(
						      "1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.7" + indstr).toString()).intValue();
	parent.currentDevice.AuthMode = authmode;
	int encmode = Integer.decode(parent.net.dev.getValue(
						     "1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.8" + indstr).toString()).intValue();
	// A network counts as secured unless it is both open system and unencrypted.
	if (authmode != AuthMatrix.AuthOpenSystemValue || encmode != AuthMatrix.EncNoneValue) {
	    parent.currentDevice.isSecuredWirelessNetwork = true;
	}else {
	    parent.currentDevice.isSecuredWirelessNetwork  = false;
	}
	
	parent.currentSSID = lanname;
	byte[] bname = MyUtility.getEncodedBytes(lanname, parent.conf.get("CharacterSet"));
	parent.currentDevice.set(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.1.3.0", 
					    new AsnOctets(bname)));
	parent.currentDevice.set(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.1.2.0", new AsnInteger(lanmode)));
	parent.currentDevice.set(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.1.4.0", new AsnInteger(commode)));
	// For infrastructure networks no channel is written, so an earlier channel binding on the
	// device stays as it was.
	if (commode >= 2) {
	    parent.currentDevice.set(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.1.5.0", new AsnInteger(channel)));
	}
	
    }
    
    public void updateAuthentication()
    {
	    String modestr = (String) parent.contents[Panel.AuthenticationPage].comboBoxAuth.getSelectedItem();
	    int authmode = parent.auth.getAuthValue (modestr);
	    
	    String encstr  = (String) parent.contents[Panel.AuthenticationPage].comboBoxEnc.getSelectedItem();
	    int    encmode = parent.auth.getEncValue (encstr);

	    String instr  = (String) parent.contents[Panel.AuthenticationPage].comboBoxInAuth.getSelectedItem();
	    int	   inauthmode = parent.auth.getInnerEncValue (instr);

	    
	    String key  = parent.contents[Panel.AuthenticationPage].p08jTextField1.getText();
	    int keysize = -1;
	    int keytype = -1;
	    // TKIP and AES keys are passphrases: type 2 with no size (-1). For other modes the length
	    // decides: 5 or 10 characters give size 1, 13 or 26 give size 2, and 5 or 13 are text
	    // (type 2) while 10 or 26 are hex (type 1). Any other length leaves -1. For example, a
	    // 26-digit hex key gives size 2, type 1, and 13 bytes after encodeHex.
	    if (encmode == AuthMatrix.EncTKIPValue || encmode == AuthMatrix.EncAESValue) {
		keytype = 2; 
	    }else {
		// 1.Key size (64 or 128 bit)
		int l = key.length();
		if (l==5||l==10) keysize = 1;
		else if (l==13||l==26) keysize = 2;
		// 2.Key type (ASCII or Hex)
		if (l==5||l==13) keytype = 2;
		else if (l==10||l==26) keytype = 1;
	    }
	    
	    byte[] bkey;
	    // Hex keys are turned into bytes by encodeHex; all others are encoded with the configured
	    // character set. Both then pass through encodeBSES.
	    if(keytype == 1){
		bkey = encodeBSES(encodeHex(key));
	    } else {
		byte[] bname = MyUtility.getEncodedBytes(key, parent.conf.get("CharacterSet"));
		bkey = encodeBSES(bname);    
	    }
	    parent.currentDevice.setVarbind ("1.3.6.1.4.1.2435.2.4.3.100.11.11.11.0", new AsnInteger(authmode));
	    parent.currentDevice.setVarbind ("1.3.6.1.4.1.2435.2.4.3.100.11.11.1.0",  new AsnInteger(encmode));
		parent.currentDevice.setVarbind ("1.3.6.1.4.1.2435.2.4.3.100.11.11.15.0",  new AsnInteger(inauthmode));
		parent.currentDevice.NetworkKey = key;
		parent.currentDevice.ConfirmKey = parent.contents[Panel.AuthenticationPage].p08jTextField2.getText();

	    // WEP-style keys go into the first entry of the key table with its size and type, together
	    // with the 1 written to the first variable; a WPA-PSK passphrase goes into a single
	    // variable. Other modes store no key bytes.
	    if ( encmode == AuthMatrix.EncWEPValue || (encmode == AuthMatrix.EncNoneValue && authmode== AuthMatrix.AuthSharedValue) ) 
		{
		parent.currentDevice.setVarbind ("1.3.6.1.4.1.2435.2.4.3.100.11.11.101.1.0", new AsnInteger(1));
		parent.currentDevice.setVarbind ("1.3.6.1.4.1.2435.2.4.3.100.11.11.101.11.1.2.1", new AsnInteger(keysize));
		parent.currentDevice.setVarbind ("1.3.6.1.4.1.2435.2.4.3.100.11.11.101.11.1.3.1", new AsnInteger(keytype));
		parent.currentDevice.setVarbind ("1.3.6.1.4.1.2435.2.4.3.100.11.11.101.11.1.4.1", new AsnOctets(bkey));
			
	    }else if ( authmode == AuthMatrix.AuthWPAPSKValue) 
	    {
		parent.currentDevice.set(new varbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.102.1.0",  new AsnOctets(bkey)));  
	    }

		// Marks the full security path, which makes the summary show the auth rows and the submit
		// step write 2.
		parent.currentDevice.useSimpleWiz=false;
		parent.currentSSID = MyUtility.getDecodedString( 
		(AsnOctets) parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.3.0"),parent.conf.get("CharacterSet"));
    }

    
    public void updateCertificate()
	{
	int maxSIDsize = 64;
		
	int auth = ((AsnInteger)parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.11.0")).getValue();
	// For EAP-TLS the chosen combo position (0-based) plus 1 selects a row of the device's
	// certificate table; that row's value is written as the client certificate, and the combo
	// position is kept in CLindex to restore the choice later.
	if ( auth == AuthMatrix.AuthEAPTLSValue) { 
	    int selectedcl = parent.contents[Panel.CertificatePage].comboBoxCLCert.getSelectedIndex();
	    if (selectedcl >= 0) {
		int clindex = ((AsnInteger)parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.2435.5.32.2.1.2." + (selectedcl+1))).getValue();
		parent.currentDevice.setVarbind("1.3.6.1.4.1.2435.2.4.3.100.11.11.17.0", new AsnInteger(clindex));
		parent.currentDevice.CLindex =selectedcl;
	    }
	}

	// The verification combo position is written as is; with nothing selected it is -1.
	int svcvmode = parent.contents[Panel.CertificatePage].comboBoxSVCertVeri.getSelectedIndex();
	parent.currentDevice.setVarbind ("1.3.6.1.4.1.2435.2.4.3.100.11.11.18.0", new AsnInteger(svcvmode));
	parent.currentDevice.SVCertVeri =svcvmode;
	String serverID = parent.contents[Panel.CertificatePage].p44jTextField1.getText();
	// An empty server ID writes nothing and keeps the old ServerID. Otherwise it is encoded as
	// UTF-8 and cut to at most 64 bytes: a 70-byte ID keeps its first 64, which may split a
	// multi-byte character.
	if(!serverID.equals("")) {
	    byte[] bid = MyUtility.getEncodedBytes(serverID, "UTF-8");
	    int sIDsize = (bid.length < maxSIDsize) ? bid.length : maxSIDsize;
	    byte[] bidlimit= new byte[sIDsize];
	    for (int i=0; i<sIDsize; i++) bidlimit[i]=bid[i];
	    parent.currentDevice.setVarbind ("1.3.6.1.4.1.2435.2.4.3.100.11.11.16.0", new AsnOctets(bidlimit));
	    parent.currentDevice.ServerID =serverID;

	}
    }

    public void updateUserAuth() {
	Panel p = parent.contents[Panel.UserAuthPage];
	String userID = p.p21jTextField1.getText(); 
	String userPW = p.p21jTextField2.getText(); 
	String confirmPW = p.p21jTextField3.getText(); 

	// ID and password are encoded with the configured character set and passed through encodeBSES;
	// the plain strings are also kept on the device object so setupUserAuth can refill the fields.
	byte[] bid = MyUtility.getEncodedBytes(userID, parent.conf.get("CharacterSet"));
	byte[] eid = encodeBSES(bid); 

	byte[] bpw = MyUtility.getEncodedBytes(userPW, parent.conf.get("CharacterSet"));
	byte[] epw = encodeBSES(bpw); 

	parent.currentDevice.set(new varbind ("1.3.6.1.4.1.2435.2.4.3.100.11.11.13.0", new AsnOctets(eid)));
	parent.currentDevice.set(new varbind ("1.3.6.1.4.1.2435.2.4.3.100.11.11.14.0", new AsnOctets(epw)));

	parent.currentDevice.UserID = userID;
	parent.currentDevice.UserPW = userPW;
	parent.currentDevice.UserConfirmPW = confirmPW;

	parent.currentDevice.useSimpleWiz=false;
	parent.currentSSID = MyUtility.getDecodedString( (AsnOctets) parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.3.0"),
							 parent.conf.get("CharacterSet"));
    }

    public void updateNetworkKey() 
    {
    	String key = parent.contents[Panel.NetworkKeyPage].p18jTextField1.getText();
   		byte[] bname = MyUtility.getEncodedBytes(key, parent.conf.get("CharacterSet"));
   		byte[] bkey = encodeBSES(bname);    
   		// The simple path stores the key in a different variable from the auth page's WPA-PSK
   		// passphrase, and sets useSimpleWiz so the summary hides the auth rows and submit writes
   		// 6.
   		parent.currentDevice.set(new varbind("1.3.6.1.4.1.2435.2.4.3.100.1.15.2.0",  new AsnOctets(bkey)));
   		
   		parent.currentDevice.NetworkKey = key;
   		parent.currentDevice.ConfirmKey = parent.contents[Panel.NetworkKeyPage].p18jTextField2.getText();

		// Submit in simple wiz mode
		parent.currentDevice.useSimpleWiz=true;
		parent.currentSSID = MyUtility.getDecodedString( 
		(AsnOctets) parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.3.0"),parent.conf.get("CharacterSet"));
    }    

    // Default the address mode to 0 when the device has none yet
    private void setTmpAddressMode(Printer dev) {

	    // -1 marks a missing or unreadable value, since a failed read or cast is caught; only then
	    // is 0 written, so an existing mode such as 7 is kept.
	    int autoip=-1;	
	    try {
		autoip = ((AsnInteger)dev.getValue("1.3.6.1.4.1.2435.2.4.3.1240.5.2.6.0")).getValue();
	    } catch (Exception e) {
		// nothing to do
	    }

	    if (autoip < 0) {
		dev.set (new varbind ("1.3.6.1.4.1.2435.2.4.3.1240.5.2.6.0",new AsnInteger(0)));
	    }
    }

    // convenient class for uniq list ..
    static class UniqueArrayList extends ArrayList {
	/**
	 * Adds only when no equal item is present, but returns true in both cases; contains scans the
	 * whole list, so each call is linear in its size.
	 */
	boolean uniqueAdd(Object item){
	    if (!this.contains(item)) return this.add(item);
	    return true;
	}
    }

    //WS05040
    //WS06000
    public void setupAuthCombo(JComboBox comboAuth, JComboBox comboEnc,JComboBox comboInAuth, 
			       JTextField text1, JTextField text2, JButton button1) {
	UniqueArrayList authList = new UniqueArrayList(); 
	UniqueArrayList encList = new UniqueArrayList();
	UniqueArrayList inauthList = new UniqueArrayList();
	int changed = 0;

		// After an SSID change, a valueless binding is added, earlier security choices are not
		// restored (changed is 1), and the flag is cleared so the next visit restores normally.
		if (changeInSSID){
			parent.currentDevice.set (new varbind("1.3.6.1.4.1.2435.2.4.4.1240.5.2.1.1.4.0"));
			changed = 1;
			changeInSSID=false;
		}

	// The cast assumes the communication mode binding exists, as written by updateNetworkName or
	// updateNetworkList.
	parent.curWLanMode = ((AsnInteger)parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.4.0")).getValue();
	
	// The encryption list starts as the one for open system; manageAuthCombo replaces it when an
	// auth mode is chosen.
	authList = parent.auth.getAuthList(parent.isOnlyEnterprise);
	encList = parent.auth.getEncList(AuthMatrix.AuthOpenSystemValue);
	
		// Disable Action listener
	comboAuth.removeActionListener(parent.sinario);
	// Both listeners are detached while the combos are refilled and reattached after, so refilling
	// is not handled as a user choice.
	comboEnc.removeActionListener(parent.sinario);
		
	String[] authArr = new String[authList.size()];
	String[] encArr = new String[encList.size()];
	String[] inauthArr = new String[inauthList.size()];
	refleshCombo(comboAuth, (String[])authList.toArray(authArr));
	refleshCombo(comboEnc, (String[])encList.toArray(encArr));
    refleshCombo(comboInAuth, (String[])inauthList.toArray(inauthArr));
		
	// Key fields start empty and disabled; the restore block below may refill them.
	text1.setText("");
	text1.setEnabled(false);
	text2.setText("");
	text2.setEnabled(false);
	
	// Enable action listener
	comboAuth.addActionListener(parent.sinario);
	comboEnc.addActionListener(parent.sinario);

	// Runs after the listeners are back, so choosing the first auth item is reported to
	// parent.sinario like a user selection.
	if (comboAuth.getItemCount()>0) comboAuth.setSelectedIndex(0);
	if (comboAuth.getItemCount()==0 && comboEnc.getItemCount()==0 ) 
	    {
		button1.setEnabled(false);
	    }
	// Restores an earlier visit's choices only if all three security bindings exist; their values
	// are parsed from the text form of each AsnInteger.
	if(changed == 0){
	    int auth=0;
	    int enc=0;
		int inauth=0;
	    if ( parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.11.0") != null &&
		 parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.1.0") != null && 
		 parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.15.0") != null )
		{
		auth = Integer.parseInt( ((AsnInteger)parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.11.0")).toString());
		enc  = Integer.parseInt( ((AsnInteger)parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.1.0")).toString());
		inauth  = Integer.parseInt( ((AsnInteger)parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.15.0")).toString());
		// Stored key text is put back only for modes that use a key typed on this page.
		if (auth == AuthMatrix.AuthOpenSystemValue || auth == AuthMatrix.AuthWPAPSKValue || auth == AuthMatrix.AuthSharedValue ) 
		    {
			text1.setText(parent.currentDevice.NetworkKey);
			text2.setText(parent.currentDevice.ConfirmKey);
		    }
		String authstr =  parent.auth.getAuthString(auth);
		// A value with no display string leaves the combo on its current item.
		if (authstr != null) comboAuth.setSelectedItem(authstr);
		String encstr =  parent.auth.getEncString(enc);
		if (encstr != null) comboEnc.setSelectedItem(encstr);
		String inauthstr =  parent.auth.getInnerAuthString(inauth);
		if (inauthstr != null) comboInAuth.setSelectedItem(inauthstr);
	    } else {
		// In dummy mode, stored key text is shown even without device bindings.
		if (SetupWizard.dummySequence){
		    text1.setText(parent.currentDevice.NetworkKey);
		    text2.setText(parent.currentDevice.ConfirmKey);
		}
	    }
	}
    }

    public void manageAuthCombo() {
	Panel p = parent.contents[Panel.AuthenticationPage];
	UniqueArrayList inauthList = new UniqueArrayList();
	UniqueArrayList encList = new UniqueArrayList();

	JComboBox combo1 = p.comboBoxAuth;
	JComboBox combo2 = p.comboBoxEnc;
	JComboBox combo3 = p.comboBoxInAuth;

	// With no auth items, Next is disabled. Otherwise the encryption and inner-auth combos are
	// rebuilt for the chosen mode, and the key fields, labels and Next button are set by comparing
	// the selected text with each mode's display message.
	if (combo1.getItemCount()>0) {

	    String authstr  = (String) combo1.getSelectedItem();
	    int authMode  = parent.auth.getAuthValue (authstr);

	    inauthList = parent.auth.getInnerAuthList(authMode);
	    encList = parent.auth.getEncList(authMode);
		    
	    // Only the encryption combo's listener is detached; the inner-auth combo's listener is not
	    // touched here.
	    combo2.removeActionListener(parent.sinario);
	    
		    String[] inauthArr = new String[inauthList.size()];
		    String[] encArr = new String[encList.size()];
	    refleshCombo(combo2, (String[])encList.toArray(encArr));
	    refleshCombo(combo3, (String[])inauthList.toArray(inauthArr));

	    combo2.addActionListener(parent.sinario);

	    // The inner-auth combo starts disabled and is re-enabled only for EAP-FAST, PEAP and
	    // EAP-TTLS below.
	    combo3.setEnabled(false);
		p.p08jLabel1.setEnabled(true);
	    p.p08jLabel2.setEnabled(true);
	    p.p08jLabel3.setEnabled(true);
	    
	    // Runs after the listener is reattached, so the first encryption item is reported to
	    // parent.sinario.
	    if (combo2.getItemCount() > 0) combo2.setSelectedIndex(0);
	    String encStr = (String) combo2.getSelectedItem();

	    // Any exception, for example a null selected string, disables Next.
	    try {
		if    ( authstr.equals(parent.message.getMessage(AuthMatrix.MesSharedKey)) || 
			authstr.equals(parent.message.getMessage(AuthMatrix.MesWPAPSK)) ) 
		    {
			p.p08jTextField1.setEnabled(true);
			p.p08jTextField2.setEnabled(true);
			p.p08jLabel1.setEnabled(false);
			
			// Next needs both key fields non-empty; the retype comparison happens later in
			// procAuthentication.
			if ( p.p08jTextField1.getText().length() > 0 &&
			     p.p08jTextField2.getText().length() > 0 ) {
			    p.p08jButton1.setEnabled(true);
			} else {
			    p.p08jButton1.setEnabled(false);
			}
		    } else if(authstr.equals(parent.message.getMessage(AuthMatrix.MesOpenSystem))) {
		    // Open system without encryption needs no key, so the fields are disabled and Next is
		    // enabled.
		    if (encStr.equals(parent.message.getMessage(AuthMatrix.MesEncNone))) {
			p.p08jTextField1.setEnabled(false);
			p.p08jTextField2.setEnabled(false);
			p.p08jLabel1.setEnabled(false);
			p.p08jLabel2.setEnabled(false);
			p.p08jLabel3.setEnabled(false);
			p.p08jButton1.setEnabled(true);
		    }else{
			p.p08jTextField1.setEnabled(true);
			p.p08jTextField2.setEnabled(true);
			p.p08jLabel1.setEnabled(false);
			if ( p.p08jTextField1.getText().length() > 0 && p.p08jTextField2.getText().length() > 0 ) 
			    {
				p.p08jButton1.setEnabled(true);
			    } else {
				p.p08jButton1.setEnabled(false);
			}
		    } 
		} else if( authstr.equals(parent.message.getMessage(AuthMatrix.MesLEAP)) || 
			   authstr.equals(parent.message.getMessage(AuthMatrix.MesEAPTLS)) ) {
		    p.p08jLabel1.setEnabled(false);
		    p.p08jLabel2.setEnabled(false);
		    p.p08jLabel3.setEnabled(false);
		    p.p08jTextField1.setEnabled(false);
		    p.p08jTextField2.setEnabled(false);
		    p.p08jButton1.setEnabled(true);
		} else if( authstr.equals(parent.message.getMessage(AuthMatrix.MesEAPFast)) || 
			   authstr.equals(parent.message.getMessage(AuthMatrix.MesPEAP)) || 
			   authstr.equals(parent.message.getMessage(AuthMatrix.MesEAPTTLS)) ) {
		    // These modes take no key here but have an inner method; Next is allowed at once.
		    p.p08jLabel2.setEnabled(false);
		    p.p08jLabel3.setEnabled(false);
		    p.p08jTextField1.setEnabled(false);
		    p.p08jTextField2.setEnabled(false);
		    p.p08jButton1.setEnabled(true);
		    combo3.setEnabled(true);
		}
	    } catch (Exception ex) {
		// Leaves the page unable to move forward until a later selection succeeds.
		p.p08jButton1.setEnabled(false);
	    }
	} else {
	    p.p08jButton1.setEnabled(false);
	}
    }
    
    public void manageEncCombo() {
	Panel p = parent.contents[Panel.AuthenticationPage];

	String authstr  = (String) p.comboBoxAuth.getSelectedItem();
	String encstr  = (String) p.comboBoxEnc.getSelectedItem();

	// Only open system depends on the encryption choice; for any other auth mode the controls set
	// by manageAuthCombo stay as they were.
	if      ( authstr.equals(parent.message.getMessage(AuthMatrix.MesOpenSystem)) ) {
	    if (encstr.equals(parent.message.getMessage(AuthMatrix.MesEncNone))) {
		p.p08jTextField1.setEnabled(false);
		p.p08jTextField2.setEnabled(false);
		p.p08jLabel2.setEnabled(false);
		p.p08jLabel3.setEnabled(false);
		p.p08jButton1.setEnabled(true);
	    }else{
		p.p08jTextField1.setEnabled(true);
		p.p08jTextField2.setEnabled(true);
		p.p08jLabel2.setEnabled(true);
		p.p08jLabel3.setEnabled(true);
		if (p.p08jTextField1.getText().length() > 0 && p.p08jTextField2.getText().length() > 0 ) 
		    {
			p.p08jButton1.setEnabled(true);
		    } else {
			p.p08jButton1.setEnabled(false);
		    } 
		}
	} 
    }

    public void setupCertCombo(JComboBox comboCLCert, JComboBox comboSVCertVeri, LimitedText serverID, JButton nextButton) {
    UniqueArrayList clList = new UniqueArrayList(); 
    UniqueArrayList svList = new UniqueArrayList(); 
	int changed = 0;

	// Both lists come from the auth matrix; the server verification listener is detached while the
	// combos are refilled.
	clList = parent.auth.getClientCertList();
	svList = parent.auth.getServerCertVerificationList();
	
	// Disable Action listener
	comboSVCertVeri.removeActionListener(parent.sinario);
	
		// Arrays sized to the lists so toArray fills them in place.
		String[] clArr = new String[clList.size()];
		String[] svArr = new String[svList.size()];
	refleshCombo(comboCLCert, (String[])clList.toArray(clArr));
	refleshCombo(comboSVCertVeri, (String[])svList.toArray(svArr));

	serverID.setText("");
	serverID.setEnabled(false);
	    
	// Enable action listener
	comboSVCertVeri.addActionListener(parent.sinario);
	if (comboCLCert.getItemCount()>0) comboCLCert.setSelectedIndex(0);
	int auth = ((AsnInteger)parent.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.11.11.0")).getValue();
	// A client certificate applies only to EAP-TLS; otherwise the combo holds one empty item and
	// is disabled, so updateCertificate never reads it.
	if (auth == AuthMatrix.AuthEAPTLSValue) {
	    parent.contents[Panel.CertificatePage].p44jLabel1.setEnabled(true);
	    comboCLCert.setEnabled(true);
	} else {
	    parent.contents[Panel.CertificatePage].p44jLabel1.setEnabled(false);
		    comboCLCert.removeAllItems();
		    comboCLCert.addItem("");
	    comboCLCert.setEnabled(false);
	}
	// Modes without server certificates get a single empty, disabled verification item.
	if (auth == AuthMatrix.AuthOpenSystemValue || auth == AuthMatrix.AuthWPAPSKValue || auth == AuthMatrix.AuthSharedValue || auth == AuthMatrix.AuthLEAPValue) {
	    parent.contents[Panel.CertificatePage].p44jLabel3.setEnabled(false);
		    comboSVCertVeri.removeAllItems();
		    comboSVCertVeri.addItem("");
	    comboSVCertVeri.setEnabled(false);  
	} else {
	    parent.contents[Panel.CertificatePage].p44jLabel3.setEnabled(true);
	    comboSVCertVeri.setEnabled(true);
	}
	
	if (changed == 0){
	    try {
		serverID.setText(parent.currentDevice.ServerID);	    
	    } catch (Exception e) {
		serverID.setText("");
	    }
	    int clindex = parent.currentDevice.CLindex;
	    int svindex =parent.currentDevice.SVCertVeri ;  
	    // Earlier choices are restored from the device object; 0 is skipped because
	    // setSelectedIndex(0) already chose the first client item.
	    if ( clindex != 0) comboCLCert.setSelectedIndex(clindex);
	    if ( svindex != 0) comboSVCertVeri.setSelectedIndex(svindex);
	    // Sets the server ID field and Next button to match the verification mode just restored.
	    manageServerCertVerificationCombo();
	}
    }

    public void manageServerCertVerificationCombo() {
    Panel p = parent.contents[Panel.CertificatePage];
    if (p.comboBoxSVCertVeri.getItemCount()>0) {
	String scvStr = (String) p.comboBoxSVCertVeri.getSelectedItem();

	// Only the option that checks both CA certificate and server ID needs text; Next then waits
	// for a non-empty ID. Any other option disables the field and allows Next.
	if      ( scvStr.equals(parent.message.getMessage(AuthMatrix.MesScvCACertServerID)) ) {
	    p.p44jLabel2.setEnabled(true);
	    p.p44jTextField1.setEnabled(true);
	    if ( p.p44jTextField1.getText().length() > 0 ) {
		p.p44jButton1.setEnabled(true);
	    } else {
		p.p44jButton1.setEnabled(false);
	    }
	} else {
	    p.p44jLabel2.setEnabled(false);
	    p.p44jTextField1.setEnabled(false);
	    p.p44jButton1.setEnabled(true);
	}
    } else {
	p.p44jButton1.setEnabled(false);
    }
}

    ////////////////// Utility
    
    public byte[] encodeHex( String str )
    {
	// Two characters per byte, high half first; an odd last character is ignored. "1aF0" gives
	// {0x1A, 0xF0}: '1' becomes 1 and 'a' becomes 10, so (1<<4)+10 = 26 = 0x1A. A character that
	// is not a hex digit keeps its raw code, so callers check the text first.
	byte[] ret = new byte[ str.length() / 2 ];
	byte[] src = str.getBytes();
	for (int i=0; i< ret.length; i++) {
	    byte c0 = src[i*2];
	    byte c1 = src[i*2+1];
	    
	    if ( c0 >= '0' && c0 <= '9' ) {
		c0 -= (byte) '0';
	    } else if ( c0 >= 'a' && c0 <= 'f' ) {
		c0 = (byte) (c0 - 'a' + 10);
	    } else if ( c0 >= 'A' && c0 <= 'F' ) {
		c0 = (byte) (c0 - 'A' + 10);
	    }
	    
	    // Shifting the high half by 4 leaves the low four bits zero for the second digit, which is
	    // masked to 4 bits before it is added.
	    ret[i] = (byte) (c0 << 4);
	    
	    
	    if ( c1 >= '0' && c1 <= '9' ) {
		c1 -= '0';
	    } else if ( c1 >= 'a' && c1 <= 'f' ) {
		c1 = (byte) (c1 - 'a' + 10);
	    } else if ( c1 >= 'A' && c1 <= 'F' ) {
		c1 = (byte) (c1 - 'A' + 10);
	    }
	    ret[i] += (byte) (c1 & 15);
	    
	}
	return ret;
    }

    public byte[] encodeBSES( String src ) 
    {
	// String.getBytes() uses the platform default charset, unlike the other paths in this class,
	// which encode with the configured CharacterSet first.
	return encodeBSES(src.getBytes());
    }
    public byte[] encodeBSES( byte[] src )
    {
	// A 16-byte key is applied by position: byte i is XORed with key[i % 16], so byte 17 uses
	// key[1]. The output has the input's length, and applying the method twice gives back the
	// input.
	byte[] key={(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
		    (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
		    (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
		    (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00};

	byte[] ret = new byte[ src.length ];

	int keyind = 0;

	for (int i=0; i< src.length; i++) {
	    ret[i] = (byte) (src[i] ^ key[keyind]);
	    keyind++;
	    if (keyind >= key.length) keyind = 0;
	}
       
	return ret;
    }

    public void doHelp(String helpfile) {
	// A null or empty file name opens nothing; the configured folder is prefixed to the name.
	if ( helpfile != null && helpfile.length() >0) {
	    String[] cmd = {
		"open", parent.conf.get("Folder")+helpfile};
	    try {
		// The command and its argument are passed as an array, so no shell splits the path; a
		// failure to start the command is only printed.
		Runtime.getRuntime().exec(cmd);
	    } catch (Exception e) {
		System.err.println( "Error in opening help file" );
	    }
	}
    }
}
