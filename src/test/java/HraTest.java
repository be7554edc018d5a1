/*
 * Runs the real MIDlet in MicroEmulator without a window and checks the game through it. Most
 * tests build their own Platno and step it frame by frame with krok and paint onto a 128 by 128
 * image, with no thread or pause. Keys go in as emulator codes through keyPressed and keyReleased.
 * The tests cover the title and menu, the player's and the computer's moves, passing, the end
 * images and the saved record.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// By name, start runs before ukonceni, which ends the MIDlet that the host started.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HraTest
{
	// MicroEmulator's key codes
	private static final int NAHORU=-1, DOLU=-2, VLEVO=-3, VPRAVO=-4, FIRE=-5, MENU1=-6, MENU2=-7;

	/**
	 * Started once by Headless and shared by every test; each helper builds a new Platno on it.
	 */
	private static ReversiMIDlet midlet;
	/**
	 * Offscreen target for paint; tests read pixels back from it.
	 */
	private static Image obraz;

	@BeforeClass
	public static void spust()
	{
		// startApp shows its own Platno with a running thread, which start then finds through
		// Display.
		Headless.main(new String[] {"--usesystemclassloader", "ReversiMIDlet"});
		midlet = (ReversiMIDlet) MIDletBridge.getCurrentMIDlet();
		obraz = Image.createImage(128, 128);
	}

	// One frame of Platno.run, without the pause.
	private static void snimek(Platno p)
	{
		p.krok();
		p.paint(obraz.getGraphics());
	}

	private static void stisk(Platno p, int klavesa)
	{
		// The key is down for exactly one frame, then up for one, so one press gives one step.
		p.keyPressed(klavesa);
		snimek(p);
		p.keyReleased(klavesa);
		snimek(p);
	}

	private static void cekej(Platno p, int obrazovka)
	{
		// Waits at most 100 frames for the screen to match and the fade to end (fejd -1), and
		// fails if they never do.
		for (int i=0; i<100 && (p.obrazovka!=obrazovka || p.hra.fejd!=-1); i++) snimek(p);
		assertEquals(obrazovka, p.obrazovka);
		// A frame with no key down, as a person's key is up before the fade ends.
		snimek(p);
	}

	private static Platno menu()
	{
		Platno p = new Platno(midlet);
		cekej(p, 0);
		// The first press only leaves the title.
		stisk(p, DOLU);
		return p;
	}

	private static Platno nova_hra()
	{
		Platno p = menu();
		// The first menu item starts a new game (stav 1).
		stisk(p, FIRE);
		cekej(p, 1);
		return p;
	}

	private static void kurzor(Platno p, int x, int y)
	{
		// Seven steps left and up reach (0,0) from any cell, then x steps right and y steps down.
		for (int i=0; i<7; i++) {stisk(p, VLEVO); stisk(p, NAHORU);}
		for (int i=0; i<x; i++) stisk(p, VPRAVO);
		for (int i=0; i<y; i++) stisk(p, DOLU);
	}

	// Rows from the top, one digit a cell.
	private static void rozestav(Platno p, String radky[])
	{
		for (int j=0; j<8; j++)
			for (int i=0; i<8; i++)
			{
				// String j is row y and character i is column x, so this fills pole[x][y]. faze is
				// cleared so no flip animation carries over, and the board is tidied and scored as
				// prepni does.
				p.hra.pole[i][j]=(byte)(radky[j].charAt(i)-'0');
				p.hra.faze[i][j]=0;
			}
		p.hra.clean_pole();
		p.hra.aktualizuj_score();
	}

	private static byte[][] kopie(byte pole[][])
	{
		byte k[][] = new byte[8][];
		// Copies each column so that later changes to the game board leave the copy as it is.
		for (int i=0; i<8; i++) k[i]=pole[i].clone();
		return k;
	}

	@Test
	public void start() throws Exception
	{
		// Uses the MIDlet's own thread: it waits up to 5 s, in 250 steps of 20 ms, for startApp to
		// show the canvas.
		for (int i=0; i<250 && Display.getDisplay(midlet).getCurrent()==null; i++) Thread.sleep(20);
		Platno p = (Platno) Display.getDisplay(midlet).getCurrent();
		assertTrue(p.hra.uvod);
		for (int i=0; i<250 && p.hra.fejd!=-1; i++) Thread.sleep(20);
		assertEquals("faded in", -1, p.hra.fejd);

		p.keyPressed(FIRE);
		for (int i=0; i<250 && p.hra.uvod; i++) Thread.sleep(20);
		// FIRE stays held for several 60 ms frames; cil staying 0 shows the press that left the
		// title did not also pick the first menu item.
		Thread.sleep(300);
		p.keyReleased(FIRE);
		assertFalse(p.hra.uvod);
		assertEquals("the key that opened the menu acts no further", 0, p.cil);
	}

	@Test
	public void pohybPoMenu()
	{
		Platno p = menu();
		// Six steps each way end at 4 and at 0, so the five items stop at both ends instead of
		// wrapping.
		for (int i=0; i<6; i++) stisk(p, DOLU);
		assertEquals(4, p.hra.pozice_menu);
		for (int i=0; i<6; i++) stisk(p, NAHORU);
		assertEquals(0, p.hra.pozice_menu);
		p.keyPressed(DOLU);
		// Twenty frames with DOLU held move one step: in the menu, a held key does not repeat.
		for (int i=0; i<20; i++) snimek(p);
		p.keyReleased(DOLU);
		assertEquals("a held key moves one step", 1, p.hra.pozice_menu);
	}

	@Test
	public void obtiznost()
	{
		Platno p = menu();
		stisk(p, DOLU);
		stisk(p, DOLU);
		p.hra.obtiznost=5;
		// On item 2, FIRE, RIGHT and MENU1 step obtiznost up and MENU2 and LEFT step it down,
		// wrapping between 1 and 5: 5 goes to 1, back to 5, down to 4, up to 5, then 1.
		stisk(p, FIRE);
		assertEquals(1, p.hra.obtiznost);
		stisk(p, MENU2);
		assertEquals(5, p.hra.obtiznost);
		stisk(p, VLEVO);
		assertEquals(4, p.hra.obtiznost);
		stisk(p, VPRAVO);
		stisk(p, MENU1);
		assertEquals(1, p.hra.obtiznost);
	}

	@Test
	public void hudba()
	{
		Platno p = menu();
		for (int i=0; i<3; i++) stisk(p, DOLU);
		// save_array[65] holds the music setting; on item 3, FIRE and LEFT each turn it over,
		// 1-hudba.
		byte hudba = p.hra.save_array[65];
		stisk(p, FIRE);
		assertEquals(1-hudba, p.hra.save_array[65]);
		stisk(p, VLEVO);
		assertEquals(hudba, p.hra.save_array[65]);
	}

	@Test
	public void novaHra()
	{
		Platno p = menu();
		// A stray stone and the computer's turn set before the new game, which prepni must undo.
		p.hra.pole[0][0]=2;
		p.hra.clean_pole();
		p.hra.ktery=2;
		stisk(p, FIRE);
		assertEquals("the fade runs first", 0, p.obrazovka);
		cekej(p, 1);
		int bunky[] = new int[9];
		// Takes 9 pixels of row 8 from x 33; the first must match the ninth, so no stone is drawn
		// where pole[0][0] was set.
		obraz.getRGB(bunky, 0, 9, 33, 8, 9, 1);
		assertEquals("the old stone is gone from the drawn board", bunky[8], bunky[0]);
		byte start[][] = new byte[8][8];
		start[3][3]=1; start[4][4]=1;
		start[4][3]=2; start[3][4]=2;
		for (int i=0; i<8; i++) assertArrayEquals(start[i], p.hra.pole[i]);
		assertEquals("the human begins", 1, p.hra.ktery);
	}

	@Test
	public void tahHrace()
	{
		Platno p = nova_hra();
		p.keyPressed(VPRAVO);
		// The cursor starts at (3,3). Five frames held move it two cells to (5,3), so in the game
		// a held key repeats, unlike in the menu.
		for (int i=0; i<5; i++) snimek(p);
		p.keyReleased(VPRAVO);
		stisk(p, FIRE);
		assertEquals("a held key repeats", 1, p.hra.pole[5][3]);
		assertEquals(1, p.hra.pole[4][3]);
		assertTrue(p.hra.faze[4][3]>0);
		assertEquals(2, p.hra.ktery);
		// After the move, ktery is 2; frames run until hra.muze_hrat turns true, and by then the
		// flipped stone's faze has counted down to 0.
		for (int i=0; i<30 && !p.hra.muze_hrat; i++) snimek(p);
		assertEquals(0, p.hra.faze[4][3]);
	}

	@Test
	public void neplatnyTah()
	{
		Platno p = nova_hra();
		stisk(p, VLEVO);
		p.keyPressed(FIRE);
		snimek(p);
		p.keyReleased(FIRE);
		// (2,3) lies beside player 1's own stone and captures nothing, so no stone is placed and
		// the turn stays. The four legal cells for player 1 get faze 8.
		assertEquals(0, p.hra.pole[2][3]);
		assertEquals(1, p.hra.ktery);
		assertEquals(8, p.hra.faze[5][3]);
		assertEquals(8, p.hra.faze[3][5]);
		assertEquals(8, p.hra.faze[2][4]);
		assertEquals(8, p.hra.faze[4][2]);
		assertEquals(0, p.hra.faze[2][3]);
		assertFalse(p.hra.muze_hrat);
	}

	@Test
	public void tahPocitace()
	{
		Platno p = nova_hra();
		// Computer to move at obtiznost 2 on a set board.
		rozestav(p, new String[] {"00000000", "00000000", "00201000", "00021000", "00011110", "00100000", "00000000", "00000000"});
		p.hra.ktery=2;
		p.hra.obtiznost=2;
		Image baner = p.hra.baner;
		// The first krok only sets pocita; the move comes on the next krok, after paint has drawn
		// the thinking image.
		p.krok();
		assertTrue(p.hra.pocita);
		assertEquals("nothing is played before the thinking image is drawn", 0, p.hra.pole[5][5]);
		p.paint(obraz.getGraphics());
		p.krok();
		// One ply deeper than the greedy choice, (3,5).
		assertEquals(2, p.hra.pole[5][5]);
		assertEquals(0, p.hra.pole[3][5]);
		assertFalse(p.hra.pocita);
		assertNotSame(baner, p.hra.baner);
	}

	@Test
	public void pasAKonecHry()
	{
		Platno p = nova_hra();
		// Player 1 at (0,0) takes (1,0). Player 2 then cannot bracket any stone of player 1, so it
		// passes and the turn comes back.
		rozestav(p, new String[] {"02100000", "00000000", "00000000", "00000000", "00000000", "00000221", "00000000", "22200000"});
		kurzor(p, 0, 0);
		stisk(p, FIRE);
		assertEquals(1, p.hra.pole[1][0]);
		assertEquals("the computer has no move and passes", 1, p.hra.ktery);
		for (int i=0; i<30 && !p.hra.muze_hrat; i++) snimek(p);
		kurzor(p, 4, 5);
		p.keyPressed(FIRE);
		snimek(p);
		p.keyReleased(FIRE);
		// (4,5) takes (5,5) and (6,5) against (7,5); after that neither side can move and the game
		// ends.
		assertEquals(1, p.hra.pole[6][5]);
		assertFalse(p.hra.hra);
		// The last move turns 4 to 5 into 7 to 3: the win image /1.png, 68 pixels wide.
		assertEquals(68, p.hra.sp2.getWidth());
		int bod[] = new int[1];
		snimek(p);
		snimek(p);
		// Pixel (31,91), read two frames later and masked to 24 bits, must differ from 0xE6E6E6,
		// and after 20 more frames must equal it.
		obraz.getRGB(bod, 0, 1, 31, 91, 1, 1);
		assertTrue("blinks", (bod[0]&0xFFFFFF)!=0xE6E6E6);
		for (int i=0; i<20; i++) snimek(p);
		obraz.getRGB(bod, 0, 1, 31, 91, 1, 1);
		assertEquals("then stays", 0xE6E6E6, bod[0]&0xFFFFFF);

		p = nova_hra();
		// Player 2 at (0,0) takes (1,0) to (3,0) against (4,0); two frames cover its
		// think-then-play.
		rozestav(p, new String[] {"01112000", "00000000", "00000000", "00000000", "00000000", "00000000", "00000000", "00000000"});
		p.hra.ktery=2;
		snimek(p);
		snimek(p);
		assertFalse(p.hra.hra);
		// The computer's last move turns 3 to 1 into 0 to 5: the loss image /2.png, 74 pixels wide.
		assertEquals(74, p.hra.sp2.getWidth());
	}

	@Test
	public void zpetAPokracovani()
	{
		Platno p = nova_hra();
		stisk(p, VPRAVO);
		stisk(p, VPRAVO);
		stisk(p, FIRE);
		// MENU2 leaves the game for the menu with the board kept; the second item, continue, must
		// bring it back unchanged.
		stisk(p, MENU2);
		cekej(p, 0);
		byte pole[][] = kopie(p.hra.pole);
		assertEquals(1, pole[5][3]);
		stisk(p, DOLU);
		stisk(p, FIRE);
		cekej(p, 1);
		for (int i=0; i<8; i++) assertArrayEquals(pole[i], p.hra.pole[i]);

		stisk(p, MENU2);
		cekej(p, 0);
		// A full board of player 1's stones: continuing ends the game within 40 frames with the
		// win image.
		for (int i=0; i<8; i++) java.util.Arrays.fill(p.hra.pole[i], (byte)1);
		stisk(p, FIRE);
		cekej(p, 1);
		for (int i=0; i<40 && p.hra.hra; i++) snimek(p);
		assertFalse(p.hra.hra);
		assertEquals("the win image again", 68, p.hra.sp2.getWidth());
	}

	@Test
	public void ukonceni() throws Exception
	{
		Platno p = menu();
		p.hra.pole[6][1]=2;
		// Item 4 with FIRE leads to stav 98 within the same krok, so the settings are saved and
		// the MIDlet is destroyed before any release.
		for (int i=0; i<4; i++) stisk(p, DOLU);
		byte obtiznost = p.hra.obtiznost;
		byte hudba = p.hra.save_array[65];
		p.keyPressed(FIRE);
		p.krok();

		RecordStore store = RecordStore.openRecordStore("REW01save_array", false);
		byte ulozeno[] = store.getRecord(1);
		store.closeRecordStore();
		// Record 1 holds cell (x,y) at x+8y, so (6,1) is at index 14; obtiznost follows at 64 and
		// the music setting at 65.
		for (int i=0; i<64; i++) assertEquals(p.hra.pole[i%8][i/8], ulozeno[i]);
		assertEquals(2, ulozeno[6+1*8]);
		assertEquals(obtiznost, ulozeno[64]);
		assertEquals(hudba, ulozeno[65]);
		assertFalse("the MIDlet ended", midlet.platno.bezi);
		// After notifyDestroyed, the emulator's current MIDlet is no longer this one.
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void obnoveni() throws Exception
	{
		// Writes a record in the same layout before a new Platno is built; the menu must take
		// obtiznost 4 and music 0 from it, and continue must show its stones, including (6,1).
		byte ulozeno[] = new byte[66];
		ulozeno[3+3*8]=1; ulozeno[4+3*8]=1; ulozeno[5+3*8]=1;
		ulozeno[3+4*8]=2; ulozeno[4+4*8]=2; ulozeno[6+1*8]=2;
		ulozeno[64]=4;
		ulozeno[65]=0;
		RecordStore store = RecordStore.openRecordStore("REW01save_array", true);
		store.setRecord(1, ulozeno, 0, ulozeno.length);
		store.closeRecordStore();

		Platno p = menu();
		assertEquals(4, p.hra.obtiznost);
		assertEquals(0, p.hra.save_array[65]);
		stisk(p, DOLU);
		stisk(p, FIRE);
		cekej(p, 1);
		assertEquals(2, p.hra.pole[6][1]);
		for (int i=0; i<64; i++) assertEquals(ulozeno[i], p.hra.pole[i%8][i/8]);
	}
}
