package com.mivorio.dev614544.app695442;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration implements a {

    @Override
    public final void a(f_2 builder) {
        // PREFER_ARGB_8888 favours full 32-bit colour, four bytes per pixel, over smaller decode
        // formats.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
