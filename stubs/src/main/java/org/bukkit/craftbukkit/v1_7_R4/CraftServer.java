// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_7_R4.CraftServer (logic in standin.StandInServer).
package org.bukkit.craftbukkit.v1_7_R4;

public class CraftServer extends standin.StandInServer {
    public CraftServer(java.io.File root) { super(root); }
}
