/*
 * Drives the mod through a scripted client: the launcher boots once, each test opens a world
 * folder under saves, kills entities through Forge death events, presses death-screen buttons, and
 * checks NextRunMod's static fields and the files written. Every test shares one client and those
 * fields. Every test begins by opening a world, and opening a world first stops any running one.
 * NextRun- threads are joined after each open and each press, so file checks see finished work.
 */
package com.quavavan;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.main.Main;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class NextRunTest {
    static final Minecraft mc = Minecraft.m_91087_();
    static final Path CONFIG = Path.of("config", "nextrun-client.toml");

    @BeforeAll
    static void boot() throws Exception {
        Launcher.boot();
        for (String dir : List.of("saves", "nextrun_backups")) NextRunHandler.deleteFolder(Path.of(dir));
    }

    /** Opens saves/name; its level.dat holds the name, so "hardcore" is a hardcore world. */
    static Path open(String name) throws Exception {
        // Stopping a running world first posts its ServerStoppedEvent before the next world's load
        // event.
        if (mc.server != null) leave();
        Path world = Files.createDirectories(Path.of("saves", name));
        Files.writeString(world.resolve("level.dat"), name);
        mc.m_231466_().m_233133_(null, name);
        Main.awaitNextRunThreads();
        return world;
    }

    static void kill(LivingEntity victim, Entity killer) {
        // A null killer leaves the source with no attacker, so only the type id "lava" can name
        // the cause.
        victim.die(new DamageSource(new DamageType("lava"), killer));
    }

    static List<String> labels() {
        return mc.f_91080_.buttons.stream().map(button -> button.message.getString()).toList();
    }

    static void press(String label) throws Exception {
        mc.f_91080_.buttons.get(labels().indexOf(label)).press();
        Main.awaitNextRunThreads();
        // The tick runs tasks queued with Minecraft.execute, so work handed back to the client
        // thread is done before the asserts.
        mc.tick();
    }

    static void leave() {
        mc.server.m_7570_(false);
        mc.tick();
    }

    static Path backup() {
        return Path.of("nextrun_backups", NextRunMod.currentWorldId);
    }

    static void setShowRespawn(boolean show) throws Exception {
        Files.writeString(CONFIG, "[general]\nshowRespawnButton = " + show + "\n");
        // Loading again makes the spec's BooleanValue read the value just written.
        ModLoadingContext.get().configs.get("nextrun-client.toml").load(CONFIG); // as Forge reloads it
    }

    @Test
    void modLoadsAndItsConfigHidesRespawn() throws Exception {
        assertTrue(Files.readString(CONFIG).contains("showRespawnButton = true"));
        setShowRespawn(false);
        open("config");
        kill(mc.f_91074_, null);
        // Turning the setting back on after the death still leaves Respawn out, so the buttons are
        // chosen when the death screen opens.
        setShowRespawn(true);
        assertEquals(List.of("Next Run", "Back to menu"), labels());
    }

    @Test
    void worldJoinMakesIdAndBackupThenReusesThem() throws Exception {
        open("first");
        // A death in another world sets deathCause, so the null check below shows that joining
        // clears it.
        kill(mc.f_91074_, null);
        Path world = open("join");
        assertNull(NextRunMod.deathCause);
        String id = Files.readString(world.resolve("nextrun_id.txt"));
        assertEquals(8, id.length());
        // The backup lists level.dat and the id file but no session.lock, though the running
        // server wrote one into the world.
        assertEquals(Set.of("level.dat", "nextrun_id.txt"), Set.of(backup().toFile().list()));

        kill(new LivingEntity("Pig"), mc.f_91074_);
        // A second load event in the same world must neither reset the kill count nor change the
        // backup.
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(mc.f_91073_)); // a new dimension
        assertEquals(1, NextRunMod.mobKillCount);
        open("join");
        assertEquals(id, NextRunMod.currentWorldId);
        assertEquals(1, NextRunMod.mobKillCount);
        assertEquals(Set.of("level.dat", "nextrun_id.txt"), Set.of(backup().toFile().list()));
    }

    @Test
    void walkingCountsStepsButNotTeleportsNorTicksOutsideAWorld() throws Exception {
        open("walk");
        mc.tick();
        mc.f_91074_.x += 3;
        mc.tick();
        mc.f_91074_.z += 4;
        mc.tick();
        mc.f_91074_.y += 10;
        mc.tick();
        // Moves of 3 along x and 4 along z on separate ticks add up to 7, while the 10-block
        // change in y within one tick adds nothing.
        assertEquals(7, NextRunMod.blocksWalked);
        leave();
        assertEquals(7, NextRunMod.blocksWalked);
    }

    @Test
    void killsAndDeathAreRecordedInTheStats() throws Exception {
        Path world = open("kills");
        LivingEntity zombie = new LivingEntity("Zombie");
        kill(new LivingEntity("Pig"), mc.f_91074_);
        kill(new LivingEntity("Cow"), zombie);
        Thread.sleep(50);
        kill(mc.f_91074_, zombie);
        assertTrue(NextRunMod.runDuration >= 50);
        // Dying writes the stats file in the world folder, with blocksWalked as a double and the
        // killer's name as the cause.
        assertEquals("{\"runDuration\":" + NextRunMod.runDuration + ",\"mobKillCount\":1,\"blocksWalked\":0.0,\"deathCause\":\"Zombie\"}",
                Files.readString(world.resolve("nextrun_stats.json")));
        kill(mc.f_91074_, null);
        assertEquals("lava", NextRunMod.deathCause);
    }

    @Test
    void deathScreenShowsTheRunAndHidesRespawnInHardcore() throws Exception {
        open("screen");
        kill(mc.f_91074_, new LivingEntity("Zombie"));
        assertEquals(List.of("Next Run", "Respawn", "Back to menu"), labels());
        // Buttons sit 24 pixels apart; in hardcore, Respawn goes and Back to menu moves up to 192.
        assertEquals(List.of(168, 192, 216), mc.f_91080_.buttons.stream().map(button -> button.y).toList());
        NextRunMod.runDuration = 125_000;
        GuiGraphics graphics = new GuiGraphics();
        mc.f_91080_.m_88315_(graphics, 0, 0, 0);
        // 125000 ms is 125 s, shown as 2:05; the killer's name starts at x 126, which is 60 plus
        // 66 for the 11 characters of "Killed by: " at 6 pixels each.
        assertEquals(List.of(new Text("Time: 2:05", 60, 108, 0xFFFFFF), new Text("Mobs killed: 0", 60, 120, 0xFFFFFF),
                new Text("Blocks walked: 0", 60, 132, 0xFFFFFF), new Text("Killed by: ", 60, 144, 0xFFFFFF),
                new Text("Zombie", 126, 144, 0xFF5555)), graphics.drawn);

        open("hardcore");
        kill(mc.f_91074_, null);
        assertEquals(List.of("Next Run", "Back to menu"), labels());
        assertEquals(192, mc.f_91080_.buttons.get(1).y);
    }

    @Test
    void respawnRevivesThePlayerAndClosesTheScreen() throws Exception {
        open("respawn");
        kill(mc.f_91074_, null);
        press("Respawn");
        assertFalse(mc.f_91074_.dead);
        assertNull(mc.f_91080_);
    }

    @Test
    void backToMenuStopsTheServerAndSavesTheStats() throws Exception {
        Path world = open("menu");
        kill(mc.f_91074_, null);
        // Deleting the stats file makes its return below prove that Back to menu saves them again.
        Files.delete(world.resolve("nextrun_stats.json"));
        press("Back to menu");
        assertNull(mc.m_91092_());
        assertTrue(Files.exists(world.resolve("nextrun_stats.json")));
        assertInstanceOf(TitleScreen.class, mc.f_91080_);
    }

    @Test
    void nextRunRestoresTheBackupAndReopensTheWorld() throws Exception {
        Path world = open("nextrun");
        kill(new LivingEntity("Pig"), mc.f_91074_);
        // A file made after the join backup must be gone once Next Run restores the backup.
        Files.writeString(world.resolve("after-backup"), "");
        kill(mc.f_91074_, null);
        press("Next Run");
        assertEquals(Set.of("level.dat", "nextrun_id.txt", "session.lock"), Set.of(world.toFile().list()));
        assertEquals(0, NextRunMod.mobKillCount);
        assertNull(NextRunMod.deathCause);
        assertEquals("nextrun", NextRunMod.currentWorldName);
        assertNotNull(mc.f_91073_);

        // Without a backup, Next Run leaves the folder as it is, after-backup included, yet still
        // reopens the world.
        NextRunHandler.deleteFolder(backup());
        Files.writeString(world.resolve("after-backup"), "");
        kill(mc.f_91074_, null);
        press("Next Run");
        assertTrue(Files.exists(world.resolve("after-backup")));
        assertNotNull(mc.f_91073_);
    }

    @Test
    void worldListDeletesOnlyOrphanBackups() throws Exception {
        open("list");
        // Opening the world list must delete this extra backup but keep the current world's one.
        Path orphan = Files.createDirectories(Path.of("nextrun_backups", "orphan00"));
        mc.m_91152_(new TitleScreen());
        press("menu.singleplayer");
        assertFalse(Files.exists(orphan));
        assertTrue(Files.exists(backup()));
    }
}
