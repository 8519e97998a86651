package com.ss.aris.open.util;

import android.webkit.MimeTypeMap;

public final class IntentUtil {

    private IntentUtil() {
    }

    /** The MIME type of a file by its name's extension, or null when unknown. */
    public static String getMIMEType(String fileName) {
        if (fileName == null) return null;
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) return null;
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
    }
}
