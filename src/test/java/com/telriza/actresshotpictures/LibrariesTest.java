package com.telriza.actresshotpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.zzah;
import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzg;
import com.google.android.gms.internal.measurement.zzhx;
import com.google.android.gms.internal.measurement.zzju;
import com.google.android.gms.internal.measurement.zzke;
import com.google.android.gms.internal.measurement.zznd;
import com.google.android.gms.internal.measurement.zzt;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.location.ExceptionResultHolder;
import app.location.LastLocationCallback;
import app.location.LocationTaskCallback;
import app.location.TaskStatusCallback;
import app.measurement.BooleanFlag;
import app.measurement.DoubleFlag;
import app.measurement.FieldSet;
import app.measurement.LogFunction;
import app.measurement.LongFlag;
import app.measurement.ObjectArrayList;
import app.measurement.SchemaRegistry;
import app.measurement.SilentFunction;
import app.nativeloader.NativeLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/** The library packages: app.nativeloader, app.location, app.measurement. */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {
    @Test
    public void nativeLoaderNeedsOneDelegateAndKeepsTheFirst() {
        NativeLoader.delegate = null;
        assertThrows(IllegalStateException.class, () -> NativeLoader.loadLibrary("images"));
        List<String> loaded = new ArrayList<>();
        NativeLoader.initDelegate(name -> loaded.add(name));
        NativeLoader.initDelegate(name -> false);
        assertTrue(NativeLoader.loadLibrary("images"));
        assertEquals(Arrays.asList("images"), loaded);
        assertTrue(new NativeLoader(3).zza() instanceof ExecutorService);
        assertTrue(new NativeLoader(19).zza() instanceof services.ServiceFactory);
    }

    @Test
    public void locationCallbacksCompleteOrFailTheirTasks() {
        Location here = new Location("gps");
        TaskCompletionSource<Object> found = new TaskCompletionSource<>();
        new LastLocationCallback(found).zzb(Status.RESULT_SUCCESS, here);
        assertSame(here, found.getTask().getResult());
        // The try variant ignores a second answer; the plain one refuses it.
        new LastLocationCallback(found).zzb(Status.RESULT_CANCELED, null);
        assertThrows(IllegalStateException.class, () -> new LocationTaskCallback(found).zzb(Status.RESULT_SUCCESS, here));
        TaskCompletionSource<Object> failed = new TaskCompletionSource<>();
        new TaskStatusCallback(failed).onResult(Status.RESULT_INTERNAL_ERROR);
        assertEquals(Status.RESULT_INTERNAL_ERROR.getStatusCode(), ((ApiException) failed.getTask().getException()).getStatusCode());
        TaskCompletionSource<Object> pending = new TaskCompletionSource<>();
        new ExceptionResultHolder(pending).setFailedResult(null);
        assertFalse(pending.getTask().isComplete());
        new ExceptionResultHolder(pending).setResult(Status.RESULT_SUCCESS);
        assertNull(pending.getTask().getResult());
    }

    @Test
    public void flagsParseTheirTextOrGiveNull() {
        zzhx factory = new zzhx();
        BooleanFlag enabled = new BooleanFlag(factory, "measurement.enabled", false);
        assertEquals(Boolean.TRUE, enabled.zza("Yes"));
        assertEquals(Boolean.FALSE, enabled.zza("0"));
        assertNull(enabled.zza("maybe"));
        assertEquals(12L, new LongFlag(factory, "measurement.count", 1L).zza("12"));
        assertNull(new LongFlag(factory, "measurement.count", 1L).zza("1.5"));
        assertEquals(2.5, new DoubleFlag(factory, 1.0).zza("2.5"));
    }

    private static zzju field(int number, zznd type, boolean repeated) {
        return new zzju() {
            public int zza() {
                return number;
            }

            public zznd zzb() {
                return type;
            }

            public boolean zzc() {
                return repeated;
            }
        };
    }

    @Test
    public void fieldSetChecksTypesAndCopiesLists() throws CloneNotSupportedException {
        FieldSet fields = new FieldSet();
        zzju name = field(1, zznd.STRING, false);
        zzju scores = field(2, zznd.INT, true);
        assertThrows(IllegalArgumentException.class, () -> fields.setField(name, 5));
        assertThrows(IllegalArgumentException.class, () -> fields.setField(scores, 5));
        assertThrows(IllegalArgumentException.class, () -> fields.setField(scores, Arrays.asList(1, "two")));
        List<Integer> given = new ArrayList<>(Arrays.asList(1, 2));
        fields.setField(name, "Asha");
        fields.setField(scores, given);
        given.add(3);
        assertEquals(Arrays.asList(1, 2), fields.fields.get(scores));
        assertEquals(fields, fields.clone());
        assertThrows(UnsupportedOperationException.class, () -> new FieldSet(true).setField(name, "Asha"));

        // Past 16 fields: number order kept, and equality holds both ways over every field.
        List<zzju> seventeen = new ArrayList<>();
        FieldSet big = new FieldSet();
        FieldSet same = new FieldSet();
        FieldSet first16 = new FieldSet();
        for (int number = 2; number <= 17; number++) {
            seventeen.add(field(number, zznd.STRING, false));
        }
        seventeen.add(field(1, zznd.STRING, false));
        for (zzju descriptor : seventeen) {
            big.setField(descriptor, "v");
            if (descriptor.zza() != 1) {
                first16.setField(descriptor, "v");
            }
        }
        for (int i = seventeen.size() - 1; i >= 0; i--) {
            same.setField(seventeen.get(i), "v");
        }
        List<Integer> order = new ArrayList<>();
        for (Object entry : big.fields.entrySet()) {
            order.add(((zzju) ((Map.Entry) entry).getKey()).zza());
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17), order);
        assertTrue(big.equals(same) && same.equals(big));
        assertFalse(big.equals(first16) || first16.equals(big));
    }

    @Test
    public void objectArrayListGrowsShrinksAndLocks() {
        ObjectArrayList list = new ObjectArrayList(new Object[1], 0);
        list.add("a");
        list.add("b");
        list.add(1, "c");
        assertEquals(Arrays.asList("a", "c", "b"), list);
        assertEquals("c", list.remove(1));
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(2));
        assertThrows(IllegalArgumentException.class, () -> list.zzd(1));
        list.zzb();
        assertThrows(UnsupportedOperationException.class, () -> list.add("d"));
        assertThrows(UnsupportedOperationException.class, () -> ObjectArrayList.EMPTY_LIST.add("d"));
    }

    /** A lite message read by reflection (flag bit 1). */
    public static final class Photo extends zzke {
        public static final String MESSAGE_INFO = "\u0002";
        public String title;
    }

    @Test
    public void schemaRegistryKeepsOneSchemaPerClass() {
        SchemaRegistry registry = new SchemaRegistry();
        assertSame(registry.schemaFor(Photo.class), registry.schemaFor(Photo.class));
        Photo first = new Photo();
        Photo second = new Photo();
        second.title = "Red carpet";
        registry.schemaFor(Photo.class).mergeFrom(first, second);
        assertEquals("Red carpet", first.title);
        assertThrows(IllegalArgumentException.class, () -> registry.schemaFor(String.class));
    }

    @Test
    public void scriptFunctionsAnswerAsDocumented() {
        zzt logger = new zzt();
        LogFunction log = new LogFunction(logger, false, false);
        zzg scope = new zzg();
        assertSame(zzap.zzf, log.zza(scope, Arrays.asList(new zzah(2.0))));
        log.zza(scope, Arrays.asList(new zzah(6.0), new zzah(7.0), new zzah(1.0), new zzah(2.0), new zzah(3.0), new zzah(4.0)));
        assertEquals(Arrays.asList("3 2", "2 7 [1, 2, 3]"), logger.lines);
        assertThrows(IllegalArgumentException.class, () -> log.zza(scope, new ArrayList<>()));
        assertEquals(0.0, new SilentFunction(null, "x").zza(scope, new ArrayList<>()).zzh(), 0);
        SilentFunction silent = new SilentFunction();
        assertSame(silent, silent.zza(scope, new ArrayList<>()));
    }
}
