// Stands in for PermissionsDispatcher's GrantableRequest; written from this app's callers (c = grant).
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    default void grant() {
        c();
    }

    default void c() {
        grant();
    }
}
