package com.landarix.mediapicker.model;

/**
 * Values shared across the media picker screens.
 */
public class MediaConstants {

    /**
     * Language code of the device locale ("en", "ar", ...), set when the gallery opens.
     */
    public static String languageValue;
}
