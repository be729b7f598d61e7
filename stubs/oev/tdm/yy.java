package oev.tdm;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Stand-in for the hidden-resource runtime: decrypts nothing and passes the bytes of the wrapped stream through.
 */
public class yy extends FilterInputStream {

	public yy(InputStream in) {
		super(in);
	}
}
