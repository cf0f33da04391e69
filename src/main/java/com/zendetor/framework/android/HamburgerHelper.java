/*
 * Offers one static method that accepts any object and returns without acting on it.
 */
package com.zendetor.framework.android;

public class HamburgerHelper {

    public static void prepareStroganoff(Object hamburger) {
    }

    
}
