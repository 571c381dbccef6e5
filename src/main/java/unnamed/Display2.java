package unnamed;

public class Display2 extends Metrics {
}
