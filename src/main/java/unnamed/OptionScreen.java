package unnamed;

/**
 * Screen 3 of PageLoader. Nothing in the program opens it and nothing tells what it shows.
 */
final class OptionScreen extends BaseScreen {
}
