/*
 * Runs a setup wizard as one dialog whose pages are Panel instances stacked in a CardLayout, plus
 * a set of small modal dialogs for device and network searches, submission and error messages. The
 * constructor layers configuration from the command line and an ini file, loads the message text,
 * builds every page and dialog, picks the first page and calls changePage. changePage shows the
 * card for the current value of currentpage and, depending on that page and on whether the move
 * was backward, runs a search or fills the page from values read from the chosen device over SNMP;
 * a debug setting fills pages with fixed test values instead. Each do method centres its modal
 * dialog over the wizard and blocks in show() until the dialog is hidden, so results such as
 * search status are read only afterwards. A nested handler sends the Mac OS quit request to the
 * interrupt dialog and the about request to a small about box.
 */
import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJQuitHandler;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;

import uk.co.westhawk.snmp.stack.AsnOctets;

/*-------------------------------------------------------------------
*                       Main Dialog Class
-------------------------------------------------------------------*/ 
public class SetupWiz extends JDialog implements ActionListener {

	/**
	 * Size of the main wizard window and of each page panel; these are static and not final, so
	 * every instance shares them.
	 */
	static int PanelWidth = 600;
	static int PanelHeight = 400;
	/**
	 * Size of each modal dialog, and of the panel that panelIni builds to fill it.
	 */
	static int DialogWidth = 520;
	static int DialogHeight = 300;
	/**
	 * Joined straight onto the configured Folder value with no separator added, so Folder must
	 * carry its own trailing separator.
	 */
	static String IniFileName = "wdsw.ini";

	Config conf;
    CardLayout cl = new CardLayout(); 

    String title;

    /**
     * One page per index from 0 to Panel.MaxPage - 1; the same index, as a string, is the page's
     * card name.
     */
    Panel[] contents;	
	/**
	 * Page index shown by changePage; a value at or above Panel.MaxPage makes changePage end the
	 * program instead.
	 */
	int currentpage;
	JDialog devfinddlg, netfinddlg, submitdlg, interruptdlg, secattentdlg;
	JDialog invlclerrdlg, commerrdlg;
	JDialog keyascerrdlg, keyhexerrdlg, retypeerrdlg;
	JDialog passlenerrdlg, retypeerrpassdlg, networkkeylenerrdlg;
	Panel devfindpanel, netfindpanel, submitpanel, interruptpanel, secattentpanel;
	Panel invlclerrpanel, commerrpanel;
	Panel keyascerrpanel, keyhexerrpanel, retypeerrpanel;
	Panel TKIPerrpanel,retypeerrpasspanel, networkkeylenerrpanel;
	NetIF nif;
	Device dev;
	Network net;
	Submit sub;
	InetAddress bindaddr;

	Printer currentDevice;
	int currentDevIndex;
	Sequence sinario;
	Message message;
	/**
	 * Zero-based row picked in the network list, or -1 after a fresh forward search; the
	 * authentication page uses it to choose between the listed network and the device's own SSID.
	 */
	int netListIndex;
	int curWLanMode;
	String currentSSID;
	boolean isOnlyEnterprise;

	AuthMatrix auth;
	MacOSQuitHandler quitHandler;

/*-------------------------------------------------------------------
*                       Constructor
-------------------------------------------------------------------*/ 
    public SetupWiz(String[] args) {
   		this.bindaddr = null;
   		this.isOnlyEnterprise = false;

    	this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    	// Configuration is layered: the command-line arguments go in first because they supply the
    	// Folder used to find the ini file, and the ini values are added on top.
    	this.conf = new Config();
		this.conf.set(args);

		Property prop = new Property(this.conf.get("Folder") + SetupWiz.IniFileName);
		// Property reports failure through a static flag that must be read right after
		// construction; on failure the program ends with status 0.
		if(Property.PropertyError == true) {
			System.exit(0);
		}
    	this.conf.set(prop);

    	// add java version name
    	this.conf.set("JavaVersion", System.getProperty("java.version"));
    	this.quitHandler = new MacOSQuitHandler(this);

    	// hasConfig is checked first so isDebug is consulted only when the key is present; the
    	// shared flag it sets is read below and by changePage.
    	if(this.conf.hasConfig("DebugMode") && this.conf.isDebug()) {
    		SetupWizard.dummySequence = true;
    	}
    	 
    	this.sinario = new Sequence(this);

    	// Message uses the same static error flag pattern as Property, and its file is also found
    	// by plain concatenation with Folder.
    	this.message = new Message(this.conf.get("Folder") + this.conf.get("Language"));
    	if(Message.MessageError == true) {
    		System.exit(0);
    	}

    	// The title must be read before the dialogs are built, because dialogIni copies it into
    	// each dialog's title bar.
    	this.title = this.message.getMessage("WS01000010");

    	this.auth = new AuthMatrix(this);

    	////////////////////////////////////////////////////////
      	//Panel contents 
    	this.contents = new Panel[Panel.MaxPage];
        // Every page is built and loaded up front, so switching pages later only changes which
        // card is visible.
        for(int i = 0; i < this.contents.length; i++){

        	this.contents[i] = new Panel(this, SetupWiz.PanelWidth, SetupWiz.PanelHeight);
        	this.contents[i].setSize(SetupWiz.PanelWidth, SetupWiz.PanelHeight);
        	this.contents[i].setLocation(0,0); 
    		this.contents[i].LoadPanel(i);
    		
    		// Cards are registered under String.valueOf(i), the same name changePage shows, so a
    		// page's index and its card name must match.
    		this.cl.addLayoutComponent(String.valueOf(i), this.contents[i]);
    		this.getContentPane().add(this.contents[i]);
        }
		// The layout is installed after the loop; the card names come from the explicit
		// addLayoutComponent calls above.
		this.getContentPane().setLayout(this.cl);
        
        ///////////////////////////////////////////////////////
        //Device Find Dialog
        this.devfinddlg = this.dialogIni();
        this.devfindpanel = this.panelIni(this.devfinddlg, Panel.DevFindPage); 
        this.dev = new Device(this, this.devfinddlg, this.devfindpanel.devbar);
    	// Both SNMP settings are parsed with Integer.parseInt, so a missing or non-numeric value
    	// throws NumberFormatException out of the constructor; the same two keys feed the device
    	// search, the network search and the submission.
    	this.dev.SetResTimeout(Integer.parseInt(this.conf.get("SNMPResponseTimeOut")));
        this.dev.SetRetryCount(Integer.parseInt(this.conf.get("SNMPRetryCount")));
        
        ///////////////////////////////////////////////////////
        //Network Find Dialog Search
        this.netfinddlg = this.dialogIni();
        this.netfindpanel = this.panelIni(this.netfinddlg, Panel.NetFindPage);
        this.net = new Network(this, this.netfinddlg, this.netfindpanel.netbar);
        this.net.SetResTimeout(Integer.parseInt(this.conf.get("SNMPResponseTimeOut")));
        this.net.SetResRetry(Integer.parseInt(this.conf.get("SNMPRetryCount")));
        
        ///////////////////////////////////////////////////////
        //Submit Dialog Setting
        this.submitdlg = this.dialogIni();
        this.submitpanel = this.panelIni(this.submitdlg, Panel.SubmitPage);
        // Submit gets no wizard reference here; doSubmit passes one in each time it starts a
        // submission.
        this.sub = new Submit(this.submitdlg, this.submitpanel.subbar);
        this.sub.SetResTimeout(Integer.parseInt(this.conf.get("SNMPResponseTimeOut")));
        this.sub.SetResRetry(Integer.parseInt(this.conf.get("SNMPRetryCount")));

        ///////////////////////////////////////////////////////
        //Interrupt Dialog
        this.interruptdlg = this.dialogIni();
        this.interruptpanel = this.panelIni(this.interruptdlg, Panel.InterruptPage);
        

        ///////////////////////////////////////////////////////
        //Secure Attention Dialog
        this.secattentdlg = this.dialogIni();
        this.secattentpanel = this.panelIni(this.secattentdlg, Panel.NetAttentionPage);

        ///////////////////////////////////////////////////////
        //Invalid Local Address Dialog
        this.invlclerrdlg = this.dialogIni();
        this.invlclerrpanel = this.panelIni(this.invlclerrdlg, Panel.InvLocalErrorPage);

        ///////////////////////////////////////////////////////
        //Comm Error Dialog
        this.commerrdlg = this.dialogIni();
        this.commerrpanel = this.panelIni(this.commerrdlg, Panel.CommErrorPage);

        ///////////////////////////////////////////////////////
        //Invalid Configuration Key Error Dialog
        this.keyascerrdlg = this.dialogIni();
        this.keyascerrpanel = this.panelIni(this.keyascerrdlg, Panel.KeyAscErrorPage);
            
        this.keyhexerrdlg = this.dialogIni();
        this.keyhexerrpanel = this.panelIni(this.keyhexerrdlg, Panel.KeyHexErrorPage);

        ///////////////////////////////////////////////////////
        //Retype Mismatch Error Dialog
        this.retypeerrdlg = this.dialogIni();
        this.retypeerrpanel = this.panelIni(this.retypeerrdlg, Panel.RetypeErrorPage);
        

        ///////////////////////////////////////////////////////
        //TKIP Error Dialog
        this.passlenerrdlg = this.dialogIni();
        this.TKIPerrpanel = this.panelIni(this.passlenerrdlg, Panel.PassLenErrorPage);

        ///////////////////////////////////////////////////////
        //Retype Mismatch Error Dialog
        this.retypeerrpassdlg = this.dialogIni();
        this.retypeerrpasspanel = this.panelIni(this.retypeerrpassdlg, Panel.RetypeErrorPassPage);        

        ///////////////////////////////////////////////////////
        //Invalid Password or Key Length Error Dialog
        this.networkkeylenerrdlg = this.dialogIni();
        this.networkkeylenerrpanel = this.panelIni(this.networkkeylenerrdlg, Panel.NetworkKeyLenErrPage);    
                
        ///////////////////////////////////////////////////////
        // First Page Setting 
		this.currentpage = Panel.WelcomePage;
        if(!SetupWizard.dummySequence) {
			if(this.conf.isTitle()){
				// start from the title page
			}else if(this.conf.isWired()){
				this.currentpage = Panel.ConnectEthPage;
			}else{
				this.currentpage = Panel.ChangeSetting1Page;
			}
		}

		/// Frame Setting/////////////////////////////
		this.setSize(SetupWiz.PanelWidth, SetupWiz.PanelHeight);
		this.setResizable(false);
		// A negative coordinate means no start position: if both are negative the window is
		// centred on screen, otherwise only the negative one is clamped to 0, so x = -1, y = 200
		// places it at (0, 200).
		int x = this.conf.hasInitialX();
		int y = this.conf.hasInitialY();
			
		if((x < 0) && (y < 0)) {
			this.setLocationRelativeTo(null);
		} else {
			if(x < 0) {
				x = 0;
			}
			if(y < 0) {
				y = 0;
			}
			this.setLocation(x,y);
		}
        
        this.setTitle(this.title);
		// The wizard is a non-modal JDialog, so this returns at once; it now has its final size
		// and location, which setDialogLocation reads when the first page opens a dialog.
		this.setVisible(true);

		this.changePage(false);
    }

    private JDialog dialogIni() {
    	// Modal, so show() blocks the caller until something hides the dialog; the close button is
    	// disabled, so only code can dismiss it.
    	JDialog diag = new JDialog(this, true);	
        diag.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    	// A null layout leaves the panel added by panelIni at its own size and position.
    	diag.getContentPane().setLayout(null);        
    	diag.setSize(new Dimension(SetupWiz.DialogWidth, SetupWiz.DialogHeight));
        diag.setResizable(false);
       	// Only a first placement; each do method re-centres the dialog over the wizard before
       	// showing it.
       	diag.setLocationRelativeTo(null);

        diag.setTitle(this.title);
        
        return diag;
    }

    private Panel panelIni(JDialog diag, int code) {
    	// The panel matches the dialog size, and the returned panel gives callers its widgets,
    	// such as the progress bars handed to Device, Network and Submit.
    	Panel pan = new Panel(this, SetupWiz.DialogWidth, SetupWiz.DialogHeight);
      	pan.LoadPanel(code);
		diag.getContentPane().add(pan);

        return pan;
    }

	public void actionPerformed(ActionEvent newEvent) {
	}

	public void changePage(boolean back) {
	    String ssid = "";
		
		// Running past the last page ends the program: title mode exits with 0, otherwise with the
		// exit status held in SetupWizard.
		if (this.currentpage >= Panel.MaxPage) {
			// all end
		    if(this.conf.isTitle()){
		    	System.exit(0);
		    	
		    }else{
		    	System.exit(SetupWizard.exitstatus);
		    }
		} 
		else {
			// Shows the card whose name is the page index registered in the constructor.
			this.cl.show(this.getContentPane(), String.valueOf(this.currentpage));
		}
		
		this.repaint();
		
		if(!SetupWizard.dummySequence) {

			int status;
			switch (this.currentpage) {
				case Panel.DevlistAPPage:
					// device search
					if (back == false) {
							// The search runs only when moving forward, so going back to this page
							// keeps the earlier result list.
							status = this.doDevFind(this.contents[Panel.DevlistAPPage].devListModel, this.contents[Panel.DevlistAPPage].p03jTable1);
						// NifInvalLocalErr shows the invalid local address dialog and DevStatusError
						// ends the program; any other value stays on the page.
						if (status == Device.NifInvalLocalErr) {
							this.doInvalLocalAddrError();
						} else if (status == Device.DevStatusError){
							System.exit(0);
						}
					}
					break;

				case Panel.NetworkNamePage:
					// get current channel
					try {
						// If reading or decoding the device SSID fails, ssid stays "", which then
						// compares against the text field below.
						ssid = MyUtility.getDecodedString((AsnOctets)this.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.3.0"), this.conf.get("CharacterSet"));
					} catch (Exception e) {
					}
					String channelstr = MyUtility.getDecodedString((AsnOctets)this.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.1.2.0"), this.conf.get("CharacterSet"));

					this.sinario.refleshCombo(this.contents[Panel.NetworkNamePage].p06jComboBox1, this.conf.getAvChannel(channelstr));
					// When the device SSID differs from the typed name, the name, the check box
					// and currentSSID are cleared; when they match, the channel stored on the
					// device is selected again in the refreshed combo.
					if (ssid.equals(this.contents[Panel.NetworkNamePage].p06jTextField1.getText()) == false) {
						this.currentSSID = "";
						this.contents[Panel.NetworkNamePage].p06jTextField1.setText("");
						this.contents[Panel.NetworkNamePage].p06jCheckBox1.setSelected(false);
					} else {
						if (null != this.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.5.0")) {
							String selectedChannel = this.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.5.0").toString();
							if (selectedChannel != null) {
								this.contents[Panel.NetworkNamePage].p06jComboBox1.setSelectedItem(selectedChannel);								
							}
						}
					}
					break;

				case Panel.NetworkListPage:
					// find access point
					if (back == false) {
						// A forward move runs a new access point search, and the table blocks
						// until its dialog closes.
						status = this.doNetFind(this.contents[Panel.NetworkListPage].netListModel, this.contents[Panel.NetworkListPage].netListIndList, this.contents[Panel.NetworkListPage].p07jTable1);

						// NetStatusError ends the program and any other positive value shows the
						// communication error dialog; NetStatusNoErr continues.
						if (status == Network.NetStatusError) {
							System.exit(0);
						} else if (status > 0) {
							this.doCommError();
						}
						// After a fresh search no row is carried over, so the authentication page
						// falls back to the device's own SSID.
						this.netListIndex = -1;
					} else {
						// On a backward move the current table selection is kept; getSelectedRow
						// gives -1 when no row is selected.
						this.netListIndex = this.contents[Panel.NetworkListPage].p07jTable1.getSelectedRow();
					}
					break;

				case Panel.AuthenticationPage:
					// get current SSID
					String name;
					// SNMP table rows are numbered from 1, so the zero-based row is shifted: row 2
					// reads the entry ending in ".3".
					if (this.netListIndex >= 0) {
						String indstr = "." + String.valueOf(this.netListIndex + 1);
						name = MyUtility.getDecodedString((AsnOctets)this.net.dev.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.11.11.1.2" + indstr),this.conf.get("CharacterSet"));
					} else {
						String indstr = ".0";
						// With no row chosen, the scalar value ending in ".0" is read from the
						// device and used as is, without decoding.
						name = this.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.11.1.3" + indstr).toString();
					}
					this.contents[Panel.AuthenticationPage].SSIDName.setText(name);
					this.sinario.setupAuthCombo(this.contents[Panel.AuthenticationPage].comboBoxAuth, this.contents[Panel.AuthenticationPage].comboBoxEnc, this.contents[Panel.AuthenticationPage].comboBoxInAuth,
							this.contents[Panel.AuthenticationPage].p08jTextField1, this.contents[Panel.AuthenticationPage].p08jTextField2, this.contents[Panel.AuthenticationPage].p08jButton1);
					break;

				case Panel.CertificatePage:
					// get current SSID
					this.contents[Panel.CertificatePage].SSIDName.setText(this.currentSSID);
					this.sinario.setupCertCombo(this.contents[Panel.CertificatePage].comboBoxCLCert, this.contents[Panel.CertificatePage].comboBoxSVCertVeri, this.contents[Panel.CertificatePage].p44jTextField1, this.contents[Panel.CertificatePage].p44jButton1);
					break;

				case Panel.UserAuthPage:
					// get current SSID
					this.contents[Panel.UserAuthPage].SSIDName.setText(this.currentSSID);
					this.sinario.setupUserAuth();
					break;

				case Panel.SubmitSettingPage:
					this.sinario.setupSubmitSettingPage();
					break;

				case Panel.ChangeSetting3Page:
					
					this.sinario.setupChangingSettingPage();	
					break;

				case Panel.NetworkKeyPage:
					// credential
					if ( this.sinario.changeInSSID == true )	{
						this.sinario.changeInSSID = false;
						this.contents[Panel.NetworkKeyPage].p18jTextField1.setText("");
						this.contents[Panel.NetworkKeyPage].p18jTextField2.setText("");
					}	
					else {
						this.contents[Panel.NetworkKeyPage].p18jTextField1.setText(this.currentDevice.NetworkKey);
						this.contents[Panel.NetworkKeyPage].p18jTextField2.setText(this.currentDevice.ConfirmKey);
					}
				break;

				default:
					break;
			}

		} else {
			// debug mode: pages are filled with test values
			int status;
			switch(this.currentpage) {
				case Panel.DevlistAPPage://device find
					// device search
					if (back == false) {
						// Same search and error handling as the normal branch, with the same exit
						// on DevStatusError.
						status = this.doDevFind(this.contents[Panel.DevlistAPPage].devListModel, this.contents[Panel.DevlistAPPage].p03jTable1);
						if (status == Device.NifInvalLocalErr) {
							this.doInvalLocalAddrError();
						} else if (status == Device.DevStatusError){
		    				System.exit(0);							
						}
					}
					break;

				case Panel.NetworkNamePage://get current channel
					String channelstr = MyUtility.getDecodedString((AsnOctets)this.currentDevice.getValue("1.3.6.1.4.1.2435.2.4.3.100.1.1.2.0"), this.conf.get("CharacterSet"));
					this.sinario.refleshCombo(this.contents[Panel.NetworkNamePage].p06jComboBox1, this.conf.getAvChannel(channelstr));
					this.contents[Panel.NetworkNamePage].p06jTextField1.setText("HELLO");	
					break;

				case Panel.NetworkListPage://Find Access Point
					if (back == false) {
						status = this.doNetFind(this.contents[Panel.NetworkListPage].netListModel, this.contents[Panel.NetworkListPage].netListIndList, this.contents[Panel.NetworkListPage].p07jTable1);
						if (status == Network.NetStatusError) {
							System.exit(0);
						} else if (status > 0) {
				    			this.doCommError();
						}
						this.netListIndex = -1;
					} else {
						this.netListIndex = this.contents[Panel.NetworkListPage].p07jTable1.getSelectedRow();
					}
					break;

				case Panel.AuthenticationPage://get current SSID
					this.contents[Panel.AuthenticationPage].SSIDName.setText("HELLO");	
					// Test key values are put on the device object before setupAuthCombo reads the
					// page.
					this.currentDevice.NetworkKey = "12345";
					this.currentDevice.ConfirmKey = "12345";
					this.sinario.setupAuthCombo(this.contents[Panel.AuthenticationPage].comboBoxAuth, this.contents[Panel.AuthenticationPage].comboBoxEnc, this.contents[Panel.AuthenticationPage].comboBoxInAuth, this.contents[Panel.AuthenticationPage].p08jTextField1, this.contents[Panel.AuthenticationPage].p08jTextField2, this.contents[Panel.AuthenticationPage].p08jButton1);
					break;

				case Panel.CertificatePage://get current SSID
					this.contents[Panel.CertificatePage].SSIDName.setText("HELLO");		
					this.sinario.setupCertCombo(this.contents[Panel.CertificatePage].comboBoxCLCert, this.contents[Panel.CertificatePage].comboBoxSVCertVeri, 
												this.contents[Panel.CertificatePage].p44jTextField1, this.contents[Panel.CertificatePage].p44jButton1);
					break;

				case Panel.UserAuthPage:
					this.contents[Panel.UserAuthPage].SSIDName.setText("HELLO");
					this.currentDevice.UserID = "12345";
					this.currentDevice.UserPW = "12345678";
					this.currentDevice.UserConfirmPW = "12345678";
					this.sinario.setupUserAuth();
					break;

				case Panel.SubmitSettingPage:
					this.sinario.setupSubmitSettingPage();
					break;

			case Panel.ChangeSetting2Page:
				this.contents[Panel.ChangeSetting2Page].p28jCheckBox1.setSelected(true);  
				this.contents[Panel.ChangeSetting2Page].p28jButton1.setEnabled(true);
				break;

			case Panel.ChangeSetting3Page:
				this.contents[Panel.ChangeSetting3Page].p29jCheckBox1.setSelected(true);  
				this.contents[Panel.ChangeSetting3Page].p29jButton1.setEnabled(true);
				this.sinario.setupChangingSettingPage();			
				break;

			case Panel.CompletePage:
				this.contents[Panel.CompletePage].p09jCheckBox2.setSelected(true);    
				this.contents[Panel.CompletePage].p09jButton1.setEnabled(true);
				break;				

			case Panel.ConfigViewPage:
				this.contents[Panel.ConfigViewPage].p05jRadioButton1.setSelected(true);  
				this.contents[Panel.ConfigViewPage].p400jButton1.setEnabled(true);
				break;

				// Test values fill both key fields and enable the page's button; control then
				// reaches default and leaves the switch.
				case Panel.NetworkKeyPage:
			    			this.contents[Panel.NetworkKeyPage].p18jTextField1.setText("12345678");
			    			this.contents[Panel.NetworkKeyPage].p18jTextField2.setText("12345678");
			    			this.contents[Panel.NetworkKeyPage].p18jButton1.setEnabled(true);

				default:
					break;
			}
		}
	}

	/*-------------------------------------------------------------------------------------*/
	public int doDevFind(DeviceListModel list, JTable table) {
		// The search is started before the modal dialog is shown; show() then blocks until the
		// dialog is hidden, and only after that is the status read.
		this.dev.StartSearch(list, table);
		this.setDialogLocation(this, this.devfinddlg);
		this.devfinddlg.show();

		try {
			// A 100 ms pause before the status is read; an interrupt during the pause is ignored.
			Thread.sleep(100);
		} catch(Exception e) {
		}

		return this.dev.getStatus();
	}

	public int doNetFind(NetworkListModel list, Vector index, JTable table) {
		// Searches through the device chosen on the device list page, so currentDevice must be set
		// before this runs.
		this.net.StartSearch(this.currentDevice, list, index, table);
		this.setDialogLocation(this, this.netfinddlg);
		this.netfinddlg.show();

		return this.net.getStatus();
	}

	public boolean doSubmit() {
		// Starts the submission for currentDevice, then blocks in the modal dialog until it is
		// hidden.
		this.sub.startSubmit(this, this.currentDevice);
		this.setDialogLocation(this, this.submitdlg);
		this.submitdlg.show();

		// Read after the modal dialog returns, so this is the outcome of the submission.
		return this.sub.submitok;
	}

	/**
	 * Also reached from the Mac OS quit request, so what happens after a quit is decided by this
	 * dialog's panel.
	 */
	public void doInterrupt() {
		this.setDialogLocation(this, this.interruptdlg);
		this.interruptdlg.show();
	}
	public void doInvalLocalAddrError() {
		this.setDialogLocation(this, this.invlclerrdlg);
		this.invlclerrdlg.show();
	}

	public void doSecureAttention(String name) {
		// The label is filled before show() because show() blocks until the dialog closes.
		this.secattentpanel.p105jLabel3.setText(name);
		this.setDialogLocation(this, this.secattentdlg);
		this.secattentdlg.show();
	}

	public void doRetypeMissError() {
		this.setDialogLocation(this, this.retypeerrdlg);
		this.retypeerrdlg.show();
	}

	public void doCommError() {
		this.setDialogLocation(this, this.commerrdlg);
		this.commerrdlg.show();
	}

	public void doInvalKeyASCError() {
		this.setDialogLocation(this, this.keyascerrdlg);
		this.keyascerrdlg.show();
	}

	public void doInvalKeyHexError() {
		this.setDialogLocation(this, this.keyhexerrdlg);
		this.keyhexerrdlg.show();
	}
	
	public void doPassLenError() {
		this.setDialogLocation(this, this.passlenerrdlg);
		this.passlenerrdlg.show();
	}

	public void doRetypeMissPassError() {
		this.setDialogLocation(this, this.retypeerrpassdlg);
		this.retypeerrpassdlg.show();
	}
	
	public void doNetworkkeyLenErr() {
		this.setDialogLocation(this, this.networkkeylenerrdlg);
		this.networkkeylenerrdlg.show();
	}

	public void setDialogLocation(JDialog parent, JDialog dlg) {
		Point p = parent.getLocation();
		Dimension pd = parent.getSize();
		Dimension d = dlg.getSize();
		// Centres dlg over parent: a parent at (100, 50) sized 600 x 400 with a 520 x 300 dialog
		// gives (140, 100); a dialog larger than its parent gets a smaller x or y than the parent.
		dlg.setLocation(p.x + (pd.width - d.width) / 2, p.y + (pd.height - d.height) / 2);
	}

/*-------------------------------------------------------------------
*                       Mac OS X Task associate two methods
-------------------------------------------------------------------*/ 
	static class MacOSQuitHandler implements MRJQuitHandler, MRJAboutHandler {

		private final SetupWiz wizard;

		/**
		 * Registers this object for both the quit and the about request as soon as it is built,
		 * which the constructor does before any page or dialog exists.
		 */
		MacOSQuitHandler(SetupWiz wiz){
    	
			this.wizard = wiz;
			MRJApplicationUtils.registerQuitHandler(this);
			MRJApplicationUtils.registerAboutHandler(this);
		}

		public void handleQuit() {
			this.wizard.doInterrupt();
		}

		public void handleAbout() {
			// The about box shows itself modally from its own constructor, so this call returns
			// only after it is closed.
			new AboutDialog(this, this.wizard);
		}
       
		public static class AboutDialog extends JDialog implements ActionListener {

			/**
			 * The parent is used only to centre the box; it is not the dialog's owner, since the
			 * default JDialog constructor runs.
			 */
			AboutDialog(MacOSQuitHandler handler, JDialog parent) {
				this.setModal(true);
    	    	
				this.setResizable(false);
    	    	
				this.setTitle("About SetupWizard");
				this.setSize(300, 200);

				this.getContentPane().setLayout(null);
    	    	
				// Replaced by setDialogLocation below, which centres the box over the parent.
				this.setLocationRelativeTo(null);
    	    	
				MultiLineLabel lbl = new MultiLineLabel();
				lbl.setLocation(20, 50);
				lbl.setSize(260, 50);
				lbl.setFont(new Font("Times",Font.PLAIN,14));
				// substring(9) drops the nine-character "@(#)$Id: " marker, so the label starts at
				// the program name; the "\n" splits the text over two lines of the label.
				lbl.setText("@(#)$Id: SetupWizard,v 2.05.0011 2010/06/01\nCopyright(C) 2004-2010 Example Corp.".substring(9));
				lbl.setVisible(true);
    	    	
				JButton btn = new JButton();
				btn.setLocation(100, 130);
				btn.setSize(100, 30);
				btn.setFont(new Font("Times",Font.PLAIN,14)); 
				btn.setText("OK");
				btn.setVisible(true);
				btn.addActionListener(this);

				this.getContentPane().add(lbl);
				this.getContentPane().add(btn);
				
				handler.wizard.setDialogLocation(parent, this);
				this.show();
			}
    	    		
			/**
			 * Hiding the box ends the modal show() in the constructor, which lets handleAbout
			 * return.
			 */
			public void actionPerformed(ActionEvent e) {
				this.hide();
			}
		}
	}
}
