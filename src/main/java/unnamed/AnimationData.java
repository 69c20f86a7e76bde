/*
 * Plain holder of a rectangle, a frame count and an array of per-frame bounds.
 */
package unnamed;

public final class AnimationData
{
	int        x;
	int        y;
	int        width;
	int        height;
	int count;
	Bounds[] frames;
}
