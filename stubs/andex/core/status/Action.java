// Stand-in for andex-core's Action (not served by Maven Central).
package andex.core.status;

/**
 * One step a status runs when the bus enters it.
 */
public interface Action {
    void execute();
}
