/*
 * Shows the top ten global scores in a form. Construction adds a waiting message and a cancel
 * command, prepares the error alert and starts a thread that downloads the list over HTTP, parses
 * it into name and score pairs and rewrites the form. On failure the thread shows the alert and a
 * message instead. Cancel or back returns to the menu canvas and clears loaderThread, which the
 * download checks before touching the screens.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class ScoreboardForm extends Form implements CommandListener, Runnable {

	GameMidlet midlet;
	Command cancelCommand, backCommand;
	Thread loaderThread;
   	/**
   	 * Name and score strings per row, filled by parseScores; it has MAX_SCORES + 1 rows.
   	 */
   	private String[][] scoreTable;
   	private String responseText;
   	private Alert errorAlert;
   	HttpConnection connection = null;
   
 	public static final int MAX_SCORES = 10;
	 
	public static final int SCORE_ROWS =10;
	public static final int SCORE_COLUMNS = 2;

  	ScoreboardForm(GameMidlet midlet ) {
    
   		super("Global Scorecard");
   		this.midlet = midlet;   		
   		cancelCommand = new Command("Cancel", Command.CANCEL, 2);
   		backCommand = new Command("Back",Command.BACK, 2);
    	this.append("Retrieving top 10 scores ... ");
    	this.addCommand(cancelCommand);
    	this.setCommandListener(this);
    
    	errorAlert = new Alert("Connection Error");
	    errorAlert.setString("Couldn't retrieve data from the server.");
	    errorAlert.setType(AlertType.ERROR);
	    errorAlert.setTimeout(1000);
	    // Started last, after the alert exists, because the download's failure path displays
	    // errorAlert.
	    loaderThread = new Thread(this);
	    loaderThread.start();
  	}

  	public void commandAction(Command command, Displayable disp) {
    	// Cancel and Back both return to the menu with the first item selected. Clearing
    	// loaderThread tells a load still running to leave the screens alone.
    	if (command == cancelCommand || command == backCommand ){
	      loaderThread = null;
	      cancelCommand = null;
	      errorAlert = null;
	      backCommand = null;
	      midlet.canvas.screenState = "menu";
	      midlet.canvas.selectedIndex = 0;
	      midlet.display.setCurrent(midlet.canvas);
	    }
 	}

 	public void run() {
		InputStream is = null;
		try {
			scoreTable =new String[MAX_SCORES+1][SCORE_COLUMNS];
            responseText = "";        
            connection = (HttpConnection)Connector.open("http://www.nimbusgames.example/backend/globalhighscore.asp?game=HeidisBeerGarden&series=N40&top=10");
            System.out.println("Connection established "+connection);
            is = connection.openInputStream();
			System.out.println("line executed ");
            connection.getType();
			int len = (int) connection.getLength();   
            // A status other than 200 is thrown as an IOException and handled by the failure
            // branch below.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
            	throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getLength gives -1 when the server sends no length, which sends reading to the
            // byte-by-byte loop below.
            if (len > 0) {  
            	byte[] rawData = new byte[len];  
                new DataInputStream(is).readFully(rawData);
                // Each byte becomes the char with the same value, so the text is not decoded from
                // a multi-byte charset.
                for(int i=0; i < rawData.length ; i++){
                	responseText += (char)rawData[i];
                }
            }
            else { 
                int ch;
                while ((ch = is.read()) != -1) {
                    responseText += (char)ch;
                }
            }
			parseScores();
		    // If the user cancelled during the download, the command swap is skipped.
		    if (loaderThread == null) {
		    	return;
		    }
		    this.removeCommand(cancelCommand);
		    this.addCommand(backCommand);
		        
		  }
		  catch (Exception error) 
		  {
		    if (loaderThread == null) {
		    	return;
		    }
		    midlet.canvas.screenState = "menu";	      
 	
		    // The alert shows for one second, then this form returns with only the back command
		    // and a message.
		    midlet.display.setCurrent(errorAlert, this);

		    while (this.size() > 0) {
		      this.delete(this.size() - 1);
		    }
	

		    error.printStackTrace();

		    this.removeCommand(cancelCommand);
		    this.addCommand(backCommand);

		    this.append("Press \"Back\" to go back to the Main Menu.");
		  } 
		  finally {
	          // Stream and connection are closed on every path, and errors while closing are
	          // dropped.
	          try {
	        	  if(is!=null){
	        		  is.close();
	        	  }
	        	  if(connection!=null){
	        		  connection.close();
	        	  }
	          } catch (Exception e) {
	          }
	      }
	}
 
  	// Splits the response into name/score pairs separated by "~~".
  	private void parseScores() {
		// Each separator moves from name to score or from score to the next row's name; for
		// example "Ann~~50~~Bob~~40" gives rows {Ann, 50} and {Bob, 40}.
		try {
		  // Removes the waiting message before the form is rebuilt.
		  this.delete(0);
		  int row=0;
		  int field=0;
		  scoreTable[row][field] = "";
		  for (int i=0; i < responseText.length(); i++) {
		      if (responseText.charAt(i) == '~' && responseText.charAt(i+1) == '~') {
		          if (field == 1) {
		              field = 0;
		              row++;
		          }
		          else {
		              field++;
		          }
		          scoreTable[row][field] = "";
		          // Skips the second tilde of the separator.
		          i++;
		      }
		      else {
		          scoreTable[row][field] = scoreTable[row][field] + responseText.charAt(i);
		      }
		  }
		  try{
			  while (this.size() > 0){
		        this.delete(this.size() - 1);
			  }
		  }
		  catch(Exception e){}
		  this.append("Top 10 scores\n");
		  	for (int i = 0; i < SCORE_ROWS; i++){
		      // Only the first SCORE_ROWS rows are shown and rows with an empty name are skipped;
		      // the spare row takes the entry that a separator after the tenth score starts.
		      if (scoreTable[i][0] != null && scoreTable[i][0].length() != 0) {
		        this.append("" +(i+1)+ ". "+scoreTable[i][0]+" - "+scoreTable[i][1]+"\n");		
		      }
		   		}	  
		}			 
		catch (Exception e) {
			// Any parse error becomes a RuntimeException, which run catches and handles as a
			// failed download.
			System.out.println("cud not format");
			throw new RuntimeException("cud not format");
		   }
  		}
 	}
