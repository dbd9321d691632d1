/*
 * Tracks one run per world on the client by tallying distance moved and kills, saving them to
 * nextrun_stats.json in the world folder, and restoring the world from a backup copy when a reset
 * is pending. onWorldLoad reads or assigns a per-world ID, loads saved stats and starts a
 * background backup. onClientTick and onPlayerDeath update counters held as static fields on
 * NextRunMod. onServerStopped either saves and switches to a TitleScreen, or, if
 * NextRunMod.pendingReset is set, clears the counters and on a worker thread replaces the folder
 * under saves with the backup. statsFile marks an active run, so saveStats writes nothing while it
 * is null.
 */
package com.quavavan;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class NextRunHandler {

    /**
     * Set on entry to onServerStopped and cleared only inside the mc.execute callbacks, so a
     * second stop event that arrives before the callback runs is skipped; volatile lets later
     * calls see the callback's write.
     */
    private static volatile boolean handlingStop = false;

    /**
     * NaN in lastX means there is no previous sample, so onClientTick records the position without
     * adding distance; only lastX is ever reset and only lastX is checked.
     */
    private static double lastX = Double.NaN;
    private static double lastY = Double.NaN;
    private static double lastZ = Double.NaN;

    /**
     * The stats file for the active run, or null between runs; onWorldLoad sets it once per run,
     * and both stop paths clear it so the next load reads the stats again.
     */
    private static File statsFile = null;
    private static final Gson GSON = new Gson();

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so distance is added once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // With nothing to sample, lastX is cleared so the gap is not counted as one long move when
        // sampling resumes.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            lastX = Double.NaN;
            return;
        }

        double x = mc.f_91074_.m_20185_();
        double y = mc.f_91074_.m_20186_();
        double z = mc.f_91074_.m_20189_();

        if (!Double.isNaN(lastX)) {
            double dx = x - lastX;
            double dy = y - lastY;
            double dz = z - lastZ;
            // This is the straight-line distance between successive samples, including vertical
            // change, so a move from (0, 64, 0) to (0.3, 64, 0.4) adds 0.5.
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Larger jumps are teleports, not walking
            if (dist < 10.0) {
                // A 12-block step is dropped entirely rather than clipped to 10.
                NextRunMod.blocksWalked += dist;
            }
        }

        lastX = x;
        lastY = y;
        lastZ = z;
    }

    @SubscribeEvent
    public static void onWorldLoad(LevelEvent.Load event) {
        // The load is handled only when m_5776_ is true and m_91092_ is non-null.
        if (!event.getLevel().m_5776_()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91092_() == null) return;

        // The folder is the parent of the path m_129843_ returns for LevelResource.f_78182_, and
        // its name is kept so a reset can find it under saves.
        File worldFolder = mc.m_91092_()
                .m_129843_(LevelResource.f_78182_)
                .toFile().getParentFile();
        String folderName = worldFolder.getName();
        NextRunMod.currentWorldName = folderName;
        NextRunMod.LOGGER.info("World joined, folder: {}", folderName);

        // Cleared on every load, including dimension changes, so the jump between levels is not
        // counted as distance.
        lastX = Double.NaN;
        if (statsFile != null) return; // same run, new dimension

        File idFile = new File(worldFolder, "nextrun_id.txt");
        try {
            String worldId;
            if (idFile.exists()) {
                // trim drops a trailing newline, so a hand-edited ID still matches its backup
                // folder name.
                worldId = new String(Files.readAllBytes(idFile.toPath()), StandardCharsets.UTF_8).trim();
                NextRunMod.LOGGER.info("Found existing world ID: {}", worldId);
            } else {
                // Keeps the first 8 of the UUID's 32 hex digits; the file is written before the
                // backup thread starts, so the backup contains it and a restored world keeps the
                // same ID and the same backup.
                worldId = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
                Files.write(idFile.toPath(), worldId.getBytes(StandardCharsets.UTF_8));
                NextRunMod.LOGGER.info("Generated new world ID: {}", worldId);
            }
            NextRunMod.currentWorldId = worldId;

            statsFile = new File(worldFolder, "nextrun_stats.json");
            loadStats();

            // Backdates the start by the saved duration so later now-minus-start figures continue
            // from it, so with 90000 ms loaded, a death 30 s later records 120000 ms.
            NextRunMod.runStartTime = System.currentTimeMillis() - NextRunMod.runDuration;

            File backupDir = new File("nextrun_backups", worldId);
            // An existing backup is never replaced, so it keeps the folder as it was at the first
            // load that found no backup.
            if (!backupDir.exists()) {
                new Thread(() -> {
                    try {
                        NextRunMod.LOGGER.info("Creating backup for world ID: {}", worldId);
                        // Copying into a .tmp sibling and moving it afterwards means the final
                        // folder exists only after a full copy, so the exists check above never
                        // takes a half-finished copy for a backup.
                        Path tempDir = Path.of(backupDir + ".tmp");
                        copyFolder(worldFolder.toPath(), tempDir);
                        Files.move(tempDir, backupDir.toPath());
                        NextRunMod.LOGGER.info("Backup created: {}", backupDir.getAbsolutePath());
                    } catch (IOException e) {
                        NextRunMod.LOGGER.error("Backup failed", e);
                    }
                }, "NextRun-Backup-Thread").start();
            } else {
                NextRunMod.LOGGER.info("Backup already exists for ID: {}", worldId);
            }
        } catch (IOException e) {
            // If the ID file cannot be read or written, statsFile stays null, so stats are neither
            // loaded nor saved and the next load tries again.
            NextRunMod.LOGGER.error("Failed to read/write world ID", e);
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // A kill counts only when the victim is not a Player and the source's m_7639_ is a Player
        // with the same m_20148_ as mc.f_91074_.
        if (!(event.getEntity() instanceof Player)) {
            if (event.getSource().m_7639_() instanceof Player killer &&
                    killer.m_20148_().equals(mc.f_91074_.m_20148_())) {
                NextRunMod.mobKillCount++;
                NextRunMod.LOGGER.debug("Mob killed, total: {}", NextRunMod.mobKillCount);
            }
        }

        // When the m_20148_ values match, the run time is fixed at this moment and written out.
        if (event.getEntity().m_20148_().equals(mc.f_91074_.m_20148_())) {
            NextRunMod.runDuration = System.currentTimeMillis() - NextRunMod.runStartTime;
            DamageSource source = event.getSource();
            // The cause is the m_7755_ text of m_7639_ when that is present, and otherwise the
            // f_268677_ string from the source's m_269415_.
            if (source.m_7639_() != null) {
                NextRunMod.deathCause = source.m_7639_().m_7755_().getString();
            } else {
                NextRunMod.deathCause = source.m_269415_().f_268677_();
            }
            saveStats();
            // The log casts blocksWalked to int, so 123.9 shows as 123, while the saved value
            // keeps the fraction.
            NextRunMod.LOGGER.info("Player died, cause: {}, run time: {}, mobs killed: {}, blocks walked: {}",
                    NextRunMod.deathCause, NextRunMod.formatDuration(NextRunMod.runDuration),
                    NextRunMod.mobKillCount, (int) NextRunMod.blocksWalked);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        if (handlingStop) {
            NextRunMod.LOGGER.info("onServerStopped: already handling, skipping");
            return;
        }
        handlingStop = true;

        // Without a pending reset the run is only paused, because the duration is saved and
        // statsFile cleared, so the next load resumes from the file.
        if (!NextRunMod.pendingReset) {
            NextRunMod.runDuration = System.currentTimeMillis() - NextRunMod.runStartTime;
            saveStats();
            statsFile = null;
        }

        Minecraft mc = Minecraft.m_91087_();

        if (!NextRunMod.pendingReset) {
            // The screen change goes through mc.execute, and handlingStop is cleared only after it
            // has run.
            mc.execute(() -> {
                if (!(mc.f_91080_ instanceof TitleScreen)) {
                    mc.m_91152_(new TitleScreen());
                }
                handlingStop = false;
            });
            return;
        }

        // These zeros last only until the next onWorldLoad, which reloads from whatever stats file
        // the restored folder holds because statsFile is null again.
        NextRunMod.pendingReset = false;
        NextRunMod.runDuration = 0;
        NextRunMod.mobKillCount = 0;
        NextRunMod.blocksWalked = 0.0;
        NextRunMod.deathCause = null;
        statsFile = null;

        // Copied into locals before the thread starts, so the thread works on these values.
        String folderName = NextRunMod.currentWorldName;
        String worldId = NextRunMod.currentWorldId;
        NextRunMod.LOGGER.info("Server stopped, resetting folder: {} (ID: {})", folderName, worldId);

        new Thread(() -> {
            // Both paths are relative to the working directory, which is where onWorldLoad creates
            // nextrun_backups.
            File worldDir = new File("saves", folderName);
            File backupDir = new File("nextrun_backups", worldId);

            // With no backup, the folder is left untouched and the same world is still loaded
            // below.
            if (!backupDir.exists()) {
                NextRunMod.LOGGER.warn("Backup not found for ID: {}", worldId);
            } else {
                try {
                    NextRunMod.LOGGER.info("Deleting world folder...");
                    // Deleting first means files added since the backup do not survive the
                    // restore.
                    deleteFolder(worldDir.toPath());
                    NextRunMod.LOGGER.info("Copying backup...");
                    copyFolder(backupDir.toPath(), worldDir.toPath());
                    NextRunMod.LOGGER.info("Reset done.");
                } catch (IOException e) {
                    NextRunMod.LOGGER.error("Reset failed", e);
                    // After a failure the folder may be partly deleted, so the world is not loaded
                    // and a SelectWorldScreen is shown instead.
                    mc.execute(() -> {
                        mc.m_91152_(new SelectWorldScreen(new TitleScreen()));
                        handlingStop = false;
                    });
                    return;
                }
            }

            mc.execute(() -> {
                NextRunMod.LOGGER.info("Loading world folder: {}", folderName);
                // Passes a SelectWorldScreen over a TitleScreen, together with the saved folder
                // name, to m_233133_.
                mc.m_231466_().m_233133_(
                        new SelectWorldScreen(new TitleScreen()),
                        folderName
                );
                handlingStop = false;
            });
        }, "NextRun-Reset-Thread").start();
    }

    private static void saveStats() {
        // Nothing is written without an active run, which is why both stop paths save before
        // clearing statsFile.
        if (statsFile == null) return;
        try {
            JsonObject json = new JsonObject();
            json.addProperty("runDuration", NextRunMod.runDuration);
            json.addProperty("mobKillCount", NextRunMod.mobKillCount);
            json.addProperty("blocksWalked", NextRunMod.blocksWalked);
            // A null cause is left out, and loadStats reads a missing key back as null.
            if (NextRunMod.deathCause != null) {
                json.addProperty("deathCause", NextRunMod.deathCause);
            }
            Files.writeString(statsFile.toPath(), GSON.toJson(json), StandardCharsets.UTF_8);
            NextRunMod.LOGGER.info("Stats saved to {}", statsFile.getPath());
        } catch (IOException e) {
            NextRunMod.LOGGER.error("Failed to save stats", e);
        }
    }

    private static void loadStats() {
        // No file means a new run, so every counter starts at zero.
        if (statsFile == null || !statsFile.exists()) {
            NextRunMod.runDuration = 0;
            NextRunMod.mobKillCount = 0;
            NextRunMod.blocksWalked = 0.0;
            NextRunMod.deathCause = null;
            NextRunMod.LOGGER.info("No stats file, starting fresh");
            return;
        }
        try {
            String content = Files.readString(statsFile.toPath(), StandardCharsets.UTF_8);
            JsonObject json = GSON.fromJson(content, JsonObject.class);
            // A missing key makes get return null and the call throw, which lands in the catch
            // below just as malformed JSON does.
            NextRunMod.runDuration = json.get("runDuration").getAsLong();
            NextRunMod.mobKillCount = json.get("mobKillCount").getAsInt();
            NextRunMod.blocksWalked = json.get("blocksWalked").getAsDouble();
            NextRunMod.deathCause = json.has("deathCause") ? json.get("deathCause").getAsString() : null;
            NextRunMod.LOGGER.info("Stats loaded: time={}, mobs={}, blocks={}",
                    NextRunMod.formatDuration(NextRunMod.runDuration),
                    NextRunMod.mobKillCount, (int) NextRunMod.blocksWalked);
        } catch (Exception e) {
            NextRunMod.LOGGER.error("Failed to load stats, resetting", e);
            NextRunMod.runDuration = 0;
            NextRunMod.mobKillCount = 0;
            NextRunMod.blocksWalked = 0.0;
        }
    }

    /**
     * Mirrors src into dest and overwrites files that already exist there.
     */
    public static void copyFolder(Path src, Path dest) throws IOException {
        Files.walkFileTree(src, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                // For src itself, relativize gives an empty path, so dest is created first and
                // each subfolder is created before its files.
                Files.createDirectories(dest.resolve(src.relativize(dir)));
                return FileVisitResult.CONTINUE;
            }
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                // session.lock is skipped by name at any depth, so copies never carry that file.
                if (file.getFileName().toString().equals("session.lock")) {
                    return FileVisitResult.CONTINUE;
                }
                Files.copy(file, dest.resolve(src.relativize(file)), StandardCopyOption.REPLACE_EXISTING);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    public static void deleteFolder(Path path) throws IOException {
        // walkFileTree throws on a missing start path, so an absent folder is treated as already
        // deleted.
        if (!Files.exists(path)) return;
        Files.walkFileTree(path, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                Files.delete(file);
                return FileVisitResult.CONTINUE;
            }
            @Override
            public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                // Runs after a folder's contents are gone, so each delete targets an empty
                // directory and the root is removed last.
                Files.delete(dir);
                return FileVisitResult.CONTINUE;
            }
        });
    }
}
