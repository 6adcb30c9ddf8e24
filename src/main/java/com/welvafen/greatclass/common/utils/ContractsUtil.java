/*
 * Reads the device contacts through the content resolver and flattens them into one Contracts bean
 * per phone number, each paired with its contact's display name. An outer cursor walks contacts by
 * id and name, and for each id an inner query fetches that contact's numbers. A contact with three
 * numbers yields three entries, and one with none yields nothing.
 */
package com.welvafen.greatclass.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.welvafen.greatclass.common.utils.bean.Contracts;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系数工具类
 */
public class ContractsUtil {

    public static List getContacts(Context context){
        List<Contracts> list = new ArrayList<>();
        Uri PhotoURI = ContactsContract.Contacts.CONTENT_URI;
        String projection[] = {ContactsContract.Contacts._ID,ContactsContract.Contacts.DISPLAY_NAME};

        ContentResolver cr = context.getContentResolver();

        Cursor cursor = cr.query(PhotoURI,projection,null,null,null);
        String NAME[] = new String[cursor == null ? 0 : cursor.getCount()];
        if(cursor != null && cursor.moveToFirst()){
            do{
                Long id = cursor.getLong(0);
                String name = cursor.getString(1);

                String phoneProjection[] = {ContactsContract.CommonDataKinds.Phone.NUMBER};

                // Filtering on contact_id keeps only this contact's phone rows; the inner cursor
                // is closed after each contact.
                Cursor numberCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,phoneProjection,"contact_id="+id,null,null);

                if(numberCursor != null && numberCursor.moveToFirst()){
                    do{
                        // Strips every non-digit, so "+86 (10) 1234" becomes "86101234".
                        String number = numberCursor.getString(0).replaceAll("[^0-9]","");
                        Contracts contracts = new Contracts();
                        contracts.setName(name);
                        contracts.setNumber(number);
                        list.add(contracts);
                    }while(numberCursor.moveToNext());
                }
                if(numberCursor != null){
                    numberCursor.close();
                }
            }while(cursor.moveToNext());
        }
        if(cursor != null){
            cursor.close();
        }

        return list;
    }
}
