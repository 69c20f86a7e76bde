package unnamed;

/**
 * Screen 112 of PageLoader. Nothing in the program opens it and nothing tells what it shows.
 */
final class PayResultScreen extends BaseScreen {
}
