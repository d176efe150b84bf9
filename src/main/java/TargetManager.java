/*
 * Builds and drives a grid of six columns by five rows of targets, plus one wide expert target,
 * and hands each the shared GunManager so it can test bullets. Rows differ in height, direction,
 * speed and value. NewGame and NewLevel reset the targets and set TotalTargets, which Update
 * lowers by one for each grid hit.
 */
import java.applet.Applet;
import java.awt.Graphics;

class TargetManager
{
	static final int TARGETHEIGHT = 32;
	static final int TARGETWIDTH = 32;
	static final int EXPERTWIDTH = 200;
	static final int TARGETROWS = 5;
	static final int TARGETSPERROW = 6;
	static final int TARGETFRAMES = 1;
	static final int TARGETFRAMEDELAY = 4;

	Applet App;
	int AppWidth,AppHeight;
	GunManager gm;
	int count;
	int count2;

	public int TotalTargets;

	Target [][] Targets;
	Target ExpertTarget;

	/**
	 * Static, so every manager shares this frame counter, and NewGame and NewLevel never reset it.
	 */
	static int frames = 0;

public TargetManager(Applet YouApp,int W,int H,GunManager gm)
{
	App = YouApp; AppWidth = W; AppHeight= H;
	this.gm = gm;
	ExpertTarget = new Target(0,37,EXPERTWIDTH,TARGETHEIGHT,TARGETFRAMES,TARGETFRAMEDELAY,App,AppWidth,true,2,-1) ;
	ExpertTarget.CreateImage(YouApp.getImage(YouApp.getCodeBase(),"images/expertrow.gif"),0);
	ExpertTarget.Disable();

	// Indexed by column first, then row.
	Targets = new Target[TARGETSPERROW][TARGETROWS];

	for (count=0;count<TARGETSPERROW;count++)
	{
		for (count2=1;count2<TARGETROWS;count2++)
		{
			// For rows 1 to 4, y is (row+1)*37, odd rows move backward, speed is 2-row/2 and value
			// is 5-row, so row 4 sits at y 185 with speed 0 and value 1. Columns are spaced
			// (AppWidth+32)/6 apart, which is 72 pixels when AppWidth is 400.
			Targets[count][count2] = new Target(count*((AppWidth+TARGETWIDTH)/TARGETSPERROW),(count2+1)*37,TARGETWIDTH,TARGETHEIGHT,TARGETFRAMES,TARGETFRAMEDELAY,App,AppWidth,(count2%2)==0,2-(count2/2),5-count2);
			Targets[count][count2].Enable();
			for (int count3=1;count3<=TARGETFRAMES;count3++)
				Targets[count][count2].CreateImage(YouApp.getImage(YouApp.getCodeBase(),"images/targetrow"+(count2+1)+"-"+count3+".gif"),count3-1);
		}

		// Row 0 holds the bonus targets.
		count2 = 0;
		// Row 0 sits at y 0 and moves forward at speed 3 with value 0, so a hit there adds four
		// bullets.
		Targets[count][count2] = new Target(count*((AppWidth+TARGETWIDTH)/TARGETSPERROW),0,TARGETWIDTH,TARGETHEIGHT,TARGETFRAMES,TARGETFRAMEDELAY,App,AppWidth,(count2%2)==0,3,0);
		Targets[count][count2].Enable();
		for (int count3=1;count3<=TARGETFRAMES;count3++)
			Targets[count][count2].CreateImage(YouApp.getImage(YouApp.getCodeBase(),"images/targetrow"+(count2+1)+"-"+count3+".gif"),count3-1);
	}
}

public void LoadGraphics(shoot MyManager)
{
	for (int k=0;k<TARGETROWS;k++)
	{
		for (int j=0;j<TARGETFRAMES;j++)
			MyManager.Tracker.addImage(Targets[0][k].GetImage(j),k);
		MyManager.Tracker.addImage(ExpertTarget.GetImage(0),0);
	}
}

public void NewGame()
{
	for (count=0;count<TARGETSPERROW;count++)
		for (count2=0;count2<TARGETROWS;count2++)
			Targets[count][count2].Reset();
	ExpertTarget.Disable();
	TotalTargets = TARGETSPERROW*TARGETROWS;
}

public void NewLevel(int Level)
{
	if (Level != -1)
	{
		for (count=0;count<TARGETSPERROW;count++)
			for (count2=0;count2<TARGETROWS;count2++)
				Targets[count][count2].Reset();
		if (Level >= 20)
		{
			ExpertTarget.Reset();
		}
		TotalTargets = TARGETSPERROW*TARGETROWS;
	} else
	{
		// Level -1 resets and counts only row 1 and leaves the other rows as they are.
		for (count=0;count<TARGETSPERROW;count++)
			Targets[count][1].Reset();
		ExpertTarget.Disable();
		TotalTargets = TARGETSPERROW;
	}
}


public void Paint(Graphics g)
{
	for (count=0;count<TARGETSPERROW;count++)
		for (count2=0;count2<TARGETROWS;count2++)
			Targets[count][count2].Paint(g);
	ExpertTarget.Paint(g);
}

public void ReverseBonusTargets()
{
	for (count=0;count<TARGETSPERROW;count++)
		Targets[count][1].Reverse();
}

public void ReverseTargets()
{
	for (count=0;count<TARGETSPERROW;count++)
		for (count2=0;count2<TARGETROWS;count2++)
			Targets[count][count2].Reverse();
}

public void Update(boolean ExpertBool)
{
	frames++;
	for (count=0;count<TARGETSPERROW;count++)
		for (count2=0;count2<TARGETROWS;count2++)
			if (Targets[count][count2].Update(gm,ExpertBool,frames)==true)
				TotalTargets--;
	// A hit on the expert target is not counted, because its result is ignored.
	ExpertTarget.Update(gm,ExpertBool,frames);
}

}
