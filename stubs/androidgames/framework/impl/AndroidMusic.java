// Stand-in for the game framework's music, outside code that can't be had: only a field's type.
package androidgames.framework.impl;

public class AndroidMusic {
}
