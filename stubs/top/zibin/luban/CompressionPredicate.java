// Stand-in for Luban's CompressionPredicate (not served by Maven Central in this form).
package top.zibin.luban;

public interface CompressionPredicate {
    /** Whether the image at the path should be compressed. */
    boolean apply(String path);
}
