/*
 * Maps lowercase ad network identifiers to their display labels, returning null for anything else.
 */
package unnamed;

import java.util.Objects;

public class AdPlatformNames {
    public static String mapAdNetworkName(String network) {
        if (Objects.equals(network, "gdt")) {
            return "GDT";
        }
        if (Objects.equals(network, "pangle")) {
            return "CSJ";
        }
        if (Objects.equals(network, "baidu")) {
            return "baidu";
        }
        if (Objects.equals(network, "sigmob")) {
            return "Sigmob";
        }
        if (Objects.equals(network, "ks")) {
            return "KuaiShou";
        }
        // Null input and unknown identifiers, including differently cased ones such as "GDT", fall
        // through to here.
        return null;
    }
}
