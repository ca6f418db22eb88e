/*
 * Names the three audio sources and turns a setting string into one of them by comparing it with
 * each constant's name in declaration order.
 */
package org.renvaren.app.theme;

/**
 * Where chapter audio comes from: the app's assets, a folder on the device, or a download into
 * that folder.
 */
public enum AudioSourceType
{
    ASSETS, FOLDER, DOWNLOAD;

    /**
     * Case-insensitive; an unknown value gives ASSETS.
     */
    public static AudioSourceType fromString(String value)
    {
        for (AudioSourceType type : values())
        {
            // A null value matches no constant and so falls through to ASSETS.
            if (type.name().equalsIgnoreCase(value))
                return type;
        }
        return ASSETS;
    }
}
