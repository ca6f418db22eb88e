/*
 * Reports whether a style name starts with "ui.", as interface rules such as ui.menu do.
 */
package org.renvaren.app.theme;

public class UiStyles
{
    public static boolean isUiStyle(String styleName)
    {
        return styleName.startsWith("ui.");
    }
}
