package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import unnamed.MemoryCache;

/**
 * Drawable cache with a capacity argument of 10 passed to the MemoryCache base.
 */
public final class zak extends MemoryCache<Object, Drawable> {
    public zak() {
        super(10);
    }
}
