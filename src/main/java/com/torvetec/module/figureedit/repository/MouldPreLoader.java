/*
 * Registers a buy-channel listener when the provider is created, and the listener starts
 * MouldRepository.preload with the context it receives. The provider serves no data: every query
 * and mutation returns null or 0.
 */
package com.torvetec.module.figureedit.repository;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torvetec.module.common.buychannel.BuyChannelManager;

public class MouldPreLoader extends ContentProvider {
    @Override
    public boolean onCreate() {
        BuyChannelManager.addBuyChannelListener((context, buyChannel) -> {
            preloadMoulds(context, buyChannel);
        });
        // Returning true reports to Android that the provider started successfully.
        return true;
    }

    /**
     * Only the context reaches the repository; the buy channel value is not used.
     */
    private static void preloadMoulds(Context context, String buyChannel){
            MouldRepository.preload(context);
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
}
