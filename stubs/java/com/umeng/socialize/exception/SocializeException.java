/*
 * Stand-in for the Umeng social SDK's error, which no registry serves: the type that
 * SocializeListeners.UMAuthListener.onError receives. The sign-in stand-in never raises it.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
