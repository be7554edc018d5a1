/**
 * Platno implements this interface, so it reads these tables without a prefix.
 */
public interface Const
{
	// Frames of /h.png for faze 0 to 28: a stone turned to player 1 goes from player 2's frame 4
	// through 3 and 2 to frame 1 as faze counts down, and the other way for player 2.
	public static final byte FAZE1[] = {1,1,1,2,2,3,3,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4};
	public static final byte FAZE2[] = {4,4,4,3,3,2,2,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};

	// Offsets of the bobbing cursor, one a frame.
	public static final byte CURZOR[] = {0,0,1,1,2,2,1,1};
}
