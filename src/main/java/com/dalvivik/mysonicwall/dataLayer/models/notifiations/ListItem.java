/*
 * Base for notification list rows, each reporting a type code: category or general.
 */
package com.dalvivik.mysonicwall.dataLayer.models.notifiations;

public abstract class ListItem {
    public abstract int getType();

    public static final int TYPE_CATEGORY = 0;
    public static final int TYPE_GENERAL = 1;
}
