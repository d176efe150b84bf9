// The base of every sprite: a rectangle at (xpos,ypos) that is drawn while visible and moves and
// hits while active.
class SimpleSprite
{
	protected int xpos;
	protected int ypos;
	protected int width;
	protected int height;
	/**
	 * Enable and Disable always set both flags together; only a direct write can set them apart.
	 */
	protected boolean visible;
	protected boolean active;

/**
 * Both flags start false, so a new sprite is neither drawn nor in play until Enable is called.
 */
public SimpleSprite(int x, int y, int width, int height)
{
	xpos = x;
	ypos = y;
	this.width = width;
	this.height = height;
}

// Puts the sprite in play and on screen.
public void Enable()
{
	active = true;
	visible = true;
}

// Takes the sprite out of play and off screen.
public void Disable()
{
	active = false;
	visible = false;
}

public boolean IsActive()
{
	return active;
}

public int GetX()
{
	return xpos;
}

}
