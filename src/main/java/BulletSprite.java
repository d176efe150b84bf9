import java.awt.Color;
import java.awt.Graphics;

class BulletSprite extends SimpleSprite
{
	protected int Speed;
	protected int min_y;
	Color BulletColor;
	public BulletSprite(int width, int height, int speed)
	{
		super(0,0,width,height); // Set all the known parameters for the bullet.
		BulletColor = new Color(0,200,0);
		this.Speed = speed; // These get set once so we can efficiently make new bullets once and forever.
		this.Disable(); // Bullets start out inactive.
	}

	/**
	 * Effects stack across calls. With factor 2, Speed rises by 2 and height by 4 each time, until
	 * NewBullet restores size and speed.
	 */
	public void BetterBullet(int byWhatFactor)
	{
		Speed += byWhatFactor;
		height += (byWhatFactor*2);
		BulletColor = new Color(255,255,0);
	}

	/**
	 * Bullets are reused from a pool. Init only repositions and re-enables this one, keeping its
	 * current size and speed.
	 */
	public void Init(int XPos, int YPos,int MIN_Y)
	{
		// When this method is called, init the sprite with new coordinates and enable it.
		xpos = XPos;
		ypos = YPos;
		min_y = MIN_Y;
		Enable();
	}
	
	public boolean Intersect(int left,int top,int right,int bottom)
	{
		if (active)
		{
			// Check a rectangle for intersection with this particular bullet. If it does, kill
			// the bullet and return true. Otherwise, return false.
			if (left < xpos+width && top < ypos+height && right > xpos && bottom > ypos)
			{
				// All four tests are strict, so rectangles that only share an edge do not hit. A
				// hit consumes the bullet.
				Disable();
				return true;
			}
		}
		return false;
	}

	// Set up a new bullet using this method. It's quicker to do it this way rather than to call the
	// super constructor every time a new bullet is needed.

	public void NewBullet(int width, int height, int PixVel)
	{
		this.width = width;
		this.height = height;
		Speed = PixVel;
	}

	// A simple replica of AnimatedSprite's Paint method. 
	public void Paint(Graphics g)
	{
		if (visible==true)
		{
			g.setColor(BulletColor); // set the color of the bullet ...
			g.fillRect(xpos,ypos,width,height); // and then fill the rectangle.
		}
	}

	// The update method is another simple updater except that every update subtracts Speed from
	// ypos, disabling the bullet once it passes min_y.
	public final void Update()
	{
		if (active==true)
		{
			ypos -= Speed;
			// Bullets travel upward. With min_y 0, the bullet is disabled once ypos goes negative.
			if (ypos < min_y) Disable();
		}
	}
}
