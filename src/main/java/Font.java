/*
 * Draws a one- or two-digit number from the strip /f.png of 7-pixel glyphs by clipping a 7x7
 * window and shifting the strip left by 7 per digit; nuly forces the tens digit, so 5 prints as
 * 05.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Font implements Const
{
private Image im;

	public Font ()
	{
		im = ReversiMIDlet.createImage("/f.png");
	}

	public void pis (int n, int v, int cislo, Graphics g, boolean nuly)
	{
	int pom=0;
	int posun=0;

		if (cislo>=10 || nuly)
		{
			pom =cislo/10;
			g.setClip(n+posun, v, 7, 7);
			g.drawImage(im,n+posun- 7*pom, v, 0);
			g.setClip(0, 0, 128, 128);
			posun=posun+7;
		}

		pom =cislo-(cislo/10*10);
		g.setClip(n+posun, v, 7, 7);
		g.drawImage(im,n+posun- 7*pom, v, 0);
		g.setClip(0, 0, 128, 128);
	}
}
