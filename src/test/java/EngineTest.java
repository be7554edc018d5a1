/*
 * Checks the static Engine methods on hand-built boards indexed [x][y]: which moves are legal and
 * when a side must pass, which stones a move flips, and the move alpha_beta picks at depth 0.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class EngineTest
{
	/**
	 * The same four starting stones that Platno.prepni sets for a new game.
	 */
	private static byte[][] zacatek()
	{
		byte pole[][] = new byte[8][8];
		pole[3][3]=1; pole[4][4]=1;
		pole[4][3]=2; pole[3][4]=2;
		return pole;
	}

	@Test
	public void tahJenSeZajetimAPasBezTahu()
	{
		byte pole[][] = zacatek();
		assertTrue(Engine.muze(5, 3, 1, pole));
		assertTrue(Engine.muze(3, 2, 2, pole));
		assertFalse("no capture", Engine.muze(2, 3, 1, pole));
		assertFalse("occupied", Engine.muze(3, 3, 1, pole));
		assertFalse("own stone next to it", Engine.muze(5, 4, 1, pole));

		// Only player 1 has stones, so player 1 has nothing to capture and player 2 nothing to
		// bracket with; both must pass.
		byte jen_jeden[][] = new byte[8][8];
		jen_jeden[0][0]=1; jen_jeden[1][0]=1;
		assertFalse(Engine.muze_hrat(1, jen_jeden));
		assertFalse(Engine.muze_hrat(2, jen_jeden));
	}

	@Test
	public void tahOtociVsechnySmeryKdeZajme()
	{
		byte pole[][] = new byte[8][8];
		byte faze[][] = new byte[8][8];
		pole[2][3]=2; pole[1][3]=1;
		pole[3][2]=2; pole[3][1]=2; pole[3][0]=1;
		pole[4][4]=2; pole[5][5]=1;
		pole[4][3]=2;

		Engine.hraje(3, 3, 1, pole, faze);

		assertEquals(1, pole[3][3]);
		assertEquals(1, pole[2][3]);
		assertEquals(1, pole[3][2]);
		assertEquals(1, pole[3][1]);
		assertEquals(1, pole[4][4]);
		assertEquals("a run that ends at an empty cell stays", 2, pole[4][3]);
		// The placed stone gets faze 59, and flipped ones get at least 17, higher the farther
		// along the run, so they turn one after another.
		assertEquals(59, faze[3][3]);
		assertTrue(faze[3][2]>=17 && faze[3][1]>faze[3][2]);
		assertEquals(0, faze[4][3]);
	}

	@Test
	public void hloubkaNulaVolitNejvicOtocenych()
	{
		byte pole[][] = new byte[8][8];
		pole[1][0]=1; pole[2][0]=2;
		pole[6][7]=1; pole[5][7]=1; pole[4][7]=1; pole[3][7]=2;

		// At (0,0) player 2 would take one stone, (1,0); at (7,7) it takes three, (6,7) to (4,7),
		// closed by (3,7). Depth 0 takes (7,7) and plays it on pole.
		Engine.alpha_beta(2, pole, new byte[8][8], 0);

		assertEquals(7, Engine.pos_x);
		assertEquals(7, Engine.pos_y);
		assertEquals(2, pole[7][7]);
		assertEquals(2, pole[4][7]);
		assertEquals(0, pole[0][0]);
	}
}
