import java.applet.Applet;

class GunSprite extends AnimatedSprite
{
	protected boolean left;
	protected boolean right;
	protected int AppWidth;
	protected int AppHeight;

// Created a new sprite object. (x,y) is the spawn point of the object.
public GunSprite(int x, int y, int width, int height, int frames, int FrameDelay, Applet YouApp,int AW,int AH)
{
	super(x,y,width,height,frames,FrameDelay,YouApp);
	AppWidth = AW;
	AppHeight = AH;
	Enable();
}

/**
 * No clamping here. The next Update pulls xpos back inside the applet.
 */
public final void ChangeX(int XPosition)
{
	xpos = XPosition;
}

public final void MoveLeft(boolean TorF)
{
	left = TorF;
}

public final void MoveRight(boolean TorF)
{
	right = TorF;
}

// The Update method moves the gun sprites based on THE MOVE LEFT and MOVE RIGHT flags.
public final void Update()
{
	// With both flags set, the moves cancel. Speed is 2 px per update.
	if (right==true) xpos+=2;
	if (left==true) xpos-=2;

	// Both limits keep the whole sprite inside AppWidth.
	if (xpos < 0) xpos = 0;
	if (xpos > (AppWidth-width)) xpos = AppWidth-width;
}

}
