/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package net.nordario.resplashdemo;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="net.nordario.resplashdemo.permission.JPUSH_MESSAGE";
    }
}
