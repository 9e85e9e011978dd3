package com.mivorio.dev745235.app862545;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // Decodes images in ARGB_8888 instead of the lower-memory default.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
