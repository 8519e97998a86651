/*
 * Stand-in for the dynamic-load-apk plug-in framework (com.ryg.dynamicload), which no registry
 * serves. Here there are no plug-in APKs: the plug-in class is loaded from the app's own class
 * loader and its host activity hands every lifecycle call on to it.
 */
package com.ryg.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.ryg.dynamicload.internal.DLPluginPackage;

/** What a plug-in activity takes from its host (the proxy activity). */
public interface DLPlugin {

    void attach(Activity proxyActivity, DLPluginPackage pluginPackage);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onNewIntent(Intent intent);

    void onRestoreInstanceState(Bundle savedInstanceState);

    boolean onTouchEvent(MotionEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onWindowAttributesChanged(WindowManager.LayoutParams params);

    void onWindowFocusChanged(boolean hasFocus);

    void onBackPressed();

    boolean onCreateOptionsMenu(Menu menu);

    boolean onOptionsItemSelected(MenuItem item);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

}
