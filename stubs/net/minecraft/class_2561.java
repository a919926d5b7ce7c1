// Stand-in for Minecraft's text: literal text only, read back with toString().
package net.minecraft;

public record class_2561(String string) {
    public static class_2561 method_43470(String string) {
        return new class_2561(string);
    }

    @Override
    public String toString() {
        return string;
    }
}
