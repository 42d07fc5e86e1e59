package net.ralroren.base.utils.ImageLoad;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor makes GlideApp (in this package) from it.
 */
@GlideModule
public final class BaseGlideModule extends AppGlideModule {

    /**
     * Everything is configured here; no manifest modules are read.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
