/*
 * Launch gate that reads the stored agreement flag and forwards to either the agreement screen or
 * the splash screen, finishing itself right away.
 */
package com.hd.wallpaper.backgrounds.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hd.wallpaper.backgrounds.splash.agreement.AgreementManager;

public class SplashTransferActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgreementManager manager = AgreementManager.getInstance(this);
        // The agreement page saves the flag once the user agrees; until then each launch opens it.
        if (!manager.isGranted()) {
            openAgreement();
        } else {
            openSplash();
        }
    }

    private void openAgreement() {
        Intent newIntent = new Intent(getApplicationContext(), AgreementActivity.class);
        // The start call uses the application context, which is not an Activity, so Android
        // requires FLAG_ACTIVITY_NEW_TASK.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(newIntent);
        finish();
        // Zero enter and exit animations make the hand-off to the next screen happen without a
        // visible transition.
        overridePendingTransition(0,0);
    }

    private void openSplash() {
        Intent newIntent = new Intent(getApplicationContext(), SplashActivity.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(newIntent);
        finish();
        overridePendingTransition(0,0);
    }
}
