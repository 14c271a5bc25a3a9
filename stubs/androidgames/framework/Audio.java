// Stand-in for the game framework's audio interface, outside code that can't be had: only what the screens use.
package androidgames.framework;

public interface Audio {
}
