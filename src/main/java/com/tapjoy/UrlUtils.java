package com.tapjoy;

import android.net.Uri;

public class UrlUtils
{
    public static String extractHost(final String url) {
        final Uri uri = Uri.parse(url);
        final String host = uri.getHost();
        // With no parsed host, the whole input is stripped instead.
        return (host != null? host : url).replaceFirst("^www\\.","");
    }
}
