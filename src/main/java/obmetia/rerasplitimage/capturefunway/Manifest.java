/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package obmetia.rerasplitimage.capturefunway;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "obmetia.rerasplitimage.capturefunway.permission.C2D_MESSAGE";
  }
}
