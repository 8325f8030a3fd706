/*
 * Keeps one Schema per message class in a concurrent map and builds it on first request from the
 * MessageInfo given by MessageInfoFactory. If info.zzb() is true, the result is a
 * ReflectiveSchema. Otherwise SchemaFactory.create gets providers, verifiers and factories chosen
 * by whether the class is a zzke and by info.zzc(). Concurrent first requests may each build a
 * schema, but putIfAbsent makes every caller get the first one cached.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzke;
import com.google.android.gms.internal.measurement.zzkm;
import com.google.android.gms.internal.measurement.zzll;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
 public final MessageInfoFactory factory;
 public final ConcurrentHashMap schemas;
 public static final SchemaRegistry INSTANCE = new SchemaRegistry();

 public final Schema schemaFor(Class messageType) {
  zzkm.zzf(messageType, "messageType");
  // Fast path: a cached schema is returned without building anything.
  Schema schema = (Schema) this.schemas.get(messageType);
  if (schema != null) {
   return schema;
  }
  MessageInfoFactory infoFactory = this.factory;

  Class genericBase = MessageFactories.GENERATED_BASE;
  // A class is rejected only when it is not a zzke, GENERATED_BASE is non-null and the class does
  // not extend it; with a null GENERATED_BASE every class passes.
  if (!zzke.class.isAssignableFrom(messageType) && genericBase != null && !genericBase.isAssignableFrom(messageType)) {
   throw new IllegalArgumentException("Message classes must extend GeneratedMessage or GeneratedMessageLite");
  }
  MessageInfo info = infoFactory.factory.messageInfoFor(messageType);
  if (info.zzb()) {
   // zzke classes get EXTENSION_FACTORY with LITE_SCHEMA; other classes need FULL_SCHEMA with
   // MESSAGE_FACTORY.
   if (zzke.class.isAssignableFrom(messageType)) {
    ExtensionFactory liteExtensionFactory = MessageFactories.EXTENSION_FACTORY;
    UnsupportedAccessor liteSchema = SchemaLoader.LITE_SCHEMA;
    zzll defaultMessage = info.zza();
    schema = new ReflectiveSchema(liteExtensionFactory, liteSchema, defaultMessage);
   } else {
    MessageFactory fullMessageSchema = MessageFactories.MESSAGE_FACTORY;
    FieldAccessor fullSchema = SchemaLoader.FULL_SCHEMA;
    // FULL_SCHEMA is null when its class could not be loaded, so only this path fails then.
    if (fullSchema == null) {
     throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
    }
    zzll defaultMessage = info.zza();
    schema = new ReflectiveSchema(fullMessageSchema, fullSchema, defaultMessage);
   }
  } else if (zzke.class.isAssignableFrom(messageType)) {
   // Both branches pass the same providers; a zzc() of 1 passes LITE_SCHEMA in the accessor slot,
   // and any other value passes null.
   if (info.zzc() == 1) {
    FieldProvider fullProvider = FieldProviders.FULL_PROVIDER;
    FullVerifier fullVerifier = EnumVerifiers.FULL_VERIFIER;
    ExtensionFactory liteExtensionFactory = MessageFactories.EXTENSION_FACTORY;
    UnsupportedAccessor liteSchema = SchemaLoader.LITE_SCHEMA;
    ExtensionSchema fullExtensionSchema = ExtensionSchemas.FULL;
    schema = SchemaFactory.create(info, fullProvider, fullVerifier, liteExtensionFactory, liteSchema, fullExtensionSchema);
   } else {
    schema = SchemaFactory.create(info, FieldProviders.FULL_PROVIDER, EnumVerifiers.FULL_VERIFIER, MessageFactories.EXTENSION_FACTORY, null, ExtensionSchemas.FULL);
   }
  } else if (info.zzc() == 1) {
   FieldProvider liteProvider = FieldProviders.LITE_PROVIDER;
   ProtoVerifier liteVerifier = EnumVerifiers.LITE_VERIFIER;
   MessageFactory fullMessageSchema = MessageFactories.MESSAGE_FACTORY;
   FieldAccessor fullSchema = SchemaLoader.FULL_SCHEMA;
   if (fullSchema == null) {
    throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
   }
   ExtensionSchema liteExtensionSchema = ExtensionSchemas.LITE;
   schema = SchemaFactory.create(info, liteProvider, liteVerifier, fullMessageSchema, fullSchema, liteExtensionSchema);
  } else {
   schema = SchemaFactory.create(info, FieldProviders.LITE_PROVIDER, EnumVerifiers.LITE_VERIFIER, MessageFactories.LITE_FACTORY, null, ExtensionSchemas.LITE);
  }

  // Another thread may have cached a schema in the meantime; that one wins.
  zzkm.zzf(messageType, "messageType");
  zzkm.zzf(schema, "schema");
  // A thread that loses the race drops the schema it just built.
  Schema previous = (Schema) this.schemas.putIfAbsent(messageType, schema);
  if (previous != null) {
   return previous;
  }
  return schema;
 }

 public SchemaRegistry() {
  this.schemas = new ConcurrentHashMap();
  this.factory = new MessageInfoFactory();
 }
}
