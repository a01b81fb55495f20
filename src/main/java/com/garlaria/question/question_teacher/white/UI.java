package com.garlaria.question.question_teacher.white;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garlaria.question.question_teacher.util.DialogFactory;

/**
 * Base activity of the whiteboard screens: typed view lookup, the loading dialog, the action
 * bar's up arrow, and the hook through which a connected smart pen reports its position.
 */
public abstract class UI extends AppCompatActivity {
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled());
        }
    }

    /** Whether the action bar shows the up arrow; it then finishes the screen. */
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    /** Shows a loading dialog with the tip, replacing any earlier one. */
    public void showRequestDialog(String tip) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = DialogFactory.creatRequestDialog(this, tip);
        mDialog.show();
    }

    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /** True when the text has content, neither null nor empty. */
    protected boolean StringisNullMethod(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * Called with each position the smart pen reports: device coordinates, pressure, the pen's
     * working time and its state byte. Subclasses that draw with the pen override it.
     */
    public void onPenPositionChanged(int x, int y, int pressure, int worktime, byte type) {
    }

    @Override
    protected void onDestroy() {
        closeDialog();
        super.onDestroy();
    }
}
