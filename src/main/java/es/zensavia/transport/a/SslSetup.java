/*
 * Builds an SSLContext from a KeyStore, which is filled from a stream opened with SslSetup.class
 * and a name, and from the trust managers of a TrustManagerFactory initialised over that store. It
 * then passes the context's socket factory and the context itself on to further linked calls. init
 * drives the sequence, and each step goes through a private helper. On first use a helper asks
 * bootstrap for a CallSite, caches it (or the LinkageError) in a fixed slot of Linkage.cells, and
 * calls its target with invokeExact. The links are shared static state, so later init calls reuse
 * them without linking again.
 */
package es.zensavia.transport.a;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every member is static, so the stored key store and linked call sites are shared by all callers
 * in the JVM that load this class.
 */
public class SslSetup {

    private static final Logger LOG = LoggerFactory.getLogger(SslSetup.class);

    /**
     * Define si se utilizará el verificador SSL por defecto
     */
    public static boolean enabled = true;

    private static boolean initialized = false;

    public static boolean debug = false;

    /**
     * Holds the last key store that init loaded; it is written only after loadStore returns, so a
     * failed load leaves the earlier value in place.
     */
    private static KeyStore keyStore;

    /**
     * Inicializa SSL y establece este como SSL por defecto
     */
    public static void init(final KeyManager[] keyManager) {
        // The five listed checked exceptions become an IllegalStateException with the original as
        // cause; unchecked exceptions and errors, including a LinkageError cached by a helper,
        // leave init unchanged.
        try {
            LOG.debug(e$f.i(""));
            // The context is created first but only initialised once the trust managers exist; the
            // socket factory and later steps all use this same instance.
            final SSLContext sc = createContext(e$f.i(""));

            LOG.debug(e$f.i(""));
            LOG.debug(e$f.i(""));

            // The local variable shadows the static field, which is why the assignment below names
            // the class explicitly.
            final KeyStore keyStore = loadKeyStore(getKeyStoreType());

            // toPassword returns Object, so the cast to char[] is needed to match the exact char[]
            // parameter type that loadStore passes to invokeExact.
            loadStore(keyStore, openResource(SslSetup.class, e$f.i("")), (char[]) toPassword(e$f.i("")));

            SslSetup.keyStore = keyStore;

            LOG.debug(e$f.i(""));

            // initFactory runs before getTrustManagers so the managers are taken from a factory
            // that has already been given the loaded store.
            TrustManagerFactory trustMgrFactory = getTrustManagerFactory(getDefaultAlgorithm());
            initFactory(trustMgrFactory, keyStore);
            // The caller's key managers are passed as given and the random source is null;
            // getTrustManagers returns Object, hence the cast to TrustManager[].
            initContext(sc, keyManager, (TrustManager[]) getTrustManagers(trustMgrFactory), null);

            LOG.debug(e$f.i(""));
            // The socket factory is taken only after the context has been initialised.
            final SSLSocketFactory sf = getSocketFactory(sc);
            setDefaultSocketFactory(sf);


            // enabled is read on every call, so a change must be made before init to have effect
            // here.
            if (enabled) {
                installVerifier(new f());
            }

            // Runs last, after the optional verifier step, with the same context the socket
            // factory came from.
            applyDefaults(sc);

            LOG.debug(e$f.i(""));
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException | CertificateException
                | IOException e) {
            LOG.debug(e$f.i(""));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Wraps the stream returned by openStream; a LinkageError cached while linking openStream
     * surfaces here unchanged.
     */
    static InputStream openResource(final Class baseClass, final String name) throws IOException {
        return new oev.tdm.yy(openStream(baseClass, name));
    }

    /**
     * Resuelve el método destino de cada llamada dinámica a partir de su descriptor codificado
     */
    private static Object bootstrap(Object lookup, Object key, Object type, Object encoded) {
        // The outer loop runs its body once: attempted is set at the start, so a caught exception
        // ends the loop and a BootstrapMethodError is thrown without that exception as its cause.
        Exception failure = null;
        boolean attempted = false;
        MethodHandle methodHandle;
        while (!attempted) {
            try {
                attempted = true;
                int mixA = 0;
                int mixB = 0;
                int mixC = 0;
                int mixD = 0;
                // The first eight key characters become four 32-bit words, odd index in the high
                // half and even index in the low half; characters 0x0001 and 0x0002 at indices 0
                // and 1 give 0x00020001. A key shorter than eight characters fails here and ends
                // in BootstrapMethodError.
                int[] keyWords = new int[4];
                char[] keyChars;
                boolean keyCastTried = false;
                Exception keyCastError = null;
                // The key may be a char[] or a String: the first pass casts to char[], and if that
                // cast throws, the second pass calls toCharArray on it as a String.
                while (true) {
                    if (keyCastTried) {
                        keyChars = ((String) key).toCharArray();
                        break;
                    }
                    try {
                        keyCastTried = true;
                        keyChars = (char[]) key;
                    } catch (Exception exception) {
                        keyCastError = exception;
                        continue;
                    }
                    break;
                }
                keyWords[0] = keyChars[1] << 16 | keyChars[0];
                keyWords[1] = keyChars[3] << 16 | keyChars[2];
                keyWords[2] = keyChars[5] << 16 | keyChars[4];
                keyWords[3] = keyChars[7] << 16 | keyChars[6];
                char[] chars;
                boolean encodedCastTried = false;
                Exception encodedCastError = null;
                // The same two-pass conversion applies to the encoded descriptor; when it arrives
                // as a char[], that very array is decoded in place and is altered for the caller
                // too.
                while (true) {
                    if (encodedCastTried) {
                        chars = ((String) encoded).toCharArray();
                        break;
                    }
                    try {
                        encodedCastTried = true;
                        chars = (char[]) encoded;
                    } catch (Exception exception) {
                        encodedCastError = exception;
                        continue;
                    }
                    break;
                }
                // Each character is XORed with a 16-bit value taken from four running sums, mixA
                // to mixD, which start at zero and depend only on the key words, so the same key
                // always yields the same sequence.
                int length = chars.length;
                for (int i = 0; i < length; ++i) {
                    // Every eight characters the sums are stirred through 48 rounds that cycle
                    // through the key words; all arithmetic wraps on int overflow. Characters 0 to
                    // 7 use the state after one block of rounds, characters 8 to 15 the state
                    // after two.
                    if (i % 8 == 0) {
                        for (int i2 = 0; i2 <= 47; ++i2) {
                            mixB += mixA + (mixA << 6 ^ mixA >> 8) + (keyWords[i2 % 4] + i2);
                            mixA += mixB + (mixB << 6 ^ mixB >> 8) + (keyWords[i2 % 4] + i2);
                            mixD += mixC + (mixC << 6 ^ mixC >> 8) + (keyWords[i2 % 4] + i2);
                            mixC += mixD + (mixD << 6 ^ mixD >> 8) + (keyWords[i2 % 4] + i2);
                        }
                    }
                    // Positions 0 and 4 of each group of eight use the high half of mixA, 1 and 5
                    // the low half of mixB, 2 and 6 the high half of mixC, and 3 and 7 the low
                    // half of mixD; the char cast keeps only the low 16 bits.
                    switch (i % 8) {
                        case 0: {
                            chars[i] = (char) (mixA >> 16 ^ (int) chars[i]);
                            break;
                        }
                        case 1: {
                            chars[i] = (char) (mixB ^ (int) chars[i]);
                            break;
                        }
                        case 2: {
                            chars[i] = (char) (mixC >> 16 ^ (int) chars[i]);
                            break;
                        }
                        case 3: {
                            chars[i] = (char) (mixD ^ (int) chars[i]);
                            break;
                        }
                        case 4: {
                            chars[i] = (char) (mixA >> 16 ^ (int) chars[i]);
                            break;
                        }
                        case 5: {
                            chars[i] = (char) (mixB ^ (int) chars[i]);
                            break;
                        }
                        case 6: {
                            chars[i] = (char) (mixC >> 16 ^ (int) chars[i]);
                            break;
                        }
                        case 7: {
                            chars[i] = (char) (mixD ^ (int) chars[i]);
                            break;
                        }
                    }
                }
                // Decoded layout: chars[0] is a kind, chars[1] the class-name length n, then the
                // class name, then at 2+n the method-name length m, then the name, then the method
                // descriptor to the end. With n = 5 and m = 3 the class name is chars 2 to 6, m
                // sits at 7, the name is 8 to 10 and the descriptor starts at 11.
                Class<?> clazz = Class.forName(new String(chars, 2, chars[1]));
                // A kind of 184 resolves a static method; any other value resolves a virtual one,
                // whose handle takes the receiver as first parameter. The descriptor is parsed
                // with SslSetup's class loader.
                methodHandle = switch (chars[0]) {
                    case 184 -> ((MethodHandles.Lookup) lookup).findStatic(clazz, new String(chars, 3 + chars[1], chars[2 + chars[1]]),
                            MethodType.fromMethodDescriptorString(new String(chars, 3 + chars[1] + chars[2 + chars[1]], chars.length - (3 + chars[1] + chars[2 + chars[1]])), SslSetup.class.getClassLoader()));
                    default -> ((MethodHandles.Lookup) lookup).findVirtual(clazz, new String(chars, 3 + chars[1], chars[2 + chars[1]]),
                            MethodType.fromMethodDescriptorString(new String(chars, 3 + chars[1] + chars[2 + chars[1]], chars.length - (3 + chars[1] + chars[2 + chars[1]])), SslSetup.class.getClassLoader()));
                };
                // asType adapts the found handle to the call site's type, such as Object
                // parameters, so helpers can call it with invokeExact; an impossible conversion
                // throws and ends in BootstrapMethodError.
                methodHandle = methodHandle.asType((MethodType) type);
            } catch (Exception exception) {
                failure = exception;
                continue;
            }
            // A ConstantCallSite fixes the target permanently, so each slot stays bound to the one
            // method it linked to.
            return new ConstantCallSite(methodHandle);
        }
        throw new BootstrapMethodError();
    }

    private static SSLContext createContext(Object protocol) throws NoSuchAlgorithmException {
        // Slot 0 holds this helper's link. It is filled on the first call, and a LinkageError
        // thrown while linking is stored as well, so later calls rethrow it instead of linking
        // again.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // The third argument must equal the type used with invokeExact below, because
                // Linkage.site rejects a call site whose target type differs.
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), new Object[]{MethodHandles.lookup(), "", contextType(), ""}), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(0, null, linkageError);
            }
        }
        try {
            // invokeExact needs an exact type match: the Object argument and the SSLContext cast
            // give (Object)SSLContext, as contextType declares. Throwables from the target are
            // rethrown unchanged through Linkage.pass, so a NoSuchAlgorithmException reaches init
            // as itself.
            return (SSLContext) ((CallSite) linked.get()).getTarget().invokeExact(protocol);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 1 caches a handle to bootstrap itself rather than a call site; every other helper
     * fetches it when it first links. A failed lookup is turned into a matching LinkageError by
     * Linkage.failure and cached.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(SslSetup.class, "bootstrap", bootstrapType()), null);
            } catch (ReflectiveOperationException reflectiveOperationException) {
                linked = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(1, null, linkageError);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Four Object parameters and an Object result match bootstrap's signature exactly, as
     * findStatic requires.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = new Class[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType contextType() {
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(SSLContext.class, parameters);
    }

    /**
     * Slot 2, using the same linking pattern as createContext with a (Object)KeyStore target type.
     */
    private static KeyStore loadKeyStore(Object type) throws KeyStoreException {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), new Object[]{MethodHandles.lookup(), "", keyStoreType(), ""}), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(2, null, linkageError);
            }
        }
        try {
            return (KeyStore) ((CallSite) linked.get()).getTarget().invokeExact(type);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType keyStoreType() {
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(KeyStore.class, parameters);
    }

    /**
     * Slots 3 and 8 both use the no-argument String type, but each slot links on its own, so
     * sharing a type does not mean sharing a target.
     */
    private static String getKeyStoreType() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), new Object[]{MethodHandles.lookup(), "", noArgStringType(), ""}), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(3, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType noArgStringType() {
        Class<?>[] parameters = new Class[0];
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 4. The password stays typed char[] because storeLoadType declares char[] there; any
     * other static type would make invokeExact throw WrongMethodTypeException.
     */
    private static void loadStore(Object store, Object stream, char[] password)
            throws IOException, NoSuchAlgorithmException, CertificateException {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), new Object[]{MethodHandles.lookup(), "", storeLoadType(), ""}), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(4, null, linkageError);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(store, stream, password);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType storeLoadType() {
        Class<?>[] parameters = new Class[]{Object.class, Object.class, char[].class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Slot 5 returns a plain Object, and the caller casts it to the type it needs.
     */
    private static Object toPassword(Object value) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), new Object[]{MethodHandles.lookup(), "", objectFromObjectType(), ""}), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(5, null, linkageError);
            }
        }
        try {
            return ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType objectFromObjectType() {
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Slot 6 takes both arguments as Object and returns nothing.
     */
    private static void initFactory(Object factory, Object store) throws KeyStoreException {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), new Object[]{MethodHandles.lookup(), "", initFactoryType(), ""}), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(6, null, linkageError);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(factory, store);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType initFactoryType() {
        Class<?>[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Slot 7, returning a TrustManagerFactory built from an Object argument.
     */
    private static TrustManagerFactory getTrustManagerFactory(Object algorithm) throws NoSuchAlgorithmException {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), new Object[]{MethodHandles.lookup(), "", trustFactoryType(), ""}), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(7, null, linkageError);
            }
        }
        try {
            return (TrustManagerFactory) ((CallSite) linked.get()).getTarget().invokeExact(algorithm);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType trustFactoryType() {
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(TrustManagerFactory.class, parameters);
    }

    private static String getDefaultAlgorithm() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), new Object[]{MethodHandles.lookup(), "", noArgStringType(), ""}), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(8, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 9: the key and trust manager arrays keep their array types to match initContextType,
     * while the context and random source are passed as Object.
     */
    private static void initContext(Object context, KeyManager[] keyManagers, TrustManager[] trustManagers, Object random)
            throws KeyManagementException {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), new Object[]{MethodHandles.lookup(), "", initContextType(), ""}), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(9, null, linkageError);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(context, keyManagers, trustManagers, random);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType initContextType() {
        Class<?>[] parameters = new Class[]{Object.class, KeyManager[].class, TrustManager[].class, Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Slot 10 shares the Object-to-Object type with toPassword but links to its own target.
     */
    private static Object getTrustManagers(Object factory) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), new Object[]{MethodHandles.lookup(), "", objectFromObjectType(), ""}), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(10, null, linkageError);
            }
        }
        try {
            return ((CallSite) linked.get()).getTarget().invokeExact(factory);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slots 11, 13 and 14 all use the void-from-Object type, each linked separately.
     */
    private static void setDefaultSocketFactory(Object factory) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), new Object[]{MethodHandles.lookup(), "", voidFromObjectType(), ""}), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(11, null, linkageError);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(factory);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType voidFromObjectType() {
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Slot 12, returning an SSLSocketFactory from an Object argument.
     */
    private static SSLSocketFactory getSocketFactory(Object context) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), new Object[]{MethodHandles.lookup(), "", socketFactoryType(), ""}), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(12, null, linkageError);
            }
        }
        try {
            return (SSLSocketFactory) ((CallSite) linked.get()).getTarget().invokeExact(context);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType socketFactoryType() {
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(SSLSocketFactory.class, parameters);
    }

    /**
     * Slot 13, called by init only when enabled is true.
     */
    private static void installVerifier(Object verifier) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), new Object[]{MethodHandles.lookup(), "", voidFromObjectType(), ""}), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(13, null, linkageError);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(verifier);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 14, the final step of init.
     */
    private static void applyDefaults(Object context) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), new Object[]{MethodHandles.lookup(), "", voidFromObjectType(), ""}), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(14, null, linkageError);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(context);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 15, the last of the sixteen cells; adding a helper needs both a free index and a larger
     * array.
     */
    private static InputStream openStream(Object baseClass, Object name) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), new Object[]{MethodHandles.lookup(), "", openStreamType(), ""}), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(15, null, linkageError);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(baseClass, name);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType openStreamType() {
        Class<?>[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(InputStream.class, parameters);
    }

    /**
     * Guarda el resultado del enlace (o su error) de cada punto de llamada
     */
    private static final class Linkage {
        /**
         * One cell per link, indexed 0 to 15, all null until their helper first runs.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(16);
        /**
         * Each keep call in this class passes either a linked value with no error, or no value
         * with an error.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object object, LinkageError linkageError) {
            this.value = object;
            this.error = linkageError;
        }

        /**
         * compareAndSet writes only into an empty cell, so if two threads link the same slot at
         * once the first result wins and both return what the cell holds.
         */
        static Linkage keep(int n, Object object, LinkageError linkageError) {
            cells.compareAndSet(n, null, new Linkage(object, linkageError));
            return cells.get(n);
        }

        /**
         * A cached error is thrown again on every use, so a slot that failed to link never
         * retries.
         */
        Object get() {
            if (this.error != null) throw this.error;
            return this.value;
        }

        /**
         * Calls the bootstrap handle with lookup, name, type and descriptor, and accepts the
         * result only if it is a CallSite whose target type equals the type at arguments[2].
         * Errors pass through; other throwables are wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle methodHandle, Object... arguments) {
            try {
                Object callSite = methodHandle.invokeWithArguments(arguments);
                if (!(callSite instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) callSite).getTarget().type().equals(arguments[2])) throw new WrongMethodTypeException();
                return callSite;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Accepts only a handle with at least two parameters whose first is a Lookup; its result
         * goes through an identity handle for the class at arguments[2], which converts it to that
         * type.
         */
        static Object constant(MethodHandle methodHandle, Object... arguments) {
            try {
                if (methodHandle.type().parameterCount() >= 2 && methodHandle.type().parameterType(0) == MethodHandles.Lookup.class) return MethodHandles.identity((Class) arguments[2]).invoke(methodHandle.invokeWithArguments(arguments));
                throw new BootstrapMethodError();
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Maps a reflective failure to a LinkageError: an existing LinkageError cause is returned
         * as is, otherwise IllegalAccessError, NoSuchMethodError or NoSuchFieldError by exception
         * kind, with IncompatibleClassChangeError for the rest.
         */
        static LinkageError failure(ReflectiveOperationException reflectiveOperationException) {
            if (reflectiveOperationException.getCause() instanceof LinkageError)
                return (LinkageError) reflectiveOperationException.getCause();
            LinkageError linkageError = new IncompatibleClassChangeError(reflectiveOperationException.getMessage());
            if (reflectiveOperationException instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(reflectiveOperationException.getMessage());
            }
            if (reflectiveOperationException instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(reflectiveOperationException.getMessage());
            }
            if (reflectiveOperationException instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(reflectiveOperationException.getMessage());
            }
            // The cause set is the original cause when there is one, else the reflective exception
            // itself.
            linkageError.initCause(reflectiveOperationException.getCause() == null ? reflectiveOperationException : reflectiveOperationException.getCause());
            return linkageError;
        }

        /**
         * Throws any throwable, checked or not, without wrapping, because the cast to T is
         * unchecked and erased; it never returns, and the RuntimeException return type only lets
         * callers write throw pass(t).
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
