// Stand-in for Forge's mod loading: boots the real Mixin, then loads the mod found by its META-INF/mods.toml.
package net.minecraftforge.fml.loading;

import com.google.gson.Gson;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.stream.Stream;

public class Launcher {
    static IMixinTransformer transformer;
    private static boolean booted;

    /** Loads the mod once. Mixin comes first: no mixin target may load before it. */
    public static synchronized void boot() throws Exception {
        if (booted) return;
        booted = true;
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        Path root = Path.of(Launcher.class.getResource("/META-INF/mods.toml").toURI()).getParent().getParent();
        try (InputStream manifest = Files.newInputStream(root.resolve("META-INF/MANIFEST.MF"))) {
            MixinBootstrap.init();
            Mixins.addConfiguration(new Manifest(manifest).getMainAttributes().getValue("MixinConfigs"));
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> type, ProtectionDomain domain, byte[] bytes) {
                if (name == null || !name.startsWith("net/minecraft/")) return null;
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }
        });

        String modId = null;
        List<Class<?>> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                // Each class file under the root is loaded and initialized here, while Forge finds
                // mod annotations by scanning class files without loading them.
                Class<?> type = Class.forName(root.relativize(file).toString().replace(".class", "").replace('/', '.'));
                if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(type);
                if (type.isAnnotationPresent(Mod.class)) {
                    modId = type.getAnnotation(Mod.class).value();
                    type.getConstructor().newInstance();
                }
            }
        }
        // All subscribers join the game's event bus, whatever bus or side their annotation would
        // name in Forge.
        subscribers.forEach(MinecraftForge.EVENT_BUS::register);
        Files.createDirectories(Path.of("config"));
        ModLoadingContext.get().configs.forEach((fileName, spec) -> spec.load(Path.of("config", fileName)));
        // Only the mod's en_us.json is loaded, not the game's own text or other languages.
        Component.LANG.putAll(new Gson().fromJson(Files.readString(root.resolve("assets/" + modId + "/lang/en_us.json")), Map.class));
    }
}
