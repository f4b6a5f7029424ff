package com.hd.wallpaper.backgrounds.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.hd.wallpaper.backgrounds.guild.store.GuildRecord;
import com.hd.wallpaper.backgrounds.guild.view.GuildMaskDialog;
import com.qb.quwanptu.camera.R;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;
import com.torvetec.module.common.router.vip.VipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * The home screen's guides: on start the click guide puts its mask over the tagged entrance once
 * per install; VIP users get no guide.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildManagerTest {

    @Before
    public void setUp() {
        // The record is a process singleton; each test is a fresh install
        GuildRecord.instance = null;
    }

    @After
    public void tearDown() {
        ((VipService) RouterHelper.getService(IVipService.class)).setVip(false);
    }

    private static FragmentActivity homeWithEntrance() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View entrance = new View(home);
        entrance.setTag(R.id.id_click_guild, 3);
        home.setContentView(entrance, new FrameLayout.LayoutParams(200, 200));
        return home;
    }

    private static Fragment shownGuide(FragmentActivity home) {
        new GuildManager(home).init();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return home.getSupportFragmentManager().getFragments().isEmpty() ? null
                : home.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void clickGuideMasksTheEntranceOncePerInstall() {
        FragmentActivity home = homeWithEntrance();
        Fragment guide = shownGuide(home);
        assertTrue(guide instanceof GuildMaskDialog);
        assertEquals(3, ((GuildMaskDialog) guide).mGuildType);
        assertTrue(home.getSharedPreferences("GuildRecord", Context.MODE_PRIVATE).getLong("CLICK", 0) > 0);

        // The record keeps it from showing again
        assertNull(shownGuide(homeWithEntrance()));
    }

    @Test
    public void vipUserGetsNoGuide() {
        ((VipService) RouterHelper.getService(IVipService.class)).setVip(true);
        assertNull(shownGuide(homeWithEntrance()));
    }
}
