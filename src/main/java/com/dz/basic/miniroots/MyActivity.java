package com.dz.basic.miniroots;

import android.app.Activity;

/**
 * The base of the account screens that extend it.
 */
public class MyActivity extends Activity {
}
