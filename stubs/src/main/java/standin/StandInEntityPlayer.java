// Stand-in for net.minecraft.server's EntityPlayer (shared part, 1.9+): a player entity with its profile and id;
// each version's net.minecraft.server.<version>.EntityPlayer from v1_9_R1 on is an empty subclass.
package standin;

import com.mojang.authlib.GameProfile;

public abstract class StandInEntityPlayer {
    private final GameProfile profile;
    private final int id;

    protected StandInEntityPlayer(GameProfile profile, int id) { this.profile = profile; this.id = id; }

    public GameProfile getProfile() { return profile; }

    public int getId() { return id; }
}
