import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Event;

/**
 * Starts the shooting gallery: loads the sounds and pictures, shows SSJSetup, and its Hard,
 * Normal or Easy button sets the level and starts SSJGame.
 */
public class SSJApplet extends Applet
{
	SSJSetup setup;
	SSJGame game;

	public void init()
	{
		setLayout(new BorderLayout());
		SSJArtElems.initSounds(getCodeBase(), this);
		SSJArtElems.initElements(getCodeBase(), this);
		setup = new SSJSetup();
		add("Center", setup);
		setup.init();
		validate();
	}

	public boolean action(Event e, Object arg)
	{
		int iLevel = "Hard".equals(arg) ? SSJArtElems.HARD : "Normal".equals(arg) ? SSJArtElems.NORMAL
			: "Easy".equals(arg) ? SSJArtElems.EASY : 0;
		if ((iLevel == 0) || (game != null)) return false;
		SSJArtElems.iHardLevel = iLevel;
		remove(setup);
		game = new SSJGame();
		add("Center", game);
		validate();
		game.init();
		game.start();
		return true;
	}

	public void start()
	{
		if (game != null) game.start();
	}

	public void stop()
	{
		if (game != null) game.stop();
	}
}
