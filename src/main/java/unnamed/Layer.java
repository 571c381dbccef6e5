/*
 * A screen type that adds nothing to the layout and soft-key behaviour it inherits from Metrics.
 */
package unnamed;

public class Layer extends Metrics {
}
