/*
 * Stand-in for com.ihsanbal.logging.Level of the ihsanbal LoggingInterceptor library, which no
 * registry this project uses serves: only the levels that the component reaches.
 */
package com.ihsanbal.logging;

public enum Level {
    /** Logs nothing. */
    NONE,
    /** Logs the request line and the response status. */
    BASIC
}
