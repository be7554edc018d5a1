/*
 * Builds the canvas and starts its frame thread only on the first startApp, shows it on every
 * start, and on destroy ends the frame loop and stops the music.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class ReversiMIDlet extends MIDlet
{
Platno platno;

	public static Image createImage(String s)
	{
		// Any load failure gives null instead of an exception.
		try { return Image.createImage(s); }
		catch (Exception e) { return null; }
	}

	public void startApp()
	{
		if (platno==null)
		{
			platno = new Platno(this);
			new Thread(platno).start();
		}
		Display.getDisplay(this).setCurrent(platno);
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		if (platno==null) return;
		platno.bezi=false;
		platno.hra.stopMusic();
	}
}
