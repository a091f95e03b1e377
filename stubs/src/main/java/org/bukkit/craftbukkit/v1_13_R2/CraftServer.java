// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_13_R2.CraftServer (logic in standin.StandInServer).
package org.bukkit.craftbukkit.v1_13_R2;

public class CraftServer extends standin.StandInServer {
    public CraftServer(java.io.File root) { super(root); }
}
