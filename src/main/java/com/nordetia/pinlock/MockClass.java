/*
 * Activity that finishes itself as soon as it is created, showing nothing.
 */
package com.nordetia.pinlock;

import android.app.Activity;
import android.os.Bundle;

public class MockClass extends Activity{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        finish();
       
    }
}
