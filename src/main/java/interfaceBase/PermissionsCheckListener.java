/*
 * Single-method callback, onPermissionsChecked, taking no arguments and returning nothing.
 */
package interfaceBase;

public interface PermissionsCheckListener {
    void onPermissionsChecked();
}
