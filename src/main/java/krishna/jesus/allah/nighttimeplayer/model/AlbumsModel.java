package krishna.jesus.allah.nighttimeplayer.model;

/**
 * One entry of the image or video album spinner: the bucket name and how many items it holds.
 * The leading "all" entry leaves count at 0.
 */
public class AlbumsModel {

	public String name;
	public int count;

}
