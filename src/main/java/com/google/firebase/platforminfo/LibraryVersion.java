package com.google.firebase.platforminfo;

import javax.annotation.Nonnull;

/**
 * A name and version pair: getLibraryName() is the name and getVersion() the version, both
 * declared non-null.
 */
public abstract class LibraryVersion {
    @Nonnull
    public abstract String getLibraryName();

    @Nonnull
    public abstract String getVersion();
}
