// Stands in for PermissionsDispatcher's PermissionRequest; written from this app's callers.
// The code calls both the plain names and the one-letter names of its obfuscated build
// (a = proceed, b = cancel); an implementer overrides one of each pair and the other forwards to it.
package permissions.dispatcher;

public interface PermissionRequest {
    default void proceed() {
        a();
    }

    default void cancel() {
        b();
    }

    default void a() {
        proceed();
    }

    default void b() {
        cancel();
    }
}
