/*
 * Draws and drives the front end on a fixed 128 by 128 area: a splash with a progress bar, the
 * intro, the main menu, the pause menu, instructions, local top scores, about text and the online
 * prompts. screenState picks what paint draws and how keyPressed reacts. paint also advances timed
 * state such as splash progress and instruction scrolling, so it relies on repeated repaints.
 * showNotify frees the game canvas's images and loads the menu's before the canvas shows, and the
 * key handlers move between this canvas, the game canvas and the online forms through the midlet's
 * shared fields.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas{

	GameMidlet midlet;
	/**
	 * Set to 128 each in the constructor rather than read from the canvas, and all layout below is
	 * computed from these two values.
	 */
	int width, height;	
	/**
	 * Chooses what paint draws and how keys act; it is compared with equals, so the exact strings
	 * matter: loading, intro, menu, submenu, instruction, topscore, wannacompete, about and HOF.
	 */
	String screenState = "loading";
	/**
	 * Highlighted row, shared by the menu and the submenu; the back key keeps it when returning to
	 * the menu.
	 */
	int selectedIndex = 0;
	/**
	 * Splash progress in pixels of the 100-pixel bar; it keeps counting during the intro to time
	 * the joystick blink.
	 */
	int loadProgress = 0;
	/**
	 * Vertical shift of the instruction text, zero or negative, changed in steps of 5 per paint
	 * while scrollDirection is set.
	 */
	int scrollOffset 		= 0;
    /**
     * 0 stops, 1 scrolls up, 2 scrolls down; a key press sets it and the key release clears it.
     */
    int scrollDirection 	= 0;
	/**
	 * Counts paints; it is used only to blink the scroll arrows.
	 */
	int frameCounter = 0;
	/******************************************************************************
	 * All the Images Declarations 
	 *****************************************************************************/
	Image arrowUpImage, arrowDownImage, highlightImage, exitImage;
	Image fuguLogoImage, introImage, menuBackgroundImage, ratingImage, newGameImage, highScoreImage, aboutImage, pressedButtonImage, sponsorImage;	
	Image soundOffImage, soundOnImage, playAgainImage, joystickImage;
		
	/**
	 * Slots follow the order keyPressed acts on: 0 start, 1 instructions, 2 sound, 3 top scores, 4
	 * global, 5 about, 6 exit. Slots 0 and 2 get other images at run time.
	 */
	Image[] menuImages			= new Image[7];
	String[] menuImagePaths = { "/btn_start.png", "/btn_inst.png", "/btn_snd_on.png", "/btn_topscore.png", "/btn_global.png", "/btn_abt.png", "/btn_exit.png" };
	/**
	 * Pause menu order as keyPressed reads it: 0 continue, 1 new game, 2 menu, 3 exit.
	 */
	Image[] submenuImages		= new Image[4];
	String[] submenuImagePaths = {"/btn_continue.png", "/btn_newgame.png", "/btn_menu.png", "/btn_exit.png"};	
	Image selectorImage;				

	String[] aboutLines = {
			"Did you know that Fugu",
			"is a fatal delicacy?", 
			"Now experience the same",
			"heart pounding but yet",
			"deliciously prepared",
			"menu of games @",
			"www.nimbusgames.example.",
			"What r u waiting for?",
			"Get Hooked!"			
	};
	
	public String[] menuLabels = {
			"awwaedaw edwew",
			"wqewqewqewqewqe",
			"wqewqewqewqewq",
			"wqewqewqewqewq",
			"wqewqewqewqewq",
			"wqewqewqewqewq",
			"wqewqewqewqewq",
			"wqewqewqewqewq",
			"wqewqewqewqewq",
			"游戏结束",
		};

	public String[] instructionLines ={
		"The objective of the",
		"game is to ensure Heidi",
		"delivers beer to her ",
		"thirsty customers on ",
		"time and without ",
		"incident.",
		"",
		"Use the joystick or ",
		"keypad to maneuver ",
		"Heidi's Jetpac while ",
		"avoiding all obstacles. ",
		"Bumping into obstacles",
		"drain her health"
	};

	/**
	 * Loads only the two splash images; the rest are loaded by showNotify and when the splash ends
	 * in paint.
	 */
	MainCanvas(GameMidlet midlet){
		this.midlet = midlet;
		width = 128;
		height = 128;
	
	/******************************************************************************
	 * Creating The Images				
	 *****************************************************************************/
		try {
			fuguLogoImage = Image.createImage("/fuguLogo.png");
			sponsorImage = Image.createImage("/sponsor.png");
		} 
		catch (Exception e) {
			System.out.println("Exception caught "+e);
		}
	}

	/**
	 * Runs when the canvas becomes visible. It first drops the game canvas's images so memory can
	 * go to the menu, then loads each menu image whose field is still null, so a later showing
	 * reloads nothing already held.
	 */
	public void showNotify() {
		
		try {		
			if(midlet.gameScreen.heidiImage1!=null){
				midlet.gameScreen.heidiImage1 = null;
			}
			if(midlet.gameScreen.heidiImage2!=null){
				midlet.gameScreen.heidiImage2 = null;
			}
			if(midlet.gameScreen.heidiImage3!=null){
				midlet.gameScreen.heidiImage3 = null;
			}	
			
			if(midlet.gameScreen.tableImage!=null){
				midlet.gameScreen.tableImage = null;
			}	
			if(midlet.gameScreen.platformImage!=null){
				midlet.gameScreen.platformImage = null;
			}	
			if(midlet.gameScreen.flameImage1!=null){
				midlet.gameScreen.flameImage1 = null;
			}
			if(midlet.gameScreen.flameImage2!=null){
				midlet.gameScreen.flameImage2 = null;
			}
			if(midlet.gameScreen.frontGlassImage!=null){
				midlet.gameScreen.frontGlassImage = null;
			}	
			if(midlet.gameScreen.windmillImage!=null){
				midlet.gameScreen.windmillImage = null;
			}	
			if(midlet.gameScreen.fanImage1!=null){
				midlet.gameScreen.fanImage1 = null;
			}
			
			if(midlet.gameScreen.fanImage2!=null){
				midlet.gameScreen.fanImage2 = null;
			}
			if(midlet.gameScreen.fanImage3!=null){
				midlet.gameScreen.fanImage3 = null;
			}	
			if(midlet.gameScreen.fanImage4!=null){
				midlet.gameScreen.fanImage4 = null;
			}	
			if(midlet.gameScreen.cowImage!=null){
				midlet.gameScreen.cowImage = null;
			}
			
			if(midlet.gameScreen.sheepImage!=null){
				midlet.gameScreen.sheepImage = null;
			}
			if(midlet.gameScreen.barrelImage!=null){
				midlet.gameScreen.barrelImage = null;
			}	
			if(midlet.gameScreen.germanImage1!=null){
				midlet.gameScreen.germanImage1 = null;
			}	
			if(midlet.gameScreen.germanImage2!=null){
				midlet.gameScreen.germanImage2 = null;
			}
			
			if(midlet.gameScreen.houseImage!=null){
				midlet.gameScreen.houseImage = null;
			}
			if(midlet.gameScreen.pretzelImage!=null){
				midlet.gameScreen.pretzelImage = null;
			}	
			if(midlet.gameScreen.landHereImage!=null){
				midlet.gameScreen.landHereImage = null;
			}	
			if(midlet.gameScreen.arrowImage!=null){
				midlet.gameScreen.arrowImage = null;
			}
			
			if(midlet.gameScreen.pretzelHutImage!=null){
				midlet.gameScreen.pretzelHutImage = null;
			}
			if(midlet.gameScreen.healthIcon!=null){
				midlet.gameScreen.healthIcon = null;
			}
			
			if(midlet.gameScreen.fuelIcon!=null){
				midlet.gameScreen.fuelIcon = null;
			}		
		} 
		catch (Exception e) {
			System.out.println("Exception caught "+e);
		} 	
				
		try {				
			if (arrowUpImage == null){
				arrowUpImage = Image.createImage("/arrup.png");
			} 
			if (arrowDownImage == null){
				arrowDownImage = Image.createImage("/arrdown.png");
			}
			// The intro and menu background wait until the splash logo has been released; on the
			// first showing the logo is still held, so paint loads them when the splash ends.
			if(introImage == null && fuguLogoImage == null){
				introImage = Image.createImage("/intro1.png");
			}
			if (menuBackgroundImage == null && fuguLogoImage == null){
				menuBackgroundImage = Image.createImage("/menubg.png");
			}
			if (joystickImage == null){
				joystickImage = Image.createImage("/joy.png");
			}
			
			// Only empty slots are filled, so slot 0 keeps a continue or play-again image that
			// paint put there.
			for (int i=0; i<menuImages.length; i++){
			   if (menuImages[i] == null){
			      menuImages[i] = Image.createImage(menuImagePaths[i]);
			   }
			}			
			for (int i=0; i<submenuImages.length; i++) {
			   if (submenuImages[i] == null) {
			      submenuImages[i] = Image.createImage(submenuImagePaths[i]);
			   }
			}
			if (playAgainImage == null) {
		        playAgainImage = Image.createImage("/btn_playagain.png");
			}
			if (selectorImage == null){
			    selectorImage = Image.createImage("/btn_over.png");
			}			
			if (soundOffImage == null){
				soundOffImage = Image.createImage("/btn_snd_off.png");				
			}
				// soundOnImage keeps the original slot 2 image so the sound toggle can switch back
				// to it.
				if(soundOnImage == null){
					soundOnImage = menuImages[2]; //sound on button
				}												
				// slot 2 was reloaded as "sound on", so it is set back when the sound is off
				if (!midlet.gameScreen.soundEnabled) {
					menuImages[2] = soundOffImage;
				}
			System.out.println("images loaded");
		} 
		catch (Exception e) {
			System.out.println("Exception caught "+e);
		}	
	}
	
	/**
	 * Clears to white and draws the screen chosen by screenState; several branches also change
	 * state, so each repaint moves the splash, the intro blink and the instruction scroll on by
	 * one step.
	 */
	public void paint(Graphics g){							
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, width, height);	
		frameCounter++;
		
		if(screenState.equals("loading")){ 	
			// loadProgress rises by 2 per paint from 0: the first 11 paints, with values 0 to 20,
			// show the logo, and later ones show the sponsor image.
			if(loadProgress <= 21) { //////to adjust the time taken to show each screen///
			   	g.drawImage(fuguLogoImage, width/2, (height/2), Graphics.HCENTER | Graphics.VCENTER);
			} 	
			else {					 
					g.drawImage(sponsorImage,width/2, (height/2), Graphics.HCENTER | Graphics.VCENTER);
			}
						
			g.setColor(0, 0, 0);
			// Black 100-pixel track with a red fill loadProgress pixels wide, both 5 pixels high
			// and 10 pixels above the bottom edge.
			g.fillRect((width/2) - 50, height - 10, 100, 5);
			g.setColor(255, 0, 0);
			g.fillRect((width/2) - 50, height - 10, loadProgress, 5);	
			loadProgress += 2;
			// Reached on the 51st paint, when loadProgress becomes 102; the splash images are
			// released and the intro images loaded here, since showNotify skipped them while the
			// logo was held.
			if(loadProgress >= 102) {
				if(fuguLogoImage!=null) {
					fuguLogoImage = null;					
				} if(sponsorImage!=null) {
					sponsorImage = null;					
				}
				screenState = "intro";	
				try{					
					if(introImage == null && fuguLogoImage == null){
						introImage = Image.createImage("/intro1.png");
					}
					if (menuBackgroundImage == null && fuguLogoImage == null){
						menuBackgroundImage = Image.createImage("/menubg.png");
					} 
					// The intro tune starts here; a failure is only printed and the intro stays
					// silent.
					midlet.introPlayer.start();	             			
				}
				catch (Exception e){
					System.out.println("exception caught in paint");
				}
			}				
		}
		else if(screenState.equals("intro")){ 
			
			// Counts on from 102; the joystick hint is left out on each paint where the counter is
			// a multiple of 5, which makes it blink.
			loadProgress++; 
			g.drawImage(introImage, 0, 0,Graphics.TOP | Graphics.LEFT);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			if(loadProgress%5!=0){
			g.drawImage(joystickImage, width/2, height-2, Graphics.HCENTER|Graphics.BOTTOM);
	        }
		}
		else if(screenState.equals("submenu")) {
		    // Rows sit 16 pixels apart from y 10, and the selector is drawn at x 110 with its
		    // bottom 14 pixels below the row top; for example row 2 starts at 42 and its selector
		    // ends at 56.
		    int menuSpace = 16;
		    g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);   		    		    		    
		    for (int i=0; i<submenuImages.length; i++) {
		    
		      g.drawImage(submenuImages[i], (width/2), (10 + i * menuSpace), Graphics.HCENTER | Graphics.TOP);
		      if (i == selectedIndex) {
		        g.drawImage(selectorImage, 110, (10 + i * menuSpace + 14), Graphics.LEFT | Graphics.BOTTOM);
		      }
		    }	
		  }
		
		else if(screenState.equals("menu")){
			int menuSpace = 16;
			 g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			 // Once a game has begun, slot 0 shows continue while needsReset is 0 and play again
			 // when it is 1; the choice stays in the array for later paints.
			 if(midlet.gameScreen.gameStarted==1 && midlet.gameScreen.needsReset==0){
				 menuImages[0] = submenuImages[0];
			 }
			 else if(midlet.gameScreen.gameStarted==1 && midlet.gameScreen.needsReset==1){
				 menuImages[0] = playAgainImage;
			 }
			 for (int i=0; i<menuImages.length; i++) {
		      g.drawImage(menuImages[i], (width/2), (10 + i * menuSpace), Graphics.HCENTER | Graphics.TOP);
		      if (i == selectedIndex) {
		        g.drawImage(selectorImage, 110, (10 + i * menuSpace + 14), Graphics.LEFT | Graphics.BOTTOM);	        
		        
		      }
		    }
		}
		
		else if(screenState.equals("instruction")) {
		
			   g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			   int x = width/2;
			   int y = 25;
			   int space = 12;
			   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			   g.setColor(0, 0, 0);			   
			   midlet.gameScreen.drawOutlinedText(g, "Instructions", width/2, 5,
	                      0, 0, 0, 255, 255, 255);
			   // The clip keeps the text between y 25 and 103, hiding lines scrolled outside that
			   // band; it is reset at the end of the branch so the footer can draw.
			   g.setClip(0, y, width, height-(2*y));
			   for (int i=0; i<instructionLines.length; i++) {			      
			      midlet.gameScreen.drawOutlinedText(g, instructionLines[i], x, y+(i*space) + scrollOffset,																
			           0, 0, 0, 255, 255, 255);
			   }
			   
			   // Scrolling applies only when the text is taller than the band: 13 lines give 25 +
			   // 13 * 12 = 181, which is past 103.
			   if(y+(instructionLines.length*space) > height-y) {
			      if (scrollOffset < 0)  { // blinking scroll arrows
			         if (frameCounter % 8 != 0){ 
			            g.drawImage(arrowUpImage, width-2, y+2, Graphics.RIGHT | Graphics.TOP );
			         }
			      }
			      // The down arrow and downward scrolling stop once the text end, 181 +
			      // scrollOffset, is no longer below 103; stepping by 5 from 0 this stops at -80,
			      // and scrolling up climbs back to 0.
			      if ((y+(instructionLines.length*space) + scrollOffset) > height-y)  {
				         if (frameCounter % 8 != 0)  {
				            g.drawImage(arrowDownImage, width-2,height-y-2,Graphics.RIGHT | Graphics.BOTTOM );
				         }
			       }
			      if (scrollDirection == 1) {
			    	  if (scrollOffset < 0){
			    		  scrollOffset +=5;  

				      }
			    	  
			      }
			      else if (scrollDirection == 2) {
				         if ((y+(instructionLines.length*space) + scrollOffset) > height-y){
				         scrollOffset -=5;
				         }
				      }
			   }
			   g.setClip(0, 0, width, height);
			   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			   g.drawString("© NimbusGames", width/2,height-15, Graphics.HCENTER | Graphics.TOP);
			   g.drawString("Back(#)", width , height , Graphics.RIGHT|Graphics.BOTTOM );			   
			   
			  }
		
		else if(screenState.equals("topscore")){ 
		    g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);    
		    int lineSpace=12;
		    int y=60;
		    g.setColor(255, 255, 255);
		    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		    g.drawString("Top Score",width/2,20, Graphics.HCENTER|Graphics.TOP);
		    	 				 
		    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		    // Scores are reloaded from ScoreStore on every paint of this screen.
		    ScoreStore.loadScores(ScoreStore.names, ScoreStore.scores);
		    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		    g.drawString("Name",20,y-23, Graphics.LEFT|Graphics.TOP);
		    g.drawString("Score",70,y-23, Graphics.LEFT|Graphics.TOP);
		    for (int i = 0; i < ScoreStore.scores.length - 1; i++) {
				 g.drawString(""+ScoreStore.names[i],20,y+(i*lineSpace)-10, Graphics.LEFT|Graphics.TOP);				
				 g.drawString(""+ScoreStore.scores[i],70,y+(i*lineSpace)-10, Graphics.LEFT|Graphics.TOP);
		    }
		    g.setColor(0, 0, 0);
		    // Horizontal rules every 12 pixels from y 35, one more than the score entries, and
		    // three vertical rules at x 5, 64 and 123 that split the name and score columns.
		    for(int i=0;i<ScoreStore.scores.length+1;i++){
		    g.drawLine(5, y-25+(i*lineSpace),width-5,y-25+(i*lineSpace));
		    }
			 for(int i=0;i<3;i++){ 
		    g.drawLine(5+(i*(width/2-5)),y-25,5+(i*(width/2-5)),y-25+(ScoreStore.scores.length*lineSpace));
			 }
		    g.setColor(255, 255, 255);
		    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		    g.drawString("© NimbusGames", width/2,height-15, Graphics.HCENTER | Graphics.TOP);
			g.drawString("Back(#)", width , height , Graphics.RIGHT|Graphics.BOTTOM );
		}

		else if (screenState.equals("wannacompete")) {
		
		      // Prompt asking whether to submit the score online; the star key opens the submit
		      // form and the pound key returns to the menu.
		      g.setColor(96, 155, 243);
		      g.fillRect(0,0,width, height);
		      g.setColor(0, 0, 128);
		      g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_SMALL));
		      g.drawString("Submit your score to",width/2, 10, Graphics.HCENTER | Graphics.TOP);
		      g.drawString("compete with gamers",width/2, 25, Graphics.HCENTER | Graphics.TOP);
		      g.drawString("all round the globe.", width/2, 40, Graphics.HCENTER | Graphics.TOP);
		      g.drawString("(This feature will", width/2, 55, Graphics.HCENTER | Graphics.TOP);
		      g.drawString("depend on carrier", width/2, 70, Graphics.HCENTER | Graphics.TOP);
		      g.drawString("networks and handset", width/2, 85, Graphics.HCENTER | Graphics.TOP);
		      g.drawString("compatibility.)", width/2, 100, Graphics.HCENTER | Graphics.TOP);
			 g.drawString("Yes(*)", 5, height-12,Graphics.LEFT | Graphics.TOP);
			 g.drawString("No(#)", width-20, height-12,Graphics.LEFT | Graphics.TOP);			 
		    }

		else if(screenState.equals("about")){    

		    g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT| Graphics.TOP);    
		    int lineSpace=9;
		    g.setColor(255, 255, 255);
		    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		    g.drawString("About NimbusGames",width/2,20, Graphics.HCENTER|Graphics.TOP);
		    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL)); 
		    int y=30;
		    for(int i=0;i<aboutLines.length;i++){	
		    g.drawString(""+aboutLines[i],width/2,y+3+(i*lineSpace), Graphics.HCENTER|Graphics.TOP);
		    }
		    g.setColor(255, 255, 255);
		    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		    g.drawString("© NimbusGames", width/2,height-10, Graphics.HCENTER | Graphics.TOP);
			g.drawString("Back(#)", width , height , Graphics.RIGHT|Graphics.BOTTOM );
		}
		else if(screenState.equals("HOF")) {
				    
				     // Notice shown before the global scorecard; the star key opens
				     // ScoreboardForm, which starts its download as soon as it is built.
				     g.drawImage(menuBackgroundImage, 0, 0, Graphics.LEFT| Graphics.TOP);
			            g.setColor(255, 255, 255);
			            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			            g.drawString("Global Scorecard", width/2,20, Graphics.HCENTER|Graphics.TOP);			            
			            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			            g.drawString("Retrieval of Global", width/2,40, Graphics.HCENTER|Graphics.TOP);
			            g.drawString("Scorecard will depend", width/2,50, Graphics.HCENTER|Graphics.TOP);
			            g.drawString("on carrier networks", width/2,60, Graphics.HCENTER|Graphics.TOP);
			            g.drawString("and handset compatibility.", width/2,70, Graphics.HCENTER|Graphics.TOP);
			            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			            g.drawString("Back(#)", width-2, height-12, Graphics.RIGHT|Graphics.TOP);
						g.drawString("Continue(*)", 2, height-12, Graphics.LEFT | Graphics.TOP);
					}		
}
	
	/**
	 * Number keys and the negative device codes named in the comments below share each case. The
	 * same key means different things per screenState, and a key with no branch for the current
	 * screen changes nothing.
	 */
	public void keyPressed(int code){

		switch (code) {
		
		case Canvas.KEY_NUM2:
		case -1: // up key
			// Moving past either end wraps: up from row 0 goes to row 6 in the menu and to row 3
			// in the submenu.
			if (screenState.equals("menu")){				// For selecting items in Menu
		      selectedIndex--;
		      if (selectedIndex < 0){ 
		        selectedIndex = menuImages.length - 1;
		      }
		    }
			else if (screenState.equals("submenu")) { 
			      selectedIndex--;
			      if (selectedIndex < 0){
			        selectedIndex = submenuImagePaths.length - 1;
			      }
			    }
		    
			else if (screenState.equals("objective") || screenState.equals("instruction")) {
		      scrollDirection = 1;
		    }
			break;
	
		case Canvas.KEY_NUM8:
		case -2: // down key
		   if (screenState.equals("menu")){
		      selectedIndex++;
		      if (selectedIndex > menuImages.length - 1){
		        selectedIndex = 0;
		      } 
		   }
		   else if (screenState.equals("submenu")) { 
				      selectedIndex++;
				      if (selectedIndex > submenuImagePaths.length - 1) {
				        selectedIndex = 0;
				      }
				    }
		   
		   else if (screenState.equals("objective") || screenState.equals("instruction")) {  
		      scrollDirection = 2; 
		   }
		   break;
		
		case -5: // select key
		case Canvas.KEY_NUM5:
			if (screenState.equals("intro")) {				//cases for Intro, Menu and Sub_Menu
				
				screenState = "menu";
			}
	
			else if(screenState.equals("menu")) {			//cases for Menu
				// Start or continue: marks the game started, resets it first only when needsReset
				// is 1, then shows the game canvas and stops the intro tune.
				if(selectedIndex==0){
					midlet.gameScreen.gameStarted = 1;					
					if(midlet.gameScreen.needsReset==1){
						midlet.gameScreen.resetGame();
						midlet.gameScreen.needsReset = 0;
					}	
					midlet.display.setCurrent(midlet.gameScreen);
					try{
						midlet.introPlayer.stop();					
					}
					catch (Exception exception){
						System.out.println("exception caught");
					}
				}
				
				else if(selectedIndex==1) {
					// Instructions open scrolled to the top each time.
					scrollOffset =0;
					screenState = "instruction";
				}
				
				else if (selectedIndex == 2) {
				     // The sound toggle flips soundEnabled and swaps the slot 2 image to match.
				     if (midlet.gameScreen.soundEnabled) {
				        menuImages[selectedIndex] = soundOffImage;
				        midlet.gameScreen.soundEnabled = false;
				     }
				     else if (!midlet.gameScreen.soundEnabled) {
				        menuImages[selectedIndex] = soundOnImage;
				        midlet.gameScreen.soundEnabled = true;
				     }
				
				}
	
				else if (selectedIndex == 3) {
					screenState="topscore";
				}
	
				else if (selectedIndex == 4) {  
					screenState = "HOF";
				}
	
				else if (selectedIndex == 5) {
					screenState="about";				
				}
	
				else if (selectedIndex == 6){
					exitApp();
				}
		      }
		
			else if (screenState.equals("submenu")) { //cases for submenu
		        // Continue shows the game canvas without a reset; new game resets first and clears
		        // needsReset.
		        if (selectedIndex == 0) {
		          midlet.display.setCurrent(midlet.gameScreen);
		          
		        }
		        
		        else if (selectedIndex == 1) {
		          midlet.gameScreen.resetGame();
		          midlet.gameScreen.needsReset = 0;
		          midlet.display.setCurrent(midlet.gameScreen);
		        }
		
		        else if (selectedIndex == 2) {
		          // Going back to the main menu selects its first row; the other submenu choices
		          // leave selectedIndex as it is.
		          screenState = "menu";
		          selectedIndex = 0;
		          
		        }
		        else if(selectedIndex == 3){
		        	exitApp();
		        	
		        }
		        
			}
			break;
	
		   
		case -7: // right soft key
		case Canvas.KEY_POUND:                  // back to the menu
			// Returns to the menu from any state, including loading and intro, and keeps
			// selectedIndex. Leaving loading releases the splash, so showNotify loads the menu's
			// background.
			if (screenState.equals("loading")) {
				fuguLogoImage = null;
				sponsorImage = null;
				showNotify();
			}
			screenState="menu";
			break;
		 
		case -6: // left soft key
		case Canvas.KEY_STAR:                           // opens the online scorecard or the submit form
			// Only the HOF and wannacompete screens react, and each press builds a new form that
			// replaces the midlet's previous one.
			if (midlet.canvas.screenState.equals("HOF")){				
				midlet.scoreboardScreen = new ScoreboardForm(midlet);								
				midlet.display.setCurrent(midlet.scoreboardScreen);								
			}
			
			else if (midlet.canvas.screenState.equals("wannacompete")){								
				midlet.competeScreen = new OnlineSubmitForm(midlet);
				midlet.display.setCurrent(midlet.competeScreen);												
			}
			break;		
		}	
	}
	
	/**
	 * Releasing up or down stops the instruction scroll, so the text moves only while a key is
	 * held.
	 */
	public void keyReleased(int code) {

		switch (code) {
		case Canvas.KEY_NUM2:
		case -1:
			if (screenState.equals("objective") || screenState.equals("instruction")) {
				scrollDirection = 0;
			}
			break;
		case Canvas.KEY_NUM8:
		case -2:
			if (screenState.equals("objective") || screenState.equals("instruction")) {
				scrollDirection = 0;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Calls the midlet's destroyApp and then notifyDestroyed, which tells the platform the app has
	 * ended.
	 */
	void exitApp() {
	     midlet.destroyApp(false);
	     midlet.notifyDestroyed();
	}
	 
}
