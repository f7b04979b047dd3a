import java.io.File;
import java.io.IOException;

import javax.swing.UIManager;

/**
 * Entry point: ensures a single running instance via a lock file, sets the system look and feel,
 * and opens the wizard.
 */
public class SetupWizard{

	static final String version_id = "@(#)$Id: SetupWizard,v 2.05.0011 2010/06/04\nCopyright(C) 2004-2010 Example Corp.";

/*-------------------------------------------------------------------------------
*    SetupWizard System Values
--------------------------------------------------------------------------------*/

	public static final String PROGRAM_VERSION = "2.05.0011";
	static boolean dummyConnect = false;
	static boolean dummySequence = false;
	static int debugLevel = 0;
	static final String lockfilename = "/tmp/SetupWiz.lock";
	///////////////////////////////////////////////////////
	final static int StatusError = 0;
	final static int StatusNormal = 1;
	final static int StatusCancel = 2;
	final static int StatusBack = 3;
	final static int StatusManual = 4;
	///////////////////////////////////////////////////////
	static int exitstatus = StatusError;
	static int securityRoute = 0;
	static boolean simpleWizRoute = false;
/*-------------------------------------------------------------------
*                       System Start Method
-------------------------------------------------------------------*/

	public static void main (String[]args) {

if (debugLevel > 0) {
      System.err.println("Java version :" + System.getProperty("java.version"));
      System.err.println("OS and version :" + System.getProperty("os.name") + " " + System.getProperty("os.version"));
}

		try {
			File lockfile = new File(lockfilename);
			// exitstatus is still StatusError here, so a second instance quits with 0. The file is
			// created only when absent, in one step, and removed only on normal JVM shutdown,
			// System.exit included; a file left behind makes every later start exit at once.
			if (!lockfile.createNewFile()) {
				System.exit(SetupWizard.exitstatus);	// already running
			} else { 
			lockfile.deleteOnExit();
			}
		} catch (IOException f) {
			if (debugLevel > 0) {
				System.err.println(f);
			}
		}

    		try{ 
 			// Set before any Swing component exists so that every wizard window uses it.
 			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    		}catch ( Exception exception ) { 
			if (debugLevel > 0) {
       		 		System.err.println("UIManager.setLookAndFeel() error");
       	 		}
    		} 

		new SetupWiz(args);
	}
}
