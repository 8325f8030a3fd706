/*
 * Strategy that NativeLoader.loadLibrary calls to load a library by name, returning the delegate's
 * own success flag.
 */
package app.nativeloader;

public interface NativeLoaderDelegate {
	boolean load(String name);
}
