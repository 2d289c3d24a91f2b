import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit from the main menu ends the MIDlet.
 */
public class ExitTest {
	@Test
	public void exitEndsTheMidlet() throws Exception {
		GameMidlet midlet = Phone.start();
		Phone.waitForMenuState("intro");
		Phone.press(-5);
		Phone.press(-1); // wraps to exit, item 6
		assertEquals(6, midlet.canvas.selectedIndex);
		Phone.hold(-5);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
