/* Stand-in for the Google consent library, which is not served here: no consent server is asked. */
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
