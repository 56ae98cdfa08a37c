package com.mivorio.dev623845.app675533;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

	@Override
	public final void a(GlideBuilder builder) {
		// Prefers ARGB_8888 decoding, at 4 bytes per pixel.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
