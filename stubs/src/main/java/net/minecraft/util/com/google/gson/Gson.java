// Stand-in for the server's bundled Gson (stubs/): bare type, only named by the plug-in's reflection handles.
package net.minecraft.util.com.google.gson;

/**
 * Has none of Gson's methods.
 */
public final class Gson {
}
