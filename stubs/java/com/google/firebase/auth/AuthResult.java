/*
 * Stand-in for Firebase Authentication's sign-in result (not served here). See README.md.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
