// Stand-in for Minecraft's client: the player, the world and the game renderer.
package net.minecraft;

public class class_310 {
    public Object field_1724;
    public Object field_1687;
    public class_757 field_1773;
}
