/*
 * Prints the hard-coded version string from getVersion when run directly.
 */
package unnamed;

public class VersionInfo {
    public static void main(String[] args) {
        System.out.println(getVersion());
    }

    public static String getVersion() {
        return "4.12";
    }
}
