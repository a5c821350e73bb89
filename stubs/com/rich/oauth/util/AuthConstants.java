/* Stand-in for the carrier one-touch sign-in SDK's constants. */
package com.rich.oauth.util;

public class AuthConstants {
    /** Pressing login with the protocol unticked asks the app for a second consent (onAuthLoginListener). */
    public static final int AUTHUNCHECKWAY_SECONDAUTHDIALOG = 1;
}
