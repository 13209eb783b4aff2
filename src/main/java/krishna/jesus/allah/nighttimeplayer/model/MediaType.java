/*
 * The kinds of media the model classes tag their items with.
 */
package krishna.jesus.allah.nighttimeplayer.model;

public enum MediaType {
	MUSIC, VIDEO, PHOTO, ALL_TYPES;
}
