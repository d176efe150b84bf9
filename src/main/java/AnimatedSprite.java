import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Frames are supplied after construction through CreateImage. Until every slot in 0..frames-1 is
 * filled, painting a missing frame passes a null image.
 */
abstract class AnimatedSprite extends SimpleSprite
{
	protected Image [] SpriteImage;
	protected Applet App;
	protected int frames;
	protected int FrameDelay; // How many frames to an animation frame
	protected int CurrentFrame; // What frame are we currently on
	protected int FrameCount;
	

// Created a new sprite object. (x,y) is the spawn point of the object.
public AnimatedSprite(int x, int y, int width, int height, int frames, int FrameDelay, Applet YouApp)
{
	super(x,y,width,height);
	this.frames = frames;
	this.FrameDelay = FrameDelay;
	this.CurrentFrame = 0;
	this.App = YouApp;
	this.SpriteImage = new Image[frames];
	FrameCount = 0;
}

public void CreateImage(Image picture, int frame)
{
	SpriteImage[frame] = picture;
}

// The GetFrames method returns the number of frames that the sprite has.
public int GetFrames()
{
	return frames;
}

// The GetImage gets an arbitrary image frame.
public Image GetImage(int frame)
{
	return SpriteImage[frame];
}

// The Paint method draws the current image. Unless FrameDelay is -1, the frame advances every
// FrameDelay calls and wraps back to 0 after the last frame.
public void Paint(Graphics g)
{
	if (visible==true)
	{
		if (FrameDelay!=-1)
		{
			FrameCount++;
			// With FrameDelay 4 the frame advances on every fourth Paint. A FrameDelay of 0 or 1
			// advances it on every call.
			if (FrameCount >= FrameDelay)
			{
				FrameCount = 0;
				CurrentFrame++;
				// With 3 frames, frame 2 wraps to 0.
				CurrentFrame %= frames;
			}
		}
		g.drawImage(SpriteImage[CurrentFrame],xpos,ypos,App);
	}
}

}
