// Stand-in for Forge's ServerStoppedEvent: the integrated server has stopped.
package net.minecraftforge.event.server;

public class ServerStoppedEvent {
}
