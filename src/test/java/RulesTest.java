/*
 * Checks single rules without play: one GameWindow, opened for the whole class, only supplies the
 * applet and fonts that GunManager, Target and KeyEvent need, while each test builds its own
 * objects and calls them directly on the test thread.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The rules that play rests on: hits, scoring, the bullet allowance and the name field.
class RulesTest
{
	static GameWindow Window;
	GunManager gm;

	@BeforeAll
	static void Open() throws Exception { Window = new GameWindow(GameWindow.FILE_PAGE); }

	@AfterAll
	static void Close() { Window.Close(); }

	Target Under(int value)
	{
		// A new GunManager per call restarts score and bullets from NewGame's values.
		gm = new GunManager(Window.Game, 400, 300);
		gm.NewGame();
		Target t = new Target(100, 50, 32, 32, 1, 4, Window.Game, 400, true, 1, value);
		t.Reset();
		// Bullet 3 at (110, 60) lies inside the target's box, 100 to 132 across and 50 to 82 down,
		// so the next Update meets it.
		gm.bullets[3].Init(110, 60, 0);
		return t;
	}

	@Test
	void BulletThatMeetsATargetDisablesBothAndScoresOnlyWhileTheGameRuns()
	{
		Target t = Under(3);
		assertTrue(t.Update(gm, true, 1));
		assertFalse(t.IsActive() || t.visible);
		assertFalse(gm.bullets[3].IsActive() || gm.bullets[3].visible);
		assertEquals(3, gm.PlayerScore);

		t = Under(3);
		// With the game not running the hit still removes the target but adds no points.
		assertTrue(t.Update(gm, false, 1));
		assertFalse(t.IsActive());
		assertEquals(0, gm.PlayerScore);
	}

	@Test
	void BonusRowGivesBulletsBackAndExpertRowAbsorbsBullets()
	{
		// A row worth 0 hands back 4 bullets; one worth -1 takes the bullet, stays up and costs a
		// point.
		Target t = Under(0);
		t.Update(gm, true, 1);
		assertEquals(GunManager.MAX_BULLETS + 4, gm.BulletsLeft);
		assertEquals(0, gm.PlayerScore);

		t = Under(-1);
		assertTrue(t.Update(gm, true, 1));
		assertTrue(t.IsActive());
		assertFalse(gm.bullets[3].IsActive());
		assertEquals(-1, gm.PlayerScore);
	}

	@Test
	void BulletAllowanceFallsWithTheLevel()
	{
		gm = new GunManager(Window.Game, 400, 300);
		// Pairs of level and bullets; one manager is reused, so NewLevel sets the allowance rather
		// than adding to it.
		int[][] allowance = {{0, 40}, {5, 25}, {10, 10}, {49, 10}, {-1, 6}, {50, 9}, {100, 8}, {200, 7}, {400, 6}, {1000, 5}};
		for (int[] a : allowance)
		{
			gm.NewLevel(a[0]);
			assertEquals(a[1], gm.BulletsLeft, "level " + a[0]);
		}
	}

	static void Press(TextInput ti, int code, char c)
	{
		ti.KeyPressed(new KeyEvent(Window.Game, KeyEvent.KEY_PRESSED, 0, 0, code, c));
	}

	static void Type(TextInput ti, String text)
	{
		for (char c : text.toCharArray()) Press(ti, KeyEvent.getExtendedKeyCodeForChar(c), c);
	}

	@Test
	void NameFieldTakesLettersBackspaceAndEnter()
	{
		TextInput ti = new TextInput("Name: ", Color.black, Color.blue, Window.Game.MedFont, Window.Game.MedFont, 20, 400, 100, 10);
		ti.Activate();
		Type(ti, "Bobx");
		Press(ti, KeyEvent.VK_BACK_SPACE, '\b');
		Press(ti, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
		assertEquals("Bob", ti.GetInput());
		assertTrue(ti.Active());
		Type(ti, "12345678901");
		// MaxLength 10 keeps Bob and the first seven digits and drops the rest.
		assertEquals("Bob1234567", ti.GetInput());
		Press(ti, KeyEvent.VK_ENTER, '\n');
		assertFalse(ti.Active());
		assertEquals("Bob1234567", ti.GetInput());

		BufferedImage screen = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		ti.Enable();
		ti.Paint(screen.getGraphics());
		// The strip covers y = 100 to 119 across the full 400 width; a disabled field draws
		// nothing, leaving the new image black.
		assertEquals(Color.white.getRGB(), screen.getRGB(395, 102)); // shown on its strip
		screen = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		ti.Disable();
		ti.Paint(screen.getGraphics());
		assertEquals(Color.black.getRGB(), screen.getRGB(395, 102));
	}
}
