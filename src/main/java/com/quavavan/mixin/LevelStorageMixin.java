/*
 * Runs each time the world selection screen initializes, and deletes every folder under
 * nextrun_backups whose name matches no nextrun_id.txt in any world folder under saves. Both paths
 * are relative to the working directory.
 */
package com.quavavan.mixin;

import com.quavavan.NextRunHandler;
import com.quavavan.NextRunMod;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SelectWorldScreen.class)
public class LevelStorageMixin {

    @Inject(method = "init", at = @At("HEAD"))
    private void onInit(CallbackInfo ci) {
        cleanOrphanBackups();
    }

    private static void cleanOrphanBackups() {
        File backupsRoot = new File("nextrun_backups");
        if (!backupsRoot.exists()) return;

        File[] backupDirs = backupsRoot.listFiles(File::isDirectory);
        if (backupDirs == null) return;

        File savesDir = new File("saves");
        for (File backupDir : backupDirs) {
            String worldId = backupDir.getName();
            boolean found = false;

            // The saves listing is read again for each backup. If it returns null, found stays
            // false and the backup is deleted.
            File[] worlds = savesDir.listFiles(File::isDirectory);
            if (worlds != null) {
                for (File world : worlds) {
                    File idFile = new File(world, "nextrun_id.txt");
                    if (idFile.exists()) {
                        // A read failure counts as a match, so a backup whose owner can't be
                        // checked is kept.
                        try {
                            // Trimming lets an id file that ends in a newline still match the
                            // folder name.
                            String id = Files.readString(idFile.toPath(), StandardCharsets.UTF_8).trim();
                            if (id.equals(worldId)) {
                                found = true;
                                break;
                            }
                        } catch (IOException e) { found = true; }
                    }
                }
            }

            if (!found) {
                try {
                    NextRunMod.LOGGER.info("Orphan backup found, deleting: {}", worldId);
                    // A failed delete is logged, and the loop goes on to the next backup.
                    NextRunHandler.deleteFolder(backupDir.toPath());
                } catch (IOException e) {
                    NextRunMod.LOGGER.error("Failed to delete orphan backup: {}", worldId, e);
                }
            }
        }
    }
}
