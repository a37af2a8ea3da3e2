/*
 * Turns a contact picked in the system contacts app into its name and a phone number using two
 * content queries. The contact uri yields the id and display name, and that id then selects rows
 * from the phone table.
 */
package com.alberel.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.alberel.AlberelApplication;

/**
 * 通讯录
 */
public class ContactsUtils {

    /**
     * Reads the contact picked from the system contacts (a ContactsContract.Contacts uri).
     * Returns {phone number, name}; an entry is null when the contact has none.
     */
    public static String[] getPhoneContacts(Uri contactUri) {
        String[] contact = new String[2];
        ContentResolver resolver = AlberelApplication.getInstance().getContentResolver();
        Cursor cursor = resolver.query(contactUri,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        // A null cursor returns the array with both entries still null.
        if (cursor == null) {
            return contact;
        }
        String contactId = null;
        // Only the first row is read.
        if (cursor.moveToFirst()) {
            contactId = cursor.getString(0);
            contact[1] = cursor.getString(1);
        }
        cursor.close();

        // Without an id from the first query, the phone lookup is skipped and only the name, if
        // any, is returned.
        if (contactId != null) {
            Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
            if (phone != null) {
                // If the contact has several numbers, the first row the provider returns is used,
                // since no sort order is given.
                if (phone.moveToFirst()) {
                    contact[0] = phone.getString(0);
                }
                phone.close();
            }
        }
        return contact;
    }
}
