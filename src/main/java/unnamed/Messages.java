/*
 * One shared holder of fixed error texts; invalidObject has a {0} placeholder for one argument.
 */
package unnamed;

/**
 * Texts of the git command errors.
 */
public final class Messages {
    private static final Messages INSTANCE = new Messages();

    public final String invalidObject = "Invalid object: {0}";
    public final String noHead = "No HEAD exists and no explicit starting revision was specified";
    public final String readHeadFailed = "An exception occurred while trying to add the id of HEAD";

    public static Messages get() {
        return INSTANCE;
    }
}
