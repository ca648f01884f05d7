/*
 * Base for player back ends: a single location is played as a one-element array.
 */
package media;

public abstract class MediaControl {

  public abstract boolean play(String[] mrls);

  public boolean play(String mrl) {
    return play(new String[] {mrl});
  }

  public abstract boolean stop();

  public abstract boolean closePlayer();

}
