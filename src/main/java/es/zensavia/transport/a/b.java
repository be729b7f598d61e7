package es.zensavia.transport.a;

// Switches read by Loader.
public class b {

	// Use the other library base name.
	public static boolean a = false;

	// Keep the library path given by Loader.setLibPath.
	public static boolean b_2 = false;
}
