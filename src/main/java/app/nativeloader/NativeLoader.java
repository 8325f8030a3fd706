/*
 * Keeps one process-wide delegate for loading native libraries and also acts as a callback object
 * whose behavior depends on the type given at construction. initDelegate must run before
 * loadLibrary, which otherwise throws IllegalStateException, and the first delegate installed is
 * kept. zza() returns either a single-thread executor registered with ExecutorRegistry or, for
 * type 19, a ServiceFactory. zza(Object) ends a javascript session.
 */
package app.nativeloader;

import executors.ExecutorRegistry;

import services.ServiceFactory;
import services.ThreadFactories;

import com.google.android.gms.ads.internal.util.zzbb;
import com.google.android.gms.ads.internal.util.zzbj;
import com.google.android.gms.internal.ads.zzbmm;
import com.google.android.gms.internal.ads.zzbmn;
import com.google.android.gms.internal.ads.zzcan;
import com.google.android.gms.internal.ads.zzgpp;
import com.google.android.gms.internal.ads.zzgps;
import com.google.android.gms.internal.ads.zzua;
import com.google.android.gms.internal.ads_identifier.zzh;
import com.google.android.gms.internal.cloudmessaging.zzb;
import com.google.android.gms.internal.common.zze;
import com.google.android.gms.internal.measurement.zzbu;
import com.google.android.gms.internal.measurement.zzkh;
import com.google.android.gms.stats.zzd;

import lifecycle.Lifecycle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import transform.ViewTransform;

public class NativeLoader implements zzbj, zzgpp, zzgps, zzcan, zzbb, zzua, zzh, zzb, zze, zzbu, zzkh, zzd, Lifecycle {

	/**
	 * Shared by all instances and read or written only under the class lock in the static methods.
	 * It is null until initDelegate runs.
	 */
	public static NativeLoaderDelegate delegate;
	/**
	 * Picks the branch in zza(): 19 yields a ServiceFactory and any other value yields an
	 * executor.
	 */
	public final int type;

	public NativeLoader(int type) {
		this.type = type;
	}
	/**
	 * The first argument is ignored.
	 */
	public NativeLoader(Object o, int type) {
		this.type = type;
	}
	// Installs the delegate only when none is set yet; otherwise returns silently.
	public static void initDelegate(NativeLoaderDelegate delegate) {
		synchronized (NativeLoader.class) {
			final boolean initialized;
			synchronized (NativeLoader.class) {
				initialized = NativeLoader.delegate != null;
			}
			// The check and the assignment both run inside the outer class lock, so two concurrent
			// callers cannot both install a delegate.
			if (!initialized) {
				synchronized (NativeLoader.class) {
					if (NativeLoader.delegate != null) {
						throw new IllegalStateException("Cannot re-initialize NativeLoader.");
					}
					NativeLoader.delegate = delegate;
				}
			}
		}
	}
	public static boolean loadLibrary(String name) {
		final NativeLoaderDelegate current;
		synchronized (NativeLoader.class) {
			current = NativeLoader.delegate;
			if (current == null) {
				throw new IllegalStateException("NativeLoader has not been initialized.  To use standard native library loading, call NativeLoader.init(new SystemDelegate()).");
			}
		}
		// The delegate is read under the lock but called outside it, so a slow load does not hold
		// the lock. The returned flag comes from the delegate unchanged.
		return current.load(name);
	}
	@Override
	public final Object zza() {
		switch (type) {
			default: {
				// Each call creates and registers a new executor, so repeated calls never share
				// one.
				final ExecutorService service = Executors.newSingleThreadExecutor(ThreadFactories.FACTORY);
				ExecutorRegistry.register(service);
				return service;
			}
			case 19: {
				return new ServiceFactory();
			}
		}
	}
	@Override
	public void onScaleChanged(ViewTransform transform, float x, float y) {
		throw null;
	}
	@Override
	public final void zza(Object o) {
		// Any argument that is not this session type fails with ClassCastException. The session is
		// cast again to zzbmn to end it.
		zzbmm session = (zzbmm) o;
		com.google.android.gms.ads.internal.util.zze.zza("Ending javascript session.");
		((zzbmn) session).zzc();
	}
}
