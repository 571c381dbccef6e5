package unnamed;

public class BaseScreen extends Display2 {
}
