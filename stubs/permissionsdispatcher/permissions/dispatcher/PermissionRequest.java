// Stands in for PermissionsDispatcher's PermissionRequest; written from this app's callers.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
