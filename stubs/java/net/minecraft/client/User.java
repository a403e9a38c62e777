// Stand-in for the game's net.minecraft.client.User: the signed-in player's name.
package net.minecraft.client;

public record User(String getName) {
}
