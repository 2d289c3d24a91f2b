/*
 * Runs a jetpack delivery game on a MIDP Canvas, where each paint call both advances the game and
 * draws a frame. screenState picks the screen: 0 is play, 1 is the story scroll, 2 is level select
 * and 3 is instructions, score card or ending. keyPressed moves between these screens and sets the
 * inner Player's animState, which Player.draw turns into thrust, fuel use and movement. When
 * needLevelSetup is 1, the current-level arrays are pointed at one level's layout tables. The
 * collision code in paint sets shared touch flags that Player.draw reads on the next frame. Images
 * are freed and loaded on the midlet's menu canvas to swap between menu and game artwork.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds all game state as package-visible fields. The inner Player reads and writes several of
 * them directly, including fuel, health, scrollX, scrollY and the touch flags.
 */
public class GameCanvas extends Canvas {

	/**
	 * Owning midlet. Its canvas field supplies the menu images, joystickImage and the menu screen
	 * state, and its display switches between screens.
	 */
	GameMidlet midlet;
	      
	/**
	 * Both are fixed to 128 by the constructor. The ground line used by
	 * Player.applyGravity(canvasHeight), the 60 px scroll margins and the HUD layout all depend on
	 * them.
	 */
	int canvasWidth; // width of screen
	int canvasHeight; // height of screen

	/**
	 * While true, paint only draws the pause box and runs no game logic. frameCounter still
	 * increments.
	 */
	boolean paused = false;
	/**
	 * Gates every delivery sound. Nothing in this class changes it.
	 */
	boolean soundEnabled = true;

	/**
	 * Adds up level scores across a whole game and is cleared only by resetGame. finishLevel
	 * compares it with the five stored high scores.
	 */
	int totalScore = 0;
	int gameStarted = 0;
	int needsReset = 0;

	// player
	Image heidiImage1;
	Image heidiImage2;
	Image heidiImage3;
	/**
	 * Single player instance. x is the horizontal centre and y the feet, both in level
	 * coordinates, matching the BOTTOM|HCENTER anchor used to draw her.
	 */
	Player heidi = new Player();

	// table
	Image tableImage;
	/**
	 * Overwritten by level setup for each of levels 1 to 10 before the first frame of a level is
	 * drawn.
	 */
	int tableX = 200 + 64; // horizontal centre of table
	int tableY = -126; // vertical position of top of table
	/**
	 * Set only for levels 4 to 10, and read only when currentLevel is above 3.
	 */
	int table2X ;
	int table2Y ;
	
	/**
	 * Cleared before each frame's collision checks and set true on any overlap with a table,
	 * platform or barrel. Gravity only accelerates while it is false, and thrust is blocked when
	 * it is true but no landing flag is set, which means a side contact.
	 */
	boolean touching;
	// contact flags for the tables and obstacles
	int table1Touch = 0;
		/**
		 * table1Touch becomes 1 when the player lands on the table top and is cleared once her box
		 * no longer overlaps it. Deliveries require it, and side bounces are skipped while it is
		 * set.
		 */
		int table2Touch = 0;
		
	/**
	 * Set when the player lands on platform obstacleIndex and cleared once she no longer overlaps
	 * that platform.
	 */
	int obstacleTouch = 0;

		// screen scrolling
	int scrollX;
	/**
	 * Added to every level coordinate when drawing. scrollX is clamped to -128..0 and scrollY to
	 * 0..172, so the 128x128 view covers a level 256 wide and running from y -172 down to the
	 * ground at 128.
	 */
	int scrollY;

	// background
	Image bgImage1;
	/**
	 * bgImage2 is drawn 128 px to the right of bgImage1 so the two together cover the 256 px level
	 * width. Both are set to null on menu screens and reloaded for play.
	 */
	Image bgImage2;
	int bgX = 0; // horizontal position of top left corner of background
	int bgY = 0; // vertical position of top left corner of background

	/**
	 * Shared by the ground row and every obstacle platform.
	 */
	Image platformImage;

	int lastKey;

	// level layouts
	int l1ObstacleX[] = {238,18,53,168,203,238}; // horizontal position of obstacle 
	/**
	 * Each level has parallel X/Y arrays per object kind, and entries at the same index form one
	 * object, so each pair must have equal length. Obstacle X is the platform centre and Y its top
	 * surface. Cow, sheep and barrel coordinates are top-left corners. Y grows downward, with the
	 * ground at 128.
	 */
	int l1ObstacleY[]= {22,-33,-33,-90,-90,-90}; // vertical position of obstacle
	int l1CowX[]= {106};
	int l1CowY[]={99};
	int l1SheepX[]={228,21};
	int l1SheepY[]={7,-47};
	int l1BarrelX[]={20,10,28};
	int l1BarrelY[]={-68,-51,-51};
	int l1SpareB[]={0};
	int l1SpareA[]={0,0};
	int l2ObstacleX[]={203,238,18,53,88,18,53};
	int l2ObstacleY[]={36,36,-21,-21,-21,-104,-104};
	int l2CowX[]={5,106};
	int l2CowY[]={-48,98};
	int l2SheepX[]={24,181};
	int l2SheepY[]={-118,109};
	int l2BarrelX[]={20,10,28,206,196,214,140,131,149};
	int l2BarrelY[]={-139,-122,-122,0,17,17,86,103,103};
	int l2SpareB[]={0,0};
	int l2SpareA[]={0,0};
	int l3ObstacleX[]={18,53,18,53,88,168,203,238};
	int l3ObstacleY[]={12,12,-93,-93,-93,-36,-36,-36};
	int l3CowX[]={220,22,108};
	int l3CowY[]={-63,-16,99};
	int l3SheepX[]={174,32};
	int l3SheepY[]={-51,111};
	int l3BarrelX[]={169,160,178,152,169,187,20,10,28};
	int l3BarrelY[]={-89,-72,-72,-56,-56,-56,-23,-7,-7};
	int l3SpareB[]={0,0,0};
	int l3SpareA[]={0,0};
	int l4ObstacleX[]={18,53,88,123,133,168,203,238};
	int l4ObstacleY[]={-75,-75,-75,-75,16,16,16,16};
	int l4CowX[]={94};
	int l4CowY[]={98};
	int l4SheepX[]={100,132};
	int l4SheepY[]={-90,1};
	int l4BarrelX[]={98,106,88};
	int l4BarrelY[]={-114,-96,-96};
	int l4SpareB[]={0};
	int l4SpareA[]={0,0};
	int l5ObstacleX[]={168,203,238,18,53,168,203,238,18,53,168,203,238};
	int l5ObstacleY[]={-144,-144,-144,-100,-100,-61,-61,-61,12,12,12,12,12};
	int l5CowX[]={21,157};
	int l5CowY[]={-128,-89};
	int l5SheepX[]={195,21};
	int l5SheepY[]={-161,-3};
	int l5BarrelX[]={128,110,137,119,101,20,28,10,18,27,9};
	int l5BarrelY[]={89,89,106,106,106,-24,-6,-6,-135,-117,-117};
	int l5SpareB[]={0,0};
	int l5SpareA[]={0,0};
	int l6ObstacleX[]={63,98,133,168,203,238,203,238,18,53,88,203,238,18,53,88,123,203,238};
	int l6ObstacleY[]={-143,-143,-143,-143,-143,-143,-104,-104,-82,-82,-82,-57,-57,-10,-10,-10,-10,22,22};
	int l6CowX[]={210,210};
	int l6CowY[]={-82,-4};
	int l6SheepX[]={105,210,104,179};
	int l6SheepY[]={-157,117,-24,110};
	int l6BarrelX[]={128,110,137,119,101};
	int l6BarrelY[]={89,89,106,106,106};
	int l6SpareB[]={0,0};
	int l6SpareA[]={0,0,0,0};
	int l7ObstacleX[]={18,53,88,123,18,53,88,18,53,238,168,203,238};
	int l7ObstacleY[]={-125,-125,-125,-125,-41,-41,-41,26,26,-50,26,26,26};
	int l7CowX[]={229,24,106};
	int l7CowY[]={-78,0,98};
	int l7SheepX[]={55};
	int l7SheepY[]={-142};
	int l7BarrelX[]={80,62,160,168,151,22,30,12};
	int l7BarrelY[]={-61,-61,-9,8,8,-10,7,7};
	int l7SpareB[]={0,0,0};
	int l7SpareA[]={0};
	int l8ObstacleX[]={18,53,88,238,18,53,88,123,158,168,203,238,18,53,88};
	int l8ObstacleY[]={-159,-159,-159,-143,-90,-90,-90,-90,-90,7,7,7,24,24,24};
	int l8CowX[]={89,67};
	int l8CowY[]={-118,98};
	int l8SheepX[]={160,77,156};
	int l8SheepY[]={108,8,-8};
	int l8BarrelX[]={176,158,167,206,188,197,123,132,114,141,123,105,146,128};
	int l8BarrelY[]={-15,-15,-33,-15,-15,-33,69,88,88,104,104,104,-111,-111};
	int l8SpareB[]={0,0};
	int l8SpareA[]={0,0,0};
	int l9ObstacleX[]={18,53,88,123,158,133,168,203,238,18,53,88,123,158};
	int l9ObstacleY[]={-115,-115,-115,-115,-115,-43,-43,-43,-43,42,42,42,42,42};
	int l9CowX[]={178,143};
	int l9CowY[]={99,-144};
	int l9SheepX[]={85,142,150};
	int l9SheepY[]={-132,-59,110};
	int l9BarrelX[]={82,90,72,218,226,209,120,102,85};
	int l9BarrelY[]={4,22,22,-81,-63,-63,106,106,106};
	int l9SpareB[]={0,0};
	int l9SpareA[]={0,0,0};
	int l10ObstacleX[]={18,53,88,123,158,18,53,88,203,238,18,53,88,123,158};
	int l10ObstacleY[]={42,42,42,42,42,-47,-47,-47,-47,-47,-107,-107,-107,-107,-107};
	int l10CowX[]={72,136,178};
	int l10CowY[]={-74,15,99};
	int l10SheepX[]={128,149};
	int l10SheepY[]={-122,110};
	int l10BarrelX[]={101,82,109,90,72,217,225,207,90,72};
	int l10BarrelY[]={4,4,21,21,21,-85,-67,-67,-126,-126};
	int l10SpareB[]={0,0,0};
	int l10SpareA[]={0,0};
	
	// layout of the current level
	int obstacleX[];
	/**
	 * Assigned by reference from the chosen level's arrays, not copied, so writing into them would
	 * change that level's stored layout for later replays.
	 */
	int obstacleY[];
	int cowX[];
	int cowY[];
	int sheepX[];
	int sheepY[];
	int barrelX[];
	int barrelY[];
	int spareB[];
	int spareA[];
	
	/**
	 * Reset to 0 at level setup because the new level's array may be shorter. For example, 15 is
	 * valid on level 6, with 19 platforms, but not on level 7, with 13.
	 */
	int obstacleIndex = 0; // index of obstacle being stood on 
	int barrelIndex = 0; // index of barrel being stood on 
	
	// jetpac flames
	Image flameImage1;
	Image flameImage2;
	Image frontGlassImage;
	/**
	 * health ranges over 0..100 and fuel over 0..400, both floored at 0 wherever they drop. For
	 * example, fuel 200 fills 17 px of its 35 px bar and adds 50 to the level score.
	 */
	int health = 100;
	int fuel = 400;
	Image spareImage1;
	Image windmillImage;
	Image fanImage1;
	Image fanImage2;
	Image fanImage3;
	Image fanImage4;
	Image cowImage;
	Image spareImage2;
	Image spareImage3;
	int spareH;
	Image spareImage4;
	Image spareImage5;
	Image sheepImage;
	int spareX;
	int spareO = 1;
	Image barrelImage;
	/**
	 * Set when the player lands on barrel barrelIndex and cleared once she stops overlapping it.
	 */
	int barrelTouch = 0;
	
	Random random = new Random();
	
	/**
	 * Incremented once per paint on every screen, including pause. It drives the fan frames, the
	 * arrow bob, the timer tick and the joystick blink.
	 */
	int frameCounter;
	
	/**
	 * While 1, the next play frame loads the layout for currentLevel and resets per-level state,
	 * then clears it. Level completion and resetGame set it.
	 */
	int needLevelSetup = 1;
	int currentLevel = 1;
	/**
	 * table1Served and table2Served are set to 1 by the first resting delivery on each table. They
	 * are kept across a crash retry and reset by level setup.
	 */
	int table1Served = 0;
	int table2Served = 0;
	/**
	 * Decremented once per crash. When it reaches 0, endingType becomes 2 and the score card is
	 * shown.
	 */
	int lives = 3;
	/**
	 * Values 1 to 4 are the intro camera tour and 0 is normal play. While it is nonzero, direction
	 * keys do not set animState and the time counter does not run.
	 */
	int scrollPhase = 1;
	
	// guests at the tables
	Image germanImage1; 
	Image germanImage2;
	
	/**
	 * Top-left of the first guest image for the current level. The second guest uses german2X and
	 * german2Y and is drawn only above level 3.
	 */
	int germanX;
	int germanY;
	
	int german2X;
	int german2Y;
	
	/**
	 * 0 means idle. It is set to 1 when the level goal is met, then incremented every play frame,
	 * and the level completes once it passes 30, roughly 30 frames later.
	 */
	int tableTimer = 0;
	
	Image spareImage6;
	Image spareImage7;
	Image houseImage;
	/**
	 * 0 means idle. Each delivery sets it to 1; after that it counts up every play frame, and
	 * frames 1 to 10 show the cheering image.
	 */
	int germanAnim;
	
	Image pretzelImage;
	
	/**
	 * Set at the hut zone on levels 8 and up once both beers are served. While 1, pretzel images
	 * replace the glasses the player carries.
	 */
	int hasPretzel ;
	/**
	 * Pretzel delivery flags per table. Levels 8 and up need both of them, rather than the beers
	 * alone, to start the end countdown.
	 */
	int pretzelDelivered1 ;
	int pretzelDelivered2 ;
	
	String[] levelNames = { "Level 1", "Level 2", "Level 3", "Level 4",
				"Level 5", "Level 6", "Level 7", "Level 8",
				"Level 9", "Level 10" };
	/**
	 * 0 is play, 1 the story scroll, 2 level select and 3 instructions, score card or ending.
	 * drawMenu draws nothing for 4.
	 */
	int screenState = 1;
	/**
	 * Vertical shift of the story text. It drops 8 px per story frame and resetGame returns it to
	 * 0.
	 */
	int introOffset;
	
	/**
	 * Zero-based index into levelNames. Key handling wraps it within 0..ScoreStore.level-1, so
	 * only levels already reached can be picked.
	 */
	int selectedLevel = 0;
	
	Image landHereImage;
	Image arrowImage;
	Image pretzelHutImage;
	
	/**
	 * 1 after a crash. paint then shows the crash screen until the fire key restores the level and
	 * clears it.
	 */
	int gameOver = 0;
	/**
	 * Ticks once every 18 play frames after the intro tour. The time bonus is 100 minus this
	 * value, so 40 gives 60 and anything past 100 subtracts from the score.
	 */
	int elapsedTime = 0;
	/**
	 * 1 makes state 3 show the score card. The next fire press clears it so the instructions or
	 * ending text follow.
	 */
	int levelEnded = 0;
	int timeBonus;
	/**
	 * 0 while playing, 1 after finishing level 10 and 2 after losing all lives. When it is
	 * nonzero, the fire key on the instruction screen calls finishLevel.
	 */
	int endingType = 0;
	
Image spareImage8;	
Image spareImage9;

Image healthIcon;
Image fuelIcon;
Image spareImage10;
	
Image[] digitImages ;
/**
 * Right edge for the next digit drawn by drawDigits, which moves it 9 px left per digit.
 */
int digitX=0;

/**
 * Score of the last completed level, shown on the score card.
 */
int levelScore = 0;
/**
 * Set to 1 when a beer is served on a two-table level while the other table is still unserved.
 * resetGame and resetLevelState clear it.
 */
int bonusFlag = 0;

	/**
	 * tutorialLinesA is shown for levels 1 to 3, tutorialLinesB for 4 to 7 and tutorialLinesC from
	 * level 8, chosen by drawMenu on screen state 3.
	 */
	String[] tutorialLinesA  = { "Serve beer to the", "table without bumping",
	    									"into the obstacles", "and preserving your", 
	    									"jetpac fuel to ", 
	    									"complete the level" };
	
	String[] tutorialLinesB  = { "Serve beer to both the", "tables without bumping",
			"into the obstacles", "and preserving your", 
			"jetpac fuel to ", 
			"complete the level" };
	
	String[] tutorialLinesC  = { "Serve beer to both" , "the tables. Come", 
			"back to the Pretzel", "House to collect ", "pretzels and return", "to deliver to the",
			"two tables. Avoid " ,"bumping into the " ,
			 "obstacles and preserving", "your jetpac fuel " , "to complete the level."  };
	
	/**
	 * Scrolled upward on screen state 1 at 13 px line spacing.
	 */
	String[] introLines ={ "Heidi, our Bavarian ", "waitress is kept ",
			"extremely busy during ", "the Oktoberfest, ",
			"serving beer and ", "pretzels to revelers ",
			"in their lederhosen. ", "Luckily technology " ,
			"has come to the rescue ", "and Heidi is now armed ",
			"with a Jet Pac that " ,"allows her to zip " ,
			"from table to table, ",  "not an easy task to ",
			"do while holding onto ", "the steins of beer" };
	
	 
	/**
	 * Shown on the score card after a completed level and again as the text for endingType 1.
	 */
	String[] scoreCardLines={ 	"Cheers all around!! ", "Heidi has ensured ","that our steins are ",
			"full and our thirst " ,"is quenched." };
	
	String[] defeatLines ={ 	"The strain on our ", "Bavarian beauty " ,"has been too much ","for her to handle. ",
			"Out of health and " , "energy she is forced " ,"to recuperate in ","the quiet fields and " ,"meadows of the Rhine " ,
			"valley."};
	

	// Constructor
	GameCanvas(GameMidlet mid) {
		// Only stores the midlet and fixes the play area to 128x128. Images are loaded later in
		// showNotify.
		midlet = mid;
		canvasWidth = 128;
		canvasHeight = 128;
	} // constructor
	// free the menu images and load the game images
	public void showNotify() {
		 
		 // First drops the menu canvas's image references so that memory can be reclaimed, then
		 // loads every game image that is still null. The two phases have separate try blocks, so
		 // a failure while clearing does not stop loading. A failed load prints the exception and
		 // leaves that image and all later ones in the block null.
		 try{
			
			 if(midlet.canvas.arrowUpImage != null)
				{
					midlet.canvas.arrowUpImage = null;
				}
				if(midlet.canvas.arrowDownImage != null)
				{
					midlet.canvas.arrowDownImage = null;
				}

				if(midlet.canvas.introImage != null)
				{
					midlet.canvas.introImage = null;
				}
				
				// menuImages and submenuImages must not be null; a null array would throw and end
				// this clearing block early.
				for(int a=0;a<midlet.canvas.menuImages.length; a++)
				{
					if(midlet.canvas.menuImages[a] != null)
					{
						midlet.canvas.menuImages[a] = null;
					}
				}
				
				for(int a=0;a<midlet.canvas.submenuImages.length; a++)
				{
					if(midlet.canvas.submenuImages[a] != null)
					{
						midlet.canvas.submenuImages[a] = null;
					}
				}

				if(midlet.canvas.playAgainImage != null)
				{
					midlet.canvas.playAgainImage = null;
				}

				if(midlet.canvas.selectorImage != null)
				{
					midlet.canvas.selectorImage = null;
				}

				if(midlet.canvas.soundOffImage != null)
				{
					midlet.canvas.soundOffImage = null;
				}
				if(midlet.canvas.soundOnImage != null)
					{
						midlet.canvas.soundOnImage = null;
					}
					 
					System.out.println("images loaded");
			 
		 }catch(Exception e){
			 
			 System.out.println("Exception caught "+e);
		 }

		// The null checks let a repeat call reuse images that are still held. bgImage1 and
		// bgImage2, which menu screens free, are reloaded here or at the start of a play frame.
		try {
			
			// player
			if (heidiImage1 == null) {
				heidiImage1 = Image.createImage("/heidi1.png");
			}
			if (heidiImage2 == null) {
				heidiImage2 = Image.createImage("/heidi2.png");
			}
			if (heidiImage3 == null) {
				heidiImage3 = Image.createImage("/heidi3.png");
			}

			// background images
			if (bgImage1 == null) {
				bgImage1 = Image.createImage("/bg1.png");
			}
			if (bgImage2 == null) {
				bgImage2 = Image.createImage("/bg2.png");
			}

			// table
			if (tableImage == null) {
				tableImage = Image.createImage("/table.png");
			}

			// platform
			if (platformImage == null) {
				platformImage = Image.createImage("/platform.png");
			}

			// jetpac flames
			if (flameImage1 == null) {
				flameImage1 = Image.createImage("/flames1.png");
			}
			if (flameImage2 == null) {
				flameImage2 = Image.createImage("/flames2.png");
			}
			
			if (frontGlassImage == null) {
				frontGlassImage = Image.createImage("/frontglass.png");
			}

			if (windmillImage == null) {
				windmillImage = Image.createImage("/windmill1.png");
			}
			if (fanImage1 == null) {
				fanImage1 = Image.createImage("/fan1.png");
			}
			if (fanImage2 == null) {
				fanImage2 = Image.createImage("/fan2.png");
			}
			if (fanImage3 == null) {
				fanImage3 = Image.createImage("/fan3.png");
			}
			if (fanImage4 == null) {
				fanImage4 = Image.createImage("/fan4.png");
			}
			if (cowImage == null) {
				cowImage = Image.createImage("/cow1.png");
			}
			if (sheepImage == null) {
				sheepImage = Image.createImage("/sheep3.png");
			}
			if (barrelImage == null) {
				barrelImage = Image.createImage("/barrel.png");
			}
			
			if (germanImage1 == null) {
				germanImage1 = Image.createImage("/german1.png");
			}
			if (germanImage2 == null) {
				germanImage2 = Image.createImage("/german2.png");
			}
			
			if (houseImage == null) {
				houseImage = Image.createImage("/house.png");
			}
			if (pretzelImage == null) {
				pretzelImage = Image.createImage("/pretzel.png");
			}
			
			if (landHereImage == null) {
				landHereImage = Image.createImage("/landhere.png");
			}
			
			if (arrowImage == null) {
				arrowImage = Image.createImage("/arro.png");
			}
			if (pretzelHutImage == null) {
				pretzelHutImage = Image.createImage("/pretzelhut.png");
			}
			
			if (healthIcon == null) {
				healthIcon = Image.createImage("/unit_health.png");
			}
			
			if (fuelIcon == null) {
				fuelIcon = Image.createImage("/unit_fuel.png");
			}

		} catch (Exception e) {
			System.out.println("Exception caught " + e);
		}

	}
	
	
	
	public void paint(Graphics g) {
		
		// Incremented before the pause check, so animation counters keep running while paused.
		frameCounter++;
		if(!paused){
			
			if(screenState == 0 && gameOver == 0){
			try{
				
				// Play frames release the menu background and reload the level backgrounds if a
				// menu or crash screen freed them.
				if(midlet.canvas.menuBackgroundImage != null)
				{
					midlet.canvas.menuBackgroundImage = null;
				}
				
				// background images
				if (bgImage1 == null) {
					bgImage1 = Image.createImage("/bg1.png");
				}
				if (bgImage2 == null) {
					bgImage2 = Image.createImage("/bg2.png");
				}
				
				}catch(Exception e){
					
					System.out.println("caught "+e);
				}
				
				// Setup runs before any drawing in the same frame, so the current-level arrays are
				// assigned before the loops below read them. Levels 1 to 3 keep table2X and
				// table2Y from an earlier level, which has no effect because table 2 is only used
				// above level 3.
				if (needLevelSetup == 1) {
					
					if(currentLevel == 1){
						obstacleX=l1ObstacleX;
						 obstacleY=l1ObstacleY;
						 barrelX=l1BarrelX;
						 barrelY=l1BarrelY;
						 sheepX=l1SheepX;
						 sheepY=l1SheepY;
						spareA=l1SpareA;
						 cowX=l1CowX;
						 cowY=l1CowY;
						 spareB=l1SpareB;
						 
						 // tableX is the table's centre, drawn HCENTER, so 64+150 places it at x
						 // 214. tableY is the top surface the player lands on.
						 tableX = 64+150;
						 tableY = -98;
						 germanX = 151;
						 germanY = -114;
						 
					}else if(currentLevel == 2){
						 obstacleX=l2ObstacleX;
						 obstacleY=l2ObstacleY;
						 barrelX=l2BarrelX;
						 barrelY=l2BarrelY;
						 sheepX=l2SheepX;
						 sheepY=l2SheepY;
						 spareA=l2SpareA;
						 cowX=l2CowX;
						 cowY=l2CowY;
						 spareB=l2SpareB;
						 
						 tableX = -19+64;
						 tableY =-29;
						 germanX = 60;
						 germanY = -48;
					}else if(currentLevel == 3){
						 obstacleX=l3ObstacleX;
						 obstacleY=l3ObstacleY;
						 barrelX=l3BarrelX;
						 barrelY=l3BarrelY;
						 sheepX=l3SheepX;
						 sheepY=l3SheepY;
						 spareA=l3SpareA;
						 cowX=l3CowX;
						 cowY=l3CowY;
						 spareB=l3SpareB;
						 
						 tableX = 64;
						 tableY = -101;
						 germanX = 2;
						 germanY = -117;
					}else if(currentLevel == 4){
						 obstacleX=l4ObstacleX;
						 obstacleY=l4ObstacleY;
						 barrelX=l4BarrelX;
						 barrelY=l4BarrelY;
						 sheepX=l4SheepX;
						 sheepY=l4SheepY;
						 spareA=l4SpareA;
						 cowX=l4CowX;
						 cowY=l4CowY;
						 spareB=l4SpareB;
						 
						 tableX = 64-2;
						 tableY = -83;
						 
						 table2X = 64+173;
						 table2Y = 8;
						 
						 germanX = 3;
						 germanY = -100;
						 
						 german2X = 175;
						 german2Y = -8;
					}
					else if(currentLevel == 5){
						 obstacleX=l5ObstacleX;
						 obstacleY=l5ObstacleY;
						 barrelX=l5BarrelX;
						 barrelY=l5BarrelY;
						 sheepX=l5SheepX;
						 sheepY=l5SheepY;
						 spareA=l5SpareA;
						 cowX=l5CowX;
						 cowY=l5CowY;
						 spareB=l5SpareB;
						 
						 tableX = 64+179;
						 tableY = -69;
						 
						 table2X = 64+149;
						 table2Y = 6;
						 
						 germanX = 181;
						 germanY = -85;
						 
						 german2X = 151;
						 german2Y = -10;
						 
					}
					else if(currentLevel == 6){
						 obstacleX=l6ObstacleX;
						 obstacleY=l6ObstacleY;
						 barrelX=l6BarrelX;
						 barrelY=l6BarrelY;
						 sheepX=l6SheepX;
						 sheepY=l6SheepY;
						 spareA=l6SpareA;
						 cowX=l6CowX;
						 cowY=l6CowY;
						 spareB=l6SpareB;
						 
						 tableX = 64-2;
						 tableY = -90;
						 
						 table2X = 28;
						 table2Y = -18;
						 
						 germanX = 0;
						 germanY = -106;
						 
						 german2X = 48;
						  german2Y= -36;
						 
					}
					else if(currentLevel == 7){
						 obstacleX=l7ObstacleX;
						 obstacleY=l7ObstacleY;
						 barrelX=l7BarrelX;
						 barrelY=l7BarrelY;
						 sheepX=l7SheepX;
						 sheepY=l7SheepY;
						 spareA=l7SpareA;
						 cowX=l7CowX;
						 cowY=l7CowY;
						 spareB=l7SpareB;
						 
						 tableX = 64-51;
						 tableY = -51;
						 
						 table2X = 64+179;
						 table2Y = 16;
						 
						 germanX = 22;
						 germanY = -67;
						 
						 german2X = 64+123;
						  german2Y= 0;
						 
					}else if(currentLevel == 8){
						 obstacleX=l8ObstacleX;
						 obstacleY=l8ObstacleY;
						 barrelX=l8BarrelX;
						 barrelY=l8BarrelY;
						 sheepX=l8SheepX;
						 sheepY=l8SheepY;
						 spareA=l8SpareA;
						 cowX=l8CowX;
						 cowY=l8CowY;
						 spareB=l8SpareB;
						 
						 tableX = 64-1;
						 tableY = 16;
						 
						 table2X = 64-1;
						 table2Y = -98;
						 
						 germanX = 0;
						 germanY = -114;
						 
						  german2X = 0;
						   german2Y= 0;
						 
					}else if(currentLevel == 9){
						 obstacleX=l9ObstacleX;
						 obstacleY=l9ObstacleY;
						 barrelX=l9BarrelX;
						 barrelY=l9BarrelY;
						 sheepX=l9SheepX;
						 sheepY=l9SheepY;
						 spareA=l9SpareA;
						 cowX=l9CowX;
						 cowY=l9CowY;
						 spareB=l9SpareB;
						 
						 tableX = 80-65;
						 tableY = -123;
						 
						 table2X = 80-65;
						 table2Y = 34;
						 
						 germanX = 28;
						 germanY = -143;
						 
						  german2X = 28;
						   german2Y= 14;
						 
					}
					else if(currentLevel == 10){
						 obstacleX=l10ObstacleX;
						 obstacleY=l10ObstacleY;
						 barrelX=l10BarrelX;
						 barrelY=l10BarrelY;
						 sheepX=l10SheepX;
						 sheepY=l10SheepY;
						 spareA=l10SpareA;
						 cowX=l10CowX;
						 cowY=l10CowY;
						 spareB=l10SpareB;
						 
						 tableX = 80-65;
						 tableY = -115;
						 
						 table2X = 80-65;
						 table2Y = 34;
						 
						 germanX = 28;
						 germanY = -134;
						 
						  german2X = 28;
						   german2Y= 14;
						 
					}
					
					// Cleared because the new level's arrays may be shorter than the previous
					// level's.
					obstacleIndex = 0;
					barrelIndex = 0;
					
					 spareH = 0; 
					 spareX=0; 
					 table1Served = 0;
					// The player starts at x 64 on the ground line y 128, the same value as
					// canvasHeight that Player.applyGravity treats as the ground.
					heidi.x = 64;
					heidi.y = 128;
					heidi.velocityY = 0;
					heidi.velocityX = 0;
					// screen positions
					scrollX = 0;
					scrollY = 0;
					table2Served = 0;
					
					 pretzelDelivered1 =0 ;
					 pretzelDelivered2 =0 ;
					 hasPretzel = 0;
					
					// Cleared so the setup runs once per level. It also restores fuel, health,
					// timers and delivery flags for a fresh attempt at the level.
					needLevelSetup = 0;
					fuel = 400;
					health = 100;
					elapsedTime = 0;
				 // Starts the intro camera tour. It also makes the "land here" markers appear
				 // until the tour ends.
				 scrollPhase= 1;
				 tableTimer = 0;
				 germanAnim =0;
				 
				 	levelScore = 0;
					
				} 

			// Fills with the sky colour first, so any area the background images leave uncovered
			// is not left over from the previous frame.
			g.setColor(0xE5F5FF);
			g.fillRect(0, 0, canvasWidth, canvasHeight);

			// background
			g.drawImage(bgImage1, bgX+ scrollX, bgY+scrollY, Graphics.TOP | Graphics.LEFT);
			// The second background half sits 128 px to the right of the first.
			g.drawImage(bgImage2, bgX+ scrollX + 128, bgY+scrollY, Graphics.TOP | Graphics.LEFT); 

			// windmill and spinning fan
			g.drawImage(windmillImage, 185 +  scrollX, 64+scrollY,  Graphics.TOP | Graphics.LEFT);
			// Four fan images, each shown for 4 frames of a 16-frame cycle. For example,
			// frameCounter 37 gives 37 % 16 = 5, so fanImage2 is drawn.
			if (frameCounter % 16 < 4) {
				g.drawImage(fanImage1,  187 +  scrollX, 38 +scrollY, Graphics.TOP | Graphics.LEFT);
			} else if (frameCounter % 16 < 8) {
				g.drawImage(fanImage2,  187 +  scrollX, 38 + scrollY, Graphics.TOP | Graphics.LEFT);
			} else if (frameCounter % 16 < 12) {
				g.drawImage(fanImage3, 187 +  scrollX,38 + scrollY, Graphics.TOP | Graphics.LEFT);
			} else if (frameCounter % 16 < 16) {
				g.drawImage(fanImage4, 187 +  scrollX,38 + scrollY, Graphics.TOP | Graphics.LEFT);
			}

			//  house and pretzel hut
			g.drawImage(houseImage,24 +  scrollX ,45+scrollY, Graphics.TOP | Graphics.LEFT);
			g.drawImage(pretzelHutImage,45 +  scrollX, 71+scrollY, Graphics.TOP | Graphics.LEFT);
			
			// barrels 
		for(int a=0;a<barrelX.length;a++){
			
				g.drawImage(barrelImage,barrelX[a]+ scrollX, barrelY[a] +scrollY, Graphics.TOP | Graphics.LEFT);
			}
			
			// cows
			
			for(int a=0;a<cowX.length;a++){
				
				g.drawImage(cowImage, cowX[a]+scrollX, cowY[a]+scrollY, Graphics.TOP | Graphics.LEFT);
			}
			
			// sheep
			
			for(int a=0;a<sheepX.length;a++){
				
				g.drawImage(sheepImage, sheepX[a]+ scrollX, sheepY[a]+scrollY, Graphics.TOP | Graphics.LEFT);
			}
			
			// guests, cheering for a few frames after a delivery
			
			if(germanAnim >= 1 && germanAnim <= 10){
				// Both guests cheer together whichever table was served.
				g.drawImage(germanImage2, germanX +scrollX, germanY +scrollY, Graphics.TOP | Graphics.LEFT);
				
				if(currentLevel> 3){
					g.drawImage(germanImage2, german2X +scrollX, german2Y +scrollY, Graphics.TOP | Graphics.LEFT);
				}
				
			}else{
			g.drawImage(germanImage1, germanX +scrollX, germanY +scrollY, Graphics.TOP | Graphics.LEFT);
			
			if(currentLevel> 3){
				g.drawImage(germanImage1, german2X +scrollX, german2Y +scrollY, Graphics.TOP | Graphics.LEFT);
			}
			
			}
			
			// Keeps counting after frame 10 and stays above 10 until the next delivery sets it
			// back to 1.
			if(germanAnim >= 1){
				germanAnim++;
			}
			
			// Drawn HCENTER at the table's centre with its top at tableY.
			g.drawImage(tableImage, tableX + scrollX, tableY + scrollY, Graphics.TOP | Graphics.HCENTER);
			
			if(currentLevel> 3){
				g.drawImage(tableImage, table2X + scrollX, table2Y + scrollY, Graphics.TOP | Graphics.HCENTER);
			}
			
			// Player.draw updates thrust, friction, horizontal movement and ground gravity, then
			// draws. It runs before this frame's collision checks, so it uses the touch flags from
			// the previous frame, and the checks below then correct her position for this frame.
			heidi.draw(g);

			// ground platforms
			for (int i = 0; i < 8; i++) {
				// Ground row of 8 platforms 35 px apart, centred from x 0 to 245, with their top
				// at y 123, 5 px above the ground line.
				g.drawImage(platformImage, scrollX + i * 35, -5 + scrollY
						+ 128, Graphics.TOP | Graphics.HCENTER);

			}

			// obstacle platforms
			for(int i=0;i<obstacleX.length;i++){
				// Drawn 5 px above obstacleY, the same offset the ground row uses against y 128.
				g.drawImage(platformImage,obstacleX[i]+ scrollX, obstacleY[i]+ scrollY -5   , Graphics.TOP | Graphics.HCENTER);
			}
			
			// pick up pretzels at the pretzel hut once both tables are served
			
			if(currentLevel >= 8  &&  overlaps(g, 64-40+scrollX, 126-18-1 + scrollY,
							73,10, 
							heidi.x - 9 +scrollX  , heidi.y - 30 + scrollY, 18, 30) ){
						
						// The hut zone is a 73x10 box from x 24 and y 107 in level coordinates,
						// and the player's box is x-9..x+9 by y-30..y. Pretzels are only handed
						// out after both beers are served.
						if(table1Served == 1 && table2Served == 1){
					hasPretzel = 1;
						}
				}
			
			// Reset before the checks, so the flag only reflects contacts found in this frame.
			touching = false;
			
			// collision detection on table 1
			if( overlaps(g, tableX - 10 + scrollX, tableY  + scrollY,
							20,6, 
							heidi.x - 9 +scrollX  , heidi.y - 30 + scrollY, 18, 30) ||
					overlaps(g,heidi.x - 9 +scrollX  , heidi.y - 30 + scrollY, 18, 30, 
							tableX - 10 + scrollX, tableY   + scrollY,
							20,6
							)){
				
				// delivering needs heidi to rest on the table
					if(table1Touch == 1 && heidi.velocityY == 0){
						
						// delivering pretzel
						 if(currentLevel >= 8 && hasPretzel == 1 && pretzelDelivered1 == 0){
							 
							 // A failing sound is caught and only logged, so the delivery still
							 // completes.
							 try{
							 if(soundEnabled ) {
								 midlet.losePlayer.start();
							 }
							 }catch(Exception e){
								 System.out.println("cant play");
							 }
							 pretzelDelivered1 = 1;
							 
								germanAnim = 1;
								
						}
					
						// Runs once per level, because later landings find table1Served already 1.
						if(table1Served == 0 ){
							
							 try{
								 if(soundEnabled ) {
									 midlet.losePlayer.start();
								 }
								 }catch(Exception e){
									 System.out.println("cant play");
								 }
							table1Served = 1;
							
							// serving beer
							germanAnim = 1;
							
							// Only meaningful on two-table levels: it records that this table was
							// served while the other was still waiting.
							if(currentLevel > 3){
								
								if(table2Served == 0){
									bonusFlag = 1;
								}
							}
							
						}
						
						// Starts the end countdown when the level's goal is met. That is table 1
						// alone for levels 1 to 3, both beers for 4 to 7 and both pretzels from 8.
						// The tableTimer == 0 test keeps a running countdown from restarting.
						if(currentLevel <= 3 && tableTimer == 0){
							
							tableTimer = 1;
						}else if((currentLevel > 3) && (currentLevel <= 7)  && table2Served == 1 && tableTimer == 0 ){
							
							tableTimer = 1;
							
						} else if(currentLevel >= 8 && pretzelDelivered2 == 1 && pretzelDelivered1 == 1  && tableTimer == 0){
							
							tableTimer = 1;
						}
						
					}
				System.out.println("collided");
				// heidi lands on top of the table
						if(heidi.y -10 <= tableY && heidi.x + 16 >= tableX - 14
							&& heidi.x - 16  <= tableX + 14) {
							
							// A landing needs feet no more than 10 px below the top and x within
							// 30 px of the centre. She is snapped 1 px below the top and loses
							// twice her vertical speed, so landing at velocityY 3 costs 6.
							// applyGravity then bounces or settles her against tableY.
							table1Touch = 1;
							heidi.y=tableY + 1;
							
							health -=  Math.abs(heidi.velocityY) * 2 ;
							
							if(health<0)
							health = 0;
							
							// heidi standing on the table
							heidi.applyGravity(tableY);
						
						}
						
						// Side hits count only while she is not standing on the table. Left of
						// centre-4 pushes her left, and the speed is raised by one so she always
						// moves away. For example, velocityX 2 becomes -3 and costs 6 health.
						if(heidi.x < (tableX - 4) &&  heidi.y > tableY   &&  heidi.y  -30 <  tableY +6 && table1Touch == 0) {
								heidi.velocityX = - Math.abs(heidi.velocityX) ;
									
								heidi.velocityX--;
								
								health -=  Math.abs(heidi.velocityX) * 2 ;
								
								if(health<0)
								health = 0;
								
							}
						
						// Mirror of the left-side case for the right half. For example, velocityX
						// -1 becomes 2 and costs 4.
						if(heidi.x >= (tableX + 4) &&  heidi.y > tableY   &&  heidi.y  -30 <  tableY +6 && table1Touch == 0) {
							heidi.velocityX =  Math.abs(-heidi.velocityX) ;
							
							heidi.velocityX++;
							
							health -=  Math.abs(heidi.velocityX) * 2 ;
							
							if(health<0)
							health = 0;
						}
						
				// Marks contact for this frame, which gravity and the thrust checks read.
				touching = true;
					} else if (!overlaps(g, tableX - 10 + scrollX, tableY + scrollY,
							20, 6,
							heidi.x - 9 + scrollX, heidi.y - 30 + scrollY, 18, 30)) {
						// Clears the landing flag only once the table top no longer overlaps her
						// box, so resting on the table keeps it set.
						table1Touch = 0;
					}
						
				
				// Level completion about 30 frames after the countdown starts. The score is fuel/4
				// + health + timeBonus: fuel 200, health 80 and elapsedTime 30 give 50 + 80 + 70 =
				// 200.
				if (tableTimer > 30){
					
					if(currentLevel <= 3 && table1Served == 1){
					
					timeBonus = (100 - elapsedTime);
					levelScore = fuel/4 + health + timeBonus;
					totalScore += fuel/4 + health + timeBonus;
					
					// Going past level 10 sets endingType 1 and holds currentLevel at 10, so the
					// fire key later ends the game through finishLevel instead of starting play.
					currentLevel++;
					
					if (currentLevel > 10) {
						endingType =1;
						currentLevel = 10;
						
					}
					// The next play frame loads the new level. Meanwhile screen state 3 with
					// levelEnded 1 shows the score card.
					needLevelSetup = 1;
					
					screenState = 3;
					levelEnded = 1;
					
					// check and save level
					
					if (ScoreStore.level < currentLevel) {
						
						// ScoreStore.level is the highest level reached, which bounds the
						// level-select list. It is saved after every completion.
						ScoreStore.level = currentLevel;
					}
					
					ScoreStore.saveLevel();
					
				}else if(currentLevel > 3 && table2Served == 1 && table1Served == 1){
								
								timeBonus = (100 - elapsedTime);
								levelScore = fuel/4 + health + timeBonus;
								totalScore += fuel/4 + health + timeBonus;
								
								currentLevel++;
								
								if (currentLevel > 10) {
									endingType =1;
									currentLevel = 10;
									
								}
								needLevelSetup = 1;
								
								screenState = 3;
								levelEnded = 1;
								
								if (ScoreStore.level < currentLevel) {
									
									ScoreStore.level = currentLevel;
								}
								// check and save level
								ScoreStore.saveLevel();
				 
				}

					if(tableTimer >= 31){
						tableTimer = 0;
					}
						
				}
				
				// Table 2, its guest and its collision checks exist only above level 3.
				if(currentLevel>3){
				// collision detection on table 2
				if( overlaps(g, table2X - 10 + scrollX, table2Y  + scrollY,
								20,6, 
								heidi.x - 9 +scrollX  , heidi.y - 30 + scrollY, 18, 30) ||
						overlaps(g,heidi.x - 9 +scrollX  , heidi.y - 30 + scrollY, 18, 30, 
								table2X - 10 + scrollX, table2Y   + scrollY,
								20,6
								)){
					
						// Same delivery rule as table 1: she must have landed earlier and be at
						// rest vertically.
						if(table2Touch == 1 && heidi.velocityY == 0){
							
							if(currentLevel >= 8 && hasPretzel == 1 && pretzelDelivered2 == 0){
								
								try{
								 if(soundEnabled ) {
									 midlet.losePlayer.start();
								 }
								 }catch(Exception e){
									 System.out.println("cant play");
								 }
								 pretzelDelivered2 = 1;
									germanAnim = 1;
							}
						
							// The beer for table 2 is served once. Serving it while table 1 is
							// still unserved sets bonusFlag.
							if(table2Served == 0){
								
								 try{
									 if(soundEnabled ) {
										 midlet.losePlayer.start();
									 }
									 }catch(Exception e){
										 System.out.println("cant play");
									 }
								table2Served = 1;
								
								// serving beer
								germanAnim = 1;
								if(currentLevel > 3){
									
									if(table1Served == 0){
										bonusFlag = 1;
									}
								}
								
							}
							
							// start the level end timer once everything is delivered
							 if (tableTimer == 0 && currentLevel <= 7 && table2Served == 1 && table1Served == 1) {
									tableTimer =1;
									
								}
							 
							 else if (tableTimer == 0 && currentLevel >= 8 && pretzelDelivered1 == 1 && pretzelDelivered2 == 1 ) {
									tableTimer =1;
									
								}
						
						}
						
						// Landing on table 2 uses the same 10 px and 30 px bounds as table 1.
						if(heidi.y -10 <= table2Y && heidi.x + 16 >= table2X - 14
								&& heidi.x - 16  <= table2X + 14) {
							
							table2Touch = 1;
							heidi.y=table2Y + 1;
							
							health -=  Math.abs(heidi.velocityY) * 2 ;
							
							if(health<0)
							health = 0;
							
							// heidi standing on the table
							heidi.applyGravity(table2Y);
						
						}
						
				// A hit from below needs feet at least 43 px under the top while she is over the
				// table. Upward speed is turned downward, so velocityY -3 becomes 3 and costs 6.
				if(heidi.y -16 >= table2Y + 27  && heidi.x + 16 >= table2X - 14
							&& heidi.x - 16  <= table2X + 14){
						
							heidi.velocityY = Math.abs(-heidi.velocityY) ;
							
							health -=  Math.abs(heidi.velocityY) * 2 ;
							
							if(health<0)
							health = 0;
							
						}
						
				// Table 2's side band spans y above table2Y and y-32 below table2Y+27, with the
				// same left/right push rule as table 1.
				if(heidi.x < (table2X - 4) &&  heidi.y > table2Y   &&  heidi.y  -32 <  table2Y +27 && table2Touch == 0) {
						heidi.velocityX = - Math.abs(heidi.velocityX) ;
							
						heidi.velocityX--;
						
						health -=  Math.abs(heidi.velocityX) * 2 ;
						
						if(health<0)
						health = 0;
						
					}	
				
				if(heidi.x >= (table2X + 4) &&  heidi.y > table2Y   &&  heidi.y  -32 <  table2Y +27 && table2Touch == 0) {
					heidi.velocityX =  Math.abs(-heidi.velocityX) ;
					
					heidi.velocityX++;
					
					health -=  Math.abs(heidi.velocityX) * 2 ;
					
					if(health<0)
					health = 0;
					
				}
					
					touching = true;
				} else if (!overlaps(g, table2X - 10 + scrollX, table2Y + scrollY,
						20, 6,
						heidi.x - 9 + scrollX, heidi.y - 30 + scrollY, 18, 30)) {
					table2Touch = 0;
				}
				
				// Completion for two-table levels 4 to 7 once both beers are served and the
				// countdown passes 30. It uses the same scoring and level advance as table 1.
				if ( table2Served == 1 && table1Served == 1 && tableTimer >30 && currentLevel <= 7) {
					timeBonus = (100 - elapsedTime);
					levelScore = fuel/4 + health + timeBonus;
					totalScore += fuel/4 + health + timeBonus;
					
					currentLevel++;
					
					if (currentLevel > 10) {
						endingType=1;
						
						currentLevel =10;
					}
					needLevelSetup = 1;
					
					screenState = 3;
					levelEnded = 1;
					
					if(tableTimer >= 31){
						tableTimer = 0;
					}
					
					if (ScoreStore.level < currentLevel) {
						
						ScoreStore.level = currentLevel;
					}
					// check and save level
					ScoreStore.saveLevel();
				}
				
				else if ( pretzelDelivered1 == 1 && pretzelDelivered2 == 1 && tableTimer >30 && currentLevel >= 8) {
					// Levels 8 to 10 complete on both pretzels delivered instead of the beers.
					timeBonus = (100 - elapsedTime);
					levelScore = fuel/4 + health + timeBonus;
					totalScore += fuel/4 + health + timeBonus;
					
					currentLevel++;
					
					if (currentLevel > 10) {
						endingType=1;
						
						currentLevel =10;
					}
					needLevelSetup = 1;
					
					screenState = 3;
					levelEnded = 1;
					
					if(tableTimer >= 31){
					tableTimer = 0;
					}
					if (ScoreStore.level < currentLevel) {
						
						ScoreStore.level = currentLevel;
					}
					// check and save level
					ScoreStore.saveLevel();
				}

			}
				
				// The countdown advances once per play frame after it starts. The completion
				// checks above fire on the frame it exceeds 30.
				if (tableTimer >= 1){
				tableTimer++;
				}

				// collision detection for obstacles
				
				try{
					
					// Only the first overlapping platform is handled each frame, because of the
					// break. Iterations before it re-test the last platform stood on and clear
					// obstacleTouch if she has left it.
					for(int i=0;i<obstacleX.length;i++){
						
						if( overlaps(g, obstacleX[i]-17+ scrollX, obstacleY[i] + scrollY, 
								35, 10, 
								heidi.x - 9 +scrollX  , heidi.y - 30 + scrollY, 18, 30)|| 
								overlaps(g,heidi.x - 9 +scrollX  , heidi.y - 30 + scrollY, 18, 30, 
										obstacleX[i]-17+ scrollX, obstacleY[i] + scrollY,
										35, 10
										) ){
							
							// A landing needs feet less than 16 px below the top and x within 41
							// px of the platform centre. She is snapped just below the top, and
							// twice her vertical speed is taken from health.
							if(heidi.y -16 < obstacleY[i]  
									&& heidi.x + 16 >= obstacleX[i]-25 
									&& heidi.x - 16  <= obstacleX[i]+25) {
								
								obstacleIndex=i;
								obstacleTouch = 1;
								heidi.y= obstacleY[i] + 1;
								health -=  Math.abs(heidi.velocityY) * 2 ;
								
								if(health<0)
								health = 0;
								// heidi standing on platform
								heidi.applyGravity(obstacleY[i]);
							
							}	
							
					// A hit from below needs feet at least 31 px under the top while not standing.
					// Upward speed is reversed downward.
					if(heidi.y -16 >= obstacleY[i]+15  && heidi.x + 16 >= obstacleX[i]-25 
									&& heidi.x - 16  <= obstacleX[i]+25 && obstacleTouch == 0){
								
									heidi.velocityY = Math.abs(-heidi.velocityY) ;
									
									health -=  Math.abs(heidi.velocityY) * 2 ;
									
									if(health<0)
									health = 0;
									
								}	
							
					// bounce back from the sides
					if(heidi.x <obstacleX[i]-10  &&  heidi.y > obstacleY[i]   &&  heidi.y  -32 <  obstacleY[i]+15
							 && obstacleTouch == 0) {
							// Left of the centre minus 10 pushes her left with one extra unit of
							// speed. Damage is twice the new speed.
							heidi.velocityX = - Math.abs(heidi.velocityX) ;
							heidi.velocityX--;
							health -=  Math.abs(heidi.velocityX) * 2 ;
							
							if(health<0)
							health = 0;
						
						}
					
					// At or right of the centre plus 10 pushes her right, the mirror of the left
					// case.
					if(heidi.x >=(obstacleX[i]+10) &&  heidi.y > obstacleY[i]   &&  heidi.y  -32 <  obstacleY[i]+15 && obstacleTouch == 0) {
						
						heidi.velocityX =  Math.abs(-heidi.velocityX) ;
						heidi.velocityX++;
						
						health -=  Math.abs(heidi.velocityX) * 2 ;
						
						if(health<0)
						health = 0;
						}	
					
							// Stops at the first contact so obstacleIndex stays on the platform
							// being handled.
							touching = true;
							break;
						}
					
						// Clears the landing flag once the last platform stood on no longer
						// overlaps her.
						if (!overlaps(g, obstacleX[obstacleIndex] - 17 + scrollX, obstacleY[obstacleIndex] + scrollY,
								35, 10,
								heidi.x - 9 + scrollX, heidi.y - 30 + scrollY, 18, 30)) {
							obstacleTouch = 0;
						}
							
					}
					
					// collision detection for barrels
					for(int i=0;i<barrelX.length;i++){
						// The barrel hit box is 16x20, starting 4 px in from the image's left
						// edge.
						if (overlaps(g, barrelX[i]+ scrollX +4, barrelY[i] + scrollY, 16,
								20, heidi.x - 9 + scrollX, heidi.y - 30
										+ scrollY, 18, 30) || 
										overlaps(g,heidi.x - 9 +scrollX  , heidi.y - 30 + scrollY, 18, 30, 
												barrelX[i]+ scrollX +4, barrelY[i] + scrollY, 16,
												20)) {
							
							// A barrel landing allows x from barrelX-16 to barrelX+50 and feet
							// less than 16 px below its top.
							if (heidi.y - 16 < barrelY[i]
									&& heidi.x + 16 >= barrelX[i]
									&& heidi.x - 16  <= barrelX[i] + 34) {
								barrelIndex=i;
								barrelTouch = 1;
								heidi.y = barrelY[i] + 1;

								health -= Math.abs(heidi.velocityY) * 2;

								if (health < 0)
									health = 0;
								// heidi standing on the barrel
								heidi.applyGravity(barrelY[i]);

							}

							// A hit from below needs feet at least 44 px under the barrel top and
							// no landing in progress.
							if (heidi.y - 16 >= barrelY[i] + 28
									&& heidi.x + 16 >= barrelX[i]
									&& heidi.x - 16  <= barrelX[i] + 34
									 && barrelTouch == 0) {

								heidi.velocityY = Math.abs(-heidi.velocityY);

								health -= Math.abs(heidi.velocityY) * 2;

								if (health < 0)
									health = 0;

							}
							
							// Side push left when x is left of barrelX+10, right when x is at or
							// past barrelX+18. Both add one to the speed.
							if (heidi.x < (barrelX[i] + 10)
									  && heidi.y > barrelY[i]
									  && heidi.y - 32 < barrelY[i] + 28 && barrelTouch == 0) {
										heidi.velocityX = -Math.abs(heidi.velocityX);
										heidi.velocityX--;
										health -= Math.abs(heidi.velocityX) * 2;

										if (health < 0)
											health = 0;

									}

									// Right-side push for barrels, the mirror of the left case.
									if (heidi.x >= (barrelX[i] + 28 - 10)
											&& heidi.y > barrelY[i]
											&& heidi.y - 32 < barrelY[i] + 28 && barrelTouch == 0) {

										heidi.velocityX = Math
												.abs(-heidi.velocityX);
										heidi.velocityX++;

										health -= Math.abs(heidi.velocityX) * 2;

										if (health < 0)
											health = 0;
									}
							
							touching = true;
							break;
						}
					// Clears barrelTouch once the last barrel stood on no longer overlaps her.
					if (!overlaps(g, barrelX[barrelIndex] + 4 + scrollX, barrelY[barrelIndex] + scrollY, 16,
							20, heidi.x - 9 + scrollX, heidi.y - 30 + scrollY, 18, 30)) {
						barrelTouch = 0;
					}
					}
				} catch (Exception e) {
					// An exception in either loop is logged and ends the remaining platform and
					// barrel checks for this frame only.
					System.out.println("Exception caught here" + e);
				}
				
						// "land here" markers during the intro scroll
						if (scrollPhase >= 1) {

							// The arrow bobs: 8 of every 10 frames it sits 12 px above the table
							// top, otherwise 10 px.
							int offset = 0;

							if (frameCounter % 10 < 8) {
								offset = 12;
							} else {
								offset = 10;
							}

							// The label's bottom sits 15 px above the table top, directly above
							// the arrow.
							g.drawImage(landHereImage, tableX + scrollX,
									tableY + scrollY - 15, Graphics.BOTTOM
											| Graphics.HCENTER);
							
							if(currentLevel> 3){
							g.drawImage(landHereImage, table2X + scrollX,
									table2Y + scrollY - 15, Graphics.BOTTOM
											| Graphics.HCENTER);
							}
							g.drawImage(arrowImage, tableX + scrollX, tableY
									+ scrollY - offset, Graphics.TOP
									| Graphics.HCENTER);
							
							if(currentLevel> 3){
							g.drawImage(arrowImage, table2X + scrollX, table2Y
									+ scrollY - offset, Graphics.TOP
									| Graphics.HCENTER);
							}

						}
					// horizontal scrolling 
					if( heidi.x + scrollX> canvasWidth -60 && (scrollX > -128)   && heidi.velocityX  >=0 ){
						// The view follows once her screen x passes 68 moving right or drops below
						// 60 moving left, shifting by her speed. For example, screen x 70 with
						// velocityX 2 moves scrollX from -10 to -12.
						scrollX -= heidi.velocityX;
						
					}
					
					if( heidi.x + scrollX < 60 &&  scrollX <  0   && heidi.velocityX  < 0 ){
						scrollX -= heidi.velocityX;
						
					}
					
					// vertical scrolling
					
					if( heidi.y - 15 +scrollY > canvasHeight -60 &&  scrollY >  0   && heidi.velocityY  >= 0){
						// Falling below screen y 68 moves scrollY toward 0, the ground view.
						// Rising above 60 moves it toward 172, since velocityY is negative when
						// going up.
						scrollY -= heidi.velocityY;
						
					}
					
					if( heidi.y - 15 +scrollY < 60 &&  scrollY <  172   && heidi.velocityY  < 0){
						scrollY -= heidi.velocityY;
						
					}
					
					// keep scroll coordinates in bounds
					if (scrollX > 0) {
						// The clamp comes after both scroll steps because one step can overshoot.
						// For example, -127 with velocityX 3 gives -130, which is clamped to -128.
						scrollX = 0;
					} else if (scrollX < -128) {
						scrollX = -128;
					}

					// Vertical clamp to 0..172. It runs before the tour below, so a tour step that
					// overshoots is pulled back on the next frame.
					if (scrollY < 0) {
						scrollY = 0;
					} else if (scrollY > 172) {
						scrollY = 172;
					}

					// intro scroll around the whole level: down, left, up, right
					if (scrollPhase >= 1) {

						// The tour moves 8 px per frame: scrollY up to 172 in 22 frames, scrollX
						// to -128 in 16, back to scrollY 0 in 22, then scrollX 0 in 16. Phase 0
						// then enables controls and the timer.
						if (scrollPhase == 1) {
							scrollY += 8;
							if (scrollY >= 172) {
								scrollPhase = 2;
							}
						} else if (scrollPhase == 2) {
							scrollX -= 8;
							if (scrollX <= -128) {
								scrollPhase = 3;
							}
						} else if (scrollPhase == 3) {
							scrollY -= 8;
							if (scrollY <= 0) {
								scrollPhase = 4;
							}
						} else if (scrollPhase == 4) {
							scrollX += 8;
							if (scrollX >= 0) {
								scrollPhase = 0;
							}
						}
					}

			// Runs once per crash, because gameOver 1 stops play frames until the fire key
			// restores health and fuel. The last life sends the game to the score card with
			// endingType 2.
			if ((health <= 0 || fuel <= 0) && lives > 0) {
				lives--;
				gameOver = 1;
				if(lives <= 0){

					 endingType =2; // game lost
					 
						screenState = 3;
						
						levelEnded = 1;
				
			}
			}
			
			// health and jet fuel bars
			g.drawImage(healthIcon, 2, 1,Graphics.TOP | Graphics.LEFT);
			g.setColor(0, 0, 0);
			g.fillRect(29, 4, 35, 7);
			g.setColor(255, 0, 0);
			// Both bars are 35 px wide. Health 60 fills 60*35/100 = 21 px, and fuel 100 fills
			// 100*35/400 = 8 px.
			g.fillRect(29, 4, (health * 35) / 100, 7);
			
			g.drawImage(fuelIcon, 70, 1, Graphics.TOP | Graphics.LEFT);
			g.setColor(0, 0, 0);
			g.fillRect(90, 4, 35, 7);
			g.setColor(0, 0, 255);
			g.fillRect(90, 4, ((fuel * 35) / 400), 7);

			g.setColor(0, 0, 0);

			// Ticks only after the intro tour, so the tour does not cost time bonus.
			if (frameCounter % 18 == 0 && scrollPhase == 0) {
				elapsedTime++;
			}

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));

			// Time is drawn bottom-left and lives bottom-right, in the small font set just above.
			g.drawString("Time :" + elapsedTime, 0, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);

			g.drawString("Life :" + lives, canvasWidth, canvasHeight,
					Graphics.BOTTOM | Graphics.RIGHT);

			} else {
			
				// States 1 to 4 go to drawMenu. State 0 with gameOver 1 shows the crash screen.
				if (screenState >= 1){
					drawMenu(g);
				}
				
				else if (gameOver == 1) {
					
					try{
						// Frees the level backgrounds and loads the menu background onto the
						// midlet's menu canvas, where both canvases share it.
						if(bgImage1 != null)
						{
							bgImage1 = null;
						}
						if(bgImage2 != null)
						{
							bgImage2 = null;
						}
						
						if(midlet.canvas.menuBackgroundImage == null)
						{
							midlet.canvas.menuBackgroundImage = Image.createImage("/menubg.png");
						}
					}catch(Exception e){
						
						System.out.println("Exception caught");
					}
					
					g.drawImage(midlet.canvas.menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					
					g.setColor(0, 0, 0);
					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
							Font.SIZE_SMALL));
					
							// Fuel is checked first, so running out of both shows the fuel
							// message.
							if (fuel <= 0) {
								drawOutlinedText(g, "Out of fuel, Heidi", (canvasWidth / 2), canvasHeight / 2 - 10, 0, 0, 0, 255, 255,
										255);
								drawOutlinedText(g, "crashes to the ground", (canvasWidth / 2), canvasHeight / 2 + 10, 0, 0, 0, 255, 255,
										255);
							} else if (health <= 0) {
								drawOutlinedText(g, "Try again, fly again", (canvasWidth / 2), canvasHeight / 2, 0, 0, 0, 255, 255,
										255);
							}
							
							// The joystick hint is hidden one frame in five, making it blink.
							if(frameCounter % 5 != 0){
								g.drawImage(midlet.canvas.joystickImage, canvasWidth/2, canvasHeight-2, Graphics.BOTTOM | Graphics.HCENTER);
							}
			
				}
				
		}
		
		// pause screen
		}else{
			
			// The pause box is drawn over whatever the last frame left, with no game logic run.
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_MEDIUM));
			
			g.setColor(255, 255, 255);
			g.fillRoundRect(5,  canvasHeight/2 - 10, canvasWidth - 10, 20,10,10);
			g.setColor(0, 0, 0);
			g.drawString("PAUSED", canvasWidth / 2, canvasHeight / 2 - 5,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("Continue(#)", canvasWidth, canvasHeight,
					Graphics.BOTTOM | Graphics.RIGHT);
			
		}
	}
	
	
	void drawTimer(Graphics graphics) {
		// The rightmost digit goes at x 55 on the bottom line, and further digits follow leftward.
		digitX = 55;
		drawDigits(this.elapsedTime, graphics, canvasHeight - 2);
	}

	// draws the number right to left, one digit image at a time
	public void drawDigits(int number, Graphics g, int y) {

		// Recursive: draws number % 10 at digitX, moves 9 px left and recurses on number / 10
		// until it reaches 0. For example, 305 draws 5 at 55, 0 at 46 and 3 at 37. Zero draws one
		// digit and negatives draw nothing.
		try {
			if (number < 0) {
				return;
			}
			int n = number % 10;
			number = number / 10;

			g.drawImage(digitImages[n], digitX,y, Graphics.BOTTOM | Graphics.RIGHT);
			digitX -= 9;
			if (number != 0)
				drawDigits(number, g, y);
		} catch (Exception e) {
			System.out.println("white Exception caught" + e);
		}

	}

	// for collision detection: true if a corner or the centre of the
	// second rectangle lies inside the first
	public boolean overlaps(Graphics g,int cX, int cY, int cW, int cH, int nX, int nY, int nW,
			int nH) {
			// Strict comparisons, so touching edges do not count. Only n's four corners and centre
			// are tested against c, so c(0,0,20,6) with n(10,-20,18,30) gives false, while the
			// reverse order finds n's corner (20,0) inside and gives true.
			if ((nX > cX && nX < cX + cW) && (nY > cY && nY < cY + cH)) {
				return true;
			}
			if ((nX + nW > cX && nX + nW < cX + cW)
					&& (nY > cY && nY < cY + cH)) {
				return true;

			}
			if ((nX + nW > cX && nX + nW < cX + cW)
					&& (nY + nH > cY && nY + nH < cY + cH)) {
				return true;
			}
			if ((nX > cX && nX < cX + cW)
					&& (nY + nH > cY && nY + nH < cY + cH)) {
				return true;

			}
			// centre point
			if ((nX + (nW / 2) > cX && nX + (nW / 2) < cX + cW)
					&& (nY + (nH / 2) > cY && nY + (nH / 2) < cY + cH)) {
				// The centre test catches an n that lies wholly inside c on one axis but whose
				// corners fall outside on the other.
				return true;
			}
		return false;
	}
	
	
	/**
	 * The current font comes from the caller. The text is anchored TOP|HCENTER at (x, y), and the
	 * graphics colour is left at the text colour afterwards.
	 */
	public void drawOutlinedText(Graphics g, String s, int x, int y, int size, int style, int face, int red, int green, int blue) {
		
		// Four copies offset by 1 px left, right, down and up form the dark outline before the
		// main text is drawn on top.
		g.setColor(0x093F5A);
		g.drawString(s, x - 1, y , Graphics.TOP | Graphics.HCENTER);
		g.drawString(s, x + 1, y , Graphics.TOP | Graphics.HCENTER);
		g.drawString(s, x , y + 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString(s, x , y - 1, Graphics.TOP | Graphics.HCENTER);
		
		g.setColor(red, green, blue);
		g.drawString(s, x , y, Graphics.TOP | Graphics.HCENTER);
		
	}
	
	/**
	 * Also frees the level backgrounds and loads the menu background, like drawMenu.
	 */
	public void drawScoreCard(Graphics g) {
		
		// draw background
		
		try{

			if(bgImage1 != null)
			{
				bgImage1 = null;
			}
			if(bgImage2 != null)
			{
				bgImage2 = null;
			}
			
			if(midlet.canvas.menuBackgroundImage == null)
			{
				
				midlet.canvas.menuBackgroundImage = Image.createImage("/menubg.png");
			}
		}catch(Exception e){

		System.out.println("Exception caught");
		}


		g.drawImage(midlet.canvas.menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.setColor(0, 0, 0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			drawOutlinedText(g, "Score Card", (canvasWidth / 2), 5, 0, 0, 0, 255, 255,
					255);

			// A won or ongoing game shows the cheer lines plus level and total score. A lost game
			// (endingType 2) shows only the total.
			if (endingType != 2) {
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
				for(int i=0;i<scoreCardLines.length;i++){
					drawOutlinedText(g, scoreCardLines[i], (canvasWidth / 2), 20+i*12, 0, 0, 0, 255, 255,
							255);
				};

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_SMALL));
				drawOutlinedText(g, "Level Score : " + (levelScore), (canvasWidth / 2), 95, 0, 0, 0, 255, 255,
						255);
				drawOutlinedText(g, "Total Score : " + (totalScore), (canvasWidth / 2), 110, 0, 0, 0, 255, 255,
						255);

			} else {
				drawOutlinedText(g, "Total Score : " + (totalScore), (canvasWidth / 2), canvasHeight/2, 0, 0, 0, 255, 255,
						255);
				}
			

			// The joystick hint blinks with the same one-in-five gap as the other screens.
			if(frameCounter % 5 != 0){
				g.drawImage(midlet.canvas.joystickImage, canvasWidth/2, canvasHeight-2, Graphics.BOTTOM | Graphics.HCENTER);
			}

	}
	
	/**
	 * Every menu frame frees the level backgrounds, so the next play frame or fire press must
	 * reload them.
	 */
	public void drawMenu(Graphics g) {

		try{
			if(bgImage1 != null)
			{
				bgImage1 = null;
			}
				if(bgImage2 != null)
				{
					bgImage2 = null;
				}
				
				if(midlet.canvas.menuBackgroundImage == null)
				{
					
					midlet.canvas.menuBackgroundImage = Image.createImage("/menubg.png");
				}
			}catch(Exception e){

			System.out.println("Exception caught");
			}
		
		// The story text starts at y 128 and rises as introOffset falls.
		if (screenState == 1) {
			
			// scrolling intro story
			int yStart = 0;
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, canvasWidth, canvasHeight);

			g.drawImage(midlet.canvas.menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			// The story scrolls up 8 px per frame from y 128 and hands over to the level select at
			// offset -250, after 32 frames.
			introOffset -= 8; // speed
			if (introOffset <= -(250)) {
				screenState = 2;
			}

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			g.setColor(0,0,0);
			for(int i=0;i<introLines.length;i++){
					// Line i sits at 128 + 13*i + introOffset, so the first line is visible once
					// the offset drops below 0.
					drawOutlinedText(g, introLines[i], canvasWidth / 2, yStart + 128 + i * 13 + introOffset, 0, 0, 0, 255, 255, 255);
			};

		}
	
		else if (screenState == 2) {
			
			g.drawImage(midlet.canvas.menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			
			// Entries start at y 35 and are 16 px apart.
			int startY=35;
			int gap=16;
			
			// level select list
			g.drawString("Load Level", canvasWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			for (int i = 0; i < levelNames.length; i++) {
				// The selected entry is drawn red, the others black.
				if (i == selectedLevel) {
					g.setColor(255, 0, 0); // highlight selected level
					g.drawString(levelNames[i], canvasWidth / 2, startY
							+ i * gap, Graphics.TOP | Graphics.HCENTER);
				} else {
					g.setColor(0, 0, 0);
					g.drawString(levelNames[i], canvasWidth / 2, startY
							+ i * gap, Graphics.TOP | Graphics.HCENTER);
				}
			}
		} else if (screenState == 3) {
			
			g.drawImage(midlet.canvas.menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			// State 3 shows, in priority order, the score card, the win text, the defeat text, and
			// otherwise the instructions for currentLevel.
			if (levelEnded == 1) {
				
				// show score card
				drawScoreCard(g);
				
			} else if (endingType == 1) {
				
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
				for(int i=0;i<scoreCardLines.length;i++){
					drawOutlinedText(g, scoreCardLines[i], (canvasWidth / 2), 10+i*12, 0, 0, 0, 255, 255,
							255);
				};

			} else if (endingType == 2) { // game lost
				
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
				for(int i=0;i<defeatLines.length;i++){
				drawOutlinedText(g, defeatLines[i], (canvasWidth / 2), 5+i*12, 0, 0, 0, 255, 255,
						255);
				};
				
			}  else {
				
				// show the instructions for the current level
				int offsetY;

				g.setColor(0, 0, 0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
				// Instruction text is chosen by level range; the last set uses tighter 11 px
				// spacing for its 11 lines.
				if (currentLevel >= 1 && currentLevel <= 3) {
					offsetY = 10;
					for(int i=0;i<tutorialLinesA.length;i++){

						drawOutlinedText(g, tutorialLinesA[i], canvasWidth / 2, offsetY
								+ i * 12, 0, 0, 0, 255, 255,255);
					};

				} 
						
						else if (currentLevel >= 4 && currentLevel <= 7) {
					offsetY = 10;
					for( int i=0;i<tutorialLinesB.length;i++){
						
						drawOutlinedText(g, tutorialLinesB[i], canvasWidth / 2, offsetY
								+ i * 12, 0, 0, 0, 255, 255,
								255);
					};
					
				}  
				// levels 8 - 10 add the pretzel delivery
				
				else if(  currentLevel >= 8){
					offsetY = 2;
					for( int i=0;i<tutorialLinesC.length;i++){
						
						drawOutlinedText(g, tutorialLinesC[i], canvasWidth / 2, offsetY
								+ i * 11, 0, 0, 0, 255, 255,
								255);
					};
				}
				
				if(frameCounter % 5 != 0){
					g.drawImage(midlet.canvas.joystickImage, canvasWidth/2, canvasHeight-2, Graphics.BOTTOM | Graphics.HCENTER);
				}
			}
		} else if (screenState == 4) {

		}
	}
	
	
	/**
	 * Starts a new game: level 1, zero score, three lives and the story screen. needLevelSetup
	 * makes the next play frame rebuild the level.
	 */
	public void resetGame() {
		heidi.x = 64;
		heidi.y = 128;
		heidi.velocityY = 0;
		heidi.velocityX = 0;
		
		// screen positions
		scrollX = 0;
		scrollY = 0;
		
		fuel = 400;
		health = 100;
		
		currentLevel = 1;
		
		// reseting score
		 totalScore = 0;
		levelScore = 0;
		
		lives = 3;
		
		needLevelSetup = 1;
		elapsedTime = 0;
	
		// show the story intro screen
		screenState = 1;
		
		levelEnded = 0;
		// Restarts the story scroll from its first position.
		introOffset = 0;

		endingType =0;
		levelEnded = 0;

		bonusFlag = 0;
	}
	
	
	/**
	 * Retry after a crash: only position, scroll, fuel, health and bonusFlag are reset. The
	 * layout, deliveries, countdown and elapsed time carry over.
	 */
	public void resetLevelState() {
		
		heidi.x = 64;
		heidi.y = 128;
		heidi.velocityY = 0;
		heidi.velocityX = 0;
		
		// screen positions
		scrollX = 0;
		scrollY = 0;
		
		fuel = 400;
		health = 100;
		
		bonusFlag = 0;
	}


	public void finishLevel() {

		needsReset = 1;
		// Fills ScoreStore.names and ScoreStore.scores before the comparison below.
		ScoreStore.loadScores(ScoreStore.names, ScoreStore.scores);
		// Show the name entry form only if the score beats one of the high scores
		if (totalScore <= ScoreStore.scores[0]
				&& totalScore <= ScoreStore.scores[1]
				&& totalScore <= ScoreStore.scores[2]
				&& totalScore <= ScoreStore.scores[3]
				&& totalScore <= ScoreStore.scores[4]) {
			// The score must be strictly greater than at least one of the five stored scores. For
			// example, with 500, 400, 300, 200 and 100 stored, a total of 100 goes here and 150
			// goes to name entry.
			midlet.canvas.screenState = "wannacompete";
			midlet.display.setCurrent(midlet.canvas);
		}
		else {
			midlet.nameEntryScreen = new NameEntryForm(midlet);
			midlet.display.setCurrent(midlet.nameEntryScreen);
		}
	}
	
	
	// keyboard and joypad controls
	public void keyPressed(int keyCode) {
		// Each case pairs a negative key code with a keypad key so both trigger the same action.
		lastKey = keyCode;
		switch (keyCode) {
		case -1:
		case Canvas.KEY_NUM2:
			// Up on level select wraps from the first entry to the last unlocked one.
			if (screenState == 2) {
				selectedLevel--;
				if (selectedLevel < 0) {
					selectedLevel = ScoreStore.level - 1;
				}
				}
			// Thrust is set only after the intro tour. There is no down thrust; descent comes from
			// gravity.
			if(scrollPhase == 0){
			heidi.animState = 1; // up
			}
			break;
		case -2:
		// Down on level select wraps from the last unlocked entry back to the first.
		case Canvas.KEY_NUM8:
			if (screenState == 2) {
				selectedLevel++;
				if (selectedLevel > ScoreStore.level - 1){
					selectedLevel = 0;
				}
				}
			break;
		case -3:
		case Canvas.KEY_NUM4:
			
			if(scrollPhase == 0){
			heidi.animState = 2; // left
			}
			break;
		case -4:
		case Canvas.KEY_NUM6:
			
			if(scrollPhase == 0){
			heidi.animState = 3; // right
			}
			break;
		case -7:
		case Canvas.KEY_POUND:

			// Pound or its paired code toggles pause.
			if (paused) {
				paused = false;
			} else if (!paused) {
				paused = true;
			}
			break;
			
		// The checks below are plain ifs in this order, so one press moves a single step: score
		// card to instructions, instructions to play, level select to instructions, story to
		// level select. Testing screen 3 before 2 and 1 keeps one press from running straight
		// through to play.
		case -5:
		case Canvas.KEY_NUM5:
		
		// Pressing fire on the crash screen reloads the backgrounds, restores health, fuel and
		// position, and returns to play with progress in the level kept.
		if(gameOver == 1) {
			
			try{
			if (midlet.canvas.menuBackgroundImage != null) {
				midlet.canvas.menuBackgroundImage = null;
			}
			// background images
			if (bgImage1 == null) {
				bgImage1 = Image.createImage("/bg1.png");
			}
			if (bgImage2 == null) {
				bgImage2 = Image.createImage("/bg2.png");
			}
			
			}catch(Exception e){
				
				System.out.println("caught "+e);
			}
			health = 100;
			
			this.resetLevelState();
			
			gameOver =0;
			}

			// skip the intro scroll
			if (scrollPhase >= 1) {
				// Fire during the tour skips it and puts the view back on the start corner.
				scrollPhase =0;
				scrollX = 0;
				scrollY = 0;

			}
			// Leaves the instructions for play. When endingType is set the game is over, and
			// finishLevel hands the display to the menu canvas or name entry form.
			if (screenState == 3 && levelEnded == 0) {
				
				try{
					if (midlet.canvas.menuBackgroundImage != null) {
						midlet.canvas.menuBackgroundImage = null;
					}
					// background images
					if (bgImage1 == null) {
						bgImage1 = Image.createImage("/bg1.png");
					}
					if (bgImage2 == null) {
						bgImage2 = Image.createImage("/bg2.png");
					}
					
					}catch(Exception e){
						
						System.out.println("caught "+e);
					}
				
				screenState = 0; // start playing

				if (endingType > 0) {

					finishLevel();
				}
			
			}
			// Dismisses the score card, so the next fire press goes on to the instructions or the
			// ending.
			if (screenState == 3 && levelEnded == 1) {
				levelEnded = 0;
				}

			if (screenState == 2) { // level select screen
				// selectedLevel is zero-based and currentLevel one-based.
				currentLevel  = selectedLevel + 1;
				screenState = 3; // level instructions
				}
			if (screenState == 1) { // intro screen
				screenState = 2;
			}
			
			break;
			
		case -6:
		case Canvas.KEY_STAR:
			
			// Star returns to the menu canvas's submenu with the first item selected.
			midlet.canvas.selectedIndex = 0;
		      midlet.canvas.screenState = "submenu";
		      midlet.display.setCurrent(midlet.canvas);
			break;

		default:
			break;
		}
	}

	public void keyReleased(int keyCode) {
		// Releasing up, left or right returns to rest, which stops thrust and fuel use. Other keys
		// leave animState alone.
		switch (keyCode) {
		case -1:
		case Canvas.KEY_NUM2:
			
			heidi.animState = 0; // reset
			break;
		case -3:
		case Canvas.KEY_NUM4:
			
			heidi.animState = 0;
			break;
		case -4:
		case Canvas.KEY_NUM6:
			heidi.animState = 0;
			break;

		default:
			break;
		}

	}

	
	// Player class
	class Player {

		// position
		int x = 64;
		/**
		 * Velocities are pixels per frame, and y grows downward, so negative velocityY moves up.
		 * Thrust caps speed at -4 upward and 3 sideways, and gravity stops adding at 5.
		 */
		int velocityX;
		int y = 128;
		int velocityY;
		int animState; // 0 = rest, 1 = up, 2 = left, 3 = right

		/**
		 * Counts draw calls. It paces the flame flicker and makes friction and gravity act every
		 * third tick.
		 */
		int animTick;

		Image frame;

		/**
		 * Order per frame: thrust from animState, friction, horizontal move with edge bounce,
		 * applyGravity against the ground at canvasHeight, then flames, body and carried items.
		 */
		void draw(Graphics g) {
			try {
				animTick++;

				if (animState == 1) {// UP
					frame = heidiImage1;
					
					// Thrust applies while airborne or standing on something, but not when only
					// side contact is set. Every thrust frame costs 1 fuel whether or not the
					// speed changed, so full fuel allows 400 frames.
					if (velocityY > -4 && (!touching || table1Touch == 1 || table2Touch == 1 || obstacleTouch == 1 || barrelTouch == 1)) {
						velocityY--;
					}
					fuel--;
					if (fuel < 0) {
						fuel = 0;
					}
				} 
				
				if (animState == 2) {// LEFT
					frame = heidiImage3;
					
					if (velocityX > -3 && (!touching || table1Touch == 1 || table2Touch == 1 || obstacleTouch == 1 || barrelTouch == 1)) {
						velocityX--;
					}
					fuel--;
					if (fuel < 0) {
						fuel = 0;
					}
					
				} else if (animState == 3) {// RIGHT
					frame = heidiImage2;
					
					if (velocityX < 3 && (!touching || table1Touch == 1 || table2Touch == 1 || obstacleTouch == 1 || barrelTouch == 1)){
						velocityX++;
					}
					fuel--;
					if (fuel < 0) {
						fuel = 0;
					}
				} else if (animState == 0) { // REST
					frame = heidiImage1;
				}
				
				// horizontal friction while resting on something
				if(velocityX != 0 && (animTick % 3 == 0) && (obstacleTouch == 1 || table1Touch == 1 || table2Touch == 1 || y == canvasHeight || barrelTouch == 1)){
					// Friction every third tick while standing on something or on the ground. For
					// example, velocityX 3 reaches 0 after 9 ticks.
					if(velocityX>0){
						velocityX--;
					}else if(velocityX<0){
						velocityX++;
					}
				}
				
				// bounce off the left and right edges of the level
				  if( heidi.x <256 -velocityX - 10 && heidi.x > -heidi.velocityX + 10){
					// She moves only if the next x stays strictly between 10 and 246. Otherwise
					// she reverses without moving this frame.
					x += velocityX;
				  }
				  else if(heidi.x >= 256 - velocityX - 10){
					  
					  // Edge bounce: x 244 with velocityX 3 becomes -3 then -4 and costs 8 health.
					  heidi.velocityX = -Math.abs(heidi.velocityX) ;
						
						heidi.velocityX--;
						
						health -=  Math.abs(heidi.velocityX) * 2 ;
						
						if(health<0)
						health = 0;
						
				  }
				  
				  else if(heidi.x <=  -heidi.velocityX + 10){
					  heidi.velocityX =  Math.abs(-heidi.velocityX) ;
						
					  heidi.velocityX++;
						
						health -=  Math.abs(heidi.velocityX) * 2 ;
						
						if(health<0)
						health = 0;
						
				  }
				
				// ground
				applyGravity(canvasHeight);

				// draw flames
				if (animState == 1) {
					// Flames alternate two images on ticks 0 and 2 of every 4, with none in
					// between, giving a flicker.
					if (animTick % 4 == 0) {
						g.drawImage(flameImage1, x + scrollX -7, y + scrollY -10, Graphics.TOP | Graphics.LEFT);
					}

					if (animTick % 4 == 2) {
						g.drawImage(flameImage2, x + scrollX -7 , y + scrollY -10, Graphics.TOP | Graphics.LEFT);
					}
				}else if (animState == 2) {

					if (animTick % 4 == 0) {
						g.drawImage(flameImage1, x + 9 + scrollX - 15, y + scrollY - 12, Graphics.TOP | Graphics.LEFT);
					}

					if (animTick % 4 == 2) {
						g.drawImage(flameImage2, x + 9 + scrollX - 15, y + scrollY - 12, Graphics.TOP | Graphics.LEFT);
					}
					
					// Drawn before the body, so the single carried item in side views appears
					// behind her.
					if (hasPretzel == 0) {
						g.drawImage(frontGlassImage, x + scrollX -11 , y + scrollY - 23, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(pretzelImage, x + scrollX - 11 , y +10 + scrollY - 28, Graphics.TOP | Graphics.LEFT);
					}
					
				} else if (animState == 3) {
					if (animTick % 4 == 0) {
						g.drawImage(flameImage1, x + scrollX  -9 , y + scrollY -12, Graphics.TOP | Graphics.LEFT);
					}

					if (animTick % 4 == 2) {
						g.drawImage(flameImage2, x + scrollX - 9  , y + scrollY -12, Graphics.TOP | Graphics.LEFT);
					}
					
					if (hasPretzel  == 0) {
						g.drawImage(frontGlassImage, x + scrollX + 5, y + scrollY - 23, Graphics.TOP | Graphics.LEFT);
						
					} else {
						g.drawImage(pretzelImage, x +5 + scrollX  , y +10+ scrollY - 28, Graphics.TOP | Graphics.LEFT);
					}
					
				}

				// The body is anchored bottom-centre at (x, y), matching the x-9..x+9 by y-30..y
				// box used in collisions.
				g.drawImage(frame, x + scrollX, y + scrollY,
						Graphics.BOTTOM | Graphics.HCENTER);
				
				// glasses or pretzels in front of heidi
				if (animState == 1 || animState == 0) {
						// Front views show two items and side views one, drawn after the body so
						// they appear in front.
						if (hasPretzel  == 0) {
								g.drawImage(frontGlassImage, x + scrollX -12 , y + scrollY - 19, Graphics.TOP | Graphics.LEFT);
								g.drawImage(frontGlassImage, x + scrollX + 6 , y + scrollY - 19, Graphics.TOP | Graphics.LEFT);
						} else {
								g.drawImage(pretzelImage, x + scrollX  -12, y +10+ scrollY - 24, Graphics.TOP | Graphics.LEFT);
								g.drawImage(pretzelImage, x + scrollX + 6, y +10+ scrollY - 24, Graphics.TOP | Graphics.LEFT);
						}
				}
				else if (animState == 2){
					
					if (hasPretzel  == 0) {
							g.drawImage(frontGlassImage, x + scrollX -5 , y + scrollY - 19, Graphics.TOP | Graphics.LEFT);
						} else {
							g.drawImage(pretzelImage, x + scrollX  -5  , y +10+ scrollY - 24, Graphics.TOP | Graphics.LEFT);
						}	
				}else if (animState == 3) {
						if (hasPretzel  == 0) {
							g.drawImage(frontGlassImage, x +1 + scrollX  , y + scrollY - 19, Graphics.TOP | Graphics.LEFT);
								
							} else {
								g.drawImage(pretzelImage,x +1 + scrollX  , y +10+ scrollY - 24, Graphics.TOP | Graphics.LEFT);
							}	
				}
				
			} catch (Exception e) {
				System.out.println("Exception caught " + e);

			}
		}

		// gravity and bounce against the surface at height obstacle
		void applyGravity(int obstacle) {
			// Called every frame with the ground and again for each surface she lands on. Every
			// third tick adds one downward speed, up to 5, while she is above the surface and
			// touching nothing.
			if ((animTick % 3 == 0) && (y < obstacle && !touching && velocityY < 5)) {
				velocityY++;
			}

			// Skips the move when already at or below the surface and still falling, so she cannot
			// sink further.
			if (y >= obstacle && velocityY > 0) {

			}else{
				y += velocityY;
			}
			
			// At or below the surface she bounces up, keeping two thirds of the speed with integer
			// division. For example, 4 becomes -2 and 1 becomes 0, so bounces die out and she
			// rests at velocityY 0, which deliveries require.
			if (y >= obstacle) {
				// Damage below uses the new speed, so a bounce from 4 costs 4 health.
				velocityY = -((velocityY *2) / 3); // bounce
				if (y >= obstacle && velocityY >= 0) {
					
				}else{
					y += velocityY;
				}
				
				health -=  Math.abs(heidi.velocityY) * 2 ;
				
				if(health<0)
				health = 0;
				
			}

			// ceiling of the level
			if (y < -172 - velocityY + 30) {
				// The ceiling applies when the next y would be above -142, which puts her 30 px
				// head at the top of the scroll range, y -172. Upward speed is turned downward and
				// twice it is taken from health.
				heidi.velocityY = Math.abs(-heidi.velocityY) ;
				
				health -=  Math.abs(heidi.velocityY) * 2 ;
				
				if(health<0)
				health = 0;
				
			}

		}

	} // Player class

} // GameCanvas class
