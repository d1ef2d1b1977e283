import com.nokia.mid.sound.Sound;

/**
 * Holds one tone-format sound read from a resource. If reading or decoding fails, sound stays
 * null and play and stop do nothing.
 */
public class SoundPlayer {
  private Sound sound;
  private byte[] data; // Hold the loaded sound data

  public SoundPlayer(String resourcePath) {
    try {
      // Read the resource and store the byte array
      ResourceLoader loader = new ResourceLoader();
      data = loader.readResource(resourcePath);

      // Create the Sound object using the loaded data
      sound = new Sound(data, Sound.FORMAT_TONE);
    } catch (Exception e) {
      // the sound stays unavailable if loading fails
    }
  }

  public void play() {
    if (sound != null)
      sound.play(100);
  }

  public void stop() {
    if (sound != null)
      sound.stop();
  }
}
