import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Graphics;

class GunManager
{
	static final int SPEED = 3;
	static final int WIDTH = 2;
	static final int HEIGHT = 5;
	static final int MAX_BULLETS = 40;
	static final int MIN_BULLETS = 10;
	static final int LOSS_PER_LEVEL = 3;
	static final int MAX_BULLETS_ON_SCREEN = 9;

	// Declare member variables here
	/*--------------------------*/
	private int YStart;
	public BulletSprite bullets[];
	public GunSprite Gun;
	public boolean SoundOn;
	public AudioClip AudioHit,AudioFire;
	private Applet App;
	public int BulletsLeft;
	public int ShotsFired;
	private int AppWidth,AppHeight;
	public int PlayerScore;
	private boolean FireNextFrame;
	private int TempCount;
	/*--------------------------*/

	public GunManager(Applet YouApp,int W,int H)
	{
		// Init the variables here.
		AppWidth = W; AppHeight = H; YStart = AppHeight - 35;
		App = YouApp;
		FireNextFrame = false;
		// The gun starts horizontally centred, 40 px above the bottom. Bullets start at YStart, 35
		// px above the bottom.
		Gun = new GunSprite((AppWidth/2),AppHeight-40,20,40,1,0,YouApp,AppWidth,AppHeight);
		// This fixed pool of 9 caps how many bullets can be in flight at once.
		bullets = new BulletSprite[MAX_BULLETS_ON_SCREEN];
		for(int i=0;i<MAX_BULLETS_ON_SCREEN;i++)
			bullets[i] = new BulletSprite(WIDTH,HEIGHT,SPEED);
		BulletsLeft = 0;
		Gun.CreateImage(App.getImage(App.getCodeBase(),"images/gun-1.gif"),0);
		SoundOn = false;
	}

	// Changes the number of bullets remaining
	public void ChangeBulletCount(int BulletCount)
	{
		BulletsLeft = BulletCount;
	}

	// Fires a bullet from the first free slot, if any.
	public void FireBullet()
	{
		// A request that can't be served is dropped, not retried on the next frame.
		FireNextFrame = false; // turn off FireNextFrame no matter what.

		if(BulletsLeft>0) // Check if we have anymore bullets left to fire.
		{
			// The first inactive slot is used. If all 9 are active, nothing fires and no
			// ammunition is spent.
			int i=0;
			while (i<MAX_BULLETS_ON_SCREEN && bullets[i].IsActive()==true) i++;
			if (i<MAX_BULLETS_ON_SCREEN)
			{
				// The bullet starts 4 px right of the gun's left edge. min_y 0 retires it at the
				// top edge.
				bullets[i].Init(Gun.GetX()+4,YStart,0);
				BulletsLeft--;
				ShotsFired++;
				if (SoundOn==true)
				{
					AudioFire.play();
				}
			}
		}
	}

	public void LoadBullet()
	{
		// Firing is deferred to Update, after bullets and gun have moved.
		FireNextFrame = true;
	}

	// Loads graphics that are needed to run the applet
	public void LoadGraphics(shoot MyManager,int StartIndex)
	{
		MyManager.Tracker.addImage(Gun.GetImage(0),StartIndex);
	}

	public void NewGame()
	{
		// Puts the gun manager into a newgame state
		UnloadBullet();
		PlayerScore = 0;
		BulletsLeft = MAX_BULLETS;
		for (int i=0;i<MAX_BULLETS_ON_SCREEN;i++) bullets[i].Disable();
		ShotsFired = 0;
		// This undoes any BetterBullet size and speed gains from the previous game.
		for (int i=0;i<MAX_BULLETS_ON_SCREEN;i++) bullets[i].NewBullet(WIDTH,HEIGHT,SPEED);
	}

	public void NewGun(int Strength)
	{
		for (int i=0;i<MAX_BULLETS_ON_SCREEN;i++) bullets[i].BetterBullet(Strength);
	}

	// Puts the gun manager into a new level state
	public void NewLevel(int Level)
	{
		UnloadBullet();
		for (int i=0;i<MAX_BULLETS_ON_SCREEN;i++) bullets[i].Disable();
		ShotsFired = 0;
		if (Level!=-1)
		{
			// Level 5 gives 40-15=25 bullets. Level 10 gives 10, and later levels stay clamped at
			// 10. Level -1 always gives 6.
			BulletsLeft = MAX_BULLETS-(Level*LOSS_PER_LEVEL);
			if (BulletsLeft < MIN_BULLETS) BulletsLeft = MIN_BULLETS;
		} else BulletsLeft = 6;
		// From level 50 the count is overridden to 9, then drops by one at each threshold: level
		// 1000 gets 5.
		if (Level >= 50) BulletsLeft = 9;
		if (Level >= 100) BulletsLeft--;
		if (Level >= 200) BulletsLeft--;
		if (Level >= 400) BulletsLeft--;
		if (Level >= 1000) BulletsLeft--;
	}

	public final void Paint(Graphics g) // Calls all the bullets' paint methods
	{
		TempCount = 0;
		while (TempCount < MAX_BULLETS_ON_SCREEN)
		{
			bullets[TempCount].Paint(g);
			TempCount++;
		}
		Gun.Paint(g);
	}

	public void UnloadBullet()
	{
		FireNextFrame = false;
	}

	// Updates the positions of the gun and bullets.
	public final void Update()
	{
		TempCount = 0;
		while (TempCount < MAX_BULLETS_ON_SCREEN)
		{
			bullets[TempCount].Update();
			TempCount++;
		}
		Gun.Update();
		// Fires after movement, so a new bullet starts at its spawn point this frame.
		if (FireNextFrame==true) FireBullet();
	}
}
