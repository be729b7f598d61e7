/*
 * Tests the certificate helpers in b against real certificates. makeCertificates runs the JDK's
 * keytool once to write three EC key pairs with different validities into one PKCS12 store, then
 * loads them. The tests feed them, together with a missing entry, to the validity filter, the
 * longest-validity chooser and the fingerprint.
 */
package es.zensavia.transport.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class bTest {

	@TempDir
	static Path dir;

	static X509Certificate expired;
	static X509Certificate shortLived;
	static X509Certificate longLived;

	// Makes the certificates with the JDK's keytool; the expired one started long ago.
	@BeforeAll
	static void makeCertificates() throws Exception {
		File store = dir.resolve("certs.p12").toFile();
		// A ten-day validity from a past start date has already ended, so checkValidity throws and
		// b.b must drop this certificate.
		keytool(store, "expired", "-validity", "10", "-startdate", "2000/01/01");
		keytool(store, "short", "-validity", "30");
		// Thirty days against 3650 days gives the long certificate the later notAfter, which the
		// chooser test relies on.
		keytool(store, "long", "-validity", "3650");
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keyStore.load(in, "changeit".toCharArray());
		}
		expired = (X509Certificate) keyStore.getCertificate("expired");
		shortLived = (X509Certificate) keyStore.getCertificate("short");
		longLived = (X509Certificate) keyStore.getCertificate("long");
	}

	private static void keytool(File store, String alias, String... validity) throws Exception {
		String[] base = { new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-keystore",
				store.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-alias", alias, "-keyalg", "EC",
				"-dname", "CN=" + alias };
		// The fixed arguments come first and the per-certificate validity options are appended
		// after them.
		String[] command = new String[base.length + validity.length];
		System.arraycopy(base, 0, command, 0, base.length);
		System.arraycopy(validity, 0, command, base.length, validity.length);
		Process process = new ProcessBuilder(command).inheritIO().start();
		// A nonzero keytool exit fails setup with the alias named, rather than surfacing later as
		// a null certificate.
		assertEquals(0, process.waitFor(), "keytool " + alias);
	}

	@Test
	void dropsExpiredAndMissingCertificatesInOrder() {
		String[] names = { "long", "expired", "missing", "short" };
		X509Certificate[] certificates = { longLived, expired, null, shortLived };
		// The result keeps input order; the expired entry and the null entry are skipped.
		assertArrayEquals(new String[] { "long", "short" }, b.b(names, certificates));
	}

	@Test
	void choosesTheLongestValidOrNullWhenNoneIsLeft() {
		assertEquals("long", b.a(new String[] { "short", "long" }, new X509Certificate[] { shortLived, longLived }));
		String[] left = b.b(new String[] { "expired", "missing" }, new X509Certificate[] { expired, null });
		// Here left is empty, so the loop in b.a never runs and null is returned.
		assertNull(b.a(left, new X509Certificate[left.length]));
	}

	@Test
	void fingerprintIsTheHexDigestOfTheEncodedCertificate() throws Exception {
		StringBuilder expected = new StringBuilder();
		for (byte value : MessageDigest.getInstance("SHA-256").digest(longLived.getEncoded())) {
			// Each byte is masked to 0..255 and written as two lowercase hex digits, matching
			// HexFormat's default lowercase output.
			expected.append(String.format("%02x", value & 0xff));
		}
		assertEquals(expected.toString(), b.a(longLived, "SHA-256"));
	}
}
