/*
 * Copies a fixed set of bundled resources into subfolders of a folder under a caller-supplied base
 * directory, links some copied files on Linux, adds a library folder to a cached search-path array
 * held in a static field of ClassLoader, and may write a parameters file that names a library
 * path. setBaseDir must come before extract, which otherwise throws IllegalStateException. Every
 * other outside call goes through a small static wrapper that, on first use, binds a
 * ConstantCallSite through decodeCallSite, caches it in its own Linkage cell and then calls its
 * target with invokeExact. A failed binding is cached too, so that wrapper throws the same
 * LinkageError on every later call.
 */
package es.zensavia.transport.a;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import oev.tdm.Handler;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Loader
{
	private static final Logger LOG = LoggerFactory.getLogger(Loader.class);
	/**
	 * Static, so a change made by one constructor affects every instance. extract uses it as the
	 * child name under the library folder when it computes libPath.
	 */
	private static String baseName = d$b.X("");
	/**
	 * Boxed and passed as the second format argument when the parameters content is built.
	 */
	private static boolean paramFlag = true;
	private final List<String> fileNames = new ArrayList<>();
	/**
	 * Four folder names. Each one becomes a subfolder of the JRE folder and also a segment of the
	 * resource path looked up for every file name.
	 */
	private String[] resourceNames = { e$f.i(""), e$f.i(""), e$f.i(""), e$f.i("") };
	/**
	 * Stays null until setBaseDir is called. extract refuses to run while it is null;
	 * getLibraryFile resolves against it.
	 */
	private File baseDir = null;
	/**
	 * Read once in the constructor. extract uses it to choose the library folder name, and a null
	 * value selects the second branch there.
	 */
	private final String osName;
	/**
	 * Either given through setLibPath or computed by extract on the writing path. It is normalised
	 * to forward slashes before it goes into the parameters content.
	 */
	private String libPath;
	/**
	 * Gates the addSysPath step in extract.
	 */
	private static boolean trackPaths = true;
	/**
	 * Library folder path computed by the last extract call and handed to addSysPath.
	 */
	private String loadedPath;
	/**
	 * Captured from SystemUtils.IS_OS_LINUX, a constant, so it always agrees with the direct
	 * SystemUtils.IS_OS_LINUX checks that extract also makes.
	 */
	private final boolean isLinux;
	/**
	 * Field initialisers run before the constructor body, so this wrapper is the first call site
	 * bound by a new instance.
	 */
	private final String version = versionProperty(e$f.i(""), e$f.i(""));

	public Loader()
	{
		// The logging calls that follow only report values. Their boolean arguments pass through
		// boxing wrappers so that the argument types match those wrappers' call-site types
		// exactly.
		this.osName = osNameProperty(e$f.i(""));
		LOG.debug(e$f.i(""), this.osName);
		LOG.debug(e$f.i(""), SystemUtils.OS_NAME);
		LOG.debug(e$f.i(""), boxIsWindows(SystemUtils.IS_OS_WINDOWS));
		LOG.debug(e$f.i(""), boxIsLinux(SystemUtils.IS_OS_LINUX));
		this.isLinux = SystemUtils.IS_OS_LINUX;
		// When b.a holds, the shared static baseName is replaced. Every later extract on any
		// instance then uses the new value.
		if (b.a) {
			Loader.baseName = e$f.i("");
		}
	}

	public final void extract() {
		// The outer catch hands any throwable to sneakyThrow, which rethrows it unchanged. The
		// IllegalStateExceptions raised below therefore reach the caller as they are.
		try {
			// Precondition: setBaseDir must have supplied a directory first.
			if (this.baseDir == null) {
				throw new IllegalStateException(d$b.X(""));
			}
			try {
				// The boolean returned by createJreFolder is ignored, so a folder that already
				// exists is not treated as an error.
				final File jreFolder = new File(this.baseDir, d$b.X(""));
				createJreFolder(jreFolder);
				// The loop runs once per resource folder. The inner loop then tries every entry of
				// fileNames in that folder, so an empty list copies nothing and only the folders
				// are made.
				final String[] resourceNames = this.resourceNames;
				final int length = resourceNames.length;
				int n = 0;
				while (n < length) {
					final String folder = resourceNames[n];
					final File resultParent = new File(jreFolder, folder);
					// The folder is created only when the existence check fails, so repeated
					// extract calls reuse existing folders.
					if (!folderExists(resultParent)) {
						createResourceFolder(resultParent);
					}
					if (this.isLinux) {
						LOG.info(d$b.X(""));
					}
					for (final String fileName : this.fileNames) {
						// The nested calls run inside out: appendFolder adds to the seeded builder
						// first, then appendAfterFolder and appendFileName, and resourcePathText
						// turns the builder into the lookup name. For folder F and file N the name
						// therefore holds the seed, F, the separator and N in that order.
						final String resourcePath = resourcePathText(appendFileName(appendAfterFolder(appendFolder(new StringBuilder(d$b.X("")), folder), d$b.X("")), fileName));
						final URL url = findResource(Loader.class, resourcePath);
						// A resource that cannot be found is only logged at debug level and
						// skipped; it does not stop the remaining files or folders.
						if (url == null) {
							LOG.debug(d$b.X(""), resourcePath);
						}
						else {
							final File stockFile = new File(resultParent, fileName);
							LOG.debug(d$b.X(""), fileName, resultParent);
							// Commons IO creates any missing parent folders and overwrites an
							// existing file of the same name, so each run replaces earlier copies.
							FileUtils.copyURLToFile(url, stockFile);
							// Links are made only on Linux. The && short-circuits, so
							// checkFileName runs only for files that pass checkStockFile.
							if (this.isLinux && checkStockFile(stockFile) && checkFileName(fileName, d$b.X(""))) {
								final Path source = stockFilePath(stockFile);
								// substringBefore keeps the text before the first occurrence of
								// its separator, or the whole file name when the separator does
								// not occur. A suffix is then appended to form the link name,
								// which lives in the same folder as the copied file.
								final String linkName = linkNameText(appendLinkSuffix(appendLinkBase(new StringBuilder(), StringUtils.substringBefore(fileName, d$b.X(""))), d$b.X("")));
								final Path target = linkPath(new File(resultParent, linkName));
								LOG.debug(linkMessageText(appendLinkTarget(new StringBuilder(d$b.X("")), target)));
								// Runs before createLink, so the target path is dealt with first
								// on every run, including runs that reach a link target made by an
								// earlier extract call.
								clearLinkTarget(target);
								// An empty attribute array is passed, so no file attributes are
								// requested for the link.
								createLink(target, source, new FileAttribute[0]);
							}
						}
					}
					++n;
				}
				LOG.debug(d$b.X(""), this.osName);
				String libName;
				// The first name is chosen only for a non-null osName that fails checkOsName. A
				// null osName and a passing check both take the second branch.
				if (this.osName != null && !checkOsName(this.osName, d$b.X(""))) {
					libName = d$b.X("");
				}
				else {
					libName = d$b.X("");
				}
				// On Linux the chosen name is extended with a suffix through the same builder
				// chain before it is resolved under the JRE folder.
				if (SystemUtils.IS_OS_LINUX) {
					libName = libNameText(appendLibSuffix(appendLibName(new StringBuilder(), libName), d$b.X("")));
				}
				final File libFolder = new File(jreFolder, libName);
				this.loadedPath = libraryPathOf(libFolder);
				LOG.debug(d$b.X(""), this.loadedPath);
				// addSysPath returns early when the path is already present, so repeated extract
				// calls do not grow the array.
				if (Loader.trackPaths) {
					addSysPath(this.loadedPath);
				}
				// FileWriter below truncates this file if it exists, so the parameters content is
				// replaced as a whole each time it is written.
				final File paramsFile = new File(jreFolder, d$b.X(""));
				LOG.debug(versionMessageText(appendVersion(new StringBuilder(d$b.X("")), this.version)));
				// With A = checkFirstVersion, P = checkParamsFile and B = checkSecondVersion, this
				// branch skips writing when !A && (P || !B). Worked cases: A true writes; A false
				// with P true skips; A false, P false and B true writes; A false, P false and B
				// false skips. Because of short-circuiting, P and B are evaluated only when A is
				// false.
				if (!checkFirstVersion(d$b.X(""), this.version) && (checkParamsFile(paramsFile) || !checkSecondVersion(d$b.X(""), this.version))) {
					// On the skipping path the third version check only chooses whether a debug
					// line is logged.
					if (checkThirdVersion(d$b.X(""), this.version)) {
						LOG.debug(d$b.X(""));
					}
				}
				else {
					final String pattern = d$b.X("");
					if (!b.b_2) {
						// While b.b_2 is false, any value given through setLibPath is replaced
						// here. On Linux the next line then replaces it again, so only
						// linuxLibPath's result survives there.
						this.libPath = baseLibPath(new File(libFolder, Loader.baseName));
					}
					if (SystemUtils.IS_OS_LINUX && !b.b_2) {
						this.libPath = linuxLibPath(new File(libFolder, d$b.X("")));
					}
					// StringUtils.replaceChars returns null for a null input, so a null libPath
					// stays null here instead of failing.
					this.libPath = StringUtils.replaceChars(this.libPath, '\\', '/');
					// Commons Lang turns a version string such as 1.8.0 into 180, so from that
					// version on the path is wrapped between a prefix and a suffix before
					// formatting.
					if (SystemUtils.JAVA_VERSION_INT >= 180) {
						this.libPath = wrappedLibPathText(appendAfterLibPath(appendLibPath(new StringBuilder(d$b.X("")), this.libPath), d$b.X("")));
					}
					// Argument order matters: the library path is the first format argument and
					// the boxed paramFlag the second.
					final String content = formatConfig(pattern, new Object[] { this.libPath, boxParamFlag(Loader.paramFlag) });
					LOG.debug(d$b.X(""), libFolderPathText(libFolder));
					final FileWriter fileWriter = new FileWriter(paramsFile);
					// primary records a failure of the write so that a later close failure can be
					// attached to it instead of replacing it.
					Throwable primary = null;
					try {
						try {
							IOUtils.write((byte[])contentBytes(content, d$b.X("")), fileWriter, d$b.X(""));
						}
						catch (Throwable error) {
							primary = error;
							throw error;
						}
					}
					catch (Throwable thrown) {
						// When both the write and the close fail, the close failure is added to
						// the write failure, and the write failure is the one rethrown below.
						if (primary != null) {
							try {
								closeWriterAfterError(fileWriter);
							}
							catch (Throwable exception) {
								addCloseError(primary, exception);
							}
						}
						else {
							closeWriterAfterThrow(fileWriter);
						}
						throw thrown;
					}
					// Reached only after a successful write; the writer is closed normally.
					closeWriter(fileWriter);
				}
				return;
			}
			catch (IOException | ReflectiveOperationException ex) {
				LOG.error(d$b.X(""), ex);
				throw new IllegalStateException(ex);
			}
		}
		catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	// Appends the path to the class loader's cached native library search paths unless already present.
	private static void addSysPath(final String path) throws ReflectiveOperationException {
		// The field is read and written with a null receiver, so it must be static.
		// setFieldAccessible runs first because the field is not public, and without it the reads
		// below would fail.
		final Field pathsField = declaredField(ClassLoader.class, e$f.i(""));
		setFieldAccessible(pathsField, true);
		final String[] paths = (String[])fieldValue(pathsField, null);
		final int length = paths.length;
		int n = 0;
		// Linear duplicate check. The first entry that samePath matches ends the method without
		// changing anything.
		while (n < length) {
			if (samePath(paths[n], path)) {
				return;
			}
			++n;
		}
		// Grows by exactly one: an array of 3 entries becomes 4, and index 3 receives the new
		// path. The old array is not changed; the new array replaces it in the field.
		final String[] extended = (String[])copyPaths(paths, paths.length + 1);
		extended[extended.length - 1] = path;
		setFieldValue(pathsField, null, extended);
	}

	/**
	 * No validation is done here. Passing null makes the next extract call throw
	 * IllegalStateException.
	 */
	public final void setBaseDir(final File baseDir) {
		this.baseDir = baseDir;
	}

	/**
	 * Keeps this value only while extract leaves libPath alone. On the writing path, extract
	 * replaces it whenever b.b_2 is false.
	 */
	public final void setLibPath(final String libPath) {
		this.libPath = libPath;
	}

	public final File getLibraryFile() {
		// With a null baseDir, the File(File, String) constructor treats the child as a path on
		// its own, so this still returns a file instead of failing.
		final File file = new File(this.baseDir, e$f.i(""));
		return new File(file, e$f.i(""));
	}

	static URL findResource(final Class baseClass, final String name) {
		try {
			// Runs on every lookup, before resourceOf, so the handler setting is checked each time
			// a resource is searched.
			configureUrlHandler();
			final URL resource = resourceOf(baseClass, name);
			// A missing resource gives null, which extract treats as "skip this file".
			if (resource == null) {
				return null;
			}
			// The three-argument URL constructor uses the given Handler for the new URL instead of
			// looking a handler up by protocol. The spec is a prefix followed by the text form of
			// the resource URL.
			return new URL(null, handlerUrlText(appendResourceUrl(appendUrlPrefix(new StringBuilder(), d$b.X("")), resourceUrlText(resource))), new Handler());
		}
		catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	private static void configureUrlHandler() {
		// When the setting is absent it is set outright. When it is present but fails the check,
		// it is rebuilt as its current value, a separator and an extra entry, so earlier content
		// is kept ahead of the addition.
		if (currentHandlerSetting(e$f.i("")) == null) {
			setHandlerSetting(e$f.i(""), e$f.i(""));
		}
		else if (!checkHandlerSetting(handlerSettingToCheck(e$f.i("")), e$f.i(""))) {
			extendHandlerSetting(e$f.i(""), extendedHandlerText(appendAfterSeparator(appendSeparator(appendCurrentHandler(new StringBuilder(), currentHandlerToExtend(e$f.i(""))), e$f.i("")), e$f.i(""))));
		}
	}

	// Bootstrap for the call sites below: decrypts the encoded owner, name and descriptor and resolves the method handle.
	private static Object decodeCallSite(final Object lookup, final Object keySource, final Object type, final Object encoded) {
		// Bound only through Linkage.bind with four arguments: the caller's lookup, a key, the
		// requested MethodType and the encoded reference. Any failure while decoding or resolving
		// becomes a BootstrapMethodError without a cause.
		MethodHandle methodHandle;
		try {
			int state0 = 0;
			int state1 = 0;
			int state2 = 0;
			int state3 = 0;
			final int[] key = new int[4];
			char[] keyChars;
			// Both the key and the data may arrive as char[] or String. A failed cast falls
			// through to the String path. A char[] is decoded in place, while a String is copied
			// first by toCharArray.
			try {
				keyChars = (char[])keySource;
			}
			catch (Exception ex) {
				keyChars = ((String)keySource).toCharArray();
			}
			// Each key word packs two chars with the higher index in the top half. For chars
			// 0x0001 and 0x0002 at indexes 0 and 1, key[0] is 0x00020001. Fewer than eight key
			// chars throw an index exception, which ends as BootstrapMethodError.
			key[0] = keyChars[1] << 16 | keyChars[0];
			key[1] = keyChars[3] << 16 | keyChars[2];
			key[2] = keyChars[5] << 16 | keyChars[4];
			key[3] = keyChars[7] << 16 | keyChars[6];
			char[] data;
			try {
				data = (char[])encoded;
			}
			catch (Exception ex) {
				data = ((String)encoded).toCharArray();
			}
			final int length = data.length;
			for (int i = 0; i < length; ++i) {
				// At the start of every block of eight chars, the four state words advance through
				// 48 mixing rounds. State therefore carries over between blocks, and the chars
				// must be decoded strictly in order.
				if (i % 8 == 0) {
					for (int j = 0; j <= 47; ++j) {
						state1 += state0 + (state0 << 6 ^ state0 >> 8) + (key[j % 4] + j);
						state0 += state1 + (state1 << 6 ^ state1 >> 8) + (key[j % 4] + j);
						state3 += state2 + (state2 << 6 ^ state2 >> 8) + (key[j % 4] + j);
						state2 += state3 + (state3 << 6 ^ state3 >> 8) + (key[j % 4] + j);
					}
				}
				// Within a block, positions 0 and 4 use the high half of state0 and positions 2
				// and 6 the high half of state2, while positions 1, 5, 3 and 7 use the low halves
				// of state1 and state3 through the char cast.
				switch (i % 8) {
					case 0:
					case 4: {
						data[i] = (char)(state0 >> 16 ^ data[i]);
						break;
					}
					case 1:
					case 5: {
						data[i] = (char)(state1 ^ data[i]);
						break;
					}
					case 2:
					case 6: {
						data[i] = (char)(state2 >> 16 ^ data[i]);
						break;
					}
					case 3:
					case 7: {
						data[i] = (char)(state3 ^ data[i]);
						break;
					}
				}
			}
			// Decoded layout: data[0] selects the lookup kind, data[1] is the owner name length L
			// and the owner name starts at index 2. With L = 5, data[7] holds the method name
			// length M; with M = 3 the name occupies indexes 8 to 10 and the descriptor runs from
			// index 11 to the end.
			final Class<?> owner = Class.forName(new String(data, 2, data[1]));
			MethodHandle resolved;
			// 184 resolves a static method. Any other selector value resolves a virtual method,
			// whose receiver becomes the first parameter of the handle.
			switch (data[0]) {
				// invokestatic opcode
				case 184: {
					resolved = ((MethodHandles.Lookup)lookup).findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), Loader.class.getClassLoader()));
					break;
				}
				default: {
					resolved = ((MethodHandles.Lookup)lookup).findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), Loader.class.getClassLoader()));
					break;
				}
			}
			// asType adapts the resolved handle to the requested type. This is what lets
			// Linkage.bind's type equality check pass and the wrappers' invokeExact calls match.
			methodHandle = resolved.asType((MethodType)type);
		}
		catch (Exception ex) {
			throw new BootstrapMethodError();
		}
		// A ConstantCallSite fixes the target, so each cell resolves its method at most once.
		return new ConstantCallSite(methodHandle);
	}

	/**
	 * The unchecked cast to T is erased, so checked exceptions are rethrown without being
	 * declared. The method never returns; the RuntimeException return type only lets callers write
	 * throw in front of the call.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
		throw (T)t;
	}

	// Lazily linked call site wrappers; each one owns a cell in Linkage.cells.
	private static String versionProperty(final Object arg0, final Object arg1) {
		// Wrapper pattern used by every call site below. The cell is read without locking. On a
		// miss a call site is bound and stored, and a LinkageError from binding, or from
		// bootstrapHandle itself, is stored in place of a value and thrown by get on this and
		// every later call.
		Linkage linkage = Linkage.cells.get(0);
		if (linkage == null) {
			try {
				linkage = Linkage.store(0, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(0, null, error);
			}
		}
		try {
			// invokeExact needs the call to match the target type exactly: two Object arguments
			// and a String result here. Changing an argument's static type or the cast would throw
			// WrongMethodTypeException.
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			// Exceptions thrown by the target, checked ones included, are rethrown unchanged. An
			// IOException from any target can therefore reach extract's multi-catch.
			throw Linkage.passThrough(t);
		}
	}

	private static MethodHandle bootstrapHandle() {
		// Cell 1 caches the handle to decodeCallSite itself, and every wrapper shares it, so a
		// failure here is cached once and repeated by all later bindings.
		Linkage linkage = Linkage.cells.get(1);
		if (linkage == null) {
			try {
				linkage = Linkage.store(1, MethodHandles.lookup().findStatic(Loader.class, "decodeCallSite", bootstrapType()), null);
			}
			catch (ReflectiveOperationException error) {
				// A reflective failure has no LinkageError type of its own, so failure converts it
				// before it is cached.
				linkage = Linkage.store(1, null, Linkage.failure(error));
			}
			catch (LinkageError error) {
				linkage = Linkage.store(1, null, error);
			}
		}
		return (MethodHandle)linkage.get();
	}

	private static MethodType bootstrapType() {
		// Must match decodeCallSite's parameter list and return type exactly, or findStatic in
		// bootstrapHandle fails with NoSuchMethodException.
		return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class, Object.class });
	}

	private static MethodType objectsToString() {
		return MethodType.methodType(String.class, new Class[] { Object.class, Object.class });
	}

	private static String osNameProperty(final Object arg0) {
		Linkage linkage = Linkage.cells.get(2);
		if (linkage == null) {
			try {
				linkage = Linkage.store(2, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(2, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType objectToString() {
		return MethodType.methodType(String.class, new Class[] { Object.class });
	}

	private static Boolean boxIsWindows(final boolean arg0) {
		Linkage linkage = Linkage.cells.get(3);
		if (linkage == null) {
			try {
				linkage = Linkage.store(3, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", booleanToBoolean(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(3, null, error);
			}
		}
		try {
			return (Boolean)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType booleanToBoolean() {
		// Boolean.TYPE is the primitive boolean, matching the boolean parameter of the boxing
		// wrappers; the result is the boxed Boolean.
		return MethodType.methodType(Boolean.class, new Class[] { Boolean.TYPE });
	}

	private static Boolean boxIsLinux(final boolean arg0) {
		Linkage linkage = Linkage.cells.get(4);
		if (linkage == null) {
			try {
				linkage = Linkage.store(4, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", booleanToBoolean(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(4, null, error);
			}
		}
		try {
			return (Boolean)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	/**
	 * extract ignores this result. The primitive boolean cast in the invocation must stay, because
	 * objectToBoolean declares a primitive result.
	 */
	private static boolean createJreFolder(final Object arg0) {
		Linkage linkage = Linkage.cells.get(5);
		if (linkage == null) {
			try {
				linkage = Linkage.store(5, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(5, null, error);
			}
		}
		try {
			return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType objectToBoolean() {
		// Shared by several one-argument checks. Each wrapper still binds its own call site in its
		// own cell.
		return MethodType.methodType(Boolean.TYPE, new Class[] { Object.class });
	}

	private static boolean folderExists(final Object arg0) {
		Linkage linkage = Linkage.cells.get(6);
		if (linkage == null) {
			try {
				linkage = Linkage.store(6, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(6, null, error);
			}
		}
		try {
			return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static boolean createResourceFolder(final Object arg0) {
		Linkage linkage = Linkage.cells.get(7);
		if (linkage == null) {
			try {
				linkage = Linkage.store(7, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(7, null, error);
			}
		}
		try {
			return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static String resourcePathText(final Object arg0) {
		Linkage linkage = Linkage.cells.get(8);
		if (linkage == null) {
			try {
				linkage = Linkage.store(8, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(8, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static StringBuilder appendFileName(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(9);
		if (linkage == null) {
			try {
				linkage = Linkage.store(9, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(9, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType objectsToBuilder() {
		return MethodType.methodType(StringBuilder.class, new Class[] { Object.class, Object.class });
	}

	private static StringBuilder appendAfterFolder(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(10);
		if (linkage == null) {
			try {
				linkage = Linkage.store(10, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(10, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static StringBuilder appendFolder(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(11);
		if (linkage == null) {
			try {
				linkage = Linkage.store(11, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(11, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static boolean checkStockFile(final Object arg0) {
		Linkage linkage = Linkage.cells.get(12);
		if (linkage == null) {
			try {
				linkage = Linkage.store(12, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(12, null, error);
			}
		}
		try {
			return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	/**
	 * Both arguments are typed Object to match objectsToBoolean, even though extract passes two
	 * strings.
	 */
	private static boolean checkFileName(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(13);
		if (linkage == null) {
			try {
				linkage = Linkage.store(13, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBoolean(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(13, null, error);
			}
		}
		try {
			return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType objectsToBoolean() {
		return MethodType.methodType(Boolean.TYPE, new Class[] { Object.class, Object.class });
	}

	private static Path stockFilePath(final Object arg0) {
		Linkage linkage = Linkage.cells.get(14);
		if (linkage == null) {
			try {
				linkage = Linkage.store(14, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToPath(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(14, null, error);
			}
		}
		try {
			return (Path)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType objectToPath() {
		return MethodType.methodType(Path.class, new Class[] { Object.class });
	}

	private static String linkNameText(final Object arg0) {
		Linkage linkage = Linkage.cells.get(15);
		if (linkage == null) {
			try {
				linkage = Linkage.store(15, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(15, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static StringBuilder appendLinkSuffix(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(16);
		if (linkage == null) {
			try {
				linkage = Linkage.store(16, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(16, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static StringBuilder appendLinkBase(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(17);
		if (linkage == null) {
			try {
				linkage = Linkage.store(17, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(17, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static Path linkPath(final Object arg0) {
		Linkage linkage = Linkage.cells.get(18);
		if (linkage == null) {
			try {
				linkage = Linkage.store(18, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToPath(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(18, null, error);
			}
		}
		try {
			return (Path)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static String linkMessageText(final Object arg0) {
		Linkage linkage = Linkage.cells.get(19);
		if (linkage == null) {
			try {
				linkage = Linkage.store(19, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(19, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static StringBuilder appendLinkTarget(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(20);
		if (linkage == null) {
			try {
				linkage = Linkage.store(20, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(20, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static boolean clearLinkTarget(final Object arg0) {
		Linkage linkage = Linkage.cells.get(21);
		if (linkage == null) {
			try {
				linkage = Linkage.store(21, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(21, null, error);
			}
		}
		try {
			return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	/**
	 * The attribute array keeps its own static type so the invocation matches linkType exactly.
	 * Passing it as Object would change the call type.
	 */
	private static Path createLink(final Object arg0, final Object arg1, final FileAttribute[] arg2) {
		Linkage linkage = Linkage.cells.get(22);
		if (linkage == null) {
			try {
				linkage = Linkage.store(22, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", linkType(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(22, null, error);
			}
		}
		try {
			return (Path)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1, arg2);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType linkType() {
		// The third parameter is FileAttribute[] and not Object, which is what createLink's
		// invocation relies on.
		return MethodType.methodType(Path.class, new Class[] { Object.class, Object.class, FileAttribute[].class });
	}

	private static boolean checkOsName(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(23);
		if (linkage == null) {
			try {
				linkage = Linkage.store(23, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBoolean(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(23, null, error);
			}
		}
		try {
			return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static String libNameText(final Object arg0) {
		Linkage linkage = Linkage.cells.get(24);
		if (linkage == null) {
			try {
				linkage = Linkage.store(24, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(24, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static StringBuilder appendLibSuffix(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(25);
		if (linkage == null) {
			try {
				linkage = Linkage.store(25, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(25, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static StringBuilder appendLibName(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(26);
		if (linkage == null) {
			try {
				linkage = Linkage.store(26, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(26, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static String libraryPathOf(final Object arg0) {
		Linkage linkage = Linkage.cells.get(27);
		if (linkage == null) {
			try {
				linkage = Linkage.store(27, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(27, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static String versionMessageText(final Object arg0) {
		Linkage linkage = Linkage.cells.get(28);
		if (linkage == null) {
			try {
				linkage = Linkage.store(28, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(28, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static StringBuilder appendVersion(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(29);
		if (linkage == null) {
			try {
				linkage = Linkage.store(29, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(29, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static boolean checkFirstVersion(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(30);
		if (linkage == null) {
			try {
				linkage = Linkage.store(30, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBoolean(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(30, null, error);
			}
		}
		try {
			return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static boolean checkParamsFile(final Object arg0) {
		Linkage linkage = Linkage.cells.get(31);
		if (linkage == null) {
			try {
				linkage = Linkage.store(31, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(31, null, error);
			}
		}
		try {
			return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static boolean checkSecondVersion(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(32);
		if (linkage == null) {
			try {
				linkage = Linkage.store(32, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBoolean(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(32, null, error);
			}
		}
		try {
			return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static boolean checkThirdVersion(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(33);
		if (linkage == null) {
			try {
				linkage = Linkage.store(33, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBoolean(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(33, null, error);
			}
		}
		try {
			return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static String baseLibPath(final Object arg0) {
		Linkage linkage = Linkage.cells.get(34);
		if (linkage == null) {
			try {
				linkage = Linkage.store(34, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(34, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static String linuxLibPath(final Object arg0) {
		Linkage linkage = Linkage.cells.get(35);
		if (linkage == null) {
			try {
				linkage = Linkage.store(35, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(35, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static String wrappedLibPathText(final Object arg0) {
		Linkage linkage = Linkage.cells.get(36);
		if (linkage == null) {
			try {
				linkage = Linkage.store(36, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(36, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static StringBuilder appendAfterLibPath(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(37);
		if (linkage == null) {
			try {
				linkage = Linkage.store(37, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(37, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static StringBuilder appendLibPath(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(38);
		if (linkage == null) {
			try {
				linkage = Linkage.store(38, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(38, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	/**
	 * The argument array reaches the target as a single Object[] parameter, in the order extract
	 * built it.
	 */
	private static String formatConfig(final Object arg0, final Object[] arg1) {
		Linkage linkage = Linkage.cells.get(39);
		if (linkage == null) {
			try {
				linkage = Linkage.store(39, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectArgumentsToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(39, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType objectArgumentsToString() {
		return MethodType.methodType(String.class, new Class[] { Object.class, Object[].class });
	}

	private static Boolean boxParamFlag(final boolean arg0) {
		Linkage linkage = Linkage.cells.get(40);
		if (linkage == null) {
			try {
				linkage = Linkage.store(40, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", booleanToBoolean(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(40, null, error);
			}
		}
		try {
			return (Boolean)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static String libFolderPathText(final Object arg0) {
		Linkage linkage = Linkage.cells.get(41);
		if (linkage == null) {
			try {
				linkage = Linkage.store(41, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(41, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	/**
	 * The result is typed Object here and cast to byte[] by extract, so a target returning any
	 * other type fails at that cast rather than here.
	 */
	private static Object contentBytes(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(42);
		if (linkage == null) {
			try {
				linkage = Linkage.store(42, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToObject(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(42, null, error);
			}
		}
		try {
			return ((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType objectsToObject() {
		return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class });
	}

	private static void closeWriterAfterError(final Object arg0) {
		Linkage linkage = Linkage.cells.get(43);
		if (linkage == null) {
			try {
				linkage = Linkage.store(43, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(43, null, error);
			}
		}
		// A void target is invoked as a bare statement with no cast, which is the form invokeExact
		// accepts for a void call type.
		try {
			((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType objectToVoid() {
		return MethodType.methodType(Void.TYPE, new Class[] { Object.class });
	}

	/**
	 * Takes the primary failure first and the close failure second. Swapping them would attach the
	 * write failure to the close failure instead.
	 */
	private static void addCloseError(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(44);
		if (linkage == null) {
			try {
				linkage = Linkage.store(44, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToVoid(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(44, null, error);
			}
		}
		try {
			((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType objectsToVoid() {
		return MethodType.methodType(Void.TYPE, new Class[] { Object.class, Object.class });
	}

	private static void closeWriterAfterThrow(final Object arg0) {
		Linkage linkage = Linkage.cells.get(45);
		if (linkage == null) {
			try {
				linkage = Linkage.store(45, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(45, null, error);
			}
		}
		try {
			((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static void closeWriter(final Object arg0) {
		Linkage linkage = Linkage.cells.get(46);
		if (linkage == null) {
			try {
				linkage = Linkage.store(46, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(46, null, error);
			}
		}
		try {
			((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	/**
	 * The flag is passed as a primitive boolean to match objectBooleanToVoid's Boolean.TYPE
	 * parameter.
	 */
	private static void setFieldAccessible(final Object arg0, final boolean arg1) {
		Linkage linkage = Linkage.cells.get(47);
		if (linkage == null) {
			try {
				linkage = Linkage.store(47, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectBooleanToVoid(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(47, null, error);
			}
		}
		try {
			((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType objectBooleanToVoid() {
		return MethodType.methodType(Void.TYPE, new Class[] { Object.class, Boolean.TYPE });
	}

	/**
	 * Receives a Class and a field name, both typed Object, and returns the Field that addSysPath
	 * then makes accessible.
	 */
	private static Field declaredField(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(48);
		if (linkage == null) {
			try {
				linkage = Linkage.store(48, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToField(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(48, null, error);
			}
		}
		try {
			return (Field)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType objectsToField() {
		return MethodType.methodType(Field.class, new Class[] { Object.class, Object.class });
	}

	/**
	 * addSysPath passes a null receiver, so the field read here must be static.
	 */
	private static Object fieldValue(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(49);
		if (linkage == null) {
			try {
				linkage = Linkage.store(49, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToObject(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(49, null, error);
			}
		}
		try {
			return ((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static boolean samePath(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(50);
		if (linkage == null) {
			try {
				linkage = Linkage.store(50, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBoolean(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(50, null, error);
			}
		}
		try {
			return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	/**
	 * The int argument is the new length, which is one more than the old array in addSysPath, so
	 * the result has exactly one extra slot.
	 */
	private static Object copyPaths(final Object[] arg0, final int arg1) {
		Linkage linkage = Linkage.cells.get(51);
		if (linkage == null) {
			try {
				linkage = Linkage.store(51, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", arrayIntToObject(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(51, null, error);
			}
		}
		try {
			return ((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType arrayIntToObject() {
		return MethodType.methodType(Object.class, new Class[] { Object[].class, Integer.TYPE });
	}

	/**
	 * Takes the Field, the receiver, which is null in addSysPath, and the new array, in that
	 * order.
	 */
	private static void setFieldValue(final Object arg0, final Object arg1, final Object arg2) {
		Linkage linkage = Linkage.cells.get(52);
		if (linkage == null) {
			try {
				linkage = Linkage.store(52, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", threeObjectsToVoid(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(52, null, error);
			}
		}
		try {
			((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1, arg2);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType threeObjectsToVoid() {
		return MethodType.methodType(Void.TYPE, new Class[] { Object.class, Object.class, Object.class });
	}

	/**
	 * Receives the class whose loader context is used and the resource name built in extract. A
	 * null result makes findResource return null.
	 */
	private static URL resourceOf(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(53);
		if (linkage == null) {
			try {
				linkage = Linkage.store(53, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToUrl(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(53, null, error);
			}
		}
		try {
			return (URL)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType objectsToUrl() {
		return MethodType.methodType(URL.class, new Class[] { Object.class, Object.class });
	}

	private static String handlerUrlText(final Object arg0) {
		Linkage linkage = Linkage.cells.get(54);
		if (linkage == null) {
			try {
				linkage = Linkage.store(54, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(54, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static StringBuilder appendResourceUrl(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(55);
		if (linkage == null) {
			try {
				linkage = Linkage.store(55, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(55, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static StringBuilder appendUrlPrefix(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(56);
		if (linkage == null) {
			try {
				linkage = Linkage.store(56, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(56, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static String resourceUrlText(final Object arg0) {
		Linkage linkage = Linkage.cells.get(57);
		if (linkage == null) {
			try {
				linkage = Linkage.store(57, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(57, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	/**
	 * A null result means the setting is absent, which makes configureUrlHandler set it outright
	 * instead of extending it.
	 */
	private static String currentHandlerSetting(final Object arg0) {
		Linkage linkage = Linkage.cells.get(58);
		if (linkage == null) {
			try {
				linkage = Linkage.store(58, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(58, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static String setHandlerSetting(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(59);
		if (linkage == null) {
			try {
				linkage = Linkage.store(59, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(59, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static boolean checkHandlerSetting(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(60);
		if (linkage == null) {
			try {
				linkage = Linkage.store(60, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBoolean(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(60, null, error);
			}
		}
		try {
			return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static String handlerSettingToCheck(final Object arg0) {
		Linkage linkage = Linkage.cells.get(61);
		if (linkage == null) {
			try {
				linkage = Linkage.store(61, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(61, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static String extendHandlerSetting(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(62);
		if (linkage == null) {
			try {
				linkage = Linkage.store(62, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(62, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static String extendedHandlerText(final Object arg0) {
		Linkage linkage = Linkage.cells.get(63);
		if (linkage == null) {
			try {
				linkage = Linkage.store(63, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(63, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static StringBuilder appendAfterSeparator(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(64);
		if (linkage == null) {
			try {
				linkage = Linkage.store(64, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(64, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static StringBuilder appendSeparator(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(65);
		if (linkage == null) {
			try {
				linkage = Linkage.store(65, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(65, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static StringBuilder appendCurrentHandler(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(66);
		if (linkage == null) {
			try {
				linkage = Linkage.store(66, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilder(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(66, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	/**
	 * Cell 67 is the last index of Linkage.cells. A new wrapper needs a larger array, because
	 * index 68 would throw IndexOutOfBoundsException.
	 */
	private static String currentHandlerToExtend(final Object arg0) {
		Linkage linkage = Linkage.cells.get(67);
		if (linkage == null) {
			try {
				linkage = Linkage.store(67, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(67, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	/**
	 * Holds either a bound value or the LinkageError that binding raised. get returns the value
	 * only when no error is stored.
	 */
	private static final class Linkage
	{
		/**
		 * Sixty-eight cells, indexes 0 to 67, each used by exactly one wrapper.
		 * AtomicReferenceArray makes the null check and the store in each wrapper visible across
		 * threads.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(68);
		final Object value;
		final LinkageError error;

		Linkage(final Object value, final LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage store(final int cell, final Object value, final LinkageError error) {
			// compareAndSet only replaces null, so when threads race on a first call the earliest
			// store wins. Later threads return that stored entry, which may be another thread's
			// error even if their own binding succeeded.
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		Object get() {
			// A cached error is thrown again on every call instead of retrying the binding.
			if (this.error != null) {
				throw this.error;
			}
			return this.value;
		}

		static Object bind(final MethodHandle bootstrap, final Object... arguments) {
			try {
				// The arguments are spread as the bootstrap's parameters in order, so arguments[2]
				// must be the MethodType the call site is expected to have.
				final Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof CallSite)) {
					throw new ClassCastException();
				}
				// For call sites from decodeCallSite this check passes, because asType already
				// gave the target exactly the requested type.
				if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return made;
			}
			catch (Error error) {
				throw error;
			}
			catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static Object constant(final MethodHandle bootstrap, final Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			}
			catch (Error error) {
				throw error;
			}
			catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static LinkageError failure(final ReflectiveOperationException ex) {
			// A LinkageError already present as the cause is returned as it is. Otherwise the
			// exception type selects the error: NoSuchMethodException becomes NoSuchMethodError,
			// and unlisted types fall back to IncompatibleClassChangeError.
			if (ex.getCause() instanceof LinkageError) {
				return (LinkageError)ex.getCause();
			}
			LinkageError linkageError = new IncompatibleClassChangeError(ex.getMessage());
			if (ex instanceof IllegalAccessException) {
				linkageError = new IllegalAccessError(ex.getMessage());
			}
			if (ex instanceof NoSuchMethodException) {
				linkageError = new NoSuchMethodError(ex.getMessage());
			}
			if (ex instanceof NoSuchFieldException) {
				linkageError = new NoSuchFieldError(ex.getMessage());
			}
			// The cause is the original exception's own cause when it has one, otherwise the
			// exception itself, so the first failure stays in the chain.
			linkageError.initCause((ex.getCause() == null) ? ex : ex.getCause());
			return linkageError;
		}

		/**
		 * Same erased-cast rethrow as sneakyThrow. It lets the wrappers pass along a target's
		 * checked exceptions without declaring them.
		 */
		static <T extends Throwable> RuntimeException passThrough(final Throwable t) throws T {
			throw (T)t;
		}
	}
}
