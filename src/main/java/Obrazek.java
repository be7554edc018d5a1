/*
 * Draws frame k of a horizontal strip of 7x7 frames at (n,v) by clipping and offsetting the image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Obrazek implements Const
{
    private Image im;

	public Obrazek (String ss)
	{
		im = ReversiMIDlet.createImage(ss);
	}

	public void kresli(Graphics g, int n, int v, int k)
	{
	 g.setClip(n,v,7,7);
	 g.drawImage(im,n-(7*k),v,0);
	 g.setClip(0,0,128,128);
	}
}
