/*
 * Each getter passes a resource type to one lookup against the context's own package name.
 */
package com.pelterel.account.util;

import android.content.Context;

/**
 * Resource ids looked up by name in the host app's package, where the SDK's resources are merged.
 */
public class ResourceUtil {

    private static int id(Context ctx, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, and callers get that 0
        // unchanged.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int getLayoutResIDByName(Context ctx, String name) {
        return id(ctx, name, "layout");
    }

    public static int getIdResIDByName(Context ctx, String name) {
        return id(ctx, name, "id");
    }

    public static int getStringResIDByName(Context ctx, String name) {
        return id(ctx, name, "string");
    }

    public static int getDrawableResIDByName(Context ctx, String name) {
        return id(ctx, name, "drawable");
    }
}
