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
	private static String baseName = d$b.X("");
	private static boolean paramFlag = true;
	private final List fileNames = new ArrayList<>();
	private String[] resourceNames = { e$f.i(""), e$f.i(""), e$f.i(""), e$f.i("") };
	private File baseDir = null;
	private final String osName;
	private String libPath;
	private static boolean trackPaths = true;
	private String loadedPath;
	private final boolean isLinux;
	private final String version = link0(e$f.i(""), e$f.i(""));

	public Loader()
	{
		this.osName = link1(e$f.i(""));
		LOG.debug(e$f.i(""), this.osName);
		LOG.debug(e$f.i(""), SystemUtils.OS_NAME);
		LOG.debug(e$f.i(""), link2(SystemUtils.IS_OS_WINDOWS));
		LOG.debug(e$f.i(""), link3(SystemUtils.IS_OS_LINUX));
		this.isLinux = SystemUtils.IS_OS_LINUX;
		if (b.a) {
			Loader.baseName = e$f.i("");
		}
	}

	public final void extract() {
		try {
			if (this.baseDir == null) {
				throw new IllegalStateException(d$b.X(""));
			}
			try {
				final File jreFolder = new File(this.baseDir, d$b.X(""));
				link4(jreFolder);
				final String[] resourceNames = this.resourceNames;
				final int length = resourceNames.length;
				int n = 0;
				while (n < length) {
					final String folder = resourceNames[n];
					final File resultParent = new File(jreFolder, folder);
					if (!link5(resultParent)) {
						link6(resultParent);
					}
					if (this.isLinux) {
						LOG.info(d$b.X(""));
					}
					for (final String fileName : (List<String>)this.fileNames) {
						final String resourcePath = link7(link8(link9(link10(new StringBuilder(d$b.X("")), folder), d$b.X("")), fileName));
						final URL url = findResource(Loader.class, resourcePath);
						if (url == null) {
							LOG.debug(d$b.X(""), resourcePath);
						}
						else {
							final File stockFile = new File(resultParent, fileName);
							LOG.debug(d$b.X(""), fileName, resultParent);
							FileUtils.copyURLToFile(url, stockFile);
							if (this.isLinux && link11(stockFile) && link12(fileName, d$b.X(""))) {
								final Path source = link13(stockFile);
								final String linkName = link14(link15(link16(new StringBuilder(), StringUtils.substringBefore(fileName, d$b.X(""))), d$b.X("")));
								final Path target = link17(new File(resultParent, linkName));
								LOG.debug(link18(link19(new StringBuilder(d$b.X("")), target)));
								link20(target);
								link21(target, source, new FileAttribute[0]);
							}
						}
					}
					++n;
				}
				LOG.debug(d$b.X(""), this.osName);
				String libName;
				if (this.osName != null && !link22(this.osName, d$b.X(""))) {
					libName = d$b.X("");
				}
				else {
					libName = d$b.X("");
				}
				if (SystemUtils.IS_OS_LINUX) {
					libName = link23(link24(link25(new StringBuilder(), libName), d$b.X("")));
				}
				final File sourceFile = new File(jreFolder, libName);
				this.loadedPath = link26(sourceFile);
				LOG.debug(d$b.X(""), this.loadedPath);
				if (Loader.trackPaths) {
					addSysPath(this.loadedPath);
				}
				final File versionFile = new File(jreFolder, d$b.X(""));
				LOG.debug(link27(link28(new StringBuilder(d$b.X("")), this.version)));
				if (!link29(d$b.X(""), this.version) && (link30(versionFile) || !link31(d$b.X(""), this.version))) {
					if (link32(d$b.X(""), this.version)) {
						LOG.debug(d$b.X(""));
					}
				}
				else {
					final File paramsFile = versionFile;
					final File jreOrig = sourceFile;
					final Loader loader = this;
					final String pattern = d$b.X("");
					if (!b.b_2) {
						loader.libPath = link33(new File(jreOrig, Loader.baseName));
					}
					if (SystemUtils.IS_OS_LINUX && !b.b_2) {
						loader.libPath = link34(new File(jreOrig, d$b.X("")));
					}
					loader.libPath = StringUtils.replaceChars(loader.libPath, '\\', '/');
					if (SystemUtils.JAVA_VERSION_INT >= 180) {
						loader.libPath = link35(link36(link37(new StringBuilder(d$b.X("")), loader.libPath), d$b.X("")));
					}
					final String content = link38(pattern, new Object[] { loader.libPath, link39(Loader.paramFlag) });
					LOG.debug(d$b.X(""), link40(jreOrig));
					final FileWriter fileWriter = new FileWriter(paramsFile);
					Throwable primary = null;
					try {
						try {
							IOUtils.write((byte[])link41(content, d$b.X("")), fileWriter, d$b.X(""));
						}
						catch (Throwable t3) {
							primary = t3;
							throw t3;
						}
					}
					catch (Throwable thrown) {
						if (primary != null) {
							try {
								link42(fileWriter);
							}
							catch (Throwable exception) {
								link43(primary, exception);
							}
						}
						else {
							link44(fileWriter);
						}
						throw thrown;
					}
					link45(fileWriter);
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
	private static void addSysPath(final String s) throws ReflectiveOperationException {
		final Field pathsField = link47(ClassLoader.class, e$f.i(""));
		link46(pathsField, true);
		final String[] paths = (String[])link48(pathsField, null);
		final int length = paths.length;
		int n = 0;
		while (n < length) {
			if (link49(paths[n], s)) {
				return;
			}
			++n;
		}
		final String[] extended = (String[])(Object[])link50(paths, paths.length + 1);
		extended[extended.length - 1] = s;
		link51(pathsField, null, extended);
	}

	public final void setBaseDir(final File baseDir) {
		this.baseDir = baseDir;
	}

	public final void setLibPath(final String libPath) {
		this.libPath = libPath;
	}

	public final File getLibraryFile() {
		final File file = new File(this.baseDir, e$f.i(""));
		return new File(file, e$f.i(""));
	}

	static URL findResource(final Class c, final String s) {
		try {
			configureUrlHandler();
			final URL resource = link52(c, s);
			if (resource == null) {
				return null;
			}
			return new URL(null, link53(link54(link55(new StringBuilder(), d$b.X("")), link56(resource))), new Handler());
		}
		catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	private static void configureUrlHandler() {
		if (link57(e$f.i("")) == null) {
			link58(e$f.i(""), e$f.i(""));
		}
		else if (!link59(link60(e$f.i("")), e$f.i(""))) {
			link61(e$f.i(""), link62(link63(link64(link65(new StringBuilder(), link66(e$f.i(""))), e$f.i("")), e$f.i(""))));
		}
	}

	// Bootstrap for the call sites below: decrypts the encoded owner, name and descriptor and resolves the method handle.
	private static Object decodeCallSite(final Object lookup, final Object keySource, final Object type, final Object encoded) {
		MethodHandle methodHandle;
		try {
			int state0 = 0;
			int state1 = 0;
			int state2 = 0;
			int state3 = 0;
			final int[] key = new int[4];
			char[] keyChars;
			try {
				keyChars = (char[])keySource;
			}
			catch (Exception ex) {
				keyChars = ((String)keySource).toCharArray();
			}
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
				if (i % 8 == 0) {
					for (int j = 0; j <= 47; ++j) {
						state1 += state0 + (state0 << 6 ^ state0 >> 8) + (key[j % 4] + j);
						state0 += state1 + (state1 << 6 ^ state1 >> 8) + (key[j % 4] + j);
						state3 += state2 + (state2 << 6 ^ state2 >> 8) + (key[j % 4] + j);
						state2 += state3 + (state3 << 6 ^ state3 >> 8) + (key[j % 4] + j);
					}
				}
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
			final Class<?> owner = Class.forName(new String(data, 2, data[1]));
			MethodHandle resolved;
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
			methodHandle = resolved.asType((MethodType)type);
		}
		catch (Exception ex) {
			throw new BootstrapMethodError();
		}
		return new ConstantCallSite(methodHandle);
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
		throw (T)t;
	}

	// Lazily linked call site wrappers; each one owns a cell in Linkage.cells.
	private static String link0(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(0);
		if (linkage == null) {
			try {
				linkage = Linkage.store(0, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(0, null, error);
			}
		}
		try {
			return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodHandle bootstrapHandle() {
		Linkage linkage = Linkage.cells.get(1);
		if (linkage == null) {
			try {
				linkage = Linkage.store(1, MethodHandles.lookup().findStatic(Loader.class, "decodeCallSite", signature0()), null);
			}
			catch (ReflectiveOperationException error) {
				linkage = Linkage.store(1, null, Linkage.failure(error));
			}
			catch (LinkageError error) {
				linkage = Linkage.store(1, null, error);
			}
		}
		return (MethodHandle)linkage.get();
	}

	private static MethodType signature0() {
		return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class, Object.class });
	}

	private static MethodType signature1() {
		return MethodType.methodType(String.class, new Class[] { Object.class, Object.class });
	}

	private static String link1(final Object arg0) {
		Linkage linkage = Linkage.cells.get(2);
		if (linkage == null) {
			try {
				linkage = Linkage.store(2, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static MethodType signature2() {
		return MethodType.methodType(String.class, new Class[] { Object.class });
	}

	private static Boolean link2(final boolean arg0) {
		Linkage linkage = Linkage.cells.get(3);
		if (linkage == null) {
			try {
				linkage = Linkage.store(3, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature3(), ""), null);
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

	private static MethodType signature3() {
		return MethodType.methodType(Boolean.class, new Class[] { Boolean.TYPE });
	}

	private static Boolean link3(final boolean arg0) {
		Linkage linkage = Linkage.cells.get(4);
		if (linkage == null) {
			try {
				linkage = Linkage.store(4, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature3(), ""), null);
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

	private static boolean link4(final Object arg0) {
		Linkage linkage = Linkage.cells.get(5);
		if (linkage == null) {
			try {
				linkage = Linkage.store(5, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""), null);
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

	private static MethodType signature4() {
		return MethodType.methodType(Boolean.TYPE, new Class[] { Object.class });
	}

	private static boolean link5(final Object arg0) {
		Linkage linkage = Linkage.cells.get(6);
		if (linkage == null) {
			try {
				linkage = Linkage.store(6, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""), null);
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

	private static boolean link6(final Object arg0) {
		Linkage linkage = Linkage.cells.get(7);
		if (linkage == null) {
			try {
				linkage = Linkage.store(7, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""), null);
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

	private static String link7(final Object arg0) {
		Linkage linkage = Linkage.cells.get(8);
		if (linkage == null) {
			try {
				linkage = Linkage.store(8, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static StringBuilder link8(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(9);
		if (linkage == null) {
			try {
				linkage = Linkage.store(9, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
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

	private static MethodType signature5() {
		return MethodType.methodType(StringBuilder.class, new Class[] { Object.class, Object.class });
	}

	private static StringBuilder link9(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(10);
		if (linkage == null) {
			try {
				linkage = Linkage.store(10, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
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

	private static StringBuilder link10(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(11);
		if (linkage == null) {
			try {
				linkage = Linkage.store(11, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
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

	private static boolean link11(final Object arg0) {
		Linkage linkage = Linkage.cells.get(12);
		if (linkage == null) {
			try {
				linkage = Linkage.store(12, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""), null);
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

	private static boolean link12(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(13);
		if (linkage == null) {
			try {
				linkage = Linkage.store(13, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature6(), ""), null);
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

	private static MethodType signature6() {
		return MethodType.methodType(Boolean.TYPE, new Class[] { Object.class, Object.class });
	}

	private static Path link13(final Object arg0) {
		Linkage linkage = Linkage.cells.get(14);
		if (linkage == null) {
			try {
				linkage = Linkage.store(14, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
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

	private static MethodType signature7() {
		return MethodType.methodType(Path.class, new Class[] { Object.class });
	}

	private static String link14(final Object arg0) {
		Linkage linkage = Linkage.cells.get(15);
		if (linkage == null) {
			try {
				linkage = Linkage.store(15, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static StringBuilder link15(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(16);
		if (linkage == null) {
			try {
				linkage = Linkage.store(16, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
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

	private static StringBuilder link16(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(17);
		if (linkage == null) {
			try {
				linkage = Linkage.store(17, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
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

	private static Path link17(final Object arg0) {
		Linkage linkage = Linkage.cells.get(18);
		if (linkage == null) {
			try {
				linkage = Linkage.store(18, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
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

	private static String link18(final Object arg0) {
		Linkage linkage = Linkage.cells.get(19);
		if (linkage == null) {
			try {
				linkage = Linkage.store(19, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static StringBuilder link19(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(20);
		if (linkage == null) {
			try {
				linkage = Linkage.store(20, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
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

	private static boolean link20(final Object arg0) {
		Linkage linkage = Linkage.cells.get(21);
		if (linkage == null) {
			try {
				linkage = Linkage.store(21, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""), null);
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

	private static Path link21(final Object arg0, final Object arg1, final FileAttribute[] arg2) {
		Linkage linkage = Linkage.cells.get(22);
		if (linkage == null) {
			try {
				linkage = Linkage.store(22, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature8(), ""), null);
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

	private static MethodType signature8() {
		return MethodType.methodType(Path.class, new Class[] { Object.class, Object.class, FileAttribute[].class });
	}

	private static boolean link22(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(23);
		if (linkage == null) {
			try {
				linkage = Linkage.store(23, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature6(), ""), null);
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

	private static String link23(final Object arg0) {
		Linkage linkage = Linkage.cells.get(24);
		if (linkage == null) {
			try {
				linkage = Linkage.store(24, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static StringBuilder link24(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(25);
		if (linkage == null) {
			try {
				linkage = Linkage.store(25, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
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

	private static StringBuilder link25(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(26);
		if (linkage == null) {
			try {
				linkage = Linkage.store(26, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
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

	private static String link26(final Object arg0) {
		Linkage linkage = Linkage.cells.get(27);
		if (linkage == null) {
			try {
				linkage = Linkage.store(27, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static String link27(final Object arg0) {
		Linkage linkage = Linkage.cells.get(28);
		if (linkage == null) {
			try {
				linkage = Linkage.store(28, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static StringBuilder link28(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(29);
		if (linkage == null) {
			try {
				linkage = Linkage.store(29, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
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

	private static boolean link29(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(30);
		if (linkage == null) {
			try {
				linkage = Linkage.store(30, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature6(), ""), null);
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

	private static boolean link30(final Object arg0) {
		Linkage linkage = Linkage.cells.get(31);
		if (linkage == null) {
			try {
				linkage = Linkage.store(31, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""), null);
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

	private static boolean link31(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(32);
		if (linkage == null) {
			try {
				linkage = Linkage.store(32, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature6(), ""), null);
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

	private static boolean link32(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(33);
		if (linkage == null) {
			try {
				linkage = Linkage.store(33, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature6(), ""), null);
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

	private static String link33(final Object arg0) {
		Linkage linkage = Linkage.cells.get(34);
		if (linkage == null) {
			try {
				linkage = Linkage.store(34, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static String link34(final Object arg0) {
		Linkage linkage = Linkage.cells.get(35);
		if (linkage == null) {
			try {
				linkage = Linkage.store(35, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static String link35(final Object arg0) {
		Linkage linkage = Linkage.cells.get(36);
		if (linkage == null) {
			try {
				linkage = Linkage.store(36, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static StringBuilder link36(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(37);
		if (linkage == null) {
			try {
				linkage = Linkage.store(37, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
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

	private static StringBuilder link37(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(38);
		if (linkage == null) {
			try {
				linkage = Linkage.store(38, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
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

	private static String link38(final Object arg0, final Object[] arg1) {
		Linkage linkage = Linkage.cells.get(39);
		if (linkage == null) {
			try {
				linkage = Linkage.store(39, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature9(), ""), null);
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

	private static MethodType signature9() {
		return MethodType.methodType(String.class, new Class[] { Object.class, Object[].class });
	}

	private static Boolean link39(final boolean arg0) {
		Linkage linkage = Linkage.cells.get(40);
		if (linkage == null) {
			try {
				linkage = Linkage.store(40, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature3(), ""), null);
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

	private static String link40(final Object arg0) {
		Linkage linkage = Linkage.cells.get(41);
		if (linkage == null) {
			try {
				linkage = Linkage.store(41, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static Object link41(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(42);
		if (linkage == null) {
			try {
				linkage = Linkage.store(42, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature10(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(42, null, error);
			}
		}
		try {
			return (Object)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType signature10() {
		return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class });
	}

	private static void link42(final Object arg0) {
		Linkage linkage = Linkage.cells.get(43);
		if (linkage == null) {
			try {
				linkage = Linkage.store(43, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature11(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(43, null, error);
			}
		}
		try {
			((CallSite)linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType signature11() {
		return MethodType.methodType(Void.TYPE, new Class[] { Object.class });
	}

	private static void link43(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(44);
		if (linkage == null) {
			try {
				linkage = Linkage.store(44, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature12(), ""), null);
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

	private static MethodType signature12() {
		return MethodType.methodType(Void.TYPE, new Class[] { Object.class, Object.class });
	}

	private static void link44(final Object arg0) {
		Linkage linkage = Linkage.cells.get(45);
		if (linkage == null) {
			try {
				linkage = Linkage.store(45, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature11(), ""), null);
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

	private static void link45(final Object arg0) {
		Linkage linkage = Linkage.cells.get(46);
		if (linkage == null) {
			try {
				linkage = Linkage.store(46, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature11(), ""), null);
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

	private static void link46(final Object arg0, final boolean arg1) {
		Linkage linkage = Linkage.cells.get(47);
		if (linkage == null) {
			try {
				linkage = Linkage.store(47, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature13(), ""), null);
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

	private static MethodType signature13() {
		return MethodType.methodType(Void.TYPE, new Class[] { Object.class, Boolean.TYPE });
	}

	private static Field link47(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(48);
		if (linkage == null) {
			try {
				linkage = Linkage.store(48, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature14(), ""), null);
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

	private static MethodType signature14() {
		return MethodType.methodType(Field.class, new Class[] { Object.class, Object.class });
	}

	private static Object link48(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(49);
		if (linkage == null) {
			try {
				linkage = Linkage.store(49, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature10(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(49, null, error);
			}
		}
		try {
			return (Object)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static boolean link49(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(50);
		if (linkage == null) {
			try {
				linkage = Linkage.store(50, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature6(), ""), null);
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

	private static Object link50(final Object[] arg0, final int arg1) {
		Linkage linkage = Linkage.cells.get(51);
		if (linkage == null) {
			try {
				linkage = Linkage.store(51, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature15(), ""), null);
			}
			catch (LinkageError error) {
				linkage = Linkage.store(51, null, error);
			}
		}
		try {
			return (Object)((CallSite)linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable t) {
			throw Linkage.passThrough(t);
		}
	}

	private static MethodType signature15() {
		return MethodType.methodType(Object.class, new Class[] { Object[].class, Integer.TYPE });
	}

	private static void link51(final Object arg0, final Object arg1, final Object arg2) {
		Linkage linkage = Linkage.cells.get(52);
		if (linkage == null) {
			try {
				linkage = Linkage.store(52, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature16(), ""), null);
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

	private static MethodType signature16() {
		return MethodType.methodType(Void.TYPE, new Class[] { Object.class, Object.class, Object.class });
	}

	private static URL link52(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(53);
		if (linkage == null) {
			try {
				linkage = Linkage.store(53, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature17(), ""), null);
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

	private static MethodType signature17() {
		return MethodType.methodType(URL.class, new Class[] { Object.class, Object.class });
	}

	private static String link53(final Object arg0) {
		Linkage linkage = Linkage.cells.get(54);
		if (linkage == null) {
			try {
				linkage = Linkage.store(54, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static StringBuilder link54(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(55);
		if (linkage == null) {
			try {
				linkage = Linkage.store(55, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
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

	private static StringBuilder link55(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(56);
		if (linkage == null) {
			try {
				linkage = Linkage.store(56, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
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

	private static String link56(final Object arg0) {
		Linkage linkage = Linkage.cells.get(57);
		if (linkage == null) {
			try {
				linkage = Linkage.store(57, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static String link57(final Object arg0) {
		Linkage linkage = Linkage.cells.get(58);
		if (linkage == null) {
			try {
				linkage = Linkage.store(58, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static String link58(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(59);
		if (linkage == null) {
			try {
				linkage = Linkage.store(59, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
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

	private static boolean link59(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(60);
		if (linkage == null) {
			try {
				linkage = Linkage.store(60, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature6(), ""), null);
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

	private static String link60(final Object arg0) {
		Linkage linkage = Linkage.cells.get(61);
		if (linkage == null) {
			try {
				linkage = Linkage.store(61, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static String link61(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(62);
		if (linkage == null) {
			try {
				linkage = Linkage.store(62, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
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

	private static String link62(final Object arg0) {
		Linkage linkage = Linkage.cells.get(63);
		if (linkage == null) {
			try {
				linkage = Linkage.store(63, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static StringBuilder link63(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(64);
		if (linkage == null) {
			try {
				linkage = Linkage.store(64, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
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

	private static StringBuilder link64(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(65);
		if (linkage == null) {
			try {
				linkage = Linkage.store(65, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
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

	private static StringBuilder link65(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.cells.get(66);
		if (linkage == null) {
			try {
				linkage = Linkage.store(66, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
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

	private static String link66(final Object arg0) {
		Linkage linkage = Linkage.cells.get(67);
		if (linkage == null) {
			try {
				linkage = Linkage.store(67, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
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

	private static final class Linkage
	{
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(68);
		final Object value;
		final LinkageError error;

		Linkage(final Object value, final LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage store(final int cell, final Object value, final LinkageError error) {
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		Object get() {
			if (this.error != null) {
				throw this.error;
			}
			return this.value;
		}

		static Object bind(final MethodHandle bootstrap, final Object... arguments) {
			try {
				final Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof CallSite)) {
					throw new ClassCastException();
				}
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
			linkageError.initCause((ex.getCause() == null) ? ex : ex.getCause());
			return linkageError;
		}

		static <T extends Throwable> RuntimeException passThrough(final Throwable t) throws T {
			throw (T)t;
		}
	}
}
