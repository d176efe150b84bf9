/*
 * Opens the shoot page in an AppletViewer and plays it as a user would: key and mouse events are
 * built with the applet as source and handed straight to its listeners on the test thread, not
 * through the AWT event queue. Because the game loop changes state on its own thread, checks go
 * through Await, which polls every 5 ms and fails the test after 20 seconds.
 */
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.function.BooleanSupplier;

// The game opened through the viewer, as a player meets it, with keys and the mouse handed to its
// listeners.
class GameWindow
{
	/**
	 * The path is relative to the working directory, so tests expect the built classes under
	 * target.
	 */
	static final URL FILE_PAGE = Url(new File("target/classes/shoot.html").toURI().toString());
	/**
	 * No port is given, so HTTP's 80 is used, the port HighScoreServer listens on.
	 */
	static final URL HTTP_PAGE = Url("http://localhost/shoot.html");

	AppletViewer Viewer;
	shoot Game;

	GameWindow(URL page) throws Exception
	{
		Viewer = AppletViewer.Open(page);
		Game = (shoot) Viewer.App;
		Await(() -> Game.GameState == shoot.STATE_INTRO, "the intro after loading");
	}

	static URL Url(String url)
	{
		try { return new URL(url); }
		catch (Exception e) { throw new IllegalArgumentException(e); }
	}

	static void Await(BooleanSupplier condition, String what)
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end) fail("Timed out waiting for " + what);
			// An interrupt ends the wait at once without failing.
			try { Thread.sleep(5); } catch (InterruptedException e) { return; }
		}
	}

	void Send(int id, int code, char c)
	{
		KeyEvent e = new KeyEvent(Game, id, System.currentTimeMillis(), 0, code, c);
		for (KeyListener l : Game.getKeyListeners())
			if (id == KeyEvent.KEY_PRESSED) l.keyPressed(e);
			else l.keyReleased(e);
	}

	void Key(int code, char c)
	{
		Send(KeyEvent.KEY_PRESSED, code, c);
		Send(KeyEvent.KEY_RELEASED, code, c);
	}

	void Key(int code) { Key(code, KeyEvent.CHAR_UNDEFINED); }

	void Type(String text)
	{
		// Each character goes with its extended key code, as 'a' with the code of VK_A.
		for (char c : text.toCharArray()) Key(KeyEvent.getExtendedKeyCodeForChar(c), c);
	}

	// Types the name, presses Enter and G, and waits until play is drawn.
	void StartGame(String name)
	{
		Type(name);
		Key(KeyEvent.VK_ENTER, '\n');
		Await(() -> !Game.tiName.Active(), "the name to be taken");
		Key(KeyEvent.VK_G, 'g');
		Await(() -> Game.GameState == shoot.STATE_RUNNING, "the game to start");
		long frame = shoot.frames; // an intro frame being drawn still sets the demo's bullet
		// Waiting for more than one frame past the snapshot makes sure a whole frame of play has
		// been drawn.
		Await(() -> shoot.frames > frame + 1, "a frame of play");
	}

	// Starts a game under the name and ends it with the score by taking the last bullets.
	void EndGame(String name, int score)
	{
		StartGame(name);
		Game.gm.PlayerScore = score;
		Game.gm.BulletsLeft = 0;
		Await(() -> Game.GameState == shoot.STATE_ENDING, "the end of the game");
	}

	void Mouse(int id, int x)
	{
		MouseEvent e = new MouseEvent(Game, id, System.currentTimeMillis(), 0, x, 100, 1, false);
		// Only the first listener of each kind gets the event; any id but MOUSE_MOVED counts as a
		// press.
		if (id == MouseEvent.MOUSE_MOVED) Game.getMouseMotionListeners()[0].mouseMoved(e);
		else Game.getMouseListeners()[0].mousePressed(e);
	}

	// Takes every target off the screen, as if all were hit.
	void ClearTargets()
	{
		for (Target[] column : Game.tm.Targets)
			for (Target t : column) t.Disable();
		Game.tm.TotalTargets = 0;
	}

	void Close()
	{
		Viewer.Window.dispatchEvent(new WindowEvent(Viewer.Window, WindowEvent.WINDOW_CLOSING));
	}
}
