/*
 * Dialog listener holding a CartFragment reference whose onResult ignores every result.
 */
package top.norlerex.shoppingCart;

import common.MyProgressDialog;

class EmptyDialogListener implements MyProgressDialog.DialogListener {
    final CartFragment fragment;

    EmptyDialogListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean isOk, String inputStr) {

    }
}
