package ru.centerinform.transporter.pki.jni;

/**
 * Stand-in for the token vendor's JNI bridge, which is not published: only the constructors that TokenManager calls.
 * Its other members are reached only through hidden call sites, so none are written.
 */
public class PKCS11JNI {

	public PKCS11JNI(String libraryPath) {
	}

	public PKCS11JNI(String libraryPath, long mode) {
	}

	public PKCS11JNI(String slotName, String libraryPath, long mode) {
	}
}
