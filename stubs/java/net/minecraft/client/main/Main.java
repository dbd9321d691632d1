// Stand-in for the game's start: boots the launcher, then plays one run and presses Next Run.
package net.minecraft.client.main;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.loading.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public class Main {
    /**
     * Unlike the game's entry point, no window opens: this plays a scripted run of twenty walking
     * ticks, a pig kill and a zombie death, then presses the first button.
     */
    public static void main(String[] args) throws Exception {
        Launcher.boot();
        String folder = "Example World";
        Path world = Files.createDirectories(Path.of("saves", folder));
        if (!Files.exists(world.resolve("level.dat"))) Files.writeString(world.resolve("level.dat"), "placeholder");

        Minecraft mc = Minecraft.m_91087_();
        mc.m_231466_().m_233133_(new TitleScreen(), folder);
        for (int tick = 0; tick < 20; tick++) {
            mc.f_91074_.x += 0.25;
            mc.tick();
            Thread.sleep(50);
        }
        new LivingEntity("Pig").die(new DamageSource(new DamageType("player"), mc.f_91074_));
        awaitNextRunThreads();
        mc.f_91074_.die(new DamageSource(new DamageType("mob"), new LivingEntity("Zombie")));

        GuiGraphics graphics = new GuiGraphics();
        mc.f_91080_.m_88315_(graphics, 0, 0, 0);
        graphics.drawn.forEach(t -> System.out.printf("%s at %d,%d colour %06X%n", t.text(), t.x(), t.y(), t.color()));
        mc.f_91080_.buttons.forEach(button -> System.out.println("[" + button.message.getString() + "]"));
        mc.f_91080_.buttons.get(0).press();
        while (mc.f_91073_ == null) mc.tick();
        System.out.println(folder + " is open again, holding " + Arrays.toString(world.toFile().list()));
    }

    /** Waits for the mod's backup and reset threads. */
    public static void awaitNextRunThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("NextRun-")) thread.join();
        }
    }
}
