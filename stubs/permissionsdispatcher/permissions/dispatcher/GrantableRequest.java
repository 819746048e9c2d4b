// Stands in for PermissionsDispatcher's GrantableRequest; written from this app's callers.
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
