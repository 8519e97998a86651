/*
 * Stand-in for dynamic-load-apk: see com.ryg.dynamicload.DLPlugin. The base of a plug-in
 * activity: created by DLProxyImpl rather than by the system, it runs inside its host activity
 * ("that"), takes the host as its context and hands window work to it.
 */
package com.ryg.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ryg.dynamicload.internal.DLPluginManager;
import com.ryg.dynamicload.internal.DLPluginPackage;

public class DLBasePluginActivity extends Activity implements DLPlugin {
    public static final int FROM_INTERNAL = 0;
    public static final int FROM_EXTERNAL = 1;

    protected Activity mProxyActivity;
    protected Activity that;
    protected DLPluginManager mPluginManager;
    protected DLPluginPackage mPluginPackage;
    /**
     * mFrom is set but never checked here. In dynamic-load-apk, FROM_INTERNAL makes each method
     * act as an ordinary Activity through super.
     */
    protected int mFrom = FROM_INTERNAL;

    @Override
    public void attach(Activity proxyActivity, DLPluginPackage pluginPackage) {
        mProxyActivity = proxyActivity;
        that = proxyActivity;
        mPluginPackage = pluginPackage;
        mPluginManager = DLPluginManager.getInstance(proxyActivity);
        mFrom = FROM_EXTERNAL;
        attachBaseContext(proxyActivity);
    }

    /**
     * Empty here. In dynamic-load-apk, onCreate calls super and points "that" at this activity
     * when it runs unhosted, so without attach, "that" stays null here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        that.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        that.setContentView(view);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return that.findViewById(id);
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return that.getLayoutInflater();
    }

    @Override
    public Window getWindow() {
        return that.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        return that.getWindowManager();
    }

    @Override
    public Object getSystemService(String name) {
        return that.getSystemService(name);
    }

    @Override
    public Intent getIntent() {
        return that.getIntent();
    }

    @Override
    public void startActivity(Intent intent) {
        that.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        that.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        that.finish();
    }

    @Override
    public boolean isFinishing() {
        return that.isFinishing();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        that.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

}
