/*
 * Defines the client config spec with one boolean, showRespawnButton, which defaults to true and
 * sits under a general section.
 */
package com.quavavan;

import net.minecraftforge.common.ForgeConfigSpec;

public class NextRunConfig {

    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue SHOW_RESPAWN_BUTTON;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Pushing general puts the option at general.showRespawnButton, and the pop before build
        // closes that section.
        builder.comment("NextRun client settings").push("general");

        SHOW_RESPAWN_BUTTON = builder
                .comment("Show a respawn button on the death screen (hidden automatically in hardcore)")
                .define("showRespawnButton", true);

        builder.pop();
        SPEC = builder.build();
    }
}
