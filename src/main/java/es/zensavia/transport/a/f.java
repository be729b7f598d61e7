package es.zensavia.transport.a;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

// Default host name verifier installed by SslSetup: accepts a host whose certificate the handshake verified
// against the trust store; the host name itself is not matched against the certificate.
public class f implements HostnameVerifier {

	@Override
	public boolean verify(String hostname, SSLSession session) {
		try {
			return session.getPeerCertificates().length > 0;
		} catch (SSLPeerUnverifiedException e) {
			return false;
		}
	}
}
