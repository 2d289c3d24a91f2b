import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for a name, at most 8 characters, to go with a new top score. An empty name brings up an
 * alert for 1000 ms, then returns to this form.
 */
class NameEntryForm extends Form implements CommandListener {
	// the parent class (the MIDlet)
	GameMidlet midlet;
	// command menu items
	Command okCommand;
	Command cancelCommand;
    // error "alert"
    Alert errorAlert;
	// username string
	TextField nameField;
	
	NameEntryForm(GameMidlet midlet) {
		super("Top Score");
		this.midlet = midlet;
		// create the "alert"
		errorAlert = new Alert("Top Score");
		errorAlert.setString("Please enter your name.");
		errorAlert.setType(AlertType.ERROR);
		errorAlert.setTimeout(1000);
		// create the UI components
		nameField = new TextField("Enter your name", "", 8, TextField.ANY);
		okCommand = new Command("OK", Command.OK, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		// add the components
		this.append(nameField);
		this.addCommand(okCommand);
		this.addCommand(cancelCommand);
		// listen to the menu items
		this.setCommandListener(this);
	}
	
	/**
	 * Only the empty string is rejected. A name made only of spaces is accepted.
	 */
	public void commandAction(Command c, Displayable s) {
		// check which menu item was selected
		if (c == okCommand) {
			// take care of having submitted a name
            if (nameField.getString().equals("")) {
                // show the error
                midlet.display.setCurrent(errorAlert, this);
            } else {
                // save the score
                ScoreStore.scores[5] = midlet.gameScreen.totalScore;
                // The new entry goes into the lowest slot, which it replaces. saveScores then
                // sorts it into its place.
                ScoreStore.names[5] = nameField.getString();
                ScoreStore.saveScores(ScoreStore.names, ScoreStore.scores);
                // clean up
                nameField = null;
                // Fields are nulled after OK or Cancel. This instance cannot be shown again:
                // another OK would dereference a null nameField.
                okCommand = null;
                // reset stuff
                midlet.display.setCurrent(midlet.canvas);
                // Both OK and Cancel lead to "wannacompete" with ticks reset to 0.
                midlet.canvas.screenState = "wannacompete";
                midlet.canvas.frameCounter = 0;
            }
		} else if (c == cancelCommand) {
            // clean up
            nameField = null;
            okCommand = null;
            cancelCommand = null;
			// move back to the online competition confirmation form
			midlet.canvas.screenState = "wannacompete";
			midlet.canvas.frameCounter = 0;
			midlet.display.setCurrent(midlet.canvas);
		}
	}
}
