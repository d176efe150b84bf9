/*
 * Runs the game against a HighScoreServer started before each test and stopped after it, so its
 * in-memory list always begins empty. Open loads the page over HTTP and presses Enter to end the
 * name prompt, after which letters act as commands. Store posts through the game's own CgiObject,
 * giving each test a known list to read back with V and D or to meet at game end.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.awt.event.KeyEvent;
import java.io.File;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The high-score lists, the posting of a score and the level statistics, with the page and the CGI
// served by the stand-in server on port 80.
class HighScoreTest
{
	HttpServer server;
	GameWindow w;
	shoot game;

	@BeforeEach
	void StartServer() throws Exception { server = HighScoreServer.Start(new File("target/classes")); }

	@AfterEach
	void Close()
	{
		if (w != null) w.Close();
		server.stop(0);
	}

	void Open() throws Exception
	{
		w = new GameWindow(GameWindow.HTTP_PAGE);
		game = w.Game;
		w.Key(KeyEvent.VK_ENTER, '\n');
	}

	void Store(String name, int score) throws Exception
	{
		// The other field 1+--+Rookie reaches the server decoded as 1 -- Rookie.
		new CgiObject("cgi-bin/highscore.cgi", "action=addscore&name=" + name + "&score=" + score + "&other=1+--+Rookie", "DONE", game).DoConnect();
	}

	// Ends a game under the name with the score, and skips to the end screen that posts it.
	void EndGame(String name, int score)
	{
		w.EndGame(name, score);
		// hsspot is cleared first so that a rank left from an earlier game cannot satisfy the next
		// wait.
		shoot.hsspot = 0;
		shoot.frames = 590;
	}

	@Test
	void VPagesThroughTheAllTimeList() throws Exception
	{
		Open();
		// P1 to P12 get 100 to 1200 points, so P12 heads the list and P1 is the twelfth.
		for (int i = 1; i <= 12; i++) Store("P" + i, i * 100);
		w.Key(KeyEvent.VK_V, 'v');
		assertEquals(shoot.STATE_SHOWHIGHSCORES, game.GameState);
		assertEquals("P12", game.TopNames[0]);
		assertEquals(1200, game.TopScores[0]);
		w.Key(KeyEvent.VK_N, 'n');
		// N moves the start on by 10; slot 12 lies past the twelve stored scores, so it shows
		// NOBODY and 0.
		assertEquals(10, game.HighScoreStart);
		assertEquals("P1", game.TopNames[11]);
		assertEquals(shoot.NOBODY, game.TopNames[12]);
		assertEquals(0, game.TopScores[12]);
		w.Key(KeyEvent.VK_P, 'p');
		assertEquals(0, game.HighScoreStart);
		w.Key(KeyEvent.VK_G, 'g');
		assertEquals(shoot.STATE_INTRO, game.GameState);
	}

	@Test
	void DShowsTodaysTopTen() throws Exception
	{
		Open();
		Store("Ann", 300);
		// The 500 under an empty name heads the server's list but is read back as NOBODY with 0
		// points.
		Store("", 500);
		w.Key(KeyEvent.VK_D, 'd');
		assertEquals(shoot.STATE_SHOWDAILYHIGHSCORES, game.GameState);
		assertEquals(shoot.NOBODY, game.DailyNames[0]);
		assertEquals(0, game.DailyScores[0]);
		assertEquals("Ann", game.DailyNames[1]);
		assertEquals(300, game.DailyScores[1]);
		assertEquals(shoot.NOBODY, game.DailyNames[2]);
		w.Key(KeyEvent.VK_G, 'g');
		assertEquals(shoot.STATE_INTRO, game.GameState);
	}

	@Test
	void GameEndPostsAQualifyingScoreAndShowsItsRank() throws Exception
	{
		Open();
		Store("Ann", 300);
		EndGame("", 200); // an empty name
		// 200 ranks below Ann's 300, hence 2.
		GameWindow.Await(() -> shoot.hsspot == 2, "the posted score's rank");

		w.Key(KeyEvent.VK_F2);
		EndGame("Bob", 119);
		GameWindow.Await(() -> shoot.frames > 610, "the end screens");

		w.Key(KeyEvent.VK_F2);
		EndGame("R&B+1", 250); // the query's own characters, sent as part of the name
		// 250 also ranks 2, between 300 and 200, and reading R&B+1 back whole shows the name
		// reaches the server intact.
		GameWindow.Await(() -> shoot.hsspot == 2, "the third score's rank");
		w.Key(KeyEvent.VK_F2);
		w.Key(KeyEvent.VK_ENTER, '\n');
		w.Key(KeyEvent.VK_V, 'v');
		assertEquals("Ann", game.TopNames[0]);
		assertEquals("R&B+1", game.TopNames[1]);
		assertEquals(shoot.NOBODY, game.TopNames[2]); // the empty name
		assertEquals(shoot.NOBODY, game.TopNames[3]); // Bob's 119 was not posted
	}

	@Test
	void LevelStatisticsNameTheClosestScore() throws Exception
	{
		Open();
		Store("Ann", 300);
		Store("Bob", 200);
		w.Key(KeyEvent.VK_V, 'v'); // the list is read again
		w.Key(KeyEvent.VK_G, 'g');
		w.StartGame("Al");
		game.gm.PlayerScore = 150;
		game.gm.ShotsFired = 100;
		w.ClearTargets();
		GameWindow.Await(() -> "Closest top 1000 score : Bob, #2. (200 points)".equals(shoot.dummy), "the closest score");
		game.gm.PlayerScore = 410;
		// 410 - 300 = 110 points ahead of Ann.
		GameWindow.Await(() -> "You're 110 points ahead of the OLD champion, Ann!!".equals(shoot.dummy), "the champion's score");
	}

	@Test
	void WithoutAServerTheGameComesUpAndTheListIsNobody() throws Exception
	{
		server.stop(0);
		w = new GameWindow(GameWindow.FILE_PAGE);
		game = w.Game;
		// The flag stays on even with no server, and the list falls back to NOBODY in every slot.
		assertTrue(game.HSActive);
		w.Key(KeyEvent.VK_ENTER, '\n');
		w.Key(KeyEvent.VK_V, 'v');
		assertEquals(shoot.STATE_SHOWHIGHSCORES, game.GameState);
		for (int i = 0; i < 10; i++) assertEquals(shoot.NOBODY, game.TopNames[i]);
	}
}
