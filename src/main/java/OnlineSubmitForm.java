import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Collects nick, optional e-mail and country, then sends them over HTTP. The send runs on a
 * separate thread so the command callback returns at once. The fields start from
 * midlet.nick, email and country. They are written back on OK, so the entries are
 * offered again next time.
 */
class OnlineSubmitForm extends Form implements CommandListener, Runnable {
	// the parent class (the MIDlet)
	GameMidlet midlet;
	// command menu items
	Command okCommand;
	Command cancelCommand;
	// top score values
	TextField nickField;
	TextField emailField;
	TextField countryField;
	// background thread running the submission
	Thread submitThread;
	// the network connection
	HttpConnection connection;
    // field to "alert" when something's missing
    Alert infoAlert;
	
	OnlineSubmitForm(GameMidlet midlet) {
		super("Global Scorecard");
		this.midlet = midlet;
		// create the "alert"
		infoAlert = new Alert("Global Scorecard");
		infoAlert.setString("Please enter mandatory fields marked with '*'.");
		infoAlert.setType(AlertType.ERROR);
		infoAlert.setTimeout(1000);
		// create the UI components
		nickField = new TextField("* Enter your nick:", this.midlet.nick, 10, TextField.ANY);
		emailField = new TextField("Enter your e-mail address:", this.midlet.email, 50, TextField.EMAILADDR);
		countryField = new TextField("* Enter your Country:", this.midlet.country, 30, TextField.ANY);
		okCommand = new Command("OK", Command.OK, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);
		// add the components
		this.append(nickField);
		this.append(emailField);
		this.append(countryField);
		this.addCommand(okCommand);
		this.addCommand(cancelCommand);
		// listen to the menu items
		this.setCommandListener(this);
	}
	
	/**
	 * Nick and country are mandatory. The e-mail may be empty.
	 */
	public void commandAction(Command c, Displayable s) {
		// check which menu item was selected
		if (c == okCommand) {
			// take care of having submitted a nick and country information
			if ((nickField.getString().equals("")) || (countryField.getString().equals(""))) {
				// show the error
				midlet.display.setCurrent(infoAlert, this);
			} else {
				// remember the entered values
				midlet.nick = nickField.getString();
				midlet.email = emailField.getString();
				midlet.country = countryField.getString();
				// submit in the background
				submitThread = new Thread(this);
				submitThread.start();
				// OK is removed once the thread starts, so it cannot be pressed again to start a
				// second submission.
				this.removeCommand(okCommand);		
			}
		}
		if (c == cancelCommand) {
            // clean up; clearing submitThread tells a submission still running to leave the
            // screens alone
            submitThread = null;
            okCommand = null;
            cancelCommand = null;
            nickField = null;
            emailField = null;
            countryField = null;
			// move back to the main menu
			midlet.canvas.screenState = "menu";
			midlet.canvas.frameCounter = 0;
			midlet.display.setCurrent(midlet.canvas);
		}
	}

	// percent-encode a value for use in the query string
	private static String encode(String value) throws java.io.UnsupportedEncodingException {
		// Percent-encodes the UTF-8 bytes. Letters, digits and "-_.~" pass unchanged. Every other
		// byte becomes %XX with uppercase hex. Examples: a space becomes "%20", "é" becomes
		// "%C3%A9".
		byte[] bytes = value.getBytes("UTF-8");
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking turns the signed byte into 0..255. For example, byte -61 becomes 195, so the
			// hex lookup never gets a negative index.
			int b = bytes[i] & 0xff;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
					|| b == '-' || b == '_' || b == '.' || b == '~') {
				buffer.append((char) b);
			} else {
				buffer.append('%');
				// b >> 4 gives the high nibble and b & 0xf the low one. For 195 these are 12 and
				// 3, giving "C3".
				buffer.append("0123456789ABCDEF".charAt(b >> 4));
				buffer.append("0123456789ABCDEF".charAt(b & 0xf));
			}
		}
		return buffer.toString();
	}

	/**
	 * Runs on submitThread. Spaces in the nick are turned into underscores before encoding, so
	 * "Joe Bloggs" is sent as "Joe_Bloggs". The score goes into the query unencoded because it is
	 * a number.
	 */
	public void run() {
		try {
			// clear the form
			System.out.println(this.size());
			while (this.size()>0) {
				// Deleting from the end keeps the indices of the remaining items from shifting.
				this.delete(this.size()-1);
			}
			// show the data being sent
			this.append("\nsubmitting your score...");
			this.append("\nNick "+nickField.getString()+
						"\nScore "+midlet.gameScreen.totalScore+
						"\ne-mail Address "+emailField.getString()+
						"\nCountry "+countryField.getString()+"\n");
			// send the score to the server
			connection = (HttpConnection) Connector.open("http://scores.example/backend/scoresubmission.asp?game=HeidisBeerGarden&name="+
                                        encode(nickField.getString().replace(' ','_'))+
                                        "&score="+midlet.gameScreen.totalScore+
                                        "&series=N40"+
                                        "&email="+encode(emailField.getString())+
                                        "&country="+encode(countryField.getString()));
			System.out.println("Connection accepted "+connection);
			// asking for the response code makes the request go out, and throws if it fails; an
			// answer other than OK fails too
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + connection.getResponseCode());
			}
			// clear the form
			while (this.size()>0) {
				this.delete(this.size()-1);
			}
            // remove the OK command
            this.removeCommand(okCommand);
            // clean up
            okCommand = null;
            cancelCommand = null;
            nickField = null;
            emailField = null;
            countryField = null;
            if (submitThread == null) {
            	return;
            }
            // show the menu
            midlet.canvas.screenState = "menu";
            midlet.display.setCurrent(midlet.canvas);
		} catch (Exception e) {
			System.out.println("Exception caught "+e);
			e.printStackTrace();
			if (submitThread == null) {
				return;
			}
			// On failure only "Connection Failed" is left on screen. OK was already removed, so
			// Cancel is the only way back.
			while (this.size() >= 1) {
				this.delete(this.size()-1);
			}
			this.append("Connection Failed\n");
		} finally {
			// Runs on success and on failure. Errors while closing are ignored.
			if (connection != null) {
				// close the requested connection
				try {
					connection.close();
				} catch (Exception e)  {}
			}
		}
	}
}
