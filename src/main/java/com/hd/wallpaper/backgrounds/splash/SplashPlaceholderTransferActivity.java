package com.hd.wallpaper.backgrounds.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashPlaceholderTransferActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getApplicationContext(), SplashPlaceholderActivity.class);
        // A new task is needed because the start uses the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
        // Finishes straight away, so this page only passes the launch on.
        finish();
    }
}
