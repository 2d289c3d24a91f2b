import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form that shows the nick entered next to the score held by game.gameScreen. Cancel puts the
 * canvas back into "menu" state and shows it. This form is limited to 10 characters for the nick.
 */
class ScoreNickForm extends Form implements CommandListener {
	// the parent class (the MIDlet)
	GameMidlet game;
	// command menu items
	Command okCommand;
	Command cancelCommand;
	// username string
	TextField nickField;
	
	ScoreNickForm(GameMidlet game) {
		super("Global Scorecard");
		this.game = game;
		// create the UI components
		nickField = new TextField("Enter your nick", "", 10, TextField.ANY);
		okCommand = new Command("OK", Command.OK, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);
		// add the components
		this.append(nickField);
		this.addCommand(okCommand);
		this.addCommand(cancelCommand);
		// listen to the menu items
		this.setCommandListener(this);
	}
	
	public void commandAction(Command c, Displayable s) {
		// check which menu item was selected
		if (c == okCommand) {
			// take care of having submitted a nick
			// clear the form
			int i;
			for (i=this.size()-1; i>=0; i--) {
				this.delete(i);
			}
			// show the submitted data
			this.append("\nsubmitting your score...");
			this.append("\nNick "+nickField.getString()+
						"\nScore "+game.gameScreen.totalScore+
						"\n");
		}
		if (c == cancelCommand) {
			// move back to the main menu
			game.canvas.screenState = "menu";
			// Resets the tick counter together with the state change, so the canvas starts
			// counting again from zero in "menu".
			game.canvas.frameCounter = 0;
			game.display.setCurrent(game.canvas);
		}
	}
}
