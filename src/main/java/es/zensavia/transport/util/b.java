package es.zensavia.transport.util;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

// Certificate helpers for the token's key store.
public class b {

	// The certificate's fingerprint: the hex of the given digest of its encoded form.
	public static String a(X509Certificate certificate, String algorithm) throws GeneralSecurityException {
		return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(certificate.getEncoded()));
	}

	// Keeps, in order, the names whose certificate is present and valid now.
	public static String[] b(String[] names, X509Certificate[] certificates) {
		List<String> valid = new ArrayList<String>();
		for (int i = 0; i < names.length; i++) {
			if (certificates[i] == null) {
				continue;
			}
			try {
				certificates[i].checkValidity();
				valid.add(names[i]);
			} catch (GeneralSecurityException e) {
				// expired or not yet valid
			}
		}
		return valid.toArray(new String[0]);
	}

	// The name whose certificate stays valid longest, or null when there is none.
	public static String a(String[] names, X509Certificate[] certificates) {
		String selected = null;
		X509Certificate latest = null;
		for (int i = 0; i < names.length; i++) {
			if (certificates[i] != null && (latest == null || certificates[i].getNotAfter().after(latest.getNotAfter()))) {
				latest = certificates[i];
				selected = names[i];
			}
		}
		return selected;
	}
}
