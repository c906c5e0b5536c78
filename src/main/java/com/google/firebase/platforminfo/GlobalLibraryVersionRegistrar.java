package com.google.firebase.platforminfo;

import java.util.HashSet;
import java.util.Set;

public class GlobalLibraryVersionRegistrar {
    public static volatile GlobalLibraryVersionRegistrar INSTANCE;
    /**
     * Synchronize on this set before touching it; DefaultUserAgentPublisher locks it before reading.
     */
    public final Set<LibraryVersion> versions = new HashSet<>();
}
