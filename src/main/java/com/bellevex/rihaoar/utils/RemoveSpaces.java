/*
 * Declares a static removeSpaces method that takes a String and returns nothing.
 */
package com.bellevex.rihaoar.utils;

public class RemoveSpaces {
    public static void removeSpaces(String string){
    }
}
