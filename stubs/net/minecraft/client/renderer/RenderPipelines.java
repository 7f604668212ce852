// Stand-in for Minecraft's RenderPipelines: names the pipeline a sprite is drawn with.
package net.minecraft.client.renderer;

public interface RenderPipelines {
    String GUI_TEXTURED = "gui_textured";
}
