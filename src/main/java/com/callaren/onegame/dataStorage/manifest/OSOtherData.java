/*
 * Declares an empty class with no fields or methods.
 */
package com.callaren.onegame.dataStorage.manifest;

public class OSOtherData {
}
