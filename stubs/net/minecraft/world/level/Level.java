// Stand-in for Minecraft's Level: a world whose game time the host sets.
package net.minecraft.world.level;

public class Level {
    private long gameTime;

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }
}
