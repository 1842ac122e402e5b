/*
 * Builds a shareable Uri for a local file: above API 23 it uses FileProvider with the package name
 * plus a fixed suffix as authority, otherwise a plain file Uri.
 */
package com.dalverio.zhjw.meeting.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileProviderUtil {
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT > 23) {
            String authority = context.getPackageName() + ".fileProvider.meetingapp";
            return FileProvider.getUriForFile(context.getApplicationContext(), authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
