package es.zensavia.transport.util;

// The one shared validation status.
public class g {

	private static final g instance = new g();

	private boolean error;
	private String errorText;
	private String checkName;

	private g() {
	}

	public static g a() {
		return instance;
	}

	// Whether the status is in error.
	public synchronized boolean b() {
		return error;
	}

	public synchronized void a(boolean error) {
		this.error = error;
	}

	// Keeps the error text.
	public synchronized void a(String errorText) {
		this.errorText = errorText;
	}

	// Keeps the name of the check that set the status.
	public synchronized void b(String checkName) {
		this.checkName = checkName;
	}
}
