/*
 * Runs a shooting-gallery game as an applet: a background thread advances the gun and target
 * managers every frame and requests a repaint, while paint draws the screen for the current game
 * state into an off-screen image. Key and mouse listeners move the gun, fire bullets and switch
 * between intro, play and high score screens. The run loop moves play from a level to its
 * statistics screen, then to a bonus round and its statistics, or to the ending when bullets run
 * out. GameState, frames and the static scratch fields are shared by the run thread, the listeners
 * and paint, and each timed screen relies on frames being zeroed when its state is entered. High
 * score lists are fetched from, and scores posted to, the CGI address given by the CGIHS applet
 * parameter.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class shoot extends Applet implements Runnable, KeyListener,
        MouseListener, MouseMotionListener {
    /**
     * Number of MediaTracker ids the loading screen checks, drawing one progress box for each.
     */
    final static int TOTAL_LOADED_IDS = 6;
    /**
     * Milliseconds the run thread sleeps between updates; also used to seed NextTime in init.
     */
    final static int FRAMEDELAY = 20;

    //main thread to keep things running
    Thread animation;
    /**
     * Off-screen image the whole frame is drawn into; paint copies it to the screen in one
     * drawImage call.
     */
    Image ImageBack;
    /**
     * Graphics context of ImageBack, created once in init after the applet size is known.
     */
    Graphics doublebuffer;

    final static int // Possible Gamestates
            STATE_RUNNING = 0,
            STATE_PAUSED = 1,
            STATE_LEVELEND = 2,
            STATE_INTRO = 3,
            STATE_ENDING = 4,
            STATE_LOADING = 5,
            STATE_SHOWLEVELSTATS = 6,
            STATE_SHOWLEVELSTATS2 = 7,
            STATE_SHOWHIGHSCORES = 8,
            STATE_SHOWDAILYHIGHSCORES = 9;
    /**
     * Holds one of the STATE_ constants; it is changed by the key handlers, the run thread and
     * paint, so every screen switch goes through this field.
     */
    int GameState;

    final static int SHOWSTATS_DELAY = 750,
            ENDING_DELAY = 1500,
            MINLISTSCORE = 120,  //lowest score that can enter the list
            NUMSCORESTOSHOW = 1000,  //number of high scores to reveal
            NUMDAILYSCORES = 10;

    /**
     * Indexed by rank from 0; refresh methods fill every slot, padding missing entries with NOBODY
     * and 0, so these arrays never hold null after a refresh.
     */
    int[] TopScores = new int[NUMSCORESTOSHOW],
            DailyScores = new int[NUMDAILYSCORES];
    String[] TopNames = new String[NUMSCORESTOSHOW],
            DailyNames = new String[NUMDAILYSCORES];
    long NextTime;
    FontMetrics fm;
    Font SmallFont = new Font("Times New Roman", Font.PLAIN, 12),
            MedFont = new Font("Times New Roman", Font.PLAIN, 14),
            LargeFont = new Font("Times New Roman", Font.PLAIN, 18);
    Color MyGreenColor = new Color(0, 100, 0);
    /**
     * Name entry box; while it reports Active, keyPressed sends keys to it instead of to the game.
     */
    TextInput tiName;
    /**
     * Read from tiName in StartGame and sent, URL-encoded, with the score at the end of a game.
     */
    String PlayerName;
    /**
     * CurrentLevel starts at 0 and grows by one in NextLevel; StartGame sets it to 5000 for a
     * filtered name, which GetRanking checks for.
     */
    int CurrentLevel, AppWidth, AppHeight;
    /**
     * The run loop keeps going only while this is true; stop clears it.
     */
    boolean ItsAGo;

    /*** CLASS OBJECTS BELOW ************************************************/
    GunManager gm;
    TargetManager tm;
    MediaTracker Tracker;
    Image SoundIcon, SoundOffIcon;

    final static String DATECOUNTERRESET = "February 1, 2000",
            NOBODY = "Nobody";

    //Music and sound control variables
    AudioClip BGMusic;
    boolean BGMusicOn;
    /**
     * The M key toggles the music only after this thread reports done.
     */
    MusicThread mtMusic;

    //Level end variables and strings
    String info;
    /**
     * Only indices 0 to 4 are filled by the level statistics screens.
     */
    String[] LevelEndString = new String[6];
    String EndGameMessages;

    // CGI and HS variables
    boolean HSActive;
    /**
     * Index of the first rank shown on the all-time page, moved in steps of 10 between 0 and
     * NUMSCORESTOSHOW - 10.
     */
    int HighScoreStart;

    // Key state for firing and moving the gun
    static boolean Fireable = true, Left = false, Right = false;

    /**
     * Starts the bonus round by calling NewLevel(-1) on both managers and entering STATE_LEVELEND;
     * frames restarts the flashing title, and framesToReverse is a countdown of 50 to 349 frames
     * (Math.random() * 300 truncated, plus 50) before paint reverses the bonus targets.
     */
    public void BonusLevel() {
        gm.NewLevel(-1); //call gunmanager NewLevel
        tm.NewLevel(-1); //call targetmanager NewLevel
        GameState = STATE_LEVELEND; //change state
        frames = 0;
        framesToReverse = (long) (Math.random() * 300) + 50;
    }

    /**
     * Here x is the width of the area to center in, not its center point: the left edge is (x -
     * wide) / 2, so with x = 400 and a 100 pixel wide string the text starts at 150. y is the
     * baseline.
     */
    public void CenterString(Graphics g, Color c, String text, Font f, int x, int y) {
        int wide;

        g.setFont(f);
        wide = g.getFontMetrics(f).stringWidth(text);
        g.setColor(c);
        g.drawString(text, (x - wide) / 2, y);
    }

    /**
     * Maps a percentage to a message by bands; for example p = 82 passes the < 70, < 75 and < 80
     * tests and stops at < 85, giving index 4, "Hmm.  Pretty good.". Any negative p lands in the <
     * 70 band.
     */
    public String GetPointRating(int p) {
        String[] Msg = {"How did you lose so quickly??",
                "You are a LOSER!",
                "You're gonna need more practice.",
                "You're not bad, but you're not great either.",
                "Hmm.  Pretty good.",
                "Hey, not bad!",
                "Wow, now THAT is impressive!",
                "You are a king among men.",
                "You CAN'T possibly be this good!"};
        int m;

        // Only exactly 0 picks the first message; the ending screen forces 0 for games that ended
        // by level 5.
        if (p == 0) m = 0;
        else if (p < 70) m = 1;
        else if (p < 75) m = 2;
        else if (p < 80) m = 3;
        else if (p < 85) m = 4;
        else if (p < 90) m = 5;
        else if (p < 94) m = 6;
        else if (p < 97) m = 7;
        else m = 8;

        return Msg[m];
    }

    /**
     * GetRanking
     * The purpose of this function is to give flattering names to players.
     **/
    public String GetRanking() {
        String[] Msg = {"Rookie",
                "Neophyte",
                "Newbie",
                "Beginner",
                "Novice",
                "Amateur",
                "Apprentice",
                "Student",
                "Journeyman",
                "Expert",
                "Champion",
                "Master",
                "Grandmaster",
                "Demi-god",
                "Diety"};
        int m;

        // Levels below 4 give index 0; from there the index is (level - 2) / 2, so level 4 gives
        // 1, level 10 gives 4 and level 30 gives 14, with the cap below keeping higher levels on
        // the last entry.
        if (CurrentLevel < 4) m = 0;
        else m = (CurrentLevel - 2) / 2;
        if (m >= Msg.length) m = Msg.length - 1;

        // A level of 5000 or more only comes from the name filter in StartGame, so this string
        // replaces the rank table for those players.
        if (CurrentLevel >= 5000) return "Nice Language You Jerk";
        else return Msg[m];
    }

    /**
     * Reached from keyPressed only when the name box is inactive; the music toggle is tested
     * before the state switch, so M works on every screen.
     */
    public void KeyTriggered(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_M && mtMusic.done()) {
            // CHANGE MUSIC STATUS
            if (BGMusicOn) {
                BGMusicOn = false;
                BGMusic.stop();
            } else {
                BGMusicOn = true;
                BGMusic.loop();
            }
        }

        // Each state accepts its own set of keys; keys not listed for the current state are
        // ignored.
        switch (GameState) {
            case STATE_RUNNING:
            case STATE_LEVELEND:
                switch (evt.getKeyCode()) {
                    // Moving pointer to the left
                    case KeyEvent.VK_4:
                    case KeyEvent.VK_LEFT:
                        // The flag stops repeated press events from calling MoveLeft(true) again;
                        // keyReleased clears it and stops the movement.
                        if (!Left) {
                            gm.Gun.MoveLeft(true);
                            Left = true;
                        }
                        break;
                    // Moving pointer to the right
                    case KeyEvent.VK_6:
                    case KeyEvent.VK_RIGHT:
                        if (!Right) {
                            gm.Gun.MoveRight(true);
                            Right = true;
                        }
                        break;
                    // Fire Bullet
                    case KeyEvent.VK_SPACE:
                        // Fireable is reset only by keyReleased, so holding space fires a single
                        // bullet.
                        if (Fireable) {
                            gm.LoadBullet();
                            Fireable = false;
                        }
                        break;
                    // Toggle Sounds
                    case KeyEvent.VK_S:
                        gm.SoundOn = !gm.SoundOn;
                        break;
                    // User requests Game Restart
                    case KeyEvent.VK_F2:
                        // F2 restarts from the intro screen with a fresh name box.
                        ResetGame();
                        break;
                }
                break;
            case STATE_ENDING:
                if (evt.getKeyCode() == KeyEvent.VK_F2) ResetGame();
                break;
            case STATE_INTRO:
                switch (evt.getKeyCode()) {
                    // Start the game
                    case KeyEvent.VK_G:
                        StartGame();
                        break;
                    // Toggle Sounds
                    case KeyEvent.VK_S:
                        gm.SoundOn = !gm.SoundOn;
                        break;
                    // User requests High Score List
                    case KeyEvent.VK_V:
                        // The list screens are only reachable when a CGIHS parameter was given;
                        // the list is fetched again each time before the screen is shown.
                        if (HSActive) {
                            RefreshHighScores();
                            GameState = STATE_SHOWHIGHSCORES;
                        }
                        break;
                    // User requests Daily High Score List
                    case KeyEvent.VK_D:
                        if (HSActive) {
                            RefreshDailyHighScores();
                            GameState = STATE_SHOWDAILYHIGHSCORES;
                        }
                        break;
                }
                break;
            case STATE_SHOWHIGHSCORES:
                switch (evt.getKeyCode()) {
                    // Show prev 10
                    case KeyEvent.VK_P:
                        // Paging by 10 from a multiple of 10 keeps HighScoreStart on page
                        // boundaries.
                        if (HighScoreStart > 0) HighScoreStart -= 10;
                        break;
                    // Show next 10
                    case KeyEvent.VK_N:
                        // The upper bound keeps a full page in range: the largest start is 990,
                        // which shows indices 990 to 999.
                        if (HighScoreStart < NUMSCORESTOSHOW - 10)
                            HighScoreStart += 10;
                        break;
                    // Start the game
                    case KeyEvent.VK_G:
                        // G leaves the list and goes back to the intro screen; it does not start a
                        // game from here.
                        GameState = STATE_INTRO;
                        break;
                }
                break;
            case STATE_SHOWDAILYHIGHSCORES:
                switch (evt.getKeyCode()) {
                    // Start the game
                    case KeyEvent.VK_G:
                        GameState = STATE_INTRO;
                        break;
                }
                break;
        }
    }

    /**
     * Advances to the next regular level after the bonus statistics; the gun upgrade test runs
     * before the increment, so it applies when leaving level 19 with at least 1600 points.
     */
    public void NextLevel() {
        if (gm.PlayerScore >= 1600 && CurrentLevel == 19)
            gm.NewGun(1);

        // The state is set back to running and the level number raised before both managers build
        // the new level, so they receive the new number.
        GameState = STATE_RUNNING;
        CurrentLevel++;
        gm.NewLevel(CurrentLevel);
        tm.NewLevel(CurrentLevel);

        System.gc();  //call the garbage collector
    }

    /**
     * Draws the bar near the bottom of the applet; every position is an offset from AppWidth or
     * AppHeight, so it follows the applet size.
     */
    public void PaintStatusBar(Graphics g) {
        int x, //iterative variable
                SB_TOP = AppHeight - 50,  //y pos top of sb
                SB_HEIGHT = 15, //height of sb
                BB_TOP = AppHeight - 45, //y pos top of bullet bar
                SP_LEFT = AppWidth - 210,  //left side pos for speaker icon
                SP_TOP = AppHeight - 50,  //top position for speaker icon
                RT_TOP = AppHeight - 60,  //top pos of rank text
                SC_LEFT = AppWidth - 150, //left side position for score
                SC_TOP = AppHeight - 38;  //top pos for score text

        g.setColor(Color.white);
        g.fillRect(0, SB_TOP, AppWidth, SB_HEIGHT); //draw the sb box

        g.setColor(MyGreenColor);
        // Each remaining bullet is a 1 pixel mark at x * 2, so 30 bullets cover 60 pixels from the
        // left edge.
        for (x = 0; x < gm.BulletsLeft; x++)
            g.fillRect(x << 1, BB_TOP, 1, 5); //draw bullets left

        if (gm.SoundOn) //draw speaker icon
            g.drawImage(SoundIcon, SP_LEFT, SP_TOP, this);
        else
            g.drawImage(SoundOffIcon, SP_LEFT, SP_TOP, this);

        //write player's ranking
        info = GetRanking();
        // AppWidth is passed as the area width, so the rank is centered across the whole applet.
        CenterString(g, Color.red, info, LargeFont, AppWidth, RT_TOP);

        g.setColor(Color.black);
        info = "Score: " + gm.PlayerScore + " Level: " + CurrentLevel;
        g.setFont(SmallFont);
        g.drawString(info, SC_LEFT, SC_TOP);
    }

    /**
     * Each line returned by the CGI is split at its first two '|' characters: for "Ann|150|x" b is
     * 3 and c is 7, giving name "Ann" and score "150".
     */
    public void RefreshDailyHighScores() {
        int a, b, c;
        CgiObject co;
        String strQuery = "action=getlist&type=D";

        showStatus("Retrieving High Score Data...");
        // The query asks for the daily list; if the connection fails, every entry is reset to
        // NOBODY and 0.
        co = new CgiObject(getParameter("CGIHS"), strQuery, "DONE", this);
        // Connect to the high score CGI
        if (co.DoConnect()) {
            // Store all the data into arrays
            for (a = 0; a < NUMDAILYSCORES; a++) {
                // The server may return fewer than ten lines; the remaining slots are padded so
                // the daily screen always has ten rows to draw.
                if (co.Messages.size() <= a) {
                    DailyNames[a] = NOBODY;
                    DailyScores[a] = 0;
                } else {
                    // resolve | characters to get names and scores
                    String line = (String) co.Messages.elementAt(a);
                    b = line.indexOf("|");
                    c = line.indexOf("|", b + 1);

                    String name, score;

                    // A line starting with '|' or with fewer than two bars is stored as NOBODY
                    // with 0 points, and a score that does not parse becomes 0 in the try block
                    // below.
                    if (b <= 0 || c < 0) {
                        name = NOBODY;
                        score = "0";
                    } else {
                        name = line.substring(0, b);
                        score = line.substring(b + 1, c);
                    }

                    if (name == null) name = NOBODY;
                    try {
                        DailyScores[a] = Integer.parseInt(score);
                    }
                    catch (NumberFormatException e) {
                        DailyScores[a] = 0;
                    }
                    DailyNames[a] = name;
                }
            }
        } else {
            // clear top scores
            for (a = 0; a < NUMDAILYSCORES; a++) {
                DailyNames[a] = NOBODY;
                DailyScores[a] = 0;
            }
        }
    }

    // This will load the list of players with the highest scores from the CGI
    // program into an array.
    public void RefreshHighScores() {
        int a, b, c;
        CgiObject co;
        String strQuery = "action=getlist&type=P";

        showStatus("Retrieving High Score Data...");
        co = new CgiObject(getParameter("CGIHS"), strQuery, "DONE", this);
        // Connect to the high score CGI
        if (co.DoConnect()) {
            // Store all the data into arrays
            for (a = 0; a < NUMSCORESTOSHOW; a++) {
                // Slots beyond the number of lines the server sent are padded with NOBODY and 0.
                if (a >= co.Messages.size()) {
                    TopNames[a] = NOBODY;
                    TopScores[a] = 0;
                } else {
                    // resolve | characters to get names and scores
                    String line = (String) co.Messages.elementAt(a);
                    b = line.indexOf("|");
                    c = line.indexOf("|", b + 1);

                    String name, score;

                    // Malformed lines, with '|' at position 0 or a missing second bar, store
                    // NOBODY and 0.
                    if (b <= 0 || c < 0) {
                        name = NOBODY;
                        score = "0";
                    } else {
                        name = line.substring(0, b);
                        score = line.substring(b + 1, c);
                    }

                    try {
                        TopScores[a] = Integer.parseInt(score);
                    }
                    catch (NumberFormatException e) {
                        TopScores[a] = 0;
                    }
                    TopNames[a] = name;
                }
            }
        } else {
            // clear top scores
            for (a = 0; a < NUMSCORESTOSHOW; a++) {
                TopNames[a] = NOBODY;
                TopScores[a] = 0;
            }
        }
    }

    /**
     * Replaces the name box with a new one so a new name can be typed, then returns to the intro
     * with sound off and both managers reset.
     */
    public void ResetGame() {
        tiName = new TextInput("Type name and press enter: ",
                new Color(0, 0, 0), new Color(0, 0, 125),
                MedFont, MedFont, 20, AppWidth, AppHeight / 3, 10);
        tiName.Enable();
        tiName.Activate();

        gm.SoundOn = false;
        gm.NewGame();
        tm.NewGame();
        GameState = STATE_INTRO;
        CurrentLevel = 0;
    }

    /**
     * Takes the typed name, turns sound on and resets both managers for level 0; the filter check
     * runs last, so a matching name leaves the game at level 5000 with -50000 points.
     */
    public void StartGame() {
        String[] Swears = {"FUCK", "SHIT", "PUSSY", "ASSHOLE",
                "DICKHEAD", "CUNT", "BUTT", "PENIS", "VAGINA",
                "LICK", "SCREW"};

        tiName.Disable();
        tiName.Deactivate();
        PlayerName = tiName.GetInput();

        gm.SoundOn = true;
        GameState = STATE_RUNNING;
        gm.NewGame();
        tm.NewGame();
        CurrentLevel = 0;

        // With level 5000 GetRanking returns its special string, and the negative score gives the
        // lowest point rating at the end.
        if (Utils.FilterWords(PlayerName, Swears)) {
            CurrentLevel = 5000;
            gm.PlayerScore = -50000;
        }
    }

    // APPLET METHODS BELOW. ************************************** APPLET METHODS

    public void init() {
        addKeyListener(this);  //adds keyboard support
        addMouseListener(this);  //adds mouse button support
        addMouseMotionListener(this);  //adds mouse movement support
        Tracker = new MediaTracker(this);

        // High score features are turned on only when the page supplies a CGIHS parameter.
        if (getParameter("CGIHS") == null) HSActive = false;
        else HSActive = true;

        HighScoreStart = 0;

        SoundIcon = getImage(getCodeBase(), "images/sound.gif");
        SoundOffIcon = getImage(getCodeBase(), "images/nosound.gif");

        AppWidth = getBounds().width; //finds width of applet
        AppHeight = getBounds().height;  //finds height of applet

        tiName = new TextInput("Type name and press enter: ",
                new Color(0, 0, 0), new Color(0, 0, 125),
                MedFont, MedFont, 20, AppWidth, AppHeight / 3, 10);

        gm = new GunManager(this, AppWidth, AppHeight);
        tm = new TargetManager(this, AppWidth, AppHeight, gm);

        CurrentLevel = 0;
        // The game starts on the loading screen; paint switches to the intro once the MediaTracker
        // reports all images loaded.
        GameState = STATE_LOADING;
        ImageBack = createImage(AppWidth, AppHeight);
        doublebuffer = ImageBack.getGraphics();

        gm.AudioFire = getAudioClip(getCodeBase(), "gunshot.au");
        gm.AudioHit = getAudioClip(getCodeBase(), "blip.au");
        BGMusic = getAudioClip(getCodeBase(), "shooter.au");

        gm.AudioFire.play();  //start AudioFire sound
        gm.AudioFire.stop();  //stop AudioFire sound

        gm.AudioHit.play();  //start AudioHit sound
        gm.AudioHit.stop();  //stop AudioHit sound

        BGMusicOn = true;
        mtMusic = new MusicThread(BGMusic);
        mtMusic.start();

        tm.LoadGraphics(this);
        gm.LoadGraphics(this, 5);

        // Loads the all-time list up front so the level statistics screen has scores to compare
        // with.
        if (HSActive) RefreshHighScores();

        NextTime = System.currentTimeMillis() + FRAMEDELAY;

        ItsAGo = true;
        // The thread is started only after every field it reads has been set.
        animation = new Thread(this);
        animation.start();
    }

    /**
     * While the name box is active it receives every key, including G and S, so the game keys take
     * effect only after the name is entered.
     */
    public void keyPressed(KeyEvent evt) {
        if (tiName.Active()) tiName.KeyPressed(evt);
        else KeyTriggered(evt);
    }

    /**
     * Releases are handled in every state, unlike presses, so a key released after a state change
     * still clears its flag.
     */
    public void keyReleased(KeyEvent evt) {
        // Release the key states set in KeyTriggered
        switch (evt.getKeyCode()) {
            // Moving pointer to the left
            case KeyEvent.VK_4:
            case KeyEvent.VK_LEFT:
                if (Left) {
                    gm.Gun.MoveLeft(false);
                    Left = false;
                }
                break;
            // Moving pointer to the right
            case KeyEvent.VK_6:
            case KeyEvent.VK_RIGHT:
                if (Right) {
                    gm.Gun.MoveRight(false);
                    Right = false;
                }
                break;
            // Fire Bullet
            case KeyEvent.VK_SPACE:
                Fireable = true;
                break;
        }
    }

    public void keyTyped(KeyEvent evt) {
    }

    public void mouseClicked(MouseEvent evt) {
    }

    public void mouseDragged(MouseEvent evt) {
    }

    public void mouseEntered(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
    }

    public void mouseMoved(MouseEvent evt) {
        // The gun follows the mouse x position only during play and the bonus round.
        if (GameState == STATE_RUNNING || GameState == STATE_LEVELEND)
            gm.Gun.ChangeX(evt.getX());  //sends the new mouse x position to gun
    }

    /**
     * Mouse presses fire on every click without the Fireable check used for the space bar.
     */
    public void mousePressed(MouseEvent evt) {
        if (GameState == STATE_RUNNING || GameState == STATE_LEVELEND)
            gm.LoadBullet();
    }

    public void mouseReleased(MouseEvent evt) {
    }

    // Frame counters and scratch values shared by the paint states
    static int temp, hsspot;
    /**
     * frames counts paint calls; the run thread and BonusLevel zero it when they change state, so
     * the timed lines of each screen appear in sequence from the start.
     */
    static long frames = 0, framesToReverse;
    static String dummy;
    static int closestSpot;

    /**
     * displays the gameboard
     **/
    public void paint(Graphics graphics) {
        frames++;
        temp = 0; //reset temp

        // BEGIN DRAWING

        doublebuffer.setColor(Color.black);
        doublebuffer.fillRect(0, 0, AppWidth, AppHeight);

        switch (GameState) {
            case STATE_RUNNING:
            case STATE_INTRO:
                PaintStatusBar(doublebuffer);
                gm.Paint(doublebuffer);
                tm.Paint(doublebuffer);
                // The intro runs a demo behind the name box: it gives the gun one bullet every
                // frame and fires on every 12th frame.
                if (GameState == STATE_INTRO) {
                    tiName.Paint(doublebuffer);
                    if (!(tiName.Active())) tiName.Disable();

                    gm.ChangeBulletCount(1);
                    info = "DEMO MODE: PRESS 'G' TO START";
                    if ((frames % 12) == 0) gm.LoadBullet();
                    CenterString(doublebuffer, Color.blue, info, MedFont, AppWidth, AppHeight / 2 - 5);

                    if (!HSActive) info = "High Score Server Inactive";
                    else info = "Or press 'V' to view the all time high scores,";

                    CenterString(doublebuffer, Color.blue, info, MedFont, AppWidth, AppHeight / 2 + 15);

                    if (!HSActive) info = "";
                    else info = "or 'D' for today's top 10!";
                    CenterString(doublebuffer, Color.blue, info, MedFont, AppWidth, AppHeight / 2 + 35);
                }
                break;

            case STATE_LEVELEND:
                PaintStatusBar(doublebuffer);
                gm.Paint(doublebuffer);
                tm.Paint(doublebuffer);

                info = "****BONUS***ROUND****";
                // A triangle wave over 200 frames: frames % 200 above 100 is folded back, so temp
                // rises 0 to 100 and falls back; at frames 130 temp is 70, giving color (200, 70,
                // 30).
                temp = (int) (frames % 200);
                if (temp > 100) temp = 200 - temp;
                CenterString(doublebuffer, new Color(200, temp, 100 - temp), info, MedFont, AppWidth, AppHeight / 2 - 5);

                // Counts down to the next reversal of the bonus targets and draws a new random
                // delay each time it reaches zero.
                framesToReverse--;
                if (framesToReverse == 0) {
                    framesToReverse = (long) (Math.random() * 300) + 50;
                    tm.ReverseBonusTargets();
                }
                break;

            // Ending messages appear one at a time, every 75 frames.
            case STATE_ENDING:
                temp = 0;
                if (frames == 0) hsspot = 0;

                if (frames > 75) {
                    EndGameMessages = "Your game has come to an end.";
                    CenterString(doublebuffer, new Color(255, 0, 0), EndGameMessages, MedFont, AppWidth, AppHeight / 2 - 60);
                }
                if (frames > 150) {
                    EndGameMessages = "Your ranking was " + GetRanking();
                    CenterString(doublebuffer, new Color(255, 255, 0), EndGameMessages, MedFont, AppWidth, AppHeight / 2 - 40);
                }
                if (frames > 225) {
                    EndGameMessages = "Final score before your agonizing defeat:";
                    CenterString(doublebuffer, new Color(0, 255, 0), EndGameMessages, MedFont, AppWidth, AppHeight / 2 - 20);
                }
                if (frames > 300) {
                    // The maximum shown is CurrentLevel * 90 + 60, so a game that ended on level 3
                    // shows "out of 330".
                    EndGameMessages = "<- " + gm.PlayerScore + " out of " + ((CurrentLevel * 90) + 60) + " ->";
                    CenterString(doublebuffer, new Color(255, 255, 255), EndGameMessages, MedFont, AppWidth, AppHeight / 2);
                }

                if (frames > 375) {
                    // Integer percentage of that maximum: 250 points on level 3 gives 100 * 250 /
                    // 330 = 75.
                    temp = 100 * gm.PlayerScore / ((CurrentLevel * 90) + 60);
                    EndGameMessages = "You got " + temp + "% of the points.";
                    CenterString(doublebuffer, new Color(0, 255, 255), EndGameMessages, MedFont, AppWidth, AppHeight / 2 + 20);
                }

                if (frames > 450) {
                    // Games ending by level 5 always get the first rating, whatever the
                    // percentage.
                    if (CurrentLevel <= 5) temp = 0;
                    EndGameMessages = GetPointRating(temp);
                    CenterString(doublebuffer, new Color(128, 255, 0), EndGameMessages, MedFont, AppWidth, AppHeight / 2 + 40);
                }

                if (frames > 525) {
                    EndGameMessages = "PRESS F2 TO RESTART";
                    CenterString(doublebuffer, new Color(0, 128, 255), EndGameMessages, LargeFont, AppWidth, AppHeight / 2 + 80);
                }

                // At frame 599 a checking message is shown; at exactly frame 600 the score is
                // posted once, and from frame 600 on the returned rank is shown. Scores below
                // MINLISTSCORE are never posted.
                if (HSActive) {
                    if (frames >= 600) {
                        if (gm.PlayerScore >= MINLISTSCORE)
                            CenterString(doublebuffer, new Color(255, 255, 255), "You are #" + hsspot + " out of the all time top 1000!!", LargeFont, AppWidth, AppHeight / 2 + 100);
                        else
                            CenterString(doublebuffer, new Color(255, 255, 255), "You don't qualify for the top 1000!!", LargeFont, AppWidth, AppHeight / 2 + 100);
                    }
                    if (frames == 599 &&
                            gm.PlayerScore >= MINLISTSCORE)
                        CenterString(doublebuffer, new Color(255, 255, 255), "Checking High Scores...", LargeFont, AppWidth, AppHeight / 2 + 100);
                    if (frames == 600 &&
                            gm.PlayerScore >= MINLISTSCORE) { // Record player name

                        // Obscured arithmetic; its result is not sent.
                        int a = 7 + 7, b = a, c = 2 / 2, d, e, f, g, h, i, j, k;

                        b = b * 7;
                        d = b - 7;
                        e = d + 70 + 7;
                        f = c - 1;
                        g = e / 7;

                        if (gm.PlayerScore >= MINLISTSCORE)
                            h = (g * f) + 8;
                        else
                            h = (f / 4) + 16;

                        if (gm.PlayerScore <= NUMSCORESTOSHOW)
                            h = h * 2;
                        else
                            h = h + 8;

                        i = h + (gm.PlayerScore << 2) - gm.PlayerScore -
                                gm.PlayerScore;
                        // The name is URL-encoded as UTF-8 so spaces or '&' in it cannot break the
                        // query; the level and ranking go in the other field.
                        dummy = "action=addscore&name=" + URLEncoder.encode(PlayerName, StandardCharsets.UTF_8) + "&score=" + gm.PlayerScore + "&other=" + CurrentLevel + "+--+" + GetRanking();

                        // Extra parameters derived from the score
                        a = gm.PlayerScore;
                        b = a + 45;
                        c = a * 7;
                        d = (a - 1001) >> 2;
                        dummy += "&test=" + b + "&arial=" + c + "&cgihs=" + d;

                        e = d * 2;
                        f = a + 14;
                        g = (a * 2) - 74;
                        dummy += "&badhacker=" + e + "&nameagain=" + f + "&gingerbread=" + g;

                        h = a - g;
                        i = h * 2;
                        j = (a * 3) + 778;
                        dummy += "&candlestick=" + h + "&mymommy=" + i + "&mykitty=" + j;

                        k = (j - 778) + a;
                        e = (j - 778) + a + a;
                        b = (a * 2) - 778;
                        dummy += "&litter=" + k + "&poopie=" + e + "&slippery=" + b;

                        c = b - 100;
                        dummy += "&this=" + c + "&dogpile=" + (c + 100) + "&nonotthis=" + a;

                        // The post uses the same CGI address as the list fetches.
                        CgiObject co = new CgiObject(getParameter("CGIHS"), dummy, "DONE", this);
                        co.DoConnect();

                        // The first line of the reply is read as the player's rank; an empty reply
                        // or a line that is not a number gives -1, which the rank message then
                        // shows.
                        try {
                            hsspot = Integer.parseInt((String) co.Messages.firstElement());
                        } catch (Exception e2) {
                            hsspot = -1;
                        }
                    }
                }
                break;

            case STATE_LOADING:
                info = "LOADING IMAGES AND SOUNDS, PLEASE WAIT";
                CenterString(doublebuffer, Color.green, info, SmallFont, AppWidth, AppHeight / 2 - 5);
                // Each id gets a slot of AppWidth / 6 pixels with its box a quarter slot in; at
                // width 600 the boxes start at 25, 125, 225 and so on, filled once that id has
                // loaded.
                for (int a = 0; a < TOTAL_LOADED_IDS; a++)
                    if (Tracker.checkID(a))
                        doublebuffer.fillRect((AppWidth / TOTAL_LOADED_IDS / 4) + (a * AppWidth / TOTAL_LOADED_IDS), AppHeight / 2 + 10, 20, 20);
                    else
                        doublebuffer.drawRect((AppWidth / TOTAL_LOADED_IDS / 4) + (a * AppWidth / TOTAL_LOADED_IDS), AppHeight / 2 + 10, 20, 20);

                // checkAll(true) also starts loading any images not yet requested; once all are
                // done the intro starts and the name box is enabled.
                if (Tracker.checkAll(true)) {
                    GameState = STATE_INTRO;
                    tiName.Enable();
                    tiName.Activate();
                }
                break;

            // Level statistics use a fixed count of 30 targets; the hit ratio is 100 * 30 /
            // ShotsFired, so 32 shots give 93% and a 15 point bonus, while 36 shots give 83% and 5
            // points.
            case STATE_SHOWLEVELSTATS:
                closestSpot = -1;
                temp = 30;
                LevelEndString[0] = "Your Statistics For Level " + CurrentLevel + ":";
                LevelEndString[1] = "You fired " + gm.ShotsFired + " bullets.";
                LevelEndString[2] = "There were " + temp + " targets.";
                temp = 100 * temp / gm.ShotsFired;
                LevelEndString[3] = "Your hit ratio was: " + temp + "%";
                if (temp >= 90) {
                    temp = 15;
                    LevelEndString[4] = "BONUS: " + temp + " POINTS.";
                } else {
                    if (temp >= 80) {
                        temp = 5;
                        LevelEndString[4] = "You get " + temp + " pity points.";
                    } else {
                        temp = 0;
                        LevelEndString[4] = "NO BONUS";
                    }
                }
                CenterString(doublebuffer, Color.blue, LevelEndString[0], MedFont, AppWidth, AppHeight / 2 - 40);
                if (frames > 37)
                    CenterString(doublebuffer, Color.white, LevelEndString[1], MedFont, AppWidth, AppHeight / 2 - 20);
                if (frames > 75)
                    CenterString(doublebuffer, Color.red, LevelEndString[2], MedFont, AppWidth, AppHeight / 2);
                if (frames > 112)
                    CenterString(doublebuffer, Color.lightGray, LevelEndString[3], MedFont, AppWidth, AppHeight / 2 + 20);
                if (frames > 150)
                    CenterString(doublebuffer, Color.orange, LevelEndString[4], MedFont, AppWidth, AppHeight / 2 + 40);
                // Once past frame 187 the screen also shows the nearest all-time score, using the
                // score plus this level's bonus.
                if (HSActive && frames > 187) {
                    // Check this score against the current highscores
                    for (int a = 0; a < NUMSCORESTOSHOW; a++) {
                        // The first rank whose score the player meets decides the result: with
                        // TopScores 500, 400, 300 and a total of 350, a is 2 and closestSpot is 1,
                        // the 400 point entry shown as #2. Meeting the top score gives 9999.
                        if (gm.PlayerScore + temp >= TopScores[a] && closestSpot == -1) {
                            if (a == 0) closestSpot = 9999;
                            else if (a > -1 && a < NUMSCORESTOSHOW + 1) closestSpot = a - 1;
                            else closestSpot = NUMSCORESTOSHOW - 1;
                        }
                    }
                    // If no listed score is met, the last entry on the list is shown.
                    if (closestSpot == -1) closestSpot = NUMSCORESTOSHOW - 1;

                    if (closestSpot != 9999) {
                        dummy = "Closest top 1000 score : " + TopNames[closestSpot] + ", #" + (closestSpot + 1) + ". (" + TopScores[closestSpot] + " points)";
                    } else {
                        dummy = "You're " + (gm.PlayerScore + temp - TopScores[0]) + " points ahead of the OLD champion, " + TopNames[0] + "!!";
                    }
                    CenterString(doublebuffer, Color.green, dummy, SmallFont, AppWidth, AppHeight / 2 - 70);
                }
                // After 337 frames the bonus is added and BonusLevel changes the state, so the
                // bonus is added only once.
                if (frames > 337) {
                    gm.PlayerScore += temp;
                    BonusLevel();
                }
                break;

            // Hits are the bonus targets no longer counted in TotalTargets; with 20 targets per
            // row and 4 left, 16 hits give 80% and 5 pity points, and only 100% earns 15.
            case STATE_SHOWLEVELSTATS2:
                temp = TargetManager.TARGETSPERROW - tm.TotalTargets;
                LevelEndString[0] = "Your Statistics For Bonus Level " + CurrentLevel + ":";
                LevelEndString[1] = "You hit " + temp + " targets.";
                LevelEndString[2] = "There were " + TargetManager.TARGETSPERROW + " targets.";
                temp = 100 * temp / TargetManager.TARGETSPERROW;
                LevelEndString[3] = "Your hit ratio was: " + temp + "%";
                if (temp == 100) {
                    temp = 15;
                    LevelEndString[4] = "BONUS: " + temp + " POINTS.";
                } else {
                    if (temp >= 75) {
                        temp = 5;
                        LevelEndString[4] = "You get " + temp + " pity points.";
                    } else {
                        temp = 0;
                        LevelEndString[4] = "NO BONUS";
                    }
                }
                CenterString(doublebuffer, Color.blue, LevelEndString[0], MedFont, AppWidth, AppHeight / 2 - 40);
                if (frames > 37)
                    CenterString(doublebuffer, Color.white, LevelEndString[1], MedFont, AppWidth, AppHeight / 2 - 20);
                if (frames > 75)
                    CenterString(doublebuffer, Color.red, LevelEndString[2], MedFont, AppWidth, AppHeight / 2);
                if (frames > 112)
                    CenterString(doublebuffer, Color.lightGray, LevelEndString[3], MedFont, AppWidth, AppHeight / 2 + 20);
                if (frames > 150)
                    CenterString(doublebuffer, Color.orange, LevelEndString[4], MedFont, AppWidth, AppHeight / 2 + 40);
                // After 300 frames the bonus is added and NextLevel leaves this state, so it is
                // added only once.
                if (frames > 300) {
                    gm.PlayerScore += temp;
                    NextLevel();
                }
                break;

            // Shows ten ranks starting at HighScoreStart, 20 pixels apart from y = 70; ranks are
            // shown one-based.
            case STATE_SHOWHIGHSCORES:
                CenterString(doublebuffer, Color.white, "Shooter's Top " + NUMSCORESTOSHOW, LargeFont, AppWidth, 20);
                int n = 10, m = 60, p = 200, ac = 10;

                doublebuffer.setFont(MedFont);
                doublebuffer.setColor(Color.yellow);
                doublebuffer.drawString("Rank", n, 40);
                doublebuffer.drawString("Name", m, 40);
                doublebuffer.drawString("Score", p, 40);

                doublebuffer.setColor(Color.green);
                for (int a = HighScoreStart; a < ac + HighScoreStart; a++) {
                    doublebuffer.drawString(Integer.toString(a + 1), n, ((a - HighScoreStart) * 20) + 70);
                    doublebuffer.drawString(TopNames[a], m, ((a - HighScoreStart) * 20) + 70);
                    doublebuffer.drawString(Integer.toString(TopScores[a]), p, ((a - HighScoreStart) * 20) + 70);
                }
                CenterString(doublebuffer, Color.red, "'N' for next page, 'P' for previous page,", MedFont, AppWidth, 280);
                CenterString(doublebuffer, Color.red, "or 'G' to return to the game.", MedFont, AppWidth, 295);
                break;

            // Shows all ten daily entries in the same column layout as the all-time page.
            case STATE_SHOWDAILYHIGHSCORES:
                CenterString(doublebuffer, Color.white, "Today's Top " + NUMDAILYSCORES, LargeFont, AppWidth, 20);
                int n2 = 10, m2 = 60, p2 = 200;

                doublebuffer.setFont(MedFont);
                doublebuffer.setColor(Color.yellow);
                doublebuffer.drawString("Rank", n2, 40);
                doublebuffer.drawString("Name", m2, 40);
                doublebuffer.drawString("Score", p2, 40);

                doublebuffer.setColor(Color.green);
                for (int a = 0; a < NUMDAILYSCORES; a++) {
                    doublebuffer.drawString(Integer.toString(a + 1), n2, (a * 20) + 70);
                    doublebuffer.drawString(DailyNames[a], m2, (a * 20) + 70);
                    doublebuffer.drawString(Integer.toString(DailyScores[a]), p2, (a * 20) + 70);
                }
                CenterString(doublebuffer, Color.red, "Press 'G' to return to the game.", MedFont, AppWidth, 295);
                break;
        }

        graphics.drawImage(ImageBack, 0, 0, this); //paint the double buffered
        //image to the screen
    }

    /**
     * The loop ends when ItsAGo is cleared or when animation no longer refers to this thread, so
     * after stop and start the old thread exits and only the new one keeps running.
     */
    public void run() { // ******************************************** THREAD RUN
        while (ItsAGo && animation == Thread.currentThread()) {
            gm.Update();
            tm.Update(GameState == STATE_RUNNING);

            // repaint only requests a paint; the state checks below run right after it, without
            // waiting for that paint.
            repaint();

            // Need to change game states if the targets or bullets
            // reach zero.
            if (tm.TotalTargets == 0) {
                if (GameState == STATE_RUNNING) {
                    GameState = STATE_SHOWLEVELSTATS;
                    frames = 0;
                } else if (GameState == STATE_LEVELEND) {
                    GameState = STATE_SHOWLEVELSTATS2;
                    frames = 0;
                } else if (GameState == STATE_INTRO) { // DEMO MODE!!!
                    gm.NewLevel(CurrentLevel);
                    tm.NewLevel(CurrentLevel);
                }
            }

            // Running out of bullets ends play only once no bullet is still in flight, so the last
            // shots can still hit.
            if (gm.BulletsLeft == 0) { // See if any bullets are still flying
                int flying = 0;
                for (int a = 0; a < GunManager.MAX_BULLETS_ON_SCREEN; a++)
                    if (gm.bullets[a].IsActive()) flying++;

                if (flying == 0) {
                    // Out of bullets in a regular level ends the game; in the bonus round it only
                    // ends the round.
                    if (GameState == STATE_RUNNING) {
                        GameState = STATE_ENDING;
                        frames = 0;
                    }
                    else if (GameState == STATE_LEVELEND) {
                        GameState = STATE_SHOWLEVELSTATS2;
                        frames = 0;
                    }
                }
            }
            try {
                Thread.sleep(FRAMEDELAY);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A new thread is created only if stop cleared animation; otherwise the running one is reused.
     */
    public void start() { //restart playing the animation and loop
        ItsAGo = true;

        if (animation == null) {
            animation = new Thread(this);
            animation.start();
        }
    }

    /**
     * Clears ItsAGo and animation so the run loop ends, and stops the music; BGMusicOn is set
     * false, so a later M press turns the music back on.
     */
    public void stop() { //stop the animation and sound
        BGMusicOn = false;
        BGMusic.stop();
        ItsAGo = false;

        animation = null;
    }

    /**
     * Calls paint directly without the default clear; paint fills the whole back buffer each frame
     * anyway.
     */
    public void update(Graphics g) {
        paint(g);
    }
}
