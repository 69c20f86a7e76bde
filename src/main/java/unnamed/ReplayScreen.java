package unnamed;

/**
 * Screen 53 of PageLoader. Nothing in the program opens it and nothing tells what it shows.
 */
final class ReplayScreen extends BaseScreen {
}
