/*
 * Loads a private key, its certificate and its chain from a PKCS#11 token through the SunPKCS11
 * provider, and offers validation, reload and close on top of them. load reads a configuration
 * file and takes capture group 1 of a pattern as libraryPath. When remapSlots is set, it finds a
 * slot, maps it and rewrites the text with it. It then builds a provider from that text and fills
 * keyStore, alias, privateKey, certificate, chain and fingerprint, the shared state that the other
 * methods read. validate reads the key again and, on failure, reloads once and retries; close logs
 * out, removes the provider and may release the token. Most library calls go through private
 * static helpers that each link a call site through bootstrap on first use and cache it in one
 * cell of Linkage.cells.
 */
package es.zensavia.transport.a;

import es.zensavia.transport.util.g;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigInteger;
import java.security.AuthProvider;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManager;
import javax.security.auth.login.LoginException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.centerinform.transporter.pki.jni.PKCS11JNI;

import sun.security.pkcs11.SunPKCS11;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;

public class TokenManager {

	private static final Logger log = LoggerFactory.getLogger(TokenManager.class);

	/**
	 * When true, load looks up a token slot and rewrites the configuration with it, and close also
	 * calls releaseToken on Windows; being public static, one change affects every instance and
	 * must happen before load to matter.
	 */
	public static boolean remapSlots = true;

	/**
	 * Selects how load finds the slot (findSlotPkcs11 when true, slotFromJni otherwise) and which
	 * branch releaseToken takes.
	 */
	private static boolean usePkcs11 = true;
	public static boolean enabled = true;

	/**
	 * Configuration file that load reads as text; setFile replaces it for the next load.
	 */
	private File file = new File(d$b.X(""));
	private KeyStore keyStore;
	/**
	 * keyPassword below starts as this same array reference, so a later setPin changes only pin
	 * and leaves keyPassword on the old array.
	 */
	private char[] pin = (char[]) toChars(d$b.X(""));
	private char[] keyPassword = pin;

	/**
	 * Null until setAlias or selectAlias provides one; once set it survives reloads, because load
	 * only selects while it is null.
	 */
	private String alias = null;
	private PrivateKey privateKey;
	private X509Certificate certificate;
	/**
	 * Filled once, on the first load where it is still null, from the certificate through b.a;
	 * later reloads keep that first value.
	 */
	private String fingerprint;
	private X509Certificate[] chain;

	private Provider provider;
	/**
	 * Only initialized to true in this class, so each successful load hands a fresh
	 * TokenKeyManager array to setDefaultKeyManagers.
	 */
	private boolean useDefaultKeyManagers = true;

	/**
	 * Capture group 1 of the configuration pattern; a load whose text does not match leaves the
	 * previous value, null on a first load, and then the slot search throws and releaseToken
	 * returns early.
	 */
	private String libraryPath;
	/**
	 * Optional name given to PKCS11JNI in slotFromJni and in the JNI branch of releaseToken; when
	 * null the constructors without a name are used.
	 */
	private String slotName;

	/**
	 * Rebuilt on each load; holds Long keys and Long values that translate a found slot into the
	 * slot written into the configuration.
	 */
	private Map slotMap;

	private TokenManager() {
	}

	/**
	 * Package-visible constructor whose byte argument is ignored; it only delegates to the private
	 * constructor.
	 */
	TokenManager(byte unused) {
		this();
	}

	/**
	 * Returns whatever the call site in cell 2, typed ()TokenManager, produces; this method itself
	 * neither creates nor caches an instance.
	 */
	public static TokenManager getInstance() {
		return instance();
	}

	public void load() {
		log.debug(e$f.i(""));
		// A fresh map on every load, so entries never pile up across reloads.
		slotMap = new HashMap();
		// Three pairs: the values built from 0x01FFFF, 0x02FFFF and 0x03FFFF become keys for the
		// values built from 0, 1 and 2.
		slotMap.put(boxFirstSlotId(0x01FFFFL), boxFirstSlotIndex(0L));
		slotMap.put(boxSecondSlotId(0x02FFFFL), boxSecondSlotIndex(1L));
		slotMap.put(boxThirdSlotId(0x03FFFFL), boxThirdSlotIndex(2L));
		try {
			String fileLocation = filePath(file);
			log.debug(e$f.i(""), fileLocation);
			// readFileToString reads the whole file in the platform default charset; a missing or
			// unreadable file raises IOException, which the catch below wraps in
			// IllegalStateException.
			String config = FileUtils.readFileToString(file);
			log.trace(config);
			// Only the first match counts; with no match libraryPath keeps its earlier value and
			// just a warning is logged.
			Matcher matcher = matcher(compile(e$f.i("")), config);
			if (find(matcher)) {
				libraryPath = group(matcher, 1);
				log.debug(e$f.i(""), libraryPath);
			} else {
				log.warn(e$f.i(""));
			}
			if (remapSlots) {
				// Both slot searches need libraryPath, so a configuration without a match fails
				// here with IllegalStateException before any provider is built; the int from
				// slotFromJni widens to long.
				long slot = usePkcs11 ? findSlotPkcs11() : slotFromJni();
				Long slotMapping = (Long) slotMap.get(boxSlotLookup(slot));
				// A negative slot becomes 0, a mapped slot becomes unboxLong of its paired value,
				// and an unmapped one stays as found. Example: findSlotPkcs11 returning -1 (no
				// model matched) yields 0 whatever the map lookup above returned.
				if (slot < 0) {
					slot = 0;
				} else if (slotMapping != null) {
					log.debug(e$f.i(""), boxFoundSlot(slot), slotMapping);
					slot = unboxLong(slotMapping);
				}
				// The text is copied into a StringBuilder, passed through insertValue with a
				// constant string and then appendValue with the slot, and the result replaces
				// config, so only the rewritten text reaches the provider.
				StringBuilder builder = appendValue(insertValue(new StringBuilder(config), e$f.i("")), slot);
				config = toStringValue(builder);
			}
			log.debug(e$f.i(""), config);
			ByteArrayInputStream inputStream = new ByteArrayInputStream((byte[]) toBytes(config));
			// SunPKCS11.configure treats an argument starting with -- as inline configuration text
			// instead of a file name, so the possibly rewritten config is used directly.
			Provider tempProvider = new SunPKCS11().configure("--" + config);
			configure(tempProvider);
			// The field is replaced only after configure(tempProvider) returns, so a failure there
			// leaves the previous provider in place.
			provider = tempProvider;
			keyStore = keyStoreOf(e$f.i(""));
			// Uses the pin field as it stands now, so setPin must come before load or reload to
			// take effect.
			initKeyStore(keyStore, null, pin);
			List aliases = listAliases();
			// Selection runs only when no alias is set and the store has at least one entry; with
			// an empty store alias stays null.
			if (alias == null && aliases.size() > 0) {
				alias = selectAlias(aliases);
			}
			log.debug(e$f.i(""), alias);
			privateKey = (PrivateKey) getKey(keyStore, alias, keyPassword);
			// Taken before certificate is overwritten: true only on the first pass that reaches
			// here, so the full certificate is logged at info once and at debug on reloads.
			boolean firstLoad = certificate == null;
			certificate = (X509Certificate) certificateOf(keyStore, alias);
			// IllegalArgumentException is not covered by the catch below, so it reaches the caller
			// unwrapped; reload still catches it as a RuntimeException.
			if (certificate == null) {
				throw new IllegalArgumentException(e$f.i(""));
			}
			// Logs the serial number as a hexadecimal string through toRadix with radix 16.
			log.info(e$f.i(""), toRadix(serialOf(certificate), 16));
			if (firstLoad) {
				log.info(e$f.i(""), certificate);
			} else {
				log.debug(e$f.i(""), certificate);
			}
			chain = (X509Certificate[]) chainOf(keyStore, alias);
			KeyManager[] keyManagers = { new TokenKeyManager(this) };
			if (useDefaultKeyManagers) {
				setDefaultKeyManagers(keyManagers);
			}
			if (fingerprint == null) {
				fingerprint = es.zensavia.transport.util.b.a(certificate, e$f.i(""));
			}
			log.debug(e$f.i(""));
		} catch (GeneralSecurityException | IOException e) {
			log.debug(e$f.i(""));
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Allows one reload and retry when the key cannot be read.
	 */
	public boolean isValid() {
		return validate(true);
	}

	/**
	 * Synchronized and reentrant, so the nested validate(false) after a reload runs under the same
	 * lock; the retry passes false, so at most two attempts are made.
	 */
	private synchronized boolean validate(boolean withReload) {
		boolean result = true;
		// keyStore is only set by load, so calling before a load reached that point throws instead
		// of returning false.
		if (keyStore == null) {
			throw new IllegalStateException(d$b.X(""));
		}
		g cachedValidation = g.a();
		String validationText = statusText(d$b.X(""), d$b.X(""));
		try {
			log.debug(d$b.X(""), alias);
			// Uses keyPassword, which after setPin or setKeyPassword may differ from the pin given
			// to initKeyStore.
			Key signingKey = keyOf(keyStore, alias, keyPassword);
			if (signingKey == null) {
				throw new IllegalStateException(d$b.X(""));
			}
			// The result is discarded; the call only touches the key, and any exception it throws
			// takes the failure path.
			signingKey.getAlgorithm();
			// On success, a(false) and b(validationText) are called on the object from g.a() only
			// when its b() returns true; the failure branch calls its setters only when b()
			// returns false.
			if (cachedValidation.b()) {
				cachedValidation.a(false);
				cachedValidation.b(validationText);
			}
		} catch (Exception ex) {
			result = false;
			log.error(d$b.X(""), ex);
			// A successful reload returns the retry's result directly and skips the g update
			// below; if the reload fails, or this already is the retry, the failure is recorded
			// when b() returns false.
			if (withReload && reload()) {
				return validate(false);
			}
			if (!cachedValidation.b()) {
				cachedValidation.a(true);
				cachedValidation.a(describe(ex));
				cachedValidation.b(validationText);
			}
		}
		return result;
	}

	/**
	 * Returns false instead of throwing for any RuntimeException from trace or load, including the
	 * IllegalStateException that wraps checked failures; errors still propagate.
	 */
	public boolean reload() {
		try {
			trace(e$f.i(""));
			load();
			return true;
		} catch (RuntimeException e) {
			log.error(e$f.i(""), e);
			return false;
		}
	}

	public X509Certificate[] getChain() {
		return chain;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	/**
	 * Stores the array reference; after this, pin and keyPassword differ unless setKeyPassword is
	 * also called, and the new pin applies at the next load.
	 */
	public void setPin(char[] pin) {
		this.pin = pin;
	}

	/**
	 * Read by getKey in load and keyOf in validate, not by initKeyStore.
	 */
	public void setKeyPassword(char[] password) {
		this.keyPassword = password;
	}

	/**
	 * Copies the store's alias enumeration into a list in enumeration order; empty when the store
	 * has no entries.
	 */
	private List listAliases() {
		Enumeration aliasEnum = aliasesOf(keyStore);
		List aliases = new ArrayList();
		while (aliasEnum.hasMoreElements()) {
			aliases.add((String) aliasEnum.nextElement());
		}
		return aliases;
	}

	public String getAlias() {
		return alias;
	}

	private String selectAlias(List aliases) {
		// load only calls this with a non-empty list, so this check guards other callers.
		if (aliases.isEmpty()) {
			throw new IllegalStateException(d$b.X(""));
		}
		// The two arrays are parallel: certificates[i] is the certificate for names[i].
		X509Certificate[] certificates = new X509Certificate[aliases.size()];
		String[] names = new String[aliases.size()];
		for (int i = 0; i < aliases.size(); i++) {
			names[i] = (String) aliases.get(i);
			certificates[i] = (X509Certificate) certificateFor(keyStore, names[i]);
		}
		// names is replaced by the array b.b returns, whose length may differ, so certificates is
		// rebuilt below for exactly those names to keep both arrays aligned by index.
		names = es.zensavia.transport.util.b.b(names, certificates);
		certificates = new X509Certificate[names.length];
		for (int i = 0; i < names.length; i++) {
			certificates[i] = (X509Certificate) certificateAt(keyStore, names[i]);
		}
		String selectedAlias = es.zensavia.transport.util.b.a(names, certificates);
		// A null choice from b.a becomes an IllegalStateException instead of leaving alias null.
		if (selectedAlias == null) {
			throw new IllegalStateException(d$b.X(""));
		}
		return selectedAlias;
	}

	/**
	 * A non-null alias set before load skips selectAlias; setting null makes the next load select
	 * again.
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Read by slotFromJni and the JNI branch of releaseToken, never by findSlotPkcs11.
	 */
	public void setSlot(String slot) {
		this.slotName = slot;
	}

	public void close() {
		try {
			try {
				// provider is null before the first load and after an earlier close, so logout is
				// skipped in those cases.
				AuthProvider authProvider = (AuthProvider) provider;
				if (authProvider != null) {
					logout(authProvider);
				}
			} catch (LoginException ex) {
				log.info(e$f.i(""), ex);
			}
			removeProvider(e$f.i(""));
			// Clearing the field makes a second close skip logout.
			provider = null;
		} finally {
			// Runs even if logout or removal throws; on other systems, or with remapSlots off, no
			// release happens.
			if (remapSlots && SystemUtils.IS_OS_WINDOWS) {
				releaseToken();
			}
		}
	}

	private long findSlotPkcs11() {
		log.debug(e$f.i(""));
		// Checked before the try, so this IllegalStateException is thrown as is rather than
		// wrapped by the catch below.
		if (libraryPath == null) {
			throw new IllegalStateException(e$f.i(""));
		}
		try {
			PKCS11 pkcs11 = openPkcs11(libraryPath, e$f.i(""), null, false);
			long[] slots = (long[]) findSlots(pkcs11, true);
			// Slots are tried in array order and the first whose model is non-empty and contains
			// the text from e$f.i wins; later slots are not queried.
			for (long slot : slots) {
				String model = modelName(tokenInfoOf(pkcs11, slot).model);
				log.info(e$f.i(""), boxListedSlot(slot), model);
				if (!StringUtils.isEmpty(model) && contains(model, e$f.i(""))) {
					return slot;
				}
			}
			// -1 signals that no slot matched; load turns it into slot 0.
			return -1;
		} catch (Exception e) {
			// Any failure in the PKCS11 calls becomes IllegalStateException, which load lets
			// through and reload catches.
			throw new IllegalStateException(e$f.i(""), e);
		}

	}

	private int slotFromJni() {
		log.debug(e$f.i(""));
		if (libraryPath == null) {
			throw new IllegalStateException(e$f.i(""));
		}

		try {
			PKCS11JNI jni;
			// Without slotName the one-argument PKCS11JNI constructor is used; with it, the name,
			// library path and 1L.
			if (slotName == null) {
				jni = new PKCS11JNI(libraryPath);
			} else {
				jni = new PKCS11JNI(slotName, libraryPath, 1L);
			}
			return slotCountOf(jni, e$f.i(""));
		} catch (Exception ex) {
			throw new IllegalStateException(e$f.i(""), ex);
		}
	}

	private void releaseToken() {
		log.info(e$f.i(""));
		// A missing library path is logged and ignored, so close still completes.
		if (libraryPath == null) {
			log.error(e$f.i(""));
			return;
		}
		try {
			// Branches on usePkcs11 like the slot search in load; the JNI branch passes 0L where
			// slotFromJni passes 1L.
			if (usePkcs11) {
				log.info(e$f.i(""));
				PKCS11 pkcs11 = openPkcs11Alt(libraryPath, null, null, true);
				finalizeSlot(pkcs11, null);
			} else {
				log.info(e$f.i(""));
				PKCS11JNI jni;
				if (slotName == null) {
					jni = new PKCS11JNI(libraryPath, 0L);
				} else {
					jni = new PKCS11JNI(slotName, libraryPath, 0L);
				}
				closeJni(jni);
			}
			log.info(e$f.i(""));
		} catch (Exception e) {
			// Failures are logged, never rethrown, so an Exception here cannot escape close's
			// finally block.
			log.error(e$f.i(""), e);
		}

	}

	// Resolves a call site: the descriptor is decoded in place with a keystream
	// derived from the key, then names the owner class, member and method type.
	private static Object bootstrap(Object lookup, Object kRef, Object sigRef, Object blobRef) {
		try {
			// Key and blob each accept a char[] or a String: a failed cast throws
			// ClassCastException, and the catch converts the String instead.
			char[] keyChars;
			try {
				keyChars = (char[]) kRef;
			} catch (Exception ex) {
				keyChars = ((String) kRef).toCharArray();
			}
			// Only the first eight key chars are used, packed two per int with the lower-index
			// char in the low 16 bits; for example chars 0x0041 and 0x0042 give 0x00420041. A
			// shorter key fails with an index error that ends as BootstrapMethodError.
			int[] keyWords = new int[4];
			keyWords[0] = ((int) keyChars[1]) << 16 | (int) keyChars[0];
			keyWords[1] = ((int) keyChars[3]) << 16 | (int) keyChars[2];
			keyWords[2] = ((int) keyChars[5]) << 16 | (int) keyChars[4];
			keyWords[3] = ((int) keyChars[7]) << 16 | (int) keyChars[6];

			char[] blobChars;
			try {
				blobChars = (char[]) blobRef;
			} catch (Exception ex) {
				blobChars = ((String) blobRef).toCharArray();
			}

			// State starts at zero on each call, so the same key and blob always give the same
			// output; each step is an XOR, so applying the routine twice restores the input.
			int s0 = 0;
			int s1 = 0;
			int s2 = 0;
			int s3 = 0;
			int len = blobChars.length;
			// Results are written back into blobChars; when a char[] was passed, the caller's own
			// array is altered.
			for (int blobIdx = 0; blobIdx < len; blobIdx++) {
				// Before chars 0, 8, 16 and so on the state runs 48 mixing rounds, round i adding
				// keyWords[i % 4] + i, so each key word enters 12 times per refill; int sums wrap
				// on overflow and never fail.
				if (blobIdx % 8 == 0) {
					for (int i = 0; i <= 47; i++) {
						s0 += (s1) + (s1 << 6 ^ s1 >> 8) + (keyWords[i % 4] + i);
						s1 += (s0) + (s0 << 6 ^ s0 >> 8) + (keyWords[i % 4] + i);
						s2 += (s3) + (s3 << 6 ^ s3 >> 8) + (keyWords[i % 4] + i);
						s3 += (s2) + (s2 << 6 ^ s2 >> 8) + (keyWords[i % 4] + i);
					}
				}
				// Within a group of eight, positions 0 and 4 use bits 16–31 of s1, 1 and 5 the low
				// 16 bits of s0, 2 and 6 bits 16–31 of s3, and 3 and 7 the low 16 bits of s2; the
				// state does not change inside a group, so paired positions get the same mask.
				switch (blobIdx % 8) {
				case 0:
					blobChars[blobIdx] = (char) ((s1 >> 16) ^ blobChars[blobIdx]);
					break;
				case 1:
					blobChars[blobIdx] = (char) (s0 ^ blobChars[blobIdx]);
					break;
				case 2:
					blobChars[blobIdx] = (char) ((s3 >> 16) ^ blobChars[blobIdx]);
					break;
				case 3:
					blobChars[blobIdx] = (char) (s2 ^ blobChars[blobIdx]);
					break;
				case 4:
					blobChars[blobIdx] = (char) ((s1 >> 16) ^ blobChars[blobIdx]);
					break;
				case 5:
					blobChars[blobIdx] = (char) (s0 ^ blobChars[blobIdx]);
					break;
				case 6:
					blobChars[blobIdx] = (char) ((s3 >> 16) ^ blobChars[blobIdx]);
					break;
				case 7:
					blobChars[blobIdx] = (char) (s2 ^ blobChars[blobIdx]);
					break;
				}
			}

			// Decoded layout: char 0 selects the lookup kind, char 1 is the class name length
			// followed by the name, then a length-prefixed member name, and the rest is the method
			// descriptor; one-char lengths cap each name at 65535 chars.
			int cursor = 0;
			int opSelector = blobChars[cursor++];
			int typeLength = blobChars[cursor++];
			String typeName = new String(blobChars, cursor, typeLength);
			cursor += typeLength;

			int nameLength = blobChars[cursor++];
			String methodName = new String(blobChars, cursor, nameLength);
			cursor += nameLength;

			String methodDesc = new String(blobChars, cursor, blobChars.length - cursor);

			// Class.forName resolves the owner with this class's loader, and the descriptor is
			// parsed against the same loader.
			Class<?> targetClass = Class.forName(typeName);
			MethodHandle handle;
			switch (opSelector) {
			// 0xb8 is the JVM invokestatic opcode, so that value means a static lookup; any other
			// value is treated as a virtual method, whose receiver becomes the handle's first
			// parameter.
			case 0xb8:
				handle = ((MethodHandles.Lookup) lookup).findStatic(
						targetClass,
						methodName,
						MethodType.fromMethodDescriptorString(methodDesc, TokenManager.class
								.getClassLoader()));
				break;
			default:
				handle = ((MethodHandles.Lookup) lookup).findVirtual(
						targetClass,
						methodName,
						MethodType.fromMethodDescriptorString(methodDesc, TokenManager.class
								.getClassLoader()));
				break;
			}
			// asType adapts the handle to the site type passed as sigRef, adding casts and boxing,
			// so for example a (String)String target can serve an (Object)String site; an
			// incompatible pair throws WrongMethodTypeException.
			MethodHandle finalized = handle.asType((MethodType) sigRef);
			return new ConstantCallSite(finalized);
		} catch (Exception ex) {
			// Every failure, a short key or a bad layout included, becomes a BootstrapMethodError
			// without the original cause.
			throw new BootstrapMethodError();
		}
	}

	/**
	 * Cell 0, typed (Object)Object. As in every wrapper below, the first call links through
	 * Linkage.site with lookup, a string, the MethodType and a string, which arrive as bootstrap's
	 * lookup, kRef, sigRef and blobRef; later calls reuse the cell.
	 */
	private static Object toChars(Object first) {
		Linkage linked = Linkage.cells.get(0);
		// Two threads may link at once; keep stores only the first result, and both continue with
		// that one.
		if (linked == null) {
			try {
				linked = Linkage.keep(0,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObject(), ""),
						null);
			} catch (LinkageError error) {
				// A linkage failure is cached as well, so every later call rethrows the same error
				// without linking again.
				linked = Linkage.keep(0, null, error);
			}
		}
		try {
			// invokeExact needs the call's symbolic type to match the site exactly; with no cast
			// here it is (Object)Object, and the caller casts to char[] afterwards.
			return ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			// Linkage.pass rethrows the target's exception unchanged, checked ones included; the
			// throw keyword only satisfies the compiler.
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 1 caches the MethodHandle of bootstrap itself rather than a call site; every other
	 * wrapper calls this first, so a failure cached here breaks all of them.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				// The lookup must be this class's own, because bootstrap is private.
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(TokenManager.class, "bootstrap", bootstrapType()),
						null);
			} catch (ReflectiveOperationException error) {
				// Linkage.failure turns reflective exceptions into the matching LinkageError so
				// they can be cached like other link errors.
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	/**
	 * Four Object parameters returning Object, matching bootstrap's declaration; any other shape
	 * makes findStatic throw NoSuchMethodException.
	 */
	private static MethodType bootstrapType() {
		Class<?>[] parameters = { Object.class, Object.class, Object.class, Object.class };
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Shared by cells 0 and 20.
	 */
	private static MethodType objectToObject() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Cell 2, typed ()TokenManager; the cast on invokeExact sets the return type and must equal
	 * instanceType exactly.
	 */
	private static TokenManager instance() {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", instanceType(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		try {
			return (TokenManager) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType instanceType() {
		Class<?>[] parameters = {};
		return MethodType.methodType(TokenManager.class, parameters);
	}

	/**
	 * Cell 3, typed (long)Long. Cells 4–8, 14, 15 and 43 share this type but each links its own
	 * call site, so each may reach a different target.
	 */
	private static Long boxFirstSlotId(long first) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLong(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		try {
			return (Long) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * A primitive long parameter with a boxed Long result; callers pass long values, so
	 * invokeExact matches without conversion.
	 */
	private static MethodType longToLong() {
		Class<?>[] parameters = { long.class };
		return MethodType.methodType(Long.class, parameters);
	}

	/**
	 * Cell 4, (long)Long; supplies the value paired with cell 3's key in slotMap.
	 */
	private static Long boxFirstSlotIndex(long first) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLong(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		try {
			return (Long) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 5, (long)Long; key of slotMap's second entry.
	 */
	private static Long boxSecondSlotId(long first) {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLong(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		try {
			return (Long) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 6, (long)Long; value of slotMap's second entry.
	 */
	private static Long boxSecondSlotIndex(long first) {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLong(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		try {
			return (Long) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 7, (long)Long; key of slotMap's third entry.
	 */
	private static Long boxThirdSlotId(long first) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLong(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		try {
			return (Long) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 8, (long)Long; value of slotMap's third entry.
	 */
	private static Long boxThirdSlotIndex(long first) {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLong(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}
		try {
			return (Long) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 9, (Object)String; load passes the configuration File and only logs the result.
	 */
	private static String filePath(Object first) {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(9, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Shared by cells 9, 17 and 32.
	 */
	private static MethodType objectToString() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Cell 10, (Object)boolean; the (boolean) cast declares a primitive return that matches
	 * objectToBoolean, while a Boolean cast would fail at invocation.
	 */
	private static boolean find(Object first) {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(10, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectToBoolean() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(boolean.class, parameters);
	}

	/**
	 * Cell 11, (Object,Object)Matcher; load passes the Pattern from cell 12 first and the
	 * configuration text second.
	 */
	private static Matcher matcher(Object first, Object second) {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectsToMatcher(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(11, null, error);
			}
		}
		try {
			return (Matcher) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectsToMatcher() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(Matcher.class, parameters);
	}

	/**
	 * Cell 12, (Object)Pattern.
	 */
	private static Pattern compile(Object first) {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToPattern(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(12, null, error);
			}
		}
		try {
			return (Pattern) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectToPattern() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(Pattern.class, parameters);
	}

	/**
	 * Cell 13, (Object,int)String; load passes 1 as the int.
	 */
	private static String group(Object first, int second) {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntToString(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(13, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Shared by cells 13 and 26.
	 */
	private static MethodType objectIntToString() {
		Class<?>[] parameters = { Object.class, int.class };
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Cell 14, (long)Long; its result is the key looked up in slotMap, so a remap only happens
	 * when it equals one of the keys from cells 3, 5 or 7.
	 */
	private static Long boxSlotLookup(long first) {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLong(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(14, null, error);
			}
		}
		try {
			return (Long) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 15, (long)Long; its result is only logged.
	 */
	private static Long boxFoundSlot(long first) {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(15,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLong(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(15, null, error);
			}
		}
		try {
			return (Long) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 16, (Object)long; its result becomes the slot when slotMap holds an entry.
	 */
	private static long unboxLong(Object first) {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage.keep(16,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToLongValue(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(16, null, error);
			}
		}
		try {
			return (long) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectToLongValue() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(long.class, parameters);
	}

	/**
	 * Cell 17, (Object)String; its result replaces config.
	 */
	private static String toStringValue(Object first) {
		Linkage linked = Linkage.cells.get(17);
		if (linked == null) {
			try {
				linked = Linkage.keep(17,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(17, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 18, (Object,long)StringBuilder; receives the builder returned from cell 19 and the
	 * final slot.
	 */
	private static StringBuilder appendValue(Object first, long second) {
		Linkage linked = Linkage.cells.get(18);
		if (linked == null) {
			try {
				linked = Linkage.keep(18,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectLongToBuilder(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(18, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectLongToBuilder() {
		Class<?>[] parameters = { Object.class, long.class };
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	/**
	 * Cell 19, (Object,Object)StringBuilder; as the inner call in load it runs before appendValue.
	 */
	private static StringBuilder insertValue(Object first, Object second) {
		Linkage linked = Linkage.cells.get(19);
		if (linked == null) {
			try {
				linked = Linkage.keep(19,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(19, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectsToBuilder() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	/**
	 * Cell 20, (Object)Object; load casts the result to byte[].
	 */
	private static Object toBytes(Object first) {
		Linkage linked = Linkage.cells.get(20);
		if (linked == null) {
			try {
				linked = Linkage.keep(20,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObject(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(20, null, error);
			}
		}
		try {
			return ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 21, (Object)int; load ignores the int, so only whether the call throws matters.
	 */
	private static int configure(Object first) {
		Linkage linked = Linkage.cells.get(21);
		if (linked == null) {
			try {
				linked = Linkage.keep(21,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToInt(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(21, null, error);
			}
		}
		try {
			return (int) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectToInt() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(int.class, parameters);
	}

	/**
	 * Cell 22, (Object)KeyStore; the throws clause lets load's catch compile, and Linkage.pass can
	 * deliver such a checked exception from the target.
	 */
	private static KeyStore keyStoreOf(Object first) throws GeneralSecurityException {
		Linkage linked = Linkage.cells.get(22);
		if (linked == null) {
			try {
				linked = Linkage.keep(22,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToKeyStore(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(22, null, error);
			}
		}
		try {
			return (KeyStore) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectToKeyStore() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(KeyStore.class, parameters);
	}

	/**
	 * Cell 23, (Object,Object,char[])void; invoked as a statement, which makes the symbolic return
	 * void to match loadType.
	 */
	private static void initKeyStore(Object first, Object second, char[] third)
			throws GeneralSecurityException, IOException {
		Linkage linked = Linkage.cells.get(23);
		if (linked == null) {
			try {
				linked = Linkage.keep(23,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loadType(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(23, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType loadType() {
		Class<?>[] parameters = { Object.class, Object.class, char[].class };
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Cell 24 with keyLookupType; keyOf in cell 31 shares the type but has its own site.
	 */
	private static Key getKey(Object first, Object second, char[] third) {
		Linkage linked = Linkage.cells.get(24);
		if (linked == null) {
			try {
				linked = Linkage.keep(24,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", keyLookupType(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(24, null, error);
			}
		}
		try {
			return (Key) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType keyLookupType() {
		Class<?>[] parameters = { Object.class, Object.class, char[].class };
		return MethodType.methodType(Key.class, parameters);
	}

	/**
	 * Cell 25, (Object,Object)Certificate; cells 35 and 36 share the type.
	 */
	private static Certificate certificateOf(Object first, Object second) {
		Linkage linked = Linkage.cells.get(25);
		if (linked == null) {
			try {
				linked = Linkage.keep(25,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectsToCertificate(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(25, null, error);
			}
		}
		try {
			return (Certificate) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectsToCertificate() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(Certificate.class, parameters);
	}

	/**
	 * Cell 26, (Object,int)String; load passes a BigInteger and 16.
	 */
	private static String toRadix(Object first, int second) {
		Linkage linked = Linkage.cells.get(26);
		if (linked == null) {
			try {
				linked = Linkage.keep(26,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntToString(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(26, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 27, (Object)BigInteger.
	 */
	private static BigInteger serialOf(Object first) {
		Linkage linked = Linkage.cells.get(27);
		if (linked == null) {
			try {
				linked = Linkage.keep(27,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBigInteger(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(27, null, error);
			}
		}
		try {
			return (BigInteger) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectToBigInteger() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(BigInteger.class, parameters);
	}

	/**
	 * Cell 28, (Object,Object)Object; load casts the result to X509Certificate[].
	 */
	private static Object chainOf(Object first, Object second) {
		Linkage linked = Linkage.cells.get(28);
		if (linked == null) {
			try {
				linked = Linkage.keep(28,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectsToObject(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(28, null, error);
			}
		}
		try {
			return ((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectsToObject() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Cell 29, (KeyManager[])void; the parameter keeps its array type, unlike most wrappers, which
	 * take Object.
	 */
	private static void setDefaultKeyManagers(KeyManager[] first) {
		Linkage linked = Linkage.cells.get(29);
		if (linked == null) {
			try {
				linked = Linkage.keep(29,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", keyManagersToVoid(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(29, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType keyManagersToVoid() {
		Class<?>[] parameters = { KeyManager[].class };
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Cell 30, (Object,Object)String; validate calls it before its try, so a failure here escapes
	 * validate instead of returning false.
	 */
	private static String statusText(Object first, Object second) {
		Linkage linked = Linkage.cells.get(30);
		if (linked == null) {
			try {
				linked = Linkage.keep(30,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectsToString(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(30, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectsToString() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Cell 31, same shape as getKey; validate calls it on every check.
	 */
	private static Key keyOf(Object first, Object second, char[] third) {
		Linkage linked = Linkage.cells.get(31);
		if (linked == null) {
			try {
				linked = Linkage.keep(31,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", keyLookupType(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(31, null, error);
			}
		}
		try {
			return (Key) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 32, (Object)String; validate passes the caught exception.
	 */
	private static String describe(Object first) {
		Linkage linked = Linkage.cells.get(32);
		if (linked == null) {
			try {
				linked = Linkage.keep(32,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(32, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 33, (Object)void; reload calls it inside its try, so a RuntimeException from it also
	 * makes reload return false.
	 */
	private static void trace(Object first) {
		Linkage linked = Linkage.cells.get(33);
		if (linked == null) {
			try {
				linked = Linkage.keep(33,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(33, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectToVoid() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Cell 34, (Object)Enumeration.
	 */
	private static Enumeration aliasesOf(Object first) {
		Linkage linked = Linkage.cells.get(34);
		if (linked == null) {
			try {
				linked = Linkage.keep(34,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToEnumeration(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(34, null, error);
			}
		}
		try {
			return (Enumeration) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectToEnumeration() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(Enumeration.class, parameters);
	}

	/**
	 * Cell 35; selectAlias uses it for the first pass over all aliases.
	 */
	private static Certificate certificateFor(Object first, Object second) {
		Linkage linked = Linkage.cells.get(35);
		if (linked == null) {
			try {
				linked = Linkage.keep(35,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectsToCertificate(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(35, null, error);
			}
		}
		try {
			return (Certificate) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 36; selectAlias uses it for the second pass over the narrowed names.
	 */
	private static Certificate certificateAt(Object first, Object second) {
		Linkage linked = Linkage.cells.get(36);
		if (linked == null) {
			try {
				linked = Linkage.keep(36,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectsToCertificate(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(36, null, error);
			}
		}
		try {
			return (Certificate) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 37, (Object)void; the throws clause lets close's LoginException catch compile.
	 */
	private static void logout(Object first) throws LoginException {
		Linkage linked = Linkage.cells.get(37);
		if (linked == null) {
			try {
				linked = Linkage.keep(37,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(37, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 38, (Object)void; close passes a string, not the provider object.
	 */
	private static void removeProvider(Object first) {
		Linkage linked = Linkage.cells.get(38);
		if (linked == null) {
			try {
				linked = Linkage.keep(38,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(38, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 39, (Object,boolean)Object; findSlotPkcs11 passes true and casts the result to long[].
	 */
	private static Object findSlots(Object first, boolean second) {
		Linkage linked = Linkage.cells.get(39);
		if (linked == null) {
			try {
				linked = Linkage.keep(39,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectBooleanToObject(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(39, null, error);
			}
		}
		try {
			return ((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectBooleanToObject() {
		Class<?>[] parameters = { Object.class, boolean.class };
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Cell 40 with openType; cell 47 shares the type, and the two are called with different
	 * arguments, this one with a string second and false last.
	 */
	private static PKCS11 openPkcs11(Object first, Object second, Object third, boolean fourth) {
		Linkage linked = Linkage.cells.get(40);
		if (linked == null) {
			try {
				linked = Linkage.keep(40,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", openType(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(40, null, error);
			}
		}
		try {
			return (PKCS11) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType openType() {
		Class<?>[] parameters = { Object.class, Object.class, Object.class, boolean.class };
		return MethodType.methodType(PKCS11.class, parameters);
	}

	/**
	 * Cell 41, (char[])String; receives the model field of CK_TOKEN_INFO.
	 */
	private static String modelName(char[] first) {
		Linkage linked = Linkage.cells.get(41);
		if (linked == null) {
			try {
				linked = Linkage.keep(41,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", charsToString(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(41, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType charsToString() {
		Class<?>[] parameters = { char[].class };
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Cell 42, (Object,long)CK_TOKEN_INFO.
	 */
	private static CK_TOKEN_INFO tokenInfoOf(Object first, long second) {
		Linkage linked = Linkage.cells.get(42);
		if (linked == null) {
			try {
				linked = Linkage.keep(42,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectLongToTokenInfo(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(42, null, error);
			}
		}
		try {
			return (CK_TOKEN_INFO) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectLongToTokenInfo() {
		Class<?>[] parameters = { Object.class, long.class };
		return MethodType.methodType(CK_TOKEN_INFO.class, parameters);
	}

	/**
	 * Cell 43, (long)Long; its result is only logged.
	 */
	private static Long boxListedSlot(long first) {
		Linkage linked = Linkage.cells.get(43);
		if (linked == null) {
			try {
				linked = Linkage.keep(43,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longToLong(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(43, null, error);
			}
		}
		try {
			return (Long) ((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 44, (Object,Object)boolean; findSlotPkcs11 only calls it for a non-empty model.
	 */
	private static boolean contains(Object first, Object second) {
		Linkage linked = Linkage.cells.get(44);
		if (linked == null) {
			try {
				linked = Linkage.keep(44,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBoolean(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(44, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectsToBoolean() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(boolean.class, parameters);
	}

	/**
	 * Cell 45, (Object,Object)int; its int is what slotFromJni returns.
	 */
	private static int slotCountOf(Object first, Object second) {
		Linkage linked = Linkage.cells.get(45);
		if (linked == null) {
			try {
				linked = Linkage.keep(45,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectsToInt(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(45, null, error);
			}
		}
		try {
			return (int) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectsToInt() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(int.class, parameters);
	}

	/**
	 * Cell 46, (Object,Object)void; releaseToken passes null as the second argument.
	 */
	private static void finalizeSlot(Object first, Object second) {
		Linkage linked = Linkage.cells.get(46);
		if (linked == null) {
			try {
				linked = Linkage.keep(46,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectsToVoid(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(46, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectsToVoid() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Cell 47; used by the PKCS11 branch of releaseToken with null second and third arguments and
	 * true last.
	 */
	private static PKCS11 openPkcs11Alt(Object first, Object second, Object third, boolean fourth) {
		Linkage linked = Linkage.cells.get(47);
		if (linked == null) {
			try {
				linked = Linkage.keep(47,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", openType(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(47, null, error);
			}
		}
		try {
			return (PKCS11) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 48, the highest index of the 49 cells.
	 */
	private static void closeJni(Object first) {
		Linkage linked = Linkage.cells.get(48);
		if (linked == null) {
			try {
				linked = Linkage.keep(48,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(48, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(first);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	// Lazily links the dynamic call sites of this class and caches the result or linkage error per cell.
	private static final class Linkage {
		/**
		 * One cell per wrapper, indexes 0 to 48; a wrapper with a new index needs a larger array,
		 * or cells.get throws IndexOutOfBoundsException.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(49);

		/**
		 * Every keep call passes null for one of value and error, so a cell holds either a linked
		 * object or a cached error.
		 */
		final Object value;

		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet succeeds only while the cell is empty, so the first stored result wins;
		 * the returned cell may hold another thread's result, which the caller then uses instead
		 * of its own.
		 */
		static Linkage keep(int index, Object value, LinkageError error) {
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}

		/**
		 * Rethrows a cached error on every call, so a failed link is never retried.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * arguments[2] is the requested MethodType; the returned call site's target must have
		 * exactly that type, else WrongMethodTypeException, which the catch wraps in
		 * BootstrapMethodError.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object result = bootstrap.invokeWithArguments(arguments);
				if (!(result instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return result;
			} catch (Error e) {
				// Errors pass through unwrapped, including bootstrap's own BootstrapMethodError,
				// so the wrappers' LinkageError catch can cache them.
				throw e;
			} catch (Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(
						bootstrap.invokeWithArguments(arguments));
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}

		/**
		 * A LinkageError cause is returned as is; otherwise IllegalAccessException,
		 * NoSuchMethodException and NoSuchFieldException map to the matching error and anything
		 * else to IncompatibleClassChangeError. Example: a NoSuchMethodException without a cause
		 * yields a NoSuchMethodError whose cause is that exception.
		 */
		static LinkageError failure(ReflectiveOperationException e) {
			if (e.getCause() instanceof LinkageError)
				return (LinkageError) e.getCause();
			LinkageError le = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException)
				le = new IllegalAccessError(e.getMessage());
			if (e instanceof NoSuchMethodException)
				le = new NoSuchMethodError(e.getMessage());
			if (e instanceof NoSuchFieldException)
				le = new NoSuchFieldError(e.getMessage());
			le.initCause(e.getCause() == null ? e : e.getCause());
			return le;
		}

		/**
		 * The cast to T is erased, so any Throwable, checked or not, is thrown as is; the declared
		 * RuntimeException return lets callers write throw Linkage.pass(t), and the method never
		 * returns normally.
		 */
		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			throw (T) t;
		}
	}

}
