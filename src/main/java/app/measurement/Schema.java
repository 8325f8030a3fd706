/*
 * Contract for the operations on one message type: equality, hashing, merging, clearing,
 * initialization check, new instances, writing, parsing from a byte range and sizing.
 */
package app.measurement;

import java.io.IOException;

/**
 * Schema for a protobuf message.
 */
public interface Schema<T> {

  boolean equals(Object message, Object other);

  int hashCode(Object message);

  void mergeFrom(Object message, Object other);

  void clear(Object message);

  boolean isInitialized(Object message);

  Object newInstance();

  void writeTo(Object message, CodedWriter writer) throws IOException;

  void parseFrom(Object message, byte[] data, int offset, int length, ExtensionRegistry extensionRegistry)
      throws IOException;

    int getSerializedSize(Object message);

}
