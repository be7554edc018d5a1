/*
 * A thread calls krok, repaints and sleeps 60 ms each frame, and keys only set flags on hra that
 * hra.klavesy or hra.klavesy_nastaveni read inside krok. When hra.stav asks for the other screen,
 * krok sets cil, and paint draws hra.fadeOut until hra.fejd reaches 17. prepni then loads the new
 * images, and a fresh board for stav 1, sets obrazovka to cil and clears stav. Stav 98 saves the
 * settings and ends the MIDlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Platno extends Canvas implements Runnable, Const
{
private ReversiMIDlet midlet;
public Hra hra;
/**
 * run checks this every frame; ReversiMIDlet.destroyApp clears it to end the thread.
 */
public boolean bezi=true;

// 0 is the title and menu, 1 the game; while cil differs from obrazovka the screen fades out.
public byte obrazovka=0;
public byte cil=0;

	public Platno(ReversiMIDlet midlet)
	{
		this.midlet=midlet;
		setFullScreenMode(true);
		hra = new Hra();
		hra.splash = ReversiMIDlet.createImage("/s.png");
		hra.sp2 = ReversiMIDlet.createImage("/m.png");
		hra.vyber = ReversiMIDlet.createImage("/v.png");
	}

	public void run()
	{
		while (bezi)
		{
			krok();
			repaint();
			serviceRepaints();
			try { Thread.sleep(60); } catch (InterruptedException e) {}
		}
	}

	public void krok()
	{
		hra.curzor++;
		if (hra.curzor==CURZOR.length) hra.curzor=0;
		if (!hra.hra && hra.cas<13) hra.cas++;

		// While screens differ, keys and stav are ignored; prepni runs only once hra.fejd has
		// reached 17.
		if (cil!=obrazovka) { if (hra.fejd==17) prepni(); return; }
		// fejd is -1 only when no fade is running, so keys do nothing during a fade-in.
		if (hra.fejd!=-1) return;

		if (obrazovka==1) hra.klavesy();
		else
		{
			boolean uvod=hra.uvod;
			hra.klavesy_nastaveni();
			// The key that leaves the title must not also act in the menu.
			if (uvod && !hra.uvod) {hra.je=true; hra.playMusic("/1.mid", -1);}
		}

		// Stav 1 and 5 both open the game, but only stav 1 resets the board in prepni, so 5
		// resumes the kept board.
		if (hra.stav==1 || hra.stav==5) cil=1;
		if (hra.stav==-3) cil=0;
		if (hra.stav==98)
		{
			hra.uloz_nastaveni();
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		}
	}

	private void prepni()
	{
		if (hra.stav==1)
		{
			for (int i=0; i<8; i++)
				for (int ii=0; ii<8; ii++)
				{
					hra.pole[i][ii]=0;
					hra.faze[i][ii]=0;
				}
			hra.pole[3][3]=1; hra.pole[4][4]=1;
			hra.pole[4][3]=2; hra.pole[3][4]=2;
			hra.ktery=1;
			hra.pocita=false;
			hra.nakresleno_pocita=false;
			hra.clean_pole();
			hra.aktualizuj_score();
		}
		if (cil==1) hra.splash = ReversiMIDlet.createImage("/g.png");
		else
		{
			hra.splash = ReversiMIDlet.createImage("/s.png");
			hra.sp2 = ReversiMIDlet.createImage("/m.png");
			hra.playMusic("/1.mid", -1);
		}
		// Clearing stav stops krok from setting cil again on the next frame.
		hra.stav=0;
		obrazovka=cil;
	}

	public void paint(Graphics g)
	{
		if (obrazovka==0) hra.kresli_nastaveni(g); else hra.kresli(g);
		if (cil!=obrazovka) hra.fadeOut(g);
		else if (hra.fejd>-1) hra.fadeIn(g);
	}

	protected void keyPressed(int k) { klavesa(k, true); }
	protected void keyReleased(int k) { klavesa(k, false); }

	private void klavesa(int k, boolean stisk)
	{
		// Code -5 sets menu3 and still goes through getGameAction, so it can also set fire.
		if (k==-6) hra.menu1=stisk;
		else if (k==-7) hra.menu2=stisk;
		else
		{
			if (k==-5) hra.menu3=stisk;
			switch (getGameAction(k))
			{
				case UP: hra.up=stisk; break;
				case DOWN: hra.down=stisk; break;
				case LEFT: hra.left=stisk; break;
				case RIGHT: hra.right=stisk; break;
				case FIRE: hra.fire=stisk; break;
			}
		}
	}
}
