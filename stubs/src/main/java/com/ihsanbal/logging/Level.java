package com.ihsanbal.logging;

// Stand-in for the missing LoggingInterceptor library: how much LoggingInterceptor logs.
public enum Level {
    /** Nothing. */
    NONE,
    /** Request method and URL; response code, message, URL and time. */
    BASIC,
    /** BASIC plus the headers. */
    HEADERS,
    /** HEADERS plus the bodies. */
    BODY
}
