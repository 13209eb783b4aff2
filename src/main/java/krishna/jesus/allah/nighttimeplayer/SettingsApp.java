/*
 * Holds app-wide static settings: ad unit and publisher identifiers, plus privacy policy and
 * contact values.
 */
package krishna.jesus.allah.nighttimeplayer;

public class SettingsApp {
    /*
     * Set your details here
     */
    // Important
    public static String BannerID = "ca-app-pub-3940256099942544/";
    public static String interstitialID = "ca-app-pub-3940256099942544/";

    public static final String privacyPolicyURL = "";
    // Important
    public static final String contactUsEMAIL = "";

    /**
     * Unlike the final fields, the ID fields are not final and can be reassigned at runtime.
     */
    public static String publisherID = "pub-1234567890123456";




}
