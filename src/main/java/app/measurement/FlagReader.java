package app.measurement;

/** Reads the stored text of a flag by name; null when there is none. */
public interface FlagReader {
    String zzb(String name);
}
