/**
 * Implements the rules and computer opponent for an 8x8 Reversi board held as byte[8][8], where 0
 * is empty and 1 or 2 is a player's stone. muze tests one cell by walking eight directions, and
 * muze_hrat and kde_muze_hrat scan all 64 cells with it. hraje places a stone, flips captured
 * lines and writes animation counters into a faze grid. a_b is a depth-limited alpha-beta search
 * that scores boards with stav and copies each candidate position into the shared pom_pole slot
 * for its depth. It then plays its chosen move on the board it was given and records that move in
 * pos_x and pos_y.
 */
public class Engine implements Const
{
public static int pos_x=0;
public static int pos_y=0;
/**
 * Scratch boards for the search, one per depth index tahu, so a deeper call never overwrites its
 * caller's board. pom_faze collects throwaway animation counters from the search's moves.
 */
public static byte pom_pole[][][] = new byte[8][8][8];
public static byte pom_faze[][] = new byte[8][8];

	public static boolean muze(int n, int v, int k, byte pole[][])
	{
		if (pole[n][v]!=0) return false;
		boolean konec=false;

		int i = n;
		int j = v;
		int pom;
		int k2;
		// k2 is the opponent: 2 for player 1, otherwise 1.
		if (k==1) k2=2; else k2=1;

		int smer=0;
		pom = 0;
		while (!konec && smer<8)
		{
			switch (smer) {
                case 0: i--; break;
                case 1: i--; j--; break;
                case 2: j--; break;
                case 3: i++; j--; break;
                case 4: i++; break;
                case 5: i++; j++; break;
                case 6: j++; break;
                case 7: i--; j++; break;
			}

			if (i>=0 && i<=7 && j>=0 && j<=7)
			{
				// A direction captures when one or more opponent stones run from the cell and end
				// in an own stone, and pom records that an opponent stone was seen. Example from
				// (3,2) stepping i++: an opponent stone at (4,2) sets pom, and an own stone at
				// (5,2) ends the search with true.
				if (pole[i][j]==k2 && pom==0 ) pom=1; else if (pole[i][j]==k && pom==1) konec=true;
				// An empty cell, or an own stone met before any opponent, ends this direction and
				// restarts from (n,v) with the next one.
				if (pole[i][j]==0 || pole[i][j]==k) { smer++; i=n; j=v; pom=0;}
			}
			else { smer++; i=n; j=v; pom=0;}
		}

	return konec;
	}

	/**
	 * True when k has at least one legal move; the scan covers all 64 cells even after a hit.
	 */
	public static boolean muze_hrat(int k, byte pole [][])
	{
	boolean jo=false;
		for (int i=0; i<8; i++)
			for (int j=0; j<8; j++)
			 if (muze(i, j, k, pole)== true) jo=true;
	return jo;
	}

	/**
	 * Marks each legal cell for k with 9 in faze; Hra counts these down and draws a hint on empty
	 * cells when the count mod 3 is 2, so at 8, 5 and 2.
	 */
	public static void kde_muze_hrat(int k, byte pole[][], byte faze[][])
	{
		for (int i=0; i<8; i++)
			for (int j=0; j<8; j++)
			{
			if (muze(i, j, k, pole)==true) faze[i][j]=9;
			}
	}

	/**
	 * Runs two passes: the first records in smery which directions end in an own stone after
	 * opponents, and the second walks only those directions, setting cells to k.
	 */
	public static void hraje(int n, int v, int k, byte pole[][], byte faze[][])
	{
		byte dalsi_faze=17;
		pole[n][v]=(byte)k;
		boolean konec=false;

		boolean smery[] = new boolean[8];
		for (int i = 0; i < 8; i++) smery[i]=false;

		int i = n;
		int j = v;
		int pom;
		int k2;
		if (k==1) k2=2; else k2=1;

		int smer=0;
		pom = 0;
		while (smer<8)
		{
			switch (smer) {
                case 0: i--; break;
                case 1: i--; j--; break;
                case 2: j--; break;
                case 3: i++; j--; break;
                case 4: i++; break;
                case 5: i++; j++; break;
                case 6: j++; break;
                case 7: i--; j++; break;
			}

			if (i>=0 && i<=7 && j>=0 && j<=7)
			{
				if (pole[i][j]==k2 && pom==0 ) pom=1; else if (pole[i][j]==k && pom==1) {smery[smer]=true;}
				if (pole[i][j]==0 || pole[i][j]==k) { smer++; i=n; j=v; pom=0;}
			}
			else { smer++; i=n; j=v; pom=0;}
		}

		i = n;
		j = v;
		pom = 0;
		smer=0;
		while (smer<8)
		{
		if (smery[smer]==true)
		{
			switch (smer) {
                case 0: i--; break;
                case 1: i--; j--; break;
                case 2: j--; break;
                case 3: i++; j--; break;
                case 4: i++; break;
                case 5: i++; j++; break;
                case 6: j++; break;
                case 7: i--; j++; break;
			}

			if (i>=0 && i<=7 && j>=0 && j<=7)
			{
				if (pole[i][j]==k2 && pom==0 ) pom=1; else if (pole[i][j]==k && pom==1) {smery[smer]=true;}
				if (pole[i][j]==0 || pole[i][j]==k) { smer++; i=n; j=v; pom=0;}

					pole[i][j]=(byte)k;
					// dalsi_faze counts up from 17, so later flips get higher values in faze, which the
					// caller's countdown uses to stagger their animation.
					faze[i][j]=dalsi_faze;
					dalsi_faze++;
			}
			else { smer++; i=n; j=v; pom=0;}
	   }
		else smer++;
		}

	// The placed stone gets 59, and Hra's countdown snaps 49 to 0, so it stays in the blinking
	// range for ten ticks.
	faze[n][v]=59;
	}

	/**
	 * Board score from player 1's side: the 1s minus the 2s, so it lies within -64..64.
	 */
	public static int stav (byte pole[][])
	{
	int A=0, B=0;
			for (int i=0; i<8; i++)
			for (int j=0; j<8; j++)
			 {
			  if (pole[i][j]==1) A++;
			  if (pole[i][j]==2) B++;
			 }

	return A-B;
	}

	/**
	 * Player 1 maximises (typ 0) and player 2 minimises (typ 1), matching stav's sign. The window
	 * -65..65 lies just outside any score, and tahu 0 scores each candidate directly.
	 */
	static public void alpha_beta (int k, byte pole[][], byte faze[][], int tahu)
	{
	if (k==1) {a_b(-65, 65, 0, k, pole, faze, tahu);}
	else {a_b(-65, 65, 1, k, pole, faze, tahu);}
	}

	static public int a_b(int a, int b, int typ, int k, byte pole[][], byte faze[][], int tahu)
	{
 	 int k2=k+1;
	 if (k2>2) k2=1;
	 int x=0;
	 int y=0;
	 int pom=0;
	 for (int i=0; i<8; i++)
	 {
	  for (int j=0; j<8; j++)
	  {
	  if (muze(i, j, k, pole)==true)
	    {
	    // Each candidate is tried on a fresh copy of pole in this depth's scratch board.
	    for (int pi=0; pi<8; pi++)
			for (int pj=0; pj<8; pj++)
			pom_pole[tahu][pi][pj]=pole[pi][pj];

	      hraje(i, j, k, pom_pole[tahu], pom_faze);

	      // Once a is no longer below b the window is closed and later candidates go unscored.
	      if (a<b)
	       {
       	if (tahu>0)
        {
				if (typ==0)
	      	{

	      		// If the opponent has no reply, the position is scored at once instead of being
	      		// searched deeper.
	      		if (muze_hrat(k2, pom_pole[tahu])==true)
	      	pom=a_b(a,b,1,k2, pom_pole[tahu], pom_faze, tahu-1);
							else
	      pom=stav(pom_pole[tahu]);
	          }
	          else
	          {
	      	if (muze_hrat(k2,  pom_pole[tahu])==true)
	      pom=a_b(a,b,0,k2,  pom_pole[tahu], pom_faze, tahu-1);
				else
	      pom=stav(pom_pole[tahu]);
	          }
	        }
	        else {pom=stav(pom_pole[tahu]);}

	      // Max levels raise a and min levels lower b, remembering the cell; x,y stay 0,0 if no
	      // candidate improves the bound.
	      if (typ==0) if (pom>a) {a=pom; x=i; y=j;}
	      if (typ==1) if (pom<b) {b=pom; x=i; y=j;}
	    }
	}
	}

	 }

	 	// The muze check guards the 0,0 default. In a recursive call pole is the caller's scratch
	 	// board, which the caller recopies before its next candidate.
	 	if (muze(x, y, k, pole)==true) {hraje(x, y, k, pole, faze); pos_x=x; pos_y=y;}

     if (typ==0) return a; else return b;
	}

}
