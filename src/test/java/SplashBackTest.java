import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Back pressed while the splash still loads goes to the menu, which has its images.
 */
public class SplashBackTest {
	@Test
	public void poundOnTheSplashOpensAWorkingMenu() throws Exception {
		GameMidlet midlet = Phone.start();
		Phone.waitFor(() -> Phone.current() == midlet.canvas);
		assertEquals("loading", midlet.canvas.screenState);
		Phone.press(Canvas.KEY_POUND);
		assertEquals("menu", midlet.canvas.screenState);
		assertNotNull(midlet.canvas.menuBackgroundImage);
		Phone.paint();
	}
}
