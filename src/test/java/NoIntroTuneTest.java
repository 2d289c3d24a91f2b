import static org.junit.Assert.*;

import org.junit.Test;

/**
 * On a phone that could not create the intro tune, the intro and the menu still show.
 */
public class NoIntroTuneTest {
	@Test
	public void theIntroAndMenuShowWithoutTheTune() throws Exception {
		GameMidlet midlet = Phone.start();
		Phone.waitFor(() -> Phone.current() == midlet.canvas);
		// what startApp leaves when the player can't be created
		midlet.introPlayer = null;
		assertEquals("loading", midlet.canvas.screenState);
		Phone.waitForMenuState("intro");
		assertNotNull(midlet.canvas.introImage);
		assertNotNull(midlet.canvas.menuBackgroundImage);
		Phone.paint();
		Phone.press(-5);
		assertEquals("menu", midlet.canvas.screenState);
		Phone.paint();
	}
}
