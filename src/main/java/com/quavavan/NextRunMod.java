/*
 * Mod entry point that registers the client config from NextRunConfig and holds the run's shared
 * state as static fields that NextRunHandler reads and writes.
 */
package com.quavavan;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("nextrun")
public class NextRunMod {

    public static final Logger LOGGER = LogManager.getLogger("NextRun");

    public static String currentWorldName = null;
    public static String currentWorldId = null;
    /**
     * When true, the next onServerStopped restores the world from its backup instead of saving
     * stats.
     */
    public static volatile boolean pendingReset = false;

    /**
     * runStartTime is a wall-clock millisecond mark, and runDuration is in milliseconds.
     */
    public static long runStartTime = 0;
    public static long runDuration = 0;
    public static int mobKillCount = 0;
    public static double blocksWalked = 0.0;
    public static String deathCause = null;

    public NextRunMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, NextRunConfig.SPEC, "nextrun-client.toml");
        MinecraftForge.EVENT_BUS.register(this);
    }

    public static String formatDuration(long millis) {
        // Truncates to whole seconds and leaves minutes uncapped, so 125500 ms gives 2:05 and
        // 3700000 ms gives 61:40.
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%d:%02d", minutes, seconds);
    }
}
