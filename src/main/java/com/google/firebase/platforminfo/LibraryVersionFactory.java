package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class LibraryVersionFactory implements ComponentFactory<LibraryVersion> {
    public final String libraryName;
    public final VersionExtractor extractor;

    public LibraryVersionFactory(String libraryName, VersionExtractor extractor) {
        this.libraryName = libraryName;
        this.extractor = extractor;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final LibraryVersion create(ComponentContainer container) {
        // The version is read from the container's Context on every call, so each call returns a
        // new AutoValue_LibraryVersion.
        String version = this.extractor.extract(container.get(Context.class));
        return new AutoValue_LibraryVersion(this.libraryName, version);
    }
}
