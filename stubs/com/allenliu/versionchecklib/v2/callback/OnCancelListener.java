// Stand-in for the AllenVersionChecker update library: told when the user declines the update dialog.
package com.allenliu.versionchecklib.v2.callback;

public interface OnCancelListener {
    void onCancel();
}
