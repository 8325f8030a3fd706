package services;

/** What NativeLoader type 19 makes in place of an executor. */
public final class ServiceFactory {
    public ServiceFactory() {
    }
}
