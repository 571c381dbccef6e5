package unnamed;

public class Panel extends BaseScreen2 {
}
