package com.hd.wallpaper.backgrounds.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hd.wallpaper.backgrounds.splash.agreement.AgreementManager;
import com.qb.quwanptu.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.ProcessState;

/**
 * The launcher entry and the agreement page, as a user reaches them from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // The consent flag's store lives for the process; each test starts as a fresh install
    @Before
    public void freshInstall() throws Exception {
        ProcessState.forget(AgreementManager.class, "sInstance");
    }

    @After
    public void resetRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    private Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void launcherOpensAgreementUntilTheUserAgreesAndSplashLater() {
        Intent launch = launcherIntent();
        assertEquals(SplashTransferActivity.class.getName(), launch.getComponent().getClassName());

        SplashTransferActivity first = Robolectric.buildActivity(SplashTransferActivity.class, launch).setup().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(first.isFinishing());

        // Left without agreeing: the next launch asks again
        Robolectric.buildActivity(SplashTransferActivity.class, launch).setup();
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), again.getComponent().getClassName());
        Robolectric.buildActivity(AgreementActivity.class, again).setup().get().findViewById(R.id.tv_config).performClick();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.getSharedPreferences("Agreement", Context.MODE_PRIVATE).getBoolean("Granted", false));

        Robolectric.buildActivity(SplashTransferActivity.class, launch).setup();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentTickedOpensSplashUntickedShowsTipAndStays() {
        AgreementActivity agreement = openAgreement();
        CheckBox agree = agreement.findViewById(R.id.cb_agree);

        agree.setChecked(false);
        agreement.findViewById(R.id.tv_config).performClick();
        assertEquals(app.getString(R.string.agreement_select_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(agreement.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        agree.setChecked(true);
        agreement.findViewById(R.id.tv_config).performClick();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void agreementLinksOpenTheTermsPagesInABrowser() {
        AgreementActivity agreement = openAgreement();

        agreement.findViewById(R.id.tv_user_agreement).performClick();
        Intent service = shadowOf(agreement).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        assertEquals(Uri.parse("http://docs.wallpaper-app.example/terms/service.html"), service.getData());

        agreement.findViewById(R.id.tv_privacy_policy).performClick();
        Intent privacy = shadowOf(agreement).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("http://docs.wallpaper-app.example/terms/privacy.html"), privacy.getData());
    }

    // First run: the launcher hands over to the agreement page
    private AgreementActivity openAgreement() {
        Robolectric.buildActivity(SplashTransferActivity.class, launcherIntent()).setup();
        Intent toAgreement = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AgreementActivity.class, toAgreement).setup().get();
    }
}
