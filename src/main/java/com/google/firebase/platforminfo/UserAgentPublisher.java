package com.google.firebase.platforminfo;

/**
 * The user-agent publisher: getUserAgent() gives the library versions as name/version, joined by
 * spaces.
 */
public interface UserAgentPublisher {
    String getUserAgent();
}
