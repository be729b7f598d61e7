package es.zensavia.transport.a;

/**
 * Stand-in for the hidden-string runtime: decodes nothing and hands back the text it is given.
 */
public final class d$b {

	private d$b() {
	}

	public static String X(String text) {
		return text;
	}
}
