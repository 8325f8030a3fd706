package app.measurement;

import com.google.android.gms.internal.measurement.zzll;

/**
 * Finds the MessageInfo of a message class: its default instance (public no-argument constructor)
 * and the info string in its static MESSAGE_INFO field, whose first character holds the flags.
 */
public final class MessageInfoFactory {
    public final Lookup factory = new Lookup();

    public static final class Lookup {
        public MessageInfo messageInfoFor(Class messageType) {
            try {
                zzll message = (zzll) messageType.getDeclaredConstructor().newInstance();
                String info = (String) messageType.getDeclaredField("MESSAGE_INFO").get(null);
                return new RawInfo(message, info, new Object[0]);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalArgumentException("Unable to get message info for " + messageType.getName(), e);
            }
        }
    }
}
