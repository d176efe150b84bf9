/*
 * A sprite that slides sideways, wraps past either edge to the other, and on each Update tests
 * itself against every GunManager bullet. Value -1 makes it unkillable, so it only absorbs
 * bullets; Value 0 refunds four bullets; Value is added to the score only when ExpertBool is set.
 */
import java.applet.Applet;

class Target extends AnimatedSprite
{
	int MaxX;
	int StartX;
	boolean forward;
	boolean DefaultForward;
	int TargetSpeed;
	int Value;

// Created a new sprite object. (x,y) is the spawn point of the object.
public Target(int x, int y, int width, int height, int frames, int FrameDelay, Applet YouApp,int MaxX,boolean forward,int TargetSpeed,int Value)
{
	super(x,y,width,height,frames,FrameDelay,YouApp);
	this.MaxX = MaxX;	this.StartX = x;
	this.forward = forward; this.DefaultForward = forward;
	this.TargetSpeed = TargetSpeed;
	this.Value = Value;
}

public void Reset()
{
	xpos = StartX;
	Enable();
	forward = DefaultForward;
}

public void Reverse() { forward = !forward; }

public boolean Update(GunManager gm,boolean ExpertBool,int frameNum)
{
	boolean Hit = false;
	if (active==true)
	{
		int Velocity = TargetSpeed;
		// Speed 0 still moves one pixel on even frames, which averages half a pixel per frame.
		if (TargetSpeed==0 && (frameNum%2)==0) Velocity = 1;
		if (forward==true)
		{
			xpos+=Velocity; if (xpos > MaxX) xpos = -width;
		} else
		{
			xpos-=Velocity; if (xpos < -width) xpos = MaxX;
		}
		for (int i=0;i<GunManager.MAX_BULLETS_ON_SCREEN;i++)
		{
			if (gm.bullets[i].Intersect(xpos,ypos,xpos+width,ypos+height)==true)
			{
				if (Value==-1) gm.bullets[i].Disable();
				else
				{
					if (gm.SoundOn==true) gm.AudioHit.play();
					gm.bullets[i].Disable();
					Disable();
				}
				if (Value==0) gm.BulletsLeft+=4;
				if (ExpertBool==true) gm.PlayerScore+=Value; // pwned a target, get points.
				Hit = true;
				// Pushing i to the bound ends the loop, so one update counts at most one hit.
				i = GunManager.MAX_BULLETS_ON_SCREEN;
			}
		}
	}
	// The expert row bounces off the edges instead of wrapping around.
	if ((Value==-1) && (xpos+(width/2) >= MaxX || xpos<(-(width/2)))) forward = !forward;
	return(Hit);
}
}
