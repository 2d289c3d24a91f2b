import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit from the in-game menu ends the MIDlet.
 */
public class InGameExitTest {
	@Test
	public void inGameExitEndsTheMidlet() throws Exception {
		GameMidlet midlet = Phone.start();
		Phone.waitForMenuState("intro");
		Phone.press(-5);
		Phone.press(-5); // start
		assertSame(midlet.gameScreen, Phone.current());
		Phone.press(Canvas.KEY_STAR); // in-game menu
		Phone.press(-1); // wraps to exit, item 3
		assertEquals(3, midlet.canvas.selectedIndex);
		Phone.hold(-5);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
