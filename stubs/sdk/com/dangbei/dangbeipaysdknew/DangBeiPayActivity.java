/*
 * Stand-in for the pay SDK's pay screen: it takes the order, logs it under the tag "Pay",
 * and answers at once with RESULT_OK and "back" = 0 (unpaid). Only a test's own call to
 * setPaid(true) makes it answer "back" = 1 (paid).
 */
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class DangBeiPayActivity extends Activity {

    private static boolean paid = false;

    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle order = getIntent().getExtras();
        Log.i("Pay", "order " + order + (paid ? ": paid" : ": unpaid"));
        setResult(RESULT_OK, new Intent().putExtra("back", paid ? 1 : 0));
        finish();
    }
}
