/*
 * Presents the one key held by TokenManager to a TLS handshake as a client-side X509KeyManager.
 * Client alias queries answer with the manager's single alias. Chain and key lookups ignore the
 * alias they are given. Server-side queries return null, so this key manager never supplies a
 * server identity.
 */
package es.zensavia.transport.a;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

// Key manager for client authentication: offers the token's alias, certificate chain and private key.
class TokenKeyManager implements X509KeyManager {

	private final TokenManager tokenManager;

	TokenKeyManager(TokenManager tokenManager) {
		this.tokenManager = tokenManager;
	}

	@Override
	public String[] getClientAliases(String keyType, Principal[] issuers) {
		String alias = tokenManager.getAlias();
		// A null alias becomes a null array, which the key manager contract reads as no client
		// credentials to offer.
		return alias == null ? null : new String[] { alias };
	}

	@Override
	public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
		return tokenManager.getAlias();
	}

	@Override
	public String[] getServerAliases(String keyType, Principal[] issuers) {
		return null;
	}

	@Override
	public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
		return null;
	}

	@Override
	public X509Certificate[] getCertificateChain(String alias) {
		// The alias is not checked: whichever alias was chosen, the token's chain comes back.
		return tokenManager.getChain();
	}

	@Override
	public PrivateKey getPrivateKey(String alias) {
		return tokenManager.getPrivateKey();
	}
}
