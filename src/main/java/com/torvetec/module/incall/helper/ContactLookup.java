/*
 * Resolves a phone number to a contact's display name and photo through the contacts provider.
 * lookupContact checks call permissions first. queryContact then tries the PhoneLookup filter URI
 * and, only when that yields no cursor, the legacy Contacts.Phones filter. The first matching row
 * supplies the name and the contact id used to load the photo, and on every failure path the
 * ContactInfo fields stay null.
 */
package com.torvetec.module.incall.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.InputStream;

/**
 * 联系人信息查询
 */
public final class ContactLookup {

    /**
     * Column order matters: queryContact reads index 0 as the contact id and index 1 as the name.
     */
    private static final String[] PROJECTION = {
            ContactsContract.Contacts._ID,
            ContactsContract.PhoneLookup.DISPLAY_NAME
    };

    public static class ContactInfo {
        public String displayName;
        public Bitmap photo;
    }

    /**
     * 通过电话号码查询联系人信息
     */
    public static ContactInfo lookupContact(Context context, String phoneNumber) {
        ContactInfo contactInfo = new ContactInfo();
        // Without READ_PHONE_STATE and READ_CONTACTS the provider is never queried, and an empty
        // ContactInfo is returned.
        if (!PermissionHelper.hasCallPermissions(context)) {
            return contactInfo;
        }

        contactInfo = queryContact(context, phoneNumber);
        return contactInfo;
    }

    /**
     * Package-private, so PermissionHelper can run a query without the permission check.
     */
    static ContactInfo queryContact(Context context, String phoneNumber) {
        ContactInfo contactInfo = new ContactInfo();
        if (TextUtils.isEmpty(phoneNumber)) {
            return contactInfo;
        }

        ContentResolver contentResolver = context.getContentResolver();

        Cursor contactCursor = queryPhoneLookup(contentResolver, phoneNumber);
        if (contactCursor == null) {
            contactCursor = queryLegacyPhones(contentResolver, phoneNumber);
        }
        if (contactCursor == null) {
            return contactInfo;
        }

        try {
            // Only the first row is used. If parsing the id or loading the photo throws, the name
            // already read is kept and photo stays null.
            if (contactCursor.getCount() > 0 && contactCursor.moveToFirst()) {
                contactInfo.displayName = contactCursor.getString(1);
                contactInfo.photo = loadContactPhoto(contentResolver,
                        Long.parseLong(contactCursor.getString(0)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                contactCursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return contactInfo;
    }

    private static Cursor queryPhoneLookup(ContentResolver contentResolver, String phoneNumber) {
        try {
            // Uri.encode escapes characters such as + and spaces so the number stays a single path
            // segment.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));
            return contentResolver.query(uri, PROJECTION, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private static Cursor queryLegacyPhones(ContentResolver contentResolver, String phoneNumber) {
        try {
            Uri uri = Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL,
                    Uri.encode(phoneNumber));
            return contentResolver.query(uri, PROJECTION, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 加载联系人头像 */
    private static Bitmap loadContactPhoto(ContentResolver contentResolver, long contactId) {
        // Returns null when the contact has no photo stream or decoding fails.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, uri);
        if (input != null) {
            try {
                return BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
