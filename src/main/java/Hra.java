/*
 * Holds one game's state and drives it frame by frame. klavesy_nastaveni handles the settings
 * menu, while klavesy moves the cursor, plays the human's and the computer's turns through Engine
 * and counts down the per-cell faze animation counters. kresli and kresli_nastaveni draw the
 * results. While any counter is nonzero, muze_hrat is false, which blocks both turns. Settled
 * stones are baked into the offscreen image obr, and save_array carries the board, difficulty and
 * music flag to and from a record store.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class Hra implements Const
{
private Random random = new Random();

private Obrazek h;
public Image splash;
public Image obr;
public Graphics buffer;
public Image sp2;
public Image vyber;
public Image tah;
public Image zzz1;
public Image zzz2;
public Image on;
public Image off;

public byte pole[][];
public byte faze[][];

private byte x=3;
private byte y=3;

private byte sc_1=2;
private byte sc_2=2;

public byte ktery=1;
public byte fejd=17;
private byte bn=1;

public Image baner;

public boolean hra=true;
public boolean uvod=true;
public byte stav=0;
public short cas=0;

public boolean menu1 = false;
public boolean menu2 = false;
public boolean menu3 = false;

public boolean left = false;
public boolean right = false;
public boolean up = false;
public boolean down = false;
public boolean fire = false;

/**
 * posun is klavesy's key-repeat counter; je latches a handled menu key until every key is
 * released, so one press acts once.
 */
public byte posun =0;
public boolean je = false;

public boolean pocita = false;
public boolean nakresleno_pocita = false;
public byte obtiznost = 2;
/**
 * False while any faze counter is still running.
 */
public boolean muze_hrat = true;
public byte pozice_menu = 0;
public byte curzor = 0;

 // 64 board cells, then difficulty, then music on/off
 byte [] save_array={0,0,0,0,0,0,0,0,
		       			0,0,0,0,0,0,0,0,
		       			0,0,0,0,0,0,0,0,
		       			0,0,0,1,2,0,0,0,
		       			0,0,0,2,1,0,0,0,
		       			0,0,0,0,0,0,0,0,
		       			0,0,0,0,0,0,0,0,
		       			0,0,0,0,0,0,0,0,
		       			2,
		       			1};

 RecordStore store = null;

 private Player mp;

public Font font;

	public Hra()
	{
	// Record 1 is created from the defaults on first run and loaded otherwise; any exception is
	// ignored, leaving save_array's current contents.
	try { store = RecordStore.openRecordStore("REW01"+"save_array", true); if (store.getNumRecords() == 0) store.addRecord(save_array, 0, save_array.length); else save_array= store.getRecord(1); store.closeRecordStore();}
	catch(Exception e){}

		font= new Font();
		baner = ReversiMIDlet.createImage("/b1.png");
		zzz1 = ReversiMIDlet.createImage("/z1.png");
		zzz2 = ReversiMIDlet.createImage("/z2.png");
		tah = ReversiMIDlet.createImage("/t.png");
		on = ReversiMIDlet.createImage("/on.png");
		off = ReversiMIDlet.createImage("/off.png");

		h = new Obrazek("/h.png");
		pole = new byte[8][8];
		faze = new byte[8][8];

			for (int i=0; i<8; i++)
				for (int ii=0; ii<8; ii++)
				{
					pole[i][ii]=0;
					faze[i][ii]=0;
				}

			for (int i=0; i<64; i++)
			{
				// save_array runs row by row in y while pole is indexed [x][y]: index 27 fills
				// pole[3][3] with the default 1, and index 28 fills pole[4][3] with 2.
				pole[i%8][i/8]=save_array[i];
			}

		clean_pole();
		obtiznost = save_array[64];
		aktualizuj_score();
	}

/**
 * Rebuilds the 74x74 offscreen board from /w.png with every stone in its resting frame. The buffer
 * offset (5,6) plus obr's screen position (27,1) gives (32,7), the origin kresli uses for animated
 * stones.
 */
public void clean_pole()
{
	obr = null;
	buffer = null;
    Image pom = ReversiMIDlet.createImage("/w.png");
    obr= Image.createImage(74,74);
    buffer= obr.getGraphics();
    buffer.drawImage(pom,0,0,0);
    pom=null;

			for (int i=0; i<8; i++)
				for (int ii=0; ii<8; ii++)
				{
					if (pole[i][ii]==1) h.kresli(buffer, 5+i*8,6+ii*8, FAZE1[0]);
					else if (pole[i][ii]==2) h.kresli(buffer, 5+i*8, 6+ii*8, FAZE2[0]);
				}

}

			private void simpleTone(String fileName, String format, int loopCount )
		       {
		               try
		               {
		                    // Releases the previous player before a new one is created.
		                    if (mp!=null) mp.close();


		                       InputStream is = getClass().getResourceAsStream(fileName);
		                       mp = Manager.createPlayer(is,format);

		                       // A loop count of -1 repeats until the player is stopped.
		                       mp.setLoopCount(loopCount);
		                       mp.prefetch();
		                       mp.start();
		               }
		               catch( Exception e){ }
		       }

				public void playMusic(String s,int k)
		     {
						// Music plays only while the flag save_array[65] is 1.
						if (save_array[65]==1)
						{
		         if (mp!=null) stopMusic();
		         simpleTone( s, "audio/midi", k);
						}
		     }

		     public  void stopMusic()
		     {
		          try {mp.stop();} catch(Exception e){}
		     }

	/**
	 * Writes the board back in the constructor's index order, adds the difficulty and stores the
	 * array as record 1; the music flag at 65 is kept current by the menu.
	 */
	public void uloz_nastaveni ()
	{

		for (int i=0; i<64; i++)
		{
			save_array[i]=pole[i%8][i/8];
		}

		save_array[64]=obtiznost;

		try { store = RecordStore.openRecordStore("REW01"+"save_array", true); store.setRecord(1, save_array, 0, save_array.length);store.closeRecordStore();  }
		catch(Exception e){}
	}

	private int random(int size) {
			// Masking the sign bit keeps the modulo from going negative.
			return (random.nextInt() & 0x7FFFFFFF) % size;
	}

public void klavesy_nastaveni()
{
	if (uvod==false)
	{
	if (!left && !right && !up && !down && !menu1 && !menu2 && !menu3 && !fire) je=false;

		if (!je && up && pozice_menu>0) {pozice_menu--; je=true;}
		if (!je && down && pozice_menu<4) {pozice_menu++; je=true;}

		if (!je &&(fire || menu1 || menu3) && pozice_menu==0) {hra=true; x=3; y=3;stav=1;}
		// When neither side can move on the resumed board, the turn goes to 2, so the next klavesy
		// call runs the computer turn, finds no move for either side and shows the result.
		if (!je &&(fire || menu1 || menu3) && pozice_menu==1) {aktualizuj_score(); hra=true; if (Engine.muze_hrat(1, pole)==false && Engine.muze_hrat(2, pole)==false) ktery=2;  x=3; y=3; stav=5;}
		// Difficulty wraps within 1..5 in both directions.
		if (!je &&(pozice_menu==2)) {if (fire || menu1 || menu3 || right) {obtiznost++; if (obtiznost==6) obtiznost=1; je=true;} if (menu2 || left) {obtiznost--; if (obtiznost==0) obtiznost=5; je=true;}}
		// The music flag toggles between 0 and 1 and starts or stops the looping tune at once.
		if (!je &&(pozice_menu==3)) {if (fire || menu1 || menu3 || right) {save_array[65]++; if (save_array[65]==2) save_array[65]=0; if (save_array[65]==1) playMusic("/1.mid", -1); else stopMusic(); je=true;} if (menu2 || left) {save_array[65]--; if (save_array[65]==-1) save_array[65]=1; if (save_array[65]==1) playMusic("/1.mid", -1); else stopMusic(); je=true;}}
		if (!je && (fire || menu1 || menu3) && pozice_menu==4) stav=98;
	}
	else if (uvod==true && (left || right || up || down || fire || menu1 || menu2 || menu3)) uvod=false;
}

public void klavesy()
{
	 // Key repeat: the first press moves at once and sets posun to 1, which then climbs each call,
	 // so a held key moves on calls 1, 5, 6, 7 and onward. The cap at 100 keeps the byte from
	 // wrapping.
	 if (!left && !right && !up && !down) posun=0;
	 if (posun>0 && posun<100) posun++;

		if (left == true && x>0 && (posun==0 || posun>4)) {x--; if (posun==0) posun=1;}
	  if (right == true && x<7&& (posun==0 || posun>4)) {x++; if (posun==0) posun=1;}
	  if (up == true && y>0 && (posun==0 || posun>4)) {y--; if (posun==0) posun=1;}
	  if (down == true && y<7 && (posun==0 || posun>4)) {y++;  if (posun==0) posun=1;}
		if (menu2 == true) {stav=-3; je=true;}


	 if (hra==true)
	 {
	  if (ktery==2 && muze_hrat)
	  {
	  pocita=true;

		// The blocking search runs only after kresli has drawn the thinking image, so that image
		// stays on screen while alpha_beta works.
		if (nakresleno_pocita==true)
	  {
		// The search depth index is the difficulty minus one, so 0..4.
		Engine.alpha_beta(2, pole, faze,obtiznost-1);
		aktualizuj_score();

		ktery=1;

			// If the human has no move, the turn passes back; if neither side can move, the game
			// ends, and the result tune and image follow the score comparison.
			if (Engine.muze_hrat(ktery, pole)==false )
				ktery=2;

			if (Engine.muze_hrat(ktery, pole)==false )
			{
				hra=false;
				cas=0;
				sp2=null;
				if (sc_1==sc_2) { playMusic("/3.mid", -1); sp2= ReversiMIDlet.createImage("/3.png");}
					else if (sc_1>sc_2) { playMusic("/2.mid", -1); sp2= ReversiMIDlet.createImage("/1.png");}
								  else { playMusic("/3.mid", -1); sp2= ReversiMIDlet.createImage("/2.png");}
			}

			pocita=false;
			nakresleno_pocita=false;
			bn++;
			if (bn>4) bn=1;
			baner=null;
			// The banner cycles through b1..b4 after each computer turn.
			baner = ReversiMIDlet.createImage("/b"+bn+".png");

	  }
	 }


		if (ktery==1 && (fire || menu1 || menu3) && muze_hrat)
					{
							// On an illegal cell the rejection tune plays and the legal cells get
							// hint counters instead.
							if (Engine.muze(x, y, ktery, pole) == true)
							{
							playMusic("/ok.mid", 1);
							Engine.hraje(x, y, ktery, pole, faze);
							aktualizuj_score();

									ktery=2;
									if (Engine.muze_hrat(ktery, pole)==false )
											ktery=1;

									if (Engine.muze_hrat(ktery, pole)==false )
									{
									 hra=false;
									 cas=0;
									 sp2=null;
									 if (sc_1==sc_2) { playMusic("/3.mid", -1); sp2= ReversiMIDlet.createImage("/3.png");}
									 else if (sc_1>sc_2) { playMusic("/2.mid", -1); sp2= ReversiMIDlet.createImage("/1.png");}
									 else { playMusic("/3.mid", -1); sp2= ReversiMIDlet.createImage("/2.png");}
									}
							 }
							else {playMusic("/no.mid", 1); Engine.kde_muze_hrat(ktery, pole, faze);}
					}

			}

				// Each running counter drops by one per call, and 49 is snapped to 0, so a placed
				// stone at 59 runs ten steps. At 0 the stone is drawn in its resting frame into
				// buffer, so kresli no longer draws it.
				muze_hrat=true;
				for (int i=0; i<8; i++)
					for (int ii=0; ii<8; ii++)
					{
						if (faze[i][ii]>0)
						{
							faze[i][ii]--;
							if (faze[i][ii]==49) faze[i][ii]=0;

							muze_hrat=false;

							if (faze[i][ii]==0)
							{
								if (pole[i][ii]==1) h.kresli(buffer, 5+i*8,6+ii*8, FAZE1[0]);
								else if (pole[i][ii]==2) h.kresli(buffer, 5+i*8, 6+ii*8, FAZE2[0]);
							}
						}
					}

}

	  public void aktualizuj_score()
		{
			sc_1=0; sc_2=0;
            for (byte i=0; i<8; i++)
			for (byte j=0; j<8; j++)
			{
			if (pole[i][j]==1) sc_1++;
			else if (pole[i][j]==2) sc_2++;
			}
		}

public void kresli_nastaveni(Graphics g)
	{
		g. drawImage(splash, 0, 0, 0);
		if (uvod==false)
		{
			g.drawImage(sp2,34,59,0);

			font.pis(79, 79, obtiznost, g, false);

			if (save_array[65]==1) g.drawImage(on,77,86,0);
			else g.drawImage(off,77,86,0);

			switch (pozice_menu)
			{
				case 0: g.drawImage(vyber,24+CURZOR[curzor],59,0); break;
				case 1: g.drawImage(vyber,14+CURZOR[curzor],67,0); break;
				case 2: g.drawImage(vyber,21+CURZOR[curzor],76,0); break;
				case 3: g.drawImage(vyber,10+CURZOR[curzor],85,0); break;
				case 4: g.drawImage(vyber,31+CURZOR[curzor],94,0); break;
			}

		}
	}

public void kresli(Graphics g)
	{
		g. drawImage(splash, 0, 0, 0);
		g. drawImage(obr, 27, 1, 0);

		for (byte i=0; i<8; i++)
			for (byte ii=0; ii<8; ii++)
				 switch (pole[i][ii])
					{
						// A hint of 9 shows on empty cells at 8, 5 and 2, where the count mod 3 is
						// 2.
						case 0: if (faze[i][ii]%3==2) g.drawImage(tah,32+i*8,7+ii*8,0); break;
						// Counters of 29 and over blink the resting frame, drawn while faze/2 is
						// even (57 and 56 yes, 59 and 58 no). Lower positive counters select that
						// animation frame.
						case 1: if (faze[i][ii]>=29)
									  {
									  if ((faze[i][ii]/2)%2==0) h.kresli(g,32+i*8,7+ii*8,FAZE1[0]);
							  	  } else if (faze[i][ii]>0) h.kresli(g,32+i*8,7+ii*8,FAZE1[faze[i][ii]]); break;
						case 2: if (faze[i][ii]>=29) {if ((faze[i][ii]/2)%2==0) h.kresli(g,32+i*8,7+ii*8,FAZE2[0]);} else if (faze[i][ii]>0) h.kresli(g,32+i*8,7+ii*8,FAZE2[faze[i][ii]]); break;
					}

			// Player 2's score is drawn on the left and player 1's on the right, always with two
			// digits.
			font.pis(6, 48, sc_2, g, true);
			font.pis(108, 48, sc_1, g, true);
			font.pis(77, 79, obtiznost, g, false);

			if (hra==true)
			{
			if (muze_hrat && ktery==1) g. drawImage(vyber,19+x*8+CURZOR[curzor],-3+y*8+CURZOR[curzor],0);
			// Setting nakresleno_pocita here lets klavesy start the search on its next call.
			if (pocita==true) {g. drawImage(zzz1,2,5,0); nakresleno_pocita=true;}
			else if (ktery==1 && muze_hrat) g. drawImage(zzz2,105,3,0);
			g.drawImage(baner,2,88,0);
			}
			else
			{
			  // The result image shows two ticks on and two off while cas is 12 or less, then
			  // stays.
			  if (cas>12 || (cas/2)%2==0)
				{
					if ((sc_1==sc_2)) g. drawImage(sp2,16,90,0);
					else if (sc_1>sc_2) g. drawImage(sp2,30,90,0);
							else g. drawImage(sp2,27,90,0);
				}
			}


	}

/**
 * Covers each 16x16 cell with a black square fejd pixels wide, growing from the cell's top-left,
 * and returns true once fejd reaches 17 and every cell is covered.
 */
public boolean fadeOut(Graphics g)
{
	 g.setColor(0,0,0);

		for (short i=0; i<8; i++)
		 for (short j=0; j<8; j++)
		 	g.fillRect((i*16),(j*16),fejd,fejd);

		if (fejd<17) fejd++;

			if (fejd==17) return true;

return false;
}

/**
 * Shrinks the squares toward each cell's bottom-right, e.g. fejd 10 covers the right and bottom 10
 * pixels, and returns true at -1. Both fades share fejd, so each resumes from where the other
 * stopped.
 */
public boolean fadeIn(Graphics g)
{
	 g.setColor(0,0,0);

		for (short i=0; i<8; i++)
		 for (short j=0; j<8; j++)
		 	g.fillRect((i*16)+16-fejd,(j*16)+16-fejd,fejd,fejd);

		if (fejd>-1) fejd--;

			if (fejd==-1) return true;

return false;
}

}
