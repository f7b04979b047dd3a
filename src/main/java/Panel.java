/*
 * Builds the screens of a setup wizard inside one Swing panel that uses absolute positioning.
 * LoadPanel takes a page number and calls a private builder, which creates widgets through small
 * factory helpers, fills their text from parent.message through getMessage, gives controls
 * action-command strings with parent.sinario as their listener, and adds them to this panel.
 * Fonts, the language handed to multi-line labels, and whether a Help button appears all come from
 * parent.conf. Widgets that must be read or changed after a builder returns are kept in fields,
 * and some of those fields are reused by two pages. The nested document classes enable or disable
 * a page's Next button as the user types, and the nested renderer draws a network-type icon beside
 * each network name.
 */
import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.StyleConstants;

/**
 * One instance accumulates whatever LoadPanel adds to it. Per-page widgets that are stored in
 * fields stay reachable after their builder returns; the others exist only as children of the
 * panel.
 */
public class Panel extends JPanel
{
	/**
	 * Equals the count of the sequential page numbers 0 through 17 declared below.
	 */
	final static int MaxPage=18;
	/**
	 * Sequential step pages. LoadPanel switches on these values to pick a builder.
	 */
	final static int WelcomePage      = 0;
	final static int DevlistAPPage    = 1;
	final static int IpAddressPage    = 2;
	final static int NetworkNamePage  = 3;
	final static int NetworkListPage  = 4;
	final static int AuthenticationPage = 5;
	final static int CertificatePage  = 6;
	final static int UserAuthPage     = 7;
	final static int SubmitSettingPage = 8;
	final static int ConnectEthPage = 9;
	final static int DisconnEthPage = 10;
	final static int ChangeSetting1Page = 11;
	final static int ChangeSetting2Page = 12;
	final static int ChangeSetting3Page = 13;
	final static int CompletePage     = 14;
	final static int ConfigViewPage   = 15;
	final static int PleaseRetryPage  = 16;
	final static int NetworkKeyPage   = 17;

	/**
	 * Progress and dialog pages are numbered from 100. Values between them that have no constant
	 * (103, 106, 109, 114, 115) match no case in LoadPanel, so loading them adds nothing.
	 */
	final static int DevFindPage      = 100;
	final static int NetFindPage      = 101;
	final static int SubmitPage       = 102;
	final static int InterruptPage    = 104;
	final static int NetAttentionPage = 105;
	final static int InvLocalErrorPage= 107;
	final static int CommErrorPage    = 108;
	final static int KeyAscErrorPage  = 110;
	final static int KeyHexErrorPage  = 111;
	final static int RetypeErrorPage  = 112;
	final static int PassLenErrorPage = 113;
	final static int RetypeErrorPassPage = 116;
	final static int NetworkKeyLenErrPage  = 117;

	/**
	 * Pixel geometry for the absolute layout. For example, every page title is a multi-line label
	 * at x=l0pos (15), y=t0pos (10), sized l0w by t0h (360 by 48), which keeps it inside the
	 * 370-pixel white header strip.
	 */
	final static int l0pos  = 15;
	final static int l0width= 565;
	final static int l0w    = 360;
	final static int tblwidth=540;

	/**
	 * Label and field columns. Field columns start at l4pos (290), so a 215-wide caption at x=55
	 * ends at 270, 20 pixels before the field.
	 */
	final static int l1pos  = 30;
	final static int l1width= 545;
	final static int l3pos  = 55;
	final static int l3width= 190;
	final static int l4pos  = 290;
	final static int l4width= 185;

	/**
	 * t0pos/t0h place the page title. t1pos (65) is the y used for the first paragraph under the
	 * title on most pages.
	 */
	final static int t0pos =10;
	final static int t0h   =48;

	final static int t1pos =65;

	/**
	 * Bottom-row button columns, each b0width (125) wide: Help at 25, Back at 200 (ends 325), Next
	 * at 330 (ends 455), Cancel at 460 (ends 585). b4xpos with b4width (300 to 580) holds the
	 * single wide button at y=b4ypos on the network list and network key pages.
	 */
	final static int b0xpos=25;
	final static int b1xpos=200;
	final static int b2xpos=330;
	final static int b3xpos=460;
	final static int b4xpos=300;

	/**
	 * All bottom-row buttons sit at y=340 with height b0height (30), so the row ends at 370.
	 */
	final static int b0ypos=340;
	final static int b4ypos=90;

	/**
	 * b4width is 280, so a wide button at b4xpos ends at x=580, inside the border width.
	 */
	final static int b0width  = 125;
	final static int b4width  = 280;

	final static int b0height = 30;

	/**
	 * The separator strip runs from x=15 to 585 (15+570), lining up with the right edge of the
	 * Cancel button. Pages move it vertically by passing different y values.
	 */
	final static int BorderLeft  = 15;
	final static int BorderWidth= 570;
	final static int BorderHeight=  2;

	/**
	 * The white image covers x 0 to 370 and the header image covers 370 to 600. Both are 59 high,
	 * so together they form one 600-pixel band across the top.
	 */
	final static int ImgTop   = 0;
	final static int ImgLeft  = 370;
	final static int ImgWidth = 230;
	final static int ImgHeight=  59;
	final static int WhiteTop = 0;
	final static int WhiteLeft= 0;
	final static int WhiteWidth  = 370;
	final static int WhiteHeight = 59;
	/**
	 * ImageIcon(String) treats these as file paths, so they are resolved against the process
	 * working directory, not the classpath.
	 */
	final static String BmpName = "header.gif";
	final static String WhiteName = "white.gif";
	final static String NoticeName = "notice.gif";
	final static String ExclamName = "07attention.gif";
	final static String ConnectImg = "17pc_device_cable.gif";
	final static String DisconImg  = "18pc_device_wireless.gif";
	final static String KeyMarkImg = "37key.gif";
	final static String NotePCImg  = "31laptop_accesspoint.gif";
	final static String BorderImg = "boarder.gif";

	/**
	 * Positions and widths on the dialog pages: title, text, one centred button or two side by
	 * side.
	 */
	final static int dlgTitleLen = 380;
	/**
	 * Worked positions: the title spans 65 to 445, the text spans 50 to 480, a single button spans
	 * 205 to 315 (centre 260, close to the text centre of 265), and a pair of buttons spans 120 to
	 * 230 and 290 to 400.
	 */
	final static int dlgTitlePos = 65;
	final static int dlgLabelLen = 430;
	final static int dlgLabelPos = 50;
	final static int dlgBtnPos   = 205;
	final static int dlgBtnWidth = 110;
	final static int dlg2BtnPos0 = 120;
	final static int dlg2BtnPos1 = 290;

	/**
	 * Loaded once in the constructor and reused on every page. The same Icon object can be shown
	 * by several JLabels at once.
	 */
	Icon icon;
	Icon white;
	Icon notice;
	Icon exclam;
	Icon keymark;
	Icon notepc;
	Icon border;

	/**
	 * Source of conf (settings), message (text lookup), sinario (the action listener for every
	 * control here) and curWLanMode.
	 */
	SetupWiz parent;

	/**
	 * Set in the constructor from conf values scaled by 1.25. middlefont is also read by
	 * IconTextRenderer through its outer reference.
	 */
	Font  hugefont;
	Font  middlefont;

	/**
	 * Each bar is assigned only when its progress page is built, so it is null until then and is
	 * replaced on every rebuild.
	 */
	JProgressBar devbar;
	JProgressBar netbar;
	JProgressBar subbar;

	/**
	 * Both models are recreated each time their page is built, so rows held by an earlier model
	 * are not carried over.
	 */
	DeviceListModel  devListModel;
	NetworkListModel netListModel;
	/**
	 * Replaced with a new empty Vector on every build of the network list page.
	 */
	Vector           netListIndList;

	// P03 - P05 Start
		JLabel SSIDName;
	// P03
		MultiLineLabel p03jLabel1;
		/**
		 * The device table. It is wrapped in a scroll pane by panelDevlistAP, and only the scroll
		 * pane is added to the panel.
		 */
		JTable  p03jTable1;
		JButton p03jButton1;
		MultiLineLabel p03jLabel3;
	// P04
		IPText  IPText1;
		IPText  IPText2;
		IPText  IPText3;
		JLabel  IPLabel1;
		JLabel  IPLabel2;
		JLabel  IPLabel3;
	// P05
		JRadioButton p05jRadioButton1;
		/**
		 * p05jRadioButton1/2 are assigned by both panelIpAddress (DHCP/STATIC) and panelConfigView
		 * (LINKOK/FAILTOASSOCIATE), so they refer to whichever of those pages was built last.
		 * IPTextListener reads p05jRadioButton1 through this field.
		 */
		JRadioButton p05jRadioButton2;
		/**
		 * Next button of the IP address page. IPTextListener enables or disables it from the eight
		 * lengths in IPAddrlen.
		 */
		JButton p05jButton1;
	// P03 - P05 End

	// P06 Start
		LimitedText    p06jTextField1;
		/**
		 * Built with one empty entry and disabled by panelNetworkName.
		 */
		JComboBox p06jComboBox1;
		JCheckBox p06jCheckBox1;
		JButton   p06jButton1;
	// P06 End

	// P07 Start
		JButton p07jButton1;
		JTable  p07jTable1;
		JButton p07jButton2;
	// P07 End

	// P08 Start
		JButton p08jButton1;

		/**
		 * These combo boxes are built from empty arrays, so they show no choices until items are
		 * added to them.
		 */
		JComboBox comboBoxAuth;
		JComboBox comboBoxEnc;
		JComboBox comboBoxInAuth;
		JLabel     p08jLabel1;
		JLabel     p08jLabel2;
		JLabel     p08jLabel3;
		/**
		 * Both key fields get KeyTextListener documents that hold both fields and p08jButton1, so
		 * an edit in either field can update the button.
		 */
		LimitedPasswd p08jTextField1;
		LimitedPasswd p08jTextField2;
		KeyTextListener p08listener1;
		KeyTextListener p08listener2;
	// P08 End

	// P44 Start
		JButton   p44jButton1;

		/**
		 * Certificate page combo boxes. Only comboBoxSVCertVeri is given an action command
		 * ("SERVERCERT") and the listener.
		 */
		JComboBox comboBoxCLCert;
		JComboBox comboBoxSVCertVeri;
		JLabel     p44jLabel1;
		JLabel     p44jLabel2;
		JLabel     p44jLabel3;
		/**
		 * Limited to 64 characters both by limittext and by the setLength(64) on its
		 * KeyTextListener.
		 */
		LimitedText p44jTextField1;
		KeyTextListener p44listener1;
	// P44 End

	// P21 Start
		JButton   p21jButton1;

		/**
		 * User field plus two password fields. Each field's listener holds all three fields and
		 * p21jButton1.
		 */
		LimitedText     p21jTextField1;
		LimitedPasswd   p21jTextField2;
		LimitedPasswd   p21jTextField3;
		KeyTextListener p21listener1;
		KeyTextListener p21listener2;
		KeyTextListener p21listener3;
		JLabel     p21jLabel1;
		JLabel     p21jLabel2;
		/**
		 * Created with a 64-character limit in panelUserAuth but not attached to any text field
		 * there.
		 */
		NetNameTextListener  p21listenerID;
	// P21 End

	// P09(Submit Page) Start
		JLabel  p09TjLabel4b;
		/**
		 * Caption labels ("T" names) sit at x=55 and value labels at x=270. Pairs share a y: 4b/2b
		 * at 130, 4c/2c at 150, T5/3 at 180, T6/4 at 200, T7/5 at 220, T9/7 at 240 and T8/6 at
		 * 260, so the suffix numbers do not always match.
		 */
		JLabel  p09TjLabel4c;
		JLabel  p09TjLabel5;
		JLabel  p09TjLabel6;
		JLabel  p09TjLabel7;
		JLabel  p09TjLabel8;
		JLabel  p09TjLabel9;
		JLabel  p09jLabel1;
		JLabel  p09jLabel2;
		JLabel  p09jLabel2b;
		JLabel  p09jLabel2c;
		JLabel  p09jLabel3;
		JLabel  p09jLabel4;
		JLabel  p09jLabel5;
		JLabel  p09jLabel6;
		JLabel  p09jLabel7;
		/**
		 * Assigned in panelComplete, not on the submit page. It is the completion page's Next
		 * button and starts disabled.
		 */
		JButton p09jButton1;
		/**
		 * Completion page checkbox with action command "CONFIRMED".
		 */
		JCheckBox p09jCheckBox2;
	// P09(Submit Page) End
	
	// P28(Change Setting 2) Start
		JLabel    p28jLabel4;
		/**
		 * p28jLabel5 is only 20 wide, and p28jLabel6 starts 20 pixels to its right on the same
		 * row.
		 */
		JLabel    p28jLabel5;
		JLabel    p28jLabel6;
		JLabel    p28jLabel7;
		JLabel    p28jLabel8;
		/**
		 * Starts disabled. The page's "CONFIRMED" checkbox is the only other control on it with
		 * that command.
		 */
		JButton   p28jButton1;
		JCheckBox p28jCheckBox1;
	// P28(Change Setting 2) End

	// P29(Change Setting 3) Start
		JButton   p29jButton1;
		JCheckBox p29jCheckBox1;
	// P29(Change Setting 3) End

		JLabel p105jLabel3;

		/**
		 * Next button of the configuration view page. It is built disabled.
		 */
		JButton p400jButton1;
		
		/**
		 * Network key page: Next button, key and retype fields, and the two listeners that link
		 * them.
		 */
		JButton   p18jButton1;
		LimitedPasswd p18jTextField1;
		LimitedPasswd p18jTextField2;
		KeyTextListener p18listener1;
		KeyTextListener p18listener2;

	/**
	 * Stores the owner, loads the shared icons and derives both fonts from parent.conf. It must
	 * run before any page is built, because the builders use the fonts and icons. A non-numeric
	 * font size setting makes Float.parseFloat throw out of the constructor, since this code sits
	 * outside LoadPanel's try block.
	 */
	Panel(SetupWiz par, int w, int h)
	{
		parent = par;

		icon = new ImageIcon(BmpName);
		white= new ImageIcon(WhiteName);
		notice= new ImageIcon(NoticeName);
		exclam= new ImageIcon(ExclamName);
		keymark=new ImageIcon(KeyMarkImg);
		notepc = new ImageIcon(NotePCImg);
		border= new ImageIcon(BorderImg);

		// Configured sizes are scaled by 1.25 and then truncated by the int cast: "12" gives 15.0,
		// which becomes 15, and "11" gives 13.75, which becomes 13.
		float sizerate = 1.25f;
		int hugesize = ( int )( Float.parseFloat(parent.conf.get("HugeFontSize"))*sizerate );
		int middlesize = ( int )( Float.parseFloat(parent.conf.get("MiddleFontSize"))*sizerate );
		// Any capitalisation of "BOLD" selects bold. Every other value gives a plain huge font.
		// The middle font is always plain.
		if ( parent.conf.get("HugeFontStyle").equalsIgnoreCase("BOLD") )
			hugefont = new Font(parent.conf.get("HugeFont"), Font.BOLD,  hugesize);
		else
			hugefont = new Font(parent.conf.get("HugeFont"), Font.PLAIN, hugesize);
   		middlefont = new Font(parent.conf.get("MiddleFont"),Font.PLAIN, middlesize);

		// With no layout manager, each child's size and position come only from
		// setLocation/setSize. The factory helpers set both; a child added without a size would
		// have zero size and would not be shown.
		setLayout( null );
		setSize(w, h);
	}

	/**
	 * Adds the components of one page to this panel without removing what is already there. A page
	 * number that matches no case adds nothing. Any exception from a builder is caught, so
	 * components added before the failure stay on the panel.
	 */
	public void LoadPanel (int page)
	{
		try {
			// Sequential pages are listed first, then the 100-range progress and dialog pages.
			// NetworkKeyPage (17) appears among the early cases only by position in the switch.
			switch (page) {
			case WelcomePage:
				panelWelcome();
				break;
			case DevlistAPPage:
				panelDevlistAP();
				break;
			case IpAddressPage:
				panelIpAddress();
				break;
			case NetworkNamePage:
				panelNetworkName();
				break;
			case NetworkListPage:
				panelNetworkList();
				break;
			case NetworkKeyPage:
				panelNetworkKey();
				break;
			case AuthenticationPage:
				panelAuthentication();
				break;
			case CertificatePage:
				panelCertificate();
				break;
			case UserAuthPage:
				panelUserAuth();
				break;
			case SubmitSettingPage:
				panelSubmitSetting();
				break;
			case ConnectEthPage:
				panelConnectEth();
				break;
			case DisconnEthPage:
				panelDisconnEth();
				break;
			case ChangeSetting1Page:
				panelChangeSetting1();
				break;
			case ChangeSetting2Page:
				panelChangeSetting2();
				break;
			case ChangeSetting3Page:
				panelChangeSetting3();
				break;
			case CompletePage:
				panelComplete();
				break;
			case ConfigViewPage:
				panelConfigView();
				break;
			case PleaseRetryPage:
				panelPleaseRetry();
				break;

			case DevFindPage:
				panelDevFind();
				break;
			case NetFindPage:
				panelNetFind();
				break;
			case SubmitPage:
				panelSubmit();
				break;
			case InterruptPage:
				panelInterrupt();
				break;
			case NetAttentionPage:
				panelNetSecAtt();
				break;
			case InvLocalErrorPage:
				panelInvalLocal();
				break;
			case CommErrorPage:
				panelCommError();
				break;
			case KeyAscErrorPage:
				panelKeyAscError();
				break;
			case KeyHexErrorPage:
				panelKeyHexError();
				break;
			case RetypeErrorPage:
				panelRetypeError();
				break;
			case PassLenErrorPage:
				panelPassLenError();
				break;
			case RetypeErrorPassPage:
				panelRetypeErrorPass();
				break;
			case NetworkKeyLenErrPage:
				panelNetworkKeyLenErr();
				break;
			}
		}
		catch (Exception e) {
			// Errors are printed to stderr only when SetupWizard.debugLevel is above zero.
			// Otherwise they are dropped.
			if (SetupWizard.debugLevel>0)System.err.println(e);
		}

	}

	/**
	 * Welcome page: title, introduction, a version line built from SetupWizard.PROGRAM_VERSION
	 * plus a message-resource value, Next/Cancel, an optional Help button, an optional "Dialog"
	 * button and the header images.
	 */
	private void panelWelcome()
	{
		MultiLineLabel jLabel1 = multiline (l0pos, t0pos,     l0w, t0h,  hugefont,  getMessage("WS02010010"));
		MultiLineLabel jLabel2 = multiline (l1pos, t1pos,   l1width, 40, middlefont,  getMessage("WS02010020"));
		// The version line sits at y=290 (l1pos + 260), just above the bottom button row.
		MultiLineLabel jLabel8 = multiline (l1pos, l1pos + 260, l1width, 32, middlefont,  "Program Version : " + SetupWizard.PROGRAM_VERSION
																			 +"  Resource Version : " + getMessage("WS01000040"));
		JButton jButton1 = button(b2xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010050"));
		JButton jButton3 = button(b3xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010020"));
		JButton jButton4 = button(b0xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010060"));

		// Placed at y=310 (b0ypos - 30), directly above the Help slot. Its "ERRDLG" command goes
		// to the same listener as the other buttons.
		JButton jButton5 = button(b0xpos, b0ypos - 30, b0width, b0height, middlefont, "Dialog");

		JLabel bmp = bitmap (ImgLeft, ImgTop, ImgWidth, ImgHeight, icon);
		JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);
		JLabel bdr = bitmap(BorderLeft, 110, BorderWidth, BorderHeight, border);
		
		jButton1.setActionCommand("NEXT");
		jButton3.setActionCommand("CANCEL");
		jButton4.setActionCommand("HELP");
		jButton5.setActionCommand("ERRDLG");

		jButton1.addActionListener(parent.sinario);
		jButton3.addActionListener(parent.sinario);
		jButton4.addActionListener(parent.sinario);
		jButton5.addActionListener(parent.sinario);

		add(jLabel1);
		add(jLabel2);
		add(jLabel8);
		add(jButton1);
		add(jButton3);
		// The "Dialog" button is added only when SetupWizard.dummySequence is set. Otherwise it is
		// created but never shown.
		if (SetupWizard.dummySequence) {
			add(jButton5);
		}
		// The Help button appears only when the matching "...HelpFile" setting is non-empty. The
		// key prefix repeats the prefix of the page's message ids, WS02010 here, and every page
		// with a Help button follows this pattern.
		if (parent.conf.get("WS02010HelpFile").length()>0) {
			add(jButton4);
		}
		// Images are added after the text and buttons. Swing paints children with a lower index on
		// top, so the header and border images end up behind any widget that overlaps them.
		add(bmp);
		add(lbmp);
		add(bdr);
	}

	/**
	 * Device list page. It builds a fresh DeviceListModel with five column titles, shows it in a
	 * single-selection table inside a scroll pane, and offers Refresh, Back, Next, Cancel and
	 * optional Help.
	 */
	private void panelDevlistAP()
	{
		// The number of strings here sets the number of columns in the table model.
		String[] title = { getMessage("WS03020040"), getMessage("WS03020050"),
						   getMessage("WS03020060"), getMessage("WS03020070"),
						   getMessage("WS03020080") };
		devListModel = new DeviceListModel(title);

 		p03jLabel1 = multiline (l0pos,t0pos,     l0w, t0h,   hugefont,getMessage("WS03020010"));
 		// Adding a char to a String appends it, so the label receives two messages separated by a
 		// newline.
 		p03jLabel3 = multiline (l0pos,65,   565, 37, middlefont,getMessage("WS03020020")+'\n'+
	                                                                       getMessage("WS03020030") );
		// The bounds given here are superseded once the table sits inside the scroll pane's
		// viewport. The scroll pane below gets the same 540 by 115 area.
		p03jTable1   = table  (30,105, 540, 115, middlefont, devListModel);

		// Refresh sits at y=220, where the scroll pane ends (105 + 115).
		JButton jButton4 = button(b0xpos, 220, b0width, b0height, middlefont, getMessage("WS99010070"));
		// The 26-pixel notice icon at (25, 257) lines up with the caption at (75, 260), and the
		// explanatory text follows at y=280.
		JLabel  notIcon = bitmap(b0xpos,
								 t1pos + 192,26,26, notice);

		JLabel  jLabel4 = label  (75, t1pos + 195, l1width, 20,middlefont,SwingConstants.LEFT, getMessage("WS03020090"));
		MultiLineLabel jLabel2  = multiline (100,t1pos + 215,  480, 50,middlefont,getMessage("WS03020100"));
		p03jButton1 = button(b2xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010050"));
		JButton jButton2 = button(b1xpos,   b0ypos, b0width, b0height, middlefont, getMessage("WS99010040"));
		JButton jButton3 = button(b3xpos,   b0ypos, b0width, b0height, middlefont, getMessage("WS99010020"));
		JButton jButton5 = button(   b0xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010060"));

		JLabel bmp = bitmap(ImgLeft, ImgTop, ImgWidth, ImgHeight, icon);
		JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);

		// Only the scroll pane is added, not the table. JScrollPane puts the table in its viewport
		// and shows its header.
		JScrollPane scroll = new JScrollPane(p03jTable1);
		scroll.setLocation(  30,105);
		scroll.setSize(540, 115);
		scroll.setOpaque(false);

		// The header keeps its own font, so it is set separately from the table font that table()
		// assigns.
		JTableHeader    header = p03jTable1.getTableHeader();
		header.setFont(middlefont);

		p03jTable1.setColumnSelectionAllowed(false);
		// Column selection is off and single-row selection is on, so a click always selects one
		// whole row.
		p03jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		p03jButton1.setActionCommand("NEXT");
		jButton2.setActionCommand("BACK");
		jButton3.setActionCommand("CANCEL");
		jButton4.setActionCommand("REFRESH");
		jButton5.setActionCommand("HELP");

		p03jButton1.addActionListener (parent.sinario);
		jButton2.addActionListener (parent.sinario);
		jButton3.addActionListener (parent.sinario);
		jButton4.addActionListener (parent.sinario);
		jButton5.addActionListener (parent.sinario);

		add(p03jLabel1);
		add(jLabel2);
		add(p03jLabel3);
		add(jButton2);
		add(notIcon);
		add(jLabel4);
		add(p03jButton1);
		add(jButton3);
		add(jButton4);
		if (parent.conf.get("WS03020HelpFile").length()>0) {
			add(jButton5);
		}
		add(bmp);
		add(lbmp);
		add(scroll);
	}

	/**
	 * IP address page: DHCP and STATIC radio buttons in one ButtonGroup, three captions with
	 * IPText fields that start disabled, and the navigation row. Entry lengths in the first two
	 * fields drive whether Next is enabled.
	 */
	private void panelIpAddress()
	{
		ButtonGroup bg = new ButtonGroup();

 		MultiLineLabel jLabel1     = multiline (l0pos,t0pos,     l0w, t0h, hugefont, getMessage("WS04000010"));
		MultiLineLabel jLabel2     = multiline (l0pos,65,   565, 37, middlefont,getMessage("WS04000020"));
		// Stored in the shared p05 fields. panelConfigView reassigns the same fields to its own
		// radio buttons.
		p05jRadioButton1 = radio       (55, 120, 475, 30,middlefont,getMessage("WS04000030"));// SW_DHCP
		p05jRadioButton2 = radio       (55, 156, 475, 30,middlefont,getMessage("WS04000050"));// SW_STATIC
		IPLabel1         = label       (110,          192, 150, 20,middlefont, SwingConstants.LEFT,   getMessage("WS04000060"));
		IPText1          = iptext      (265,          192, 180, 20, middlefont);
		IPLabel2         = label       (110,          222, 150, 20,middlefont, SwingConstants.LEFT,   getMessage("WS04000070"));
		IPText2          = iptext      (265,          222, 180, 20, middlefont);
		IPLabel3         = label       (110,          252, 150, 20,middlefont, SwingConstants.LEFT,   getMessage("WS04000080"));
		IPText3          = iptext      (265,          252, 180, 20, middlefont);
		p05jButton1      = button      (b2xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010050"));
		JButton jButton2 = button      (b1xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010040"));
		JButton jButton3 = button      (b3xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010020"));
		JButton jButton5 = button      (b0xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010060"));
		JLabel  bmp      = bitmap      (ImgLeft,  ImgTop,  ImgWidth,   ImgHeight, icon );
		JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);
		JLabel bdr = bitmap(BorderLeft, 110, BorderWidth, BorderHeight, border);

		// IPText1 gets four listeners with indexes 0 to 3 and IPText2 gets four with 4 to 7.
		// Together they fill all eight slots of IPAddrlen. IPText3 gets none, so it never affects
		// Next.
		IPTextListener ipaddrlsn[] = new IPTextListener[4];
		for (int i=0; i<4; i++) {
			ipaddrlsn[i] = new IPTextListener(this, i);
		}
		IPText1.setDocument(ipaddrlsn);
		IPTextListener subnetlsn[] = new IPTextListener[4];
		for (int i=0; i<4; i++) {
			subnetlsn[i] = new IPTextListener(this, i+4);
		}
		IPText2.setDocument(subnetlsn);

		// DHCP starts selected. While it is selected, IPTextListener skips its length bookkeeping,
		// so the address fields cannot change the Next button in that mode.
		p05jRadioButton1.setSelected(true);
		IPText1.setEnabled(false);
		IPText2.setEnabled(false);
		IPText3.setEnabled(false);
		IPLabel1.setEnabled(false);
		IPLabel2.setEnabled(false);
		IPLabel3.setEnabled(false);

		p05jButton1.setActionCommand("NEXT");
		jButton2.setActionCommand("BACK");
		jButton3.setActionCommand("CANCEL");
		jButton5.setActionCommand("HELP");
		p05jRadioButton1.setActionCommand("DHCP");
		p05jRadioButton2.setActionCommand("STATIC");

		p05jButton1.addActionListener (parent.sinario);
		jButton2.addActionListener (parent.sinario);
		jButton3.addActionListener (parent.sinario);
		jButton5.addActionListener (parent.sinario);
		p05jRadioButton1.addActionListener (parent.sinario);
		p05jRadioButton2.addActionListener (parent.sinario);
		bg.add (p05jRadioButton1);
		bg.add (p05jRadioButton2);

		add(jButton2);
		add(p05jButton1);
		add(jButton3);
		if (parent.conf.get("WS04000HelpFile").length()>0) {
			add(jButton5);
		}
		add(jLabel1);
		add(jLabel2);
		add(p05jRadioButton1);
		add(p05jRadioButton2);
		add(IPLabel1);
		add(IPLabel2);
		add(IPLabel3);
		add(IPText1);
		add(IPText2);
		add(IPText3);
		add(bmp);
		add(lbmp);
		add(bdr);
	}

	/**
	 * Network name page: a name field limited to 32 characters, an "ADHOC" checkbox, a channel
	 * combo box that starts disabled, and the navigation row.
	 */
	private void panelNetworkName()
	{
		// A single empty entry, so the channel combo box has one blank row until it is refilled.
		String[] channels = {""};
		MultiLineLabel jLabel1 = multiline (l0pos,t0pos, l0w,   t0h,  hugefont,  getMessage("WS05020010"));
		MultiLineLabel jTextPane1 = multiline (l0pos,65,   565, 37, middlefont, getMessage("WS05020020"));
		JLabel  jLabel3 = label    (55, l1pos + 110, 210, 20, middlefont, SwingConstants.LEFT, getMessage("WS05020030"));
		// The limit of 32 is passed here and again to the document through setLength(32) below.
		// The document's limit is what stops typing.
		p06jTextField1  = limittext(290,l1pos + 110, 185, 20, 32, middlefont);
		p06jCheckBox1   = check    (l0pos + 40,178, 25, 35, middlefont,"");
		MultiLineLabel jTextPane2 = multiline (l0pos + 65,l1pos + 160,  480, 50, middlefont, getMessage("WS05020040"));
		JLabel  jLabel5 = label    (l3pos, l1pos + 210, 210, 20,middlefont, SwingConstants.LEFT, getMessage("WS05020060"));
		p06jComboBox1   = combo    (l4pos, l1pos + 210, 185, 24, middlefont, channels);
		p06jButton1     = button   (b2xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010050"));
		JButton jButton2= button   (b1xpos,   b0ypos, b0width, b0height, middlefont, getMessage("WS99010040"));
		JButton jButton3= button   (b3xpos,   b0ypos, b0width, b0height, middlefont, getMessage("WS99010020"));
		JButton jButton5= button   (   b0xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010060"));

		JLabel bmp      = bitmap   (ImgLeft,  ImgTop,  ImgWidth,   ImgHeight, icon);
		JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);

		p06jButton1.setActionCommand("NEXT");
		jButton2.setActionCommand("BACK");
		jButton3.setActionCommand("CANCEL");
		jButton5.setActionCommand("HELP");
		p06jCheckBox1.setActionCommand("ADHOC");

		p06jButton1.addActionListener (parent.sinario);
		jButton2.addActionListener (parent.sinario);
		jButton3.addActionListener (parent.sinario);
		jButton5.addActionListener (parent.sinario);
		p06jCheckBox1.addActionListener (parent.sinario);

		// Starts disabled, so the channel cannot be chosen until something enables it.
		p06jComboBox1.setEnabled(false);

		// Replaces the field's document. From here on, Next follows whether the name is empty: any
		// text enables it and clearing the field disables it.
		NetNameTextListener  listener = new NetNameTextListener(p06jButton1);
		listener.setLength(32);
		p06jTextField1.setDocument(listener);

		// Next starts disabled unless SetupWizard.dummySequence is set. In that mode it starts
		// enabled even with an empty name.
		if (!SetupWizard.dummySequence) p06jButton1.setEnabled(false);

		add(jLabel1);
		add(jLabel3);
		add(jButton2);
		add(p06jButton1);
		add(jButton3);
		if (parent.conf.get("WS05020HelpFile").length()>0) {
			add(jButton5);
		}
		add(jTextPane1);
		add(p06jTextField1);
		add(p06jCheckBox1);
		add(jTextPane2);
		add(jLabel5);
		add(p06jComboBox1);
		add(bmp);
		add(lbmp);
	}

	/**
	 * Network list page. A fresh NetworkListModel with four columns is shown in a table whose
	 * first column uses IconTextRenderer. Below it sit a legend of the two network icons, Refresh,
	 * Advanced, a wide "SSID" button and the navigation row.
	 */
	private void panelNetworkList()
	{
		String[] title = { getMessage("WS05040040"), getMessage("WS05040050"),
						   getMessage("WS05040060"), getMessage("WS05040070") };
		netListModel = new NetworkListModel(title);
		// Starts empty on every build of this page.
		netListIndList=new Vector();

 		MultiLineLabel jLabel1  = multiline (l0pos,t0pos,     l0w, t0h,   hugefont,getMessage("WS05040010"));
 		MultiLineLabel jTextPane1 = multiline (l0pos,65,   565, 37, middlefont,getMessage("WS05040020"));
		// Column 0 values must be Strings that begin with a type digit, because IconTextRenderer
		// parses the first character.
		p07jTable1            = table (30,105, 540, 115, middlefont, netListModel);
		JButton jButton4 = button(b0xpos,   b4ypos + 145, b0width, b0height, middlefont, getMessage("WS99010070"));

		// The legend uses the same image files as IconTextRenderer: accesspoint.gif for type 1 and
		// adhoc.gif for types 2 and 3.
		JLabel  icon1   = bitmap(270, 220, 36, 40, new ImageIcon("accesspoint.gif"));
		MultiLineLabel jLabel2  = multiline (315,235,  100, 40,middlefont,getMessage("WS05040080"));

		JLabel  icon2   = bitmap(420, 220, 36, 40, new ImageIcon("adhoc.gif"));
		MultiLineLabel jLabel3  = multiline (465, 235,  100, 40,middlefont,getMessage("WS05040090"));

		p07jButton2 = button(b0xpos, 285, b0width, b0height, middlefont,getMessage("WS99010100"));
		MultiLineLabel jTextPane2 = multiline (160, 287,  420, 60,middlefont,getMessage("WS05040100"));
		p07jButton1  = button  (b2xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010050"));
		JButton jButton2 = button  (b1xpos,   b0ypos, b0width, b0height, middlefont, getMessage("WS99010040"));
		JButton jButton3 = button  (b3xpos,   b0ypos, b0width, b0height, middlefont, getMessage("WS99010020"));
		JButton jButton6 = button  (b0xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010060"));
		JButton jButton7 = button  (b4xpos, b4ypos, b4width, b0height, middlefont, getMessage("WS99010130"));
		JLabel  bmp      = bitmap  (ImgLeft, ImgTop, ImgWidth, ImgHeight, icon);
		JLabel  lbmp     = bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);

		JScrollPane scroll = new JScrollPane(p07jTable1);
		// The scroll pane's bounds (y 125 to 225) are the ones that count, so the table appears
		// lower than the 105 passed to table(). Refresh at 235 (b4ypos + 145) sits just below it.
		scroll.setLocation  (  30,125);
		scroll.setSize      (540,100);
		scroll.setOpaque    (false);

		JTableHeader    header = p07jTable1.getTableHeader();
		header.setFont(middlefont);

		// Row height 16 matches the 16-pixel height of the text label inside IconTextRenderer's
		// cell.
		p07jTable1.setRowHeight(16);
		p07jTable1.setColumnSelectionAllowed(false);
		p07jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Only column 0 gets the custom renderer. The other columns use JTable's defaults.
		p07jTable1.getColumnModel().getColumn(0).setCellRenderer(
							new IconTextRenderer(this));
		// Preferred widths total 430 (160 + 60 + 165 + 45). The table's auto-resize mode shares
		// out the rest of its width, so these set proportions rather than exact sizes.
		p07jTable1.getColumnModel().getColumn(0).setPreferredWidth(160);
		p07jTable1.getColumnModel().getColumn(1).setPreferredWidth(60);
		p07jTable1.getColumnModel().getColumn(2).setPreferredWidth(165);
		p07jTable1.getColumnModel().getColumn(3).setPreferredWidth(45);

		p07jButton1.setActionCommand("NEXT");
		jButton2.setActionCommand("BACK");
		jButton3.setActionCommand("CANCEL");
		jButton4.setActionCommand("REFRESH");
		p07jButton2.setActionCommand("ADVANCED");
		jButton6.setActionCommand("HELP");
		jButton7.setActionCommand("SSID");

		p07jButton1.addActionListener (parent.sinario);
		jButton2.addActionListener (parent.sinario);
		jButton3.addActionListener (parent.sinario);
		jButton4.addActionListener (parent.sinario);
		p07jButton2.addActionListener (parent.sinario);
		jButton6.addActionListener (parent.sinario);
		jButton7.addActionListener (parent.sinario);

		add(jLabel1);
		add(jLabel2);
		add(jLabel3);
		add(icon1);
		add(icon2);
		add(jTextPane1);
		add(jButton2);
		add(p07jButton1);
		add(jButton3);
		add(jButton4);
		add(jTextPane2);
		add(p07jButton2);
		if (parent.conf.get("WS05040HelpFile").length()>0) {
			add(jButton6);
		}
		add(jButton7);
		add(bmp);
		add(lbmp);
		add(scroll);
	}

	/**
	 * Network key page: two masked fields of up to 26 characters, a wide "NETWORKKEY" button,
	 * explanatory text and the navigation row. Next starts disabled and is driven by the
	 * KeyTextListener documents.
	 */
	private void panelNetworkKey()
	{
			MultiLineLabel jLabel1  = multiline(l0pos,t0pos,     l0w, t0h,  hugefont,  getMessage("WS43000000"));
			MultiLineLabel jTextPane1 = multiline(l0pos,65,   565, 37, middlefont, getMessage("WS43000010"));

			JLabel  jLabel5        = label (l0pos + 40,l1pos + 140, 215, 20,middlefont, SwingConstants.LEFT, getMessage("WS06000050"));
			// Both fields use LimitedPasswd in AsciiMode (see limitpass).
			p18jTextField1 = limitpass(290,l1pos + 137, 185, 24, 26, middlefont);
			JLabel  jLabel4        = label (l0pos + 40,l1pos + 177, 215, 20, middlefont, SwingConstants.LEFT, getMessage("WS06000060"));
			p18jTextField2 = limitpass(290, l1pos + 175, 185, 24, 26, middlefont);

			// The trailing 4 is passed through multiline to MultiLineLabel.setText as its
			// extra-height argument.
			MultiLineLabel jLabel3 = multiline(15, 250, 565, 55, middlefont, getMessage("WS43000020"),4);

			p18jButton1  = button(b2xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010050"));
			JButton jButton2 = button(b1xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010040"));
			JButton jButton3 = button(b3xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010020"));
			JButton jButton4 = button(b0xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010060"));
			JButton jButton5 = button(b4xpos, b4ypos, b4width, b0height, middlefont, getMessage("WS99010140"));

			JLabel bmp  = bitmap(ImgLeft, ImgTop, ImgWidth, ImgHeight, icon);
		JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);

			p18jButton1.setActionCommand("NEXT");
			jButton2.setActionCommand("BACK");
			jButton3.setActionCommand("CANCEL");
			jButton4.setActionCommand("HELP");
			jButton5.setActionCommand("NETWORKKEY");

			p18jButton1.addActionListener(parent.sinario);
			jButton2.addActionListener (parent.sinario);
			jButton3.addActionListener (parent.sinario);
			jButton4.addActionListener (parent.sinario);
			jButton5.addActionListener (parent.sinario);

			// Disabled before the listeners are attached, so the page opens with Next off until
			// the listeners enable it.
			p18jButton1.setEnabled(false);
			// Each field gets its own listener, and each listener holds both fields and the Next
			// button, so an edit in either field can update Next.
			p18listener1 = new KeyTextListener(parent, p18jTextField1, p18jTextField2, p18jButton1);
			p18jTextField1.setDocument(p18listener1);
			p18listener2 = new KeyTextListener(parent, p18jTextField1, p18jTextField2, p18jButton1);
			p18jTextField2.setDocument(p18listener2);

			add(jLabel1);
			add(jTextPane1);
			add(jButton2);
			add(p18jButton1);
			add(jButton3);
			if (parent.conf.get("WS43000HelpFile").length() > 0) {
					add(jButton4);
			}
			add(jButton5);
			add(p18jTextField1);
			add(jLabel5);
			add(jLabel3);
			add(jLabel4);
			add(p18jTextField2);
			add(bmp);
			add(lbmp);
		}

	/**
	 * Authentication page: an empty SSID value label, authentication, inner-authentication and
	 * encryption combo boxes, two key fields that start disabled, and the navigation row. It also
	 * resets parent.curWLanMode.
	 */
	private void panelAuthentication()
	{
		// Empty arrays, so all three combo boxes start with no items.
		String[] mode = {};
		String[] eap = {};

		MultiLineLabel jLabel1 = multiline(l0pos,t0pos,     l0w, t0h, hugefont, getMessage("WS06000010"));
		MultiLineLabel jTextPane1 = multiline(l0pos,65,   565, 37, middlefont, getMessage("WS06000020"));

		JLabel  jLabel6     = label (l0pos + 40, 103, 215, 20, middlefont,
										      SwingConstants.LEFT, getMessage("WS06000070"));
		// Empty text here. The SSID is expected to be written into this field, which
		// panelCertificate and panelUserAuth also reassign.
		SSIDName        = label(l4pos, 103, 185, 20, middlefont, SwingConstants.LEFT, "");

		JLabel  jLabel3     = label (l0pos + 40, 145, 215, 20,middlefont,
										      SwingConstants.LEFT, getMessage("WS06000030"));
		comboBoxAuth    = combo (l4pos, 142, 185, 30, middlefont, mode);
		p08jLabel1      = label (l0pos + 40, 182, 215, 20,middlefont,
										      SwingConstants.LEFT, getMessage("WS06000080")); //Inner Authen
		comboBoxInAuth  = combo (l4pos, 180, 185, 30, middlefont, mode);
		JLabel  jLabel2     = label (l0pos + 40, 219, 215, 20,middlefont,
										      SwingConstants.LEFT, getMessage("WS06000040"));
		comboBoxEnc     = combo (l4pos, 216, 185, 30, middlefont, eap);
		p08jLabel2      = label (l0pos + 40, 256, 215, 20, middlefont,
										      SwingConstants.LEFT, getMessage("WS06000050"));
		p08jTextField1  = limitpass(l4pos, 253, 185, 24, 26, middlefont);
		p08jLabel3      = label (l0pos + 40, 294, 215, 20, middlefont,
										      SwingConstants.LEFT, getMessage("WS06000060"));
		p08jTextField2  = limitpass(l4pos, 291, 185, 24, 26, middlefont);
		p08jButton1     = button(b2xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010050"));
		JButton jButton2= button(b1xpos,   b0ypos, b0width, b0height, middlefont, getMessage("WS99010040"));
		JButton jButton3= button(b3xpos,   b0ypos, b0width, b0height, middlefont, getMessage("WS99010020"));
		JButton jButton4= button(b0xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010060"));
		JLabel bmp      = bitmap(ImgLeft, ImgTop, ImgWidth, ImgHeight, icon);
		JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);
		JLabel bdr = bitmap(BorderLeft, 110 + 25, BorderWidth, BorderHeight, border);

		// Reset to 0 every time this page is built, before any of its controls can fire an event.
		parent.curWLanMode = 0;

		p08jButton1.setActionCommand("NEXT");
		jButton2.setActionCommand("BACK");
		jButton3.setActionCommand("CANCEL");
		jButton4.setActionCommand("HELP");
		comboBoxAuth.setActionCommand("AUTH");
		comboBoxEnc.setActionCommand("ENC");

		p08jButton1.addActionListener (parent.sinario);
		jButton2.addActionListener (parent.sinario);
		jButton3.addActionListener (parent.sinario);
		jButton4.addActionListener (parent.sinario);
		comboBoxAuth.addActionListener (parent.sinario);
		comboBoxEnc.addActionListener (parent.sinario);

		// The key fields start disabled. Typing into them becomes possible only after something
		// re-enables them.
		p08jTextField1.setEnabled(false);
		p08jTextField2.setEnabled(false);

		// The paired listeners hold both key fields and the Next button, as on the network key
		// page.
		p08listener1 = new KeyTextListener(parent, p08jTextField1, p08jTextField2, p08jButton1);
		p08jTextField1.setDocument(p08listener1);
		p08listener2 = new KeyTextListener(parent, p08jTextField1, p08jTextField2, p08jButton1);
		p08jTextField2.setDocument(p08listener2);

		add(jLabel1);
		add(jTextPane1);
		add(jLabel6);
		add(SSIDName);
		add(jButton2);
		add(p08jButton1);
		add(jButton3);
		if (parent.conf.get("WS06000HelpFile").length()>0) {
			add(jButton4);
		}
		add(jLabel3);
		add(p08jTextField1);
		add(p08jLabel2);
		add(comboBoxAuth);
		add(comboBoxEnc);
		add(comboBoxInAuth);
		add(jLabel2);
		add(p08jLabel1);
		add(p08jLabel3);
		add(p08jTextField2);
		add(bmp);
		add(lbmp);
		add(bdr);
	}

	/**
	 * Certificate page: the SSID label, client-certificate and server-verification combo boxes
	 * (both empty), a 64-character text field, and Next, which starts disabled.
	 */
	private void panelCertificate()
	{
		String[] mode = {};

		MultiLineLabel jLabel1 = multiline(l0pos,t0pos,     l0w, t0h, hugefont,
										getMessage("WS44000010"));
		MultiLineLabel jTextPane1= multiline(l0pos,65,   565, 37, middlefont,getMessage("WS44000020"));

		JLabel  jLabel2     = label (l0pos + 40, 103, 215, 20,middlefont,SwingConstants.LEFT, getMessage("WS44000030"));
		SSIDName        = label(l4pos, 103, 185, 20, middlefont, SwingConstants.LEFT, "");
		p44jLabel1      = label (l0pos + 40, 145, 215, 20,middlefont,SwingConstants.LEFT, getMessage("WS44000040"));
		comboBoxCLCert  = combo (l4pos, 142, 185, 30, middlefont, mode);
		p44jLabel3      = label (l0pos + 40, 182, 215, 20,middlefont,SwingConstants.LEFT, getMessage("WS44000050"));
		comboBoxSVCertVeri  = combo (l4pos, 180, 185, 30, middlefont, mode);

		p44jLabel2      = label (l0pos + 40, 219, 215, 20, middlefont,SwingConstants.LEFT, getMessage("WS44000060"));
		// The length of 64 matches the setLength(64) given to the listener below.
		p44jTextField1  = limittext(l4pos, 216, 185, 24, 64, middlefont);
		p44jButton1     = button(b2xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010050"));
		JButton jButton2= button(b1xpos,   b0ypos, b0width, b0height, middlefont, getMessage("WS99010040"));
		JButton jButton3= button(b3xpos,   b0ypos, b0width, b0height, middlefont, getMessage("WS99010020"));
		JButton jButton4= button(b0xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010060"));
		JLabel bmp      = bitmap(ImgLeft, ImgTop, ImgWidth, ImgHeight, icon);
		JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);
		JLabel bdr = bitmap(BorderLeft, 110 + 25, BorderWidth, BorderHeight, border);

		p44jButton1.setActionCommand("NEXT");
		jButton2.setActionCommand("BACK");
		jButton3.setActionCommand("CANCEL");
		jButton4.setActionCommand("HELP");
		comboBoxSVCertVeri.setActionCommand("SERVERCERT");

		p44jButton1.addActionListener (parent.sinario);
		jButton2.addActionListener (parent.sinario);
		jButton3.addActionListener (parent.sinario);
		jButton4.addActionListener (parent.sinario);
		comboBoxSVCertVeri.addActionListener (parent.sinario);

		// Next starts disabled. Only the listener attached below can turn it on.
		p44jButton1.setEnabled(false);
		// This constructor form takes null in place of a second field and an extra true argument,
		// so the listener works with a single field.
		p44listener1 = new KeyTextListener(parent, p44jTextField1, null, p44jButton1, true);
		p44listener1.setLength(64);
		p44jTextField1.setDocument(p44listener1);

		add(jLabel1);
		add(jTextPane1);
		add(jLabel2);
		add(SSIDName);
		add(jButton2);
		add(p44jButton1);
		add(jButton3);
		if (parent.conf.get("WS44000HelpFile").length()>0) {
			add(jButton4);
		}
		add(p44jLabel1);
		add(p44jTextField1);
		add(p44jLabel2);
		add(comboBoxCLCert);
		add(comboBoxSVCertVeri);
		add(p44jLabel3);
		add(bmp);
		add(lbmp);
		add(bdr);
	}

	/**
	 * User authentication page: the SSID label, a user field of up to 64 characters, two masked
	 * fields of up to 26 characters, and Next, which starts disabled.
	 */
	private void panelUserAuth()
	{
		MultiLineLabel jLabel1 = multiline(l0pos,t0pos,   l0w, t0h,  hugefont,  getMessage("WS21000010"));
		MultiLineLabel jTextPane1 = multiline(l0pos,65,   565, 37, middlefont, getMessage("WS21000020"));

		JLabel  jLabel2     = label (l0pos + 40, 103, 215, 20,middlefont,SwingConstants.LEFT, getMessage("WS21000030"));
		SSIDName        = label(l4pos, 103, 185, 20, middlefont, SwingConstants.LEFT, "");

		JLabel  jLabel3     = label (l0pos + 40, 145, 215, 20,middlefont,SwingConstants.LEFT, getMessage("WS21000040"));
		JLabel  jLabel4     = label (l0pos + 40, 182, 215, 20, middlefont, SwingConstants.LEFT, getMessage("WS21000050"));
		// Sits on the y=180 row beside the WS21000050 caption. The WS21000040 caption above it at
		// y=145 has no control beside it.
		p21jTextField1  = limittext(l4pos, 180, 185, 24, 64, middlefont);
		p21jLabel1      = label (l0pos + 40, 219, 215, 20, middlefont, SwingConstants.LEFT, getMessage("WS21000060"));
		p21jTextField2  = limitpass(l4pos, 217, 185, 24, 26, middlefont);
		p21jLabel2      = label (l0pos + 40, 256, 225, 20, middlefont, SwingConstants.LEFT, getMessage("WS21000070"));
		p21jTextField3  = limitpass(l4pos, 254, 185, 24, 26, middlefont);
		p21jButton1     = button(b2xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010050"));
		JButton jButton2= button(b1xpos,   b0ypos, b0width, b0height, middlefont, getMessage("WS99010040"));
		JButton jButton3= button(b3xpos,   b0ypos, b0width, b0height, middlefont, getMessage("WS99010020"));
		JButton jButton4= button(b0xpos, b0ypos,b0width, b0height, middlefont, getMessage("WS99010060"));
		JLabel bmp      = bitmap(ImgLeft, ImgTop, ImgWidth, ImgHeight, icon);
		JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);
		JLabel bdr = bitmap(BorderLeft, 110 + 25, BorderWidth, BorderHeight, border);

		p21jButton1.setActionCommand("NEXT");
		jButton2.setActionCommand("BACK");
		jButton3.setActionCommand("CANCEL");
		jButton4.setActionCommand("HELP");

		p21jButton1.addActionListener (parent.sinario);
		jButton2.addActionListener (parent.sinario);
		jButton3.addActionListener (parent.sinario);
		jButton4.addActionListener (parent.sinario);
		
		// Next stays disabled until one of the three listeners enables it.
		p21jButton1.setEnabled(false);
		// Three listeners share the same three fields and the Next button, so an edit in any field
		// can update Next. Each listener is given its own length through setLength.
		p21listener1 = new KeyTextListener(parent, p21jTextField1, p21jTextField2, p21jTextField3, p21jButton1);
		p21listener1.setLength(64);
		p21jTextField1.setDocument(p21listener1);
		p21listener2 = new KeyTextListener(parent, p21jTextField1, p21jTextField2, p21jTextField3, p21jButton1);
		p21listener2.setLength(32);
		p21jTextField2.setDocument(p21listener2);
		p21listener3 = new KeyTextListener(parent, p21jTextField1, p21jTextField2, p21jTextField3, p21jButton1);
		p21listener3.setLength(32);
		p21jTextField3.setDocument(p21listener3);
		// Made with a 64-character limit and the Next button, but not set as the document of any
		// field here.
		p21listenerID = new NetNameTextListener(p21jButton1);
		p21listenerID.setLength(64);

		add(jLabel1);
		add(jTextPane1);
		add(jLabel2);
		add(SSIDName);
		add(jButton2);
		add(p21jButton1);
		add(jButton3);
		if (parent.conf.get("WS21000HelpFile").length()>0) {
			add(jButton4);
		}
		add(jLabel3);
		add(jLabel4);
		add(p21jTextField1);
		add(p21jLabel1);
		add(p21jTextField2);
		add(p21jLabel2);
		add(p21jTextField3);
		add(bmp);
		add(lbmp);
		add(bdr);
	}

	/**
	 * Summary page before submission: caption labels on the left, empty value labels at x=270 that
	 * are filled later through the p09 fields, a "SETIP" button, explanatory text and the
	 * navigation row.
	 */
	private void panelSubmitSetting()
	{
			MultiLineLabel jLabel1 = multiline (l0pos,t0pos,     l0w, t0h, hugefont,
										getMessage("WS07000010"));
			MultiLineLabel jLabel2 = multiline(l0pos, 65,  565, 40, middlefont, getMessage("WS07000020"));
			JLabel  jLabel3 = label(55, 85, 200, 20,middlefont, SwingConstants.LEFT,
										getMessage("WS07000040"));
			JLabel  jLabel4 = label(55, 110, 200, 20, middlefont, SwingConstants.LEFT,
										getMessage("WS07000190")); //Security Device
		// The Authentication and Inner Authentication captions are kept in fields, unlike the
		// first two captions, so they remain reachable after this builder returns.
		p09TjLabel4b  = label(55, 130, 200, 20,middlefont, SwingConstants.LEFT,
										getMessage("WS07000200")); //Authentication:
		p09TjLabel4c  = label(55, 150, 200, 20,middlefont, SwingConstants.LEFT,
										getMessage("WS07000210")); //Inner Authentication:

			p09TjLabel5  = label(55, 180, 200, 20, middlefont, SwingConstants.LEFT,
										getMessage("WS07000060"));
			p09TjLabel6  = label(55, 200, 200, 20, middlefont, SwingConstants.LEFT,
										getMessage("WS07000090"));
			p09TjLabel7  = label(55, 220, 200, 20, middlefont, SwingConstants.LEFT,
										getMessage("WS07000230"));
			p09TjLabel9  = label(55, 240, 210, 20,  middlefont, SwingConstants.LEFT,
										getMessage("WS07000280"));	//Private key password
			p09TjLabel8  = label(55, 260, 200, 20,  middlefont, SwingConstants.LEFT,
										getMessage("WS07000240"));

			// Value labels start empty and sit on the same rows as their captions (see the p09
			// field comment for the pairings).
			p09jLabel1  = label(270,  85, 185, 20,  middlefont, SwingConstants.LEFT, "");
			p09jLabel2  = label(270,  110, 185, 20,  middlefont,SwingConstants.LEFT, "");
			// 150 wide at x=440, so it ends at 590, beside the row at y=110.
			JButton jButton6 = button(440, 115, 150, 30, middlefont,
										getMessage("WS07000270"));

			p09jLabel2b = label(270, 130, 185, 20, middlefont, SwingConstants.LEFT, "");  // Authentication
			p09jLabel2c = label(270, 150, 185, 20, middlefont, SwingConstants.LEFT, "");  // Inner Authentication

			p09jLabel3  = label(270, 180, 185, 20,  middlefont, SwingConstants.LEFT, "");
			p09jLabel4  = label(270, 200, 185, 20,  middlefont, SwingConstants.LEFT, "");			
			p09jLabel5  = label(270, 220, 185, 20,  middlefont, SwingConstants.LEFT, "");
			p09jLabel7  = label(270, 240, 185, 20,  middlefont, SwingConstants.LEFT, ""); // Private PWD
			p09jLabel6  = label(270, 260, 185, 20,  middlefont, SwingConstants.LEFT, "");

			MultiLineLabel jTextPane2 = multiline (l0pos,300,565, 40, middlefont,		
							getMessage("WS07000100"));

			JButton jButton1 = button(b2xpos, b0ypos,b0width,b0height,middlefont,
										getMessage("WS99010050"));
			JButton jButton2 = button(b1xpos, b0ypos,b0width,b0height,middlefont,
											getMessage("WS99010040"));
			JButton jButton3 = button(b3xpos,b0ypos,b0width,b0height,middlefont,
										getMessage("WS99010020"));
			JButton jButton5= button(b0xpos, b0ypos,b0width,b0height,middlefont,
										getMessage("WS99010060"));

			JLabel bmp  = bitmap(ImgLeft, ImgTop,ImgWidth,ImgHeight,   icon);
		JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);
		// At y=107 the separator sits between the first caption row (85 to 105) and the second
		// (110).
		JLabel bdr = bitmap(BorderLeft, 110 - 3, BorderWidth, BorderHeight, border);

			jButton1.setActionCommand("NEXT");
			jButton2.setActionCommand("BACK");
			jButton3.setActionCommand("CANCEL");
			jButton5.setActionCommand("HELP");
			jButton6.setActionCommand("SETIP");

			jButton1.addActionListener (parent.sinario);
			jButton2.addActionListener (parent.sinario);
			jButton3.addActionListener (parent.sinario);
			jButton5.addActionListener (parent.sinario);
			jButton6.addActionListener (parent.sinario);

			add(jLabel1);
			add(jTextPane2);
			add(jLabel2);
			add(jLabel3);
			add(jLabel4);			
			add(p09TjLabel4b);
			add(p09TjLabel4c);
			add(p09TjLabel5);
			add(p09TjLabel6);
			add(p09TjLabel7);			
			add(p09TjLabel8);
			add(p09TjLabel9);
			add(p09jLabel1);
			add(p09jLabel2);
			add(p09jLabel2b);
			add(p09jLabel2c);
			add(p09jLabel3);
			add(p09jLabel4);			
			add(p09jLabel5);
			add(p09jLabel6);
			add(p09jLabel7);
			add(jButton1);
			add(jButton2);
			add(jButton3);

			if (parent.conf.get("WS07000HelpFile").length()>0) add(jButton5);
			add(jButton6);
			add(bmp);
			add(lbmp);
			add(bdr);
	}

	/**
	 * Configuration view page: explanatory text, two radio buttons ("LINKOK" and
	 * "FAILTOASSOCIATE") in one group, and Next, which starts disabled.
	 */
	private void panelConfigView()
	{
		MultiLineLabel jLabel1 = multiline (l0pos,t0pos,     l0w, t0h, hugefont,
										getMessage("WS40000010"));
		MultiLineLabel jLabel2 = multiline (l0pos, 65,   545, 80, middlefont,
										getMessage("WS40000020"));
		MultiLineLabel jLabel3 = multiline (  15, 150, 545, 30, middlefont, getMessage("WS40000030"));
		MultiLineLabel jLabel4 = multiline (  15, 200, 545, 30, middlefont, getMessage("WS40000060"));

		p400jButton1 = button(b2xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010050"));
			JButton jButton2 = button(b1xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010040"));
			JButton jButton3 = button(b3xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010020"));
			JButton jButton4 = button(b0xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010060"));

		JLabel bmp = bitmap(ImgLeft, ImgTop,ImgWidth,ImgHeight,icon);
		JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);

			// The group makes the two choices exclusive. Neither is selected at build time.
			ButtonGroup bg = new ButtonGroup();
			// Reassigns the shared p05 fields. After this, IPTextListener instances from an
			// earlier IP page would read this page's first radio button.
			p05jRadioButton1 = radio(55, 250, 200, 30, middlefont, getMessage("WS40000040"));
		p05jRadioButton2 = radio(55, 290, 200, 30, middlefont, getMessage("WS40000050"));

			// Disabled until a choice is made.
			p400jButton1.setEnabled(false);

			p400jButton1.setActionCommand("NEXT");
			jButton2.setActionCommand("BACK");
			jButton3.setActionCommand("CANCEL");
			jButton4.setActionCommand("HELP");
			p05jRadioButton1.setActionCommand("LINKOK");
			p05jRadioButton2.setActionCommand("FAILTOASSOCIATE");

			p400jButton1.addActionListener (parent.sinario);
			jButton2.addActionListener (parent.sinario);
			jButton3.addActionListener (parent.sinario);
			jButton4.addActionListener (parent.sinario);
			p05jRadioButton1.addActionListener (parent.sinario);
			p05jRadioButton2.addActionListener (parent.sinario);
			bg.add (p05jRadioButton1);
			bg.add (p05jRadioButton2);

			add(jLabel1);
			add(jLabel2);
			add (jLabel3);
			add (jLabel4);
			add(p400jButton1);
			add (p05jRadioButton1);
			add (p05jRadioButton2);
			if (parent.conf.get("WS40000HelpFile").length()>0)
				add(jButton4);
			add(bmp);
			add(lbmp);
	}

	/**
	 * Retry page: three paragraphs, Next and an optional Help button.
	 */
	private void panelPleaseRetry()
	{
		MultiLineLabel jLabel1 = multiline (l0pos,t0pos,     l0w, t0h, hugefont,
										getMessage("WS41000010"));
		MultiLineLabel jLabel2 = multiline (  15, 65,  545, 90, middlefont,
										getMessage("WS41000020"));
		MultiLineLabel jLabel3 = multiline (  15, 150, 545, 50, middlefont,
										getMessage("WS41000030"));

		// Uses message WS99010110 for its caption instead of the usual Next text, but still sends
		// the "NEXT" command.
		JButton jButton1 = button(b2xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010110"));
		JButton jButton2 = button(b1xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010040"));
		JButton jButton3 = button(b3xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010020"));
		JButton jButton4 = button(b0xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010060"));
		JLabel bmp = bitmap(ImgLeft, ImgTop,ImgWidth,ImgHeight,   icon);
		JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);

		jButton1.setActionCommand("NEXT");
		jButton2.setActionCommand("BACK");
		jButton3.setActionCommand("CANCEL");
		jButton4.setActionCommand("HELP");

		jButton1.addActionListener (parent.sinario);
		jButton2.addActionListener (parent.sinario);
		jButton3.addActionListener (parent.sinario);
		jButton4.addActionListener (parent.sinario);

		add(jLabel1);
		add(jLabel2);
		add(jLabel3);
		add(jButton1);
		if (parent.conf.get("WS41000HelpFile").length()>0) add(jButton4);
		add(bmp);
		add(lbmp);

	}

	/**
	 * Page showing a cable-connection image between the text and the navigation row.
	 */
	private void panelConnectEth()
	{
		MultiLineLabel jLabel1 = multiline( l0pos,t0pos,  l0w, t0h, hugefont, getMessage("WS25000030"));
		MultiLineLabel jLabel2 = multiline( l0pos,65,   545, 37, middlefont, getMessage("WS25000010"));
		// The image label covers 15 to 580 horizontally and 120 to 340 vertically, ending where
		// the button row begins.
		JLabel jImage1   = bitmap(15, 120, 565, 220, new ImageIcon(ConnectImg));
		JButton jButton1 = button(b2xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010050"));
		JButton jButton2 = button(b1xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010040"));
		JButton jButton3 = button(b3xpos, b0ypos, b0width, b0height, middlefont, getMessage("WS99010020"));
		JButton jButton4 = button( b0xpos,b0ypos, b0width, b0height, middlefont, getMessage("WS99010060"));
		JLabel bmp  = bitmap(ImgLeft, ImgTop, ImgWidth, ImgHeight, icon);
		JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);
		JLabel bdr = bitmap(BorderLeft, 110, BorderWidth, BorderHeight, border);

		jButton1.setActionCommand("NEXT");
		jButton2.setActionCommand("BACK");
		jButton3.setActionCommand("CANCEL");
		jButton4.setActionCommand("HELP");

		jButton1.addActionListener (parent.sinario);
		jButton2.addActionListener (parent.sinario);
		jButton3.addActionListener (parent.sinario);
		jButton4.addActionListener (parent.sinario);

		add(jLabel1);
		add(jLabel2);
		add(jImage1);
		add(jButton1);
		add(jButton2);
		add(jButton3);
		if (parent.conf.get("WS25000HelpFile").length()>0) add(jButton4);
		add(bmp);
		add(lbmp);
		add(bdr);
	}
	/**
	 * Disconnect page. Its text and Next caption depend on parent.conf.isNextMode().
	 */
	private void panelDisconnEth()
	{
		MultiLineLabel jLabel1  = multiline( l0pos,t0pos, l0w, t0h, hugefont,
										getMessage("WS26000020"));
		MultiLineLabel jLabel2  = multiline( l0pos,65, l0width,100, middlefont,
										getMessage("WS26000040")+'\n'+
										getMessage("WS26000030"));
		JLabel jImage1          = bitmap(l0pos, 120, l0width, 220, new ImageIcon(DisconImg));
		JButton jButton1        = button(b2xpos, b0ypos, b0width, b0height, middlefont,
										getMessage("WS99010110"));
		JButton jButton2        = button(b1xpos, b0ypos, b0width, b0height, middlefont,
										getMessage("WS99010040"));
		JButton jButton3        = button(b3xpos, b0ypos, b0width, b0height, middlefont,
										getMessage("WS99010020"));
		JButton jButton4        = button(b0xpos, b0ypos, b0width, b0height, middlefont,
										getMessage("WS99010060"));
		JLabel bmp              = bitmap(ImgLeft, ImgTop,ImgWidth,ImgHeight,icon);
		JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);
		JLabel bdr = bitmap(BorderLeft, 110+28, BorderWidth, BorderHeight, border);

		// In next mode the button switches to the standard Next caption and jLabel2 is rebuilt
		// with a different first message. This must happen before add(jLabel2), so that the
		// replacement, not the first label, is the one placed on the panel.
		if (parent.conf.isNextMode()) {
			jButton1.setText(getMessage("WS99010050"));
			jLabel2 = multiline( l0pos,65, l0width,100, middlefont,
										getMessage("WS26000010") + '\n'+ getMessage("WS26000030"));
		}

		jButton1.setActionCommand("NEXT");
		jButton2.setActionCommand("BACK");
		jButton3.setActionCommand("CANCEL");
		jButton4.setActionCommand("HELP");

		jButton1.addActionListener(parent.sinario);
		jButton2.addActionListener(parent.sinario);
		jButton3.addActionListener(parent.sinario);
		jButton4.addActionListener(parent.sinario);

		add(jLabel1);
		add(jLabel2);
		add(jImage1);
		add(jButton1);
		if (parent.conf.get( "WS26000HelpFile" ).length() > 0) add( jButton4 );
		add(bmp);
		add(lbmp);
		add(bdr);
	}

	/**
	 * Information-only page: a title, paragraphs, a list of labels indented to x=45, the key image
	 * at (450, 160) and the navigation row.
	 */
	private void panelChangeSetting1()
	{
		MultiLineLabel jLabel1  =multiline (l0pos,t0pos,     l0w, t0h, hugefont,
			getMessage("WS27000010"));

		MultiLineLabel jTextPane2=multiline(30, 65,  545, 35, middlefont,
			getMessage("WS27000020"));

		MultiLineLabel jLabel3  =multiline(30, l1pos + 70,  545, 35, middlefont,
			getMessage("WS27000030"));

		JLabel  jLabel4      =label     (30, 135,  430, 20, middlefont, SwingConstants.LEFT,
			getMessage("WS27000040"));
		JLabel  jLabel5      =label     (45, 160,  390, 20, middlefont, SwingConstants.LEFT,
			getMessage("WS27000050"));
		JLabel  jLabel6      =label     (45, 180,  390, 20, middlefont, SwingConstants.LEFT,
			getMessage("WS27000060"));
		JLabel  jLabel7      =label     (45, 200,  390, 20, middlefont, SwingConstants.LEFT,
			getMessage("WS27000070"));
		JLabel  jLabel8      =label     (45, 220,  390, 20, middlefont, SwingConstants.LEFT,
			getMessage("WS27000080"));
		JLabel  jLabel9      =label     (45, 240,  390, 20, middlefont, SwingConstants.LEFT,
			getMessage("WS27000090"));	
		JLabel  jLabel10      =label     (45, 260,  390, 20, middlefont, SwingConstants.LEFT,
			getMessage("WS27000100"));
		MultiLineLabel jTextPane11 = multiline(30, l1pos + 255, 545, 30, middlefont,
			getMessage("WS27000110"));

		JLabel jLabel12 = label(l0pos + 15, l1pos + 285,545, 20, middlefont, SwingConstants.LEFT, 
				getMessage("WS27000120"));

		JButton jButton1 = button(b2xpos, b0ypos, b0width, b0height,middlefont,
			getMessage("WS99010050"));
		JButton jButton2 = button(b1xpos, b0ypos, b0width, b0height,middlefont,
			getMessage("WS99010040"));
		JButton jButton3 = button(b3xpos, b0ypos,b0width, b0height,middlefont,
			getMessage("WS99010020"));
		JButton jButton5 = button(b0xpos, b0ypos, b0width, b0height,middlefont,
			getMessage("WS99010060"));

		JLabel bmp   = bitmap(ImgLeft, ImgTop,ImgWidth,ImgHeight, icon);
		JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);

		// The key image sits to the right of the indented labels, which end at 435 (45 + 390).
		JLabel img1  = bitmap(450, 160, 116,  95, keymark);

		jButton1.setActionCommand("NEXT");
		jButton2.setActionCommand("BACK");
		jButton3.setActionCommand("CANCEL");
		jButton5.setActionCommand("HELP");

		jButton1.addActionListener (parent.sinario);
		jButton2.addActionListener (parent.sinario);
		jButton3.addActionListener (parent.sinario);
		jButton5.addActionListener (parent.sinario);

		add(jLabel1);
		add(jTextPane2);
		add(jLabel3);
		add(jLabel4);
		add(jLabel5);
		add(jLabel6);
		add(jLabel7);
		add(jLabel8);
		add(jLabel9);
		add(jLabel10);
		add(jTextPane11);
		add(jLabel12);
		add(jButton1);
		add(jButton2);
		add(jButton3);
		if (parent.conf.get("WS27000HelpFile").length()>0)
			add(jButton5);
		add(bmp);
		add(lbmp);
		add(img1);
	}

	/**
	 * Confirmation page: right-aligned captions with value labels beside them, two images, a
	 * "CONFIRMED" checkbox, and Next, which starts disabled.
	 */
	private void panelChangeSetting2()
	{
			MultiLineLabel jLabel1  = multiline (l0pos,t0pos,     l0w, t0h, hugefont,
											getMessage("WS28000010"));
			MultiLineLabel jTextPane2= multiline(30,65,  545, 45, middlefont,
											getMessage("WS28000020"));
			// Right-aligned captions end at x=245 (45 + 200), and the values start at 253, which
			// leaves an 8-pixel gap.
			JLabel  jLabel4      = label     (45,120,200, 20, middlefont,
											SwingConstants.RIGHT, getMessage("WS28000030"));
			JLabel  jLabel5      = label     (45,140,200, 20, middlefont,
											SwingConstants.RIGHT, getMessage("WS28000040"));
			JLabel  jLabel6      = label     (45,160,200, 20, middlefont,
											SwingConstants.RIGHT, getMessage("WS28000050"));
			JLabel  jLabel7      = label     (45,180,200, 20, middlefont,
											SwingConstants.RIGHT, getMessage("WS28000060"));
			JLabel  jLabel8      = label     (45,205,340, 20, middlefont, SwingConstants.LEFT,
											getMessage("WS28000070"));
			// Value labels take fixed message text rather than starting empty.
			p28jLabel4  = label     (253,120, 150, 20, middlefont, SwingConstants.LEFT, getMessage("WS28000100"));
			// A 20-pixel label followed by p28jLabel6 at 273 puts two values on one row.
			p28jLabel5  = label     (253,140, 20, 20, middlefont, SwingConstants.LEFT, getMessage("WS28000110"));
			p28jLabel6  = label     (253+20,140, 130, 20, middlefont, SwingConstants.LEFT, getMessage("WS28000140"));
			p28jLabel7  = label     (253,160, 150, 20, middlefont, SwingConstants.LEFT, getMessage("WS28000120"));
			p28jLabel8  = label     (253,180, 150, 20, middlefont, SwingConstants.LEFT, getMessage("WS28000130"));
			
			MultiLineLabel jTextPane11= multiline(30,230,  370, 80, middlefont,
											getMessage("WS28000080"));
			MultiLineLabel jTextPane12= multiline(30,280,  370, 30, middlefont,
											getMessage("WS28000090"));
			
			// Unchecked at build time (setSelected(false) below). Its "CONFIRMED" event is what
			// can enable Next.
			p28jCheckBox1  = check( 30, 315, 25, 35, middlefont, "");
			MultiLineLabel jTextPane3=multiline(55, 328,  520, 35, middlefont,
			getMessage("WS28000150"));

			p28jButton1 = button(b2xpos,b0ypos,b0width,b0height,middlefont,
											getMessage("WS99010050"));
			JButton jButton2 = button(b1xpos,b0ypos,b0width,b0height,middlefont,
				getMessage("WS99010040"));
			JButton jButton3 = button(b3xpos,b0ypos,b0width,b0height,middlefont,
				getMessage("WS99010020"));
			JButton jButton5 = button(b0xpos,b0ypos,b0width,b0height,middlefont,
				getMessage("WS99010060"));

			JLabel bmp   = bitmap(ImgLeft, ImgTop,ImgWidth,ImgHeight, icon);
		JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);
			JLabel img1  = bitmap(410, 110, 116,  95, keymark);
			JLabel img2  = bitmap(410, 220, 164,  56, notepc);

			p28jCheckBox1.setSelected(false);

			p28jButton1.setActionCommand("NEXT");
			jButton2.setActionCommand("BACK");
			jButton3.setActionCommand("CANCEL");
			jButton5.setActionCommand("HELP");
			p28jCheckBox1.setActionCommand("CONFIRMED");

			p28jButton1.addActionListener(parent.sinario);
			jButton2.addActionListener(parent.sinario);
			jButton3.addActionListener (parent.sinario);
			jButton5.addActionListener(parent.sinario);
			p28jCheckBox1.addActionListener (parent.sinario);

			// Stays disabled until the confirmation checkbox leads to it being enabled.
			p28jButton1.setEnabled(false);

			add(jLabel1);
			add(jTextPane2);
			add(jLabel4);
			add(jLabel5);
			add(jLabel6);
			add(jLabel7);
			add(jLabel8);
			add(p28jLabel4);
			add(p28jLabel5);
			add(p28jLabel6);
			add(p28jLabel7);
			add(p28jLabel8);
			add(jTextPane11);
			add(jTextPane12);
			add(p28jCheckBox1);
			add(jTextPane3);
			add(p28jButton1);
			add(jButton2);
			add(jButton3);
			if (parent.conf.get("WS28000HelpFile").length()>0)
				add(jButton5);
			add(bmp);
			add(lbmp);
			add(img1);
			add(img2);
	}

	/**
	 * Final confirmation page: explanatory text, a "CONFIRMED" checkbox, and Next, which starts
	 * disabled. No Cancel button is created on this page.
	 */
	private void panelChangeSetting3()
	{
			MultiLineLabel jLabel1  = multiline (l0pos,t0pos,     l0w, t0h, hugefont,
											getMessage("WS29000010"));
			MultiLineLabel jTextPane2= multiline(30, 65,  545,  62, middlefont,
											getMessage("WS29000020"));

			MultiLineLabel jTextPane11= multiline(l1pos, l1pos + 160,  545, 130, middlefont,
											getMessage("WS29000210") +'\n'+
											getMessage("WS29000220"));
			
			// The checkbox at y=330 is 35 high. Its caption sits beside it at (55, 343).
			p29jCheckBox1  = check(30, 330, 25, 35, middlefont,"");
			MultiLineLabel jTextPane3= multiline(55, 343, 520, 35, middlefont,
			getMessage("WS29000200"));

			p29jButton1 = button(b2xpos,b0ypos,b0width,b0height,middlefont,
											getMessage("WS99010110"));
			JButton jButton2 = button(b1xpos,b0ypos,b0width,b0height,middlefont,
				getMessage("WS99010040"));
			JButton jButton5 = button(b0xpos,b0ypos,b0width,b0height,middlefont,
				getMessage("WS99010060"));

			JLabel bmp   = bitmap(ImgLeft, ImgTop,ImgWidth,ImgHeight, icon);
			JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);

			// Same pattern as panelDisconnEth: next mode swaps the Next caption and rebuilds
			// jTextPane11 with different messages before it is added.
			if (parent.conf.isNextMode()) {
				p29jButton1.setText(getMessage("WS99010050"));
				jTextPane11 = multiline(l1pos, l1pos + 160,  545, 130, middlefont, 
				getMessage("WS29000110") +'\n'+ getMessage("WS29000120"));
			}

			p29jButton1.setActionCommand("NEXT");
			jButton2.setActionCommand("BACK");
			jButton5.setActionCommand("HELP");
			p29jCheckBox1.setActionCommand("CONFIRMED");

			p29jButton1.addActionListener(parent.sinario);
			jButton2.addActionListener(parent.sinario);
			jButton5.addActionListener(parent.sinario);
			p29jCheckBox1.addActionListener (parent.sinario);

			// Disabled until the checkbox is confirmed.
			p29jButton1.setEnabled(false);

			add(jLabel1);
			add(jTextPane2);
			add(jTextPane11);
			add(p29jCheckBox1);
			add(jTextPane3);
			add(p29jButton1);
			if (parent.conf.get("WS29000HelpFile").length()>0)
					add(jButton5);
			add(bmp);
			add(lbmp);
	}

	/**
	 * Completion page: a large text area, a list of labels, a "CONFIRMED" checkbox stored in
	 * p09jCheckBox2, and Next (p09jButton1), which starts disabled.
	 */
	private void panelComplete()
	{
			MultiLineLabel jLabel1 = multiline (l0pos,t0pos,     l0w, t0h, hugefont,
											getMessage("WS09000010"));
			// 380 high from y=90, so this label extends past the bottom of the button row and
			// overlaps the labels added after it.
			MultiLineLabel jTextPane2= multiline(30, 90, 475, 380, middlefont,
										getMessage("WS09000020") );
			MultiLineLabel jLabel3   = multiline(l1pos + 25, t1pos + 70, 545,  35, middlefont,
										getMessage("WS09000030"));
			JLabel jLabel4           = label     (l0pos + 50,  160, 440,  20, middlefont, SwingConstants.LEFT,
										getMessage("WS09000040"));
			JLabel jLabel5           = label     (65,  180, 390,  20, middlefont, SwingConstants.LEFT,
										getMessage("WS09000050"));
			JLabel jLabel6           = label     (65,  200, 390,  20, middlefont, SwingConstants.LEFT,
										getMessage("WS09000060"));
			JLabel jLabel7           = label     (65,  220, 440,  20, middlefont, SwingConstants.LEFT,
										getMessage("WS09000070"));
			JLabel jLabel8           = label     (65,  240, 390,  20, middlefont, SwingConstants.LEFT,
										getMessage("WS09000080"));
			JLabel jLabel9           = label     (65,  260, 390,  20, middlefont, SwingConstants.LEFT,
										getMessage("WS09000090"));
			MultiLineLabel jLabel10  = multiline(l1pos + 25,  290, 545,  35, middlefont,
										getMessage("WS09000120"));
			// Stored in a field that shares the P09 naming although this is the completion page.
			p09jCheckBox2  = check(l0pos + 15, 315, 25, 35, middlefont,"");
			MultiLineLabel jTextPane3 = multiline(l1pos + 25, 328, 520, 35, middlefont,
										getMessage("WS09000110"));

			p09jButton1 = button(b2xpos, b0ypos, b0width, b0height, middlefont,
										getMessage("WS99010110"));
			JButton jButton5 = button(b0xpos,b0ypos,b0width,b0height,middlefont,
										getMessage("WS99010060"));

			JLabel bmp = bitmap(ImgLeft, ImgTop,ImgWidth,ImgHeight,   icon);
			JLabel lbmp= bitmap(WhiteLeft, WhiteTop, WhiteWidth, WhiteHeight, white);

			p09jCheckBox2.setSelected(false);

			p09jButton1.setActionCommand("NEXT");
			jButton5.setActionCommand("HELP");
			p09jCheckBox2.setActionCommand("CONFIRMED");

			p09jButton1.addActionListener(parent.sinario);
			jButton5.addActionListener (parent.sinario);
			p09jCheckBox2.addActionListener(parent.sinario);

			// Next begins disabled on this page as well.
			p09jButton1.setEnabled(false);


			add(jLabel1);
			add(jTextPane2);
			add(jLabel3);
			add(jLabel4);
			add(jLabel5);
			add(jLabel6);
			add(jLabel7);
			add(jLabel8);
			add(jLabel9);
			add(jLabel10);
			add(p09jCheckBox2);
			add(jTextPane3);
			add(p09jButton1);
			if (parent.conf.get("WS09000HelpFile").length()>0)
					add(jButton5);
			add(bmp);
			add(lbmp);
	}

	/**
	 * Progress page for the device search: a centred message and a bar stored in devbar so it can
	 * be updated after this returns.
	 */
	private void panelDevFind()
	{
		JLabel jLabel1 = label( 45, 60, 440, 30, middlefont, SwingConstants.CENTER, getMessage( "WS03010010" ) );
		// A default JProgressBar has a range of 0 to 100 and starts at 0.
		devbar         = progress(65,140,400,20);
		// The constructor already set a null layout. This call leaves that unchanged.
		setLayout( null );
		add( jLabel1 );
		add( devbar );
	}

	private void panelNetFind()
	{
		JLabel jLabel1 = label( 45, 60, 440, 30, middlefont, SwingConstants.CENTER, getMessage( "WS05030010" ) );
		netbar         = progress( 65, 140, 400, 20 );
		setLayout( null );
		add( jLabel1 );
		add( netbar );
	}

	private void panelSubmit()
	{
		JLabel jLabel1 = label( 45, 60, 440, 30, middlefont, SwingConstants.CENTER,
								getMessage( "WS08010010" ) );
		subbar = progress( 65, 140, 400, 20 );
		setLayout( null );
		add( jLabel1 );
		add( subbar );
	}

	/**
	 * Interrupt dialog: a centred title, two text blocks, Resume and Exit buttons, and an optional
	 * Help button. Its commands carry an "INTR" prefix so the listener can tell them from the
	 * main-page commands.
	 */
	private void panelInterrupt()
	{
			JLabel jLabel3    = label( dlgTitlePos, t0pos,     dlgTitleLen, 30, hugefont, SwingConstants.CENTER,
											getMessage( "WS98070010" ) );
			MultiLineLabel jTextPane1 = multiline( dlgLabelPos, 60,dlgLabelLen, 60, middlefont,
				getMessage( "WS98070020" ) + '\n'+getMessage( "WS98070050" ) );
			MultiLineLabel jTextPane3 = multiline( dlgLabelPos, 120,dlgLabelLen, 80, middlefont,
				getMessage( "WS98070030" ) + '\n'+getMessage( "WS98070040" ) );
			// Resume and Exit use the two-button positions 120 and 290 on the y=230 row.
			JButton jButton1= button ( dlg2BtnPos0, 230,dlgBtnWidth, 30, middlefont,
											getMessage( "WS99010090" ) );
			JButton jButton3= button ( dlg2BtnPos1, 230,dlgBtnWidth, 30, middlefont,
											getMessage( "WS99010030" ) );
			// Help sits at (120, 200) and is 30 high, so it ends exactly where the Resume button
			// begins.
			JButton jButton5= button ( dlg2BtnPos0, 200,dlgBtnWidth, 30, middlefont,
											getMessage( "WS99010060" ) );

			setLayout(null);
			// "INTRESUME", "INTREXIT" and "INTRHELP" are distinct strings, so they do not trigger
			// the generic NEXT, CANCEL or HELP handling.
			jButton1.setActionCommand( "INTRRESUME" );
			jButton3.setActionCommand( "INTREXIT" );
			jButton5.setActionCommand( "INTRHELP" );
			jButton1.addActionListener(parent.sinario);
			jButton3.addActionListener(parent.sinario);
			jButton5.addActionListener(parent.sinario);

			add( jLabel3 );
		add( jTextPane1 );
			add( jButton1 );
		add( jButton3 );
			if (parent.conf.get("WS98070HelpFile").length()>0) add( jButton5 );
			add(jTextPane3);
	}

	/**
	 * Security-attention dialog: the exclamation icon, a title, a caption with an empty value
	 * label, two text blocks, OK and Cancel buttons, and an optional Help button, all with
	 * "SECATT" commands.
	 */
	private void panelNetSecAtt()
	{
			JLabel jLabel1   = label( dlgTitlePos, 34, dlgTitleLen, 30, hugefont, SwingConstants.CENTER,
											getMessage( "WS05060010" ) );
			// The 54-pixel icon at (130, 20) lies inside the title's area (65 to 445, from y=34),
			// so the two overlap on screen.
			JLabel excicon = bitmap( 130,20, 54, 54, exclam);
			JLabel jLabel3 = label( 50, 90, 150, 20, middlefont, SwingConstants.LEFT,
										getMessage( "WS05060040" ) );
			// Empty here. The field keeps it reachable so a value can be written in beside the
			// caption at (50, 90).
			p105jLabel3 = label( 200, 90, 300, 20, middlefont, SwingConstants.LEFT,
										"" );
			MultiLineLabel jTextPane1 = multiline( dlgLabelPos, 120,dlgLabelLen, 40, middlefont,
										getMessage( "WS05060020" ) );
			MultiLineLabel jLabel2 = multiline( dlgLabelPos, 160, dlgLabelLen, 40, middlefont,
				getMessage( "WS05060030" ) );
			JButton jButton1= button ( dlg2BtnPos0, 230,dlgBtnWidth, 30, middlefont,
											getMessage( "WS99010010" ) );
			JButton jButton3= button ( dlg2BtnPos1, 230,dlgBtnWidth, 30, middlefont,
											getMessage( "WS99010020" ) );
			JButton jButton5= button ( dlg2BtnPos0, 200,dlgBtnWidth, 30, middlefont,
											getMessage( "WS99010060" ) );

			setLayout(null);
			jButton1.setActionCommand( "SECATTOK" );
			jButton3.setActionCommand( "SECATTCAN" );
			jButton5.setActionCommand( "SECATTHELP" );
			jButton1.addActionListener(parent.sinario);
			jButton3.addActionListener(parent.sinario);
			jButton5.addActionListener(parent.sinario);

			add( excicon );
			add( jLabel1 );
			add( jLabel3 );
			add( p105jLabel3 );
		add( jTextPane1 );
		add( jLabel2 );
			add( jButton1 );
			add( jButton3 );
			if (parent.conf.get("WS05060HelpFile").length()>0) add( jButton5 );
	}

	/**
	 * Single-button error dialog: OK is centred at 205 and Help, when configured, is at 50 on the
	 * same y=230 row. OK sends "ERROK", which the comm and retype errors also send.
	 */
	private void panelInvalLocal()
	{
			JLabel jLabel3    = label( dlgTitlePos, t0pos,    dlgTitleLen, 30, hugefont, SwingConstants.CENTER,
											getMessage("WS98020010") );
		MultiLineLabel jTextPane1 = multiline ( dlgLabelPos, 60,   dlgLabelLen, 50, middlefont,
											getMessage("WS98020020") );
		MultiLineLabel jTextPane2 = multiline ( dlgLabelPos, 110,  dlgLabelLen, 80, middlefont,
											getMessage("WS98020030") );

			// dlgBtnPos (205) centres a 110-wide button under the 430-wide text block that starts
			// at 50.
			JButton jButton1    = button ( dlgBtnPos,230, dlgBtnWidth, 30, middlefont,
											getMessage("WS99010010") );
			// Help is placed at the text's left edge (dlgLabelPos) rather than at a button
			// constant.
			JButton jButton5    = button ( dlgLabelPos, 230, dlgBtnWidth, 30, middlefont,
											getMessage("WS99010060") );

			setLayout(null);

			// The help command here is "INVLOCALERRHELP". The comm and retype dialogs send the
			// shared "ERRHELP".
			jButton1.setActionCommand("ERROK");
			jButton5.setActionCommand("INVLOCALERRHELP");

			jButton1.addActionListener (parent.sinario);
			jButton5.addActionListener (parent.sinario);

			add(jLabel3);
			add(jTextPane1);
			add(jTextPane2);
			add(jButton1);
			if ( parent.conf.get( "WS98020HelpFile" ).length() > 0 )
				   add( jButton5 );
	}

	/**
	 * Communication error dialog. It uses the same layout as panelInvalLocal, with "ERROK" and
	 * "ERRHELP".
	 */
	private void panelCommError()
	{
			JLabel jLabel3       = label( dlgTitlePos,  t0pos, dlgTitleLen, 30, hugefont, SwingConstants.CENTER,
											getMessage("WS98030010") );
			MultiLineLabel jTextPane1= multiline(  dlgLabelPos,  60, dlgLabelLen, 50, middlefont,
											getMessage("WS98030020") );
			MultiLineLabel jTextPane2= multiline(  dlgLabelPos, 110, dlgLabelLen, 60, middlefont,
											getMessage("WS98030030") );

			JButton jButton1      = button (dlgBtnPos, 230, dlgBtnWidth, 30,middlefont,
											getMessage("WS99010010") );
			JButton jButton5      = button ( dlgLabelPos, 230, dlgBtnWidth, 30, middlefont,
											getMessage("WS99010060"));

			setLayout(null);

			// The same commands as the retype dialogs, so the listener cannot tell these dialogs
			// apart by command alone.
			jButton1.setActionCommand("ERROK");
			jButton5.setActionCommand("ERRHELP");

			jButton1.addActionListener(parent.sinario);
			jButton5.addActionListener(parent.sinario);

			add(jLabel3);
			add(jTextPane1);
			add(jTextPane2);
			add(jButton1);
			if ( parent.conf.get("WS98030HelpFile").length()>0 ) add(jButton5);
	}

	/**
	 * Key format error dialog: a title, a centred subtitle, two two-line text blocks, OK
	 * ("ASCERROK") and an optional Help button ("ASCERRHELP").
	 */
	private void panelKeyAscError()
	{
			JLabel jLabel1 = label(dlgTitlePos, t0pos, dlgTitleLen, 30, hugefont, SwingConstants.CENTER,
											getMessage("WS98050010"));
			JLabel jLabel2 = label(dlgTitlePos, 40, dlgTitleLen, 20, middlefont, SwingConstants.CENTER,
											getMessage("WS98050020"));
			MultiLineLabel jLabel5 = multiline(dlgLabelPos, 80, dlgLabelLen, 50, middlefont,
											getMessage("WS98050030")+'\n'+	
											getMessage("WS98050060"));
			MultiLineLabel jLabel3 = multiline(dlgLabelPos, 130, dlgLabelLen, 50, middlefont,
											getMessage("WS98050040")+'\n'+
											getMessage("WS98050050"));

			JButton jButton1  = button(dlgBtnPos, 230, dlgBtnWidth, 30, middlefont,
											getMessage("WS99010010"));
			JButton jButton5  = button(dlgLabelPos, 230, dlgBtnWidth, 30, middlefont,
											getMessage("WS99010060"));

			setLayout(null);

			// OK sends a dedicated command, unlike the generic "ERROK" dialogs.
			jButton1.setActionCommand("ASCERROK");
			jButton5.setActionCommand("ASCERRHELP");

			jButton1.addActionListener (parent.sinario);
			jButton5.addActionListener (parent.sinario);

			add(jLabel1);
			add(jLabel2);
			add(jLabel3);
			add(jLabel5);
			add(jButton1);
			if ( parent.conf.get("WS98050HelpFile").length()>0 ) add(jButton5);
	}

	/**
	 * Key format error dialog laid out like panelKeyAscError, with "HEXERROK" and "HEXERRHELP".
	 */
	private void panelKeyHexError()
	{
			JLabel jLabel1        = label(dlgTitlePos, t0pos, dlgTitleLen, 30, hugefont, SwingConstants.CENTER,
											getMessage("WS98060010"));
			JLabel jLabel2          = label(dlgTitlePos, 40, dlgTitleLen, 20, middlefont, SwingConstants.CENTER,
											getMessage("WS98060020"));
			MultiLineLabel jLabel3   = multiline(dlgLabelPos, 80, dlgLabelLen, 50, middlefont,
											getMessage("WS98060030")+"\n"+
											getMessage("WS98060040"));
			MultiLineLabel jLabel5 = multiline(dlgLabelPos, 130, dlgLabelLen, 50, middlefont,
											getMessage("WS98060050")+'\n'+
											getMessage("WS98060060"));

			JButton jButton1          = button(dlgBtnPos, 230, dlgBtnWidth, 30, middlefont,
											getMessage("WS99010010"));
			JButton jButton5          = button(dlgLabelPos, 230, dlgBtnWidth, 30, middlefont,
											getMessage("WS99010060") );

			setLayout(null);

			// A dedicated OK command for this dialog.
			jButton1.setActionCommand("HEXERROK");
			jButton5.setActionCommand("HEXERRHELP");

			jButton1.addActionListener (parent.sinario);
			jButton5.addActionListener (parent.sinario);

			add(jLabel1);
			add(jLabel2);
			add(jLabel3);
			add(jLabel5);
			add(jButton1);
			if ( parent.conf.get("WS98060HelpFile").length()>0 ) add(jButton5);
	}

	/**
	 * Retype error dialog with the shared "ERROK" and "ERRHELP" commands.
	 */
	private void panelRetypeError()
	{
			JLabel jLabel3     = label(dlgTitlePos, t0pos, dlgTitleLen, 30, hugefont, SwingConstants.CENTER,
											getMessage("WS98080010"));
			MultiLineLabel jTextPane1 =multiline(dlgLabelPos, 60, dlgLabelLen, 50, middlefont,
											getMessage("WS98080020"));
			MultiLineLabel jTextPane2 =multiline (dlgLabelPos,110, dlgLabelLen, 60, middlefont,
											getMessage("WS98080030"));

			JButton jButton1  = button(dlgBtnPos, 230, dlgBtnWidth, 30, middlefont,
											getMessage("WS99010010"));
			JButton jButton5  = button(dlgLabelPos, 230, dlgBtnWidth, 30, middlefont, getMessage("WS99010060"));

			setLayout(null);

			jButton1.setActionCommand("ERROK");
			jButton5.setActionCommand("ERRHELP");

			jButton1.addActionListener (parent.sinario);
			jButton5.addActionListener (parent.sinario);

			add(jLabel3);
			add(jTextPane1);
			add(jTextPane2);
			add(jButton1);
			if ( parent.conf.get("WS98080HelpFile").length()>0 ) add(jButton5);
	}

	/**
	 * Length error dialog with one text block. OK sends "TKIPERROK" and Help sends the shared
	 * "ERRHELP".
	 */
	private void panelPassLenError()
	{
			JLabel jLabel3     = label(dlgTitlePos, t0pos, dlgTitleLen,  30, hugefont, SwingConstants.CENTER,
											getMessage("WS98100010"));
			MultiLineLabel jTextPane1 =multiline(dlgLabelPos, 60, dlgLabelLen, 50, middlefont,
				getMessage("WS98100020"));

			JButton jButton1  = button(dlgBtnPos, 230, dlgBtnWidth, 30, middlefont,
											getMessage("WS99010010"));
			JButton jButton5  = button(dlgLabelPos, 230, dlgBtnWidth, 30, middlefont,
											getMessage("WS99010060"));

			setLayout(null);

			// The only dialog here whose OK sends "TKIPERROK".
			jButton1.setActionCommand("TKIPERROK");
			jButton5.setActionCommand("ERRHELP");

			jButton1.addActionListener (parent.sinario);
		jButton5.addActionListener (parent.sinario);

		add(jLabel3);
			add(jTextPane1);
			add(jButton1);
			if ( parent.conf.get("WS98100HelpFile").length()>0 ) add(jButton5);

	}

		/**
		 * Retype error dialog for passwords. Apart from its messages and help key, it is laid out
		 * and wired like panelRetypeError.
		 */
		private void panelRetypeErrorPass()
		{
				JLabel jLabel3     = label( dlgTitlePos,  t0pos, dlgTitleLen, 30, hugefont, SwingConstants.CENTER,
													getMessage("WS98140010"));
				MultiLineLabel jTextPane1 = multiline(dlgLabelPos, 60, dlgLabelLen, 50, middlefont,
													getMessage("WS98140020"));
				MultiLineLabel jTextPane2 = multiline(dlgLabelPos,110, dlgLabelLen, 60, middlefont,
													getMessage("WS98140030"));

				JButton jButton1   = button( dlgBtnPos,230, dlgBtnWidth, 30, middlefont,
													getMessage("WS99010010"));
				JButton jButton5   = button( dlgLabelPos, 230, dlgBtnWidth, 30, middlefont, getMessage("WS99010060"));

				setLayout(null);

				jButton1.setActionCommand("ERROK");
				jButton5.setActionCommand("ERRHELP");

				jButton1.addActionListener (parent.sinario);
				jButton5.addActionListener (parent.sinario);

				add(jLabel3);
				add(jTextPane1);
				add(jTextPane2);
				add(jButton1);
				if ( parent.conf.get("WS98140HelpFile").length()>0 ) add(jButton5);
		}

		/**
		 * Network key length error dialog. OK sends "NETWORKKEYERROK" and Help sends "ERRHELP".
		 */
		private void panelNetworkKeyLenErr()
		{
				JLabel jLabel3     = label( dlgTitlePos,  t0pos, dlgTitleLen, 30, hugefont, SwingConstants.CENTER,
													getMessage("WS98150010"));
				MultiLineLabel jTextPane1 = multiline(dlgLabelPos, 60, dlgLabelLen, 50, middlefont,
													getMessage("WS98150020"));
				MultiLineLabel jTextPane2 = multiline(dlgLabelPos,110, dlgLabelLen, 60, middlefont,
													getMessage("WS98150030"));

				JButton jButton1   = button( dlgBtnPos,230, dlgBtnWidth, 30, middlefont,
													getMessage("WS99010010"));
				JButton jButton5   = button( dlgLabelPos, 230, dlgBtnWidth, 30, middlefont, getMessage("WS99010060"));

				setLayout(null);

				// The only dialog here whose OK sends this command.
				jButton1.setActionCommand("NETWORKKEYERROK");
				jButton5.setActionCommand("ERRHELP");

				jButton1.addActionListener (parent.sinario);
				jButton5.addActionListener (parent.sinario);

				add(jLabel3);
				add(jTextPane1);
				add(jTextPane2);
				add(jButton1);
				if ( parent.conf.get("WS98150HelpFile").length()>0 ) add(jButton5);
		}

	/**
	 * Creates a single-line label with explicit bounds, font and horizontal alignment (LEFT,
	 * CENTER or RIGHT from SwingConstants).
	 */
	private JLabel label( int x          , int y     , int w,      int h,
						  Font  f        , int align , String text )
	{
		JLabel l = new JLabel();
		l.setLocation(x, y);
		l.setSize(w, h);
		l.setFont( f );
		// This controls where text sits relative to an icon. None of the labels made here have an
		// icon.
		l.setHorizontalTextPosition( SwingConstants.LEADING );
		l.setHorizontalAlignment(align);
		l.setText( text );
		l.setVisible(true);
		return l;
	}

	/**
	 * Shorthand for multiline with an extra height of 0.
	 */
	private MultiLineLabel multiline( int x, int y, int w, int h,
					    Font  f, String text )
	{
		return multiline( x, y, w, h, f, text, 0 );
	}

	/**
	 * Creates a transparent MultiLineLabel for the current language setting and gives it its text
	 * together with the extra-height value.
	 */
	private MultiLineLabel multiline( int x, int y, int w, int h,
					  Font  f, String text, int addheight )
	{
		// conf's "Language" value is read again for every label, so a change between page builds
		// affects the next labels created.
		MultiLineLabel tp = new MultiLineLabel( parent.conf.get("Language") );
		tp.setLocation( x, y );
		tp.setSize( w, h );
		tp.setFont( f );
		// Text is set after the size, so the label already has its bounds when it receives the
		// text and the extra height.
		tp.setText( text, addheight );
		tp.setOpaque( false );
		tp.setVisible( true );
		return tp;
	}

    /**
     * Wraps an icon in a label with the image centred in the given bounds. An image larger than
     * the bounds is clipped.
     */
    private JLabel bitmap(int x, int y, int w, int h, Icon image)
	{
		// The image is centred within the bounds, so a bounds box larger than the image leaves a
		// margin around it.
		JLabel bmp = new JLabel(image,SwingConstants.CENTER);
		bmp.setSize(w, h);
		bmp.setLocation(x, y);
		bmp.setVisible(true);
		return bmp;
    }

	/**
	 * Creates a button with explicit bounds, font and caption. Callers attach the action command
	 * and listener themselves.
	 */
	private JButton button( int x, int y, int w, int h, Font f, String text )
	{
		JButton btn = new JButton();
		btn.setLocation( x, y );
		btn.setSize( w, h );
		btn.setFont( f );
		btn.setText( text );
		btn.setVisible( true );
		return btn;
	}

	/**
	 * Creates a transparent radio button. Callers group it with a ButtonGroup to make choices
	 * exclusive.
	 */
	private JRadioButton radio( int x, int y, int w, int h, Font f, String text )
	{
		JRadioButton rb = new JRadioButton();
		rb.setLocation( x, y );
		rb.setSize( w, h );
		rb.setFont( f );
		rb.setText( text );
		// Transparent, so the panel background shows through around the button.
		rb.setOpaque( false );
		rb.setVisible( true );
		return rb;
	}

	private JCheckBox check( int x, int y, int w, int h, Font f, String text )
	{
		JCheckBox cb = new JCheckBox();
		cb.setLocation( x, y );
		cb.setSize( w, h );
		cb.setFont( f );
		cb.setText( text );
		cb.setOpaque( false );
		cb.setVisible( true );
		return cb;
	}

	/**
	 * Plain text-field factory. The page builders use limittext or limitpass instead.
	 */
	private JTextField text( int x, int y, int w, int h, Font f )
	{
		JTextField tf = new JTextField();
		tf.setLocation( x, y );
		tf.setSize( w, h );
		tf.setFont( f );
		tf.setVisible( true );
		return tf;
	}

	/**
	 * Creates a LimitedText of at most len characters. Each caller also gives the field a new
	 * document, which then enforces its own limit.
	 */
	private LimitedText limittext( int x, int y, int w, int h, int len, Font f )
	{
		// The first argument 4 is passed as given to LimitedText's constructor.
		LimitedText tf = new LimitedText(4, len);
		tf.setLocation( x, y );
		tf.setSize( w, h );
		tf.setFont( f );
		tf.setVisible( true );
		return tf;
	}

	/**
	 * Creates a masked LimitedPasswd in LimitedPasswd.AsciiMode, with len as its limit.
	 */
	private LimitedPasswd limitpass( int x, int y, int w, int h, int len, Font f )
	{
		LimitedPasswd tf = new LimitedPasswd(LimitedPasswd.AsciiMode, len);
		tf.setLocation( x, y );
		tf.setSize( w, h );
		tf.setFont( f );
		tf.setVisible( true );
		return tf;
	}

	/**
	 * Creates an IPText with explicit bounds. Its font goes through setTextFont rather than
	 * setFont.
	 */
	private IPText iptext( int x, int y, int w, int h, Font f )
	{
		IPText ip = new IPText();
		ip.setLocation( x, y );
		ip.setSize( w, h );
		// IPText takes its font through its own setTextFont method.
		ip.setTextFont( f );
		ip.setVisible( true );
		return ip;
	}

	/**
	 * Creates a table over the given model and left-aligns its header text. When the table is
	 * wrapped in a scroll pane, the scroll pane's bounds replace the ones set here.
	 */
	private JTable table( int x, int y, int w, int h, Font f, DefaultTableModel model )
	{
		JTable tb = new JTable(model);

		// Left-align the column header text
		TableCellRenderer renderer = tb.getTableHeader().getDefaultRenderer();
		// The cast assumes the header's default renderer is a JLabel, as Swing's default header
		// renderer is. A different renderer would cause a ClassCastException, which LoadPanel
		// catches. The alignment applies to every column of this table's header.
		JLabel label = (JLabel) renderer;
		label.setHorizontalAlignment(JLabel.LEFT);

		tb.setLocation( x, y );
		tb.setSize( w, h );
		tb.setFont( f );
		tb.setVisible( true );
		return tb;
	}

	/**
	 * Creates a transparent combo box from the given items. An empty array gives a box with no
	 * items.
	 */
	private JComboBox combo( int x, int y, int w, int h, Font f, String [] list )
	{
		JComboBox cb = new JComboBox<String>( list );
		cb.setLocation( x, y );
		cb.setSize( w, h );
		cb.setFont( f );
		cb.setOpaque( false );
		cb.setVisible( true );
		return cb;
	}

	/**
	 * Creates a progress bar with the default 0 to 100 range and explicit bounds.
	 */
	private JProgressBar progress( int x, int y, int w, int h )
	{
		JProgressBar pr = new JProgressBar();
		pr.setLocation( x, y );
		pr.setSize( w, h );
		pr.setVisible( true );

		return pr;
	}

	/**
	 * Every page string comes through here, so text is always looked up by message id in
	 * parent.message.
	 */
	private String getMessage(String msgid) {
		return parent.message.getMessage( msgid );
	}

	/**
	 * Renders the network-list cells in column 0. Each value is a String whose first character is
	 * a type digit and whose rest is the displayed name.
	 */
	private static class IconTextRenderer extends DefaultTableCellRenderer {

		private final Panel outer;

		private IconTextRenderer(Panel panel) {
			outer = panel;
		}

		/**
		 * A new panel with two labels, and a new ImageIcon for types 1 to 3, is built for every
		 * cell painted. The panel's background follows the table's selection state.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// A null cell value yields null instead of a component.
			if ( value == null )
				return null;

			// First character encodes the network type, the rest is the text
			JPanel cell = new JPanel();
			cell.setLayout(null);
			// Only the first character is parsed: "1Home" gives type 1 and the text "Home". A
			// non-digit first character throws NumberFormatException, and an empty string throws
			// StringIndexOutOfBoundsException.
			int type = Integer.parseInt(((String)value).substring(0, 1));
			Icon ic = null;
			// Type 1 shows accesspoint.gif, types 2 and 3 show adhoc.gif, and any other digit
			// leaves the icon null, so only the text appears.
			switch ( type ) {
				case 1:
					ic = new ImageIcon("accesspoint.gif");
					break;
				case 2:
				case 3:
					ic = new ImageIcon("adhoc.gif");
					break;
				default:	;
			}
			// The icon occupies x 4 to 40 and the text starts at 40, so names line up whether or
			// not an icon is shown.
			JLabel l1 = new JLabel(ic);
			l1.setSize(36, 13);
			l1.setLocation(4, 0);

			// The text is everything after the type digit, drawn in the panel's middle font, 16
			// high to match the table's row height.
			JLabel l2 = new JLabel(((String)value).substring(1));
			l2.setSize(500, 16);
			l2.setLocation(40, 0);
			l2.setFont(outer.middlefont);

			cell.add(l1);
			cell.add(l2);

			// The selection colour is applied to the cell's background, because the cell is built
			// as a new panel rather than configured through the superclass.
			if ( isSelected )
				cell.setBackground(table.getSelectionBackground());
			else
				cell.setBackground(table.getBackground());

			return cell;
		}
	}

	/**
	 * A document that caps length, changes two characters to a backslash, and enables the given
	 * button exactly when the document holds text.
	 */
	private static class NetNameTextListener extends PlainDocument {

		/**
		 * Defaults to 256 until setLength is called.
		 */
		int limit;
		JButton button;

		NetNameTextListener(JButton bt) {
			limit = 256;
			button = bt;
		}

		/**
		 * An insertion that would go past the limit is refused outright rather than truncated.
		 * With limit 32 and 30 characters present, pasting "abcd" (30 + 4 = 34 > 32) inserts
		 * nothing and leaves the button unchanged.
		 */
		public void insertString(int offset, String text, AttributeSet attr)
		{
			// The first test also stops empty insertions once the document is full. For non-empty
			// text the second test covers it.
			if ( getLength() >= limit || getLength() + text.length() > limit )
				return;

			// Input-method composed text is inserted unchanged and returns early, so the character
			// mapping and the button update are skipped for it.
			if ( attr != null && attr.isDefined(StyleConstants.ComposedTextAttribute) ) {
				try {
					super.insertString(offset, text, attr);
					return;
				}
				catch ( BadLocationException e ) {}
			}

			// Each character is inserted on its own at an advancing offset, so one paste produces
			// one document event per character.
			int newoffset = offset;
			if ( text.length() > 0 ) {
				for ( int i = 0; i < text.length(); i++ ) {
					char c = text.charAt(i);
					// Acute accent and yen sign are stored as backslash
					if ( c == '\u00b4' || c == '\u00a5' )
						c = '\\';

					try {
						// The mapped character goes in with the caller's attributes. The offset
						// advances only on a successful insert.
						super.insertString(newoffset, String.valueOf(c), attr);
						newoffset++;
					}
					catch ( BadLocationException e ) {}
				}
			}

			// Decided by the resulting length, not by the inserted text, so the button is enabled
			// exactly when the document is non-empty.
			if ( getLength() > 0 )
				button.setEnabled(true);
			else
				button.setEnabled(false);
		}

		/**
		 * Removes text, then updates the button so that clearing the field disables it.
		 */
		public void remove(int offset, int len)
		{
			try {
				super.remove(offset, len);
			}
			catch ( BadLocationException e ) {}

			if ( getLength() > 0 )
				button.setEnabled(true);
			else
				button.setEnabled(false);
		}

		/**
		 * Sets the maximum length used by insertString. It has no effect on text already in the
		 * document.
		 */
		public void setLength(int len) {
			limit = len;
		}

	}

	/**
	 * Lengths of the eight address parts, indexed as each IPTextListener was numbered. It is
	 * static, so every Panel and every build of the IP page share one array.
	 */
	static int[] IPAddrlen = new int[8];

	/**
	 * A document for one address part. It records its length in IPAddrlen[index] and enables the
	 * IP page's Next button only when all eight parts are non-empty.
	 */
	private static class IPTextListener extends PlainDocument {

		int index;
		private final Panel outer;

		IPTextListener(Panel panel, int index) {
			outer = panel;
			this.index = index;
		}

        /**
         * The text is always inserted. The length bookkeeping and the Next update run only when
         * p05jRadioButton1 (DHCP on the IP page) is not selected.
         */
        public void insertString(int offset, String text, AttributeSet attr)
		{
			try {
				// No length or format check is made here. Any limits come from IPText itself.
				super.insertString(offset, text, attr);
			}
			catch ( BadLocationException e ) {}

			// Reads the p05 field at event time, so it refers to whichever page last assigned that
			// field.
			if ( !outer.p05jRadioButton1.isSelected() ) {
				IPAddrlen[index] = getLength();
				// Next is enabled only when all eight slots are non-zero. If the first field's
				// four parts are filled but one part of the second is empty, Next stays disabled.
				if ( IPAddrlen[0]>0 && IPAddrlen[1]>0 && IPAddrlen[2]>0 && IPAddrlen[3]>0 &&
					 IPAddrlen[4]>0 && IPAddrlen[5]>0 && IPAddrlen[6]>0 && IPAddrlen[7]>0 )
					{
						outer.p05jButton1.setEnabled(true);
					}
				else
					outer.p05jButton1.setEnabled(false);
			}
		}

		/**
		 * Mirrors insertString: after removal, the length is re-recorded and Next re-evaluated,
		 * unless DHCP is selected.
		 */
		public void remove(int offset, int len)
		{
			try {
				super.remove(offset, len);
			}
			catch ( BadLocationException e ) {}

			// In DHCP mode, IPAddrlen keeps its last values, and they are re-evaluated on the next
			// edit made in static mode.
			if ( !outer.p05jRadioButton1.isSelected() ) {
				IPAddrlen[index] = getLength();
				if ( IPAddrlen[0]>0 && IPAddrlen[1]>0 && IPAddrlen[2]>0 && IPAddrlen[3]>0 &&
					 IPAddrlen[4]>0 && IPAddrlen[5]>0 && IPAddrlen[6]>0 && IPAddrlen[7]>0 )
					{
						outer.p05jButton1.setEnabled(true);
					}
				else
					outer.p05jButton1.setEnabled(false);
			}
		}
	}

}
