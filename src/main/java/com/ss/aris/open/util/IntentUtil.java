package com.ss.aris.open.util;

import android.webkit.MimeTypeMap;

public final class IntentUtil {

    private IntentUtil() {
    }

    /** The MIME type of a file by its name's extension; any type when unknown. */
    public static String getMIMEType(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // Only the text after the last dot counts, lower-cased: "Report.PDF" gives "pdf",
        // "a.tar.gz" gives "gz", and a trailing dot gives "".
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }
}
