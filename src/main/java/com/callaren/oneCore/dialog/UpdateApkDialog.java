/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.callaren.oneCore.dialog;

public class UpdateApkDialog {

}
