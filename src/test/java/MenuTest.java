import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/**
 * The main menu, instructions, sound, top scores, about.
 */
public class MenuTest {
	static final int UP = -1, DOWN = -2, SELECT = -5;
	GameMidlet midlet;

	@Before
	public void startAtMenu() throws Exception {
		midlet = Phone.start();
		Phone.waitFor(() -> !midlet.canvas.screenState.equals("loading"));
		Phone.press(Canvas.KEY_POUND);
		Phone.onUi(() -> midlet.canvas.selectedIndex = 0);
	}

	void choose(int index) throws Exception {
		while (midlet.canvas.selectedIndex != index) {
			Phone.press(DOWN);
		}
		Phone.press(SELECT);
	}

	@Test
	public void menuMovesAndWraps() throws Exception {
		Phone.press(UP);
		assertEquals(6, midlet.canvas.selectedIndex);
		Phone.press(DOWN);
		assertEquals(0, midlet.canvas.selectedIndex);
		Phone.press(Canvas.KEY_NUM8);
		Phone.press(Canvas.KEY_NUM8);
		assertEquals(2, midlet.canvas.selectedIndex);
		Phone.press(Canvas.KEY_NUM2);
		assertEquals(1, midlet.canvas.selectedIndex);
		Phone.paint();
	}

	@Test
	public void instructionsScrollWhileHeldAndGoBack() throws Exception {
		choose(1);
		assertEquals("instruction", midlet.canvas.screenState);
		assertEquals(0, midlet.canvas.scrollOffset);
		Phone.hold(DOWN);
		Phone.waitFor(() -> midlet.canvas.scrollOffset <= -20);
		Phone.release(DOWN);
		int stopped = midlet.canvas.scrollOffset;
		Thread.sleep(300);
		assertEquals(stopped, midlet.canvas.scrollOffset);
		// held down, the text stops at its end
		Phone.hold(DOWN);
		Phone.waitFor(() -> midlet.canvas.scrollOffset == -80);
		Thread.sleep(300);
		Phone.release(DOWN);
		assertEquals(-80, midlet.canvas.scrollOffset);
		Phone.hold(UP);
		Phone.waitFor(() -> midlet.canvas.scrollOffset == 0);
		Thread.sleep(300);
		Phone.release(UP);
		assertEquals(0, midlet.canvas.scrollOffset);
		Phone.press(Canvas.KEY_POUND);
		assertEquals("menu", midlet.canvas.screenState);
	}

	@Test
	public void soundTogglesButtonAndFlag() throws Exception {
		choose(2);
		assertFalse(midlet.gameScreen.soundEnabled);
		assertSame(midlet.canvas.soundOffImage, midlet.canvas.menuImages[2]);
		// the game's screen releases the menu's buttons; back at the menu they are loaded again
		Phone.onUi(() -> midlet.display.setCurrent(midlet.gameScreen));
		Phone.idle();
		Phone.onUi(() -> midlet.display.setCurrent(midlet.canvas));
		Phone.idle();
		assertSame(midlet.canvas.soundOffImage, midlet.canvas.menuImages[2]);
		Phone.press(SELECT);
		assertTrue(midlet.gameScreen.soundEnabled);
		assertSame(midlet.canvas.soundOnImage, midlet.canvas.menuImages[2]);
	}

	@Test
	public void topScoresReadFromRecordStore() throws Exception {
		Phone.onUi(() -> {
			try {
				java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
				java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
				for (int i = 0; i < 6; i++) {
					out.writeInt(600 - i * 100);
					out.writeUTF("P" + i);
				}
				RecordStore rs = RecordStore.openRecordStore("rms", true);
				byte[] record = bytes.toByteArray();
				if (rs.getNumRecords() > 0) rs.setRecord(1, record, 0, record.length);
				else rs.addRecord(record, 0, record.length);
				rs.closeRecordStore();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		choose(3);
		assertEquals("topscore", midlet.canvas.screenState);
		Phone.paint();
		assertEquals("P0", ScoreStore.names[0]);
		assertEquals(600, ScoreStore.scores[0]);
		assertEquals("P4", ScoreStore.names[4]);
		assertEquals(200, ScoreStore.scores[4]);
		Phone.press(Canvas.KEY_POUND);
		assertEquals("menu", midlet.canvas.screenState);
	}

	@Test
	public void aboutAndBack() throws Exception {
		choose(5);
		assertEquals("about", midlet.canvas.screenState);
		Phone.paint();
		Phone.press(-7);
		assertEquals("menu", midlet.canvas.screenState);
	}
}
