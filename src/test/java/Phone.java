import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts GameMidlet in MicroEmulator once per test JVM, as the emulator does, and
 * drives it through the emulator's own key and event queue.
 */
class Phone {
	static GameMidlet midlet;

	static GameMidlet start() throws Exception {
		if (midlet == null) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMidlet"});
			waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
			midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	// a key goes through the emulator's event queue, like a key on the phone
	static void press(int code) throws Exception {
		display().keyPressed(code);
		display().keyReleased(code);
		idle();
	}

	static void hold(int code) {
		display().keyPressed(code);
	}

	static void release(int code) throws Exception {
		display().keyReleased(code);
		idle();
	}

	// runs on the event thread, between frames, and waits for it
	static void onUi(final Runnable task) throws Exception {
		final boolean[] done = {false};
		midlet.display.callSerially(new Runnable() {
			public void run() {
				task.run();
				synchronized (done) { done[0] = true; done.notifyAll(); }
			}
		});
		synchronized (done) {
			long end = System.currentTimeMillis() + 10000;
			while (!done[0] && System.currentTimeMillis() < end) {
				done.wait(100);
			}
		}
		if (!done[0]) throw new AssertionError("event thread did not answer");
	}

	// twice, so that what a key queued, such as a new current screen, has run too
	static void idle() throws Exception {
		onUi(() -> {});
		onUi(() -> {});
	}

	// paints the current canvas into an image, as a frame on the phone
	static void paint() throws Exception {
		onUi(() -> display().paint(Image.createImage(128, 128).getGraphics()));
	}

	static Displayable current() {
		return midlet.display.getCurrent();
	}

	interface Condition {
		boolean met() throws Exception;
	}

	static void waitFor(Condition c) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!c.met()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	static void waitForMenuState(final String state) throws Exception {
		waitFor(() -> current() == midlet.canvas && midlet.canvas.screenState.equals(state));
		idle();
	}
}
