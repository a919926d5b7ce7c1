/*
 * Mixin accessor on class_757 that exposes its method_62904 and reads and writes field_4013; the
 * controller reaches these by casting the client's field_1773 object to this interface.
 */
package com.velrifen.imbs.mixin;

import net.minecraft.class_2960;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_757.class)
public interface GameRendererAccessor {
    @Invoker("method_62904")
    void imbs$setPostProcessor(class_2960 identifier);

    @Accessor("field_4013")
    boolean imbs$isPostProcessorEnabled();

    @Accessor("field_4013")
    void imbs$setPostProcessorEnabled(boolean enabled);
}
