/*
 * Drives whole games through GameWindow, so each test gets a fresh applet whose animation thread
 * runs beside the test thread. Tests push synthetic key and mouse events into the applet's
 * listeners, then poll shared game state with Await, because that state changes on the game loop.
 * Some tests write fields such as CurrentLevel, PlayerScore or shoot.frames directly to skip
 * ahead.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The game as a player meets it: the page opened through the viewer, driven by keys and the mouse
// while its own thread runs.
class GameTest
{
	GameWindow w;
	shoot game;

	@BeforeEach
	void Open() throws Exception
	{
		w = new GameWindow(GameWindow.FILE_PAGE);
		game = w.Game;
	}

	@AfterEach
	void Close() { w.Close(); }

	@Test
	void IntroRunsTheDemoUnderTheNamePrompt()
	{
		assertTrue(game.tiName.Active());
		// The demo gun fires while the name prompt still takes the keys, and the player's score
		// stays at 0.
		GameWindow.Await(() -> game.gm.ShotsFired > 0, "the demo gun to fire");
		assertEquals(0, game.gm.PlayerScore);
		// With every target gone during the intro, a new set of 30 is dealt and drawn while the
		// state stays intro.
		w.ClearTargets();
		GameWindow.Await(() -> game.tm.TotalTargets == 30 && game.tm.Targets[0][0].visible, "a new set of targets on screen");
		assertEquals(shoot.STATE_INTRO, game.GameState);
	}

	@Test
	void NameIsTypedThenGStartsTheGame()
	{
		// Axe loses its e to Backspace and gains the g, since the active prompt takes every
		// printable key; only after Enter, sent by StartGame, does G start the game.
		w.Type("Axe");
		w.Key(KeyEvent.VK_BACK_SPACE, '\b');
		w.Key(KeyEvent.VK_G, 'g'); // typed into the name while the prompt is active
		assertEquals(shoot.STATE_INTRO, game.GameState);
		w.StartGame("");
		assertEquals("Axg", game.PlayerName);
		assertEquals(GunManager.MAX_BULLETS, game.gm.BulletsLeft);

		// F2 goes back to the intro, and the empty name at the next start shows the old one is not
		// kept.
		w.Key(KeyEvent.VK_F2);
		w.StartGame("");
		assertEquals("", game.PlayerName);
	}

	@Test
	void KeysAndMouseMoveAndFireTheGunAndHitsScoreByRow()
	{
		w.StartGame("Al");
		int x = game.gm.Gun.GetX();
		// A press with no release holds the key, so the gun keeps moving over several frames until
		// the release is sent.
		w.Send(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		GameWindow.Await(() -> game.gm.Gun.GetX() > x + 10, "the gun to move right");
		w.Send(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		w.Send(KeyEvent.KEY_PRESSED, KeyEvent.VK_4, '4');
		GameWindow.Await(() -> game.gm.Gun.GetX() < x, "the gun to move left");
		w.Send(KeyEvent.KEY_RELEASED, KeyEvent.VK_4, '4');
		w.Mouse(MouseEvent.MOUSE_MOVED, 300);
		assertEquals(300, game.gm.Gun.GetX());

		w.Key(KeyEvent.VK_SPACE, ' ');
		GameWindow.Await(() -> game.gm.ShotsFired == 1, "a shot from Space");
		w.Mouse(MouseEvent.MOUSE_PRESSED, 300);
		GameWindow.Await(() -> game.gm.ShotsFired == 2, "a shot from the mouse");
		assertEquals(GunManager.MAX_BULLETS - 2, game.gm.BulletsLeft);
		GameWindow.Await(() -> !game.gm.bullets[0].IsActive() && !game.gm.bullets[1].IsActive(), "the shots to land");

		// Points per row: row 0 gives nothing but 4 bullets, rows 1 to 4 give 4, 3, 2 and 1.
		int[] value = {0, 4, 3, 2, 1};
		for (int row = 0; row < 5; row++)
		{
			int score = game.gm.PlayerScore, bullets = game.gm.BulletsLeft;
			int column = 0;
			while (game.tm.Targets[column][row].GetX() < 50 || game.tm.Targets[column][row].GetX() > 300) column++;
			Target t = game.tm.Targets[column][row];
			// Bullet 8 is set down 12 pixels right of and 20 below the target's corner, so the hit
			// comes from the game loop itself.
			game.gm.bullets[8].Init(t.GetX() + 12, t.ypos + 20, 0);
			GameWindow.Await(() -> !t.IsActive(), "a hit on row " + row);
			assertEquals(score + value[row], game.gm.PlayerScore, "row " + row);
			assertEquals(bullets + (row == 0 ? 4 : 0), game.gm.BulletsLeft, "row " + row);
		}
	}

	@Test
	void AllTargetsHitLeadToStatisticsBonusRoundAndTheNextLevel()
	{
		w.StartGame("Al");
		// Level 19 with 30 shots for 30 targets gives the 100% ratio and a 15-point bonus on the
		// 1600 score, hence 1615 later.
		game.CurrentLevel = 19;
		game.gm.PlayerScore = 1600;
		game.gm.ShotsFired = 30;
		w.ClearTargets();
		GameWindow.Await(() -> "BONUS: 15 POINTS.".equals(game.LevelEndString[4]), "the level's statistics");
		assertEquals("Your hit ratio was: 100%", game.LevelEndString[3]);
		shoot.frames = 330;
		GameWindow.Await(() -> game.GameState == shoot.STATE_LEVELEND, "the bonus round");
		assertEquals(1615, game.gm.PlayerScore);
		assertEquals(6, game.gm.BulletsLeft);
		assertEquals(6, game.tm.TotalTargets);
		assertTrue(game.tm.Targets[2][1].IsActive());
		assertFalse(game.tm.Targets[2][2].IsActive());

		w.ClearTargets();
		GameWindow.Await(() -> game.GameState == shoot.STATE_SHOWLEVELSTATS2, "the bonus statistics");
		GameWindow.Await(() -> "You hit 6 targets.".equals(game.LevelEndString[1]), "the bonus hits");
		shoot.frames = 295;
		GameWindow.Await(() -> game.GameState == shoot.STATE_RUNNING, "the next level");
		assertEquals(20, game.CurrentLevel);
		// Another 15 is added after the bonus statistics, giving 1630; level 20 then starts with
		// the smallest allowance, the expert target and faster bullets.
		assertEquals(1630, game.gm.PlayerScore);
		assertEquals(GunManager.MIN_BULLETS, game.gm.BulletsLeft);
		assertTrue(game.tm.ExpertTarget.IsActive());
		assertEquals(GunManager.SPEED + 1, game.gm.bullets[0].Speed);
	}

	@Test
	void OutOfBulletsEndsTheGameAndF2Restarts()
	{
		w.StartGame("Al");
		w.Key(KeyEvent.VK_F2);
		assertEquals(shoot.STATE_INTRO, game.GameState);
		assertTrue(game.tiName.Active());

		w.EndGame("Al", 10);
		// 10 of the 60 points is 16.7%, shown as 16%; the screens must follow one another in this
		// order.
		String[] screens = {"Your game has come to an end.", "Your ranking was Rookie", "<- 10 out of 60 ->", "You got 16% of the points.", "How did you lose so quickly??", "PRESS F2 TO RESTART"};
		for (String s : screens) GameWindow.Await(() -> s.equals(game.EndGameMessages), s);
		w.Key(KeyEvent.VK_F2);
		assertEquals(shoot.STATE_INTRO, game.GameState);
		assertEquals(0, game.gm.PlayerScore);
	}

	@Test
	void STogglesSoundAndMTogglesMusic()
	{
		// Enter first closes the name prompt so that s and m act as commands rather than letters.
		w.Key(KeyEvent.VK_ENTER, '\n');
		w.Key(KeyEvent.VK_S, 's');
		assertTrue(game.gm.SoundOn);
		w.StartGame("");
		assertTrue(game.gm.SoundOn);
		w.Key(KeyEvent.VK_S, 's');
		assertFalse(game.gm.SoundOn);

		GameWindow.Await(() -> game.mtMusic.done(), "the music to start");
		w.Key(KeyEvent.VK_M, 'm');
		assertFalse(game.BGMusicOn);
		w.Key(KeyEvent.VK_M, 'm');
		assertTrue(game.BGMusicOn);
	}

	@Test
	void FilteredNameIsPunished()
	{
		w.StartGame("Buttons");
		assertEquals(-50000, game.gm.PlayerScore);
		assertEquals("Nice Language You Jerk", game.GetRanking());
	}

	@Test
	void ClosingTheWindowStopsTheGameLoopAndTheMusic() throws Exception
	{
		Thread loop = game.animation;
		game.stop(); // the host stops the applet and at once starts it again
		game.start();
		loop.join(2000);
		assertFalse(loop.isAlive()); // one loop, the new one, runs on
		loop = game.animation;
		// Closing sends WINDOW_CLOSING, so the viewer stops and destroys the applet before
		// disposing the frame.
		w.Close();
		loop.join(2000);
		assertFalse(loop.isAlive());
		assertFalse(game.BGMusicOn);
		assertFalse(w.Viewer.Window.isDisplayable());
	}
}
