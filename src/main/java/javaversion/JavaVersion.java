/*
 * Reads the running JVM's major version once, at class load, and caches it in a static field that
 * both public methods return.
 */
package javaversion;

public class JavaVersion {

    private static final int majorVersion = parseMajorVersion();

    // Versions before 9 are reported as "1.x", where x is the major version.
    private static int parseMajorVersion() {
        String versionString = System.getProperty("java.version");
        String[] v = versionString.split("[._]");
        int majorVer = Integer.parseInt(v[0]);
        // "1.8.0_292" yields 8 from its second part; "17.0.2" keeps 17.
        if (majorVer == 1 && v.length > 1) {
            majorVer = Integer.parseInt(v[1]);
        }
        return majorVer;
    }

    public static int getMajorVersion() {
        return majorVersion;
    }

    public static boolean isJava9OrNewer() {
        return majorVersion >= 9;
    }
}
