import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/**
 * New game, play, lives, pause, in-game menu and high score entry, and the rules they
 * rest on.
 */
public class GameTest {
	static final int UP = -1, DOWN = -2, SELECT = -5, STAR = Canvas.KEY_STAR, POUND = Canvas.KEY_POUND;
	GameMidlet midlet;
	GameCanvas game;

	@Before
	public void startAtMenu() throws Exception {
		midlet = Phone.start();
		game = midlet.gameScreen;
		Phone.waitFor(() -> !midlet.canvas.screenState.equals("loading"));
	}

	// from wherever the phone is, the in-game menu's new game, on to the story
	void newGame() throws Exception {
		if (Phone.current() != game) {
			Phone.onUi(() -> midlet.display.setCurrent(midlet.canvas));
			Phone.press(POUND);
			Phone.onUi(() -> midlet.canvas.selectedIndex = 0);
			Phone.press(SELECT);
		}
		Phone.onUi(() -> game.paused = false);
		Phone.press(STAR);
		Phone.press(DOWN);
		Phone.press(SELECT);
		assertSame(game, Phone.current());
		assertEquals(1, game.screenState);
	}

	// a new game at a level already reached, past the intro pan
	void play(int level) throws Exception {
		ScoreStore.level = Math.max(ScoreStore.level, level);
		newGame();
		Phone.waitFor(() -> game.screenState == 2);
		while (game.selectedLevel != level - 1) {
			Phone.press(DOWN);
		}
		Phone.press(SELECT);
		Phone.press(SELECT);
		Phone.waitFor(() -> game.needLevelSetup == 0);
		Phone.press(SELECT);
		assertEquals(0, game.scrollPhase);
		assertEquals(level, game.currentLevel);
	}

	// Heidi drops from just above (x, y) and comes to rest there
	void dropOnto(int x, int y) throws Exception {
		Phone.onUi(() -> {
			game.heidi.x = x;
			game.heidi.y = y - 12;
			game.heidi.velocityX = 0;
			game.heidi.velocityY = 0;
		});
	}

	void levelEnds() throws Exception {
		Phone.waitFor(() -> game.screenState == 3 && game.levelEnded == 1);
		Phone.idle();
	}

	@Test
	public void newGameGoesStoryLevelSelectInstructionsPlay() throws Exception {
		newGame();
		Phone.paint();
		// the story scrolls by itself on to the level select
		Phone.waitFor(() -> game.screenState == 2);
		Phone.paint();
		Phone.press(SELECT);
		assertEquals(3, game.screenState);
		assertEquals(1, game.currentLevel);
		Phone.paint();
		Phone.press(SELECT);
		assertEquals(0, game.screenState);
		Phone.waitFor(() -> game.needLevelSetup == 0);
		Phone.paint();
	}

	@Test
	public void storySelectGoesToLevelSelectAndItsBoundsAreTheLevelsReached() throws Exception {
		ScoreStore.level = 3;
		newGame();
		Phone.press(SELECT);
		assertEquals(2, game.screenState);
		assertEquals(0, game.selectedLevel);
		Phone.press(UP);
		assertEquals(2, game.selectedLevel);
		Phone.press(Canvas.KEY_NUM8);
		assertEquals(0, game.selectedLevel);
		Phone.press(Canvas.KEY_NUM2);
		Phone.press(SELECT);
		assertEquals(3, game.currentLevel);
		assertEquals(3, game.screenState);
	}

	@Test
	public void flyingBurnsFuelAndALevelIsServedAndScored() throws Exception {
		play(1);
		ScoreStore.level = 1;
		Phone.hold(Canvas.KEY_NUM2);
		Phone.waitFor(() -> game.heidi.y < 100);
		Phone.release(Canvas.KEY_NUM2);
		assertTrue(game.fuel < 400);
		// gravity brings her back down and the landing costs health
		Phone.waitFor(() -> game.heidi.y == 128 && game.heidi.velocityY == 0);
		assertTrue(game.health < 100);
		Phone.hold(Canvas.KEY_NUM6);
		Phone.waitFor(() -> game.heidi.x > 80);
		Phone.release(Canvas.KEY_NUM6);
		dropOnto(game.tableX, game.tableY);
		Phone.waitFor(() -> game.table1Served == 1);
		levelEnds();
		assertEquals(game.fuel / 4 + game.health + 100 - game.elapsedTime, game.levelScore);
		assertEquals(game.levelScore, game.totalScore);
		assertEquals(2, game.currentLevel);
		Phone.paint();
		// the level reached is saved
		Phone.onUi(() -> { ScoreStore.level = 0; ScoreStore.loadLevel(); });
		assertEquals(2, ScoreStore.level);
		// select goes on to the next level's instructions, then play
		Phone.press(SELECT);
		assertEquals(0, game.levelEnded);
		Phone.press(SELECT);
		assertEquals(0, game.screenState);
	}

	@Test
	public void twoTableLevelsEndOnlyWhenBothAreServed() throws Exception {
		play(4);
		dropOnto(game.tableX, game.tableY);
		Phone.waitFor(() -> game.table1Served == 1);
		Thread.sleep(2000);
		assertEquals(0, game.screenState);
		dropOnto(game.table2X, game.table2Y);
		levelEnds();
		assertEquals(1, game.table2Served);
		assertEquals(5, game.currentLevel);
	}

	@Test
	public void pretzelLevelsNeedPretzelsFromTheHutAtBothTablesAndLevelTenWinsTheGame() throws Exception {
		play(10);
		dropOnto(game.tableX, game.tableY);
		Phone.waitFor(() -> game.table1Served == 1);
		// the hut gives no pretzels before both tables have their beer
		dropOnto(64, 128);
		Phone.waitFor(() -> game.heidi.y == 128 && game.heidi.velocityY == 0);
		assertEquals(0, game.hasPretzel);
		dropOnto(game.table2X, game.table2Y);
		Phone.waitFor(() -> game.table2Served == 1);
		Thread.sleep(2000);
		assertEquals(0, game.screenState);
		dropOnto(64, 128);
		Phone.waitFor(() -> game.hasPretzel == 1);
		dropOnto(game.tableX, game.tableY);
		Phone.waitFor(() -> game.pretzelDelivered1 == 1);
		dropOnto(game.table2X, game.table2Y);
		levelEnds();
		assertEquals(1, game.pretzelDelivered2);
		assertEquals(10, game.currentLevel);
		assertEquals(1, game.endingType);
		Phone.press(SELECT);
		// the won ending, then the high score flow
		assertEquals(3, game.screenState);
		Phone.paint();
		Phone.press(SELECT);
		assertEquals(1, game.needsReset);
		assertNotSame(game, Phone.current());
	}

	@Test
	public void sheStandsStillOnABarrelAwayFromItsMiddle() throws Exception {
		play(2);
		// the top barrel of the stack on the ground, left of its middle
		dropOnto(game.barrelX[6] + 3, game.barrelY[6]);
		Phone.waitFor(() -> game.barrelTouch == 1 && game.heidi.velocityY == 0);
		Thread.sleep(200);
		int health = game.health, x = game.heidi.x;
		Thread.sleep(1000);
		assertEquals(health, game.health);
		assertEquals(x, game.heidi.x);
	}

	@Test
	public void aLifeIsLostToEmptyFuelAndSelectResumesTheLevel() throws Exception {
		play(2);
		Phone.onUi(() -> game.fuel = 3);
		Phone.hold(Canvas.KEY_NUM6);
		Phone.waitFor(() -> game.gameOver == 1);
		Phone.release(Canvas.KEY_NUM6);
		assertEquals(2, game.lives);
		assertEquals(0, game.fuel);
		Phone.paint();
		Phone.press(SELECT);
		assertEquals(0, game.gameOver);
		assertEquals(400, game.fuel);
		assertEquals(100, game.health);
		assertEquals(2, game.currentLevel);
		assertEquals(0, game.screenState);
	}

	@Test
	public void aLifeIsLostToZeroHealth() throws Exception {
		play(1);
		Phone.onUi(() -> {
			game.health = 2;
			game.heidi.y = 20;
			game.heidi.velocityY = 5;
		});
		Phone.waitFor(() -> game.gameOver == 1);
		assertEquals(0, game.health);
		assertEquals(2, game.lives);
		assertEquals(0, game.screenState);
	}

	@Test
	public void theLastLifeLeadsToTheDefeatAndTheHighScoreEntry() throws Exception {
		play(1);
		Phone.onUi(() -> {
			game.lives = 1;
			game.totalScore = 100000;
			game.health = 0;
		});
		levelEnds();
		assertEquals(2, game.endingType);
		Phone.paint();
		Phone.press(SELECT);
		// the defeat text
		assertEquals(0, game.levelEnded);
		assertEquals(3, game.screenState);
		Phone.paint();
		Phone.press(SELECT);
		assertTrue(Phone.current() instanceof NameEntryForm);
		NameEntryForm form = (NameEntryForm) Phone.current();
		assertEquals(1, game.needsReset);
		// an empty name gets the alert, and the form stays
		form.commandAction(form.okCommand, form);
		assertTrue(Phone.current() instanceof Alert);
		Phone.waitFor(() -> Phone.current() == form);
		form.nameField.setString("Zed");
		form.commandAction(form.okCommand, form);
		Phone.waitForMenuState("wannacompete");
		// saved sorted, highest first, and the top scores screen reads it back
		Phone.onUi(() -> {
			ScoreStore.names[0] = "";
			midlet.canvas.screenState = "topscore";
			midlet.canvas.paint(javax.microedition.lcdui.Image.createImage(128, 128).getGraphics());
		});
		assertEquals("Zed", ScoreStore.names[0]);
		assertEquals(100000, ScoreStore.scores[0]);
		for (int i = 1; i < 6; i++) {
			assertTrue(ScoreStore.scores[i - 1] >= ScoreStore.scores[i]);
		}
		// after a finished game the menu offers play again, which starts afresh
		Phone.press(POUND);
		Phone.paint();
		assertSame(midlet.canvas.playAgainImage, midlet.canvas.menuImages[0]);
		Phone.onUi(() -> midlet.canvas.selectedIndex = 0);
		Phone.press(SELECT);
		assertSame(game, Phone.current());
		assertEquals(1, game.screenState);
		assertEquals(3, game.lives);
		assertEquals(0, game.totalScore);
	}

	@Test
	public void aTotalThatBeatsNoTopScoreGoesStraightToSubmitOnline() throws Exception {
		Phone.onUi(() -> {
			for (int i = 0; i < 6; i++) ScoreStore.scores[i] = 500;
			ScoreStore.saveScores(ScoreStore.names, ScoreStore.scores);
			game.totalScore = 500;
			game.finishLevel();
		});
		Phone.waitForMenuState("wannacompete");
		// Cancel on the name form leads there too
		Phone.onUi(() -> {
			game.totalScore = 501;
			game.finishLevel();
		});
		Phone.idle();
		NameEntryForm form = (NameEntryForm) Phone.current();
		form.commandAction(form.cancelCommand, form);
		Phone.waitForMenuState("wannacompete");
		Phone.onUi(() -> ScoreStore.loadScores(ScoreStore.names, ScoreStore.scores));
		assertEquals(500, ScoreStore.scores[0]);
	}

	@Test
	public void poundPausesAndResumes() throws Exception {
		play(1);
		Phone.press(POUND);
		assertTrue(game.paused);
		Phone.onUi(() -> game.heidi.y = 50);
		Thread.sleep(300);
		// nothing moves while paused
		assertEquals(50, game.heidi.y);
		Phone.paint();
		Phone.press(POUND);
		assertFalse(game.paused);
		Phone.waitFor(() -> game.heidi.y > 50);
	}

	@Test
	public void inGameMenuContinuesStartsAfreshOrGoesToTheMenu() throws Exception {
		play(1);
		Phone.onUi(() -> game.fuel = 123);
		Phone.press(STAR);
		assertSame(midlet.canvas, Phone.current());
		assertEquals("submenu", midlet.canvas.screenState);
		Phone.paint();
		Phone.press(UP);
		assertEquals(3, midlet.canvas.selectedIndex);
		Phone.press(DOWN);
		// continue
		Phone.press(SELECT);
		assertSame(game, Phone.current());
		assertEquals(0, game.screenState);
		assertTrue(game.fuel <= 123);
		// main menu, whose first item now continues the game
		Phone.press(STAR);
		Phone.press(DOWN);
		Phone.press(DOWN);
		Phone.press(SELECT);
		assertEquals("menu", midlet.canvas.screenState);
		assertEquals(0, midlet.canvas.selectedIndex);
		Phone.paint();
		assertSame(midlet.canvas.submenuImages[0], midlet.canvas.menuImages[0]);
		Phone.press(SELECT);
		assertSame(game, Phone.current());
		assertEquals(0, game.screenState);
		// new game
		Phone.press(STAR);
		Phone.press(DOWN);
		Phone.press(SELECT);
		assertEquals(1, game.screenState);
		assertEquals(1, game.currentLevel);
		assertEquals(400, game.fuel);
	}
}
