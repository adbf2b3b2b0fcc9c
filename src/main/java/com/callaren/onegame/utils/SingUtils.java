/*
 * Declares an empty public class with no members.
 */
package com.callaren.onegame.utils;

public  class SingUtils {
}
