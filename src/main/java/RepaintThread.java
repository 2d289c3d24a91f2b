/**
 * Every 50 ms (about 20 frames per second) this repaints the canvas or the game screen, whichever
 * is current. Other screens are left alone.
 */
class RepaintThread extends Thread {
	GameMidlet midlet;

	RepaintThread(GameMidlet midlet) {
		this.midlet = midlet;
	}
	
	public void run() {
		while (true) {
			try {
				// simply call for the current canvas to be repainted
				if (midlet.display.getCurrent() == midlet.canvas) {
					midlet.canvas.repaint();
				} else if (midlet.display.getCurrent() == midlet.gameScreen) {
					midlet.gameScreen.repaint();
				}
				// set up reasonable framerate
				sleep(50);
	        } catch(Exception e) {
	            // The loop never ends. Any exception is printed and the next frame is still
	            // attempted.
	            System.out.println("Exception caught "+e);
	        }
        }    
	}
}
