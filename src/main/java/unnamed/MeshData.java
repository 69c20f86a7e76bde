/*
 * Holds a count, a short index array and an int coordinate array.
 */
package unnamed;

public final class MeshData
{
	int         count;
	short       indices[];
	int         coords[];
}
