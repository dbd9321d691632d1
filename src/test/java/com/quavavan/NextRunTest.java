package com.quavavan;

import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertTrue;

class NextRunTest {

    @BeforeAll
    static void boot() throws Exception {
        Launcher.boot();
    }

    @Test
    void modLoadsAndWritesItsConfigWithDefaults() throws Exception {
        assertTrue(Files.readString(Path.of("config", "nextrun-client.toml")).contains("showRespawnButton = true"));
    }
}
