/*
 * Starts the game and holds the objects the screens share: the display, the menu canvas, the
 * repaint thread, the game canvas, the online forms and two MIDI players. startApp loads both
 * tunes, calls ScoreStore.loadLevel, starts the repaint thread and only then shows the menu
 * canvas; other classes switch screens through these fields.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {

	Display display = Display.getDisplay(this);
	

	MainCanvas canvas = new MainCanvas(this);
	RepaintThread repaintThread = new RepaintThread(this);
	GameCanvas gameScreen = new GameCanvas(this);
	
	/**
	 * Built anew by the menu canvas each time the global scorecard or the submit screen is opened.
	 */
	ScoreboardForm scoreboardScreen;	
	OnlineSubmitForm competeScreen;  	  
	NameEntryForm nameEntryScreen;
	
  String nick;
  String email;
  String country;
  

  Player introPlayer;
  Player losePlayer;

  public void startApp() {
	// A resume after pauseApp keeps the tunes, the repaint thread and the screen it had.
	if (repaintThread.isAlive()) {
		return;
	}
   
	// A tune that fails to load is only printed, so startup goes on without it.
	try {
		 
 
        introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intros.mid"), "audio/midi");     
       
         introPlayer.prefetch();
	     introPlayer.realize();
	    
	        
	     losePlayer = Manager.createPlayer(getClass().getResourceAsStream("/poop.mid"), "audio/midi");    	    
	       
	     losePlayer.prefetch();
	     losePlayer.realize();
	    
	  
	} catch (IOException ioe) {
		System.out.println("not created"+ioe);
		
	} catch (MediaException me) {
		System.out.println("not created"+me);
	}
	ScoreStore.loadLevel();
   
	repaintThread.start();
    display.setCurrent(canvas);
    
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
  }
}
