import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The loading screen hands on to the intro, and select opens the menu.
 */
public class StartTest {
	@Test
	public void loadingThenIntroThenMenu() throws Exception {
		GameMidlet midlet = Phone.start();
		assertEquals("loading", midlet.canvas.screenState);
		assertNotNull(midlet.canvas.fuguLogoImage);
		assertNotNull(midlet.introPlayer);
		assertNotNull(midlet.losePlayer);
		assertTrue(midlet.repaintThread.isAlive());
		Phone.waitForMenuState("intro");
		// the loading bar ran full, and the splash made way for the intro
		assertTrue(midlet.canvas.loadProgress >= 102);
		assertNull(midlet.canvas.fuguLogoImage);
		assertNotNull(midlet.canvas.introImage);
		Phone.paint();
		Phone.press(-5);
		assertEquals("menu", midlet.canvas.screenState);
		Phone.paint();
	}
}
