/*
 * login has an empty body, so calling it has no effect.
 */
package com.callaren.oneCore.handle;

public class ThirdLoginHandler {


    public static void login(String platform,String token,String uid,String icon) {
    }



}
