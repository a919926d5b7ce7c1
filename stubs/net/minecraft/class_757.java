// Stand-in for Minecraft's game renderer: keeps the post effect id and whether post processing is on; draws nothing.
package net.minecraft;

import com.velrifen.imbs.mixin.GameRendererAccessor;

/**
 * Implements the mod's accessor, as the real class does once the loader applies the mixin.
 */
public class class_757 implements GameRendererAccessor {
    private class_2960 postEffect;
    private boolean field_4013;

    private void method_62904(class_2960 id) {
        postEffect = id;
        field_4013 = true;
    }

    public void method_62905() {
        postEffect = null;
    }

    public class_2960 method_62906() {
        return postEffect;
    }

    @Override
    public void imbs$setPostProcessor(class_2960 identifier) {
        method_62904(identifier);
    }

    @Override
    public boolean imbs$isPostProcessorEnabled() {
        return field_4013;
    }

    @Override
    public void imbs$setPostProcessorEnabled(boolean enabled) {
        field_4013 = enabled;
    }
}
