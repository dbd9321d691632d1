/*
 * Strips the death screen's own buttons after it initializes, adds up to three buttons of its own,
 * and draws run statistics on top of the screen after each render. The init hook decides once,
 * from the current level's hardcore flag and NextRunConfig, whether a respawn button is shown, and
 * moves the menu button down when it is. The render hook reads the static NextRunMod fields
 * runDuration, mobKillCount, blocksWalked and deathCause on every frame, so the text shows
 * whatever those fields hold at that moment.
 */
package com.quavavan.mixin;

import com.quavavan.NextRunConfig;
import com.quavavan.NextRunMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DeathScreen.class)
public abstract class DeathScreenMixin extends Screen {

    protected DeathScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        // Удаляем все стандартные кнопки, добавленные суперклассом
        this.m_169413_();

        Minecraft mc = Minecraft.m_91087_();
        // When f_91073_ is null, isHardcore is false, so the respawn button then depends only on
        // the config value.
        boolean isHardcore = mc.f_91073_ != null && mc.f_91073_.m_6106_().m_5466_();
        boolean showRespawn = !isHardcore && NextRunConfig.SHOW_RESPAWN_BUTTON.get();

        // Кнопка "Next Run"
        this.m_142416_(
                Button.m_253074_(Component.m_237115_("nextrun.button.nextrun"), button -> {
                            // The flag is set before the stop call, so it is already true while
                            // the server is stopping. This flag is the only difference from the
                            // menu button, which makes the same stop call.
                            NextRunMod.pendingReset = true;
                            NextRunMod.LOGGER.info("Next Run pressed");
                            // Останавливаем встроенный сервер одиночной игры
                            if (mc.m_91092_() != null) {
                                // If m_91092_ returns null, nothing is stopped and the press only
                                // sets the flag and logs.
                                mc.m_91092_().m_7570_(false);
                            }
                        })
                        .m_252794_(this.f_96543_ / 2 - 100, this.f_96544_ / 4 + 108)
                        .m_253046_(200, 20)
                        .m_253136_()
        );

        // Кнопка "Respawn" (только если не хардкор и включено в конфиге)
        if (showRespawn) {
            this.m_142416_(
                    Button.m_253074_(Component.m_237115_("nextrun.button.respawn"), button -> {
                                NextRunMod.LOGGER.info("Respawn pressed");
                                // Without f_91074_ the press only logs and the screen stays open.
                                if (mc.f_91074_ != null) {
                                    mc.f_91074_.m_7583_();
                                    mc.m_91152_(null);
                                }
                            })
                            .m_252794_(this.f_96543_ / 2 - 100, this.f_96544_ / 4 + 132)
                            .m_253046_(200, 20)
                            .m_253136_()
            );
        }

        // Кнопка "Back to menu" – позиция смещена в зависимости от наличия Respawn
        int menuY = showRespawn ? this.f_96544_ / 4 + 156 : this.f_96544_ / 4 + 132;
        // The menu button takes the respawn button's slot when respawn is hidden, otherwise it
        // sits 24 lower. With f_96544_ = 240 that gives 60 + 132 = 192, or 60 + 156 = 216.
        this.m_142416_(
                Button.m_253074_(Component.m_237115_("nextrun.button.menu"), button -> {
                            NextRunMod.LOGGER.info("Back to menu pressed");
                            if (mc.m_91092_() != null) {
                                mc.m_91092_().m_7570_(false);
                            }
                        })
                        .m_252794_(this.f_96543_ / 2 - 100, menuY)
                        .m_253046_(200, 20)
                        .m_253136_()
        );
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void onRender(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // The statistic rows sit 12 apart at offsets 48, 60, 72 and 84, above the first button at
        // 108. With f_96544_ = 240 they land at 108, 120, 132 and 144, and the first button at
        // 168.
        guiGraphics.m_280488_(this.f_96547_,
                Component.m_237115_("nextrun.death.time").getString() + NextRunMod.formatDuration(NextRunMod.runDuration),
                this.f_96543_ / 2 - 100, this.f_96544_ / 4 + 48, 0xFFFFFF);
        guiGraphics.m_280488_(this.f_96547_,
                Component.m_237115_("nextrun.death.kills").getString() + NextRunMod.mobKillCount,
                this.f_96543_ / 2 - 100, this.f_96544_ / 4 + 60, 0xFFFFFF);
        // The cast drops the fraction, so 12.9 blocks is shown as 12.
        guiGraphics.m_280488_(this.f_96547_,
                Component.m_237115_("nextrun.death.blocks").getString() + (int) NextRunMod.blocksWalked,
                this.f_96543_ / 2 - 100, this.f_96544_ / 4 + 72, 0xFFFFFF);

        // When no cause is recorded, the whole row, prefix included, is left out.
        if (NextRunMod.deathCause != null) {
            int x = this.f_96543_ / 2 - 100;
            int y = this.f_96544_ / 4 + 84;
            String prefix = Component.m_237115_("nextrun.death.cause").getString();
            guiGraphics.m_280488_(this.f_96547_, prefix, x, y, 0xFFFFFF);
            // The cause starts where the prefix's measured width ends, so both read as one line,
            // with the prefix in white and the cause in red.
            guiGraphics.m_280488_(this.f_96547_, NextRunMod.deathCause, x + this.f_96547_.m_92895_(prefix), y, 0xFF5555);
        }
    }
}
