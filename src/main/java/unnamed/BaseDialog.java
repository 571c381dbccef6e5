package unnamed;

public class BaseDialog extends BaseScreen2 {
}
