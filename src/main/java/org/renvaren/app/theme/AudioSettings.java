/*
 * A mutable holder for where chapter audio is found. A fresh instance means bundled assets with an
 * empty folder and address. The value given to setAddress comes back from getUrl.
 */
package org.renvaren.app.theme;

/**
 * The project's audio source: its type, the device folder and the download address.
 */
public class AudioSettings
{
    private AudioSourceType type = AudioSourceType.ASSETS;
    private String folder = "";
    private String address = "";

    public AudioSourceType getSourceType()
    {
        return type;
    }

    public void setType(AudioSourceType value)
    {
        type = value;
    }

    public String getFolder()
    {
        return folder;
    }

    public void setFolder(String value)
    {
        folder = value;
    }

    public String getUrl()
    {
        return address;
    }

    public void setAddress(String value)
    {
        address = value;
    }
}
