package com.google.firebase.platforminfo;

import android.content.Context;

/**
 * Reads a library's version from a Context; LibraryVersionFactory hands it the runtime's Context.
 */
public interface VersionExtractor {
    String extract(Context context);
}
