/*
 * Holds the two placement ids, read when the native banner and the interstitial ads are created.
 */
package unnamed;

/**
 * The ad placements.
 */
public class AdConfig {

    public String nativeBannerId = "heartlv_native_banner";

    public String interstitialId = "heartlv_interstitial";
}
