/*
 * Declares an empty model type with no fields, methods or behaviour.
 */
package com.callaren.onegame.api.model;

public class UpdateApkModel {
}
