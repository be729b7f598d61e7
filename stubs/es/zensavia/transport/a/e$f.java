package es.zensavia.transport.a;

/**
 * Stand-in for the hidden-string runtime: decodes nothing and hands back the text it is given.
 */
public final class e$f {

	private e$f() {
	}

	public static String i(String text) {
		return text;
	}
}
