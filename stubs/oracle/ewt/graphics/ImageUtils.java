// Stand-in for the widget toolkit's image helper: loads an image resource with the JDK.
package oracle.ewt.graphics;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Image helpers.
 */
public class ImageUtils
{
  /**
   * @return the image at the resource path name beside the class, null when there is none
   */
  public static Image getImageResource(Class cls, String name)
  {
    URL url = cls.getResource(name);
    return url == null ? null : new ImageIcon(url).getImage();
  }
}
