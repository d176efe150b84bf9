/*
 * Runs the clip's loop call on its own thread and sets done once that call returns.
 */
import java.applet.AudioClip;

public class MusicThread implements Runnable
{
	AudioClip Audio;
	Thread kicker;
	boolean done;

	public MusicThread(AudioClip What2Loop)
	{
		Audio = What2Loop;
		this.done = false;
	}

	public boolean done()
	{ return (done); }

	public void run()
	{
		Audio.loop();
		done = true;
		return;
	}

	public void start()
	{
		kicker = new Thread(this);
		kicker.start();
	}
}
